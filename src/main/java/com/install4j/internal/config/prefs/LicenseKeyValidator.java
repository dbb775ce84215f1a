package com.install4j.internal.config.prefs;

/**
 * Hash checks for licence keys. Each check folds its text into a number with the given seed,
 * multiplier and offset, mixed with the key version, and compares the number written in the key
 * alphabet with the key's hash.
 */
public abstract class LicenseKeyValidator {
    private static final char[] DEFAULT_KEY_CHARS = "0123456789ABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final long MODULUS = 2147483647L;

    protected abstract int getKeyVersion();

    /**
     * The alphabet hashes are written in; null for the default one.
     */
    protected abstract char[] getKeyChars();

    protected boolean checkHash(String hash, String digits, String prefixDigits, int seed, int multiplier, int offset) {
        return hash.equals(encode(fold(prefixDigits, seed + digits.length(), multiplier, offset), hash.length()));
    }

    protected boolean checkDigits(String hash, String digits, int seed, int multiplier, int offset) {
        return hash.equals(encode(fold(digits, seed, multiplier, offset), hash.length()));
    }

    private long fold(String text, int seed, int multiplier, int offset) {
        long value = seed * 31L + getKeyVersion();
        for (int i = 0; i < text.length(); i++) {
            value = (value * (multiplier + 1) + text.charAt(i) + offset) % MODULUS;
        }
        return value;
    }

    private String encode(long value, int length) {
        char[] chars = getKeyChars() == null ? DEFAULT_KEY_CHARS : getKeyChars();
        char[] result = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            result[i] = chars[(int)(value % chars.length)];
            value = (value / chars.length * (i + 7) + i) % MODULUS;
        }
        return new String(result);
    }
}
