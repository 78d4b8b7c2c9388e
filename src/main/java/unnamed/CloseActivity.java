package unnamed;

import android.app.Activity;
import android.os.Bundle;

/** An empty screen that finishes itself at once, so that nothing of the app stays open. */
public class CloseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
