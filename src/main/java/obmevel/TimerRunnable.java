/*
 * When the library fragment's enabled flag is set, rebuilds its menu and then its playlists grid;
 * otherwise it does nothing.
 */
package obmevel;

public class TimerRunnable implements Runnable {
    public final MyLibraryFragment fragment;

    public TimerRunnable(final MyLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!this.fragment.enabled) {
            return;
        }
        this.fragment.setupMenu();
        MyLibraryFragment.setupPlaylistsGrid(this.fragment);
    }
}
