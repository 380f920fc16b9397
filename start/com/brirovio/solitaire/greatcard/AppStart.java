/*
 * Runs the app under Robolectric and replays a script of game calls against it. run() calls
 * launch(), then reads the calls file line by line. call() picks a matching method by reflection,
 * and convert() turns the text fields into arguments. After every step, report() prints only what
 * changed, by comparing against the *Seen fields. A call that starts an activity sets away, and
 * the game is brought back before the next line that is not a wait. The other tests use launch()
 * to get the same launched activity.
 */
package com.brirovio.solitaire.greatcard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The app's start under Robolectric (Android here): it launches the app as a phone does, then plays
 * the Unity game's part from the calls file named by -Dcalls: one call a line,
 * {@code greatcard_method<TAB>arg<TAB>arg} (a JSON object for a Map argument; {@code $} for what the
 * last call returned), '#' lines skipped.
 * {@code wait<TAB>millis} lets that much main-looper time pass, {@code broadcast<TAB>action} sends a
 * broadcast, {@code relaunch} closes the game and launches the app again. When a call starts an activity, the
 * game goes to the background (pause, stop) and comes back before the next call.
 * It prints each call's result, each message Unity gets, the app's own log lines (their tags are
 * hidden, so empty), each activity started, toasts, dialogs, and
 * the screen's views, the stored values, the clipboard and the vibrator when they change.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These fields hold what was printed last. report() prints only the differences, so the first
     * report prints whatever differs from these starting values.
     */
    private int messagesSeen;
    private int logsSeen;
    private int toastsSeen;
    private Dialog dialogSeen;
    private String clipSeen;
    private String vibratorSeen = "off";
    private String screenSeen = "";
    /**
     * "{}" is what an empty map prints as, so an empty preferences file is never reported.
     */
    private String storedSeen = "{}";
    private Activity game;
    /**
     * This holds the last non-void result, used for "$". Before any such result it is null, so "$"
     * becomes the text "null".
     */
    private Object lastResult;

    /** The manifest's launcher, then the activity its next intent resolves to: that one's controller. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity launcher = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        Intent next = null;
        // This polls for up to 100 × 100 ms, which is 10 s of looper time, for the launcher to
        // start the next activity.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("launch: " + app.getClass().getSimpleName() + ", " + launcher.getClass().getSimpleName()
                + " started " + describe(next) + (launcher.isFinishing() ? " and finished" : ""));
        return start(next);
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, and passing the
        // intent lets getIntent() see it.
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void run() throws Exception {
        ActivityController<? extends Activity> game = launch();
        Activity activity = game.get();
        this.game = activity;
        System.out.println("  running " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        report();
        boolean away = false;
        // The calls property must be set; otherwise Paths.get gets null and throws.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            // The -1 limit keeps trailing empty fields, so "m\t" passes one empty argument and
            // matches a one-parameter m.
            String[] parts = line.split("\t", -1);
            // Waits are handled before the away check, so time can pass while the game is still in
            // the background.
            if (parts[0].equals("wait")) {
                System.out.println("wait " + parts[1] + " ms");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(parts[1])));
                report();
                continue;
            }
            if (away) {
                System.out.println("back to the game");
                game.restart().resume();
                away = false;
                report();
            }
            if (parts[0].equals("broadcast")) {
                System.out.println("broadcast " + quote(parts[1]));
                app.sendBroadcast(new Intent(parts[1]));
                shadowOf(Looper.getMainLooper()).idle();
                report();
                continue;
            }
            if (parts[0].equals("relaunch")) {
                System.out.println("relaunch: the player leaves the game and starts the app again");
                // away was cleared above, so the old activity is running when it is torn down.
                game.pause().stop().destroy();
                report();
                game = launch();
                activity = game.get();
                this.game = activity;
                report();
                continue;
            }
            call(activity, parts);
            // This gives calls that work on their own thread real time to finish; idle() then runs
            // whatever they posted.
            Thread.sleep(100); // calls that work on their own thread
            shadowOf(Looper.getMainLooper()).idle();
            if (report()) {
                System.out.println("  the game goes to the background");
                game.pause().stop();
                away = true;
                report();
            }
        }
        System.out.println("end");
        // The game is resumed first so it goes through pause, stop and destroy in the normal
        // order.
        if (away) game.restart().resume();
        game.pause().stop().destroy();
        report();
    }

    private void call(Activity activity, String[] parts) throws Exception {
        List<Method> candidates = new ArrayList<>();
        for (Method m : activity.getClass().getDeclaredMethods()) {
            if (m.getName().equals(parts[0]) && m.getParameterCount() == parts.length - 1) candidates.add(m);
        }
        // Overloads with fewer String parameters are tried first. For example, with f(int) and
        // f(String), "f\t5" calls f(int), and "f\tabc" fails to convert and falls through to
        // f(String).
        candidates.sort(Comparator.comparingLong(m -> Arrays.stream(m.getParameterTypes()).filter(t -> t == String.class).count()));
        String shown = parts[0] + "(" + String.join(", ", Arrays.copyOfRange(parts, 1, parts.length)) + ")";
        for (Method m : candidates) {
            Object[] args;
            try {
                args = convert(m.getParameterTypes(), parts);
            } catch (Exception e) {
                continue;
            }
            m.setAccessible(true);
            try {
                Object result = m.invoke(activity, args);
                // Void calls leave lastResult alone, so "$" keeps pointing at the last real value.
                if (m.getReturnType() != void.class) lastResult = result;
                System.out.println("> " + shown + (m.getReturnType() == void.class ? "" : " = " + quote(result)));
            } catch (InvocationTargetException e) {
                System.out.println("> " + shown + " threw " + e.getCause());
            }
            // Only the first candidate whose arguments convert is invoked, even when it throws.
            return;
        }
        System.out.println("> " + shown + ": no such method");
    }

    private Object[] convert(Class<?>[] types, String[] parts) throws Exception {
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // Results are turned into text, so a true result passed as "$" can fill a boolean or
            // String parameter.
            String s = parts[i + 1].equals("$") ? String.valueOf(lastResult) : parts[i + 1];
            Class<?> t = types[i];
            if (t == String.class) args[i] = s;
            else if (t == int.class) args[i] = Integer.parseInt(s);
            else if (t == long.class) args[i] = Long.parseLong(s);
            else if (t == double.class) args[i] = Double.parseDouble(s);
            else if (t == boolean.class) args[i] = Boolean.parseBoolean(s);
            else if (t == Map.class) {
                JSONObject json = new JSONObject(s);
                Map<String, String> map = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // getString turns numbers and booleans into text, and text that is not a JSON
                    // object throws, which skips the candidate.
                    map.put(key, json.getString(key));
                }
                args[i] = map;
            } else throw new IllegalArgumentException(t.getName());
        }
        return args;
    }

    /** Prints what changed since the last report; true when an activity was started. */
    private boolean report() throws Exception {
        while (messagesSeen < UnityPlayer.messages.size()) {
            String[] m = UnityPlayer.messages.get(messagesSeen++);
            System.out.println("  unity: UnitySendMessage(" + quote(m[0]) + ", " + quote(m[1]) + ", " + quote(m[2]) + ")");
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("");
        while (logsSeen < logs.size()) {
            ShadowLog.LogItem item = logs.get(logsSeen++);
            if (!item.msg.isEmpty()) System.out.println("  log: " + item.msg);
        }
        boolean started = false;
        // All started intents are drained, and started becomes true after the first one printed.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; started = true) {
            System.out.println("  started: " + describe(intent));
        }
        // Only the latest toast's text is printed, even if several were shown since the last
        // report.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("  toast: " + quote(ShadowToast.getTextOfLatestToast()));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dialogs are compared by identity, so a new dialog is reported even if it looks the same.
        if (dialog != dialogSeen) {
            dialogSeen = dialog;
            System.out.println("  dialog: " + dialog.getClass().getSimpleName() + (dialog.isShowing() ? " showing" : " not showing"));
        }
        String screen = tree(game.getWindow().getDecorView());
        if (!screen.equals(screenSeen)) {
            screenSeen = screen;
            System.out.println("  screen: " + screen);
        }
        // The preferences file is named after the package and opened with mode 0, which is
        // MODE_PRIVATE.
        String stored = String.valueOf(app.getSharedPreferences(app.getPackageName(), 0).getAll());
        if (!stored.equals(storedSeen)) {
            storedSeen = stored;
            System.out.println("  stored values: " + stored);
        }
        ClipData clip = app.getSystemService(ClipboardManager.class).getPrimaryClip();
        // Only the first clip item is read. A cleared clipboard gives null and is not reported.
        String text = clip == null ? null : String.valueOf(clip.getItemAt(0).getText());
        if (text != null && !text.equals(clipSeen)) {
            clipSeen = text;
            System.out.println("  clipboard: " + quote(text));
        }
        ShadowVibrator vibrator = shadowOf(app.getSystemService(Vibrator.class));
        // vibrationEffectSegments is a private static field of ShadowVibrator, so it is read by
        // reflection with a null instance.
        java.lang.reflect.Field segments = ShadowVibrator.class.getDeclaredField("vibrationEffectSegments");
        segments.setAccessible(true);
        String state = vibrator.isVibrating() ? vibrator.getMilliseconds() + " ms " + segments.get(null) : "off";
        if (!state.equals(vibratorSeen)) {
            vibratorSeen = state;
            System.out.println("  vibrator: " + state);
        }
        return started;
    }

    /** The views on screen, by class, each group's children in brackets; GONE views left out. */
    private static String tree(android.view.View view) {
        // Anonymous classes have an empty simple name, so their superclass's name is shown
        // instead.
        String name = view.getClass().getSimpleName().isEmpty() ? view.getClass().getSuperclass().getSimpleName() : view.getClass().getSimpleName();
        if (!(view instanceof android.view.ViewGroup) || ((android.view.ViewGroup) view).getChildCount() == 0) return name;
        List<String> children = new ArrayList<>();
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() != android.view.View.GONE) children.add(tree(group.getChildAt(i)));
        }
        // Children print as a List, for example "DecorView[LinearLayout, View]" for a decor view
        // with two visible children, one of them a leaf.
        return name + children;
    }

    private static String describe(Intent intent) {
        if (intent == null) return "nothing";
        StringBuilder s = new StringBuilder("Intent(action=" + quote(intent.getAction()));
        if (intent.getData() != null) s.append(", data=").append(quote(intent.getDataString()));
        if (intent.getType() != null) s.append(", type=").append(quote(intent.getType()));
        if (intent.getComponent() != null) s.append(", component=").append(intent.getComponent().flattenToShortString());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // A wrapped intent, such as a chooser's EXTRA_INTENT, is described recursively and
                // not as a string.
                s.append(", extra ").append(quote(key)).append("=").append(value instanceof Intent ? describe((Intent) value) : quote(value));
            }
        }
        return s.append(")").toString();
    }

    private static String quote(Object value) {
        // Only text is put in quotes, so a null prints as null and the text "null" prints as
        // "null" in quotes.
        return value instanceof CharSequence ? "\"" + value + "\"" : String.valueOf(value);
    }
}
