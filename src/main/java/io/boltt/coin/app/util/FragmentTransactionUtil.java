/*
 * Maps a tag to a fragment swap on the hosting activity; only "boltt_gear_tag" does anything, and
 * every other tag is ignored.
 */
package io.boltt.coin.app.util;

import android.content.Context;
import android.os.Bundle;

import io.boltt.coin.app.BaseActivity;
import io.boltt.coin.app.bolttGear.fragment.BolttGearFragment;

public class FragmentTransactionUtil {

    public static void openFragment(Context mContext, Bundle bundle, String tagString, int addResID) {
        switch (tagString) {
            case "boltt_gear_tag": {
                // A null context is skipped; otherwise the context must be a BaseActivity, or the
                // cast throws.
                if (mContext != null) {
                    ((BaseActivity) mContext).replaceFragment(tagString, BolttGearFragment.class, bundle, addResID, false, 0, 0, 0, 0);
                }
            }

            break;

            default:
                break;
        }
    }
}
