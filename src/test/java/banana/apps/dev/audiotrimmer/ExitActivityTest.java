/*
 * Robolectric tests for ExitActivity against PromoServer, started once for the class. They cover
 * the promoted app grid online and offline, a tapped app's store link, the back and exit buttons,
 * and asking again for a denied storage permission.
 */
package banana.apps.dev.audiotrimmer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.*;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

import stubs.PromoServer;
import unnamed.AppItem;
import unnamed.NativeExpressAdView;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    private ExitActivity activity;
    private GridView grid;

    @BeforeClass
    public static void startPromoServer() throws Exception {
        PromoServer.start();
    }

    /** The loader and the icon loads then run as they start. */
    @Before
    public void runTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The app list is static and shared, so each test starts it empty.
        AppItem.getAppList().clear();
    }

    private void start() {
        activity = Robolectric.setupActivity(ExitActivity.class);
        // Idling runs the results that the activity posted to the main looper.
        shadowOf(getMainLooper()).idle();
        grid = activity.findViewById(R.id.adGrid);
    }

    @Test
    public void onlineShowsTheSharedThenTheFetchedApps() {
        // One preset item plus the fetched apps must give three cells. The preset item comes
        // first, so position 1 is the first fetched app.
        AppItem.getAppList().add(new AppItem());
        start();
        assertEquals(3, grid.getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        // The icon task's result is posted to the main looper; idling lets it set the bitmap.
        shadowOf(getMainLooper()).idle();
        assertEquals("Ringtones", ((TextView) cell.findViewById(R.id.name)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) cell.findViewById(R.id.icon)).getDrawable()).getBitmap());
        assertTrue(((ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildAt(0) instanceof NativeExpressAdView);
    }

    @Test
    public void offlineShowsNoInternetAndFetchesNothing() {
        // No active network makes the activity treat the device as offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nointernet).getVisibility());
        assertNull(grid.getAdapter());
        assertTrue(activity.apps.isEmpty());
    }

    @Test
    public void tappingAnAppOpensItsStorePage() {
        start();
        // Position 1 is an app fetched from the server, whose package must appear in the market
        // link.
        grid.performItemClick(null, 1, 1);
        assertEquals("market://details?id=example.promo.recorder", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backOpensTheMusicList() {
        start();
        activity.findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitFinishesAndEndsTheProcess() {
        start();
        // Allows every permission check except exit, so System.exit throws instead of ending the
        // test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The exit button's click handler is reached through reflection. The SecurityException
            // therefore comes two causes deep inside the IllegalStateException, and status 0 must
            // be asked for.
            assertEquals("exit 0", assertThrows(IllegalStateException.class, activity.findViewById(R.id.exit)::performClick).getCause().getCause().getMessage());
        } finally {
            // Removed in finally so that later tests can exit normally.
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
        // The process must also be killed, which happens before the exit call is stopped.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aDeniedWriteAccessIsAskedForAgain() {
        start();
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A grant result of -1 is PERMISSION_DENIED, and the same request code 112 must be asked
        // for again.
        activity.onRequestPermissionsResult(112, permissions, new int[]{-1});
        assertEquals(112, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
