/*
 * Fragment that shows one web page picked by the "heading" argument in an in-app WebView with
 * JavaScript enabled. onCreateView reads that heading, shows it as the title, turns it into an
 * address with getUrl and loads it. Links tapped on the page open in the same WebView. The host
 * activity saved in onAttach is needed later: onCreateView uses it for the status bar height, and
 * onClick uses it for the back button, so onAttach must run before either.
 */
package io.boltt.coin.app.learnmore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import io.boltt.coin.app.R;
import io.boltt.coin.app.common.CommonMethods;
import io.boltt.coin.app.custom.CustomFontTextView;
import io.boltt.coin.app.fragment.BaseFragment;

public class LearnMoreWebview extends BaseFragment implements View.OnClickListener {
    /**
     * Prefix that getUrl joins to most page names; a few headings use their own full address
     * instead.
     */
    private static String baseUrl = "https://company.example/";
    private RelativeLayout header;
    private WebView mWebview;
    /**
     * Starts empty and is replaced by the "heading" argument when one is supplied.
     */
    private String titleName = "";
    private CustomFontTextView title;
    private ImageButton back;
    /**
     * Stays null when the fragment has no arguments, and then onCreateView loads no page.
     */
    private String url;
    private Activity activity;

    private String getUrl(String heading) {
        String url = "";
        if (heading.equals("Connected Sneakers"))
            url = baseUrl + "shoes.php?";
        else if (heading.equals("Stride Sensor"))
            url = baseUrl + "stride-sensor.php?";
        else if (heading.equals("Fitness Trackers"))
            url = baseUrl + "band.php?";
        else if (heading.equals("Technology"))
            url = baseUrl + "boltt-intelligence.php?";
        else if (heading.equals("Boltt Health"))
            url = baseUrl + "boltt-life.php?";
        else if (heading.equals("Boltt Fitness"))
            url = baseUrl + "boltt-training.php?";
        else if (heading.equals("Personalised Feedback"))
            url = baseUrl + "boltt-interactive.php?";
        else if (heading.equals("AI Voice Coaching"))
            url = baseUrl + "voice-coach.php?";
        else if (heading.equals("Programmes"))
            url = baseUrl + "training-program.php?";
        else if (heading.equals("Company"))
            url = baseUrl + "about-us.php?";
        else if (heading.equals("Team Panel"))
            url = baseUrl + "expert-panel.php?";
        else if (heading.equals("FAQ's"))
            url = baseUrl + "faq.php?";
        else if (heading.equals("Shipping & Returns"))
            url = baseUrl + "return-policy.php?";
        else if (heading.equals("Press"))
            url = "http://blog.company.example/Category/press-media/";
        else if (heading.equals("Careers"))
            url = baseUrl + "careers.php?";
        else if (heading.equals("Contact Us"))
            url = baseUrl + "contact.php?";
        else if (heading.equals("Privacy"))
            url = baseUrl + "privacy-policy.php?";
        else if (heading.equals("Terms & Conditions"))
            url = "https://company.example/terms-of-use.php?";
        else if (heading.equals("Group Fitness"))
            url = baseUrl + "group-fitness.php?";
        else if (heading.equals("Corporate Wellness"))
            url = baseUrl + "corporate-wellness.php?";
        else if (heading.equals("Specialised Sports Performance"))
            url = baseUrl + "ssp.php?";
        else if (heading.equals("Design Lab"))
            url = baseUrl + "design-lab.php?";
        else if (heading.equals("Dev Lab"))
            url = baseUrl + "development-lab.php?";
        else if (heading.equals("Data Lab"))
            url = baseUrl + "data-labs.php?";
        else if (heading.equals("Blog"))
            url = "http://blog.company.example/";
        else if (heading.equals("Buzz Press"))
            url = "http://blog.company.example/Category/press-media/";
            else if (heading.equals("License Agreement"))
                url = baseUrl + "end-user-license-agreement.php";
        else
            url = "http://www.company.example/";
        // Any heading not listed, including an empty string or a different letter case, reaches
        // the final else and gets the site root.
        return url;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Saved because onCreateView needs the status bar height from it and the back button
        // handler calls onBackPressed on it.
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Bundle arguments = new Bundle();

        // Only the back button is registered with this listener, so any other view id does
        // nothing.
        switch (v.getId()) {
            case R.id.back:
                // Hands back navigation to the host activity instead of moving back through the
                // WebView's history.
                activity.onBackPressed();
                break;


        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.learn_more_webview, container,
                false);

        header = (RelativeLayout) rootView.findViewById(R.id.header);
        // Replaces the header's layout params with full width, wrap-content height and a top
        // margin equal to the status bar height, so the header starts below the status bar.
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParams.setMargins(0, CommonMethods.getStatusBarHeight(activity), 0, 0);
        header.setLayoutParams(headerParams);

        mWebview = (WebView) rootView.findViewById(R.id.webview);
        title = (CustomFontTextView) rootView.findViewById(R.id.tv_title);
        back = (ImageButton) rootView.findViewById(R.id.back);
        back.setOnClickListener(this);

        Bundle arguments = getArguments();

        if (arguments != null) {
            titleName = arguments.getString("heading");
            title.setText(titleName);
            url = getUrl(titleName);
        }
        // url is null only when no arguments were given, and then the WebView stays blank.
        if (url != null) {
            mWebview.getSettings().setJavaScriptEnabled(true);
            mWebview.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view,
                                                        String newUrl) {

                    // Loading the link here and returning true keeps every navigation inside this
                    // WebView rather than handing it to another app.
                    view.loadUrl(newUrl);

                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {

                }
            });
            // Draws the scrollbars over the page content at the view's edge, so they take up no
            // layout width.
            mWebview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            mWebview.loadUrl(url);
        }

        return rootView;
    }
}
