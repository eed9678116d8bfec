package io.boltt.coin.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.galsavik.media.androidsdk.SdkHost;

import io.boltt.coin.app.language.SelectLanguageActivity;

/**
 * The app's start (README, not part of the test run): opens the launcher activity under
 * Robolectric with the server stand-ins up, follows each activity the app starts, writes a PNG of every screen into
 * target/screens/ and prints its visible texts. A screen that starts nothing by itself gets the
 * user's step from {@link #userStep}; with none, the start ends there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    private static final int MAX_SCREENS = 12;

    @Test
    public void start() throws IOException {
        System.out.println("== servers: app backend and shop at " + Servers.app().url() + ", music SDK at " + Servers.sdk().url());
        SdkHost.network("WIFI");
        Context app = RuntimeEnvironment.getApplication();
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            Activity activity = AppScreens.open(intent);
            AppScreens.idle(500);
            String name = String.format("%02d-%s", n, activity.getClass().getSimpleName());
            System.out.println("== screen " + name);
            View decor = activity.getWindow().getDecorView();
            printTexts(decor);
            save(decor, new File(dir, name + ".png"));

            AppScreens.idle(5000);
            // what the servers' replies start comes in real time
            SdkHost.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
            intent = AppScreens.nextStarted();
            if (intent == null && userStep(activity)) {
                AppScreens.idle(1000);
                intent = AppScreens.nextStarted();
            }
        }
    }

    /** What a user does on a screen that does not move on by itself. */
    private static boolean userStep(Activity activity) {
        if (activity instanceof SelectLanguageActivity) {
            System.out.println("-- tap: the first language");
            RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
            return recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent).performClick();
        }
        return false;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void save(View decor, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
