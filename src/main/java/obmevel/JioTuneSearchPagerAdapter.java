/*
 * Supplies the pages of a ViewPager, each a new LoginPagerFragment configured from the values
 * passed to the constructor. When jioTuneTask is null a page gets only its index and layout flag.
 * Otherwise it also gets the task as its page type, the query as its title and the phone number as
 * its subtitle. The page count is set by the caller, and titles come from a fixed array.
 */
package obmevel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class JioTuneSearchPagerAdapter extends FragmentPagerAdapter {

    /**
     * Overwritten by the constructor, so 3 only holds until then.
     */
    public int pageCount = 3;
    /**
     * Titles are picked with position modulo 4, so positions past the end wrap around; position 5
     * gets index 1, "This".
     */
    public static final String[] pageTitles = new String[]{"Sam", "This", "is", "Good"}; //irrelevant
    public boolean singleSong = false;
    public UpgradeReason jioTuneTask = null;
    public LoginPagerFragment currentFragment;

    /**
     * Tells a page which kind of prompt it shows; label holds the lowercase text form of each
     * constant.
     */
    public enum UpgradeReason {
        THRESHOLD("threshold"),
        GENERIC("generic"),
        FEATURE("feature"),
        PRO_FEATURE("pro_feature");


        public final String label;

        UpgradeReason(String s) {
            label = s;
        }
    }

    public String query = null, mPhoneNumber = null;

    public JioTuneSearchPagerAdapter(FragmentManager fm, boolean singleSong, UpgradeReason jioTuneTask, int pageCount, String query, String phoneNumber, boolean allowPaging) {
        super(fm);
        this.singleSong = singleSong;
        this.pageCount = pageCount;
        this.query = query;
        this.mPhoneNumber = phoneNumber;
        this.jioTuneTask = jioTuneTask;
        this.allowPaging = allowPaging;
    }

    /**
     * Field initializers run before the constructor body, so the constructor's allowPaging
     * argument always replaces this default.
     */
    public boolean allowPaging = true;

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Both branches set the index and the back-layout flag; only a non-null task adds the page
        // type, title and subtitle.
        if(jioTuneTask == null) {
            LoginPagerFragment pagerFragment = new LoginPagerFragment();
            pagerFragment.pageIndex = position;
            pagerFragment.useBackLayout = singleSong;
            fragment = pagerFragment;
        } else {
            LoginPagerFragment pagerFragment = new LoginPagerFragment();
            pagerFragment.pageIndex = position;
            pagerFragment.useBackLayout = singleSong;
            pagerFragment.pageType = jioTuneTask;
            pagerFragment.title = query;
            pagerFragment.subtitle = mPhoneNumber;
            fragment = pagerFragment;
        }
        // Records the most recently created page. FragmentPagerAdapter calls getItem only when it
        // needs a new fragment, so this is not necessarily the page on screen.
        currentFragment = (LoginPagerFragment) fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        // Comes straight from the constructor argument, with no check against the length of
        // pageTitles.
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position % pageTitles.length];
    }

}
