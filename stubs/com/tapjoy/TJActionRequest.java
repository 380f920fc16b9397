// Stand-in for the Tapjoy SDK's action request: the app reads nothing from it.
package com.tapjoy;

public interface TJActionRequest {
}
