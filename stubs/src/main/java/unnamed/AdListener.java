package unnamed;

/** Stand-in for the ad SDK's ad listener; a() is called when the ad is closed. */
public class AdListener {
    public void a() {
    }
}
