// Stand-in for the maker's publishing SDK (not in any served library): it takes the call and does nothing.
package com.appsflyer;

import android.content.Context;

public class PublishSdk {
    public static void init(Context context, String appKey) {
    }
}
