/*
 * Robolectric tests for MainActivity, using WAV tones made with JAVE's ffmpeg and registered
 * through MediaStoreProvider. They check title order, the extras a tapped row sends, and back
 * opening the exit screen. AudioTrimmerTest reuses tone.
 */
package banana.apps.dev.audiotrimmer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubs.MediaStoreProvider;
import ws.schild.jave.process.ffmpeg.DefaultFFMPEGLocator;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder music = new TemporaryFolder();

    /** A tone of the given seconds, made by the project's ffmpeg. */
    static File tone(File file, int seconds) throws Exception {
        // ffmpeg's lavfi sine source makes the tone, and the output format follows the file's
        // extension. Asserting exit code 0 stops the test if ffmpeg fails.
        assertEquals(0, new ProcessBuilder(new DefaultFFMPEGLocator().getExecutablePath(), "-v", "quiet", "-f", "lavfi", "-i",
                "sine=duration=" + seconds, file.getPath()).start().waitFor());
        return file;
    }

    @Test
    public void listsTheMusicByTitleAndOpensATappedTrack() throws Exception {
        // Beta is made before Alpha, so the list order must come from the title sort, not the
        // order the files were made.
        tone(new File(music.getRoot(), "Beta.wav"), 1);
        File alpha = tone(new File(music.getRoot(), "Alpha.wav"), 1);
        MediaStoreProvider.install(music.getRoot());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = activity.getListView();
        assertEquals(2, list.getCount());
        // Ascending order puts Beta in row 1.
        assertEquals("Beta", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Audio_Trimmer.class.getName(), intent.getComponent().getClassName());
        assertEquals(alpha.getPath(), intent.getStringExtra("audioPath"));
        // The artist is the "<unknown>" that MediaStoreProvider stores, and id is the tapped
        // position 0.
        assertEquals("Alpha <unknown> 0", intent.getStringExtra("name") + " " + intent.getStringExtra("singer") + " " + intent.getIntExtra("id", -1));
    }

    @Test
    public void backOpensTheExitScreen() {
        // No media store is installed here, and the list is expected to be empty.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.getListView().getAdapter().isEmpty());
        activity.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
