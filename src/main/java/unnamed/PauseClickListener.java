/*
 * Handles the pause button: it pauses the activity's shared MediaPlayer, keeping its position, and
 * swaps to the play button, which PlayClickListener swaps back.
 */
package unnamed;

import android.view.View;

import banana.apps.dev.audiotrimmer.Audio_Trimmer;

/** Pauses playing; the play button takes the pause button's place. */
public class PauseClickListener implements View.OnClickListener {
    private final Audio_Trimmer activity;

    public PauseClickListener(Audio_Trimmer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mediaPlayer.pause();
        activity.pauseButton.setVisibility(View.INVISIBLE);
        activity.playButton.setVisibility(View.VISIBLE);
    }
}
