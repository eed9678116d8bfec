/*
 * Full-screen dialog with tabbed pages for choosing display and content languages, which are kept
 * in Preference under the zee5_ keys. onCreateView records the values stored when it opens.
 * onDismiss reads them again and, only if either changed, passes them to the target Zee5Fragment
 * through prepareData. onDismiss relies on mPref and both saved values set in onCreateView.
 */
package io.boltt.coin.app.fragment.music;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.boltt.coin.app.R;
import io.boltt.coin.app.pref.Preference;

import java.util.ArrayList;
import java.util.List;

public class LanguageDialog extends DialogFragment {

    TabLayout tabLayout;
    ViewPager viewPager;
    String contentLanguage;
    String prevDisplayLanguage;
    String prevContentLanguage;
    ArrayList<String> arrayListUser = new ArrayList<>();
    private Preference mPref;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        // The title feature is requested here, before any content view is set, which Android
        // requires.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return mDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_language, container, false);
        mPref = Preference.getInstance(getActivity());
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.masterViewPager);
        LanguageAdapter adapter = new LanguageAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        prevContentLanguage = mPref.getString("zee5_content_language_code");

        // A missing or empty list becomes the same default onDismiss uses, so an untouched setting
        // compares equal on close.
        if (prevContentLanguage == null || prevContentLanguage.equalsIgnoreCase("[]")) {
            prevContentLanguage = "[\"hi\",\"en\"]";
        }

        if (mPref.getString("zee5_display_language_code") == null) {
            prevDisplayLanguage = "hi";

        } else {
            prevDisplayLanguage = mPref.getString("zee5_display_language_code");
        }
        return view;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        String dislayLang = mPref.getString("zee5_display_language_code") == null ? "hi" : mPref.getString("zee5_display_language_code");
        contentLanguage = mPref.getString("zee5_content_language_code");
        if (contentLanguage == null || contentLanguage.equalsIgnoreCase("[]")) {
            contentLanguage = "[\"hi\",\"en\"]";
        }


        Gson gson = new Gson();
        // Content languages are stored as a JSON string array; text that is not one makes fromJson
        // throw.
        arrayListUser = gson.fromJson(contentLanguage.trim(), new TypeToken<List<String>>() {
        }.getType());
        String contentLang = "";
        // With more than one entry each code gets a trailing comma, so ["hi","en"] becomes
        // "hi,en,"; a single entry ["hi"] gives just "hi".
        for (String data : arrayListUser) {
            if (arrayListUser.size() - 1 > 0) {
                contentLang = contentLang + data + ",";
            } else
                contentLang = data;
        }


        // Compares the raw stored strings, not parsed lists, so a reordered list counts as a
        // change; nothing is sent if the target is absent or not a Zee5Fragment.
        if (!prevDisplayLanguage.equals(dislayLang) || !prevContentLanguage.equals(contentLanguage))
            if (getTargetFragment() instanceof Zee5Fragment) {
                Zee5Fragment listen = (Zee5Fragment) getTargetFragment();
                listen.prepareData(contentLang, dislayLang);
            }

    }

}
