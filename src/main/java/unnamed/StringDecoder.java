/*
 * Static helpers that each return one of their int arguments as decimal text and ignore the rest,
 * so equal arguments always give equal strings. The byte array and boolean take no part in the
 * result.
 */
package unnamed;

/**
 * Stand-in for the packer's string table, whose bytes the build stripped (every call passes an empty array).
 * It decodes nothing: each call answers its first int key in decimal, so the same keys give the same placeholder.
 */
public final class StringDecoder {
    private StringDecoder() {}

    /**
     * Returns a; for example, decode(42, arr, 7, true) gives "42". String concatenation turns the
     * int into text, with a minus sign for negatives.
     */
    public static String decode(int a, byte[] b, int c, boolean d) { return "" + a; }
    public static String decodeWithSplitKeyPairs(int a, int b, byte[] c, int d, int e, boolean f) { return "" + a; }
    public static String decodeWithSplitKey(int a, byte[] b, int c, boolean d) { return "" + a; }
    public static String decodeWithKeyPair(int a, int b, byte[] c, boolean d) { return "" + a; }
    public static String decodeWithKeyTriple(int a, int b, int c, byte[] d, boolean e) { return "" + a; }
    public static String decodeWithTrailingKey(int a, int b, byte[] c, int d, boolean e) { return "" + a; }
    /**
     * Methods whose first parameter is the byte array return b, their first int, instead. For
     * example, decodeWithKeyQuad(arr, 5, 6, 7, 8, false) gives "5", and stl_ek, stl_en and stl_er
     * behave the same way.
     */
    public static String decodeWithKeyQuad(byte[] a, int b, int c, int d, int e, boolean f) { return "" + b; }
    public static String stl_ek(byte[] a, int b, int c, boolean d) { return "" + b; }
    public static String stl_el(int a, byte[] b, int c, boolean d) { return "" + a; }
    public static String stl_em(int a, int b, byte[] c, boolean d) { return "" + a; }
    public static String stl_en(byte[] a, int b, int c, int d, boolean e) { return "" + b; }
    public static String stl_eo(int a, byte[] b, int c, int d, boolean e) { return "" + a; }
    public static String stl_eq(int a, int b, int c, byte[] d, boolean e) { return "" + a; }
    public static String stl_er(byte[] a, int b, int c, int d, int e, boolean f) { return "" + b; }
    public static String stl_es(int a, byte[] b, int c, int d, int e, boolean f) { return "" + a; }
    public static String stl_et(int a, int b, byte[] c, int d, int e, boolean f) { return "" + a; }
    public static String stl_eu(int a, int b, int c, byte[] d, int e, boolean f) { return "" + a; }
    public static String stl_ev(int a, int b, int c, int d, byte[] e, boolean f) { return "" + a; }
}
