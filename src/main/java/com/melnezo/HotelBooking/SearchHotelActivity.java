/*
 * Hosts the hotel search as two swipeable tabs, Domestic and International, each backed by a
 * fragment. It implements both fragments' Communicator interfaces so their onAttach casts succeed.
 * It links the pager to a TabLayout, adds white dividers between tabs, and plays slide animations
 * when the screen closes through the up button or back.
 */
package com.melnezo.HotelBooking;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melnezo.R;
import com.melnezo.util.BaseActivity;

public class SearchHotelActivity extends BaseActivity implements SearchDomesticFragment.Communicator, SearchInternationalFragment.Communicator{

    private ViewPager viewPager;
    private Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_search_activity);
        // Plays the custom enter and exit animations as this screen opens.
        overridePendingTransition(R.anim.enter, R.anim.exit);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Hotel Search");

        context = this;

        // The same "Details" file that SearchDomesticFragment writes its search fields into.
        sharedPreferences = getApplication().getSharedPreferences("Details",Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        viewPager = (ViewPager) findViewById(R.id.pager);
        // A state-saving pager adapter, so fragments for pages off screen can be destroyed and
        // have their state restored later.
        viewPager.setAdapter(new MyViewPagerAdapterHotel(getSupportFragmentManager()));

        // Give the TabLayout the ViewPager
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);


        // the first child of the TabLayout holds the tabs
        View root = tabLayout.getChildAt(0);

        // check if it is a LinearLayout
        if (root instanceof LinearLayout)
        {
            // cast it to LinearLayout object
            LinearLayout linearLayout = (LinearLayout) root;

            // set the dividers to be in middle
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

            // change the dividers drawable to a custom one
            GradientDrawable drawable = new GradientDrawable();
            // The divider is filled with the app's white colour.
            drawable.setColor(getResources().getColor(R.color.whitecolour));
            // Gives the divider a size of 5 by 2 pixels; the padding below insets it 10 pixels at
            // each end.
            drawable.setSize(5, 2);
            linearLayout.setDividerPadding(10);
            linearLayout.setDividerDrawable(drawable);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen directly instead of going to a parent activity, then plays a slide-out
        // animation.
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same slide animation after the default back handling.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    class MyViewPagerAdapterHotel extends FragmentStatePagerAdapter {
        public MyViewPagerAdapterHotel(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {

            // Index 0 is the domestic form and 1 the international form. Other indexes return
            // null, but the pager never asks for them because getCount is 2.
            switch (index) {
                case 0:
                    return new SearchDomesticFragment();
                case 1:
                    return new SearchInternationalFragment();
            }

            return null;
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles become the tab labels through setupWithViewPager.
            if (position == 0)
                return "Domestic";
            else if (position == 1)
                return "International";

            return null;
        }
    }
}
