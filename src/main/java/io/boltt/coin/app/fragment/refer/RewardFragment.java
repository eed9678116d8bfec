/*
 * Shows a reward list fetched from the referral-list endpoint, or an empty-state view, plus a
 * claim-now button that closes the hosting activity. onCreateView inflates and binds the views.
 * getReferraldHistory then checks connectivity, and getRewardHistory queues the request whose
 * callback fills the list.
 */
package io.boltt.coin.app.fragment.refer;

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

public class RewardFragment extends Fragment {

    private LinearLayout li_no_data, li_claimNow;
    private ProgressBar pb_loading, pb_loading_main;
    private RecyclerView rewardClaim_list;
    private RewardHistroyAdapter rewardHistroyAdapter;

    public RewardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_reward, container, false);

        findId(rootView);

        getReferraldHistory();

        return rootView;
    }

    private void findId(View view) {
        pb_loading_main = view.findViewById(R.id.pb_loading_main);
        // The list comes from rewardTapClaim_list, and its rows use RewardHistroyAdapter over the
        // referral-list data.
        rewardClaim_list = view.findViewById(R.id.rewardTapClaim_list);
        li_no_data = view.findViewById(R.id.li_no_data);

        li_claimNow = view.findViewById(R.id.li_claim_now);
        li_claimNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the hosting activity instead of opening another screen.
                getActivity().finish();
            }
        });
    }


    private void getReferraldHistory() {

        // Without a network, the alert is shown and the bars are hidden instead of sending the
        // request. pb_loading is null-checked because findId binds only pb_loading_main.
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

        // The service is created through the auth helper with an empty string argument. enqueue
        // returns at once, so the loading bar stays visible until the callback runs.
        ApiCall service = RestApiAouth.createService(ApiCall.class, "");

        Call<ReferralResponse> responseCall = service.getReferralList();
        responseCall.enqueue(new Callback<ReferralResponse>() {
            @Override
            public void onResponse(Call<ReferralResponse> call, Response<ReferralResponse> response) {
                // The bar is hidden on every response, before the body is checked. A null body or
                // a response field other than 200 changes nothing else.
                pb_loading_main.setVisibility(View.GONE);

                if (response.body() != null && response.body().getResponse() == 200) {
                    try {
                        Log.e("DATa>>>", response.body().getData().toString());
                        // A non-empty data list shows the list with a fresh vertical layout
                        // manager and adapter, and an empty one shows li_no_data. Any exception
                        // while filling the list is printed and swallowed.
                        if (response.body().getData().size() > 0) {

                            rewardClaim_list.setVisibility(View.VISIBLE);
                            li_no_data.setVisibility(View.GONE);
                            rewardClaim_list.setLayoutManager(new LinearLayoutManager(FacebookSdk.getApplicationContext(), LinearLayoutManager.VERTICAL, false));

                            rewardHistroyAdapter = new RewardHistroyAdapter(FacebookSdk.getApplicationContext(), response.body().getData());
                            rewardClaim_list.setAdapter(rewardHistroyAdapter);

                        } else {
                            rewardClaim_list.setVisibility(View.GONE);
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
                // On failure the loading bar is hidden as well. A toast appears only for the
                // no-connectivity exception, and only while the fragment is attached.
                pb_loading_main.setVisibility(View.GONE);
                if (t instanceof ConnectivityInterceptor.NoConnectivityException && getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.alert_no_internet, Toast.LENGTH_SHORT).show();

                }

            }
        });
    }

}
