/*
 * Builds a bare FrameLayout as this fragment's view and puts a BlankFragment in it through the
 * child fragment manager, whose back stack RootFragment pops.
 */
package io.boltt.coin.app.TikTok.Main_Menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.boltt.coin.app.R;
import io.boltt.coin.app.TikTok.Main_Menu.RelateToFragment_OnBack.RootFragment;

/**
 * The Get Social menu's root: holds the page shown inside it (a blank page here).
 */
public class MainMenuFragment extends RootFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(getActivity());
        // The id lets the child transaction find the container and lets a restored child return to
        // it.
        frame.setId(R.id.container);
        // After a restore the child manager brings back its own BlankFragment, so adding another
        // would stack a second one.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(frame.getId(), new BlankFragment()).commit();
        }
        return frame;
    }
}
