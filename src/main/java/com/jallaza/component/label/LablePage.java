/*
 * Inflates a tab strip above a pager and collects titles and fragments in two parallel lists.
 * create() gives these lists to a FragmentPagerAdapter and links the tabs to the pager. The
 * adapter reads the two lists directly, and nothing here notifies it of pages added later, so add
 * all pages before create. setTitle updates both the stored title and any tab already built.
 */
package com.jallaza.component.label;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jallaza.lib_uicomponent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs over a pager of fragments: add the pages with addPage, then create() them. Pages keep
 * their addPage order, which is the index getFragment, setTitle and the selection listener use.
 */
public class LablePage extends LinearLayout {

    private final TabLayout mTabLayout;
    private final ViewPager mViewPager;
    /**
     * This list runs parallel to mFragments: entry i is the title of fragment i, and addPage is
     * the only place where both lists grow.
     */
    private final List<String> mTitles = new ArrayList<>();
    private final List<Fragment> mFragments = new ArrayList<>();
    private OnSelectedChange mOnSelectedChange;

    /**
     * Told the index of the page that became selected.
     */
    public interface OnSelectedChange {
        void onSelected(Integer index);
    }

    public LablePage(Context context) {
        this(context, null);
    }

    public LablePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.lable_page, this);
        mTabLayout = findViewById(R.id.lable_page_tabs);
        mViewPager = findViewById(R.id.lable_page_pager);
    }

    public LablePage addPage(String title, Fragment fragment) {
        mTitles.add(title);
        mFragments.add(fragment);
        return this;
    }

    /**
     * How many pages stay alive at once: the selected one and count - 1 around it.
     */
    public LablePage setPage(int count) {
        // Example: a count of 3 gives a limit of 2, so up to two pages on each side of the
        // selected page stay attached. A count of 0 or 1 is raised to 1.
        mViewPager.setOffscreenPageLimit(Math.max(1, count - 1));
        return this;
    }

    public LablePage setOnSelectedChange(OnSelectedChange onSelectedChange) {
        mOnSelectedChange = onSelectedChange;
        return this;
    }

    public void create(FragmentManager manager) {
        // FragmentPagerAdapter calls getItem only when the manager does not yet hold a fragment
        // for that position.
        mViewPager.setAdapter(new FragmentPagerAdapter(manager) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mOnSelectedChange != null) {
                    mOnSelectedChange.onSelected(position);
                }
            }
        });
        // This runs after the adapter is set so the tabs take their texts from getPageTitle. It
        // also makes a tap on a tab move the pager.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    public Fragment getFragment(int index) {
        return mFragments.get(index);
    }

    public void setTitle(int index, String title) {
        mTitles.set(index, title);
        // The index must be an added page, or mTitles.set throws. getTabAt gives null before
        // create has built the tabs, and in that case the stored title is used when the tabs are
        // built.
        TabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab != null) {
            tab.setText(title);
        }
    }
}
