// Stand-in for a Tapjoy placement: its content loads, shows, then is dismissed.
package com.tapjoy;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    /**
     * Never reports onRequestFailure, unlike real Tapjoy, whose request can fail.
     */
    public void requestContent() {
        Tapjoy.post(() -> {
            listener.onRequestSuccess(this);
            listener.onContentReady(this);
        });
    }

    public void showContent() {
        Tapjoy.post(() -> {
            listener.onContentShow(this);
            Tapjoy.post(() -> listener.onContentDismiss(this));
        });
    }
}
