/*
 * Holds the view found by the id jiotune_FL inside the given layout.
 */
package obmevel;

import android.view.View;

import com.galsavik.media.androidsdk.R;

public class JioTuneHolder {

    public View jioTuneLayout;
    public JioTuneHolder( View view){
        jioTuneLayout = view.findViewById(R.id.jiotune_FL);
    }
}
