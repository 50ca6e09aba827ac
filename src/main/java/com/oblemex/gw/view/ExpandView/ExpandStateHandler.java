/*
 * Handles state changes from the panels of a SingleExpandListView. When a different panel changes,
 * it first collapses the one that was expanded, then records the new expandedIndex and tells the
 * owner's item listener. Panels tagged 8192, built from the adapter, get the owner's single shared
 * detail view on expand and lose it on collapse. Other panels are expanded or collapsed directly.
 */
package com.oblemex.gw.view.ExpandView;

class ExpandStateHandler implements ExpandView.OnStateChangeListener {
    final SingleExpandListView owner;

    ExpandStateHandler(SingleExpandListView singleExpandListView) {
        owner = singleExpandListView;
    }

    @Override
    public void onStateChanged(ExpandView expandView, boolean isExpanded) {

        int panelIndex = owner.indexOfChild(expandView);
        // getChildAt gives null for -1, so this is null when nothing is expanded; it is used only
        // after the check below rules -1 out.
        ExpandView lastExpandView = (ExpandView) owner.getChildAt(owner.expandedIndex);

        if (owner.expandedIndex != -1 && owner.expandedIndex != panelIndex) {
            // collapse() calls back into this handler with false. For an adapter panel that
            // removes the shared detail view and sets expandedIndex to -1, which frees the view to
            // be added to this panel below.
            lastExpandView.collapse();

            // collapse() has reported it through this handler already, unless it had no content.
            if (owner.itemListener != null && owner.expandedIndex != -1)
                owner.itemListener.onItemCollapsed(owner.expandedIndex);
        }

        // items built from the adapter share one detail view
        if (((Integer) expandView.getTag()).intValue() == 8192) {
            if (isExpanded) {
                if (owner.adapter != null)
                    owner.adapter.bindDetailView(owner.detailView, panelIndex);

                expandView.setContentView(owner.detailView);
                owner.expandedIndex = panelIndex;

                if (owner.itemListener != null)
                    owner.itemListener.onItemExpanded(panelIndex);
            } else {
                // Removing the detail view lets the next panel to expand take it, since a view can
                // have only one parent.
                expandView.setContentView(null);
                owner.expandedIndex = -1;
                if (owner.itemListener != null)
                    owner.itemListener.onItemCollapsed(panelIndex);
            }
        } else {
            if (isExpanded) {
                expandView.expand();
                owner.expandedIndex = panelIndex;

                if (owner.itemListener != null)
                    owner.itemListener.onItemExpanded(panelIndex);
            } else {
                expandView.collapse();

                if (owner.itemListener != null)
                    owner.itemListener.onItemCollapsed(panelIndex);

                owner.expandedIndex = -1;
            }
        }
    }
}
