/*
 * Shows the user's referral history in a list and offers a share button. onCreateView inflates the
 * layout, and findId binds the views and the share handler. getReferraldHistory then checks
 * connectivity before getRewardHistory queues the list request. The callback hides the loading bar
 * and switches between the list and an empty-state view, using views that findId must already have
 * bound.
 */
package io.boltt.coin.app.fragment.refer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.api.ApiCall;
import io.boltt.coin.app.api.ConnectivityInterceptor;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.model.response.ReferralResponse;
import io.boltt.coin.app.bolttGear.y2band.Utils;
import io.boltt.coin.app.fragment.refer.adapter.RewardHistroyAdapter;
import io.boltt.coin.app.pref.Preference;

public class ReferralFragment extends Fragment {

    private LinearLayout li_no_data, li_shareNow;
    private Preference mPref;
    private ProgressBar pb_loading, pb_loading_main;
    private RecyclerView rewardHistroy_list;
    private RewardHistroyAdapter rewardHistroyAdapter;

    public ReferralFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_referral, container, false);

        findId(rootView);

        getReferraldHistory();

        return rootView;
    }

    private void findId(View view) {
        mPref = Preference.getInstance(getActivity());
        pb_loading_main = view.findViewById(R.id.pb_loading_main);
        rewardHistroy_list = view.findViewById(R.id.rewardHistroy_list);
        li_no_data = view.findViewById(R.id.li_no_data);

        li_shareNow = view.findViewById(R.id.li_share_now);
        li_shareNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "StepRewards");
                    String shareMessage = "\nLet me recommend you this application\n\n";
                    // The message ends with the preference value stored under health_code,
                    // appended to the fixed link text and followed by two newlines.
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.example.app&hl=en_" + mPref.getString("health_code") + "\n\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    // The chooser lets the user pick the target app. Any exception from building
                    // or starting it is caught and dropped, so a click can end with nothing shown.
                    startActivity(Intent.createChooser(shareIntent, "Invite friends via"));
                } catch (Exception e) {
                }
            }
        });
    }


    private void getReferraldHistory() {

        // When offline, the alert is shown and the bars are hidden instead of calling the service.
        // pb_loading is checked for null because findId binds only pb_loading_main.
        if (Utils.isNetworkAvailable(getActivity())) {

            getRewardHistory();
        } else {
            Utils.showNoInternetAlert(getActivity());
            pb_loading_main.setVisibility(View.GONE);
            if (pb_loading != null) {
                pb_loading.setVisibility(View.GONE);
            }

        }

    }

    private void getRewardHistory() {

        // The service is built through the auth helper with an empty string argument. enqueue
        // returns at once, and the callback runs after onCreateView has returned.
        ApiCall service = RestApiAouth.createService(ApiCall.class, "");

        Call<ReferralResponse> responseCall = service.getReferralList();
        responseCall.enqueue(new Callback<ReferralResponse>() {
            @Override
            public void onResponse(Call<ReferralResponse> call, Response<ReferralResponse> response) {
                // The bar is hidden on every response, before the body is checked. A null body or
                // a response field other than 200 leaves both the list and the empty-state view as
                // they were.
                pb_loading_main.setVisibility(View.GONE);

                if (response.body() != null && response.body().getResponse() == 200) {

                    try {
                        Log.e("DATa>>>", response.body().getData().toString());
                        // A two-item data list shows the list and hides li_no_data, while an empty
                        // list does the reverse. The layout manager and adapter are rebuilt on
                        // each load, using the application context from the Facebook SDK.
                        if (response.body().getData().size() > 0) {

                            rewardHistroy_list.setVisibility(View.VISIBLE);
                            li_no_data.setVisibility(View.GONE);
                            rewardHistroy_list.setLayoutManager(new LinearLayoutManager(FacebookSdk.getApplicationContext(), LinearLayoutManager.VERTICAL, false));

                            rewardHistroyAdapter = new RewardHistroyAdapter(FacebookSdk.getApplicationContext(), response.body().getData());
                            rewardHistroy_list.setAdapter(rewardHistroyAdapter);

                        } else {
                            rewardHistroy_list.setVisibility(View.GONE);
                            li_no_data.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<ReferralResponse> call, Throwable t) {

                call.cancel();
                t.printStackTrace();
                // A toast appears only for the interceptor's no-connectivity exception, and only
                // while the fragment is attached. Other failures are just printed, and the loading
                // bar is not hidden in this path.
                if (t instanceof ConnectivityInterceptor.NoConnectivityException && getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.alert_no_internet, Toast.LENGTH_SHORT).show();

                }

            }
        });
    }

}
