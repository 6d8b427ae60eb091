/*
 * Inflates the decoration layout and attaches one click listener to the decorate button. That
 * listener is built in the constructor with this activity. Back presses are logged at debug level
 * before the default handling closes the screen.
 */
package com.talletia.ar;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;

import com.google.code.microlog4android.Level;
import com.talletia.ar.clientengine.util.LoggerUtil;
import com.talletia.estate360.R;

/**
 * 装修页面<br>
 * 点击装修按钮的时候，显示出此页面
 */
public class DecorateActivity extends Activity {

	private DecorateClickListener decorateListener;
	
	private ScrollView scrollView = null;

	
	public DecorateActivity()
	{
		decorateListener = new DecorateClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.decorate_layout);
		
		bindListeners();
	}
	
	private void bindListeners()
	{
		findViewById(R.id.btn_decorate).setOnClickListener(decorateListener);
	}
	
	@Override 
	public void onBackPressed() 
	{
		LoggerUtil.getInstance().log(Level.DEBUG, "DecorateActivity onBackPressed");
		super.onBackPressed(); 
	}
}
