// Stand-in for the Baidu Mobads SDK's action button view: the SDK is a closed ad service these machines cannot have.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BDRefinedActButton extends TextView {
    public BDRefinedActButton(Context context) {
        super(context);
    }

    public BDRefinedActButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdData(NativeResponse ad) {
        setText(ad.getActButtonString());
    }
}
