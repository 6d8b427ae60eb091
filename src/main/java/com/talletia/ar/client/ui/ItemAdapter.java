/*
 * Backs a list or grid with parallel arrays of names and bitmaps. For each position it inflates
 * the item layout and fills in that position's image and label. The label gets a fixed colour and
 * size.
 */
package com.talletia.ar.client.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.estate360.R;

class ItemAdapter extends BaseAdapter {
	final VRSceneActivity activity;
	// 填充数据的数组
	private String[] names;
	private Bitmap[] bitmaps;

	// 构造器
	public ItemAdapter(VRSceneActivity activity, String[] names,
			Bitmap[] bitmaps) {
		super();
		this.activity = activity;
		this.names = names;
		this.bitmaps = bitmaps;
	}

	// 返回列表项的数目
	@Override
	public int getCount() {
		// The count comes from names alone, so bitmaps needs at least as many entries or getView
		// throws ArrayIndexOutOfBoundsException.
		return names.length;
	}

	// 返回每一项
	@Override
	public Object getItem(int position) {
		// Returns the boxed position itself, not the name or the bitmap at that position.
		return position;
	}

	// 返回列表项的id
	@Override
	public long getItemId(int position) {
		return position;
	}

	// 返回每一项的视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 将布局文件转换为View对象，为了得到view中的组件
		View view = activity.getLayoutInflater().inflate(R.layout.item, null);
		// 设置图片
		((ImageView) view.findViewById(R.id.ItemImage))
				.setImageBitmap(bitmaps[position]);
		// 设置文字
		TextView textView = (TextView) view.findViewById(R.id.ItemText);
		textView.setText(names[position]);
		// 设置文字字体颜色
		textView.setTextColor(0xFF228FBD);
		// 设置文字字体大小
		textView.setTextSize(20);
		// Each call inflates a new view; convertView is not reused.
		return view;
	}
}
