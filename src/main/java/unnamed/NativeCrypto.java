package unnamed;

// The strings that the code hides stay hidden: this decrypts nothing.
public class NativeCrypto {
    public static String decrypt(final String s) {
        return s;
    }
}
