// Stand-in for the ads SDK's banner view (ad services are not rebuilt here): it fetches and shows
// nothing and takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdRequest lastRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No banner is fetched, so the view takes no height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    /** Requests a banner. */
    public void loadAd(AdRequest request) {
        // Only records the request, whereas the SDK's AdView fetches and shows a banner.
        lastRequest = request;
    }
}
