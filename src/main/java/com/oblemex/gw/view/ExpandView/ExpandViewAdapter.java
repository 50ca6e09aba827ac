/*
 * Supplies a SingleExpandListView with an item count, titles and per-item binding, plus one shared
 * detail view rebound to whichever item expands.
 */
package com.oblemex.gw.view.ExpandView;

import android.view.LayoutInflater;
import android.view.View;

public interface ExpandViewAdapter {
    public View createDetailView(LayoutInflater inflater);

    public void bindDetailView(View v, int index);

    public void bindItemView(ExpandView expandView, int index);

    public String getTitle(int index);

    public int getCount();
}
