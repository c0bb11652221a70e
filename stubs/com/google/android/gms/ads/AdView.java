// Stand-in for Google Mobile Ads' AdView: a plain placeholder view; nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.d("MobileAds", "AdView.loadAd: no ad server here");
    }
}
