package unnamed;

import java.util.Locale;

/** Time formatting for the trimmer's texts. */
public class AudioUtils {
    /** Milliseconds as m:ss, e.g. 75000 as 1:15. */
    public String milliSecondsToTimer(long milliseconds) {
        long seconds = milliseconds / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
