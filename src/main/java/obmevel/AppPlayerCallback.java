package obmevel;

/**
 * The service player's link to the controller: a resumed track marks it playing and tells its
 * listener.
 */
public class AppPlayerCallback implements PlayerServiceCallback {
    public final AppPlayerController controller;

    public AppPlayerCallback(AppPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void resume() {
        controller.state = BasePlayer.PlayerState.PLAYER_PLAYING;
        AppPlayerController.playerListener.onClear();
    }
}
