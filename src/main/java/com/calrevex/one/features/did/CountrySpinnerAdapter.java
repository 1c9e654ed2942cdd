/*
 * Lists country prefixes in a spinner, sorted by resolved country name, and shows each one as a
 * name and a flag read from assets. The constructor copies the offers into a TreeMap ordered by
 * CountryNameComparator, then copies its keys into names, which getCount, getItem and both view
 * methods index. Closed and dropdown rows use different layouts but share bindView.
 */
package com.calrevex.one.features.did;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.util.CountryCodeLookup;
import com.voipswitch.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.TreeMap;

public class CountrySpinnerAdapter implements SpinnerAdapter {
    protected Context context;
    protected String[] names;
    protected TreeMap countries;

    public CountrySpinnerAdapter(Context ct, TreeMap offers) {
        this.context = ct;
        // The resolver must exist before putAll, because the comparator calls
        // resolver.findCountryName on every insertion.
        resolver = new CountryCodeLookup(ct);
        initCountries();
        countries.putAll(offers);
        // The keys are copied once here, so later changes to countries through getCountries do not
        // reach names or getCount.
        names = new String[countries.size()];
        countries.keySet().toArray(this.names);
    }

    // keys are country prefixes, ordered by their resolved country name
    private void initCountries() {
        countries = new TreeMap(new CountryNameComparator(this));
    }

    public TreeMap getCountries() {
        return countries;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
    }

    @Override
    public int getCount() {
        return this.names == null ? 0 : this.names.length;
    }

    @Override
    public Object getItem(int i) {
        return this.names[i];
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return createView(i, view, viewGroup);
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is rebound in place; only a new row is inflated from the dropdown layout.
        if (view == null) {
            LayoutInflater li = LayoutInflater.from(context);
            view = li.inflate(R.layout.did_spiner_droped, null);
        }
        bindView(i, view);
        return view;
    }

    protected View createView(int position, View cView, ViewGroup parent) {
        if (cView == null) {
            LayoutInflater li = LayoutInflater.from(context);
            cView = li.inflate(R.layout.did_spiner_closed, null);
        }
        bindView(position, cView);
        return cView;
    }

    private void bindView(int pos, View v) {
        String prefix = (String) getItem(pos);
        String cName = "";

        // A null prefix leaves the text empty and skips the flag load, so a reused view keeps its
        // old image.
        if(prefix != null) {
            cName = resolver.findCountryName(prefix);

            loadFlag(v, prefix);
        }

        TextView tw = (TextView) v.findViewById(R.id.did_spiner_text);
        tw.setText(cName);
    }

    private String flagPath(String prefix) {
        // For prefix "ab" this gives "flags/ab.png", a path relative to the assets root.
        return String.format("flags/%s.png", prefix);
    }

    protected void loadFlag(View v, String originalPrefix) {
        boolean icFound = false;
        String prefix = originalPrefix;
        ImageView img = (ImageView) v.findViewById(R.id.flag);

        img.setVisibility(View.VISIBLE);

        try {
            if(prefix != null) {
                prefix = prefix.toLowerCase();
                img.setImageBitmap(loadBitmap(flagPath(prefix)));
                icFound = true;
                // Returning here skips the clearing below; a decode that yields null still counts
                // as found.
                return;
            }
        } catch (Throwable e) {
            Logger.d(String.format("RegistrationActivity error loading flag for prefix:%s e:%s", prefix, e));
        }

        // Reached only after a failure or a null prefix, so a stale flag from a reused view is
        // removed.
        if(!icFound) {
            img.setImageBitmap(null);
        }
    }

    private Bitmap loadBitmap(String path) throws IOException {
        AssetManager assets = context.getAssets();
        InputStream in = null;

        try {
            in = assets.open(path);
            return BitmapFactory.decodeStream(in);
        }
        finally {
            try {
                // If assets.open threw, in is still null; the NullPointerException raised here is
                // swallowed, so the original exception propagates.
                in.close();
            } catch (Exception e) {
            }
        }
    }

    CountryCodeLookup resolver;
}
