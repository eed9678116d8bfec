package obmevel;

import android.view.View;

/**
 * The library's logout button: pauses playback and logs the user out.
 */
public class LogoutClickListener implements View.OnClickListener {
    public final MyLibraryFragment fragment;

    public LogoutClickListener(MyLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MyLibraryFragment.logout(fragment);
    }
}
