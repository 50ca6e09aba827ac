/*
 * Tab page fragment with a title for the pager that turns visibility hints into onTabShown and
 * onTabHidden calls, passing whether the view currently exists. onViewCreated marks the view as
 * loaded and replays the current hint, so a tab that was already visible before its view was built
 * still gets onTabShown(true). onDestroyView clears the flag.
 */
package com.oblemex.gw.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import app.common.util.PermissionUtils;

public class TabFragment extends Fragment {
    protected String title = "";

    private boolean loaded = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Also forwards permission results to the shared helper.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loaded = true;
        setUserVisibleHint(getUserVisibleHint());
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onTabShown(loaded);
        } else {
            onTabHidden(loaded);
        }
    }

    public void onTabShown(boolean isLoaded) {

    }
    public void onTabHidden(boolean isLoaded) {

    }
}
