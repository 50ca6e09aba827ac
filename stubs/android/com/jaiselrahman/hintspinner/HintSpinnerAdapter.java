/*
 * Stand-in for the HintSpinner library's adapter (no registry reachable here serves it), written
 * from the app's callers: row 0 shows the hint, row i + 1 shows item i by getLabelFor.
 */
package com.jaiselrahman.hintspinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class HintSpinnerAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> objects;
    private final String hint;

    public HintSpinnerAdapter(Context context, List<T> objects, String hint) {
        this.context = context;
        this.objects = objects;
        this.hint = hint;
    }

    public String getLabelFor(T item) {
        return item.toString();
    }

    @Override
    public int getCount() {
        return objects.size() + 1;
    }

    @Override
    public T getItem(int position) {
        return position == 0 ? null : objects.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return position > 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View label(int position, View convertView, ViewGroup parent, int layout) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false));
        view.setText(position == 0 ? hint : getLabelFor(getItem(position)));
        view.setEnabled(position > 0);
        return view;
    }
}
