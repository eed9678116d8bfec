/*
 * Declares a single no-argument perform() action for callers to supply.
 */
package obmevel;

public interface PositiveButtonCallback {

    public void perform();

};
