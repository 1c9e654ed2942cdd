/*
 * Static helpers for a view's bounds on screen and for converting dp to pixels.
 */
package com.calrevex.one.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

public class ViewUtils {

	public static Rect getScreenRect(View view) {
		try {
			int[] coordinates = new int[2];
			view.getLocationOnScreen(coordinates);
			Rect rect = new Rect();
			rect.left = coordinates[0];
			rect.top = coordinates[1];
			rect.right = rect.left + view.getWidth();
			rect.bottom = rect.top + view.getHeight();
			return rect;
		} catch(NullPointerException e) {
			return null;
		}
	}


public static int dpToPx(Context context, int dp) {
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    // Example: 10 dp at 240 dpi gives 10 × 1.5 = 15 px; the cast drops any fraction.
    int px = (int)(dp * (displayMetrics.densityDpi / 160f));       
    return px;
}
}
