package com.brivilio.nms.client.ui.catalogs.views.qos;

import com.brivilio.nms.client.common.swing.document.DoubleDocument;

/**
 * Max bandwidth document, double-type value allowed
 */
public class MaxDoubleDocument extends DoubleDocument {
    public static final String MAX_LABEL = "Max";

    /**
     * Constructor
     * @param length max value length in symbols
     */
    public MaxDoubleDocument(int length) {
        setMaxLength(length);
    }

    /**
     * If indeed can be accepted
     * @param str - incoming string to check
     * @return true if can be accepted
     */
    public boolean isValidForAcceptedCharsPolicy(String str) {
        // The word "Max", in any letter case, is accepted as one whole insert even though it is
        // not numeric; all other input follows the parent double rules.
        if (str.equalsIgnoreCase(MAX_LABEL))
            return true;
        else
            return super.isValidForAcceptedCharsPolicy(str);
    }

    /**
     * If crosses max value
     * @param offs starting offset
     * @param str new string
     * @return true if does not cross
     */
    public boolean isValidForMaxVal(int offs, String str) {
        // The max label skips the numeric limit check because it has no numeric value.
        if (str.equalsIgnoreCase(MAX_LABEL))
            return true;
        else
            return super.isValidForMaxVal(offs, str);
    }
}
