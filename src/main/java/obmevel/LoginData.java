/*
 * Holds the login tokens and subscriber id of the current user. The constructor stores four of its
 * seven arguments and then calls saveSession, which queries the network type with the UI app
 * context.
 */
package obmevel;

import com.galsavik.media.androidsdk.JioSaavn;

public class LoginData {
    public String jToken;
    public String lbCookie;
    public String ssoToken;
    public String subscriberId;

    public LoginData(String jToken, String lbCookie, String ssoToken,
                     String subscriberId, String commonName, String tvdMsisdn,
                     String preferredLocale){
        this.jToken = jToken;
        this.lbCookie = lbCookie;
        this.ssoToken = ssoToken;
        this.subscriberId = subscriberId;
        saveSession();
    }

    public void saveSession(){
        SdkUtils.getNetworkType(JioSaavn.getUIAppContext());
    }

}
