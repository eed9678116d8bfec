/*
 * Shows Facebook, Instagram, Twitter and blog links plus a back button, and opens the matching
 * destination with an Intent when one is tapped. onAttach stores the host activity, which
 * onCreateView and the link methods then use for sizing, the package manager and starting
 * activities, so the fragment must be attached before its views are built. onClick checks
 * connectivity first and shows a toast instead of opening anything when offline. The three social
 * links each try their installed app first and fall back to a web address when it is missing.
 */
package io.boltt.coin.app.profile.followus;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.List;

import io.boltt.coin.app.R;
import io.boltt.coin.app.common.CommonMethods;
import io.boltt.coin.app.constant.Utility;
import io.boltt.coin.app.pref.Preference;

public class FollowUsFragment extends Fragment implements View.OnClickListener{

    private View mView;
    private RelativeLayout header;
    private Activity activity;
    private Preference mPref;
    private RelativeLayout fbRel;
    private RelativeLayout instagramRel;
    private RelativeLayout twitterRel;
    private RelativeLayout bolttBlogRel;
    private ImageButton back;
    /**
     * Returns true only when both the given package and the Facebook package resolve and the
     * Facebook app is enabled; a NameNotFoundException from either lookup yields false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed = false;
        try
        {
            PackageInfo info = pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            ApplicationInfo ai = getActivity().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            // An installed but disabled app reports enabled as false, so the caller takes the web
            // fallback.
            app_installed = ai.enabled;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            app_installed = false;
        }
        return app_installed ;
    }

    public void facebook(){
        String uri = "https://www.facebook.com/examplebrand/";
        String fb_uri = "fb://page/100000000000001";
        if (appInstalledOrNot("com.facebook.katana")){
            // use Uri to redirect to FB App
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fb_uri)));
        }else{
            // or redirect to FB website
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
    }

    private void instagram(String url) {
        Intent intent;
        try{
            // getPackageInfo throws when the package is absent, which sends control to the catch
            // and the web address; the returned info itself is not kept.
            activity.getPackageManager().getPackageInfo("com.instagram.android", 0);
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/_u/examplebrand"));
        }catch (Exception e){
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.instagram.com/examplebrand/"));
        }
        // Starts through the stored activity rather than the fragment, so it relies on onAttach
        // having run.
        activity.startActivity(intent);
    }

    /**
     * Builds a plain-text ACTION_SEND carrying the url and scans every activity that can receive
     * it; the first whose package starts with the Twitter app's name is pinned with setPackage so
     * the share goes straight there. With no match, the url is opened with ACTION_VIEW instead,
     * such as the profile page in a browser.
     */
    private void twitterPost(String url){
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, url);

        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(i, 0);

        boolean resolved = false;
        for(ResolveInfo info : list){
            // Lowercasing first makes the prefix test ignore case in the package name.
            if(info.activityInfo.packageName.toLowerCase().startsWith("com.twitter.android")){
                i.setPackage(info.activityInfo.packageName);
                resolved = true;
                break;
            }
        }
        if (resolved)
            startActivity(i);
        else {
            Intent twitterIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            startActivity(twitterIntent);
        }
    }

    private void twitterShare(String urlStr) {
        // Uri.encode percent-escapes the text so it stays one query value, e.g. "a b/c" becomes
        // "a%20b%2Fc".
        String tweetUrl = "http://twitter.com/?status=" + Uri.encode(urlStr);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(tweetUrl));
        startActivity(intent);
    }

    private void bolttBlog(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        this.activity = act;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.follow_us_fragment, container, false);
        header = (RelativeLayout) mView.findViewById(R.id.header);
        // Header height is one twelfth of the device height, e.g. 1920 gives 160; the top margin
        // equal to the status bar height keeps the header below it.
        RelativeLayout.LayoutParams param_header = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                CommonMethods.getDeviceHeight(activity)/12);
        param_header.setMargins(0, CommonMethods.getStatusBarHeight(activity), 0, 0);
        header.setLayoutParams(param_header);

        mPref = Preference.getInstance(activity);

        fbRel = (RelativeLayout) mView.findViewById(R.id.fb_rel);
        instagramRel = (RelativeLayout) mView.findViewById(R.id.instagram_rel);
        twitterRel = (RelativeLayout) mView.findViewById(R.id.twitter_rel);
        bolttBlogRel = (RelativeLayout) mView.findViewById(R.id.boltt_blog_rel);
        back = (ImageButton) mView.findViewById(R.id.back);

        // The fragment is the single listener for all five views; onClick tells them apart by view
        // id.
        back.setOnClickListener(this);
        fbRel.setOnClickListener(this);
        instagramRel.setOnClickListener(this);
        twitterRel.setOnClickListener(this);
        bolttBlogRel.setOnClickListener(this);

        return mView;
    }

    /**
     * Returns true when connected; otherwise shows the no-connection toast and returns false, so
     * callers only branch on the result.
     */
    private boolean checkInternet(){
        boolean connected = false;
        connected = Utility.isInternetConnected(activity);
        if (!connected) {
            Utility.showToast(activity, R.string._no_internet_connection);
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fb_rel:
                if (checkInternet()){
                    facebook();
                }
                break;
            case R.id.instagram_rel:
                if (checkInternet()){
                    instagram("https://www.instagram.com/examplebrand/");
                }
                break;
            case R.id.twitter_rel:
                if (checkInternet()){
                    twitterPost("https://twitter.com/examplebrand");
                }
                break;
            case R.id.boltt_blog_rel:
                if (checkInternet()){
                    bolttBlog("http://blog.examplebrand.example/");
                }
                break;
            // Back skips the connectivity check and finishes the host activity, closing the whole
            // screen rather than popping the fragment.
            case R.id.back:
                activity.finish();
                break;
        }
    }
}
