/*
 * Declares a single-method callback that receives one string result.
 */
package app.callback;

public interface StringCallback {
    void onResult(String result);
}
