/*
 * Wallet transaction history screen with five swipeable tabs, each a TransactionHistoryFragment
 * built with a type number from 1 to 5. onCreate installs the pager adapter and creates the five
 * fragments into fields that the adapter hands out by position. It also links the TabLayout and
 * ViewPager in both directions, so swiping and tapping stay in step. onResume reports the screen
 * to Firebase Analytics each time it becomes visible.
 */
package io.boltt.coin.app.wallet.transactionhistory;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.boltt.coin.app.R;
import io.boltt.coin.app.second.support.Support;

public class TransactionHistoryActivity extends AppCompatActivity {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private TransactionHistoryFragment transactionHistoryFragmentAll;
    private TransactionHistoryFragment transactionHistoryFragmentTransfer;
    private TransactionHistoryFragment transactionHistoryFragmentEarned;
    private TransactionHistoryFragment transactionHistoryFragmentAdded;
    private TransactionHistoryFragment transactionHistoryFragmentCrypto;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);

        Support.setStatusBarColor(R.color.white, getWindow(), getResources());

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // A limit of 5 covers the other four pages on either side, so no tab's fragment view is
        // destroyed while swiping.
        mViewPager.setOffscreenPageLimit(5);

        FloatingActionButton fab = findViewById(R.id.fab);
        // The button only shows a placeholder Snackbar message.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar snackbar = Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG);
                snackbar.setAction("Action", null);
                snackbar.show();
            }
        });

        // Pager position p maps to type p + 1, e.g. the tab at position 4 gets 5. getItem reads
        // these fields, so they have to be assigned before the pager asks for its pages.
        transactionHistoryFragmentAll = TransactionHistoryFragment.newInstance("Hello", 1);
        transactionHistoryFragmentTransfer = TransactionHistoryFragment.newInstance("Hello", 2);
        transactionHistoryFragmentEarned = TransactionHistoryFragment.newInstance("Hello", 3);
        transactionHistoryFragmentAdded = TransactionHistoryFragment.newInstance("Hello", 4);
        transactionHistoryFragmentCrypto = TransactionHistoryFragment.newInstance("Hello", 5);

        TabLayout tabLayout = findViewById(R.id.tabs);
        // Two listeners are needed: the first moves the tab indicator when a page is swiped, and
        // the second switches pages when a tab is tapped.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        ImageView iv_btn_back = findViewById(R.id.iv_btn_back);
        iv_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_transaction_history, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no action; other items go to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only for positions with no fragment already in the
         * FragmentManager. After the activity is recreated, the restored fragments are shown
         * rather than these fields.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:
                    return transactionHistoryFragmentAll;
                case 1:
                    return transactionHistoryFragmentTransfer;
                case 2:
                    return transactionHistoryFragmentEarned;
                case 3:
                    return transactionHistoryFragmentAdded;
                case 4:
                    return transactionHistoryFragmentCrypto;
            }

            // Positions outside 0 to 4 have no page; getCount keeps the pager from asking for
            // them.
            return null;
        }

        /**
         * Must match the number of cases in getItem.
         */
        @Override
        public int getCount() {
            // Show 5 total pages.
            return 5;
        }
    }

    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() {
        }

        /**
         * The section number is stored in the arguments bundle, so it survives when the system
         * recreates the fragment.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View rootView = inflater.inflate(R.layout.fragment_transaction_history, container, false);
            Log.d("Section", ARG_SECTION_NUMBER);
            return rootView;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a detail screen logs another view event.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Wallet Transaction History", null);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Wallet Transaction History");
        mFirebaseAnalytics.logEvent("wallet_transaction_history_screen_view", bundle);
    }
}
