package io.boltt.coin.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.boltt.coin.app.Servers;
import io.boltt.coin.app.api.ApiCall;
import io.boltt.coin.app.api.RestApi;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.model.response.UserToken;
import io.boltt.coin.app.bolttGear.database.ProfileDBHandler;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.profile.FullProfileDataHandler;
import io.boltt.coin.app.profile.GetProfileHistoryResponse;
import io.boltt.coin.app.profile.SendProfileHistory;

import java.io.File;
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

    private Response<UserToken> login(String email, String password) throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("username", email);
        data.put("password", password);
        data.put("client_id", "YOUR_CLIENT_ID");
        data.put("client_secret", "YOUR_CLIENT_SECRET");
        data.put("grant_type", "password");
        data.put("accessType", "login");
        data.put("device_unique_id", "robolectric");
        return RestApi.getService().getTokenAndUserDetails(data).execute();
    }

    @Test
    public void loginReplyIsStoredReadBackAndHistorySynced() throws Exception {
        Response<UserToken> reply = login("demo@example.com", "demo1234");
        String token = reply.body().getAccessToken();
        Preference pref = Preference.getInstance(app);

        assertTrue(BolttDatabseHandler.getInstance(app).insertUserData(reply));
        assertEquals("101", pref.getString("user_id"));
        assertEquals("Asha", pref.getString("first_name"));
        assertEquals("1990-04-12", pref.getString("date_of_birth"));

        ProfileDBHandler profile = ProfileDBHandler.getInstance(app);
        assertTrue(profile.insertProfileData(reply, "aW1hZ2U="));
        FullProfileDataHandler full = profile.getFullProfileData();
        assertEquals("Asha", full.getF_name());
        assertEquals("aW1hZ2U=", full.getImage());
        assertEquals(165, profile.getHeight());
        assertEquals(101, profile.getUserId());
        assertEquals("demo@example.com", profile.getUserEmail());
        assertEquals(4, profile.getMealCount());

        ApiCall api = RestApiAouth.createService(ApiCall.class, token);
        assertTrue(profile.synkProfileGoal(api.getUserProfileGoals("101").execute()));
        assertEquals(8000, pref.getInt("step_goals"));

        SendProfileHistory history = profile.sendProfileHistory();
        assertEquals(1, history.getData().size());
        assertTrue(api.sendProfileHistoryDataToServer(history).execute().isSuccessful());
        profile.profileHistoryUpdateonServer();
        assertEquals(1, profile.profilehistoryIsSync());
        assertEquals(0, profile.sendProfileHistory().getData().size());

        GetProfileHistoryResponse onServer = api.getProfileHistroyResponse("101").execute().body();
        assertEquals("165", onServer.getData().get(onServer.getData().size() - 1).getHeight());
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
