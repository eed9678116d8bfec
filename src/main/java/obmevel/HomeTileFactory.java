/*
 * Cell holder whose constructor inflates one tile layout into rootView, based on the section type,
 * without attaching it to the parent. getView returns that view, and getAd wraps it in a new
 * ContentViewHolder on each call.
 */
package obmevel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavik.media.androidsdk.R;

public class HomeTileFactory implements CellViewHolder {

    public View rootView;

    public HomeTileFactory(ViewGroup parent, SectionModel.SectionType type) {
        // layouts are chosen by the module type's position in its enum
        switch (type.ordinal()) {
            // Ordinals 0 and 3 share the basic tile, and 1 and 4 the condensed tile. Ordinals 7
            // and 8 each have their own layout, and any other ordinal gets the square tile, so
            // reordering the enum changes each type's layout.
            case 0:
            case 3:
                rootView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_tile_basic, parent, false);

                break;
            case 1:
            case 4:
                rootView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_tile_condensed, parent, false);

                break;
            case 7:
                rootView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_tile_multiple, parent, false);

                break;
            case 8:
                rootView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_tile_description, parent, false);

                break;
            default:
                rootView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.square_tile, parent, false);

        }


    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public ContentViewHolder getAd() {
        return new ContentViewHolder(rootView);
    }
}
