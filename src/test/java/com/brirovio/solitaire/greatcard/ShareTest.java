/*
 * Robolectric tests that drive the game activity's share, open-app, feedback, toast and link calls
 * and check the intents these calls start. Each test gets a newly launched activity from
 * AppStart.launch. started() runs the main looper and takes the next intent Robolectric recorded,
 * and opened() and inner() read its data or the intent it wraps. Tests register activities and
 * intent filters with the shadow package manager partway through, so one test can check a call's
 * "nothing installed" branch and then its "installed" branch.
 */
package com.brirovio.solitaire.greatcard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import com.unity3d.player.UnityPlayer;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Activities and filters added here are what package lookups made by the calls under test
     * find. Until a test adds them, those lookups find nothing.
     */
    private final ShadowPackageManager packages = shadowOf(app.getPackageManager());
    private ActivityController<? extends Activity> controller;
    private UnityPlayerActivity game;

    @Before
    public void launch() throws Exception {
        // The cast needs the launcher to end at UnityPlayerActivity; if it started anything else,
        // every test fails here with a ClassCastException.
        controller = AppStart.launch();
        game = (UnityPlayerActivity) controller.get();
    }

    @After
    public void recycle() {
        ShareHelper.recycle();
    }

    private Intent started() {
        // The calls may post work to the main looper before starting an activity, so the looper
        // must run first. Without it, getNextStartedActivity could still return null. It does
        // return null when nothing was started, and feedbackMailsOrToasts relies on that.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private String opened() {
        // This throws a NullPointerException when no activity was started, so every use also
        // checks that a start happened.
        return started().getDataString();
    }

    private static Intent inner(Intent chooser) {
        // A chooser carries the real intent under EXTRA_INTENT. The result is null if that extra
        // is absent.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    private long notices() {
        // UnityPlayer.messages holds three-string arrays, and the third field is the message's
        // argument. Only arguments equal to "true" are counted.
        return UnityPlayer.messages.stream().filter(message -> "true".equals(message[2])).count();
    }

    // share with no target app opens the chooser; Unity hears "true" once, on the first resume after 3.5 s.
    @Test
    public void shareOpensTheChooserThenNotifies() {
        // The message list is static and keeps messages from launch and from earlier tests, so it
        // is emptied before counting.
        UnityPlayer.messages.clear();
        game.greatcard_share("{\"checkValue\":\"Play\",\"promptValue\":\"Play with me!\"}");
        Intent chooser = started();
        assertEquals("Greatcard", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        assertEquals("Play with me!", inner(chooser).getStringExtra(""));
        controller.pause().resume();
        // A resume right after the chooser opens is inside the 3.5 s window, so nothing may be
        // sent yet.
        assertEquals(0, notices());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // There are two pause/resume cycles after the delay. A count of exactly 1 shows that the
        // second resume does not send the notice again.
        controller.pause().resume();
        controller.pause().resume();
        assertEquals(1, notices());
    }

    // ShareHelper.share: no activity or absent target: false; a found target: a chooser for it; none: plain.
    @Test
    public void shareFindsItsTarget() {
        // The || means both calls must return false. The second call has a real activity, but
        // com.chat is not registered yet.
        assertFalse(ShareHelper.share(null, null, "hi") || ShareHelper.share(game, "com.chat", "hi"));
        ComponentName chat = new ComponentName("com.chat", "com.chat.Share");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = packages.addActivityIfNotPresent(chat);
        // Share can only find com.chat if this action and type match the query ShareHelper makes.
        packages.addResolveInfoForIntent(new Intent("").setType(""), info);
        assertTrue(ShareHelper.share(game, "com.chat", "hi"));
        Intent target = inner(started());
        assertEquals(chat, target.getComponent());
        assertEquals("hi", target.getStringExtra(""));
        assertTrue(ShareHelper.share(game, null, "hi"));
        // With a null target the inner intent names no component, so the system may offer any app.
        assertNull(inner(started()).getComponent());
    }

    // updateApp, openApp: own package: its store link or the url; another: the app if installed
    // (checkAppInstalled), else its store link or the url.
    @Test
    public void openAppTakesEachBranch() {
        // These JSON objects are left open on purpose, so each call closes them with "}" or adds a
        // url field first.
        String self = "{\"packageName\":\"" + app.getPackageName() + "\"", other = "{\"packageName\":\"com.other.game\"";
        game.greatcard_updateApp(self + "}");
        assertEquals(app.getPackageName(), opened());
        game.greatcard_openApp(self + ",\"url\":\"https://example.org/page\"}");
        assertEquals("https://example.org/page", opened());
        game.greatcard_openApp(other + "}");
        // Without a url, another package opens its store link, which is built from the package
        // name, this literal and App.INVITE_CODE.
        assertEquals("com.other.gamebrirovio_solitaire_greatcard" + App.INVITE_CODE, opened());
        game.greatcard_updateApp(other + ",\"url\":\"https://example.org/other\"}");
        assertEquals("https://example.org/other", opened());
        assertFalse(game.greatcard_checkAppInstalled("com.other.game"));
        ComponentName main = new ComponentName("com.other.game", "com.other.game.Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only once a MAIN/LAUNCHER activity exists does checkAppInstalled report the package as
        // installed.
        packages.addIntentFilterForActivity(main, launcher);
        assertTrue(game.greatcard_checkAppInstalled("com.other.game"));
        game.greatcard_updateApp(other + ",\"url\":\"https://example.org/other\"}");
        // Once the app is installed, updateApp starts its launcher activity and does not open the
        // url.
        assertEquals(main, started().getComponent());
    }

    // feedback: a toast when no mail app answers, else a chooser for the email (app name, version, device).
    @Test
    public void feedbackMailsOrToasts() {
        // This is a baseline count, so the checks below count only the toasts this test causes.
        int toasts = ShadowToast.shownToastCount();
        game.greatcard_feedback("x");
        assertNull(started());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        ComponentName mail = new ComponentName("com.mail", "com.mail.Compose");
        packages.addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter("");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("");
        // The DEFAULT category is needed because implicit activity starts only match filters that
        // declare it.
        packages.addIntentFilterForActivity(mail, filter);
        game.greatcard_feedback("x");
        // The email body is URL-encoded in the data string and is decoded before it is compared.
        assertEquals("Greatcard 1.0Please tell us what happened:\n\n" + App.INVITE_CODE + "robolectric robolectric"
                + Build.VERSION.RELEASE + app.getPackageName() + "1.0en_US\n\n", Uri.decode(inner(started()).getDataString()));
        // The count is unchanged, so once a mail app answers there is no second toast.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    // toast shows the text; the store and web links start their intents.
    @Test
    public void toastAndLinks() {
        game.greatcard_toast("Hello there");
        assertEquals("Hello there", ShadowToast.getTextOfLatestToast());
        game.greatcard_openAppInGooglePlay();
        assertEquals(app.getPackageName(), opened());
        game.greatcard_rateStar();
        assertEquals(app.getPackageName(), opened());
        game.greatcard_openAppInGooglePlayByPg("com.other.game");
        assertEquals("com.other.gamebrirovio_solitaire_greatcard" + App.INVITE_CODE, opened());
        game.greatcard_openWebPage("https://example.org/help");
        assertEquals("https://example.org/help", opened());
    }
}
