/*
 * Shows the Learn More menu: a list of rows, each opening a LearnMoreWebview for a fixed heading,
 * plus a back button that finishes the host activity. onAttach keeps the activity, and
 * onCreateView inflates the layout. initView then finds the rows, moves the header below the
 * status bar and registers this fragment as the click listener of each row. onClick maps the
 * clicked view id to a heading, and callingFragment swaps the web view into lm_content when a
 * connection is available.
 */
package io.boltt.coin.app.learnmore;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import io.boltt.coin.app.R;
import io.boltt.coin.app.common.CommonMethods;
import io.boltt.coin.app.constant.Utility;
import io.boltt.coin.app.fragment.BaseFragment;

public class LearnMoreFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach before onCreateView runs, so initView can read the status bar height through
     * it. It is also used for the connectivity check, toasts and finish.
     */
    private Activity activity;
    private ImageButton back;
    /**
     * Each row is kept as a field only to register the click listener; onClick tells rows apart by
     * view id, not by these references.
     */
    private RelativeLayout buzzpressRel, designRel, boltthealthRel, specialisedsportsRel, aboutpressRel, careerRel, groupfitnessRel,
            devlabRel, corporatewellnessRel, strideSensorRel, personalizedFeedbackRel, header,
            fitnesstrackersRel, datalabRel, programmesRel, privacyRel, connectedSneakersRel,
            bolttfitnessRel, teamPanel, shippingRel, termsconditionsRel, contactusRel, faqRal,
            aivoicecoachingRel, techonologyRel, blogRel, companyRel;

    /**
     * Replaces this menu in lm_content with a new LearnMoreWebview whose arguments carry the
     * heading under "heading"; for example, tapping the FAQ row passes "FAQ's". When offline, the
     * screen does not change and only a no-connection toast is shown.
     */
    private void callingFragment(String heading) {
        if (Utility.isInternetConnected(activity)) {
            Bundle bundle = new Bundle();
            bundle.putString("heading", heading);
            Fragment fragment = new LearnMoreWebview();
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.lm_content, fragment, "boltt_learn_more_webview");
            // The back-stack entry lets a back-stack pop remove the web view and restore this menu
            // in lm_content.
            fragmentTransaction.addToBackStack(LearnMoreFragment.class.getName());
            // commit is asynchronous, so the swap happens on a later main-thread pass. A commit
            // after the activity has saved its state throws an exception.
            fragmentTransaction.commit();
        } else {
            Utility.showToast(activity, R.string._no_internet_connection);

        }
    }

    /**
     * Must run after onAttach because it reads the activity. Every findViewById target must exist
     * in learn_more_fragment, since each result is used directly.
     */
    private void initView(View view) {
        header = (RelativeLayout) view.findViewById(R.id.header);
        // These new params replace the header's params from the layout XML, so any margins or
        // alignment set there are dropped. The header gets full width, wrapped height and a top
        // margin equal to the status bar height; a 24-pixel status bar gives a 24-pixel margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, CommonMethods.getStatusBarHeight(activity), 0, 0);
        header.setLayoutParams(params);
        connectedSneakersRel = (RelativeLayout) view.findViewById(R.id.connected_sneakers_rel);
        strideSensorRel = (RelativeLayout) view.findViewById(R.id.stride_sensor_rel);
        fitnesstrackersRel = (RelativeLayout) view.findViewById(R.id.fitness_tracker_rel);
        techonologyRel = (RelativeLayout) view.findViewById(R.id.technology_rel);
        boltthealthRel = (RelativeLayout) view.findViewById(R.id.boltt_health_rel);
        bolttfitnessRel = (RelativeLayout) view.findViewById(R.id.boltt_fitness_rel);
        personalizedFeedbackRel = (RelativeLayout) view.findViewById(R.id.personalized_feedback_rel);
        aivoicecoachingRel = (RelativeLayout) view.findViewById(R.id.ai_voice_coaching_rel);
        programmesRel = (RelativeLayout) view.findViewById(R.id.programmes_rel);
        companyRel = (RelativeLayout) view.findViewById(R.id.company_rel);
        teamPanel = (RelativeLayout) view.findViewById(R.id.team_panel_rel);
        faqRal = (RelativeLayout) view.findViewById(R.id.faq_rel);
        shippingRel = (RelativeLayout) view.findViewById(R.id.shipping_rel);
        aboutpressRel = (RelativeLayout) view.findViewById(R.id.about_press_rel);
        careerRel = (RelativeLayout) view.findViewById(R.id.career_rel);
        contactusRel = (RelativeLayout) view.findViewById(R.id.contact_us_rel);
        privacyRel = (RelativeLayout) view.findViewById(R.id.privacy_rel);
        termsconditionsRel = (RelativeLayout) view.findViewById(R.id.terms_conditions_rel);
        groupfitnessRel = (RelativeLayout) view.findViewById(R.id.group_fitness_rel);
        corporatewellnessRel = (RelativeLayout) view.findViewById(R.id.corporate_wellness_rel);
        specialisedsportsRel = (RelativeLayout) view.findViewById(R.id.specialized_rel);
        designRel = (RelativeLayout) view.findViewById(R.id.design_lab_rel);
        devlabRel = (RelativeLayout) view.findViewById(R.id.dev_lab_rel);
        datalabRel = (RelativeLayout) view.findViewById(R.id.data_lab_rel);
        blogRel = (RelativeLayout) view.findViewById(R.id.blog_rel);
        buzzpressRel = (RelativeLayout) view.findViewById(R.id.buzz_press_rel);
        back = (ImageButton) view.findViewById(R.id.back);

        // One listener, this fragment, serves every row and the back button, and onClick tells
        // them apart by view id.
        connectedSneakersRel.setOnClickListener(this);
        strideSensorRel.setOnClickListener(this);
        fitnesstrackersRel.setOnClickListener(this);
        techonologyRel.setOnClickListener(this);
        boltthealthRel.setOnClickListener(this);
        bolttfitnessRel.setOnClickListener(this);
        personalizedFeedbackRel.setOnClickListener(this);
        aivoicecoachingRel.setOnClickListener(this);
        programmesRel.setOnClickListener(this);
        companyRel.setOnClickListener(this);
        teamPanel.setOnClickListener(this);
        faqRal.setOnClickListener(this);
        shippingRel.setOnClickListener(this);
        aboutpressRel.setOnClickListener(this);
        careerRel.setOnClickListener(this);
        contactusRel.setOnClickListener(this);
        privacyRel.setOnClickListener(this);
        termsconditionsRel.setOnClickListener(this);
        groupfitnessRel.setOnClickListener(this);
        corporatewellnessRel.setOnClickListener(this);
        specialisedsportsRel.setOnClickListener(this);
        designRel.setOnClickListener(this);
        devlabRel.setOnClickListener(this);
        datalabRel.setOnClickListener(this);
        blogRel.setOnClickListener(this);
        buzzpressRel.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * Stores the host before the view is created, because initView and the click handlers depend
     * on it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Each row id maps to one fixed heading string, which becomes the web view's "heading"
     * argument. Ids without a case fall through to default and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.connected_sneakers_rel:
                callingFragment("Connected Sneakers");
                break;
            case R.id.stride_sensor_rel:
                callingFragment("Stride Sensor");
                break;
            case R.id.fitness_tracker_rel:
                callingFragment("Fitness Trackers");
                break;
            case R.id.technology_rel:
                callingFragment("Technology");
                break;
            case R.id.boltt_health_rel:
                callingFragment("Boltt Health");
                break;
            case R.id.boltt_fitness_rel:
                callingFragment("Boltt Fitness");
                break;
            case R.id.personalized_feedback_rel:
                callingFragment("Personalised Feedback");
                break;
            case R.id.ai_voice_coaching_rel:
                callingFragment("AI Voice Coaching");
                break;
            case R.id.programmes_rel:
                callingFragment("Programmes");
                break;
            case R.id.company_rel:
                callingFragment("Company");
                break;
            case R.id.team_panel_rel:
                callingFragment("Team Panel");
                break;
            case R.id.faq_rel:
                // Headings are put into the Bundle exactly as written here, apostrophes and
                // ampersands included.
                callingFragment("FAQ's");
                break;
            case R.id.shipping_rel:
                callingFragment("Shipping & Returns");
                break;
            case R.id.about_press_rel:
                callingFragment("Press");
                break;
            case R.id.career_rel:
                callingFragment("Careers");
                break;
            case R.id.contact_us_rel:
                callingFragment("Contact Us");
                break;
            case R.id.privacy_rel:
                callingFragment("Privacy");
                break;
            case R.id.terms_conditions_rel:
                callingFragment("Terms & Conditions");
                break;
            case R.id.group_fitness_rel:
                callingFragment("Group Fitness");
                break;
            case R.id.corporate_wellness_rel:
                callingFragment("Corporate Wellness");
                break;
            case R.id.specialized_rel:
                callingFragment("Specialised Sports Performance");
                break;
            case R.id.design_lab_rel:
                callingFragment("Design Lab");
                break;
            case R.id.dev_lab_rel:
                callingFragment("Dev Lab");
                break;
            case R.id.data_lab_rel:
                callingFragment("Data Lab");
                break;
            case R.id.blog_rel:
                callingFragment("Blog");
                break;
            case R.id.buzz_press_rel:
                callingFragment("Buzz Press");
                break;
            // Finishes the whole host activity instead of popping the back stack, so this button
            // leaves Learn More even while entries are on the stack.
            case R.id.back:
                activity.finish();
                break;

            default:
                break;
        }
    }

    /**
     * Inflates without attaching to container, because the fragment manager adds the returned view
     * itself, then wires the view up before returning it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.learn_more_fragment, container, false);
        initView(view);
        return view;
    }

}
