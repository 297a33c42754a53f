/*
 * Returns its argument as it is, the same reference, null included.
 */
package unnamed;

// The strings that the code hides stay hidden: this decodes nothing.
public class StringDecoder {
    public static String decode(final String s) {
        return s;
    }
}
