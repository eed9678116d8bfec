package obmevel;

import android.app.Activity;

/**
 * Adds no behaviour. The activity is passed straight to ProgressHelper.
 */
public class ActivityContainer extends ProgressHelper{

    public ActivityContainer(Activity activity) {
        super(activity);
    }

}
