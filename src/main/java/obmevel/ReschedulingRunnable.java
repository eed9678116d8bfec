/*
 * When run, rebuilds the library fragment's menu and then its playlist grid, but only while the
 * fragment's attached flag is set; otherwise it does nothing.
 */
package obmevel;

public class ReschedulingRunnable implements Runnable  {
    public final MyLibraryFragment fragment;

    @Override
    public void run() {
        if (fragment.attached) {
            fragment.setupMenu();
            MyLibraryFragment.setupPlaylistsGrid(fragment);
        }
    }

    public ReschedulingRunnable(MyLibraryFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
