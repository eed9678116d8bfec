/*
 * One page of a login swipe pager whose layout and text depend on useBackLayout, pageType and
 * pageIndex, plus optional title and subtitle overrides. These fields are set on the instance and
 * saved to and restored from the instance state bundle, so a recreated fragment builds the same
 * page. onCreateView uses the back layout set when useBackLayout is true, otherwise a set for the
 * page type, otherwise the plain set. It keeps the result in pageView, which getView returns.
 */
package obmevel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galsavik.media.androidsdk.R;

public final class LoginPagerFragment extends Fragment {
    /**
     * Holds the last inflated page; stays null when the chosen branch inflates nothing on first
     * creation.
     */
    public View pageView = null;
    
    public boolean useBackLayout = false;
    
    public String title = "";
    public String subtitle = "";

    /**
     * Values 0 to 2 select the first three pages; any other value falls to each switch's default
     * branch.
     */
    public int pageIndex;
    
    /**
     * When null, the type-specific branch is skipped and the plain page set is used.
     */
    public JioTuneSearchPagerAdapter.UpgradeReason pageType;

    public LoginPagerFragment() {
    }

    /**
     * Returns the stored page instead of the framework's view, so it is null before onCreateView
     * or when no layout was inflated.
     */
    @Override
    public View getView() {
        return pageView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only on recreation. Each read falls back to the current field value, while
        // pageType becomes null if its key is absent.
        if (savedInstanceState != null) {
            useBackLayout = savedInstanceState.getBoolean("useBackLayout", useBackLayout);
            title = savedInstanceState.getString("title", title);
            subtitle = savedInstanceState.getString("subtitle", subtitle);
            pageIndex = savedInstanceState.getInt("pageIndex", pageIndex);
            pageType = (JioTuneSearchPagerAdapter.UpgradeReason) savedInstanceState.getSerializable("pageType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // These keys must match the ones read back in onCreate.
        savedInstanceState.putBoolean("useBackLayout", useBackLayout);
        savedInstanceState.putString("title", title);
        savedInstanceState.putString("subtitle", subtitle);
        savedInstanceState.putInt("pageIndex", pageIndex);
        savedInstanceState.putSerializable("pageType", pageType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Back layouts ignore pageType, title and subtitle: indexes 0 to 2 map to back pages one
        // to three, and any other index to the fourth back layout.
        if(useBackLayout)
        {
            switch (pageIndex) {
                case 0:
                    pageView = inflater.inflate(R.layout.login_swipe_page_one_back, container, false);
                    break;
    
                case 1:
                    pageView = inflater.inflate(R.layout.login_swipe_page_two_back, container, false);
                    break;
    
                case 2:
                    pageView = inflater.inflate(R.layout.login_swipe_page_three_back, container, false);
                    break;
    
                default:
                    pageView = inflater.inflate(R.layout.login_swipe_four_back, container, false);
                    break;

            }
        }
        else if(pageType != null)
        {
            // pages are chosen by the reason's position in its enum
            switch (pageType.ordinal())
            {
                // Ordinal 3 gives four pages. Page one uses the title override or its own default
                // string, the others use fixed strings, and every page hides the subtitle view.
                case 3:
                {
                    switch (pageIndex) {
                        case 0:
                            pageView = inflater.inflate(R.layout.login_swipe_page_one, container, false);
                            TextView text = pageView.findViewById(R.id.textView1);
                            if(text != null)
                            {
                                // The default empty title keeps the string resource; any other
                                // title replaces it.
                                if(title.isEmpty())
                                    text.setText(R.string.login_pager_1_pro);
                                else
                                    text.setText(title);
                            }
                            TextView subtext = pageView.findViewById(R.id.thresholdsubtitle);
                            if(subtext != null)
                                subtext.setVisibility(View.GONE);
                            break;
            
                        case 1:
                            pageView = inflater.inflate(R.layout.login_swipe_page_two, container, false);
                            text = pageView.findViewById(R.id.textView1);
                            if(text != null)
                                text.setText(R.string.login_pager_2);
                            subtext = pageView.findViewById(R.id.thresholdsubtitle);
                            if(subtext != null)
                                subtext.setVisibility(View.GONE);
                            break;
            
                        case 2:
                            pageView = inflater.inflate(R.layout.login_swipe_page_three, container, false);
                            text = pageView.findViewById(R.id.textView1);
                            if(text != null)
                                text.setText(R.string.login_pager_3);
                            subtext = pageView.findViewById(R.id.thresholdsubtitle);
                            if(subtext != null)
                                subtext.setVisibility(View.GONE);
                            break;
            
                        default:
                            pageView = inflater.inflate(R.layout.login_swipe_page_four, container, false);
                            text = pageView.findViewById(R.id.textView1);
                            if(text != null)
                                text.setText(R.string.login_pager_4);
                            subtext = pageView.findViewById(R.id.thresholdsubtitle);
                            if(subtext != null)
                                subtext.setVisibility(View.GONE);
                            break;
                    }
                    break;    
                }
                // Ordinal 2 matches ordinal 3, except that page one's default text is a different
                // string resource.
                case 2:
                {
                    switch (pageIndex) {
                        case 0:
                            pageView = inflater.inflate(R.layout.login_swipe_page_one, container, false);
                            TextView text = pageView.findViewById(R.id.textView1);
                            // With no braces, the else binds to the inner if, so a null TextView
                            // skips both branches; the subtitle lookup below runs either way.
                            if(text != null)
                                if(title.isEmpty())
                                    text.setText(R.string.login_pager_1);
                                else
                                    text.setText(title);
                            TextView subtext = pageView.findViewById(R.id.thresholdsubtitle);
                            if(subtext != null)
                                subtext.setVisibility(View.GONE);
                                // This break is indented under the if but is not part of it, so
                                // case 0 always ends here.
                                break;
            
                        case 1:
                            pageView = inflater.inflate(R.layout.login_swipe_page_two, container, false);
                            text = pageView.findViewById(R.id.textView1);
                            if(text != null)
                                text.setText(R.string.login_pager_2);
                            subtext = pageView.findViewById(R.id.thresholdsubtitle);    
                            if(subtext != null)
                                subtext.setVisibility(View.GONE);
                            break;
            
                        case 2:
                            pageView = inflater.inflate(R.layout.login_swipe_page_three, container, false);
                            text = pageView.findViewById(R.id.textView1);
                            if(text != null)
                                text.setText(R.string.login_pager_3);
                            subtext = pageView.findViewById(R.id.thresholdsubtitle);
                            if(subtext != null)
                                subtext.setVisibility(View.GONE);
                            break;
            
                        default:
                            pageView = inflater.inflate(R.layout.login_swipe_page_four, container, false);
                            text = pageView.findViewById(R.id.textView1);
                            if(text != null)
                                text.setText(R.string.login_pager_4);
                            subtext = pageView.findViewById(R.id.thresholdsubtitle);
                            if(subtext != null)
                                subtext.setVisibility(View.GONE);
                            break;
                    }
                    break;
                }
                // Ordinal 0 customises only page one, applying the title and subtitle overrides
                // when they are non-empty and otherwise leaving the layout's text. Pages two and
                // three inflate with no changes.
                case 0:
                {
                    switch (pageIndex) {
                        case 0:
                            pageView = inflater.inflate(R.layout.login_swipe_page_one, container, false);
                            TextView text = pageView.findViewById(R.id.textView1);
                            if(text != null && !title.isEmpty())
                                text.setText(title);
                            TextView subtext = pageView.findViewById(R.id.thresholdsubtitle);
                            if(subtext != null && !subtitle.isEmpty())
                                subtext.setText(subtitle);
                            break;
            
                        case 1:
                            pageView = inflater.inflate(R.layout.login_swipe_page_two, container, false);
                            break;
            
                        case 2:
                            pageView = inflater.inflate(R.layout.login_swipe_page_three, container, false);
                            break;
            
                        // Indexes past 2 inflate nothing here, so pageView keeps any earlier view
                        // or stays null.
                        default:
                            break;
                    }
                    break;
                }
                // Ordinal 1 gives page one a default title and a default subtitle resource, each
                // replaced by a non-empty override. Later indexes behave as under ordinal 0.
                case 1:
                    switch (pageIndex) {
                        case 0:
                            pageView = inflater.inflate(R.layout.login_swipe_page_one, container, false);
                            TextView text = pageView.findViewById(R.id.textView1);
                            if(text != null) {
                                if(title.isEmpty())
                                    text.setText(R.string.login_pager_1_generic);
                                else
                                    text.setText(title);
                            }
                            TextView subtext = pageView.findViewById(R.id.thresholdsubtitle);
                            // The default subtitle is set first, so a non-empty override set next
                            // wins; an empty subtitle leaves the resource text.
                            if(subtext != null)
                                subtext.setText(R.string.login_pager_1_generic_sub);
                            if(subtext != null && !subtitle.isEmpty())
                                subtext.setText(subtitle);    
                            
                            break;
            
                        case 1:
                            pageView = inflater.inflate(R.layout.login_swipe_page_two, container, false);
                            break;
            
                        case 2:
                            pageView = inflater.inflate(R.layout.login_swipe_page_three, container, false);
                            break;
            
                        default:
                            break;
                    }
                    break;
            }
        }
        else
        {
            // With no page type, indexes 0 to 2 map to pages one to three and any other index to
            // page four, with no text changes.
            switch (pageIndex) {
                case 0:
                    pageView = inflater.inflate(R.layout.login_swipe_page_one, container, false);
                    break;
    
                case 1:
                    pageView = inflater.inflate(R.layout.login_swipe_page_two, container, false);
                    break;
    
                case 2:
                    pageView = inflater.inflate(R.layout.login_swipe_page_three, container, false);
                    break;
    
                default:
                    pageView = inflater.inflate(R.layout.login_swipe_page_four, container, false);
                    break;
            }
        }
        

        // Can be null on first creation when the page-type branch inflated nothing. That happens
        // for an ordinal with no case, or for an index past 2 under ordinals 0 and 1.
        return pageView;
    }
}
