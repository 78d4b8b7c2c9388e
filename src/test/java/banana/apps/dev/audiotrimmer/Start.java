/*
 * Runs MainActivity in Robolectric over the folder given by the music system property, with the
 * promo server up, and prints each row's title. It asserts nothing.
 */
package banana.apps.dev.audiotrimmer;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubs.MediaStoreProvider;
import stubs.PromoServer;

/** The start: the stand-ins, with the music of -Dmusic=DIR, then MainActivity, whose rows it prints. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Without -Dmusic the property is null, and new File(null) throws NullPointerException.
        MediaStoreProvider.install(new File(System.getProperty("music")));
        PromoServer.start();
        ListView list = Robolectric.setupActivity(MainActivity.class).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println(((TextView) list.getAdapter().getView(i, null, list)).getText());
        }
    }
}
