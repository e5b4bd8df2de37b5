/*
 * Holds app-wide constants. Four strings are produced at class initialisation by StringDecoder
 * calls with fixed arguments.
 */
package unnamed;

public final class Constants {
    public static final boolean ENABLED = false;

    public static final String SPLIT_KEY_PAIRS_TEXT = StringDecoder.decodeWithSplitKeyPairs(2045927843, 150916729, new byte[]{}, 307742048, 1868552834, false);
    public static final String SPLIT_KEY_TEXT = StringDecoder.decodeWithSplitKey(-1077456016, new byte[]{}, -261425918, false);
    /**
     * The next line passes exactly the same arguments to the same method.
     */
    public static final String KEY_PAIR_TEXT = StringDecoder.decodeWithKeyPair(2000687545, -1360406677, new byte[]{}, false);
    public static final String KEY_PAIR_TEXT_COPY = StringDecoder.decodeWithKeyPair(2000687545, -1360406677, new byte[]{}, false);
    public static final int NO_VALUE = -1;
}
