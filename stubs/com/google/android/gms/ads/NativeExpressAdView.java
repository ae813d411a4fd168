// Stand-in for the ad service's native express ad (the service is not rebuilt here): once
// loaded it shows a plain solid block, so that its card is seen.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class NativeExpressAdView extends View {

    public NativeExpressAdView(Context context) {
        super(context);
    }

    /**
     * This stub ignores the request and paints a fixed block 80 dp tall. The real view fetches an
     * ad and needs an ad size and unit ID set before loadAd.
     */
    public void loadAd(AdRequest request) {
        setBackgroundColor(0xFFFFB74D);
        setMinimumHeight((int) (80 * getResources().getDisplayMetrics().density));
    }
}
