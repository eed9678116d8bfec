/*
 * Robolectric tests that log in and then check what lands in the app's stores: the profile
 * database and its history sync, the User table and preferences, and the prebuilt database file.
 * Before each test the static singleton fields of the three database handlers are cleared, so each
 * getInstance call builds a handler over that test's own application. Log-in results are filled in
 * the background, so tests poll with waitFor before asserting.
 */
package io.boltt.coin.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.boltt.coin.app.Shoppers;
import io.boltt.coin.app.api.ApiCall;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.model.response.UserDetails;
import io.boltt.coin.app.api.model.response.UserToken;
import io.boltt.coin.app.bolttGear.database.ProfileDBHandler;
import io.boltt.coin.app.profile.FullProfileDataHandler;
import io.boltt.coin.app.profile.GetProfileHistoryResponse;
import io.boltt.coin.app.profile.SendProfileHistory;

import java.io.File;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class StoresTest extends Shoppers {

    /**
     * Runs before every test; Robolectric gives each test a new application and database
     * directory, so a handler cached in a static field by an earlier test would point at old
     * state.
     */
    @Before
    public void freshStores() throws Exception {
        clearStatics(BolttDatabseHandler.class, "mInstance", "getReadabledb", "getWriteabledb", "preference");
        clearStatics(ProfileDBHandler.class, "mInstance", "getReadabledb", "getWriteabledb");
        clearStatics(BolttDBHelper.class, "sInstance");
    }

    /** Email log-in from the landing: the reply fills the profile store and goals, the prebuilt db is copied, history goes to the server. */
    @Test
    public void loginFillsProfileStoreAndHistoryIsSynced() throws Exception {
        logIn("demo@example.com", "demo1234");
        UserDetails me = logInReply("demo@example.com", "demo1234").body().getUserDetails();
        // The stores are written after the reply arrives, so this polls until the step goal
        // preference is set rather than asserting straight away.
        waitFor(() -> pref.getInt("step_goals") != 0);

        ProfileDBHandler profile = ProfileDBHandler.getInstance(app);
        FullProfileDataHandler full = profile.getFullProfileData();
        assertEquals(me.getFirstName(), full.getF_name());
        // Height and user id arrive as strings in the reply but the profile store returns ints,
        // hence the parseInt on the expected side.
        assertEquals(Integer.parseInt(me.getHeight()), profile.getHeight());
        assertEquals(Integer.parseInt(me.getUserIdPk()), profile.getUserId());
        assertEquals(me.getEmail(), profile.getUserEmail());
        assertEquals(Integer.parseInt(me.getStepsGoal()), pref.getInt("step_goals"));
        assertEquals("08:00 AM", profile.getNotificationTiming().get(0).getBREAKFAST_TIME());
        assertTrue(app.getDatabasePath("boltt.db").exists());

        ApiCall api = RestApiAouth.createService(ApiCall.class, pref.getString("token"));
        // The sync round trip: one pending history row is sent, the server accepts it, the row is
        // marked synced, and afterwards nothing is pending.
        SendProfileHistory history = profile.sendProfileHistory();
        assertEquals(1, history.getData().size());
        assertTrue(api.sendProfileHistoryDataToServer(history).execute().isSuccessful());
        profile.profileHistoryUpdateonServer();
        assertEquals(1, profile.profilehistoryIsSync());
        assertEquals(0, profile.sendProfileHistory().getData().size());
        // The newest entry in the server's history must carry the height that was just sent.
        GetProfileHistoryResponse onServer = api.getProfileHistroyResponse(me.getUserIdPk()).execute().body();
        assertEquals(me.getHeight(), onServer.getData().get(onServer.getData().size() - 1).getHeight());
    }

    /** Each stored log-in adds a User row and keeps the user's fields in the preferences. */
    @Test
    public void userRowAndPreferencesFromTheReply() throws Exception {
        Response<UserToken> reply = logInReply("ravi@example.com", "ravi1234");
        String id = reply.body().getUserDetails().getUserIdPk();
        BolttDatabseHandler users = BolttDatabseHandler.getInstance(app);
        assertTrue(users.insertUserData(reply));
        // A second insert of the same reply also succeeds and adds a row rather than replacing
        // one, which is why the query below counts two rows.
        assertTrue(users.insertUserData(reply));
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
        // The first create copies the bundled database file, 512 bytes long.
        helper.create();
        assertEquals(512, db.length());
        helper.getWritableDatabase().execSQL("CREATE TABLE kept (id INTEGER)");
        // After a table is written, a second create must leave the file alone; a new copy would
        // shrink it back to 512 bytes.
        helper.create();
        assertTrue(db.length() > 512);
    }
}
