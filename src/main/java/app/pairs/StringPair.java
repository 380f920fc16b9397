/*
 * Groups two strings into public, writable fields that start out null.
 */
package app.pairs;

public class StringPair {
    public String left;
    public String right;
}
