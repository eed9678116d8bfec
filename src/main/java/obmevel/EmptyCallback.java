package obmevel;

/**
 * A no-op Callback3 for callers that need one; the fragment argument is ignored.
 */
public class EmptyCallback implements Callback3 {
    public EmptyCallback(LoginWallFragment loginWallFragment) {
    }

    @Override
    public void perform() {
        // do nothing
    }
}
