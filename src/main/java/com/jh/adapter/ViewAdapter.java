/*
 * Feeds a grid with six fixed drawable resources in array order. getCount, getItem and getView all
 * read the same array, so a position maps to one resource id. getView inflates a cell only when no
 * recycled view is given, then sets that position's image.
 */
package com.jh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jh.pintu.R;

/**
 * Adapter of the image grid: one cell a puzzle image, in the order of getImages().
 */
public class ViewAdapter extends BaseAdapter {

	private Context context;
	private int[] images = { R.drawable.icon1, R.drawable.icon2, R.drawable.icon3,
			R.drawable.icon4, R.drawable.icon5, R.drawable.icon6 };

	public ViewAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns the field itself, not a copy, so writing into the array changes what the grid shows.
	 */
	public int[] getImages() {
		return images;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent without attaching applies its layout parameters and leaves adding
			// the view to the grid.
			convertView = LayoutInflater.from(context).inflate(R.layout.view_adapter_list, parent, false);
		}
		ImageView imageView = convertView.findViewById(R.id.ib);
		imageView.setImageResource(images[position]);
		return convertView;
	}
}
