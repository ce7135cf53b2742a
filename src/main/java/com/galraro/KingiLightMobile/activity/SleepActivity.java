/*
 * Lets the user pick one of two sleep modes and a start time in minutes, then sends both to the
 * light over Bluetooth LE. onCreate reads the dimming level from the launching intent, wires the
 * buttons and takes the first startTime from the label's text. The plus, minus and mode handlers
 * keep startTime and the label in step. Confirm encodes index and startTime as hex, writes them to
 * the sleep characteristic through DeviceActivity's shared service, then closes the screen.
 */
package com.galraro.KingiLightMobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galraro.KingiLightMobile.R;
import com.galraro.KingiLightMobile.SampleGattAttributes;
import com.galraro.KingiLightMobile.Util;
import com.galraro.KingiLightMobile.view.CustomTextView;

import java.util.UUID;

public class SleepActivity extends Activity {

	private final String TAG = SleepActivity.class.getSimpleName();
	private ImageView imageViewDim, imageViewMode1, imageViewMode2;
	private CustomTextView customTextViewStartTime;
	private TextView textViewDim;
	private ImageButton imageButtonPlus, imageButtonMinus, imageButtonConfirm, imageButtonCancel;
	/**
	 * Decimal minutes kept as text; every handler parses it with Integer.parseInt, so it must stay
	 * numeric.
	 */
	private String startTime;
	/**
	 * Stays 0 when the intent carries no extras.
	 */
	private int dimming;
	/**
	 * Mode code sent first in the command, "01" or "02", set only by the two mode image handlers.
	 */
	private String index = "01";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sleep);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			dimming = bundle.getInt("dimming");
		}				
		initView();
		setOnListener();
		textViewDim.setText(Integer.toString(dimming) + "%");
		setBulb(dimming);
		// Read after initView, so the first value is whatever the layout's label shows; it must
		// parse as an integer or the buttons throw.
		startTime = customTextViewStartTime.getText().toString();				
	}
	
	/**
	 * Maps the level to one of ten icons in steps of 10: 0 to 19 and any negative value give
	 * battery10, 45 gives battery40, exactly 100 gives battery100, and values above 100 leave the
	 * image unchanged.
	 */
	private void setBulb(int dim) {
		if (dim < 20) {
			imageViewDim.setImageResource(R.drawable.battery10);
		}else if (dim >= 20 && dim < 30) {
			imageViewDim.setImageResource(R.drawable.battery20);
		}else if (dim >= 30 && dim < 40) {
			imageViewDim.setImageResource(R.drawable.battery30);
		}else if (dim >= 40 && dim < 50) {
			imageViewDim.setImageResource(R.drawable.battery40);
		}else if (dim >= 50 && dim < 60) {
			imageViewDim.setImageResource(R.drawable.battery50);
		}else if (dim >= 60 && dim < 70) {
			imageViewDim.setImageResource(R.drawable.battery60);
		}else if (dim >= 70 && dim < 80) {
			imageViewDim.setImageResource(R.drawable.battery70);
		}else if (dim >= 80 && dim < 90) {
			imageViewDim.setImageResource(R.drawable.battery80);
		}else if (dim >= 90 && dim < 100) {
			imageViewDim.setImageResource(R.drawable.battery90);
		}else if (dim == 100) {
			imageViewDim.setImageResource(R.drawable.battery100);
		}
		
	}

	private void initView() {
		imageViewMode1 = (ImageView) findViewById(R.id.imageView_mode_1);
		imageViewMode2 = (ImageView) findViewById(R.id.imageView_mode_2);
		imageViewDim = (ImageView) findViewById(R.id.imageView_dim);
		imageButtonPlus = (ImageButton) findViewById(R.id.plus_image_button);
		imageButtonMinus = (ImageButton) findViewById(R.id.minus_image_button);
		imageButtonConfirm = (ImageButton) findViewById(R.id.confirm_image_button);
		imageButtonCancel = (ImageButton) findViewById(R.id.cancel_image_button);
		customTextViewStartTime = (CustomTextView) findViewById(R.id.start_time_text_view);
		textViewDim = (TextView) findViewById(R.id.textView_dim);
	}

	private void setOnListener() {
		imageButtonPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int time = Integer.parseInt(startTime);
				// Steps by 5 below 30, then by 30 up to 120, where it stops: 25 becomes 30, 30
				// becomes 60, 90 becomes 120, and 120 stays.
				if (time < 30) {
					time += 5;
				} else if (time < 120) {
					time += 30;
				}
				startTime = Integer.toString(time);
				customTextViewStartTime.setText(startTime);
			}
		});

		imageButtonMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int time = Integer.parseInt(startTime);
				// Mirrors the plus steps and stops at 0: 30 becomes 25, 60 becomes 30, and 0
				// stays.
				if (time <= 30 && time > 0) {
					time -= 5;
				} else if (time <= 120 && time > 0) {
					time -= 30;
				}
				startTime = Integer.toString(time);
				customTextViewStartTime.setText(startTime);
			}
		});

		imageButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		imageButtonConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content;
				int time = Integer.parseInt(startTime);
				// For 90 minutes the hex is "5a" and the command is "015a"; 5 minutes gives "5",
				// which is padded to "05".
				String minutesHex = Integer.toHexString(time);
				if(minutesHex.length()==1){
					minutesHex = "0"+minutesHex;
				}
				// mode index followed by the two-digit hex time
				content = index+minutesHex;
				DeviceActivity.bluetoothLeService.write(UUID.fromString(SampleGattAttributes.SET_SLEEP_W_UUID),
						Util.hexStr2ByteArray(content));
				
				
				onBackPressed();
			}
		});
		
		imageViewMode1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Choosing a mode dims the other image to half opacity and resets the time to 0.
				index = "01";
				imageViewMode1.setAlpha(1.0f);
				imageViewMode2.setAlpha(0.5f);
				startTime = "0";
				customTextViewStartTime.setText(startTime);
			}
		});
		
		imageViewMode2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				index = "02";
				imageViewMode1.setAlpha(0.5f);
				imageViewMode2.setAlpha(1.0f);
				startTime = "0";
				customTextViewStartTime.setText(startTime);
			}
		});
	}
	@Override
	public void onBackPressed() {
		finish();
	}
}
