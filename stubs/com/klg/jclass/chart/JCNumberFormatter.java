/*
 * Stand-in for the commercial chart library (com.klg.jclass.chart): a plain version written from
 * the calls this project makes; no registry serves the original. It holds the data and draws it simply.
 */
package com.klg.jclass.chart;

public class JCNumberFormatter {
    /** Formats a number given as text in the default locale. */
    public String localize(String number) {
        try {
            return java.text.NumberFormat.getInstance().format(Double.parseDouble(number));
        } catch (NumberFormatException e) {
            return number;
        }
    }
}
