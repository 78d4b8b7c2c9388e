package unnamed;

import android.media.MediaPlayer;

import banana.apps.dev.audiotrimmer.Audio_Trimmer;

/** Once the audio is prepared, selects all of it and adds the range slider over its duration. */
public class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    private final Audio_Trimmer activity;

    public AudioPreparedListener(Audio_Trimmer activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        int duration = mediaPlayer.getDuration();
        activity.addRangeSlider(0, duration);
        new RangeSeekBarListener(activity).onRangeSeekBarValuesChanged(activity.rangeSeekBar, 0, duration);
    }
}
