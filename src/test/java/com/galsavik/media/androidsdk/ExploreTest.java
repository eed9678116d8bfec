package com.galsavik.media.androidsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.boltt.coin.app.AppScreens;
import obmevel.SdkUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ExploreTest {
    static void tree(View v, String ind) {
        String id = "";
        try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) {}
        System.out.println("TREE " + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup && ind.length() < 40) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) tree(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
    void dump(String what, Activity a) {
        if (what.startsWith("tree")) tree(a.getWindow().getDecorView(), "");
        System.out.println("TOP " + what + " " + obmevel.SdkUtils.getCurrentFragment(a));
        System.out.println("TEXTS " + what + " " + SdkScreens.texts(a.getWindow().getDecorView()));
    }
    static String[] readSteps() {
        try { return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/tmp/explore.txt"))).trim().split(","); } catch (Exception e) { throw new RuntimeException(e); }
    }
    @Test
    public void explore() {
        Context c = RuntimeEnvironment.getApplication();
        Activity host = SdkScreens.start();
        obmevel.SaavnLogger.enabled = true;
        for (String step : readSteps()) {
            String[] g = step.split(":");
            System.out.println("STEP " + step);
            try {
                if (g[0].equals("wait")) {
                    for (int k = 0; k < 30; k++) { Thread.sleep(100); AppScreens.idle(100); }
                    if (g.length > 1) tree(SaavnActivity.currentActivity.getWindow().getDecorView(), "");
                    dump(step, SaavnActivity.currentActivity);
                    System.out.println("QUEUE " + obmevel.PlayerQueue.getInstance().songs.size() + " " + obmevel.PlayerQueue.getInstance().getCurrentSongId());
                    continue;
                }
                if (g[0].equals("long")) {
                    View v = SdkScreens.find(SaavnActivity.currentActivity.getWindow().getDecorView(), g[2]);
                    while (!v.isLongClickable()) v = (View) v.getParent();
                    v.performLongClick();
                    AppScreens.idle(3000);
                    dump(step, SaavnActivity.currentActivity);
                    continue;
                }
                if (g[0].equals("tap")) {
                    View d = SaavnActivity.currentActivity.getWindow().getDecorView(); SdkScreens.tap(g[1].isEmpty() ? d : SdkScreens.section(d, g[1]), g[2]);
                    AppScreens.idle(3000);
                    dump(step, SaavnActivity.currentActivity);
                    System.out.println("QUEUE " + obmevel.PlayerQueue.getInstance().songs.size() + " " + obmevel.PlayerQueue.getInstance().getCurrentSongId() + " services " + org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
                    continue;
                }
                if (g.length > 1) JioSaavn.launchJioSaavnFragment(g[0], g[1]);
                else JioSaavn.launchJioSaavnFragment(g[0]);
                Intent n = AppScreens.nextStarted();
                if (n != null) AppScreens.open(n);
                AppScreens.idle(3000);
                dump(step, SaavnActivity.currentActivity);
            } catch (Throwable t) { t.printStackTrace(); }
        }
    }
}
