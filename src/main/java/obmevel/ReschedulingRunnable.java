package obmevel;

public class ReschedulingRunnable implements Runnable  {
    public final MyLibraryFragment ref;

    @Override
    public void run() {
        // A fragment that detached before this ran is left alone.
        if (ref.attached) {
            ref.setupMenu();
            MyLibraryFragment.setupPlaylistsGrid(ref);
        }
    }

    public ReschedulingRunnable(MyLibraryFragment fragment) {
        super();
        ref = fragment;
    }
}
