package com.jalsaren.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Tells the user that no reward can be had now; the close button ends it.
 */
public class NoRewardActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.already_received);
		findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
