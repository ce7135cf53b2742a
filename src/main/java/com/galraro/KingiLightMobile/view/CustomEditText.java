/*
 * EditText that sets whatever typeface FontManage.setFont returns for its context in all three
 * constructors, whether it is built in code or inflated from layout XML.
 */
package com.galraro.KingiLightMobile.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.galraro.KingiLightMobile.FontManage;

public class CustomEditText extends EditText {
    public CustomEditText(Context context) {
        super(context);
        Typeface font = FontManage.setFont(context);
        setTypeface(font);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface font = FontManage.setFont(context);
        // Set after super so it replaces any typeface the style or XML attributes applied.
        setTypeface(font);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface font = FontManage.setFont(context);
        setTypeface(font);
    }
}
