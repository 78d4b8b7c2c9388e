package unnamed;

import android.view.View;

import banana.apps.dev.audiotrimmer.Audio_Trimmer;

/** Plays the selection from its start; the pause button takes the play button's place. */
public class PlayClickListener implements View.OnClickListener {
    private final Audio_Trimmer activity;

    public PlayClickListener(Audio_Trimmer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mediaPlayer.seekTo(activity.startTime);
        activity.mediaPlayer.start();
        activity.playButton.setVisibility(View.INVISIBLE);
        activity.pauseButton.setVisibility(View.VISIBLE);
    }
}
