/*
 * Registers itself for one decoded broadcast action as soon as it is constructed. On each
 * broadcast it checks whether the network is available, logs the result, and sends it as "true" or
 * "false" to a Unity object and method named by decoded strings.
 */
package com.brirovio.solitaire.greatcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import codec.StringDecoder;

import app.util.Logger;
import app.util.NetworkUtils;

import com.unity3d.player.UnityPlayer;

/**
 * Reports network availability changes to Unity.
 */

public class GreatcardNetworkChangedReceiver extends BroadcastReceiver {

    public GreatcardNetworkChangedReceiver(Context ctx) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, ""));
        // Registration happens in the constructor, so creating an instance is enough to start
        // receiving.
        ctx.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception is printed and dropped, so a failing check or send does not propagate out
        // of onReceive.
        try {
            boolean available = NetworkUtils.isNetworkAvailable(context);
            System.out.println(StringDecoder.decode(new byte[]{}, "") + available);
            Logger.verbose(StringDecoder.decode(new byte[]{}, "")+ available);

            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), String.valueOf(available));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
