/*
 * Does arithmetic on mixed Number types through BigDecimal values built from each number's decimal
 * string, then narrows each result with createNumber to the smallest fitting type: Integer, Long
 * or BigInteger for whole values, Float, Double or BigDecimal for fractions. The is* predicates
 * test inclusive ranges against the bounds declared here, and createNumber chains them, so
 * changing a bound changes the type every arithmetic method returns. Division and averaging keep
 * SCALE decimal places with half-even rounding.
 */
package com.brivilio.nms.infra.util.math;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class MathUtils {

	private static final int SCALE = 18;

	public static final BigDecimal BYTE_MAX_VALUE = new BigDecimal(127);
	public static final BigDecimal BYTE_MIN_VALUE = new BigDecimal(-128);
	public static final BigDecimal SHORT_MAX_VALUE = new BigDecimal(32767);
	public static final BigDecimal SHORT_MIN_VALUE = new BigDecimal(-32768);
	public static final BigDecimal INTEGER_MAX_VALUE = new BigDecimal(Integer.MAX_VALUE);
	public static final BigDecimal INTEGER_MIN_VALUE = new BigDecimal(Integer.MIN_VALUE);
	public static final BigDecimal LONG_MAX_VALUE = new BigDecimal(Long.MAX_VALUE);
	public static final BigDecimal LONG_MIN_VALUE = new BigDecimal(Long.MIN_VALUE);
	/**
	 * Float.MIN_VALUE and Double.MIN_VALUE are the smallest positive values, so these two pairs
	 * bound magnitudes and are compared against abs().
	 */
	public static final BigDecimal FLOAT_MAX_VALUE = new BigDecimal(Float.MAX_VALUE);
	public static final BigDecimal FLOAT_MIN_VALUE = new BigDecimal(Float.MIN_VALUE);
	public static final BigDecimal DOUBLE_MAX_VALUE = new BigDecimal(Double.MAX_VALUE);
	public static final BigDecimal DOUBLE_MIN_VALUE = new BigDecimal(Double.MIN_VALUE);

	private MathUtils() {
	};

	public static Number sum(Number a, Number b) {

		// Going through toString keeps the printed decimal, so a double 0.1 adds as exactly 0.1
		// rather than its binary expansion.
		BigDecimal bd = new BigDecimal(a.toString()).add(new BigDecimal(b.toString()));
		return createNumber(bd);
	}

	public static Number subtract(Number a, Number b) {

		BigDecimal bd = new BigDecimal(a.toString()).subtract(new BigDecimal(b.toString()));
		return createNumber(bd);
	}

	public static Number sum(Number[] numberArray) {

		BigDecimal value = new BigDecimal(0);
		for (int i = 0; i < numberArray.length; i++) {
			value = value.add(new BigDecimal(numberArray[i].toString()));
		}

		// Unlike the two-argument sum, the BigDecimal total is returned without narrowing.
		return value;
	}

	public static Number max(Number a, Number b) {

		BigDecimal bd = new BigDecimal(a.toString()).max(new BigDecimal(b.toString()));
		return createNumber(bd);
	}

	public static Number max(Number[] numberArray) {

		Number value = new Integer(0);

		for (int i = 0; i < numberArray.length; i++) {
			// The first element is kept as given, so a one-element array returns that object
			// unchanged; an empty array yields Integer 0.
			if (i == 0) value = numberArray[i];
			else value = MathUtils.max(value, numberArray[i]);
		}

		return value;
	}

	public static Number min(Number a, Number b) {

		BigDecimal bd = new BigDecimal(a.toString()).min(new BigDecimal(b.toString()));
		return createNumber(bd);
	}

	public static Number min(Number[] numberArray) {

		Number value = null;

		for (int i = 0; i < numberArray.length; i++) {
			// With no elements the loop never runs and null is returned.
			if (i == 0) value = numberArray[i];
			else value = MathUtils.min(value, numberArray[i]);
		}

		return value;
	}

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
		BigDecimal count = new BigDecimal(numberArray.length);
		// An empty array makes count zero, and the division throws ArithmeticException.
		BigDecimal avg = sum.divide(count, SCALE, BigDecimal.ROUND_HALF_EVEN);

		return createNumber(avg);
	}

	public static Number divide(Number number, Number val) {

		BigDecimal bigNumber = new BigDecimal(number.toString());
		BigDecimal bigVal = new BigDecimal(val.toString());
		// For 4 and 2 the quotient is 2.000000000000000000, which is not a fraction, so an Integer
		// 2 comes back; a zero divisor throws ArithmeticException.
		BigDecimal divide = bigNumber.divide(bigVal, SCALE, BigDecimal.ROUND_HALF_EVEN);
		return createNumber(divide);
	}

	public static Number multiply(Number a, Number b) {

		BigDecimal bigA = new BigDecimal(a.toString());
		BigDecimal bigB = new BigDecimal(b.toString());
		BigDecimal multiply = bigA.multiply(bigB);
		return createNumber(multiply);
	}

	public static Number round(Number val) {

		BigDecimal bd = new BigDecimal(val.toString());
		// Half-even rounding sends 2.5 to 2 and 3.5 to 4.
		BigDecimal bd0 = bd.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		return createNumber(bd0);
	}

	public static boolean isByte(String val) {

		BigDecimal bd = new BigDecimal(val);
		return MathUtils.isByte(bd);
	}

	public static boolean isByte(BigDecimal val) {

		// compareTo returns -1, 0 or 1, so the test accepts both ends: 127 and -128 pass, 128
		// fails.
		return val.compareTo(MathUtils.BYTE_MAX_VALUE) != 1 && val.compareTo(MathUtils.BYTE_MIN_VALUE) != -1;
	}

	public static boolean isShort(String val) {

		BigDecimal bd = new BigDecimal(val);
		return MathUtils.isShort(bd);
	}

	public static boolean isShort(BigDecimal val) {

		return val.compareTo(MathUtils.SHORT_MAX_VALUE) != 1 && val.compareTo(MathUtils.SHORT_MIN_VALUE) != -1;
	}

	public static boolean isInteger(String val) {

		BigDecimal bd = new BigDecimal(val);
		return MathUtils.isInteger(bd);
	}

	public static boolean isInteger(BigDecimal val) {

		return val.compareTo(MathUtils.INTEGER_MAX_VALUE) != 1 && val.compareTo(MathUtils.INTEGER_MIN_VALUE) != -1;
	}

	public static boolean isLong(String val) {

		BigDecimal bd = new BigDecimal(val);
		return MathUtils.isLong(bd);
	}

	public static boolean isLong(BigDecimal val) {

		return val.compareTo(MathUtils.LONG_MAX_VALUE) != 1 && val.compareTo(MathUtils.LONG_MIN_VALUE) != -1;
	}

	public static boolean isBigInteger(String val) {

		// This is just the negation of isLong, so any value outside the long range counts,
		// fractional ones included.
		return !MathUtils.isLong(val);
	}

	public static boolean isBigInteger(BigDecimal val) {

		return !MathUtils.isLong(val);
	}

	public static boolean isFloat(String val) {

		BigDecimal bd = new BigDecimal(val);
		return MathUtils.isFloat(bd);
	}

	public static boolean isFloat(BigDecimal val) {

		// A value must have magnitude between Float.MIN_VALUE and Float.MAX_VALUE, so zero gives
		// false here; createNumber only calls this for fractions, which are never zero.
		return val.abs().compareTo(MathUtils.FLOAT_MAX_VALUE) != 1 && val.abs().compareTo(MathUtils.FLOAT_MIN_VALUE) != -1;
	}

	public static boolean isDouble(String val) {

		BigDecimal bd = new BigDecimal(val);
		return MathUtils.isDouble(bd);
	}

	public static boolean isDouble(BigDecimal val) {

		return val.abs().compareTo(MathUtils.DOUBLE_MAX_VALUE) != 1 && val.abs().compareTo(MathUtils.DOUBLE_MIN_VALUE) != -1;
	}

	public static boolean isBigDecimal(String val) {

		return !MathUtils.isDouble(val);
	}

	public static boolean isBigDecimal(BigDecimal val) {

		return !MathUtils.isDouble(val);
	}

	public static boolean isFraction(String val) {

		BigDecimal bd = new BigDecimal(val);
		return MathUtils.isFraction(bd);
	}

	public static boolean isFraction(BigDecimal val) {

		// compareTo ignores scale, so "2.0" is not a fraction while 2.5 is.
		BigDecimal bd0 = val.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		return val.compareTo(bd0) != 0;
	}

	public static Number createNumber(String val) {

		BigDecimal bd = new BigDecimal(val);
		return MathUtils.createNumber(bd);
	}

	public static Number createNumber(BigDecimal val) {

		if (MathUtils.isFraction(val)) {
			// Float is chosen only if the float prints back to the same decimal: 0.5 stays a
			// Float, while 1.23456789 becomes 1.2345679 as a float and so falls through to Double.
			if (MathUtils.isFloat(val) && new BigDecimal(Float.toString(val.floatValue())).compareTo(val) == 0) {
				return new Float(val.floatValue());
			} else if (MathUtils.isDouble(val)) {
				return new Double(val.doubleValue());
			} else if (MathUtils.isBigDecimal(val)) {
				return val;
			}
		} else { // no fraction part
			// Whole values narrow in turn: 5 becomes Integer, 3000000000 becomes Long, and 10^20
			// becomes BigInteger.
			if (MathUtils.isInteger(val)) {
				return new Integer(val.intValue());
			} else if (MathUtils.isLong(val)) {
				return new Long(val.longValue());
			} else if (MathUtils.isBigInteger(val)) {
				return val.toBigInteger();
			}
		}
		return null;
	}

	public static Number countDistinct(Number[] numberArray) {

		Collection<Number> numbers = Arrays.asList(numberArray);
		// HashSet relies on equals, so Integer 1 and Long 1 are counted as two distinct values.
		Set<Number> numberSet = new HashSet<Number>(numbers);
		return numberSet.size();
	}

	public static Long getLong(byte[] byteArray) {
		long result = 0;
		// Bytes are read big-endian, and an array longer than eight bytes never enters the loop,
		// so it gives 0.
		for (int i = 0; i < byteArray.length && byteArray.length <= 8; i++) {
			result <<= 8;
			// Masking with 0xFF stops sign extension, so byte -1 adds 255; the shift has just
			// cleared the low eight bits, so XOR acts as OR, and {0x01, 0x02} gives 258.
			result ^= (long) byteArray[i] & 0xFF;
		}
		return result;
	}
}
