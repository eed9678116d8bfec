package obmevel;

/**
 * Callback with no arguments and no result.
 */
public interface Callback3 {

    public void perform();

};
