/*
 * Holder for a package to launch and a url; it has getters but no setters.
 */
package model;

/** The app or page the game asks to open: {"packageName": ..., "url": ...}. */
public class LaunchData {
    private String packageName;
    private String url;

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }
}
