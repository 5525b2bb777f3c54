/*
 * Static helpers that each compute a small integer from constants, a seed or an optional string,
 * fold part of it into the shared checksum field, and return it. The values come from loops over
 * arrays, Euclid's algorithm, XOR masks, bit rotation, and string joins or formatting. Most
 * methods take no input, so their results are fixed. checksum is updated by XOR, addition or OR
 * depending on the method, so its final value depends on which methods ran and in what order.
 */
package app.hash;

import android.text.TextUtils;
import android.util.SparseArray;

import util.SparseArrayFiller;
import util.StringHasher;

public final class NumericUtils {

    private static volatile int checksum;

    private NumericUtils() {}

    public static int sumScaledArray() {
        int[] arr = new int[5];
        for (int i = 0; i < arr.length; i++) arr[i] = i * 10;
        int sum = 0;
        // 0 + 10 + 20 + 30 + 40 = 100, and 100 & 0x1F = 4 is added to checksum.
        for (int i = 0; i < arr.length; i++) sum += arr[i];
        checksum += sum & 0x1F;
        return sum;
    }

    public static int payloadChecksum() {
        String payload = "payload_3846";
        int hash = StringHasher.hash(payload, 2) & 0x7FFFFFFF;
        checksum ^= hash & 0xFF;
        return hash;
    }

    public static int constantValue() {
        int c = 2825;
        // 2825 & 0xFF = 9 is the only part that reaches checksum.
        checksum ^= c & 0xFF;
        return c;
    }

    public static int sumWeightedFive() {
        int sum = 0;
        for (int i = 0; i < 7; i++) {
            sum += i * 5;
        }
        // 5 × (0 + … + 6) = 105, and 105 ^ 0x98 = 0xF1 = 241.
        int result = sum ^ 0x98;
        checksum ^= result & 0xFF;
        return result;
    }

    public static int gcdPair() {
        int a = 364, b = 192;
        // Euclid's algorithm steps through 364,192 → 192,172 → 172,20 → 20,12 → 12,8 → 8,4 → 4,0
        // and returns 4.
        while (b != 0) {
            int t = b;
            b = a % b;
            a = t;
        }
        checksum += a & 0x1F;
        return a;
    }

    public static int fixedValue() {
        int v = 494;
        checksum ^= v & 0xFF;
        return v;
    }

    public static int countDivisors(int seed) {
        int num = (seed & 0xFF) + 30;
        // Setting bit 0 makes num odd, from 31 to 285. The loop counts only the divisors from 2 up
        // to the square root. A prime leaves count at 0 and returns num itself: seed 0 gives 31,
        // which returns 31, while seed 3 gives 33, which is divisible by 3 and returns 1.
        num |= 1;
        int count = 0;
        for (int i = 2; i * i <= num; i++) {
            if (num % i == 0) count++;
        }
        if (count == 0) count = num;
        checksum ^= count & 0xFF;
        return count;
    }

    public static int sumWeightedTwo() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i * 2;
        }
        // 2 × (0 + … + 4) = 20, and 20 ^ 0x90 = 0x84 = 132.
        int result = sum ^ 0x90;
        checksum ^= result & 0xFF;
        return result;
    }

    public static int sumScaledSix() {
        int[] data = new int[5];
        for (int i = 0; i < data.length; i++) data[i] = i * 6;
        int total = 0;
        for (int i = 0; i < data.length; i++) total += data[i];
        checksum += total & 0x1F;
        return total;
    }

    public static int rotatedHash() {
        int val = 350;
        // 350 << 10 = 358400, and no bits wrap around. (358400 >> 4) & 0x0F is 0, so this OR
        // leaves checksum as it was.
        val = Integer.rotateLeft(val, 10) & 0x7FFFFFFF;
        checksum |= (val >> 4) & 0x0F;
        return val;
    }

    public static int labelLengthSum() {
        // Four 7-character items plus three commas make 31.
        String joined = TextUtils.join(",", new String[]{"item_60", "item_32", "item_99", "item_25"});
        int result = joined.length() & 0x7FFFFFFF;
        checksum += result & 0x1F;
        return result;
    }

    public static int scaledArrayTotal() {
        int[] data = new int[5];
        for (int i = 0; i < data.length; i++) data[i] = i * 6;
        int total = 0;
        for (int i = 0; i < data.length; i++) total += data[i];
        checksum += total & 0x1F;
        return total;
    }

    public static int sparseLookupHash(int seed) {
        SparseArray<String> arr = new SparseArray<>();
        int size = (seed & 0xF) + 4;
        // the filler receives the array on each step and returns the next index
        for (int i = 0; i < size; i = SparseArrayFiller.putNext(i, 83, new StringBuilder("val_"), arr, i, i, 1)) {}
        // This looks up the last index; get returns "fallback" when nothing is stored under that
        // key.
        int pick = size - 1;
        int hash = arr.get(pick, "fallback").hashCode() & 0x7FFFFFFF;
        checksum += hash & 0x1F;
        return hash;
    }

    public static int itemListLength() {
        String joined = TextUtils.join(",", new String[]{"item_68", "item_87", "item_22", "item_85"});
        int result = joined.length() & 0x7FFFFFFF;
        checksum += result & 0x1F;
        return result;
    }

    public static int primeCheck(int seed) {
        int num = (seed & 0xFF) + 49;
        // num is odd, from 49 to 305. Seed 0 gives 49, where only 7 is counted, so it returns 1.
        // Seed 4 gives 53, a prime, so it returns 53.
        num |= 1;
        int count = 0;
        for (int i = 2; i * i <= num; i++) {
            if (num % i == 0) count++;
        }
        if (count == 0) count = num;
        checksum ^= count & 0xFF;
        return count;
    }

    public static int countCharL(String input) {
        if (input == null) {
            input = "abcdefghij";
        }
        int count = 0;
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) == 'l') count++;
        }
        checksum += count & 0x1F;
        return count;
    }

    public static int tagListLength() {
        // The repeated "item_79" is still joined, so the length is 31.
        String joined = TextUtils.join(",", new String[]{"item_19", "item_79", "item_73", "item_79"});
        int result = joined.length() & 0x7FFFFFFF;
        checksum += result & 0x1F;
        return result;
    }

    public static int gcdSecond() {
        int a = 344, b = 181;
        // 344 and 181 reach remainder 1 via 163 and 18, so this returns 1.
        while (b != 0) {
            int t = b;
            b = a % b;
            a = t;
        }
        checksum += a & 0x1F;
        return a;
    }

    public static int gcdThird() {
        int a = 504, b = 318;
        // The chain runs 504,318 → 318,186 → 186,132 → 132,54 → 54,24 → 24,6 → 6,0, so this
        // returns 6.
        while (b != 0) {
            int t = b;
            b = a % b;
            a = t;
        }
        checksum += a & 0x1F;
        return a;
    }

    public static int formattedItemHash(int value) {
        // Value 7 gives a 15-character string, so the result lies between 15 and 270. The digits
        // follow the default locale.
        String formatted = String.format("item_%d_tag_2705", value);
        int hash = formatted.hashCode() & 0xFF;
        int result = hash + formatted.length();
        checksum ^= result & 0xFF;
        return result;
    }

}
