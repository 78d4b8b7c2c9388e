package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdView;

/** Stand-in for the ad SDK's native ad view: an empty view that requests and shows no ad. */
public class NativeExpressAdView extends AdView {
    public NativeExpressAdView(Context context) {
        super(context, null);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }
}
