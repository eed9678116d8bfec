/*
 * Keeps up to ten recent search entries in a static list shared by all instances and mirrors it to
 * recent_searches.txt. The constructor loads the file only while the static list is empty, so
 * later instances reuse the list already in memory. addRecentSearch moves or inserts an entry at
 * the front on a background thread, swaps in a new list and rewrites the file while holding the
 * class lock.
 */
package obmevel;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecentSearches {
    /**
     * addRecentSearch replaces this list as a whole instead of editing it in place; volatile makes
     * each swap visible to other threads.
     */
    public static volatile List<JSONObject> recentSearches;
    public Activity activity;

    /**
     * Separator used by splitEscaped; a backslash before it keeps it as a literal character.
     */
    public char separator = '#';

    public RecentSearches(Activity activity){
        this.activity = activity;
        List<JSONObject> list = new ArrayList<JSONObject>();
        if(recentSearches == null){
            recentSearches = new ArrayList<>();
        }
        String jsonArrayAsString = SdkUtils.readFile(this.activity, "recent_searches.txt");
        // Entries are added one at a time, so a bad element stops the loading but keeps the
        // entries added before it.
        if(recentSearches.isEmpty() && jsonArrayAsString != null && !jsonArrayAsString.equals("")){
            try {
                JSONArray saved = new JSONArray(jsonArrayAsString);
                for (int i = 0; i < saved.length(); i++) {
                    recentSearches.add(saved.getJSONObject(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<String> splitEscaped(String toSplit) {
        ArrayList<String> result = new ArrayList<String>();
        // Splits on # only where no backslash comes before it, then turns each \# back into #: the
        // text a\#b#c gives a#b and c.
        String[] arr = toSplit.split("(?<!\\\\)" + separator);
        for(int i = 0; i < arr.length; i++) {
            result.add(arr[i].replace("\\" + separator, Character.toString(separator)));
        }
        return result;
    }

    public void addRecentSearch(final JSONObject entry, final Context context){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The class lock serialises concurrent additions, so one thread's copy of the list
                // does not overwrite another thread's newer one.
                synchronized (RecentSearches.class) {
                String entityId = entry.optString("entity_id");
                List<JSONObject> updated = new ArrayList<JSONObject>(recentSearches);
                //check if this entity already exists
                for(int i = 0; i < updated.size(); i++){
                        // Only the first entry with the same entity_id is removed, so searching
                        // again moves it to the front instead of adding a duplicate.
                        if(updated.get(i).optString("entity_id").equals(entityId)){
                            updated.remove(i);
                            break;
                        }
                }

                updated.add(0, entry);

                //keep the list only upto certain number of items
                while(updated.size() > 10){
                    // Trims from the end so the ten newest entries stay; with eleven entries the
                    // oldest one is dropped.
                    updated.remove(10);
                }
                // The new list is swapped in first and then written to the file as a JSON array.
                recentSearches = updated;
                JSONArray jsonArray = new JSONArray(updated);
                SdkUtils.writeFile(context, "recent_searches.txt", jsonArray.toString());
                }

            }
        }).start();


    }

}
