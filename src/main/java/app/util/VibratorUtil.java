/*
 * Starts one vibration of a given length and strength, or cancels the running one, through the
 * system Vibrator.
 */
package app.util;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibratorUtil {
    public static void vibrate(Context context, long milliseconds, int amplitude) {
        // Amplitude must lie in 1 to 255 or be VibrationEffect.DEFAULT_AMPLITUDE, or createOneShot
        // throws.
        context.getSystemService(Vibrator.class).vibrate(VibrationEffect.createOneShot(milliseconds, amplitude));
    }

    public static void cancel(Context context) {
        context.getSystemService(Vibrator.class).cancel();
    }
}
