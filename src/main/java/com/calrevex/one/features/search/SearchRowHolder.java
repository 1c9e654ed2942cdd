/*
 * Holds a row's avatar and two text views, so SearchListAdapter looks them up only once per
 * inflated row.
 */
package com.calrevex.one.features.search;

import android.widget.ImageView;
import android.widget.TextView;

class SearchRowHolder {
	ImageView avatar;
	TextView firstRow;
	TextView secondRow;
}
