package unnamed;

/** Stand-in for the ad SDK's ad request; it is sent nowhere. */
public class AdRequest {
    /** Test-device id standing for the emulator. */
    public static final String a_3 = "emulator";

    public static class Builder {
        /** Adds a test device. */
        public Builder b(String testDevice) {
            return this;
        }

        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
