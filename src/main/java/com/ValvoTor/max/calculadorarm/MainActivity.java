/*
 * Builds the main screen: the toolbar becomes the action bar, and a ViewPager with three pages is
 * linked to a TabLayout. The pager's adapter makes the calculator, records and statistics
 * fragments on demand by position, and the tabs take their labels from TITLES through
 * getPageTitle.
 */
package com.ValvoTor.max.calculadorarm;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.ValvoTor.max.calculadorarm.fragments.CalculatorFragment;
import com.ValvoTor.max.calculadorarm.fragments.RecordsFragment;
import com.ValvoTor.max.calculadorarm.fragments.StatisticsFragment;

/**
 * Start of the app: a toolbar and three tabs, calculator, records and statistics.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Its order must match getItem's cases, since getCount and getPageTitle use the same positions
     * on this array; its length of three sets the page count.
     */
    private static final int[] TITLES = {R.string.tab_calculator, R.string.tab_records, R.string.tab_statistics};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Its id names the pages' tags: page 1 is "android:switcher:" + R.id.viewPager + ":1".
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 and 1 are matched; any other position, which with three pages can
                // only be 2, gets the statistics page.
                switch (position) {
                    case 0:
                        return new CalculatorFragment();
                    case 1:
                        return new RecordsFragment();
                    default:
                        return new StatisticsFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
