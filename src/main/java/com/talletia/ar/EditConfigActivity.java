/*
 * Edits one client setting, chosen by the "title" extra of the starting intent. "phonenum" loads
 * AppConfig.phoneNumber into the edit box with its heading, and "serveraddr" loads
 * AppConfig.serverUrl. The cancel and save listeners receive this activity; configKey and infoEdit
 * are package-private, so they can reach them.
 */
package com.talletia.ar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.estate360.R;

/**
 * 专用于client配置参数的编辑框
 * 提供手机号码和服务器地址 编辑功能
 *
 */
public class EditConfigActivity extends Activity {
	/**
	 * These hide Activity's inherited RESULT_OK. SettingActivity compares result codes against
	 * this value, 1.
	 */
	public static int RESULT_OK = 1;
	public static int RESULT_CANCEL = 0;

	private ImageView cancelView;
	private Button saveButton;
	private TextView titleView;
	
	String configKey;
	EditText infoEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_config_info);
		Intent intent = this.getIntent();
		if(intent!=null){
			Bundle bundle = intent.getExtras();
			if(bundle!=null){
				configKey = bundle.getString("title");
			}
		}
		
		initViews();
		bindListeners();
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		cancelView = (ImageView) findViewById(R.id.btn_cancel);
		saveButton = (Button) findViewById(R.id.btn_save);
		
		titleView=(TextView) findViewById(R.id.title_edit);
		
		infoEdit = (EditText) findViewById(R.id.edit_info);
		
		// With any other key, or with no extras, the heading and text stay as the layout defines
		// them.
		if ("phonenum".equals(configKey)) {
			titleView.setText("手机号码");
			infoEdit.setText(AppConfig.phoneNumber);
		} else if ("serveraddr".equals(configKey)) {
			titleView.setText("服务器地址");
			infoEdit.setText(AppConfig.serverUrl);
		}
	}
	
	/**
	 * 事件绑定
	 */
	private void bindListeners() {
		cancelView.setOnClickListener(new ConfigCancelListener(this));
		saveButton.setOnClickListener(new PhoneOrUrlSaveListener(this));
	}
}
