/*
 * Converts bandwidth text in a formatted field to a number and back. It uses the default locale's
 * number format, limited to six integer and three fraction digits. The two factory methods differ
 * only in checkMax. The max instance treats "max" in any case as null and shows null as "Max". The
 * min instance maps only null and empty text to null. Parsing rejects negative values with a
 * ParseException at offset 0.
 */
package com.brivilio.nms.client.ui.catalogs.views.qos;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.NumberFormatter;

final class BwFormatter extends NumberFormatter {
    private boolean checkMax;
    //********************************************************************************************************

    public static NumberFormatter getMaxInstance() {
        NumberFormat format = NumberFormat.getInstance();
        // DecimalFormat applies the digit limits when formatting; parsing is not cut short by
        // them.
        format.setMaximumIntegerDigits(6);
        format.setMaximumFractionDigits(3);
        return new BwFormatter(format, true);
    }
    //********************************************************************************************************

    public static NumberFormatter getMinInstance() {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumIntegerDigits(6);
        format.setMaximumFractionDigits(3);
        return new BwFormatter(format, false);
    }
    //********************************************************************************************************

    private BwFormatter(NumberFormat format, boolean checkMax) {
        super(format);
        this.checkMax = checkMax;
    }
    //********************************************************************************************************

    /**
     *
     * When a value becomes null then the string should represent
     * null. In code, null sometimes denotes 'not in use' or 'any'.
     */
    public Object stringToValue(String text) throws ParseException {
        // Null and empty text, plus "max" for the max instance, parse to null. For the min
        // instance, "max" goes on to the number parser and fails there.
        if(text == null) {
            return null;
        }
        if("".equals(text)) { // null
            return null;
        }
        if(checkMax & "max".equalsIgnoreCase(text)) { // null
            return null;
        }
        // The negative check runs on the value parsed by the locale formatter, so grouped or
        // locale-decimal text (e.g. "1,000") is accepted.
        Object value = super.stringToValue(text);
        // Example: "-5" parses to -5 and is rejected; "0" passes and is returned as parsed.
        if(value instanceof Number && ((Number) value).doubleValue() < 0) {
            throw new ParseException(text,0);
        }
        return value;
    }
    //********************************************************************************************************

    private boolean isNegative(String text) throws ParseException {
        try {
            double v = Double.parseDouble(text);
            return (v < 0);
        }
        catch (NumberFormatException e) {
            throw new ParseException(text,0); // this will be catched by the framework
        }
    }
    //********************************************************************************************************

    public String valueToString(Object value) throws ParseException {

        // Together with the case-insensitive check when parsing, this lets a null maximum
        // round-trip: it is shown as "Max" and "Max" parses back to null.
        if(checkMax & value == null) {
            return "Max";
        }
        return super.valueToString(value);
    }
}
