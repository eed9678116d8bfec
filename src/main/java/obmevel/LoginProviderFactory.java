/*
 * Returns the phone-login handler chosen by SdkUtils.phoneLoginProviderCode after logging the
 * choice. Code 3 gives the PhoneOtpLoginManager singleton, code 2 gives FirebaseOtpManager's
 * instance, and any other code, 1 included, returns null.
 */
package obmevel;

public class LoginProviderFactory {

    public static PhoneAuthHandler getLoginProvider() {
        PhoneAuthHandler phoneAuthHandler = null;

        if (SdkUtils.phoneLoginProviderCode == 3) {
            SaavnLogger.info("SaavnMobileLoginProdiver", "phoneLoginProvider: JIO");

        } else if (SdkUtils.phoneLoginProviderCode == 2) {
            SaavnLogger.info("SaavnMobileLoginProdiver", "phoneLoginProvider: FIREBASE");

        } else if (SdkUtils.phoneLoginProviderCode == 1) {
            SaavnLogger.info("SaavnMobileLoginProdiver", "phoneLoginProvider: FACEBOOK ACCOUNT KIT");

        }

        if (SdkUtils.phoneLoginProviderCode == 3) {
            if (PhoneOtpLoginManager.instance == null) {
                PhoneOtpLoginManager.instance = new PhoneOtpLoginManager();
                // The MobileLoginInfo callback is set only when the instance is created here.
                PhoneOtpLoginManager.instance.callback = new MobileLoginInfo((byte) 3);
            }
            phoneAuthHandler = PhoneOtpLoginManager.instance;
        } else if (SdkUtils.phoneLoginProviderCode == 2) {
            if (FirebaseOtpManager.instance == null) {
                FirebaseOtpManager.initialize();
            }
            phoneAuthHandler = FirebaseOtpManager.instance;
            // If the instance is still null, initialize runs up to twice more, and null is
            // returned when it stays null.
            if (phoneAuthHandler == null) {
                FirebaseOtpManager.initialize();
                if (FirebaseOtpManager.instance == null) {
                    FirebaseOtpManager.initialize();
                }
                phoneAuthHandler = FirebaseOtpManager.instance;
            }

        }

        return phoneAuthHandler;
    }
}
