package com.fendarex.instasquare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Curve list adapter: one curve_filter_row per filter, each with a thumbnail of the image and the
 * filter's title; the selected row is drawn on a coloured background.
 */
public class MyAdapter2 extends BaseAdapter {
	List<FilterEffect> filters;
	Context context;
	/**
	 * A small copy of the image, made once and shared by every row.
	 */
	Bitmap thumbnail;
	/**
	 * Position of the highlighted row; the first row is highlighted until setSelectFilter is
	 * called.
	 */
	private int selectFilter = 0;

	public MyAdapter2(Context context, List<FilterEffect> filters, Bitmap bitmap) {
		this.context = context;
		this.filters = filters;
		// 120 px wide with the height kept in proportion, rounded down: a 4000x3000 image gives
		// 120x90.
		this.thumbnail = Bitmap.createScaledBitmap(bitmap, 120, 120 * bitmap.getHeight() / bitmap.getWidth(), true);
	}

	@Override
	public int getCount() {
		return filters.size();
	}

	@Override
	public Object getItem(int position) {
		return filters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getSelectFilter() {
		return selectFilter;
	}

	/**
	 * Marks the row at position and redraws the list so the mark moves there.
	 */
	public void setSelectFilter(int position) {
		this.selectFilter = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		EffectHolder holder;

		// A recycled row already carries its holder as its tag, so the child views are looked up
		// only when a row is inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.curve_filter_row, parent, false);
			holder = new EffectHolder();
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.curve_thumbnail);
			holder.title = (TextView) convertView.findViewById(R.id.curve_title);
			convertView.setTag(holder);

		} else {

			holder = (EffectHolder) convertView.getTag();
		}

		holder.thumbnail.setImageBitmap(thumbnail);
		holder.title.setText(filters.get(position).getTitle());
		// Every bind sets the background, because a recycled view may still carry the highlight of
		// another position.
		convertView.setBackgroundColor(position == selectFilter ? Color.rgb(255, 152, 0) : Color.TRANSPARENT);

		return convertView;

	}

	class EffectHolder {
		ImageView thumbnail;
		TextView title;
	}
}
