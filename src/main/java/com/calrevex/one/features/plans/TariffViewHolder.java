/*
 * Caches the title view of one tariff row so TariffAdapter can reuse it.
 */
package com.calrevex.one.features.plans;

import android.widget.TextView;

class TariffViewHolder {
	final TariffAdapter adapter;
	TextView titleView;

	TariffViewHolder(TariffAdapter adapter) {
		this.adapter = adapter;
	}
}
