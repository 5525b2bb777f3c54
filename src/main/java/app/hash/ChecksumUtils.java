/*
 * Static helpers that each build a small value from fixed data, a seed or an optional string, fold
 * a masked slice of it into the shared checksum field, and return the value. Lists and maps are
 * filled through filler calls in a loop's update step: each call takes the current index and
 * returns the next one, so the loop ends only once that returned index reaches its bound. Many
 * results are masked with 0x7FFFFFFF so that a wrapped sum or hash comes back non-negative.
 * checksum is updated by XOR in some methods and by addition in others, so its value depends on
 * which methods ran, in what order and how often.
 */
package app.hash;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

import agent.Strings;
import maps.MapFiller;
import util.ArrayListFiller;
import util.LinkedListFiller;
import util.ListFiller;
import util.StringHasher;

public final class ChecksumUtils {

    /**
     * Shared by every method in the class: XOR updates take the low 8 bits of a result, and
     * additive updates take the low 5 bits.
     */
    private static volatile int checksum;

    private ChecksumUtils() {}

    public static int sumFirstLast() {
        LinkedList<Integer> list = new LinkedList<>();
        // the filler receives the list on each step and returns the next index
        for (int i = 0; i < 7; i = LinkedListFiller.addNext(i, 1, list, i, 1)) {}
        // getFirst and getLast throw NoSuchElementException if the filler added nothing. This sum
        // is not masked, so it keeps any sign.
        int result = list.getFirst() + list.getLast();
        checksum ^= result & 0xFF;
        return result;
    }

    public static int sumMappedValues() {
        HashMap<String, Integer> map = new HashMap<>();
        // the filler receives the map and key on each step and returns the next index
        for (int i = 0; i < 3; i = MapFiller.putNext(i, 30, map, Strings.concat("key_", i), i, 1)) {}
        int total = 0;
        for (int v : map.values()) {
            total += v;
        }
        // A total that wrapped past Integer.MAX_VALUE has its sign bit cleared here instead of
        // being rejected. HashMap iteration order does not affect the sum.
        int adjusted = total & 0x7FFFFFFF;
        checksum += adjusted & 0x1F;
        return adjusted;
    }

    public static int shuffledPick(int seed) {
        ArrayList<Integer> list = new ArrayList<>();
        // The low four bits of the seed give a size from 4 to 19: seed 0 gives 4, and seed -1
        // gives 15 + 4 = 19.
        int size = (seed & 0xF) + 4;
        for (int i = 0; i < size; i = ListFiller.addNext(i, list, i, 1)) {}
        // Collections.shuffle draws from its own random source, so two calls with the same seed
        // can return different elements.
        Collections.shuffle(list);
        int result = list.get(0) & 0x7FFFFFFF;
        checksum += result & 0x1F;
        return result;
    }

    public static int joinedItemLength() {
        // "item_30,item_38" is 7 + 1 + 7 = 15 characters, and all of 15 fits under the 0x1F mask.
        String joined = TextUtils.join(",", new String[]{"item_30", "item_38"});
        int result = joined.length() & 0x7FFFFFFF;
        checksum += result & 0x1F;
        return result;
    }

    public static int textLength(String input) {
        if (input == null) {
            // A null input becomes an 8-character default and returns 8, while "" returns 0
            // through TextUtils.isEmpty.
            input = "test_229";
        }
        int len = TextUtils.isEmpty(input) ? 0 : input.length();
        checksum ^= len & 0xFF;
        return len;
    }

    public static int tagLength(String tag) {
        if (tag == null) {
            tag = "test_603";
        }
        int len = TextUtils.isEmpty(tag) ? 0 : tag.length();
        checksum ^= len & 0xFF;
        return len;
    }

    public static int pairSum() {
        Pair<Integer, Integer> pair = new Pair<>(490, 351);
        // + binds tighter than &, so the whole sum is masked: 490 + 351 = 841, and 841 & 0xFF = 73
        // goes into checksum.
        int result = pair.first + pair.second & 0x7FFFFFFF;
        checksum ^= result & 0xFF;
        return result;
    }

    public static int payloadHash() {
        String payload = "payload_608";
        int result = StringHasher.hash(payload, 2) & 0x7FFFFFFF;
        checksum ^= result & 0xFF;
        return result;
    }

    public static int sumEdgeValues() {
        LinkedList<Integer> list = new LinkedList<>();
        for (int i = 0; i < 5; i = LinkedListFiller.addNext(i, 7, list, i, 1)) {}
        int result = list.getFirst() + list.getLast();
        checksum ^= result & 0xFF;
        return result;
    }

    public static int sumMapValues() {
        HashMap<String, Integer> map = new HashMap<>();
        for (int i = 0; i < 5; i = MapFiller.putNext(i, 34, map, Strings.concat("key_", i), i, 1)) {}
        int total = 0;
        for (int v : map.values()) {
            total += v;
        }
        int adjusted = total & 0x7FFFFFFF;
        checksum += adjusted & 0x1F;
        return adjusted;
    }

    public static int pairTotal() {
        Pair<Integer, Integer> pair = new Pair<>(232, 255);
        int result = pair.first + pair.second & 0x7FFFFFFF;
        checksum ^= result & 0xFF;
        return result;
    }

    public static int listTotal(int seed) {
        ArrayList<Integer> list = new ArrayList<>();
        // The size runs from 5 to 20, taken from the seed's low four bits.
        int size = (seed & 0xF) + 5;
        for (int i = 0; i < size; i = ArrayListFiller.addNext(i, 7, list, i, 1)) {}
        int sum = 0;
        for (int v : list) {
            sum += v;
        }
        int result = sum & 0x7FFFFFFF;
        checksum ^= result & 0xFF;
        return result;
    }

    public static int countCharX(String input) {
        if (input == null) {
            // The default "abcdefghij" holds no 'x', so a null input counts 0.
            input = "abcdefghij";
        }
        int count = 0;
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) == 'x') count++;
        }
        checksum += count & 0x1F;
        return count;
    }

    public static int sumSeriesMix() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        // 0 + 1 + 2 + 3 + 4 = 10, and 10 ^ 0x4D = 0x47 = 71.
        int result = sum ^ 0x4D;
        checksum ^= result & 0xFF;
        return result;
    }

    public static int sumLabelLengths() {
        String joined = TextUtils.join(",", new String[]{"item_34", "item_75"});
        int result = joined.length() & 0x7FFFFFFF;
        checksum += result & 0x1F;
        return result;
    }

    public static int sortedEndsSum() {
        int[] values = {74, 93, 14, 22, 20, 20, 50};
        Arrays.sort(values);
        // After sorting, the ends are 14 and 93, so 107 is returned.
        int result = values[0] + values[values.length - 1];
        checksum ^= result & 0xFF;
        return result;
    }

    public static int shuffledPickAlt(int seed) {
        ArrayList<Integer> list = new ArrayList<>();
        int size = (seed & 0xF) + 6;
        for (int i = 0; i < size; i = ListFiller.addNext(i, list, i, 1)) {}
        Collections.shuffle(list);
        int result = list.get(0) & 0x7FFFFFFF;
        checksum += result & 0x1F;
        return result;
    }

    public static int prefixHash() {
        String s = "config_value_2982_setting";
        s = s.replace("_", "-");
        // The first five characters "confi" hold no underscore, so replacing before truncating
        // leaves the hashed prefix unchanged.
        if (s.length() > 5) s = s.substring(0, 5);
        int result = s.hashCode() & 0x7FFFFFFF;
        checksum += result & 0x1F;
        return result;
    }

    public static int formattedTagHash(int value) {
        // String.format uses the default locale for %d. Value 7 gives "item_7_tag_5361", which is
        // 15 characters, so the result is 15 plus a low-byte hash, between 15 and 270.
        String formatted = String.format("item_%d_tag_5361", value);
        int hash = formatted.hashCode() & 0xFF;
        int result = hash + formatted.length();
        checksum ^= result & 0xFF;
        return result;
    }

    public static int joinedLengthAlt() {
        String joined = TextUtils.join(",", new String[]{"item_78", "item_20"});
        int result = joined.length() & 0x7FFFFFFF;
        checksum += result & 0x1F;
        return result;
    }

}
