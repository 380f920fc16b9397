// Stand-in for a type of the Facebook SDK that the served SDK does not hold: only a field's type.
package com.facebook.appevents;

public class g_2 {
}
