/*
 * Gallery adapter that reports no items.
 */
package com.talletia.estate360;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The gallery's adapter until the pictures come: it holds none.
 */
class ImageGalleryAdapter extends BaseAdapter
{
	final ImagesBrowserActivity activity;

	ImageGalleryAdapter(ImagesBrowserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public int getCount()
	{
		// With a count of zero, an AdapterView has no position to ask for, so getView is not
		// called.
		return 0;
	}

	@Override
	public Object getItem(int position)
	{
		// The position itself stands for both the item and its id.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return null;
	}
}
