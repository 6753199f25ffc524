/*
 * Does arithmetic on mixed Number types exactly: each operand is parsed from its toString() into a
 * BigDecimal, the operation runs there, and createNumber narrows the result to the smallest boxed
 * type that holds it. Fractions become Float, Double or BigDecimal, and whole values become
 * Integer, Long or BigInteger. The is* range tests compare against the BigDecimal bound constants
 * and drive that choice. Division and averages round to SCALE places, half-even. No instances can
 * be made, and every member is static.
 */
package com.brivilio.nms.common.util;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class MathUtils {

    /**
     * Digits kept after the decimal point by each division here, so 1/3 becomes
     * 0.333333333333333333.
     */
    private static final int SCALE = 18;

    public static final BigDecimal BYTE_MAX_VALUE = new BigDecimal(Byte.MAX_VALUE);
    public static final BigDecimal BYTE_MIN_VALUE = new BigDecimal(Byte.MIN_VALUE);
    public static final BigDecimal SHORT_MAX_VALUE = new BigDecimal(Short.MAX_VALUE);
    public static final BigDecimal SHORT_MIN_VALUE = new BigDecimal(Short.MIN_VALUE);
    public static final BigDecimal INTEGER_MAX_VALUE = new BigDecimal(Integer.MAX_VALUE);
    public static final BigDecimal INTEGER_MIN_VALUE = new BigDecimal(Integer.MIN_VALUE);
    public static final BigDecimal LONG_MAX_VALUE = new BigDecimal(Long.MAX_VALUE);
    public static final BigDecimal LONG_MIN_VALUE = new BigDecimal(Long.MIN_VALUE);
    /**
     * new BigDecimal(double) holds the exact binary value of each constant. The float and double
     * bounds are used as magnitudes, and their MIN values are the smallest positive values.
     */
    public static final BigDecimal FLOAT_MAX_VALUE = new BigDecimal(Float.MAX_VALUE);
    public static final BigDecimal FLOAT_MIN_VALUE = new BigDecimal(Float.MIN_VALUE);
    public static final BigDecimal DOUBLE_MAX_VALUE = new BigDecimal(Double.MAX_VALUE);
    public static final BigDecimal DOUBLE_MIN_VALUE = new BigDecimal(Double.MIN_VALUE);

    private MathUtils() {

    }

    public static Number sum(Number a, Number b) {
        final BigDecimal bd = new BigDecimal(a.toString()).add(new BigDecimal(b.toString()));
        return createNumber(bd);
    }

    public static Number subtract(Number a, Number b) {
        final BigDecimal bd = new BigDecimal(a.toString()).subtract(new BigDecimal(b.toString()));
        return createNumber(bd);
    }

    /**
     * Unlike the two-argument sum, returns the raw BigDecimal without narrowing through
     * createNumber; an empty array gives 0.
     */
    public static Number sum(Number[] numberArray) {
        BigDecimal value = new BigDecimal(0);
        for (int i = 0; i < numberArray.length; i++) {
            value = value.add(new BigDecimal(numberArray[i].toString()));
        }
        return value;
    }

    public static Number max(Number a, Number b) {
        final BigDecimal bd = new BigDecimal(a.toString()).max(new BigDecimal(b.toString()));
        return createNumber(bd);
    }

    /**
     * Starts from the first element and folds max over the rest, so a one-element array returns
     * that element as given. An empty array returns Integer 0.
     */
    public static Number max(Number[] numberArray) {
        Number value = new Integer(0);
        for (int i = 0; i < numberArray.length; i++) {
            if (i == 0) {
                value = numberArray[i];
            } else {
                value = max(value, numberArray[i]);
            }
        }
        return value;
    }

    public static Number min(Number a, Number b) {
        final BigDecimal bd = new BigDecimal(a.toString()).min(new BigDecimal(b.toString()));
        return createNumber(bd);
    }

    /**
     * Same fold as max(Number[]), but an empty array returns null.
     */
    public static Number min(Number[] numberArray) {
        Number value = null;
        for (int i = 0; i < numberArray.length; i++) {
            if (i == 0) {
                value = numberArray[i];
            } else {
                value = min(value, numberArray[i]);
            }
        }
        return value;
    }

    /**
     * avg(3, 4) divides 7 by 2 to 3.500000000000000000, which createNumber returns as Float 3.5;
     * avg(2, 4) gives 3.000000000000000000, which is not a fraction, so it returns Integer 3.
     */
    public static Number avg(Number a, Number b) {
        BigDecimal sum = new BigDecimal(a.toString()).add(new BigDecimal(b.toString()));
        BigDecimal two = new BigDecimal("2");
        BigDecimal avg = sum.divide(two, SCALE, BigDecimal.ROUND_HALF_EVEN);
        return createNumber(avg);
    }

    public static Number avg(Number[] numberArray) {
        BigDecimal sum = new BigDecimal(0);
        for (int i = 0; i < numberArray.length; i++) {
            sum = sum.add(new BigDecimal(numberArray[i].toString()));
        }

        // An empty array makes the count zero, and BigDecimal.divide then throws
        // ArithmeticException.
        BigDecimal count = new BigDecimal(numberArray.length);
        BigDecimal avg = sum.divide(count, SCALE, BigDecimal.ROUND_HALF_EVEN);
        return createNumber(avg);
    }

    /**
     * divide(1, 3) yields 0.333333333333333333. Float.toString of its float value is 0.33333334,
     * which differs, so createNumber returns a Double. A zero divisor throws ArithmeticException.
     */
    public static Number divide(Number number, Number val) {
        final BigDecimal bigNumber = new BigDecimal(number.toString());
        final BigDecimal bigVal = new BigDecimal(val.toString());
        final BigDecimal divide = bigNumber.divide(bigVal, SCALE, BigDecimal.ROUND_HALF_EVEN);
        return createNumber(divide);
    }

    public static Number multiply(Number a, Number b) {
        final BigDecimal bigA = new BigDecimal(a.toString());
        final BigDecimal bigB = new BigDecimal(b.toString());
        final BigDecimal multiply = bigA.multiply(bigB);
        return createNumber(multiply);
    }

    /**
     * Half-even rounding to zero places: 2.5 gives 2 and 3.5 gives 4, both returned as Integer.
     */
    public static Number round(Number val) {
        final BigDecimal bd = new BigDecimal(val.toString());
        final BigDecimal bd0 = bd.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        return createNumber(bd0);
    }

    public static boolean isByte(String val) {
        final BigDecimal bd = new BigDecimal(val);
        return isByte(bd);
    }

    public static boolean isByte(BigDecimal val) {
        // compareTo yields -1, 0 or 1, so != 1 means at most the max and != -1 means at least the
        // min. Both bounds are inclusive, and the other range tests follow the same pattern.
        return (val.compareTo(BYTE_MAX_VALUE) != 1) && (val.compareTo(BYTE_MIN_VALUE) != -1);
    }

    public static boolean isShort(String val) {
        final BigDecimal bd = new BigDecimal(val);
        return isShort(bd);
    }

    public static boolean isShort(BigDecimal val) {
        return (val.compareTo(SHORT_MAX_VALUE) != 1) && (val.compareTo(SHORT_MIN_VALUE) != -1);
    }

    public static boolean isInteger(String val) {
        final BigDecimal bd = new BigDecimal(val);
        return isInteger(bd);
    }

    public static boolean isInteger(BigDecimal val) {
        return (val.compareTo(INTEGER_MAX_VALUE) != 1) && (val.compareTo(INTEGER_MIN_VALUE) != -1);
    }

    public static boolean isLong(String val) {
        final BigDecimal bd = new BigDecimal(val);
        return isLong(bd);
    }

    public static boolean isLong(BigDecimal val) {
        return (val.compareTo(LONG_MAX_VALUE) != 1) && (val.compareTo(LONG_MIN_VALUE) != -1);
    }

    /**
     * True exactly when the value lies outside the long range; it does not check that the value is
     * whole.
     */
    public static boolean isBigInteger(String val) {
        return !isLong(val);
    }

    public static boolean isBigInteger(BigDecimal val) {
        return !isLong(val);
    }

    public static boolean isFloat(String val) {
        final BigDecimal bd = new BigDecimal(val);
        return isFloat(bd);
    }

    public static boolean isFloat(BigDecimal val) {
        // The magnitude is tested, so negative values fit like positive ones. FLOAT_MIN_VALUE is
        // the smallest positive float, so zero fails this test.
        return (val.abs().compareTo(FLOAT_MAX_VALUE) != 1) && (val.abs().compareTo(FLOAT_MIN_VALUE) != -1);
    }

    public static boolean isDouble(String val) {
        final BigDecimal bd = new BigDecimal(val);
        return isDouble(bd);
    }

    public static boolean isDouble(BigDecimal val) {
        return (val.abs().compareTo(DOUBLE_MAX_VALUE) != 1) && (val.abs().compareTo(DOUBLE_MIN_VALUE) != -1);
    }

    /**
     * True exactly when isDouble fails: magnitudes above the double maximum, nonzero magnitudes
     * below the smallest positive double, and zero.
     */
    public static boolean isBigDecimal(String val) {
        return !isDouble(val);
    }

    public static boolean isBigDecimal(BigDecimal val) {
        return !isDouble(val);
    }

    public static boolean isFraction(String val) {
        final BigDecimal bd = new BigDecimal(val);
        return isFraction(bd);
    }

    public static boolean isFraction(BigDecimal val) {
        // compareTo ignores scale, so 2.00 equals its rounded 2 and is not a fraction, while 2.50
        // rounds to 2 and is one.
        final BigDecimal bd0 = val.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        return (val.compareTo(bd0) != 0);
    }

    public static Number createNumber(String val) {
        final BigDecimal bd = new BigDecimal(val);
        return createNumber(bd);
    }

    /**
     * Picks the narrowest type that holds the value. For example, 1.5 gives a Float, 7 gives an
     * Integer, and 2^40 gives a Long. Negative fractions are ranged by magnitude, like positive
     * ones.
     */
    public static Number createNumber(BigDecimal val) {
        if (isFraction(val)) {
            // Float is chosen only if the value survives a trip through float's shortest decimal
            // string. 0.25 does and stays a Float, while 1/3 at 18 places does not and falls
            // through to Double.
            if (isFloat(val) && new BigDecimal(Float.toString(val.floatValue())).compareTo(val) == 0) {
                // return Float
                return new Float(val.floatValue());
            } else if (isDouble(val)) {
                // return Double
                return new Double(val.doubleValue());
            } else if (isBigDecimal(val)) {
                // return BigDecimal
                return val;
            }
        } else {
            // 2147483648 is one past Integer.MAX_VALUE, so it becomes a Long; values past the long
            // range become a BigInteger via toBigInteger.
            if (isInteger(val)) {
                // return Integer
                return new Integer(val.intValue());
            } else if (isLong(val)) {
                // return Long
                return new Long(val.longValue());
            } else if (isBigInteger(val)) {
                // return BigInteger
                return val.toBigInteger();
            }
        }

        return null;
    }

    public static Number countDistinct(Number[] numberArray) {
        // Distinctness follows the boxed types' equals, so Integer 1 and Long 1 count as two.
        final Collection<Number> numbers = Arrays.asList(numberArray);
        final Set<Number> numberSet = new HashSet<Number>(numbers);
        return numberSet.size();
    }

    /**
     * Reads the bytes big-endian: each step shifts left by 8 and XORs in the next byte. The 0xFF
     * mask turns byte -1 into 255 instead of sign-extending it, so {0x01, 0x02} gives 258. Arrays
     * longer than 8 bytes skip every step and return 0, as does an empty array.
     */
    public static Long getLong(byte[] byteArray) {
        long result = 0;
        for (int i = 0; i < byteArray.length; i++) {
            if (byteArray.length <= 8) {
                result <<= 8;
                result ^= (long) byteArray[i] & 0xFF;
            }
        }
        return result;
    }
}
