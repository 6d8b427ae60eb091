/*
 * A process-wide static image cache for ImageViews. setImage maps a URL to a NetworkImage,
 * creating one on the first request for that URL, and can record the URL as reused. It then calls
 * setAdImage. If the image is synchronized, setAdImage decodes the data, or reads it from a cache
 * keyed by file name. Otherwise it queues an asynchronous sync whose callback re-runs setAdImage
 * on the UI thread and then notifies the current adapter. The two clear methods drop the byte
 * arrays and bitmaps that cache entries hold; one of them keeps the entries for URLs recorded as
 * reused. All of this state is in plain static collections with no locking.
 */
package com.talletia.ar.clientengine.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talletia.ar.clientengine.configuration.ARSystem;
import com.talletia.ar.clientengine.image.NetworkImage;
import com.talletia.ar.clientengine.image.NetworkImageHelp;
import com.talletia.ar.clientengine.image.ZLAndroidImageData;
import com.talletia.ar.clientengine.image.ZLAndroidImageManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MyImageUtil {

	private static String TAG = "MyImageUtil";

	/**
	 * Set by callers; its notifyDataSetChanged is called after a deferred load delivers a bitmap.
	 */
	public static BaseAdapter mCurAdapter;

	public static int imageNumber = 0;

	/** awaited covers */
	private static HashSet<String> myAwaitedCovers = new HashSet<String>();
	/**
	 * One NetworkImage per URL, added by setImage on the first request for that URL.
	 */
	private static HashMap<String, NetworkImage> listNetworkImg = new HashMap<String, NetworkImage>();
	/**
	 * Decoded image data keyed by the NetworkImage file name, not by URL.
	 */
	private static HashMap<String, ZLAndroidImageData> ListImgCache = new HashMap<String, ZLAndroidImageData>();
	/**
	 * URLs passed to setImage with isReused true; duplicates are kept. clearBitmapCache empties
	 * it, while clearBitmapCacheIgnoreUrl reads it without clearing it.
	 */
	public static List<String> clearCacheIgnoreUrls = new ArrayList<String>();

	private static void addImageUrl(String url) {
		clearCacheIgnoreUrls.add(url);
	}

	public static void clearBitmapCache() {
		clearCacheIgnoreUrls.clear();
		int totalCount = 0;
		Bitmap myBm = null;
		for (Map.Entry<String, ZLAndroidImageData> entry : ListImgCache.entrySet()) {
			if (entry.getValue() != null) {
				if (entry.getValue().getMyArray() != null) {
					// Adds the raw array length to the freed-bytes total before releasing the
					// array.
					totalCount += entry.getValue().getMyArray().length;
					entry.getValue().setMyArray(null);
				}
				myBm = entry.getValue().getMyBitmap();
				if (myBm != null && !myBm.isRecycled()) {
					// 每行多少个byte
					int rowBytes = myBm.getRowBytes();
					int height = myBm.getHeight();
					// 所有行多少字节
					int byteCount = rowBytes * height;
					// Adds four times rowBytes*height to the logged total, e.g. rowBytes 400 and
					// height 300 add 480000.
					totalCount += 4 * byteCount;
					// Only drops the reference; recycle is not called here.
					entry.getValue().setMyBitmap(null);
				}

			}

		}
		// Integer division converts the byte total to KB for the log line.
		totalCount = totalCount / 1024;
		Log.d(TAG, "图片个数：" + ListImgCache.size() + "  本次回收图片占用内存："
				+ totalCount + "KB");

		// Every entry is removed, so the next synchronized request decodes its data again through
		// the image manager.
		ListImgCache.clear();
	}

	public static void clearBitmapCacheIgnoreUrl() {
		List<String> listFileNames = new ArrayList<String>();
		NetworkImage img = null;
		int size = clearCacheIgnoreUrls.size();
		for (int i = 0; i < size; i++) {
			// The cache is keyed by file name, so each reused URL is mapped through its
			// NetworkImage; a URL with no NetworkImage protects nothing.
			img = listNetworkImg.get(clearCacheIgnoreUrls.get(i));
			if (img != null) {
				listFileNames.add(img.getFileName());
			}

		}

		int totalCount = 0;
		Bitmap myBm = null;
		for (Map.Entry<String, ZLAndroidImageData> entry : ListImgCache.entrySet()) {
			// Entries for reused images are skipped here and kept in the map below.
			if (listFileNames.contains(entry.getKey())
					|| entry.getValue() == null) {
				continue;
			}

			if (entry.getValue().getMyArray() != null) {
				totalCount += entry.getValue().getMyArray().length;
				entry.getValue().setMyArray(null);
			}
			myBm = entry.getValue().getMyBitmap();
			if (myBm != null && !myBm.isRecycled()) {
				// 每行多少个byte
				int rowBytes = myBm.getRowBytes();
				int height = myBm.getHeight();
				// 所有行多少字节
				int byteCount = rowBytes * height;
				totalCount += 4 * byteCount;
				entry.getValue().setMyBitmap(null);
			}

		}
		totalCount = totalCount / 1024;
		Log.d(TAG, "图片个数：" + ListImgCache.size() + "  本次回收图片占用内存："
				+ totalCount + "KB");

		// Removes every key not in the protected list, including null-valued entries; protected
		// entries keep their data.
		ListImgCache.keySet().retainAll(listFileNames);
	}

	public static Bitmap convertViewToBitmap(View view) {
		// 测量视图尺寸
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// 按测量尺寸布局
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// 构建绘图缓存
		view.buildDrawingCache();
		// 返回位图
		return view.getDrawingCache();
	}

	/**
	 * Returns null for any URL that setImage has never registered.
	 */
	public static String getNetworkImage(String url) {
		if (listNetworkImg.get(url) != null) {
			return listNetworkImg.get(url).makeImageFileName(url,
					"jpg");
		}
		return null;
	}

	public static boolean saveBitmapToLocal(Bitmap bitmap, String path,
			Bitmap.CompressFormat format) {
		if (bitmap == null || path == null || path.equals("")) {
			return false;
		}
		FileOutputStream out = null;
		try {
			File f = new File(path);
			out = new FileOutputStream(f);
			bitmap.compress(format, 100, out);
			out.flush();
			System.out.println(path + " is saved!");
		} catch (FileNotFoundException e) {

			e.printStackTrace();
			return false;
		} catch (IOException e) {

			e.printStackTrace();
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return true;
	}

	/**
	 * 为view设置图片，使用缓存
	 * 
	 * @param activity
	 * @param view
	 * @param image
	 * @param width
	 * @param height
	 * @param isCall
	 */
	static void setAdImage(final Activity activity,
			final ImageView view, final NetworkImage image, final int width,
			final int height, boolean isCall) {

		Bitmap bm = null;

		if (image != null) {
			ZLAndroidImageManager manager = ZLAndroidImageManager.getInstance();
			ZLAndroidImageData data = null;

			if (image instanceof NetworkImage) {

				NetworkImage networkImage = image;

				if (networkImage.isSynchronized()) {
					// A cache hit skips decoding; a null result is stored too, but get returns
					// null for it, so the next call loads it again.
					data = ListImgCache.get(networkImage.getFileName());
					if (data == null) {
						data = manager.getImageData(networkImage);
						ListImgCache.put(networkImage.getFileName(), data);
					}
				} else {
					// 异步加载绘制图片
					final Runnable onCoverSync = new Runnable() {

						public void run() {

							activity.runOnUiThread(new Runnable() {

								public void run() {
									
									// Re-entry with isCall false so that, once the bitmap is set,
									// the adapter is notified.
									setAdImage(activity, view, image, width,
											height, false);
								}

							});
						}
					};

					NetworkImageHelp imageLoadingManager = NetworkImageHelp
							.Instance();

					// Starts a load with this callback if none is running for the URL. If a load
					// is already running, the callback is added only when the URL is not already
					// awaited, so repeated requests do not stack callbacks.
					if (!imageLoadingManager.isCoverLoading(networkImage.Url)) {

						imageLoadingManager
								.performCoverSynchronization(networkImage,
										onCoverSync);
						myAwaitedCovers.add(networkImage.Url);
					} else if (!myAwaitedCovers.contains(networkImage.Url)) {

						imageLoadingManager.addCoverSynchronizationRunnable(
								networkImage.Url, onCoverSync);
						myAwaitedCovers.add(networkImage.Url);
					}
				}
			} else {
				data = manager.getImageData(image);
			}

			if (data != null) {
				// Asks the data for a bitmap sized to the requested width and height.
				bm = data.getBitmap(width, height);
			}
		}

		if (bm != null) {
			view.setImageBitmap(bm);
			// Direct calls from setImage pass true and skip the notify; only the deferred callback
			// path refreshes the adapter.
			if (!isCall) {
				if (null != mCurAdapter) {
					mCurAdapter.notifyDataSetChanged();
				}
			}
		} else {
			if (ARSystem.SCREEN_WIDTH >= 320) {

			} else if (ARSystem.SCREEN_WIDTH >= 320
					&& ARSystem.SCREEN_WIDTH < 480) {

			}
		}
	}

	/**
	 * 为view创建图片，使用缓存，更新
	 * 
	 * @param activity
	 * @param view
	 * @param Url
	 * @param width
	 * @param height
	 */
	public static void setImage(final Activity activity,
			final ImageView view, String Url, final int width,
			final int height, boolean isReused) {

		NetworkImage image = listNetworkImg.get(Url);
		// A null or empty URL leaves image null, so setAdImage sets no bitmap.
		if (image == null && Url != null && !Url.equals("")) {
			image = new NetworkImage(Url, "jpg");
			listNetworkImg.put(Url, image);
		}
		if (isReused) {
			// Recorded on every call, so the same URL can appear more than once.
			addImageUrl(Url);
		}
		setAdImage(activity, view, image, width, height, true);
	}
}
