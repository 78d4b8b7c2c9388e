package unnamed;

import android.content.Context;

/** Stand-in for the support library's ContextCompat, handing on to the platform. */
public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
