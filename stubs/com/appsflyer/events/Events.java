// Stand-in for the maker's event SDK (not in any served library): it takes the call and does nothing.
package com.appsflyer.events;

import android.content.Context;

public class Events {
    public static void init(Context context) {
    }
}
