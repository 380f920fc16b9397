/*
 * Reports whether the device looks rooted, using three checks in order and stopping at the first
 * hit. It tests Build.TAGS for a substring, then checks whether any of ten fixed file paths
 * exists, then runs a command through runCommand and treats any output as a hit.
 */
package app.util;

import android.os.Build;

import codec.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Root 检测
 */
public class RootDetector {
    public static boolean isDeviceRooted() {

        String TAGS = Build.TAGS;
        // Build.TAGS can be null, which is treated as no match.
        if (TAGS != null && TAGS.contains(StringDecoder.decode(new byte[]{}, "")) ) return true;

        String paths[] = {
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")
        };
        // An exception from File.exists is only printed, and detection moves on to the command
        // check.
        try {
            for (String path : paths) {
                if (new File(path).exists()) return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<String> test = runCommand(new String[]{StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")});

        // A null result, meaning the command could not start, and empty output both count as not
        // rooted.
        if (test != null && test.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null only when exec fails. A read error keeps the lines collected so far. The exit
     * code is never checked.
     */
    private static ArrayList<String> runCommand(String[] command) {
        ArrayList<String> output = new ArrayList<String>();
        Process p;
        try {
            p = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            return null;
        }
        BufferedReader reader =
                new BufferedReader(new InputStreamReader(p.getInputStream()));
        String line = "";
        try {
            while ((line = reader.readLine()) != null) {
                output.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The process is destroyed after its output is fully read or reading fails.
        p.destroy();
        return output;
    }
}
