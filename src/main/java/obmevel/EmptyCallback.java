package obmevel;

/**
 * A no-op PositiveButtonCallback for callers that need one; the fragment argument is ignored.
 */
public class EmptyCallback implements PositiveButtonCallback {
    public EmptyCallback(LoginWallFragment loginWallFragment) {
    }

    @Override
    public void perform() {
        // do nothing
    }
}
