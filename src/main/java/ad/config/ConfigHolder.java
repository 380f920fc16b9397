/*
 * Holds three process-wide ParamMaps, each a pair of string maps created empty; AltSdkInitializer
 * fills configOne and SdkBridge fills configFour from their static blocks.
 */
package ad.config;

import java.util.HashMap;
import java.util.Map;

public class ConfigHolder {

    public static final ParamMaps configOne = new ParamMaps();
    public static final ParamMaps configThree = new ParamMaps();
    public static final ParamMaps configFour = new ParamMaps();

    public static class ParamMaps {
        public Map<String, String> stringsSecondary;
        public Map<String, String> stringsTertiary;

        public ParamMaps() {
            stringsSecondary = new HashMap<>();
            stringsTertiary = new HashMap<>();
        }
    }
}
