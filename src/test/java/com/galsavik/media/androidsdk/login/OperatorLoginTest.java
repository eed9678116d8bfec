package com.galsavik.media.androidsdk.login;

import static org.junit.Assert.*;

import com.galsavik.media.androidsdk.SdkHost;
import com.galsavik.media.androidsdk.JioSaavn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import io.boltt.coin.app.activity.MainTabActivity;
import obmevel.AppUtils;
import obmevel.JioUserManager;
import obmevel.SdkUtils;
import obmevel.StationRepository;
import obmevel.SubscriptionManager;

/** The host's logins (JioSaavn.jioLogin / phoneNumberLogin) and their rules: same account refreshes, another logs out first; the subscription follows the account. */
@RunWith(RobolectricTestRunner.class)
public class OperatorLoginTest extends SdkHost {

    static String source() {
        return AppUtils.getStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "login_source", "");
    }

    @Test
    public void hostLoginsSwitchAccounts() {
        network("LTE");
        MainTabActivity hub = hub();
        await(() -> "jio_login".equals(source()) && SdkUtils.isUserLoggedIn());
        assertEquals("u2", StationRepository.userState.get("uid"));
        // the operator's account is a pro subscriber (launch data prostatus)
        await(() -> SubscriptionManager.getInstance().isSubscribed(hub));

        // the host logs a phone number in: the operator account is logged out first
        HashMap<String, String> phone = new HashMap<>();
        phone.put(JioSaavn.JIOSAAVN_PHONENUMBERLOGIN_PHONENUMBER_KEY, "9123456780");
        phone.put(JioSaavn.JIOSAAVN_PHONENUMBERLOGIN_TOKEN_KEY, "host-token");
        hub.jioSaavn.phoneNumberLogin(phone);
        assertNull(JioUserManager.getInstance().userDetails);
        await(() -> "phone_number_login".equals(source()) && SdkUtils.isUserLoggedIn());
        assertNotEquals("u2", StationRepository.userState.get("uid"));
        // a new phone account is free
        await(() -> !SubscriptionManager.getInstance().isSubscribed(hub));

        // the operator account again: the phone login is logged out, the Jio account logged in
        HashMap<String, String> jio = new HashMap<>();
        jio.put(JioSaavn.JIOSAAVN_JIOLOGIN_SUBSCRIBER_ID_KEY, "jio-sub-1");
        jio.put(JioSaavn.JIOSAAVN_JIOLOGIN_LB_COOKIE_KEY, "lb-1");
        jio.put(JioSaavn.JIOSAAVN_JIOLOGIN_SSO_TOKEN_KEY, "sso-1");
        jio.put(JioSaavn.JIOSAAVN_JIOLOGIN_JTOKEN_KEY, "jt-1");
        JioSaavn.jioLogin(jio);
        await(() -> "jio_login".equals(source()) && SdkUtils.isUserLoggedIn() && "u2".equals(StationRepository.userState.get("uid")));
        assertEquals("jio-sub-1", JioUserManager.getInstance().userDetails.getRequestId());

        // the same subscriber once more: only a refresh, the session stays
        JioSaavn.jioLogin(jio);
        assertTrue(SdkUtils.isUserLoggedIn());
        assertNotNull(JioUserManager.getInstance().userDetails);
    }
}
