package com.talletia.ar.client.renderer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import zte.irrlib.Engine;

/**
 * The 3D view: owns the engine and drives its renderer like a GLSurfaceView would, once the view
 * has a size: onCreate, then onResize on each new size, then onDrawFrame about every 16 ms
 * while attached and not paused. The engine draws nothing on its own, so the view stays
 * transparent over whatever lies behind it.
 */
public class ARClientView extends View {
	/** About 60 frames a second. */
	private static final long FRAME_MILLIS = 16;
	private final Engine engine = new Engine();
	private Engine.Renderer renderer;
	private boolean created = false;
	private boolean paused = false;
	private int renderWidth, renderHeight;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			requestRender();
			if (!paused && isAttachedToWindow())
				postDelayed(this, FRAME_MILLIS);
		}
	};

	public ARClientView(Context context) {
		super(context);
	}

	public ARClientView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Engine getEngine() {
		return engine;
	}

	public void setEngineRenderer(Engine.Renderer renderer) {
		this.renderer = renderer;
		created = false;
		renderWidth = renderHeight = 0;
	}

	/** Renders one frame now, as the display loop does. */
	public void requestRender() {
		if (renderer == null || getWidth() == 0 || getHeight() == 0)
			return;
		if (getWidth() != renderWidth || getHeight() != renderHeight) {
			renderWidth = getWidth();
			renderHeight = getHeight();
			engine.setRenderSize(renderWidth, renderHeight);
			if (!created) {
				created = true;
				renderer.onCreate(engine);
			}
			renderer.onResize(engine, renderWidth, renderHeight);
		}
		renderer.onDrawFrame(engine);
	}

	public void onPause() {
		paused = true;
		removeCallbacks(frame);
	}

	public void onResume() {
		paused = false;
		removeCallbacks(frame);
		postDelayed(frame, FRAME_MILLIS);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!paused) {
			removeCallbacks(frame);
			postDelayed(frame, FRAME_MILLIS);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(frame);
		super.onDetachedFromWindow();
	}
}
