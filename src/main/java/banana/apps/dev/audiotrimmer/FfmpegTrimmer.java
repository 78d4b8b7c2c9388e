package banana.apps.dev.audiotrimmer;

import android.content.Context;

import java.io.IOException;

import ws.schild.jave.process.ffmpeg.DefaultFFMPEGLocator;

/** Cuts audio files with the ffmpeg binary that JAVE ships for this machine. */
public class FfmpegTrimmer {
    private String ffmpegPath;

    /** Installs this machine's ffmpeg where it is missing. */
    public void installFfmpeg(Context context) {
        ffmpegPath = new DefaultFFMPEGLocator().getExecutablePath();
    }

    /** Writes startTime..endTime (ms) of input to output, in the format of output's extension. */
    public boolean trim(String input, int startTime, int endTime, String output) {
        try {
            return new ProcessBuilder(ffmpegPath, "-v", "quiet", "-y", "-i", input, "-ss", String.valueOf(startTime / 1000.0),
                    "-t", String.valueOf((endTime - startTime) / 1000.0), output).start().waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }
}
