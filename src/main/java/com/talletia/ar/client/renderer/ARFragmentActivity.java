/*
 * Builds its layout in code: a FrameLayout root holding an ARClientView drawn by an
 * ArSceneRenderer. It forwards resume and pause to that view, so the view's frame loop runs only
 * while the activity is in the foreground.
 */
package com.talletia.ar.client.renderer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

/**
 * AR场景基类：内容视图为一个FrameLayout，其中放置三维模型视图（由ArSceneRenderer绘制）；
 * 子类在addClientView()中加入自己的视图后再调用super。
 */
public class ARFragmentActivity extends FragmentActivity {
	public Context context;
	/** 内容视图 **/
	public FrameLayout rootLayout;
	/** 三维模型视图 **/
	public ARClientView modelView;
	public ArSceneRenderer renderer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		rootLayout = new FrameLayout(this);
		setContentView(rootLayout);

		modelView = new ARClientView(getApplicationContext());
		renderer = new ArSceneRenderer(getApplicationContext());
		modelView.setEngineRenderer(renderer);
		addClientView();
	}

	/** 三维模型视图放在子类视图之上 **/
	protected void addClientView() {
		rootLayout.addView(modelView);
	}

	protected void removeClientView() {
		rootLayout.removeView(modelView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		modelView.onResume();
	}

	@Override
	protected void onPause() {
		// The view is paused before super.onPause(), so no further frame is posted once the
		// activity starts pausing.
		modelView.onPause();
		super.onPause();
	}
}
