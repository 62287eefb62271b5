/*
 * Adapts a list of id/name pairs for a Spinner, showing each pair's name in
 * spinner_title_item_layout and reporting its key as the item id.
 */
package com.quaterio.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaterio.shop.R;
import com.quaterio.util.KeyValue;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {

    private Context context;
    
    /**
     * The list is kept by reference and read on each call, so its size and order define the
     * spinner's entries.
     */
    protected List<KeyValue<Long, String>> keyValues;
    
    public SpinnerAdapter(Context context, List<KeyValue<Long, String>> keyValues) {
        this.context=context;
        this.keyValues=keyValues;
    }

    @Override
    public int getCount() {
        return keyValues.size();
    }

    @Override
    public Object getItem(int position) {
        return keyValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the pair's key instead of the position, so a selection listener receives the
        // entity id directly; MeFm matches it against shop ids.
        return keyValues.get(position).getKey();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout is inflated only for a new view, and a recycled view just gets its label
            // text replaced.
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_title_item_layout, null);
        }
        TextView label = (TextView)convertView.findViewById(R.id.spinner_item_label);
        label.setText(keyValues.get(position).getValue());
        return convertView;
    }
}
