/*
 * Full-screen image browser that takes a request URL and an optional caption from the "params"
 * string array extra. It starts EffectImagesRequest for that URL and shows the chosen image in an
 * ImageSwitcher above a Gallery strip. When the request calls loadImages, the file list sets
 * imageCount and builds a GalleryImageAdapter tied to the gallery. Flings call
 * gallery.setSelection, and onItemSelected then records the index and swaps the large image.
 * Without a usable URL the activity shows an error toast and finishes.
 */
package com.talletia.estate360;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.code.microlog4android.Level;
import com.talletia.ar.clientengine.util.LoggerUtil;
import com.talletia.estate360.request.GalleryImageAdapter;

public class ImagesBrowserActivity extends Activity implements GestureDetector.OnGestureListener,AdapterView.OnItemSelectedListener,ViewSwitcher.ViewFactory {
	private GestureDetector gestureDetector;

	ImageSwitcher imageSwitcher;
	private Gallery gallery;

	private GalleryImageAdapter imageAdapter;


	int currentIndex = 0; // 当前图片的索引号

	private int imageCount = 0;  //图片个数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_browser);
		imageSwitcher = (ImageSwitcher) findViewById(R.id.switcher);
		// The switcher builds its two child views through makeView when the factory is set, so
		// this must happen before any image is shown.
		imageSwitcher.setFactory(this);
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));

		gallery = (Gallery) findViewById(R.id.gallery);
		ImageGalleryAdapter galleryAdapter = new ImageGalleryAdapter(this);
		gallery.setAdapter(galleryAdapter);
		gallery.setOnItemSelectedListener(this);
		
		String[] paramArr = null;
		String title = null;
		String requestUrl = null;
		// 从Intent中获取参数
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				paramArr = bundle.getStringArray("params");
				if (paramArr != null) {
					// Index 0 is the URL and index 1 the caption; a one-element array leaves the
					// title null and the caption view unchanged.
					if (paramArr.length > 0) {
						requestUrl = paramArr[0];
					}
					if (paramArr.length > 1) {
						title = paramArr[1];
					}

				}
			}
		}

		// A URL of only spaces counts as missing.
		if (requestUrl != null && requestUrl.trim().length() > 0) {			
			if(title != null){
				TextView textView = (TextView) findViewById(R.id.img_title);
				textView.setText(title);
			}
			LoggerUtil.getInstance().log(
					Level.DEBUG,
					"ImageBrowers：url="+requestUrl);
			LoggerUtil.getInstance().log(
					Level.DEBUG,
					"ImageBrowers：caption="+title);
			// The request later calls loadImages with the file list; until then imageAdapter is
			// null and selections are ignored.
			new EffectImagesRequest(this,requestUrl).execute(this);

			ImageView imageView = (ImageView) findViewById(R.id.img_back);
			imageView.setOnClickListener(new ImagesBrowserCloseListener(this));
			// The gesture detector is created only on this path, so onTouchEvent returns false
			// while the activity is finishing because of bad parameters.
			gestureDetector = new GestureDetector(this);  
			currentIndex = 0;
			imageSwitcher.setDisplayedChild(currentIndex);
		} else {
			Toast.makeText(this, "参数传递错误!",Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	/**
	 * fileStrArr must not be null; its length sets the upper bound used by onFling.
	 */
	final void loadImages(String[] fileStrArr) {
		imageCount = fileStrArr.length;
		imageAdapter = new GalleryImageAdapter(gallery,fileStrArr, new ImageLoadCallback(this));
	}  
	
    @Override  
   public boolean onTouchEvent(MotionEvent event) {  
            return gestureDetector!= null ? gestureDetector.onTouchEvent(event):false;  
    }  
      

	@SuppressWarnings("deprecation")
	@Override
	public View makeView() {
		ImageView imageView = new ImageView(this);
		// The alpha byte is 00, so the background is fully transparent.
		imageView.setBackgroundColor(0x00413C38);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return imageView;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		currentIndex = position;
		// Before loadImages runs, the adapter is null, so a selection only records the index.
		if(imageAdapter != null){
			imageSwitcher.setImageDrawable(imageAdapter.getDrawable(position));
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	
	}
	
	@Override  
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,  float velocityY) {  
		if (e1 == null || e2 == null) return true;           
	    // A horizontal move of more than 120 pixels counts. From x 400 to 250 is 150 to the left
	    // and shows the next image if there is one; while imageCount is still 0, neither branch
	    // can move.
	    if (e1.getX() - e2.getX() > 120) { // 向左滑动，显示下一张
	        if (currentIndex < imageCount - 1) {  
	        	currentIndex ++;
	        	gallery.setSelection(currentIndex);
	        }  
	    } else if (e2.getX() - e1.getX() > 120) {  
	        if (currentIndex > 0) {  
	        	currentIndex --;
	        	gallery.setSelection(currentIndex);
	        }  
	    }
	    // Returns true so the fling counts as handled, including when either event is null.
	    return true;  
	}  
	
	@Override  
	public boolean onDown(MotionEvent e) {  
	   return false;  
	}  
	  
	@Override  
	public void onLongPress(MotionEvent e) { 
	      
	}  
	  
	@Override  
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {  
	    return false;  
	}  
	  
	@Override  
	public void onShowPress(MotionEvent e) {  
	
	}  
	  
	@Override  
	public boolean onSingleTapUp(MotionEvent e) {  
	     return false;  
	}  
	
}
