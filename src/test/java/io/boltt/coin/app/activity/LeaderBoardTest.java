package io.boltt.coin.app.activity;

import static io.boltt.coin.app.AppScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.Shoppers;
import io.boltt.coin.app.pref.Preference;

@RunWith(RobolectricTestRunner.class)
public class LeaderBoardTest extends Shoppers {

    /** The board as the stand-in ranks it. */
    static JsonArray board(String query) throws Exception {
        return answer(query).getAsJsonArray("leaderboard");
    }

    static JsonObject answer(String query) throws Exception {
        return call(query, Preference.getInstance(RuntimeEnvironment.getApplication()).getString("token"));
    }

    /** A new user (with a friend's code, if given) who claims one ad reward today: an earner of today. */
    static void newEarner(String referralCode) throws Exception {
        answer("add_mob_count/" + newAccount("Ela", referralCode).get("user_id").getAsString());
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
            View row = AppScreens.row(list, 0);
            assertEquals(board.get(3).getAsJsonObject().get("user_name").getAsString(), text(row, R.id.username));
            assertEquals("4", text(row, R.id.rank));
        }
    }

    @Test
    public void categoryAndPeriodChangeTheBoard() throws Exception {
        clearOfMidnight(); // "today" is one day for the board, the earners and the screen
        signIn("demo@example.com", "demo1234");
        // four earners today at least (a list below the podium), whatever the day's seeds and other tests left
        for (int i = 0; i < 4 && board("leaderboard?category=all&days=0").size() < 4; i++) newEarner(null);
        LeaderBoardActivity board = (LeaderBoardActivity) AppScreens.open(new Intent(
                RuntimeEnvironment.getApplication(), LeaderBoardActivity.class));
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
        clearOfMidnight();
        signIn("demo@example.com", "demo1234");
        // a friend of hers earns today, whatever the day's seeds
        if (board("referral_leaderboard?bolttcode=ASHA101&sort_by=today").size() == 0) newEarner("ASHA101");
        final MyGroupLeaderBoardActivity group = (MyGroupLeaderBoardActivity) AppScreens.open(new Intent(
                RuntimeEnvironment.getApplication(), MyGroupLeaderBoardActivity.class));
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
