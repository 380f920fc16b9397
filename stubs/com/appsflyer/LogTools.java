// Stand-in for the maker's SDK log switch (not in any served library): it logs nothing either way.
package com.appsflyer;

public class LogTools {
    public static void setIsDebug(boolean debug) {
    }
}
