package cc.selvozo.linkaccount.util;

public class XorCodec {

    public static byte[] key = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * Each byte is XORed with every key byte in turn, so encrypt and decrypt apply the same
     * transform and reverse each other. Any failure returns "".
     */
    public static String decrypt(final byte[] src) {
        try {
            final byte[] r = new byte[src.length];
            for (int i = 0; i < src.length; i++) {
                r[i] = src[i];
                for (byte b : key) {
                    r[i] ^= b;
                }
            }
            return new String(r);
        } catch (Throwable ignored) {
        }

        return "";
    }

    /**
     * Uses the platform default charset. A null value gives an empty array.
     */
    public static byte[] encrypt(final String value) {
        if (value == null) {
            return new byte[0];
        }
        try {
            final byte[] src = value.getBytes();
            final byte[] r = new byte[src.length];
            for (int i = 0; i < src.length; i++) {
                r[i] = src[i];
                for (byte b : key) {
                    r[i] ^= b;
                }
            }
            return r;
        } catch (Throwable ignored) {
        }

        return new byte[0];
    }

    public static void main(String[] args) {
        System.out.println(encrypt("linkedme"));
    }
}
