/*
 * Fragment base that reports its screen as active only while enabled is true.
 */
package obmevel;

public abstract class SwitchableItem extends BaseSaavnFragment  {

    public boolean enabled = false;
    @Override
    public boolean isScreenActive() {
        return enabled;
    }
}
