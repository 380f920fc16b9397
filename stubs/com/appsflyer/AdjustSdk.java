// Stand-in for the maker's attribution SDK of this name (not in any served library).
// Plain: it takes the call and does nothing, as no attribution service runs here.
package com.appsflyer;

import android.content.Context;

public class AdjustSdk {
    public static void init(Context context, String appToken) {
    }
}
