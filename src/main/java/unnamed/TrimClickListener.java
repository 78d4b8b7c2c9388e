/*
 * On a tap, this picks the output name and temp path on the main thread. An AsyncTask then runs
 * ffmpeg and the rename, and onPostExecute clears pendingFlag and shows a toast. pendingFlag lives
 * on the activity, so taps made while a trim runs do nothing.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import banana.apps.dev.audiotrimmer.Audio_Trimmer;

/**
 * Trims the selection into the trimmer's folder, as the source's name with the first free number.
 * ffmpeg writes the temp file off the main thread; it takes the output name when ffmpeg succeeds.
 */
public class TrimClickListener implements View.OnClickListener {
    private final Audio_Trimmer activity;

    public TrimClickListener(Audio_Trimmer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.pendingFlag) {
            return;
        }
        String name = new File(activity.audioPath).getName();
        // The source name must contain a dot; the extension keeps it, so song.wav gives song and
        // .wav.
        int dot = name.lastIndexOf('.');
        String baseName = name.substring(0, dot), extension = name.substring(dot);
        int number = 1;
        // If song_1.wav exists but song_2.wav does not, number ends at 2.
        while (new File(activity.audioFolderPath, baseName + "_" + number + extension).exists()) {
            number++;
        }
        activity.outputName = baseName + "_" + number + extension;
        // The folder path is joined without a separator, so audioFolderPath is expected to end
        // with one.
        activity.tempPath = activity.audioFolderPath + "temp" + extension;
        activity.pendingFlag = true;
        // The range is passed in as the startTime and endTime current at the tap, so later slider
        // moves do not change this trim.
        new AsyncTask<Integer, Void, File>() {
            @Override
            protected File doInBackground(Integer... range) {
                File output = new File(activity.audioFolderPath, activity.outputName);
                // && runs the rename only after ffmpeg exits with 0. A failed trim or a failed
                // rename gives null and the "Trim failed" toast.
                return activity.ffmpegTrimmer.trim(activity.audioPath, range[0], range[1], activity.tempPath)
                        && new File(activity.tempPath).renameTo(output) ? output : null;
            }

            @Override
            protected void onPostExecute(File output) {
                activity.pendingFlag = false;
                Toast.makeText(activity, output == null ? "Trim failed" : "Saved to " + output, Toast.LENGTH_LONG).show();
            }
        }.execute(activity.startTime, activity.endTime);
    }
}
