/*
 * Tracks banner areas in one shared container so they can be taken off screen singly or all at
 * once. add only records an area, while remove and removeAll also detach it from whatever parent
 * holds it.
 */
package ui;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Keeps the banner areas on screen. */
public class ViewManager {
    private static final Container container = new Container();

    public static Container getContainer() {
        return container;
    }

    public static class Container {
        private final List<View> areas = new ArrayList<>();

        public void add(View area) {
            areas.add(area);
        }

        public void remove(View area) {
            areas.remove(area);
            detach(area);
        }

        public void removeAll() {
            for (View area : areas) {
                detach(area);
            }
            areas.clear();
        }

        private static void detach(View area) {
            // Areas that were never attached, or were already removed, have no parent and are
            // skipped.
            if (area.getParent() != null) {
                ((ViewGroup) area.getParent()).removeView(area);
            }
        }
    }
}
