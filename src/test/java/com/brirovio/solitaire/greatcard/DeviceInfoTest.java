/*
 * Robolectric tests of the game's device, analytics, vibration and string-encryption entry points,
 * each run on a freshly launched game. The answers come from Robolectric's shadows, so the tests
 * change the network, proxy, build or stored settings through those shadows. Any static state a
 * test touches is restored in a finally block.
 */
package com.brirovio.solitaire.greatcard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.*;

import android.app.Application;
import android.net.*;
import android.os.Vibrator;
import android.os.vibrator.StepSegment;
import android.provider.Settings;
import android.util.Base64;
import app.util.Analytics2;
import billing.BillingManager;
import java.util.*;
import javax.crypto.AEADBadTagException;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import security.SecureStorage;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private UnityPlayerActivity game;

    @Before
    public void launch() throws Exception {
        game = (UnityPlayerActivity) AppStart.launch().get();
    }

    // Info calls give Robolectric's device (isNetworkAvailable and isRoot stop at hidden names); aid falls
    // back past the stored and Adjust ids to the Android id.
    @Test
    public void infoCallsAnswerWithTheDevice() {
        // One list compares all the answers at once: five string getters are concatenated and must
        // all be empty, and only the length of umid is checked.
        assertEquals(List.of(false, true, 1, 35, 3, false, false, false, "en_US", "US", "robolectric", "robolectric", "", 24),
                List.of(game.greatcard_isNetworkAvailable(), game.greatcard_isRoot(), game.greatcard_ver_code(),
                game.greatcard_sdk_int(), game.greatcard_buildType(), game.greatcard_debug(), game.greatcard_isProxy(),
                game.greatcard_isVPN(), game.greatcard_lang(), game.greatcard_getCountry(), game.greatcard_dev_fac(),
                game.greatcard_dev_model(), game.greatcard_pg() + game.greatcard_ver() + game.greatcard_channel()
                + game.greatcard_os_ver() + game.greatcard_imsi(), game.greatcard_umid().length()));
        // With only the Android id set, both aid and ids fall back to it.
        Settings.Secure.putString(app.getContentResolver(), "", "android-7");
        assertEquals("android-7", game.greatcard_aid());
        assertEquals("{\"\":\"android-7\"}", game.greatcard_ids());
        // A value stored through Analytics2 then wins over the Android id for both aid and idfa.
        Analytics2.putString(app, "", "ad-id-1");
        assertEquals("ad-id-1", game.greatcard_aid());
        assertEquals("ad-id-1", game.greatcard_idfa());
    }

    // isVPN, network, isProxy, dev_fac, dev_model follow the network, the proxy and Build.
    @Test
    public void checksFollowNetworkProxyAndBuild() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // isVPN detects a VPN transport on the active network's capabilities.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), vpn);
        assertTrue(game.greatcard_isVPN());
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true);
        // setField gives the info the type name that network reports.
        setField(wifi, "mTypeName", "WIFI");
        shadowOf(manager).setActiveNetworkInfo(wifi);
        assertEquals("WIFI", game.greatcard_network());
        // With no active network, the name is empty.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("", game.greatcard_network());
        try {
            System.setProperty("http.proxyHost", "proxy.test");
            assertTrue(game.greatcard_isProxy());
        } finally {
            // The property is cleared so the proxy setting cannot carry into later tests in the
            // same JVM.
            System.clearProperty("http.proxyHost");
        }
        ShadowBuild.setManufacturer("  Acme ");
        ShadowBuild.setModel(null);
        // The manufacturer comes back trimmed, and a null model comes back as an empty string.
        assertEquals("Acme", game.greatcard_dev_fac());
        assertEquals("", game.greatcard_dev_model());
    }

    // Analytics calls take events (Umeng shows nothing); onProfileSignIn sets the invite code, sendUID
    // App.UID, the billing id, the offerwalls and the stored id (key "", as the ad words).
    @Test
    public void analyticsAndPlayerIds() {
        // These values are static and outlive the test, so they are saved here and restored in
        // finally.
        String code = App.INVITE_CODE, uid = App.UID, billingUid = getStaticField(BillingManager.class, "uid");
        try {
            game.greatcard_onEvent("level_start");
            game.greatcard_onEvent("level_end", Map.of("level", "3"));
            game.greatcard_onEventParam("shop", "open");
            game.greatcard_onEventValue("coins", 120);
            game.greatcard_onProfileSignIn("player-7");
            assertEquals("player-7", App.INVITE_CODE);
            game.greatcard_sendUID("player-8");
            // One sendUID call sets the app uid, the billing uid and the values that the ad words
            // and token getters return.
            assertEquals(Collections.nCopies(4, "player-8"), List.of(App.UID, getStaticField(BillingManager.class, "uid"),
                    game.greatcard_getAdWords(), game.greatcard_getFirebaseToken()));
            assertNotNull(getField(game, "mOfferWall"));
            game.greatcard_clearAdWords();
            // After clearAdWords the stored id is gone, so the lookup returns its default.
            assertEquals("", Analytics2.getString(app, "", "none"));
        } finally {
            App.INVITE_CODE = code;
            App.UID = uid;
            BillingManager.setUid(billingUid);
        }
    }

    // reportError stores the hash of version and message if new; a key of another type gives the default.
    @Test
    public void reportErrorKeepsTheLastMessage() {
        game.greatcard_reportError("NPE");
        // The stored value is the hash of the version code, 1 here, followed by the message.
        assertEquals("1NPE".hashCode(), Analytics2.getInt(app, "", 0));
        game.greatcard_reportError("ISE");
        game.greatcard_reportError("ISE");
        // Repeating a message leaves the stored hash at the hash for ISE.
        assertEquals("1ISE".hashCode(), Analytics2.getInt(app, "", 0));
        assertEquals("none", Analytics2.getString(app, "", "none"));
    }

    // vibrate reaches the Vibrator with its duration and amplitude; cancel stops it.
    @Test
    public void vibrateAndCancel() throws Exception {
        ShadowVibrator vibrator = shadowOf(app.getSystemService(Vibrator.class));
        game.greatcard_vibrate(300, 128);
        // Polls up to 500 × 10 ms, which is 5 s, until the vibrator reports that it is running.
        for (int i = 0; i < 500 && !vibrator.isVibrating(); i++) Thread.sleep(10);
        assertEquals(300, vibrator.getMilliseconds());
        // An amplitude of 128 out of 255 becomes 128 / 255 ≈ 0.50 of full strength, held for 300
        // ms.
        assertEquals(List.of(new StepSegment(128 / 255f, 0, 300)), getStaticField(ShadowVibrator.class, "vibrationEffectSegments"));
        game.greatcard_virateCancel();
        assertFalse(vibrator.isVibrating());
    }

    private String decrypt(String data, String time) {
        return game.greatcard_decryptedString("save", data, time);
    }

    // Texts decrypt back, with or without a time; a wrong time, a tampered or foreign string give "".
    @Test
    public void encryptedStringsDecryptBack() {
        String plain = game.greatcard_encryptedString("save", "hello", "");
        String timed = game.greatcard_encryptedString("save", "level 3 won", "1700000000");
        assertEquals("hello", decrypt(plain, ""));
        assertEquals("level 3 won", decrypt(timed, "1700000000"));
        byte[] data = Base64.decode(plain, Base64.NO_WRAP);
        // Byte 13 lies past the 12-byte IV, inside the sealed part, so the GCM tag no longer
        // matches.
        data[13] ^= 1;
        String tampered = Base64.encodeToString(data, Base64.NO_WRAP);
        // Calling SecureStorage directly shows the bad-tag exception that
        // greatcard_decryptedString turns into an empty result.
        assertThrows(AEADBadTagException.class, () -> SecureStorage.getInstance(app).decrypt(tampered, null));
        // The three results concatenate to an empty string only if each one is empty: the wrong
        // time, the flipped byte and the foreign input.
        assertEquals("", decrypt(timed, "1700000001") + decrypt(tampered, "") + decrypt("not-ours", ""));
    }
}
