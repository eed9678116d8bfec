package io.boltt.coin.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.Servers;
import io.boltt.coin.app.api.ApiCall;
import io.boltt.coin.app.api.RestApi;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.model.response.UserDetails;
import io.boltt.coin.app.api.model.response.UserToken;
import io.boltt.coin.app.bolttGear.database.ProfileDBHandler;
import io.boltt.coin.app.initialsetup.Login;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.profile.FullProfileDataHandler;
import io.boltt.coin.app.profile.GetProfileHistoryResponse;
import io.boltt.coin.app.profile.SendProfileHistory;
import io.boltt.coin.app.splash.OnboardingTest;
import io.boltt.coin.app.splash.SplashViewPager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.app();
        app = RuntimeEnvironment.getApplication();
        for (Object[] f : new Object[][]{{BolttDatabseHandler.class, "mInstance"}, {BolttDatabseHandler.class, "getReadabledb"},
                {BolttDatabseHandler.class, "getWriteabledb"}, {BolttDatabseHandler.class, "preference"},
                {ProfileDBHandler.class, "mInstance"}, {ProfileDBHandler.class, "getReadabledb"},
                {ProfileDBHandler.class, "getWriteabledb"}, {BolttDBHelper.class, "sInstance"}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The stand-in's reply to the app's log-in call. */
    public static Response<UserToken> logIn(String email, String password) throws IOException {
        Map<String, String> data = new HashMap<>();
        data.put("username", email);
        data.put("password", password);
        data.put("client_id", "YOUR_CLIENT_ID");
        data.put("client_secret", "YOUR_CLIENT_SECRET");
        return RestApi.getService().getTokenAndUserDetails(data).execute();
    }

    /** Email log-in from the landing: the reply fills the profile store and goals, the prebuilt db is copied, history goes to the server. */
    @Test
    public void loginFillsProfileStoreAndHistoryIsSynced() throws Exception {
        Preference pref = Preference.getInstance(app);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-one");
        SplashViewPager landing = Robolectric.buildActivity(SplashViewPager.class).setup().get();
        landing.findViewById(R.id.log_in).performClick();
        Login login = OnboardingTest.open(AppScreens.nextStarted(), Login.class);
        ((EditText) login.findViewById(R.id.edt_user_email_login)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.edt_uset_pass_login)).setText("demo1234");
        login.findViewById(R.id.ll_sign_in).performClick();
        UserDetails me = logIn("demo@example.com", "demo1234").body().getUserDetails();
        OnboardingTest.waitFor(() -> pref.getInt("step_goals") != 0);

        ProfileDBHandler profile = ProfileDBHandler.getInstance(app);
        FullProfileDataHandler full = profile.getFullProfileData();
        assertEquals(me.getFirstName(), full.getF_name());
        assertEquals(Integer.parseInt(me.getHeight()), profile.getHeight());
        assertEquals(Integer.parseInt(me.getUserIdPk()), profile.getUserId());
        assertEquals(me.getEmail(), profile.getUserEmail());
        assertEquals(Integer.parseInt(me.getStepsGoal()), pref.getInt("step_goals"));
        assertTrue(app.getDatabasePath("boltt.db").exists());

        ApiCall api = RestApiAouth.createService(ApiCall.class, pref.getString("token"));
        SendProfileHistory history = profile.sendProfileHistory();
        assertEquals(1, history.getData().size());
        assertTrue(api.sendProfileHistoryDataToServer(history).execute().isSuccessful());
        profile.profileHistoryUpdateonServer();
        assertEquals(1, profile.profilehistoryIsSync());
        assertEquals(0, profile.sendProfileHistory().getData().size());
        GetProfileHistoryResponse onServer = api.getProfileHistroyResponse(me.getUserIdPk()).execute().body();
        assertEquals(me.getHeight(), onServer.getData().get(onServer.getData().size() - 1).getHeight());
    }

    /** Each stored log-in adds a User row and keeps the user's fields in the preferences. */
    @Test
    public void userRowAndPreferencesFromTheReply() throws Exception {
        Response<UserToken> reply = logIn("ravi@example.com", "ravi1234");
        String id = reply.body().getUserDetails().getUserIdPk();
        BolttDatabseHandler users = BolttDatabseHandler.getInstance(app);
        assertTrue(users.insertUserData(reply));
        assertTrue(users.insertUserData(reply));
        Preference pref = Preference.getInstance(app);
        assertEquals(id, pref.getString("user_id"));
        assertEquals(reply.body().getUserDetails().getFirstName(), pref.getString("first_name"));
        Cursor rows = users.getReadableDatabase().rawQuery("SELECT firstname FROM User WHERE userid = ?", new String[]{id});
        assertEquals(2, rows.getCount());
        rows.close();
    }

    @Test
    public void prebuiltDatabaseIsCopiedOnce() throws Exception {
        BolttDBHelper helper = BolttDBHelper.getInstance(app);
        File db = app.getDatabasePath("boltt.db");
        helper.create();
        assertEquals(512, db.length());
        helper.getWritableDatabase().execSQL("CREATE TABLE kept (id INTEGER)");
        helper.create();
        assertTrue(db.length() > 512);
    }
}
