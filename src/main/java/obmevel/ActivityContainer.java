package obmevel;

import android.app.Activity;

/**
 * The activity's ProgressHelper; active is set while the activity is resumed.
 */
public class ActivityContainer extends ProgressHelper{
    public boolean active = false;

    public ActivityContainer(Activity activity) {
        super(activity);
    }

}
