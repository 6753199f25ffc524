package com.brivilio.nms.client.ui.catalogs.views.qos;

import com.brivilio.nms.client.common.swing.document.LongDocument;

/**
 * Max bandwith document, long-type value allowed
 */
public class MaxLongDocument extends LongDocument {
    public static final String MAX_LABEL = "Max Allowed";

    /**
     * Constructor
     * @param length max value length in symbols
     */
    public MaxLongDocument(int length) {
        setMaxLength(length);
    }

    /**
     * If indeed can be accepted
     * @param str - incoming string to check
     * @return true if can be accepted
     */
    public boolean isValidForAcceptedCharsPolicy(String str) {
        // The text "Max Allowed", in any letter case, is accepted as one whole insert; other input
        // follows the parent long rules.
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
        // The label is exempt from the numeric limit; the 19-character length limit set in the
        // constructor still applies.
        if (str.equalsIgnoreCase(MAX_LABEL))
            return true;
        else
            return super.isValidForMaxVal(offs, str);
    }
}
