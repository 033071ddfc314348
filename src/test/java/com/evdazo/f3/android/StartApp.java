package com.evdazo.f3.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.User;

/**
 * Starts the app as the system would, on Robolectric, against the stand-in server: the user of
 * -Dsignin.phone (default 13800000001, a seeded user; empty: nobody) is kept as signed in, the
 * launcher activity is created, every activity that the app starts is created in turn, and the
 * looper runs for a few seconds; then the texts of the screen on top are printed and a screenshot
 * is written to target/screenshot.png. Run by scripts/start.sh.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer().start(Integer.getInteger("standin.port", 0));
        // signIn does nothing for null, so a phone with no user starts the app signed out.
        signIn(server.userByMsisdn(System.getProperty("signin.phone", "13800000001")));
        List<Activity> started = launch();
        // Replies that arrive while the looper runs may start more activities, and the second
        // follow picks those up.
        Waits.run(Long.getLong("run.millis", 4000));
        follow(started);

        Activity top = top(started);
        System.out.println("== started: " + names(started) + "; on top, " + top.getClass().getSimpleName() + " shows:");
        View root = top.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's size after setup, so the shot covers the whole window.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    /** Keeps the user as the sign-in (UserInfoUI) does: phone (also as Constants' user id), id and name. */
    public static void signIn(User user) {
        if (user != null) {
            PreferencesManager prefs = new PreferencesManager(RuntimeEnvironment.getApplication());
            prefs.setUserNewPhone(user.msisdn);
            // The phone, not the uid, is kept as the user id.
            prefs.setUserId(user.msisdn);
            prefs.setUserNewId(String.valueOf(user.uid));
            prefs.setUserCentreName(String.valueOf(user.uid), user.name);
            // Runs after the writes, so Constants reads the new user from the preferences.
            Constants.InitValue(RuntimeEnvironment.getApplication());
        }
    }

    /** Creates the launcher activity and the activities that it starts; the launcher comes first. */
    public static List<Activity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> started = new ArrayList<>();
        // setup() creates, starts and resumes the activity, so it is on screen and may start
        // others.
        started.add(Robolectric.buildActivity(activityClass(launch), launch).setup().get());
        follow(started);
        return started;
    }

    /**
     * Creates, as the system would, each activity that one in the list has started, in the order
     * they were started (getNextStartedActivity gives the latest first), and adds it.
     */
    public static void follow(List<Activity> started) {
        // size() is read on every pass, so activities added inside this loop are followed in turn
        // too.
        for (int i = 0; i < started.size(); i++) {
            List<Intent> intents = new ArrayList<>();
            for (Intent next; (next = shadowOf(started.get(i)).getNextStartedActivity()) != null; ) {
                // Inserting at 0 turns latest-first into start order.
                intents.add(0, next);
            }
            for (Intent next : intents) {
                started.add(Robolectric.buildActivity(activityClass(next), next).setup().get());
            }
        }
    }

    /** The top-most activity that is not finishing. */
    public static Activity top(List<Activity> started) {
        // Stops above index 0: the launcher is returned even when finishing, so a non-empty list
        // always gives a top.
        for (int i = started.size() - 1; i > 0; i--) {
            if (!started.get(i).isFinishing()) {
                return started.get(i);
            }
        }
        return started.get(0);
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Only explicit intents work here, since the component's class name picks the activity
            // to build.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String names(List<Activity> started) {
        StringBuilder names = new StringBuilder();
        for (Activity a : started) {
            names.append(names.length() > 0 ? ", " : "").append(a.getClass().getSimpleName());
        }
        return names.toString();
    }

    private static void printTexts(View view) {
        // INVISIBLE and GONE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
