/*
 * A placeholder fragment that shows a single TextView holding the hello_blank_fragment string,
 * built in code rather than inflated from a layout.
 */
package io.boltt.coin.app.TikTok.Main_Menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.boltt.coin.app.R;
import io.boltt.coin.app.TikTok.Main_Menu.RelateToFragment_OnBack.RootFragment;

public class BlankFragment extends RootFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
        // getActivity() supplies the context, so the inflater and container arguments go unused.
        TextView textView = new TextView(getActivity());
        textView.setText(R.string.hello_blank_fragment);

        return textView;
    }

}
