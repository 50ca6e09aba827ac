/*
 * Hosts tab fragments in a ViewPager linked to a TabLayout and hands the options menu to the
 * fragment on the current page. Either onCreate or the subclass calls setupTabs, which sets the
 * content view first and then binds the adapter, the page listener and the tabs. Each page change
 * rebuilds the menu, so onCreateOptionsMenu asks the newly selected fragment for its items.
 */
package com.oblemex.gw.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.oblemex.gw.main.BaseActivity;

public abstract class BaseTabActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    protected abstract TabLayout getTabLayout();
    protected abstract ViewPager getViewPager();
    /**
     * When false, onCreate skips binding and the subclass has to call setupTabs itself.
     */
    protected abstract boolean isTabSetupOnCreate();
    /**
     * Called again by bindViewPager and by both menu callbacks, which index the result by pager
     * position, so the order must match the pages the adapter was given.
     */
    protected abstract TabFragment[] getTabFragments();
    protected abstract void setupContentView();

    private void bindViewPager() {
        ViewPager viewPager = getViewPager();
        TabLayout tabLayout = getTabLayout();
        TabFragment[] fragments = getTabFragments();

        // Keeps up to five pages on each side of the current one alive, so their fragments are not
        // torn down when swiped away.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
    }

    public void setupTabs() {
        // setupContentView runs before the pager and tabs are bound.
        setupContentView();
        bindViewPager();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Makes the system call onCreateOptionsMenu again, so the menu follows the page just
        // selected.
        invalidateOptionsMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isTabSetupOnCreate()) {
            setupTabs();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        TabFragment[] fragments = getTabFragments();
        TabFragment fragment = fragments[this.getViewPager().getCurrentItem()];
        fragment.onCreateOptionsMenu(menu, getMenuInflater());
        // Returns true so the menu is shown even when the fragment added no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        TabFragment[] fragments = getTabFragments();
        TabFragment fragment = fragments[this.getViewPager().getCurrentItem()];
        // The fragment's answer is passed on unchanged, so items it does not handle are reported
        // as unhandled.
        return fragment.onOptionsItemSelected(item);
    }

    /**
     * Page count, titles and fragments all come straight from the given array, with the position
     * used as the index.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {
        private TabFragment[] fragments;

        public TabPagerAdapter(FragmentManager fm, TabFragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return this.fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.fragments[position].getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments[position];
        }
    }
}
