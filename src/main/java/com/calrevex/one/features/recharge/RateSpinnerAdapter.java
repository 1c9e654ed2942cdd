/*
 * Narrows the inherited country list to the countries that have rates and shows each one as a
 * closed spinner entry. filterCountries scans the inherited countryNames and keeps each name whose
 * bracketed code is in the given set, storing it as a RateItem. getItem, getCode and getCount then
 * read that list by position. Until filterCountries runs, getCount reports zero, so the spinner
 * shows no entries.
 */
package com.calrevex.one.features.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.registration.CountrySpinnerAdapter;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RateSpinnerAdapter extends CountrySpinnerAdapter{
    
    /**
     * Null until filterCountries first runs; the positions in this list are the ones getItem and
     * getCode index into.
     */
    ArrayList items;

    public RateSpinnerAdapter(Context context) {
        super(context);

    }
   

    @Override
    protected View getClosedView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.registration_spinner_item_recharge, null);
        } 
        String label = (String) getItem(position);

        TextView textView = (TextView) convertView.findViewById(R.id.label);
        textView.setText(extractCountryName(label));
        bindFlag(convertView, label);
        Logger.info("Rate Spinner: " + textView.getText());

        return convertView;

    }

    @Override
    public Object getItem(int position) {
        if (items != null && !(items.size()<=0)) {
            RateItem item = (RateItem) items.get(position); 
            return item.label;
        } else {
            return super.getItem(position);
        }
    }
    
    /**
     * Returns the code at that position in the filtered list, or an empty string while no filtered
     * list is loaded, for example before filterCountries has run.
     */
    public String getCode(int position) {
        if (items != null && !(items.size()<=0)) {
            RateItem item = (RateItem) items.get(position);
            return item.code;
        }
        return "";
    }
    
    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }
    
    public void filterCountries(final Set list) {
        
        // Captures the letters inside the brackets: for "Poland (+48) [PL]", group 1 is "PL". A
        // name with no bracketed code never matches and is skipped.
        Pattern COUNTRY_PATTERN = Pattern.compile("\\w* \\(\\+\\w*\\) \\[([A-Z]*)\\]");
        
        items = new ArrayList(list.size());
        RateItem item;
        
        String countryName;
        for(int i = 0; i < countryNames.length; i++) {
            countryName = countryNames[i];
            String code;
            Matcher m = COUNTRY_PATTERN.matcher(countryName);
            // find() can match more than once in a single name, and it adds one RateItem for each
            // match whose code is in the set.
            while (m.find()) {
                code = m.group(1);
                if(!StringUtils.isEmpty(code) && list.contains(code)) {
                    item = new RateItem(this, countryName, code);
                    items.add(item);
                }
            }
        }
        // The capacity was sized to the whole set, which can exceed the number of matches, so
        // trimming releases the unused slots.
        items.trimToSize();

    }

}
