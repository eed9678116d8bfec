/*
 * Each click on its view logs the label of the library menu entry it was built with.
 */
package obmevel;

import android.view.View;

public class LibraryItemClickListener implements View.OnClickListener
{
    public final MyLibraryFragment.LibraryMenuEntry entry;

    @Override public void onClick(View v)
    {
        SaavnLogger.info("MyLibraryFragment", "Clicked " + entry.label);
    }

    public LibraryItemClickListener(MyLibraryFragment fragment, MyLibraryFragment.LibraryMenuEntry entry)
    {
        this.entry = entry;
    }
}
