package io.boltt.coin.app.activity;

import static io.boltt.coin.app.Shoppers.waitFor;
import static io.boltt.coin.app.Shoppers.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.Servers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class LeaderBoardTest {

    /** The device the social tests run on: stand-ins up, a device id, the providers the manifest names. */
    public static void device() {
        Servers.app();
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "device-one");
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    @org.junit.Before
    public void host() {
        device();
    }

    /** The board as the stand-in ranks it. */
    static JsonArray board(String query) throws Exception {
        return answer(query).getAsJsonArray("leaderboard");
    }

    static JsonObject answer(String query) throws Exception {
        Request request = new Request.Builder().url(Servers.app().url() + query).header("Authorization", token()).build();
        return JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    /** A new account made through the stand-in's own sign-up call (with a friend's code, if given); returns its user id. */
    public static String register(String firstName, String referralCode) throws Exception {
        okhttp3.FormBody form = new okhttp3.FormBody.Builder().add("email_address", firstName.toLowerCase() + System.nanoTime() + "@example.com")
                .add("user_first_name", firstName).add("user_last_name", "Test").add("password", "test1234")
                .add("referral_code", referralCode == null ? "" : referralCode).build();
        String body = new OkHttpClient().newCall(new Request.Builder().url(Servers.app().url() + "userRegistration").post(form).build()).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("user_id").getAsString();
    }

    /** A new user who claims one ad reward today (a fourth earner). */
    static void fourthEarner() throws Exception {
        String id = register("Ela", null);
        new OkHttpClient().newCall(new Request.Builder().url(Servers.app().url() + "add_mob_count/" + id).header("Authorization", token()).build()).execute().close();
    }

    static String token() {
        return io.boltt.coin.app.pref.Preference.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getString("token");
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks a menu item in the popup the filter opened. */
    static void pick(android.app.Activity a, int filter, int item) {
        a.findViewById(filter).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** Ranks 1-3 stand on the podium, the rest in the list, as the stand-in ranks them. */
    static void showsBoard(final android.app.Activity a, String query) throws Exception {
        final JsonArray board = board(query);
        final RecyclerView list = a.findViewById(R.id.rv_user_list);
        waitFor(() -> a.findViewById(R.id.pb_loading).getVisibility() == View.GONE
                && list.getAdapter().getItemCount() == Math.max(0, board.size() - 3)
                && text(a, R.id.user1).equals(board.get(0).getAsJsonObject().get("user_name").getAsString()));
        assertEquals(board.get(0).getAsJsonObject().get("asset_amount").getAsString(), text(a, R.id.tv_coin_1));
        assertEquals(board.get(2).getAsJsonObject().get("user_name").getAsString(), text(a, R.id.user3));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_topper_coaintner).getVisibility());
        if (board.size() > 3) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            assertEquals(board.get(3).getAsJsonObject().get("user_name").getAsString(), ((TextView) row.itemView.findViewById(R.id.username)).getText().toString());
            assertEquals("4", ((TextView) row.itemView.findViewById(R.id.rank)).getText().toString());
        }
    }

    @Test
    public void categoryAndPeriodChangeTheBoard() throws Exception {
        signIn("demo@example.com", "demo1234");
        fourthEarner();
        LeaderBoardActivity board = (LeaderBoardActivity) AppScreens.open(new Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), LeaderBoardActivity.class));
        showsBoard(board, "leaderboard?category=all&days=0");
        assertEquals("Today", text(board, R.id.tv_t1_filter));

        pick(board, R.id.tv_t1_filter, R.id.mi_last_30);
        showsBoard(board, "leaderboard?category=all&days=30");
        assertEquals("Last 30 days", text(board, R.id.tv_t1_filter));

        pick(board, R.id.tv_t_filter, R.id.mi_steps);
        showsBoard(board, "leaderboard?category=steps&days=30");
        assertEquals("Steps earnings", text(board, R.id.tv_t_type));
        // the banner is asked for (signed in, no subscription); no fill keeps its place hidden
        assertEquals(View.GONE, board.findViewById(R.id.ll_ad_container).getVisibility());
    }

    /** The referrer's group board: the friends she referred, ranked, with her commission for the period. */
    @Test
    public void myGroupBoardFollowsThePeriod() throws Exception {
        signIn("demo@example.com", "demo1234");
        final MyGroupLeaderBoardActivity group = (MyGroupLeaderBoardActivity) AppScreens.open(new Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), MyGroupLeaderBoardActivity.class));
        for (String period : new String[]{"today", "7_days"}) {
            if (period.equals("7_days")) pick(group, R.id.tv_t1_filter, R.id.mi_last_7);
            JsonObject answer = answer("referral_leaderboard?bolttcode=ASHA101&sort_by=" + period);
            String first = answer.getAsJsonArray("leaderboard").get(0).getAsJsonObject().get("user_name").getAsString();
            String commission = answer.get("my_referral_commission").getAsString();
            waitFor(() -> text(group, R.id.user1).equals(first) && text(group, R.id.tv_earning_my_raferrals).equals(commission));
        }
        assertEquals("Last 7 days", text(group, R.id.tv_t1_filter));
    }
}
