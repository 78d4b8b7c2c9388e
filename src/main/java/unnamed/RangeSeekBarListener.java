/*
 * Copies the slider's selection into the activity's startTime and endTime, which play and trim
 * read. It shows both, and their difference, as m:ss. For example, 500 to 2000 shows 0:00, 0:02
 * and 0:01.
 */
package unnamed;

import banana.apps.dev.audiotrimmer.Audio_Trimmer;

/** Takes the slider's selection as the trim range and shows start, end and the trimmed duration. */
public class RangeSeekBarListener implements RangeSeekBar.OnRangeSeekBarChangeListener<Integer> {
    private final Audio_Trimmer activity;

    public RangeSeekBarListener(Audio_Trimmer activity) {
        this.activity = activity;
    }

    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
        activity.startTime = minValue;
        activity.endTime = maxValue;
        activity.startTimeView.setText(activity.audioUtils.milliSecondsToTimer(minValue));
        activity.endTimeView.setText(activity.audioUtils.milliSecondsToTimer(maxValue));
        // Each value is truncated on its own, so 1900 to 3100 shows 0:01, 0:03 and a duration of
        // 0:01.
        activity.durationAfterTrimView.setText(activity.audioUtils.milliSecondsToTimer(maxValue - minValue));
    }
}
