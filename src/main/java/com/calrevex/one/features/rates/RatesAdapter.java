package com.calrevex.one.features.rates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrevex.one.R;

import java.util.ArrayList;

/**
 * This class is a basic adapter class that
 * works as data feeder for a rates list(country or special
 * rates)
 */
public class RatesAdapter extends BaseAdapter{

    private ArrayList rates; //data list
    private LayoutInflater inflater;

    /**
     * Constructor taking context
     */
    public RatesAdapter(Context context){
        inflater = LayoutInflater.from(context);
    }

    /**
     * Simple method to set the list for
     * this adapter
     */
    public void setRates(ArrayList newRates){
        // Keeps the caller's list itself and does not notify observers, so the owner must refresh
        // the list view after setting rates.
        rates = newRates;
    }

    @Override
    public int getCount() {
        // A null list, as before setRates is first called, shows as zero rows.
        return rates != null ? rates.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return rates.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    /**
     * Method to get the view for single item
     */
    @Override
    public View getView(int pos, View recycled, ViewGroup parent) {
        // Inflates a new row on every call; the recycled view argument is not reused.
        View rowView = inflater.inflate(R.layout.rates_list_row, null);
        TextView country = (TextView) rowView.findViewById(R.id.rate_row_country);
        TextView rate = (TextView) rowView.findViewById(R.id.rate_row_rate);

        // Every item must be a RateEntry, or the cast throws ClassCastException here.
        country.setText(((RateEntry)rates.get(pos)).getCountry());
        rate.setText(((RateEntry)rates.get(pos)).getRate());

        return rowView;
    }
}
