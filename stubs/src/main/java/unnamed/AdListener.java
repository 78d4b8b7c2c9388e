package unnamed;

/** Stand-in for the ad SDK's ad listener. */
public class AdListener {
    public void onAdClosed() {
    }
}
