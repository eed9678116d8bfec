package io.boltt.coin.app.wallet.shop;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.Servers;
import io.boltt.coin.app.api.RestApi;
import io.boltt.coin.app.api.model.response.UserToken;
import io.boltt.coin.app.pref.Preference;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void servers() {
        Servers.app();
        // the host installs the providers the manifest names
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Signs the user in on the stand-in and stores what the login screen keeps for the shop. */
    public static void signIn(String email, String password) throws IOException {
        Map<String, String> login = new HashMap<>();
        login.put("username", email);
        login.put("password", password);
        login.put("client_id", "YOUR_CLIENT_ID");
        login.put("client_secret", "YOUR_CLIENT_SECRET");
        login.put("grant_type", "password");
        UserToken token = RestApi.getService().getTokenAndUserDetails(login).execute().body();
        Preference pref = Preference.getInstance(RuntimeEnvironment.getApplication());
        pref.putString("token", token.getAccessToken());
        pref.putString("user_id", String.valueOf(token.getUserId()));
        pref.putString("email", email);
        pref.putString("first_name", token.getUserDetails().getFirstName());
        pref.putString("last_name", token.getUserDetails().getLastName());
        pref.putString("mobile", token.getUserDetails().getMobileNo());
        pref.putString("health_code", token.getUserDetails().getBoltt_code());
    }

    /** Lets the main looper and the stand-in work until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            AppScreens.idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertEquals(true, done.getAsBoolean());
    }

    /** Waits for a dialog with the given message and returns it. */
    public static Dialog dialogSaying(final String message) {
        waitFor(() -> message.equals(messageOf(ShadowDialog.getLatestDialog())));
        return ShadowDialog.getLatestDialog();
    }

    private static String messageOf(Dialog dialog) {
        TextView text = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }
}
