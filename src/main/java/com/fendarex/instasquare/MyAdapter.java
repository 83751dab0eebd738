/*
 * Adapter that shows one text row per entry in the names list. Row views are reused through a
 * holder kept in each view's tag.
 */
package com.fendarex.instasquare;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class MyAdapter extends BaseAdapter {
	List<String> names;
	List<FilterEffect1> filterUris;
	CropActivity cropActivity;
	 private int selectFilter = 0;

	public MyAdapter(CropActivity cropActivity, List<String> names) {
		this.names = names;
		this.cropActivity = cropActivity;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		EffectHolder holder;
		
		// A row is inflated only when there is no recycled view, and its holder caches the
		// TextView lookup; a recycled view gets its holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(cropActivity).inflate(
					R.layout.second_filter_row, null);
			holder = new EffectHolder();
			holder.names = (TextView) convertView.findViewById(R.id.title1);
			convertView.setTag(holder);

		} else {

			holder = (EffectHolder) convertView.getTag();
		}

		// The text is set on every call because a recycled row still shows its previous name.
		holder.names.setText(names.get(position));
		
		return convertView;

	}

	class EffectHolder {
		TextView names;
	}
}
