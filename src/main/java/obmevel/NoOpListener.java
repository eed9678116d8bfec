package obmevel;

/**
 * Callback that does nothing. The constructor argument is ignored.
 */
public class NoOpListener implements Callback3 {

    public NoOpListener(LoginWallFragment loginWallFragment) {

    }

    @Override
    public void perform() {

    }
}
