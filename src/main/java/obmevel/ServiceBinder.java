/*
 * Abstract Binder base with no members of its own, for service binders to extend.
 */
package obmevel;

import android.os.Binder;

public abstract class ServiceBinder extends Binder {
    public ServiceBinder() {
    }
}
