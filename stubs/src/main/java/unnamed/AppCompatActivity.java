package unnamed;

import android.app.Activity;

/** Stand-in for the support library's AppCompatActivity: a plain platform Activity. */
public class AppCompatActivity extends Activity {
}
