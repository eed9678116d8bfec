/*
 * RecyclerView adapter over a list of Tracks in which a null entry stands for a trailing loading
 * row. Non-null rows all use the one view type chosen by setViewType, and null rows use the
 * progress-bar type. The item methods change the list and then fire the matching notify call, so
 * the RecyclerView stays in step. Gallery rows are bound by a per-item hook, and loading rows get
 * no binding.
 */
package io.boltt.coin.app.fragment.music;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import io.boltt.coin.app.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Limits the view-type int to the two constants below at compile time only.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({VIEW_TYPE_GALLERY, VIEW_TYPE_LOADING})
    @interface ViewType {
    }

    public static final int VIEW_TYPE_GALLERY = 0;
    public static final int VIEW_TYPE_LOADING = 1;
    private static final String TAG = CategoryAdapter.class.getSimpleName();
    /**
     * Null entries are allowed and mark the loading row, so code reading this list must handle
     * nulls.
     */
    private final List<Tracks> tracks = new ArrayList<>();
    private AppCompatActivity mActivity;
    /**
     * Applies to every non-null row at once. Changing it does not notify the RecyclerView by
     * itself.
     */
    private @ViewType
    int mViewType = VIEW_TYPE_GALLERY;
    private InteractionListener mListInteractionListener = null;

    CategoryAdapter() {
    }

    private void add(Tracks track) {
        add(null, track);
    }

    /**
     * A null position appends the track and notifies at the new last index. Otherwise the track is
     * inserted there and later items shift down.
     */
    private void add(@Nullable Integer position, Tracks track) {

        if (position != null) {
            tracks.add(position, track);
            notifyItemInserted(position);
        } else {
            tracks.add(track);
            notifyItemInserted(tracks.size() - 1);
        }
    }

    private RecyclerView.ViewHolder onIndicationViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.item_progress_bar, viewGroup, false);
        return new ProgressBarViewHolder(view);
    }

    private void remove(int position) {
        if (tracks.size() < position) {
            Log.w(TAG, "The item at position: " + position + " doesn't exist");
            return;
        }
        tracks.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Notifies one range starting at the old size. For example, 5 existing tracks plus 3 new ones
     * notify positions 5 to 7.
     */
    public void addItems(List<Tracks> galleries) {
        int insertPos = tracks.size();
        tracks.addAll(galleries);
        notifyItemRangeInserted(insertPos, galleries.size());
    }

    /**
     * Appends a null placeholder unless the last row is already a loading row, so repeated calls
     * add only one. Returns whether one was added.
     */
    public boolean addLoadingView() {
        if (tracks.isEmpty() || getItemViewType(tracks.size() - 1) != VIEW_TYPE_LOADING) {
            // add(null) goes to the single-argument overload, which appends the null entry.
            add(null);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    @Override
    public long getItemId(int position) {
        // Parses the track's id string as a long, so ids must be decimal numbers.
        return tracks.size() >= position ? Long.parseLong(tracks.get(position).getId()) : -1;
    }

    @Override
    public int getItemViewType(int position) {
        Tracks item = tracks.get(position);
        // A null entry means a loading row. Every other row reports the shared mViewType.
        return item == null ? VIEW_TYPE_LOADING : mViewType;
    }

    public List<Tracks> getTracks() {
        return tracks;
    }

    public int getViewType() {
        return mViewType;
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Loading rows have nothing to bind.
        if (viewHolder.getItemViewType() != VIEW_TYPE_GALLERY) return;

        CategoryGalleryViewHolder holder = (CategoryGalleryViewHolder) viewHolder;
        onBindGenericItemGalleryViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_GALLERY: {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.music_landing_video_item1, viewGroup, false);
                return new CategoryGalleryViewHolder(view);
            }
            case VIEW_TYPE_LOADING:
                return onIndicationViewHolder(viewGroup);
            default:
                // Any view type other than the two constants gives no holder.
                return null;
        }

    }

    /**
     * Drops every row, loading rows included, and redraws the whole list.
     */
    public void removeAll() {
        tracks.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes a trailing null only when the list has more than one entry, so a list holding
     * nothing but the loading row keeps it.
     */
    public boolean removeLoadingView() {
        if (tracks.size() > 1) {
            int position = tracks.size() - 1;
            int itemViewType = getItemViewType(position);
            if (itemViewType == VIEW_TYPE_LOADING) {
                remove(position);
                return true;
            }
        }
        return false;
    }

    public void setContext(AppCompatActivity activity) {
        mActivity = activity;
    }

    public void setListInteractionListener(InteractionListener listener) {
        this.mListInteractionListener = listener;
    }

    public void setViewType(@ViewType int viewType) {
        mViewType = viewType;
    }

    /**
     * Requests a redraw of one row without changing the list.
     */
    public void updateList(int position) {

        if (tracks.size() < position) {
            Log.w(TAG, "The item at position: " + position + " doesn't exist");
            return;
        }
        notifyItemChanged(position);
    }

    public interface InteractionListener {
        void onListClick(int position);
    }

    class CategoryGalleryViewHolder extends RecyclerView.ViewHolder {

        CategoryGalleryViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds the progress bar found in the loading-row layout.
     */
    class ProgressBarViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progress;

        ProgressBarViewHolder(View view) {
            super(view);
            progress = (ProgressBar) view.findViewById(R.id.progress_bar);
        }
    }

    private void onBindGenericItemGalleryViewHolder(final CategoryGalleryViewHolder holder, int position) {
    }

}
