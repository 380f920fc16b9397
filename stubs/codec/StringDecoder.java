// Stand-in for the app's string decoder, which the first commit does not hold.
// The app's strings stay hidden: this decodes nothing and gives "" for every call.
package codec;

public class StringDecoder {
    public static String decode(byte[] data, String key) {
        return "";
    }
}
