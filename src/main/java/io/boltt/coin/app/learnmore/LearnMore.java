/*
 * Opens either the Learn More menu or a single web page inside lm_content, depending on the "from"
 * string extra.
 */
package io.boltt.coin.app.learnmore;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import io.boltt.coin.app.BaseActivity;
import io.boltt.coin.app.R;

public class LearnMore extends BaseActivity implements View.OnClickListener {

    private static final String TAG = LearnMore.class.getName();

    private FragmentManager fragmentManager;
    private Fragment fragment;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_more_activity);
        // Callers must supply a "from" string extra. The value "learn_more" shows
        // LearnMoreFragment; any other value, for example "FAQ's", is passed to LearnMoreWebview
        // as its "heading".
        String checkFrom = getIntent().getExtras().getString("from");
        if (checkFrom.equals("learn_more")) {
            fragmentManager = getFragmentManager();
            fragment = new LearnMoreFragment();
            fragmentManager.beginTransaction().replace(R.id.lm_content, fragment, "boltt_learn_more").commit();
        } else {
            // Uses the same "heading" key and fragment tag as LearnMoreFragment.callingFragment,
            // but adds no back-stack entry here.
            Bundle bundle = new Bundle();
            bundle.putString("heading", checkFrom);
            fragmentManager = getFragmentManager();
            fragment = new LearnMoreWebview();
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction().replace(R.id.lm_content, fragment, "boltt_learn_more_webview").commit();

        }
    }

    @Override
    public void onClick(View view) {
    }
}
