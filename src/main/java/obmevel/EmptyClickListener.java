/*
 * Click listener that does nothing; its constructor ignores the fragment passed in.
 */
package obmevel;

import android.view.View;

public class EmptyClickListener  implements View.OnClickListener
{
    @Override
    public void onClick(View v) {
    }

    public EmptyClickListener(PlayFragment playFragment) {
    }
}
