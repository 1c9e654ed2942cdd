/*
 * Feeds the profile screen's country spinner from CountrySpinnerAdapter's data, changing only how
 * the closed spinner looks.
 */
package com.calrevex.one.features.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.registration.CountrySpinnerAdapter;

public class ProfileSpinnerAdapter extends CountrySpinnerAdapter {
   public ProfileSpinnerAdapter(Context context) {
      super(context);
   }

   /**
    * Recycles convertView when given one and otherwise inflates the profile item layout. The entry
    * at position supplies both the label, through extractCountryName, and the flag, so position
    * must lie within countryNames.
    */
   @Override
   protected View getClosedView(int position, View convertView,
                                 ViewGroup parent) {
      if (convertView == null) {
         LayoutInflater inflater = LayoutInflater.from(this.context);
         convertView = inflater.inflate(R.layout.registration_spinner_item_profile, null);
      }

      String country = this.countryNames[position];
      TextView label = (TextView) convertView.findViewById(R.id.label);
      label.setText(this.extractCountryName(country));
      this.bindFlag(convertView, country);
      return convertView;
   }
}
