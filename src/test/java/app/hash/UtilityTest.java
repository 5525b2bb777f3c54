/*
 * Pins the return values of static helpers in ChecksumUtils, NumericUtils, ConfigHelper,
 * StringAppendUtils and LayoutUtils to fixed numbers and strings. Two hash expectations are
 * recomputed here with hash31 rather than written as literals.
 */
package app.hash;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.normebex.messenger.ConfigHelper;
import org.normebex.messenger.StringAppendUtils;
import org.normebex.ui.LayoutUtils;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Test
    public void checksumUtilsReturnWhatTheirCommentsState() {
        assertEquals(6, ChecksumUtils.sumFirstLast());
        assertEquals(90, ChecksumUtils.sumMappedValues());
        assertEquals(28, ChecksumUtils.sumEdgeValues());
        assertEquals(340, ChecksumUtils.sumMapValues());
        assertEquals(7 * 10, ChecksumUtils.listTotal(0));
        assertEquals(107, ChecksumUtils.sortedEndsSum());
        assertEquals(841, ChecksumUtils.pairSum());
        // The result is shuffled, so only its range 0 to 3 is checked.
        int pick = ChecksumUtils.shuffledPick(0);
        assertEquals(true, pick >= 0 && pick < 4);
    }

    @Test
    public void numericUtilsReturnWhatTheirCommentsState() {
        assertEquals(4, NumericUtils.gcdPair());
        assertEquals(31, NumericUtils.countDivisors(0));
        assertEquals(1, NumericUtils.countDivisors(3));
        // Masking with 0x7FFFFFFF clears the sign bit, so the expected hash is never negative.
        assertEquals("val_249".hashCode() & 0x7FFFFFFF, NumericUtils.sparseLookupHash(0));
        // Two rounds, the second seeded with the first's result, the same value StringHasher.hash
        // gives for two rounds before masking.
        assertEquals(hash31(hash31(0, "payload_3846"), "payload_3846") & 0x7FFFFFFF, NumericUtils.payloadChecksum());
    }

    /**
     * Same recurrence as String.hashCode but seeded with h; with h = 0 the result equals
     * s.hashCode().
     */
    private static int hash31(int h, String s) {
        for (char c : s.toCharArray()) {
            h = 31 * h + c;
        }
        return h;
    }

    @Test
    public void messengerHelpersEscapeReadAndScale() {
        assertEquals(42, ConfigHelper.readValue(42));
        StringBuilder sb = new StringBuilder("<");
        StringAppendUtils.appendEscaped("a\"b\\c", sb, "\"!");
        // The input's quote and backslash each gain a leading backslash, the text lands after the
        // existing "<", and the third argument is appended unchanged.
        assertEquals("<a\\\"b\\\\c\"!", sb.toString());
        assertEquals(28, LayoutUtils.scaledOffset(8, 3, 4));
    }
}
