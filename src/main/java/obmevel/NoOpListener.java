/*
 * Positive-button callback whose constructor and perform method both do nothing.
 */
package obmevel;

public class NoOpListener implements PositiveButtonCallback {

    public NoOpListener(LoginWallFragment loginWallFragment) {

    }

    @Override
    public void perform() {

    }
}
