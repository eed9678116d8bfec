/*
 * Hosts the initial profile setup screen. onCreate inflates the layout and, on first creation
 * only, puts a UserNameFragment with empty arguments into content_frame. onAttachFragment records
 * every framework Fragment attached to this activity as a weak reference. getActiveFragments
 * returns the ones still alive, in attach order. The back-stack listener built by getListener
 * indexes into that list by back-stack count.
 */
package io.boltt.coin.app.initialsetup;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import io.boltt.coin.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserProfile extends AppCompatActivity {
        Context context;
        /**
         * Weak references let detached fragments be garbage collected. The list itself is never
         * pruned, so cleared references stay in it and getActiveFragments skips them.
         */
        List<WeakReference<Fragment>> fragList = new ArrayList<WeakReference<Fragment>>();
        Intent intent;

        /**
         * Builds a new listener on each call. It reacts only once it is registered with a
         * FragmentManager through addOnBackStackChangedListener.
         */
        private FragmentManager.OnBackStackChangedListener getListener() {
                FragmentManager.OnBackStackChangedListener result = new FragmentManager.OnBackStackChangedListener() {
                        public void onBackStackChanged() {
                                FragmentManager manager = getFragmentManager();

                                Fragment currFrag;
                                int fragSize = 0;
                                if (manager != null) {

                                        fragSize = manager.getBackStackEntryCount();

                                        if (fragSize > 0) {

                                                        if (getActiveFragments().get(fragSize) != null)
                                                                if (getActiveFragments().get(fragSize).getClass().getName().toString().equals("com.android.boltt.initialsetup.LifeLog")){
                                                                        Log.e("Yes inside back click","Check it");
                                                                }

                                        } else if (fragSize == 0) {

                                                currFrag = getActiveFragments().get(fragSize);
                                        }


                                }
                        }
                };

                return result;
        }

        /**
         * Builds a fresh list on each call, so indexes shift once an earlier fragment has been
         * collected. For example, with three recorded fragments and the first one collected, index
         * 0 refers to the second.
         */
        public List<Fragment> getActiveFragments() {
                ArrayList<Fragment> ret = new ArrayList<Fragment>();
                for (WeakReference<Fragment> ref : fragList) {
                        Fragment f = ref.get();
                        if (f != null) {
                                ret.add(f);
                        }
                }
                return ret;
        }

        @Override
        public void onAttachFragment(Fragment fragment) {
                super.onAttachFragment(fragment);
                fragList.add(new WeakReference<Fragment>(fragment));
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.initial_user_profile_main);
                context = this;
                // On first creation a new UserNameFragment is placed in content_frame; on
                // recreation the fragment restored into content_frame is kept.
                if (savedInstanceState != null) return;
                // The empty Bundle gives UserNameFragment non-null arguments. replace removes
                // whatever is in content_frame, and no back-stack entry is added.
                android.app.Fragment mFragment = new UserNameFragment();
                FragmentManager mFragmentManager = getFragmentManager();

                android.app.FragmentTransaction mFragmentTransaction = mFragmentManager
                    .beginTransaction();

                Bundle bundle = new Bundle();
                mFragment.setArguments(bundle);
                mFragmentTransaction.replace(R.id.content_frame, mFragment);
                mFragmentTransaction.commit();
        }
}
