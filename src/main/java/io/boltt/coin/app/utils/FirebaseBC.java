/*
 * Holds string constants only, with no behaviour, read as FirebaseBC.Constants.NAME. Values come
 * in two styles: readable titles with spaces, and lowercase identifiers joined by underscores.
 */
package io.boltt.coin.app.utils;

public class FirebaseBC {
    /**
     * Fields declared in an interface are implicitly public, static and final, so each entry is a
     * compile-time constant that javac inlines into the code that reads it; changing a value needs
     * its users recompiled.
     */
    public interface Constants {
        /**
         * Constant names do not always match their text; for example, ShopFragment holds "Home -
         * New Shop Tab Screen" and CategoryFragment holds "Home - Shop Tab Screen", so search by
         * value when tracing where a label comes from.
         */
        String Registration = "Sign up First Screen";
        String SplashViewPager = "First Landing Screen with FB login";
        String InviteFriends = "Invite Friends";
        String HowToEarnToken = "How To Earn Token Screen";
        String HomeScreen = "Home screen/Earn";
        String PublishChannelDetail = "Publish Your Channel In-App Detail Screen";
        String PublishChannel = "Publish Your Channel In-App Screen";
        String PubgWatch = "PUBG Watch Screen";
        /**
         * These two, like the get_social group below, use the lowercase underscore form instead of
         * a display title.
         */
        String DAILY_CHECK_IN = "daily_check_in";
        String GET_SOCIAL = "get_social";
        String MusicTrending = "Music-Trending";
        String MusicVideos = "Music-Videos";
        String MusicEarningFragment = "Music Earning Screen";
        String MusicMusic = "Music-Music";
        String Product_TNC = "Product New - Instructions";
        String ExoreBolttPlay = "Explore with BolttPlay";
        String WatchAds = "Watch Ads";
        String ActivityLandingFragment = "Day Wise Boltt Coin Earned Screen";
        String MainLandingFragment = "Home - Create Games Tab Screen";
        String CategoryFragment = "Home - Shop Tab Screen";
        String ShopFragment = "Home - New Shop Tab Screen";
        String ShopDetail = "Shop detail";
        String BoltShopActivity = "Bolt Shop Screen";
        String GamesCategory = "Game Category Screen";
        String GamesPlay = "Games Play";
        String PubG = "PubG";
        String ExpolreSpotify = "Explore with Spotify";
        String Spotify = "Spotify";
        String BCHomeFragment = "Home Tab Screen";
        String WalletLandingCryptoFragment = "Home - Wallet Tab Screen";
        String MyGamesLanding = "Home - My Games Tab Screen";
        /**
         * The B2_ values share one shape: a prefix, a digit pair, then a snake_case description;
         * entries with the same prefix sort together as strings.
         */
        String HOME_SCREEN_VIEW = "B2_1_home_screen_view";

        String HOME_STEP_BUTTON_CLICK = "B2_2_home_step_button_click";
        String HOME_SPOTIFY_BUTTON_CLICK = "B2_3_home_spotify_button_click";
        String HOME_PLAYTUBE_BUTTON_CLICK = "B2_4_home_playtube_button_click";
        String HOME_BOLTT11_BUTTON_CLICK = "B2_7_home_boltt11_button_click";
        String PUBLISH_CHANNEL_SCREEN_VIEW = "B2_5_publish_channel_screen_view";
        String PUBLISH_CHANNEL_DETAIL_SCREEN_VIEW = "B2_6_publish_channel_detail_screen_view";
        /**
         * This value has the same underscore shape as the B2_ entries but a different prefix.
         */
        String SPLASH_SCREEN_VIEW = "A1_4_splash_screen_view";

        /**
         * Plain display titles resume here; several differ only by suffix or case, such as "Wallet
         * Transaction History" and "Wallet Transaction detail", so compare whole strings.
         */
        String Login = "Login Screen";
        String WalletTransactionHistory = "Wallet Transaction History";
        String WalletTransactionDetail = "Wallet Transaction detail";
        String Games="Games";
        String PlayTube="PlayTube";
        String Subscription="Subscription";
        String Boltt11="Boltt11";
        String Steps="Steps";
        String AddMoney="Add Money";
        String PayForPremiumActivity = "Pay For Premium Screen";
        String ConnectDevice = "Connect device";
        String Wallet = "Wallet";
        String Profile = "Profile";
        String AddBolttCoinsFragment = "Add Boltt Coins From Wallet";
        String Shop="Shop";
        String BolttCoinPayScreen = "BolttCoinPayScreen";
        String GoogleFitScreen = "Google Fit Not Selected Screen";
        String Zee5Music = "Zee5-Music";
        /**
         * The get_social values are lowercase except GetSocialWatchVideoView, whose "Watch" is
         * capitalised; string comparison is case-sensitive, so matching must use the exact text.
         */
        String GetSocialPostVideoView = "get_social_post_video";
        String GetSocialFavSoundListView = "get_social_fav_sound_view";
        String GetSocialSoundListView = "get_social_sound_view";

        String GetSocialVideoPreviewView = "get_social_video_preview";
        String GetSocialUserVideoView = "get_social_user_video_view";
        String GetSocialLikedVideoView = "get_social_liked_video_view";
        String GetSocialTagedVideoView = "get_social_taged_video_view";

        String GetSocialVideoRecoderView = "get_social_video_recoder";
        String GetSocialCommentView = "get_social_comment_view";
        String GetSocialFollowingView = "get_social_following_view";
        String GetSocialInboxView = "get_social_inbox";
        String GetSocialHomeView = "get_social_home";
        String GetSocialDiscoverView = "get_social_discover";
        String GetSocialChatView = "get_social_chat_video";
        String GetSocialProfileView = "get_social_profile_view";
        String GetSocialProfileTabView = "get_social_profile_tab";
        String GetSocialWatchVideoView = "get_social_Watch_video";
        String GetSocialEditProfileView = "get_social_edit_profile_view";
        String MainTabView = "MainTabView";
        String Fantasy = "Fantasy";
        String Publish_Videos = "Publish_Videos";
        String HowToEarnCoin = "How to Earn Boltt Coin Screen";

        /**
         * Every value in this interface is distinct, so no two constants share a label.
         */
        String TokenTransactionActivity = "Token Transaction Screen";
        String PremiumSubscription = "PremiumSubscription";
        String ActivationCodeActivity = "Activation Code Screen";
        String HowToEarnBCActivity = "How to Earn Screen";
        String SubscriptionBCActivity = "Subscription View Screen";
        String SplashScreen = "Splashscreen";
        String Redeem = "Redeem Screen";
        String SignIn = "SignIn";
        String SignUp = "SignUp";

       }
}
