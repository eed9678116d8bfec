/*
 * Hosts the home screen, a recycler view whose rows come from the shared SectionRepository
 * sections list. onCreateView strips custom sections left from an earlier view and binds a
 * SaavnDynViewAdapter over that list. It also sets HomeViewUpdater as the repository's eventSink
 * and then calls refreshHome, which does nothing until eventSink is set. A scroll listener keeps a
 * running vertical offset and asks DisplayAdManager for in-feed ads at rows 3 and 5. A language
 * banner can be inserted as a custom section and its fader toggled later, while lifecycle
 * callbacks drive the loading shimmer, a home visibility flag and the audio ad fragment.
 */
package obmevel;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;
import com.galsavik.media.androidsdk.managers.LinearLayoutExtraSpaceManager;
import com.galsavik.media.androidsdk.ui.SaavnDynamicRecyclerView;

import java.util.List;

public class HomeFragment  extends Fragment {

	public Activity activity;
	public View rootView;
	public SaavnDynamicRecyclerView homeRecyclerView;

	public SectionRepository homeManager;
	public PlaybackQueue dataSource;
	public SaavnDynViewAdapter adapter;
	public boolean animationShown = false;
    public LayoutInflater inflater = null;
	/**
	 * Created in the constructor, before any view exists. It reads homeRecyclerView, so it must
	 * only be attached after onCreateView has set that field.
	 */
	private RecyclerView.OnScrollListener scrollListener;

	public HomeFragment() {
		homeManager = SectionRepository.getInstance();
		scrollListener = new RecyclerView.OnScrollListener() {
			@TargetApi(14)
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				// scrollOffset is the sum of every dy since attach, giving the total vertical
				// scroll in pixels. previousScrollOffset and currentScrollOffset hold the values
				// before and after this event.
				lastScrollOffset = scrollOffset;
				scrollOffset += dy;
				previousScrollOffset = lastScrollOffset;
				currentScrollOffset = scrollOffset;

				final LinearLayoutManager layoutManager = (LinearLayoutManager) homeRecyclerView.getLayoutManager();
				if (homeRecyclerView.getAdapter() != null && layoutManager != null) {
					final int lastVisible = layoutManager.findLastVisibleItemPosition();
					// Checked on every scroll event, higher threshold first. A last visible
					// position of 6 requests only the row-5 ad, and a position of 4 requests the
					// row-3 ad.
					if (lastVisible >= 5) {
						DisplayAdManager.addInfeedAd("5", "row", 5);
					} else if (lastVisible >= 3) {
						DisplayAdManager.addInfeedAd("3", "row", 3);
					}
				}
			}
		};
	}
	
	/**
	 * index may equal sections.size(), which appends at the end. Needs onCreateView to have run,
	 * since it uses inflater and adapter.
	 */
	public void addLanguageBanner(int index){
		if(index < 0 || index > homeManager.sections.size() || adapter == null){
			return;
		}
		// Ids start at 101 and stay above 100, which is the bound onCreateView uses to drop these
		// custom sections when the view is rebuilt. fixedHeight carries the id for that check.
		int customId = ++sectionCounter + 100;
		SectionModel languageBannerSection = new SectionModel("languageBanner", SectionModel.SectionType.CUSTOM_VIEW, null, index, customId);
		if(!SongEligibilityChecker.getInstance().isSongAvailable(languageBannerSection))
			return;
		// Skips adding a second banner with the same module name.
		if(adapter.hasModuleWithId(languageBannerSection.moduleName))
			return;

		languageBannerSection.fixedHeight = customId;
		View containerView = inflater.inflate( R.layout.language_section, null);

		View languageBannerView = containerView.findViewById(R.id.language_banner);


		// A tap stores language_banner_top as false so later views read the banner as hidden, then
		// opens the languages screen. A launch failure is only logged.
		languageBannerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.putBooleanPref(SdkUtils.getAppContext(), "sdk_app_state", "language_banner_top", false);
				showLanguageBanner = false;
				try {
					JioSaavn.launchJioSaavnFragment("languages");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams( ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
		// Margins are given in pixels.
		layoutParams.setMargins(24, 24, 24, 8);
		containerView.setLayoutParams(layoutParams);

		SimpleItemView simpleItemView = new SimpleItemView(containerView, languageBannerSection);
		// The section goes into the repository list and its renderer is keyed by customId in the
		// adapter, then refreshHome redraws.
		homeManager.insertSection(languageBannerSection);
		adapter.renderers.put(customId, simpleItemView);
		refreshHome();
	}

    /**
     * Does nothing unless AdHelper.adTargetingKey has text and maps to a LanguageBannerSection
     * renderer. The fader change is posted to the UI thread, so this can be called from any thread
     * while activity is set.
     */
    public void setLanguageBanner(final boolean visible){
		if(homeRecyclerView == null){
			return;
		}
		if(AppUtils.hasText(AdHelper.adTargetingKey)){
			SaavnDynViewAdapter dynamicAdapter = homeRecyclerView.dynamicAdapter;
			final ScreenContainer viewHolder = dynamicAdapter != null ? dynamicAdapter.findRendererById(AdHelper.adTargetingKey) : null;
			if(viewHolder instanceof LanguageBannerSection){
				if(activity != null){
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							BannerFader fader = ((LanguageBannerSection) viewHolder).fader;
							if (fader != null) {
								fader.setUp(visible);
							}
						}
					});
				}
			}
		}
	}
    public int scrollOffset = 0;
    public int previousScrollOffset;
    public int currentScrollOffset;
    /**
     * Overwritten on the first scroll event with the offset before that event.
     */
    public int lastScrollOffset = -10000;

    public boolean showLanguageBanner = true;

	/**
	 * Uses the same lookup as setLanguageBanner. Returns true only when the renderer found for
	 * AdHelper.adTargetingKey is a LanguageBannerSection.
	 */
	public boolean hasLanguageBanner() {
		if(homeRecyclerView == null){
			return false;
		}
		if(AppUtils.hasText(AdHelper.adTargetingKey)){
			SaavnDynViewAdapter dynamicAdapter = homeRecyclerView.dynamicAdapter;
			ScreenContainer viewHolder = dynamicAdapter != null ? dynamicAdapter.findRendererById(AdHelper.adTargetingKey) : null;
			return viewHolder instanceof LanguageBannerSection;
		}else{
			return false;
		}
	}

    public int sectionCounter = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        SaavnLogger.info("HomeFragment", "on create view of home fragment");

        this.inflater = inflater;
        // Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.homepage, container, false);
        this.homeRecyclerView = (SaavnDynamicRecyclerView) this.rootView.findViewById(R.id.homeDynView);
		activity = getActivity();

		AnalyticsEvent event = new AnalyticsEvent();
		event.clickEvent = "android:view";
		SaavnLogger.info("ScreenView", "home_screen");
		event.setScreenName("home_screen");
		ActionHelper.sendAction(event);

		// Defaults to true until the banner is tapped.
		showLanguageBanner = AppUtils.getBooleanPref(SdkUtils.getAppContext(), "sdk_app_state", "language_banner_top", true);
		HomeSectionManager pageManager = SectionRepository.getInstance();
		// Removes sections whose fixedHeight is above 100. These are custom sections such as the
		// language banner, whose renderers were registered on the previous adapter.
		if (pageManager.sections != null) {
			for (int i=0;i<pageManager.sections.size();i++) {
				if (pageManager.sections.get(i) != null && pageManager.sections.get(i).fixedHeight > 100) {
					List<SectionModel> list = pageManager.sections;
					list.remove(pageManager.sections.get(i));
				}
			}	
		}
		dataSource = homeManager;
		
		// The manager is built horizontal and then switched to vertical before it is attached.
		RecyclerView.LayoutManager layoutManager = new LinearLayoutExtraSpaceManager(getContext(), LinearLayoutManager.HORIZONTAL);
		((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
		this.homeRecyclerView.setLayoutManager(layoutManager);
		// The adapter is given the repository's sections list itself, not a copy made here.
		adapter = new SaavnDynViewAdapter(((HomeSectionManager)dataSource).sections, HomeFragment.class.toString());
		super.onCreateView(inflater, container, savedInstanceState);

		shimmerContainer = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmer_view_container);
		shimmerContainer.startShimmer();

		homeRecyclerView.setAdapter(adapter);
		homeRecyclerView.addOnScrollListener(scrollListener);
		// Must be set before refreshHome, which does nothing while eventSink is null.
		homeManager.eventSink = new HomeViewUpdater(this);


		refreshHome();
		
		setHasOptionsMenu(true);
		// Flags whether home is showing; onHiddenChanged keeps it current.
		JioSaavn.isHomePageVisible = true;
        if (SaavnLogger.enabled) System.out.println("JioSaavn:" + "HomeFragment" + "   " + "HomeFragment onCreate finished");
		return rootView;
	}
    
    /**
     * Sends a REFRESH_VIEW change, then asks for pending sections to be loaded.
     */
    public void refreshHome(){
    	if (homeManager != null && homeManager.eventSink != null){
    		homeManager.handleChange(null, SectionChangeEvent.ChangeType.REFRESH_VIEW);
    		homeManager.refreshPendingSections();
    	}
    }
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
	    // Clears the menu so the home screen shows no action items.
	    menu.clear();
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        activity = getActivity();
	}
	
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation a = super.onCreateAnimation(transit, enter, nextAnim);
        // Falls back to loading the nextAnim resource when the superclass supplies no animation.
        if (a == null && nextAnim != 0) {
            a = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }
        final boolean animationAlreadyShown = animationShown;
        if (a != null) {
            a.setAnimationListener(new Animation.AnimationListener() {
         
                @Override
                public void onAnimationEnd(Animation animation) {
                }
         
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
         
                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
        }
        // Set after the first call, so it is true for every later transition.
        animationShown = true;
        return a;
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any ad runnable still queued once the fragment is gone.
		AdHelper.clearPendingRunnable();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
        SaavnLogger.debug("HomeFragment", "hidden : " + hidden);
		JioSaavn.isHomePageVisible = !hidden;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Restarts the shimmer stopped in onPause, but only while it is still on screen.
		if(shimmerContainer != null && shimmerContainer.isShown()){
			shimmerContainer.startShimmer();
		}

		// Keeps the audio ad fragment in step with the running audio ad: it is launched if missing and
		// removed if no ad is active.
		if (AppPlayerController.getInstance().ready) {
			if (!(NavigationManager.getInstance().topFragment((SaavnActivity) SaavnActivity.currentActivity) instanceof AudioAdFragment)) {
				AdSdkController.getInstance().launchAudioAd();
			}
		} else {
			if (NavigationManager.getInstance().topFragment((SaavnActivity) SaavnActivity.currentActivity) instanceof AudioAdFragment) {
				AdSdkController.removeAudioAdFragment(SaavnActivity.currentActivity);
			}
		}
	}

	public ShimmerFrameLayout shimmerContainer;

	@Override
	public void onPause() {
		super.onPause();
		if(shimmerContainer != null && shimmerContainer.isShimmerStarted()){
			shimmerContainer.stopShimmer();
		}
	}

}
