package obmevel;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecentSearches {
    public static List<JSONObject> recentSearches;
    public Activity activity;

    public char separator = '#';

    public RecentSearches(Activity activity){
        this.activity = activity;
        List<JSONObject> list = new ArrayList<JSONObject>();
        if(recentSearches == null){
            recentSearches = new ArrayList<>();
        }
        String jsonArrayAsString = SdkUtils.readFile(this.activity, "recent_searches.txt");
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
                String entityId = entry.optString("entity_id");
                //check if this entity already exists
                for(int i = 0; i < recentSearches.size(); i++){
                        if(recentSearches.get(i).optString("entity_id").equals(entityId)){
                            recentSearches.remove(i);
                            break;
                        }
                }

                recentSearches.add(0, entry);

                //keep the list only upto certain number of items
                while(recentSearches.size() > 10){
                    recentSearches.remove(10);
                }
                JSONArray jsonArray = new JSONArray(recentSearches);
                SdkUtils.writeFile(context, "recent_searches.txt", jsonArray.toString());

            }
        }).start();


    }

}
