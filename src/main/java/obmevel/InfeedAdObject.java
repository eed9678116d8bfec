/*
 * Manages one in-feed display ad slot for a section entity. The runtime type of adProvider picks
 * one of two paths: a companion web ad rendered into a WebView, or a request through the Google
 * Mobile Ads PublisherAdView. startInfeed is called first; it stores the context and either
 * registers this object with SectionRepository at once or starts a request whose first successful
 * load registers it. attachInfeed is then given the LinearLayout that hosts the ad; it moves the
 * existing WebView or PublisherAdView into it and, on a refresh when rotation is due, requests a
 * new ad. The inherited isShown flag is set before a render or request starts and cleared by the
 * callbacks that end it, which blocks overlapping work.
 */
package obmevel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.galsavik.media.androidsdk.JioSaavn;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InfeedAdObject extends RotationTimer implements Cloneable {
	/**
	 * sectionName and entityId together decide equals; entityType is the key, with entityId as its
	 * value, in every analytics event and in the targeting map.
	 */
	public String sectionName = "";
	public String entityType = "";
	public String entityId = "";
	/**
	 * CompanionWebAd takes the WebView path and CompanionAdModelDFP the PublisherAdView path;
	 * loadInfeedViaDfp casts it to CompanionAdModelDFP to read its targeting parameters.
	 */
	public CompanionAdBase adProvider;
	/**
	 * Created once by setupAdView and reused on every refresh, so the unit id and sizes are only
	 * set the first time.
	 */
	public PublisherAdView adView;// initialize to null at start
	/**
	 * Set by attachInfeed; the listeners read its measured height for the "size" field of each
	 * event.
	 */
	public LinearLayout adContainer;// initialize to null at start
	public PublisherAdRequest adRequest;
	public InfeedAdObject selfRef = this;
	/**
	 * Filled from DFP app events, or cleared to empty strings on a parse failure or when
	 * startInfeed takes the web path; copied into the load, failure and open events.
	 */
	public String orderId;
	public String lineItemId;
	public String creativeId;
	public String category = "";
	public Context context;
	/**
	 * Cleared by startInfeed and set when the PublisherAdView is first placed in a container, so
	 * later attaches skip the layout reset and fade-in.
	 */
	public boolean infeedAdded = false;
	/**
	 * When false, attachInfeed only records the container and clears isShown, and a failed load
	 * leaves the container layout as it is.
	 */
	public boolean heightAdjustEnabled = true;
	/**
	 * Supplied by the web ad through attachWebView; once it is set, attachInfeed moves this view
	 * between containers instead of rendering again.
	 */
	public WebView webView = null;

	/**
	 * Callbacks passed to CompanionWebAd.render; onNetworkChanged ends the render that
	 * attachInfeed started.
	 */
	public WebViewListener webViewCallback = new WebViewListener() {
		@Override
		public void onNetworkChanged(boolean noNetwork) {
			// When the flag is true, a refresh event is sent and the ad fades in: the attached
			// WebView over 500 ms, or, while no WebView is attached, the whole container with a
			// 300 ms decelerating animation. When false, the container is hidden.
			if (noNetwork) {
				SaavnLogger.info("infeed", "Infeed : Tracking event for direct url");
				HashMap<String, String> event = new HashMap<String, String>();
				event.put(entityType, entityId);
				event.put("size", "" + adContainer.getMeasuredHeight());
				event.put("page", "home_screen");
				DisplayAdManager.sendAdEvent(context, "sdk:infeed_request_refresh", event);
				if (adContainer != null) {
					if (webView != null) {
						webView.setAlpha(0f);
						webView.setVisibility(View.VISIBLE);
						webView.animate()
								.alpha(1f)
								.setDuration(500).setListener(null);
					} else {
						if (InstanceHolder.instance == null) {
							InstanceHolder.instance = new InstanceHolder();
						}
						Animation anim = new AlphaAnimation(0f, 1f);
						anim.setInterpolator(new DecelerateInterpolator());
						anim.setDuration(300);
						adContainer.setAnimation(anim);
					}
				}
			} else {
				if (adContainer != null) {
					adContainer.setVisibility(View.GONE);
				}
			}
			// Runs for both flag values, so the next rotation period counts from here and
			// attachInfeed may render again.
			resetRotationTime();
			isShown = false;
		}

		@Override
		public void attachWebView(WebView webView) {
			InfeedAdObject.this.webView = webView;
		}
	};

	/**
	 * Receives a script string from the web ad on a click and sends an sdk:infeed_click; event
	 * carrying it, the entity and the container height.
	 */
	public StringCallback clickCallback = new StringCallback() {
		@Override
		public void onResult(String script) {
			HashMap<String, String> event = new HashMap<String, String>();
			AdHelper.addClickExecution(event, script);
			event.put(entityType, entityId);
			event.put("size", "" + adContainer.getMeasuredHeight());
			event.put("page", "home_screen");
			AdHelper.addClickExecution(event, script);
			DisplayAdManager.sendAdEvent(context, "sdk:infeed_click;", event);
		}
	};

	/**
	 * Reads creative ids from an app event whose info is JSON with an "ads-meta" object:
	 * {"ads-meta":{"orderId":"1","lineItemId":"2","creativeId":"3"}} sets the three fields to "1",
	 * "2" and "3". A key missing inside ads-meta becomes an empty string through optString; info
	 * that is not JSON or has no ads-meta resets all three to empty.
	 */
	public class DfpAppEventListener implements AppEventListener {

		@Override
		public void onAppEvent(String name, String info) {
			SaavnLogger.info("ads-meta",
					"DFP response for media ad : \n "
							+ String.format("RECEIVED APP EVENT for richmedia (%s, %s)", name, info));
			try {
				JSONObject o = new JSONObject(info);
				o = o.getJSONObject("ads-meta");
				orderId = o.optString("orderId");
				lineItemId = o.optString("lineItemId");
				creativeId = o.optString("creativeId");
				SaavnLogger.info("ads-meta", orderId + " ---- " + lineItemId + " --- " + creativeId);
			} catch (JSONException e) {
				e.printStackTrace();
				orderId = "";
				lineItemId = "";
				creativeId = "";
			}
		}
	}

	/**
	 * Builds the view only when adView is null, but installs a new AdListener on every call, so
	 * the refresh flag that the listener captures always matches the latest request.
	 */
	public final void setupAdView(final Context context, final boolean refresh) {
		if (adView == null) {
			adView = new PublisherAdView(context);
			adView.setAdUnitId("/00000000/INFEED_AD_UNIT_ID");
			SaavnLogger.info("infeed", "infeed ad unit after set : " + adView.getAdUnitId());
			adView.setAdSizes(AdSize.FLUID, DisplayAdManager.createAdSize(320, 50),
					new AdSize(300, 250),
					new AdSize(300, 50),
					new AdSize(320, 100)
			);
		}
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				resetRotationTime();
				SaavnLogger.info("InfeedAdObject", "onAdLoaded, entityType: " + entityType + ", entityId: " + entityId);
				// A first load hands this object to SectionRepository.addInfeedAd. A refresh
				// instead fades the attached view in over 500 ms and, after 200 ms, resets the
				// container to wrap_content, which undoes the fixed height attachInfeed set before
				// requesting.
				if (!refresh) {
					SectionRepository.getInstance().addInfeedAd(selfRef);
				} else {
					SaavnLogger.info("refreshAds", "onAdLoaded for " + entityId);

					SaavnLogger.info("InfeedAdObject", "Animation starts");
					if (adView != null) {
						adView.setAlpha(0f);
						adView.setVisibility(View.VISIBLE);
						adView.animate()
								.alpha(1f)
								.setDuration(500).setListener(null);
					}
					adContainer.postDelayed(new Runnable() {
						@Override
						public void run() {
							final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							adContainer.setLayoutParams(params);
							SaavnLogger.info("heightBug", "Height after loading :" + adContainer.getMeasuredHeight());
						}
					}, 200);
				}
				HashMap<String, String> event = new HashMap<String, String>();
				event.put(entityType, entityId);
				if (adContainer != null) {
					event.put("size", "" + adContainer.getMeasuredHeight());
				}
				if (adView != null) {
					int height = adView.getAdSize().getHeight();
					int width = adView.getAdSize().getWidth();
					SaavnLogger.info("heightBug", "infeed size :" + width + "  ** " + height);

					// 300x250 is reported as medium_rectangle and 320x100 as large_banner. Every
					// other size is reported as fluid.
					String type = "fluid";
					if (width == 300 && height == 250) {
						type = "medium_rectangle";
					} else if (width == 320 && height == 100) {
						type = "large_banner";
					}
					event.put("banner_type", type);
				}
				event.put("page", "home_screen");
				event.put("orderId", orderId);
				event.put("lineItemId", lineItemId);
				event.put("creativeId", creativeId);
				if (AppUtils.hasText(category)) {
					event.put("cat", category);
				}
				DisplayAdManager.sendAdEvent(context, "sdk:infeed_request_refresh", event);
				// Ends the in-flight guard that attachInfeed set before the request.
				isShown = false;
				SaavnLogger.debug("InfeedAdObject", " onAdLoaded is Refresh :  " + event.toString());
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				HashMap<String, String> event = new HashMap<String, String>();
				event.put(entityType, entityId);
				if (adContainer != null) {
					event.put("size", "" + adContainer.getMeasuredHeight());
				}
				event.put("page", "home_screen");
				event.put("orderId", orderId);
				event.put("lineItemId", lineItemId);
				event.put("creativeId", creativeId);
				if (AppUtils.hasText(category)) {
					event.put("cat", category);
				}
				DisplayAdManager.sendAdEvent(context, "sdk:infeed_refresh:failed;", event);
				isShown = false;
				SaavnLogger.info("InfeedAdObject", "Infeed ad failed to load. entityType: " + entityType + ", entityId: " + entityId
						+ ", errorCode: " + errorCode);
				// Restores wrap_content so the height reserved before a refresh does not stay when
				// no ad arrives.
				if (heightAdjustEnabled && adContainer != null) {
					adContainer.postDelayed(new Runnable() {
						@Override
						public void run() {
							final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							adContainer.setLayoutParams(params);
						}
					}, 200);
				}
			}

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdOpened() {
				// An opened ad is reported as a click, tagged with the "sdk_dfp" execution value.
				HashMap<String, String> event = new HashMap<String, String>();
				event.put(entityType, entityId);
				event.put("size", "" + adContainer.getMeasuredHeight());
				event.put("page", "home_screen");
				event.put("orderId", orderId);
				event.put("lineItemId", lineItemId);
				event.put("creativeId", creativeId);
				if (AppUtils.hasText(category)) {
					event.put("cat", category);
				}
				AdHelper.addClickExecution(event, "sdk_dfp");
				DisplayAdManager.sendAdEvent(context, "sdk:infeed_click;", event);
			}
		});
	}

	/**
	 * No views are created here; adView and adContainer stay null until setupAdView and
	 * attachInfeed fill them.
	 */
	public InfeedAdObject(String sectionName, String entityType, String entityId, CompanionAdBase ad) {
		this.sectionName = sectionName;
		this.entityType = entityType;
		this.entityId = entityId;
		this.adProvider = ad;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {

		InfeedAdObject clone = (InfeedAdObject) super.clone();
		if (adProvider instanceof CompanionWebAd) {
			clone.adProvider = ((CompanionWebAd) adProvider).clone();
		}
		return clone;
	}

	/**
	 * Places the ad in the given container. The web path renders once or moves the existing
	 * WebView; the PublisherAdView path moves the view and may request a refresh.
	 */
	public void attachInfeed(final LinearLayout adContainer, boolean refresh) {
		SaavnLogger.info("InfeedAdObject", "" + rotationIndex);
		this.adContainer = adContainer;
		if (!heightAdjustEnabled) {
			isShown = false;
			return;
		}
		if (this.adProvider instanceof CompanionWebAd) {
			// Web ads are never re-rendered or moved on a refresh.
			if (refresh) {
				return;
			}
			SaavnLogger.info("InfeedAdObject", rotationIndex + "network");
			if (webView == null) {
				SaavnLogger.info("infeed1", "webview null" + rotationIndex);
				// isShown blocks a second render until webViewCallback clears it.
				if (isShown) {
					return;
				}
				isShown = true;
				resetRotationTime();
				((CompanionWebAd) adProvider).render(JioSaavn.getUIAppContext(), adContainer, webViewCallback, clickCallback, null);

			} else {
				SaavnLogger.info("InfeedAdObject", "webview not null" + rotationIndex);
				try {

					adContainer.removeAllViews();
					// A view that already has a parent cannot be added elsewhere.
					if (webView.getParent() != null) {
						((ViewGroup) webView.getParent()).removeView(webView);
					}
					adContainer.addView(webView);
					adContainer.setVisibility(View.VISIBLE);
					webView.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			SaavnLogger.info("test123", "sectionRefresh: " + refresh + " , needToRotateAd : " + isRotationDue());
			// On the first attach since startInfeed, the container is reset to full width and wrap
			// height, the view is added, and it fades in over 500 ms.
			if (!infeedAdded) {
				SaavnLogger.debug("InfeedAdObject", "***** adding infeed");
				if (adContainer != null && adView != null) {
					infeedAdded = true;
					adContainer.removeAllViews();
					// removeAllViews on the old parent clears every child of that parent, not only
					// adView.
					if (adView.getParent() != null) {
						((ViewGroup) adView.getParent()).removeAllViews();
					}
					final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					adContainer.setLayoutParams(params);

					adContainer.addView(adView);
					adView.setVisibility(View.VISIBLE);
					adContainer.setVisibility(View.VISIBLE);

					if (adView != null) {
						adView.setAlpha(0f);
						adView.setVisibility(View.VISIBLE);
						adView.animate()
								.alpha(1f)
								.setDuration(500).
								setListener(null);
					}
				}

			} else {
				// Later attaches that are not refreshes move the view into the new container with
				// no layout change or animation.
				if (!refresh) {

					if (adContainer != null && adView != null) {
						adContainer.removeAllViews();
						if (adView.getParent() != null) {
							((ViewGroup) adView.getParent()).removeAllViews();
						}
						adContainer.addView(adView);
					}
				}
			}
			SaavnLogger.info("infeed", "isRefreshRequestInProgress :" + isShown + " sectionRefresh: " + refresh + "  needToRotateAd(): " + isRotationDue());

			// The container is pinned to its current measured height before the request so the
			// slot keeps its size while the new ad loads; onAdLoaded or onAdFailedToLoad later
			// restores wrap_content. The request uses the context field that startInfeed stored.
			if (refresh && isRotationDue()) {
				if (isShown) {
					return;
				}
				isShown = true;
				SaavnLogger.info("heightBug", "setting height :" + adContainer.getMeasuredHeight());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adContainer.getMeasuredHeight());
				adContainer.setLayoutParams(params);
				loadInfeedViaDfp(context, refresh);
			}
		}
	}

	/**
	 * Returns true on every path. When the slot is enabled and rotation is not yet due, the
	 * current ad is kept and nothing is loaded; infeedAdded is still cleared, so the next attach
	 * re-adds the view.
	 */
	public boolean startInfeed(Context playerContext) {
		context = playerContext;
		infeedAdded = false;
		SaavnLogger.info("InfeedAdObject", "showInfeedAsPerDaastResponse");
		if (enabled && !isRotationDue()) {
			return true;
		}
		try {
			if (adProvider instanceof CompanionWebAd) {
				SaavnLogger.info("InfeedAdObject", "Showing the ads in webview.");
				CompanionWebAd thisCompanionWebAd = (CompanionWebAd) adProvider;
				SaavnLogger.info("InfeedAdObject", "Loading ad as webview");
				orderId = "";
				lineItemId = "";
				creativeId = "";
				SectionRepository.getInstance().addInfeedAd(this);

			} else if (adProvider instanceof CompanionAdModelDFP) {
				// A null context falls back to the SDK's UI application context for this request
				// only; the context field keeps the value given.
				loadInfeedViaDfp(playerContext != null ? playerContext : JioSaavn.getUIAppContext(), false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public boolean equals(Object o) {

		// Only sectionName and entityId are compared; entityType and the provider do not affect
		// equality.
		return o instanceof InfeedAdObject && sectionName.equals(((InfeedAdObject) o).sectionName) && entityId.equals(((InfeedAdObject) o).entityId);
	}

	/**
	 * Returns true even when an exception is caught and no request is made.
	 */
	public final boolean loadInfeedViaDfp(Context context, boolean refresh) {
		try {
			SaavnLogger.debug("InfeedAdObject", "showInfeedViaDFP");
			setupAdView(context, refresh);
			if (adRequest == null) {
				adRequest = new PublisherAdRequest.Builder().build();
			}
			// Starts from the station parameters with playback parameters added, then adds the
			// entity pair and fixed pos and env values.
			Map<String, Object> adsParam = AdHelper.addPlaybackParams(StationRepository.getAdsParams(new HashMap<String, Object>()));
			adsParam.put(entityType, entityId);
			adsParam.put("pos", "showcase");
			adsParam.put("env", "sdk-prod");
			// putAll runs last, so provider targeting overrides any earlier key with the same
			// name, including pos and env.
			adsParam.putAll(((CompanionAdModelDFP) adProvider).dfpParam.mTargettingParameters);
			AdHelper.logTargeting(adsParam, "infeed");
			Bundle bundle = AdHelper.toBundle(adsParam);

			AdMobExtras extras = new AdMobExtras(bundle);
			PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
			builder.addNetworkExtras(extras);
			adRequest = builder.build();
			HashMap<String, String> event = new HashMap<String, String>();
			event.put(entityType, entityId);
			if (AppUtils.hasText(category)) {
				event.put("cat", category);
			}
			// The request event is sent before loadAd, so it is counted even if loading later
			// fails.
			DisplayAdManager.sendAdEvent(context, "sdk:infeed_requested;", event);
			adView.loadAd(adRequest);

			DfpAppEventListener dfpAppEventListener = new DfpAppEventListener();
			adView.setAppEventListener(dfpAppEventListener);
			SaavnLogger.info("infeed", "Loaded Infeed ad via dfp");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

}
