/*
 * Tab page that shows one string of product instruction text and reports a screen view to Firebase
 * Analytics on every resume. The factory stores the text both in a field and in the arguments
 * bundle. onCreateView prefers the bundle, so a fragment the system rebuilds still shows its text.
 */
package io.boltt.coin.app.wallet.shop.v2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.boltt.coin.app.R;

public class InstructionTabFragment extends Fragment {
    private String data;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The text is kept in the arguments too, so a fragment recreated without this factory still
     * has it.
     */
    public static InstructionTabFragment getInstance(String data){
        InstructionTabFragment fragment = new InstructionTabFragment();
        fragment.setData(data);
        return fragment;
    }

    /**
     * Must run before the fragment is added, since setArguments is rejected once the fragment's
     * state has been saved.
     */
    private void setData(String data) {
        this.data = data;
        Bundle args = new Bundle();
        args.putString("data", data);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_instructions_tab, container, false);
        TextView descTv = view.findViewById(R.id.tv_data);
        if (getArguments() != null) data = getArguments().getString("data");
        descTv.setText(data);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception from the analytics calls is printed and swallowed, so the tab still
        // resumes normally.
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            mFirebaseAnalytics.setCurrentScreen(getActivity(), "Product New - Instructions", null);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Product New - Instructions");
            mFirebaseAnalytics.logEvent("product_instruction_screen_view", bundle);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
