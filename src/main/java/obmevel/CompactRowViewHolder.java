package obmevel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavik.media.androidsdk.R;

import java.util.Arrays;
import java.util.List;

/**
 * One row of a CELLS_STANDARD section: an optional section header, the tile and an optional "More"
 * footer. sourceName is the Class.toString() of the screen that shows the row; the sources in
 * hiddenSources are the ones that show the tile art.
 */
public class CompactRowViewHolder implements CellViewHolder {
    public static List<String> hiddenSources = Arrays.asList(HomeFragment.class.toString(), SearchFragment.class.toString(),
            JioTuneSearchFragment.class.toString(), JioTuneFragment.class.toString(), TrendingJioTuneFragment.class.toString());
    public String sourceName = "";
    public View rootView;
    public TextView headerText, subheaderText;
    public View moreView;
    public TileViewHolder tileHolder;
    public int borderWidth;

    public CompactRowViewHolder(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.compact_row, parent, false);
        headerText = (TextView) rootView.findViewById(R.id.sectionHeader);
        subheaderText = (TextView) rootView.findViewById(R.id.sectionSubheader);
        moreView = rootView.findViewById(R.id.show_more);
        tileHolder = new TileViewHolder(rootView);
        borderWidth = Math.round(rootView.getResources().getDisplayMetrics().density);
    }

    @Override
    public ContentViewHolder getAd() {
        return new ContentViewHolder(rootView);
    }

    @Override
    public View getView() {
        return rootView;
    }
}
