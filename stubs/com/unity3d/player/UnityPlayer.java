// Stand-in for the Unity engine's player view (the engine is not part of this project).
// A plain FrameLayout that renders nothing; it keeps every UnitySendMessage it gets
// and the name of each engine call, so that a run or a test can see what the game heard.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Every message sent to the game: {object, method, argument}. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<>());
    /** The engine calls this view got, in order. */
    public final List<String> calls = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Only records it; Unity delivers it to that method of the named GameObject.
     */
    public static void UnitySendMessage(String object, String method, String argument) {
        messages.add(new String[]{object, method, argument});
    }

    /**
     * These only log their names; Unity's player would pause, resume or stop the engine.
     */
    public void quit() { calls.add("quit"); }
    public void pause() { calls.add("pause"); }
    public void resume() { calls.add("resume"); }
    public void start() { calls.add("start"); }
    public void stop() { calls.add("stop"); }
    public void lowMemory() { calls.add("lowMemory"); }
    public void windowFocusChanged(boolean hasFocus) { calls.add("windowFocusChanged " + hasFocus); }
    public void configurationChanged(Configuration config) { calls.add("configurationChanged"); }

    public boolean injectEvent(InputEvent event) {
        calls.add("injectEvent " + event.getClass().getSimpleName());
        return true;
    }
}
