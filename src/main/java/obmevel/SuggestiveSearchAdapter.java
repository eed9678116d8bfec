/*
 * An adapter for suggestion or recent search rows backed by JSON objects. getView reads name,
 * type, image and explicit flag from each object, shows either a square image or a round artist
 * image depending on the type, and tags the row with its JSON object.
 */
package obmevel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.thirdparty.RoundedImageView;

import java.util.List;

import org.json.JSONObject;

public class SuggestiveSearchAdapter extends BaseAdapter {

    public Context context;
    public List<JSONObject> entries;

    public SuggestiveSearchAdapter(Context context, List data) {
        super();
        this.context = context;
        this.entries = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return entries == null ? 0 : entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        if (rowView == null) {
            rowView = View.inflate(context, R.layout.suggestive_search_recent_row, null);
        }

        JSONObject entry = entries.get(position);
        // optString gives "" and optBoolean gives false for missing keys, so absent fields never
        // throw here.
        String entityName = entry.optString("entity_name");
        String entityType = entry.optString("entity_type");
        entry.optString("entity_id");
        String entityImage = entry.optString("entity_img");
        boolean entityExplicit = entry.optBoolean("entity_explicit");


        RoundedImageView artistImage = rowView.findViewById(R.id.artistImage);
        if (entityExplicit)
            rowView.findViewById(R.id.explicitBadge).setVisibility(View.VISIBLE);
        else
            rowView.findViewById(R.id.explicitBadge).setVisibility(View.GONE);

        ImageView albImage = rowView.findViewById(R.id.albumImage);

        // Listed media types use the square image. "artist" uses the round image.
        if (entityType.equals("playlist") || entityType.equals("album") ||
                entityType.equals("song")||
                entityType.equals("episode")||
                entityType.equals("show")||
                entityType.equals("radio")||
                entityType.equals("channel")||entityType.equals("mix")) {
            albImage.setVisibility(View.VISIBLE);
            artistImage.setVisibility(View.GONE);
            // An image is requested only when the URL has text.
            if (AppUtils.hasText(entityImage)) {
                SdkUtils.loadImage(context, entityImage, albImage);
            }
        } else if (entityType.equals("artist")) {
            albImage.setVisibility(View.GONE);
            artistImage.setVisibility(View.VISIBLE);
            if (AppUtils.hasText(entityImage)) {
                SdkUtils.loadImage(context, entityImage, artistImage);
            }
        }

        TextView titleView = (TextView) rowView.findViewById(R.id.recentString);
        titleView.setText(entityName);
        ImageView disclosure = (ImageView) rowView
                .findViewById(R.id.disclosureicon);
        // The disclosure icon is hidden only when the inflated layout contains one.
        if (disclosure != null)
            disclosure.setVisibility(View.GONE);
        // The JSON object stays on the row view, so other code can read the entry back from the
        // view.
        rowView.setTag(entry);
        return rowView;
    }
}
