/*
 * Builds and shows a bottom-sheet menu of actions for one media entry. Callers create it with
 * newInstance, which sets the host activity, list position, entry and menu type. onCreateView then
 * fills two parallel lists of labels and drawable ids according to that type and the entry's
 * class, binds the header image and text, and attaches the adapter and a click listener that
 * receives this fragment. Next it caps the list height to fit the screen and sends a view
 * analytics event. MenuItemsAdapter reads the same two lists at bind time, so they must stay equal
 * in length and order.
 */
package obmevel;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;
import com.galsavik.media.androidsdk.thirdparty.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the overflow menu actions for a media item.
 */
public class BottomSheetMenuFragment extends BaseBottomSheet {

    /**
     * Drawable ids added to menuIcons next to each label. Several names alias one drawable:
     * PLAY_ICON_ALT equals PLAY_NOW_ICON and JIOTUNE_ICON_FALLBACK equals JIOTUNE_ICON, so both
     * JioTune branches below show the same icon.
     */
    public static final int DETAILS_ICON = R.drawable.ic_action_menu_song;
    public static final int PLAY_NOW_ICON = R.drawable.ic_action_player_min_play;
    public static final int ALBUM_ICON = R.drawable.ic_action_menu_album;
    public static final int RADIO_ICON = R.drawable.ic_action_menu_radio;
    public static final int REMOVE_ICON = R.drawable.ic_action_menu_close;
    public static final int JIOTUNE_ICON = R.drawable.ic_action_menu_jiotune;
    public static final int JIOTUNE_ICON_FALLBACK = JIOTUNE_ICON;
    public static final int ADD_TO_QUEUE_ICON = R.drawable.ic_action_menu_add_queue;
    public static final int PLAY_ICON_ALT = R.drawable.ic_action_player_min_play;
    public static final int RADIO_ICON_ALT = R.drawable.ic_action_menu_radio;
    public static final int PLAY_NEXT_ICON = R.drawable.ic_action_menu_add_queue;
    public static final int SONG_DETAILS_ICON = R.drawable.ic_action_menu_song;
    public static final int EPISODE_DETAILS_ICON = R.drawable.ic_action_menu_show;
    public static final int EPISODE_DETAILS_ICON_ALT = EPISODE_DETAILS_ICON;

    /**
     * Screen name reported in the analytics event sent from onCreateView.
     */
    public String screenName = "modal_screen";

    /**
     * Zero-based index of the entry in its list. The player menu compares it with the queue's
     * current index, and analytics receives it as position + 1.
     */
    public int position;
    /**
     * Selects the branch of onCreateView that builds the menu. Only type_player and
     * type_isaavnmodel fill the lists; any other value leaves them empty and sets no adapter.
     */
    public String menuType = "type_general";
    /**
     * Entry for the type_isaavnmodel menu. The analytics block also reads it, and so does the
     * adapter's JioTune row when song is null.
     */
    public PlayerDataSource item;
    public Activity activity;
    public RoundedImageView songImage;

    /**
     * Entry for the type_player menu. It must be assigned before onCreateView runs with that type,
     * because that branch calls song.getType() with no null check.
     */
    public MediaItem song;
    public View rootView;

    /**
     * Parallel lists: the label at index i is drawn with the icon at the same index, so every add
     * to one list is paired with an add to the other.
     */
    public ArrayList<String> menuItems = new ArrayList<>();
    public ArrayList<Integer> menuIcons = new ArrayList<>();
    public List<PlayerDataSource> dataSources = new ArrayList<>();

    public ListView menuList;

    /**
     * Public no-argument constructor, which the fragment framework needs to recreate the fragment;
     * fields set by newInstance live only on the instance and are not kept in an arguments bundle.
     */
    public BottomSheetMenuFragment() {
    }

    /**
     * Acts only while the sheet is shown and hosted by a SaavnActivity that is not paused. It
     * dismisses the sheet.
     */
    public void dismissIfVisible() {
        if (isVisible() && activity instanceof SaavnActivity) {
            if (!((SaavnActivity) activity).paused) {
                getBehavior().dismissSheet(null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the framework attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.dialog_bottomsheet_menu_layout, container, false);
        menuList = rootView.findViewById(R.id.menuList);
        songImage = rootView.findViewById(R.id.songImage);
        // Replaces the activity set by newInstance with the fragment's current host, so
        // dismissIfVisible, bindHeader and the height cap use the attached activity.
        activity = getActivity();
        menuList.setDivider(null);
        switch (menuType) {
            case "type_player":
                // The lists are rebuilt on each view creation, so a recreated view does not append
                // to rows from an earlier build.
                menuItems = new ArrayList<>();
                menuIcons = new ArrayList<>();
                // Play Now is added only when the player controller's ready flag is false and this
                // row is not the queue's current index; for example, position 3 with currentIndex
                // 3 hides it.
                if (!AppPlayerController.getInstance().ready && PlayerQueue.getInstance().currentIndex != position) {
                    menuItems.add("Play Now");
                    menuIcons.add(PLAY_NOW_ICON);
                }
                // The JioTune label is added whenever the dialog may be shown. The icon branch
                // picks JIOTUNE_ICON or its fallback, which are the same drawable.
                if (JioSaavn.canShowJioTuneDialog()) {
                    menuItems.add("Set as JioTune");
                    if (JioUserManager.getInstance().hasVcode(song)) {
                        menuIcons.add(JIOTUNE_ICON);
                    } else {
                        menuIcons.add(JIOTUNE_ICON_FALLBACK);
                    }
                }
                if (!AppPlayerController.getInstance().ready && song.getType().equals("song")) {
                    menuItems.add("Play Radio");
                    menuIcons.add(RADIO_ICON);
                }
                // Details is added unconditionally, so the player menu always has at least one
                // row.
                menuItems.add("Details");
                menuIcons.add(DETAILS_ICON);
                if (song.getType().equals("song")) {
                    menuItems.add("More from Album");
                    menuIcons.add(ALBUM_ICON);
                }
                if (!AppPlayerController.getInstance().ready) {
                    menuItems.add("Remove from Player");
                    menuIcons.add(REMOVE_ICON);
                }

                MenuItemsAdapter adapter = new MenuItemsAdapter();
                menuList.setAdapter(adapter);
                // In the player menu the header is bound from song, not from item.
                bindHeader(song);
                menuList.setOnItemClickListener(new PlayerMenuItemClickListener(this));

                break;
            case "type_isaavnmodel":
                if (item == null) {
                    // With no entry the sheet is dismissed and no adapter is set, so the height
                    // cap below is skipped.
                    dismissIfVisible();
                } else {
                    menuItems = new ArrayList<>();
                    menuIcons = new ArrayList<>();
                    SdkUtils.isFeatureDisabled();
                    // The fragment currently shown in the app's current activity decides below
                    // whether More from Album and More Episodes are offered.
                    Fragment currentFragment = SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);

                    // Play Now is offered for every entry except channels, artists and radio
                    // stations.
                    if (!(item instanceof ChannelItem) && !(item instanceof ArtistInfo)
                            && !(item instanceof RadioStation)) {
                        menuItems.add("Play Now");
                        menuIcons.add(PLAY_NOW_ICON);
                    }
                    // The else-if chain takes the first class that matches, so an entry matching
                    // several of these types gets only the rows of the earliest matching branch.
                    if (item instanceof Album) {
                        menuItems.add("Add to Queue");
                        menuIcons.add(ADD_TO_QUEUE_ICON);
                        menuItems.add("Play Next");
                        menuIcons.add(PLAY_NEXT_ICON);
                        // More from Album is hidden only when the current screen is an
                        // AlbumFragment whose album listId is non-empty and equals this album's
                        // id. For example, opening the menu for album X inside album X's page
                        // omits it.
                        if (!((currentFragment instanceof AlbumFragment) && item != null
                                && AppUtils.hasText(item.getId())
                                && AppUtils.hasText(((AlbumFragment) currentFragment).getAlbum().listId)
                                && item.getId().equals(((AlbumFragment) currentFragment).getAlbum().listId))) {
                            menuItems.add("More from Album");
                            menuIcons.add(ALBUM_ICON);
                        }

                    } else if (item instanceof Playlist) {
                        menuItems.add("Add to Queue");
                        menuIcons.add(ADD_TO_QUEUE_ICON);
                        // Playlists get Play Next only when isChart() is true.
                        if (((Playlist) item).isChart()) {
                            menuItems.add("Play Next");
                            menuIcons.add(PLAY_NEXT_ICON);
                        }
                    } else if (item instanceof MediaItem) {
                        // The JioTune row needs both the song type and a logged-in user.
                        if (item.getType().equals("song") && JioUserManager.getInstance().isUserLoggedIn()) {
                            menuItems.add("Set as JioTune");
                            if (JioUserManager.getInstance().hasVcode((MediaItem) item)) {
                                menuIcons.add(JIOTUNE_ICON);
                            } else {
                                menuIcons.add(JIOTUNE_ICON_FALLBACK);
                            }
                        }
                        menuItems.add("Add to Queue");
                        menuIcons.add(ADD_TO_QUEUE_ICON);
                        menuItems.add("Play Next");
                        menuIcons.add(PLAY_NEXT_ICON);
                        // Songs get Play Radio, Song Details and possibly More from Album after
                        // Add to Queue and Play Next; any other MediaItem type gets Episode
                        // Details instead.
                        if (item.getType().equals("song")) {
                            menuItems.add("Play Radio");
                            menuIcons.add(RADIO_ICON_ALT);
                        }
                        if (!item.getType().equals("song")) {
                            menuItems.add("Episode Details");
                            menuIcons.add(EPISODE_DETAILS_ICON);
                        } else {
                            menuItems.add("Song Details");
                            menuIcons.add(SONG_DETAILS_ICON);
                            // Inside an AlbumFragment, getAlbumId() must be non-null because
                            // equals is called on it. The row is hidden when it matches the page's
                            // album listId.
                            if (!((currentFragment instanceof AlbumFragment) && ((MediaItem) item).getAlbumId().equals(((AlbumFragment) currentFragment).getAlbum().listId))) {
                                menuItems.add("More from Album");
                                menuIcons.add(ALBUM_ICON);
                            }
                        }
                    } else if (item instanceof ArtistInfo) {
                        menuItems.add("Play Radio");
                        menuIcons.add(RADIO_ICON_ALT);
                    } else if (item instanceof Show) {
                        // Inside a ShowDetailFragment, More Episodes is not offered.
                        if (!(currentFragment instanceof ShowDetailFragment)) {
                            menuItems.add("More Episodes");
                            menuIcons.add(EPISODE_DETAILS_ICON_ALT);
                        }
                    } else if (item instanceof ChannelItem) {
                        // Unavailable channels get no row here, and Play Now was already excluded
                        // for channels, so their menu can end up with zero rows.
                        if (((ChannelItem) item).available) {
                            menuItems.add("Play Radio");
                            menuIcons.add(RADIO_ICON_ALT);
                        }
                    } else if (item instanceof RadioStation) {
                        menuItems.add("Play Radio");
                        menuIcons.add(RADIO_ICON_ALT);
                    }
                    if (item instanceof ArtistInfo || item instanceof RadioStation) {
                        // A corner radius equal to the image height makes the header image round
                        // for artists and stations.
                        songImage.setCornerRadius(songImage.getLayoutParams().height);
                    }
                    // Background and padding are reset for every other type, so only stations show
                    // the circle backdrop with 16-pixel padding.
                    if (item instanceof RadioStation) {
                        songImage.setBackgroundResource(R.drawable.radio_circle);
                        songImage.setPadding(16, 16, 16, 16);
                    } else {
                        songImage.setBackgroundResource(0);
                        songImage.setPadding(0, 0, 0, 0);
                    }
                    if (item instanceof Show) {
                        ViewGroup.LayoutParams layoutParams = songImage.getLayoutParams();
                        // Shows get a 600-pixel-wide header image; other types keep the layout's
                        // width.
                        layoutParams.width = 600;
                        songImage.setLayoutParams(layoutParams);
                    }
                    MenuItemsAdapter menuAdapter = new MenuItemsAdapter();
                    menuList.setAdapter(menuAdapter);
                    // This branch uses MenuItemClickListener, while the player branch uses
                    // PlayerMenuItemClickListener.
                    menuList.setOnItemClickListener(new MenuItemClickListener(this));
                    bindHeader(item);
                }
                break;
            default:
                break;
        }

        // Cap the list height so the sheet with its header fits on screen
        ListAdapter listAdapter = menuList.getAdapter();
        // 230 dp reserved for the header is converted to pixels and added to 25 sp. At density 3
        // this gives 690 + 75 = 765 pixels of bottomSheetHeight.
        int heightHeader = 230;
        double screenHeight =
                (double) activity.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        double bottomSheetHeight = (double) DisplayUtils.dpToPx(heightHeader, JioSaavn.getNonUIAppContext())
                + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25,
                getContext().getResources().getDisplayMetrics());
        if (listAdapter != null) {
            int totalHeight = 0;
            // Each row is built by the adapter and measured unconstrained to sum the list's
            // natural height; 70 pixels of slack are added after the loop.
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, menuList);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            totalHeight += 70;
            // Example: screenHeight 2000 and bottomSheetHeight 765 leave 1235. Six 150-pixel rows
            // total 970 and fit. Nine rows total 1420, so the list is capped to 2000 × 0.9 − 765 =
            // 1035 pixels.
            if ((screenHeight - bottomSheetHeight) < totalHeight) {
                ViewGroup.LayoutParams params = menuList.getLayoutParams();
                double parmsHeight = screenHeight * 0.9;
                params.height = (int) parmsHeight - (int) bottomSheetHeight;
                menuList.setLayoutParams(params);
                menuList.requestLayout();
            }
        }
        // A view event is sent on every view creation, including after a dismissal above. Entity
        // details are attached only when item is non-null.
        AnalyticsEvent event = new AnalyticsEvent();
        event.clickEvent = "android:view";
        event.setScreenName(screenName);
        if (item != null) {
            // position + 1 is evaluated as an int before the string concatenation, so position 0
            // is sent as "1".
            event.setEntity(item.getTitle(), item.getId(), item.getType(), position + 1 + "", item);
        }
        ActionHelper.sendAction(event);
        return rootView;
    }

    /**
     * Sets fields directly rather than through arguments. menuType must be type_player or
     * type_isaavnmodel to get a filled menu, and song must be assigned separately for the player
     * type.
     */
    public static BottomSheetMenuFragment newInstance(Activity activity, PlayerDataSource item, int position, String menuType) {
        BottomSheetMenuFragment fragment = new BottomSheetMenuFragment();
        fragment.activity = activity;
        fragment.position = position;
        fragment.item = item;
        fragment.menuType = menuType;
        return fragment;
    }

    //region header data binding
    public final void bindHeader(PlayerDataSource item) {
        // Any failure while loading the image or setting the texts is printed and ignored, which
        // can leave the header partly bound.
        try {
            ImageView imageView = rootView.findViewById(R.id.songImage);
            SdkUtils.loadImage(activity, item.getImageUrl(), imageView);
            ((TextView) rootView.findViewById(R.id.songName)).setText(item.getTitle());
            ((TextView) rootView.findViewById(R.id.songMeta)).setText(item.getSubtitle());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //endregion

    //region menu item list view adapter
    public class MenuItemsAdapter extends BaseAdapter {

        /**
         * Text colors captured from the first inflated row. They restore the title color on
         * recycled rows that were given the alert or highlight color.
         */
        private ColorStateList defaultTitleColors;

        @Override
        public int getCount() {
            // The count follows menuItems, so menuIcons needs at least as many entries or getView
            // fails on the icon lookup.
            return menuItems.size();
        }

        @Override
        public Object getItem(int position) {
            return menuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Logs both list sizes on every bind, which exposes any mismatch between the labels
            // and the icons.
            SaavnLogger.info("MK_OverflowBottomSheetFragment", "MenuItemsAdapter menu_items count : " + menuItems.size() + ", menu_images_count : " + menuIcons.size());

            ImageView icon;
            TextView title;

            // New rows store their views in a holder set as the tag; recycled rows read the holder
            // back instead of searching the layout again.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(),
                        R.layout.dialog_bottomsheet_menu_item, null);
                icon = convertView.findViewById(R.id.dialogIcon);
                title = convertView.findViewById(R.id.itemName);
                if (defaultTitleColors == null) {
                    defaultTitleColors = title.getTextColors();
                }
                MenuItemViewHolder menuItemViewHolder = new MenuItemViewHolder(icon, title);
                convertView.setTag(menuItemViewHolder);
            } else {
                MenuItemViewHolder menuItemViewHolder = (MenuItemViewHolder) convertView.getTag();
                icon = menuItemViewHolder.icon;
                title = menuItemViewHolder.title;
            }
            icon.setImageResource(menuIcons.get(position));
            title.setText(menuItems.get(position));
            // The color filter and title color are reset before the per-row rules, because a
            // recycled row may have been tinted as Play Now.
            icon.clearColorFilter();
            if (defaultTitleColors != null) {
                title.setTextColor(defaultTitleColors);
            }

            //Set jiotune text and bind data
            if (menuItems.get(position).equals("Set as JioTune")) {
                // Uses song in the player menu and item otherwise. The cast to MediaItem holds
                // there because the JioTune row is added only for MediaItem entries. Without vcode
                // text, the row is dimmed, disabled and relabeled Request JioTune in the alert
                // color.
                if (song != null) {
                    if (!AppUtils.hasText(JioUserManager.getInstance().getVcode(song))) {
                        title.setAlpha(.5f);
                        convertView.setEnabled(false);
                        title.setText("Request JioTune");
                        title.setTextColor(JioSaavn.getNonUIAppContext().getResources().getColor(R.color.color_alert));
                    }
                } else {
                    if (!AppUtils.hasText(JioUserManager.getInstance().getVcode((MediaItem) item))) {
                        title.setAlpha(.5f);
                        convertView.setEnabled(false);
                        title.setText("Request JioTune");
                        title.setTextColor(JioSaavn.getNonUIAppContext().getResources().getColor(R.color.color_alert));
                    }
                }
            } else {
                // Every other row gets full alpha and the enabled state back, undoing what a
                // JioTune row may have set on this recycled view.
                convertView.setAlpha(1f);
                title.setAlpha(1f);
                convertView.setEnabled(true);
            }
            //colored item set
            if (menuItems.get(position).equals("Play Now") ||
                    menuItems.get(position).equals("Play All")) {
                ImageView image = convertView.findViewById(R.id.dialogIcon);
                image.setColorFilter(Color.parseColor("#ff2bc5b4"));
                TextView textView = convertView.findViewById(R.id.itemName);
                textView.setTextColor(Color.parseColor("#ff2bc5b4"));
            }
            return convertView;
        }

    }

    /**
     * Holds a row's icon and title views, stored in the row's tag.
     */
    public class MenuItemViewHolder {
        public ImageView icon;
        public TextView title;

        public MenuItemViewHolder(ImageView icon, TextView title) {
            this.icon = icon;
            this.title = title;
        }
    }

    //endregion

}
