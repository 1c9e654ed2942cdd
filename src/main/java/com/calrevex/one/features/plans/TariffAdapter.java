/*
 * Feeds tariff names to the plan info list, one text row per entry, and recycles rows through
 * TariffViewHolder tags.
 */
package com.calrevex.one.features.plans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrevex.one.R;

import java.util.List;

public class TariffAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List tariffs;
	private Context context;

	public TariffAdapter(Context context, List tariffs) {
		this.context = context;
		this.tariffs = tariffs;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return tariffs.size();
	}

	@Override
	public Object getItem(int position) {
		return tariffs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TariffViewHolder holder;
		// Inflates a row and caches its title view once; recycled rows read the cached view back
		// from the tag.
		if (convertView == null) {
			holder = new TariffViewHolder(this);
			convertView = mInflater.inflate(R.layout.plan_info_list_row, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.plan_info_entry_title);
			convertView.setTag(holder);
		} else
			holder = (TariffViewHolder) convertView.getTag();

		// Each item must be a CharSequence, such as the strings parseTariffs collects; any other
		// type fails this cast.
		CharSequence text = (CharSequence) tariffs.get(position);
		holder.titleView.setText(text);

		return convertView;
	}
}
