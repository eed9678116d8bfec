package io.boltt.coin.app.splash;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;

import io.boltt.coin.app.R;

/**
 * This is an view pager adapter class
 */
public class ViewPagerAdapter extends PagerAdapter {
    /**
     * Each page plays a raw video resource full-screen and loops it.
     */
    MediaPlayer mediaPlayer;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    boolean pausing = false;
    private Context mContext;
    /**
     * Holds only the most recently instantiated page's view.
     */
    private VideoView videoView;
    private int[] mResources;

    /**
     * Constructor
     * @param context Context of calling activity
     * @param images Raw video resource ids to be played
     */
    public ViewPagerAdapter(Context context, int[] images) {
        mContext = context;
        mResources = images;

    }

    /**
     * Used to destroy view
     * @param container On which group action has to update
     * @param position position of view in loop
     * @param object  Object reference to LinearLayout
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The item layout's root must be a LinearLayout, or this cast fails. isViewFromObject
        // relies on the same rule.
        container.removeView((LinearLayout) object);
    }

    /**
     * Getting total loop count
     * @return number of resources
     */
    @Override
    public int getCount() {
        // One page per resource id. An empty array yields no pages.
        return mResources.length;
    }

    /**
     * Will display the loopers in splash screen
     * @param container ViewPager
     * @param position position of view in loop
     * @return the inflated item view
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflating custom layout
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.splash_view_pager_item, container, false);


        // Set video view
        videoView = (VideoView) itemView.findViewById(R.id.videoView1);


        // Sizes the video to the full display in pixels, ignoring the container's size.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
        windowmanager.getDefaultDisplay().getMetrics(metrics);


        // The VideoView's parent in the item layout must be a RelativeLayout for this cast.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();


        params.width = metrics.widthPixels;
        params.height = metrics.heightPixels;
        params.leftMargin = 0;
        videoView.setLayoutParams(params);


        String path = "android.resource://" + mContext.getPackageName() + "/" + mResources[position];


        Uri uri = Uri.parse(path);
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        // start() may be called before preparation; playback begins once the video is prepared.
        videoView.start();


        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Looping is set here because the MediaPlayer exists only once the video is
                // prepared.
                mediaPlayer.setLooping(true);
            }
        });


        final VideoView pageVideoView = videoView;
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                System.out.println("devon erro is coming ");
                pageVideoView.suspend();
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and does not report completion.
                return true;
            }
        });


        // Add the item view to the ViewPager
        container.addView(itemView);

        return itemView;
    }


    /**
     *  Will check the reference of object with layout
     * @param view view reference
     * @param object object reference
     * @return the state of reference matching
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    /**
     * Always reports the item as changed so pages are recreated
     * @param object  Passing the object reference
     * @return reference to none
     */
    @Override
    public int getItemPosition(Object object) {

        // Makes notifyDataSetChanged rebuild every page instead of reusing existing ones.
        return POSITION_NONE;
    }
}
