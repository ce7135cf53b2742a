/*
 * Holds references to the views of one device list row, so its layout, name, battery, temperature,
 * LED and device image views are looked up once and reused.
 */
package com.galraro.KingiLightMobile;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galraro.KingiLightMobile.view.CustomTextView;

public class ViewHolder {
	public RelativeLayout circleRelativeLayout, deviceLEDHouseRelativelayout,
			deviceHouseRelativeLayout;
	public CustomTextView deviceNameCustomTextView, deviceBatteryTextView,
			temperatureCustomTextView;
	public ImageView deviceHouseImageView, heatImageView, batteryImageView,
			imageViewRightLED, imageViewLeftLED;
	public ImageButton deviceImageView;
}
