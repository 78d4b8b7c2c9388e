package unnamed;

/** Stand-in for the ad SDK's ad size. */
public class AdSize {
    public AdSize(int width, int height) {
    }
}
