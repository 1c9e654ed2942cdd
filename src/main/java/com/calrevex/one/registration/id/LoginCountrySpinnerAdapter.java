/*
 * Country spinner adapter for the login form that changes only the closed spinner view. It shows
 * just the country name taken from the entry's description, plus the flag, and applies a label
 * color when one is set.
 */
package com.calrevex.one.registration.id;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.registration.CountrySpinnerAdapter;

public class LoginCountrySpinnerAdapter extends CountrySpinnerAdapter {
    /**
     * -2 stands for "no color set": only values above -2 are applied, so otherwise the layout's
     * own text color stays.
     */
    private int selectedColor = -2;

    public LoginCountrySpinnerAdapter(final Context context) {
        super(context);
    }

    @Override
    protected View getClosedView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when one is given and inflates the label layout only when there
        // is none.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.registration_spinner_item_closed_label, null);
        }
        String countryDescription = countryNames[position];
        TextView spinnerLabel = (TextView) convertView.findViewById(R.id.label);

        spinnerLabel.setText(extractCountryName(countryDescription));
        if (selectedColor > -2) {
            spinnerLabel.setTextColor(selectedColor);
        }

        bindFlag(convertView, countryDescription);

        return convertView;
    }
}
