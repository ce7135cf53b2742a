package com.galraro.KingiLightMobile;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Gives the app's typeface, loaded from assets on the first call and kept for every later one.
 */
public class FontManage {
    private static Typeface typeface;

    public static Typeface setFont(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
        }
        return typeface;
    }
}
