/*
 * Dialog click handler that dismisses the dialog and copies the chosen suggestion, prefixed with
 * ">> ", into the owner's SearchView.
 */
package obmevel;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

public class SuggestionClickListener implements DialogInterface.OnClickListener {
    public final SearchFragment owner;
    public final ArrayAdapter adapter;

    public SuggestionClickListener(SearchFragment owner, ArrayAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        String val = (String) adapter.getItem(which);
        val.split("\\s+");
        boolean searchPerformed = false;
        // If the text contains "<", only its first word plus a space is set, without submitting,
        // e.g. "play <name>" becomes ">> play "; otherwise the full text is set and submitted.
        if (val.contains("<")) {
            owner.searchView.setQuery(">> " + (val.split("\\s+")[0] + " "), searchPerformed);
        } else {
            searchPerformed = true;
            owner.searchView.setQuery(">> " + val, searchPerformed);
        }
    }
}
