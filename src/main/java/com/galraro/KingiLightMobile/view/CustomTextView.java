package com.galraro.KingiLightMobile.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galraro.KingiLightMobile.FontManage;

/**
 * Applies the FontManage typeface in every constructor, so the font holds whether the text is
 * inflated from XML or built in code.
 */
public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);
        Typeface font = FontManage.setFont(context);
        setTypeface(font);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface font = FontManage.setFont(context);
        setTypeface(font);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface font = FontManage.setFont(context);
        setTypeface(font);
    }
}
