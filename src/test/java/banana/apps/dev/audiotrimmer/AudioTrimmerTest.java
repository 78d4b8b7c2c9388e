/*
 * Robolectric tests for Audio_Trimmer on a real 3-second tone made by ffmpeg in a temporary
 * folder. MediaStoreProvider registers the tone and feeds its duration to the shadow MediaPlayer.
 * The tests cover the full initial selection, thumb dragging, play and pause, trimming, back, and
 * the player across leaving and returning.
 */
package banana.apps.dev.audiotrimmer;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.*;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import stubs.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class AudioTrimmerTest {
    @Rule
    public TemporaryFolder music = new TemporaryFolder();
    private ActivityController<Audio_Trimmer> controller;
    private Audio_Trimmer activity;

    @Before
    public void open() throws Exception {
        File song = MainActivityTest.tone(new File(music.getRoot(), "song.wav"), 3);
        // This runs before the activity is built, so the shadow MediaPlayer already knows the
        // file's duration when it prepares.
        MediaStoreProvider.install(music.getRoot());
        controller = Robolectric.buildActivity(Audio_Trimmer.class,
                new Intent().putExtra("audioPath", song.getPath()).putExtra("name", "song")).setup();
        activity = controller.get();
        // Idling lets the prepared callback run, which adds the range slider and fills the time
        // texts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String texts() {
        return activity.startTimeView.getText() + " " + activity.endTimeView.getText() + " " + activity.durationAfterTrimView.getText();
    }

    private void assertPlayer(State state, int playVisibility) {
        assertEquals(state, shadowOf(activity.mediaPlayer).getState());
        assertEquals(playVisibility, activity.playButton.getVisibility());
        // VISIBLE is 0 and INVISIBLE is 4, so the pause button must be invisible when play is
        // visible, and the reverse.
        assertEquals(View.INVISIBLE - playVisibility, activity.pauseButton.getVisibility());
    }

    private void trim() throws InterruptedException {
        activity.trimButton.performClick();
        assertTrue(activity.pendingFlag);
        // The second tap lands while pendingFlag is set and must return at once; this is why only
        // one output file appears.
        activity.trimButton.performClick();
        // Polls up to 1500 times at 20 ms, about 30 s. It idles the main looper each time so
        // onPostExecute can clear pendingFlag.
        for (int i = 0; activity.pendingFlag; i++) {
            assertTrue("trim timed out", i < 1500);
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void opensTheFileWithAllOfItSelected() {
        assertEquals("song", activity.titleView.getText().toString());
        // The whole 3 s are selected: start 0:00, end 0:03, length 0:03.
        assertEquals("0:00 0:03 0:03", texts());
    }

    @Test
    public void draggingTheThumbsMovesTheRange() {
        View bar = activity.rangeSeekBar;
        // The thumb radius is height/3 and the track spans the width less two radii. The first
        // press, at the right edge, takes the max thumb to two thirds (2000 ms); the press at 0
        // takes the min thumb to one third (1000 ms).
        float thumb = bar.getHeight() / 3f, third = (bar.getWidth() - 2 * thumb) / 3;
        for (float[] drag : new float[][]{{bar.getWidth(), thumb + 2 * third}, {0, thumb + third}}) {
            bar.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, drag[0], 5, 0));
            bar.dispatchTouchEvent(obtain(0, 0, ACTION_MOVE, drag[1], 5, 0));
        }
        assertEquals("0:01 0:02 0:01", texts());
    }

    @Test
    public void playPlaysFromTheStartAndPauseStops() {
        activity.startTime = 1000;
        activity.playButton.performClick();
        shadowOf(getMainLooper()).idle();
        // Play must seek to startTime before starting.
        assertEquals(1000, activity.mediaPlayer.getCurrentPosition());
        assertPlayer(State.STARTED, View.INVISIBLE);
        activity.pauseButton.performClick();
        assertPlayer(State.PAUSED, View.VISIBLE);
    }

    @Test
    public void trimWritesTheSelectionOnceToANewFile() throws Exception {
        activity.startTime = 500;
        activity.endTime = 2000;
        trim();
        File trimmed = new File(activity.audioFolderPath, "song_1.wav");
        // Only the output is left in the folder, so the temp file was renamed, not copied.
        assertArrayEquals(new String[]{trimmed.getName()}, new File(activity.audioFolderPath).list());
        // The 500 to 2000 ms selection should last 1500 ms, within 30 ms.
        assertEquals(1500, MediaStoreProvider.duration(trimmed), 30);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(trimmed.getPath()));
        // song_1.wav now exists, so this trim must choose song_2.wav.
        trim();
        assertTrue(new File(activity.audioFolderPath, "song_2.wav").exists());
    }

    @Test
    public void backDeletesTheTempFileAndFinishes() throws Exception {
        File temp = new File(activity.audioFolderPath, "temp.wav");
        assertTrue(temp.createNewFile());
        activity.tempPath = temp.getPath();
        activity.onBackPressed();
        assertFalse(temp.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingPausesThePlayerAndReturningPlaysAgain() {
        shadowOf(activity.mediaPlayer).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        activity.playButton.performClick();
        // Pausing the activity must pause the player and show the play button.
        controller.pause();
        assertPlayer(State.PAUSED, View.VISIBLE);
        activity.playButton.performClick();
        // After a full stop and restart, the play button must still start the player.
        controller.stop().restart().resume();
        activity.playButton.performClick();
        assertPlayer(State.STARTED, View.INVISIBLE);
    }
}
