package obmevel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.media.androidsdk.R;

/**
 * Holds the views of one tile of a horizontal section; an id missing from the layout leaves its
 * field null. The explicit badge serves as both badge and extra view.
 */
public class ContentViewHolder extends RecyclerView.ViewHolder {
    public String id = "";
    public TextView titleView;
    public TextView subtitleView;
    public TextView labelView;
    public View badgeView;
    public View extraView;
    public ImageView imageView;

    public ContentViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.title);
        subtitleView = (TextView) view.findViewById(R.id.subTitle);
        labelView = (TextView) view.findViewById(R.id.featured_text);
        badgeView = view.findViewById(R.id.explicitBadge);
        extraView = badgeView;
        imageView = (ImageView) view.findViewById(R.id.tileImage);
    }
}
