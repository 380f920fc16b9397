/*
 * Keeps one callback for valued events; each setCallback replaces the previous one.
 */
package core;

import callback.ICallBackRealEventValue;

/** Holds where valued events are reported (App hands it Umeng's onEventValue). */
public class EventValueReporter {
    private static ICallBackRealEventValue callback;

    public static void setCallback(ICallBackRealEventValue eventCallback) {
        callback = eventCallback;
    }
}
