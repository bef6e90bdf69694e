// Stand-in for the ad SDK's banner view: never loads, shows nothing and takes no space.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class f_2 extends View {

    public f_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(e_2 adSize) {
    }

    public void a(d_2 adRequest) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
