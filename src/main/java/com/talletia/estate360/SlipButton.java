/*
 * Slide switch view that draws a closed or open track bitmap plus a knob bitmap and turns touches
 * into a checked state. Touch handling stores the finger x in currentX. onDraw picks the track
 * from currentX and places the knob from touching, checked and pendingCheck, then clamps it to the
 * track. On release, the half-width point of the open track decides the state, and the listener
 * hears only real changes. Touches do nothing until setSlipButtonEnable(true), but they are still
 * consumed.
 */
package com.talletia.estate360;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 实现移动按钮的自定义组件
 */
public class SlipButton extends View implements View.OnTouchListener {
	private boolean checked = false; //默认的开关状态，true为开
	private boolean touching = false; // 判断是否触摸滑动按钮
	private float currentX; //当前触摸的x坐标
	private float downX; //按下时的x坐标
	private OnCheckChangedListener listener;
	/**
	 * Only the left edges of these rectangles are used when drawing: offRect starts at 0, and
	 * onRect starts at the close track width minus the knob width.
	 */
	private Rect offRect; //关闭时滑动按钮的作用范围
	private Rect onRect;  //打开时滑动按钮的作用范围
	private Bitmap slideButtonPressedBitmap; //滑动按钮在按下的状态图片
	private Bitmap slideButtonBitmap; //滑动按钮的图片，一般按钮都是长方形或正方形，作用范围和图片的大小一致
	private Bitmap slideOpenBitmap; //打开滑动按钮时状态图片
	private Bitmap slideCloseBitmap; //关闭滑动按钮时状态图片
	private boolean listenerSet = false; // 判断是否有监听器
	private boolean enabled = false;
	/**
	 * Set by setCheck(true) and cleared by the next onDraw, which draws the open state once.
	 */
	private boolean pendingCheck;

	public SlipButton(Context context) {
		super(context);
		initBitmaps();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmaps();
	}

	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBitmaps();
	}

	private void initBitmaps() {
		slideOpenBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_slide_open_button);
		slideCloseBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_slide_close_button); 
		slideButtonBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_slide_button_switch);
		slideButtonPressedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_slide_button_switch);

		offRect = new Rect(0,0,slideButtonBitmap.getWidth(),
				slideButtonBitmap.getHeight()); //关闭的初始的作用范围

		onRect = new Rect(slideCloseBitmap.getWidth()-slideButtonBitmap.getWidth(),0,
				slideCloseBitmap.getWidth(), slideButtonBitmap.getHeight());

		this.setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix(); //创建一个矩阵
		Paint paint = new Paint(); //创建一个画笔
		float x = 0; //坐标

		// The track is chosen against an int half width: with a 100-pixel open track, currentX
		// 49.9 shows the closed track and 50 shows the open one.
		if (currentX < (slideOpenBitmap.getWidth() / 2)) {
			canvas.drawBitmap(slideCloseBitmap, matrix, paint); //画出关闭时的图片
		} else {
			canvas.drawBitmap(slideOpenBitmap, matrix, paint);  //画出打开时的图片
		}

		if (touching) { // 如果触摸滑动按钮是，CurrentX是滑动后的x的坐标
            if(currentX >= slideOpenBitmap.getWidth())
            {
                // The knob is centred under the finger. With a 100-pixel track and a 40-pixel
                // knob, currentX 70 gives x 50, and currentX 120 gives 80, which the clamp below
                // cuts to 60.
                x = slideOpenBitmap.getWidth() - slideButtonBitmap.getWidth() / 2;
            } else if(currentX < 0)
            {
                x = 0;
            } else{//如果在打开状态图片的范围内，滑块跟随X坐标
                x = currentX - slideButtonBitmap.getWidth() / 2;
            }

		} else {//如果没有触摸滑动按钮
			if (checked) {  //如果开关时开着的
				x = onRect.left;
				canvas.drawBitmap(slideOpenBitmap, matrix, paint);

			} else
				x = offRect.left; //注意设置checked的时候要正确地设置pendingCheck，setCheck里边就完成了这个操作
		}
		
		if(pendingCheck){//setCheck(true)后首次绘制时画出打开状态
			canvas.drawBitmap(slideOpenBitmap, matrix, paint);
			x = onRect.left;
			pendingCheck = !pendingCheck;
		}

		// The clamp keeps the knob on the track, between 0 and the open width minus the knob
		// width.
		if (x < 0) 
			x = 0;
        else if (x > slideOpenBitmap.getWidth() - slideButtonBitmap.getWidth())
        	x = slideOpenBitmap.getWidth() - slideButtonBitmap.getWidth();
        //开着时画出按下状态的图片
        if (checked)
			canvas.drawBitmap(slideButtonPressedBitmap, x, 0, paint);
		else
			canvas.drawBitmap(slideButtonBitmap, x, 0, paint);

	}
	
	//触摸事件，分别处理down、move、up、cancel
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		 if (enabled) {
	        switch (event.getAction()) {
	            case MotionEvent.ACTION_MOVE:
	                currentX = event.getX();
	                break;
	            case MotionEvent.ACTION_DOWN:
	                // A press outside the open track bitmap returns false before touching is set,
	                // so the state is not changed.
	                if(event.getX() > slideOpenBitmap.getWidth()
	                    || event.getY() > slideOpenBitmap.getHeight())
	                {
	                    return false;
	                }
	                touching = true;
	                downX = event.getX();
	                currentX = downX;
	                break;
	            case MotionEvent.ACTION_UP:
	            {
					touching = false;
	                boolean lastChecked = checked;
	                
	                // Release decides by the up event's x: with a 100-pixel track, 50 or more
	                // checks the switch, and the knob then rests at currentX 80 for a 40-pixel
	                // knob.
	                if (event.getX() >= (slideOpenBitmap.getWidth() / 2)) {
	                    currentX = slideOpenBitmap.getWidth() - slideButtonBitmap.getWidth() / 2;
	                    checked = true;
	                } else {
	                    currentX = currentX - slideButtonBitmap.getWidth() / 2;
	                    checked = false;
	                }
	                    
	                if (listenerSet && lastChecked != checked)
	                    listener.onCheckChanged(checked);
	                break;
	            }
	            case MotionEvent.ACTION_CANCEL:
	            {
					touching = false;
	                boolean lastChecked = checked;
	                
	                // Cancel decides from the last stored currentX rather than the event's x;
	                // otherwise it follows the same rules as release.
	                if (currentX >= (slideOpenBitmap.getWidth() / 2)) {
	                    currentX = slideOpenBitmap.getWidth() - slideButtonBitmap.getWidth() / 2;
	                    checked = true;
	                } else {
	                    currentX = currentX - slideButtonBitmap.getWidth() / 2;
	                    checked = false;
	                }
	                    
	                if (listenerSet && lastChecked != checked)
	                    listener.onCheckChanged(checked);
	                break;
	            }
	            default:
	                break;
	        }
	        // 更新视图
	        invalidate();
		 }
	        // 返回onTouchEvent已经处理此事件，不需要其他组件在处理
	    return true;
	}

	public void setOnCheckChangedListener(OnCheckChangedListener listener) {
		listenerSet = true;
		this.listener = listener;
	}

	/**
	 * setCheck does not call the listener, even when the state changes.
	 */
	public void setCheck(boolean checked) {
		pendingCheck = checked;
		this.checked = checked;
		// The background follows currentX, so it is set where a release in that state leaves it.
		currentX = checked ? slideOpenBitmap.getWidth() - slideButtonBitmap.getWidth() / 2 : 0;
		invalidate();
	}

    public void setSlipButtonEnable(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean getSlipButtonEnable()
    {
    	return this.enabled;
    }
}
