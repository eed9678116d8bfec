/*
 * Builds a channel browse page with a two-column tile grid of available channels, followed by
 * unavailable ones marked "UNAVAILABLE". When there are unfeatured channels, a list of them
 * appears below the grid. Channel lists come from SectionRepository's channelGroups map, and a
 * missing key keeps the empty default list. Tile width comes from the screen width minus padding
 * and spacing, and tile height is 9/16 of it. List rows open a channel's detail on tap and a
 * bottom sheet menu on long press or overflow tap, both through ActionExecutor.
 */
package obmevel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;
import com.galsavik.media.androidsdk.ExpandableHeightGridView;
import com.galsavik.media.androidsdk.ui.NonScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelPageFragment extends BaseSaavnFragment {

    /**
     * Its alpha is set by mOnScrollChangedListener.
     */
    public Drawable mwDrawable;
    public RelativeLayout headerLayout;
    public ScrollView scrollView;
    public int scrollAlpha;
    public int columnWidth;
    public String screenName = "browse_screen";
    public List<ChannelItem> availableChannels = new ArrayList<>();
    public List<ChannelItem> unavailableChannels = new ArrayList<>();
    public List<ChannelItem> unfeaturedChannels = new ArrayList<>();
    /**
     * Starts at -10000 and is replaced by the raw scroll position on each scroll change.
     */
    public int lastScrollY = -10000;
    /**
     * scrollY is clamped to the range from 0 to twice the header height and scaled to 0–255. For a
     * 100 px header, maxScroll is 200: scrollY 50 gives (int)(0.25*255) = 63, and scrollY 300 is
     * clamped to 200, giving 255.
     */
    public ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            int scrollY = scrollView.getScrollY();
            int scrollLimit = 0;
            int maxScroll = headerLayout.getHeight() * 2;//twice the header height limits the scroll area

            lastScrollY = ChannelPageFragment.this.lastScrollY;
            // The stored value is the unclamped position.
            ChannelPageFragment.this.lastScrollY = scrollView.getScrollY();

            scrollY = scrollY < scrollLimit ? scrollLimit : scrollY;
            scrollY = scrollY > maxScroll ?  maxScroll : scrollY;

            scrollAlpha = (int) (((float) scrollY / maxScroll) * 255.0f);
            mwDrawable.setAlpha(scrollAlpha);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity and rootView are set before super.onCreateView is called; its return value is
        // discarded and this fragment's own rootView is returned.
        activity = getActivity();

        rootView = inflater.inflate(R.layout.genre_channel_page, container, false);
        scrollView = (ScrollView) rootView.findViewById(R.id.mainScrollView);

        super.onCreateView(inflater, container, savedInstanceState);
        
        try {
            // Any exception while reading the groups, such as a null map, is printed, and the
            // default empty lists are kept.
            HashMap<String, List<ChannelItem>> channelsList = SectionRepository.getInstance().channelGroups;

            if (channelsList.containsKey("available_channels")) {
                availableChannels = channelsList.get("available_channels");
            }
            if (channelsList.containsKey("unavailable_channels")) {
                unavailableChannels = channelsList.get("unavailable_channels");
            }
            if (channelsList.containsKey("unfeatured_channels")) {
                unfeaturedChannels = channelsList.get("unfeatured_channels");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<ChannelItem> channels = new ArrayList<>();
        ExpandableHeightGridView channelsGrid = (ExpandableHeightGridView) rootView.findViewById(R.id.channelGrid);

        // Available channels come first, then unavailable ones.
        channels.addAll(availableChannels);
        for(ChannelItem channel:unavailableChannels) {
            // This changes the ChannelItem objects held in the repository's lists, so they keep
            // this description after the screen closes.
            channel.description = "UNAVAILABLE";
            channels.add(channel);
        }

        int numColumns = 2;
        Resources r = getResources();
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, r.getDisplayMetrics());
        float paddingLeftRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, r.getDisplayMetrics());

        paddingLeftRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, r.getDisplayMetrics());//padding from start

        Point screenSize = DisplayUtils.getScreenSize(activity);
        // The width left after 24 dp padding on each side and one 3 dp gap between the two
        // columns. At density 1 on a 360 px screen: 360 - (48 + 3) = 309, so columnWidth = 154.
        float availableWidth = screenSize.x - (paddingLeftRight * 2 + size * (numColumns - 1));

        columnWidth = (int) (availableWidth / numColumns);

        float thickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, r.getDisplayMetrics());

        channelsGrid.setNumColumns(numColumns);
        channelsGrid.setColumnWidth(columnWidth);
        channelsGrid.setStretchMode(GridView.NO_STRETCH);
        channelsGrid.setHorizontalSpacing((int) size);
        channelsGrid.setVerticalSpacing((int) size);

        // 0.5625 is 9/16; the 154 px example gives a height of 86.
        int height = (int) (columnWidth * 0.5625f);
        GenreTileAdapter genreTileAdapter = new GenreTileAdapter(activity, channels, columnWidth, height);
        channelsGrid.setAdapter(genreTileAdapter);
        final View contentView = rootView.findViewById(R.id.channel_view);
        // Creates the shared ThemeColor instance if none exists yet.
        if (ThemeColor.instance == null) {
            ThemeColor.instance = new ThemeColor();
        }
        // fade the content in
        contentView.setAlpha(0.0f);
        // The content is made visible at alpha 0 and then animated to full opacity over 300 ms.
        contentView.setVisibility(View.VISIBLE);
        contentView.animate().alpha(1.0f).setDuration(300L).setListener(null);
        channelsGrid.setOnItemClickListener(new MoodsItemClickListener(this));

        channelsGrid.setOnItemLongClickListener(new ChannelLongClickListener(this));
        //set unfeatured channels
        ArrayList unfeaturedChannelsList = new ArrayList();
        unfeaturedChannelsList.addAll(unfeaturedChannels);

        // The list is given an adapter only when there are unfeatured channels; otherwise it is
        // left without one.
        if(unfeaturedChannelsList.size() > 0)
        {
            // A row height of 54 dp, converted to pixels.
            int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, activity.getResources().getDisplayMetrics());
            final ChannelAdapter adapter = new ChannelAdapter(activity, R.id.unfeatured_channels, unfeaturedChannelsList, rowHeight);
            NonScrollListView unfeaturedChannelList = (NonScrollListView) rootView.findViewById(R.id.unfeatured_channels);
            unfeaturedChannelList.setAdapter(adapter);
        }

        // Needed so that onPrepareOptionsMenu runs for this fragment.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public String getScreenName() {
        return screenName;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Shows the back button and the "Channels" title, hides the logo and close button, then
        // clears the menu items.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.main_toolbar);
        toolbar.findViewById(R.id.toolar_back).setVisibility(View.VISIBLE);
        toolbar.findViewById(R.id.iv_logo).setVisibility(View.GONE);
        toolbar.findViewById(R.id.toolbar_close).setVisibility(View.GONE);

        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Channels");
        toolbar.findViewById(R.id.toolbar_title).setVisibility(View.VISIBLE);

        menu.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * getCount and getItem read the list reference given to the constructor, so they follow that
     * list rather than the ArrayAdapter's own storage.
     */
    public class ChannelAdapter extends ArrayAdapter {
        public List<ChannelItem> channels;
        public int rowHeight;

        public ChannelAdapter(Activity context, int textViewResourceId, List<ChannelItem> objects, int rh) {
            super(context, textViewResourceId, objects);
            channels = objects;
            rowHeight = rh;
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Object getItem(int position) {
            return channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = null;

            // A new row is inflated on every call and convertView is ignored. Because the row is
            // inflated with a null parent, its root layout params are dropped, so the height is
            // set explicitly below.
            LayoutInflater mInflater = (LayoutInflater) JioSaavn.getNonUIAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = mInflater.inflate(R.layout.all_channel_channel_row, null);
            TextView channelName = (TextView) row.findViewById(R.id.channel_name_tv);
            RelativeLayout listItem = (RelativeLayout) row.findViewById(R.id.listItem);

            View overflow = row.findViewById(R.id.overflow_icon);
            channelName.setText(channels.get(position).name);
            listItem.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The executor is built with no analytics event and only opens the channel's
                    // detail fragment.
                    final ActionExecutor executor = new ActionExecutor(null);
                    executor.showDetailFragment(channels.get(position));
                }
            });

            listItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Builds the channel's bottom sheet and launches it through a LAUNCH_FRAGMENT
                // event that names the channel and its position under "More Channels". Returning
                // true consumes the long press, so no click follows it.
                BottomSheetMenuFragment bottomSheetMenuFragment = BottomSheetMenuFragment.newInstance(
                        SaavnActivity.currentActivity, channels.get(position), position, "type_isaavnmodel");

                AnalyticsEvent event = new AnalyticsEvent();
                String pos = position + "";
                String entityName = channels.get(position).name;
                String entityId = channels.get(position).id;
                event.setEntity(entityName, entityId, "channel", pos, channels.get(position));
                event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
                String sectionName = "More Channels";
                String slug = AppUtils.toSlug(sectionName);
                event.setSection(sectionName, slug, "", "3");
                event.fragment = bottomSheetMenuFragment;
                event.clickEvent = "android:long_press";

                ActionExecutor actionExecutor = new ActionExecutor(event);
                actionExecutor.performPendingAction();

                return true;
            }
        });




            overflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the same bottom sheet as a long press, but the analytics entity is
                    // recorded as the "cell_overflow" button with the channel attached as its
                    // item.
                    BottomSheetMenuFragment bottomSheetMenuFragment = BottomSheetMenuFragment.newInstance(
                            SaavnActivity.currentActivity, channels.get(position), position, "type_isaavnmodel");

                    //sending Analytics
                    AnalyticsEvent event = new AnalyticsEvent();
                    String pos = position + "";
                    String entityName = "cell_overflow";
                    String type = "button";
                    PlayerDataSource item = channels.get(position);
                    event.entity = event.new EntityInfo("", entityName, type, pos, item);

                    event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
                    event.setSection("More Channels", "more_channnels", "", "3");
                    event.fragment = bottomSheetMenuFragment;

                    ActionExecutor actionExecutor = new ActionExecutor(event);
                    actionExecutor.performPendingAction();
                }
            });
            return row;
        }


    }
}
