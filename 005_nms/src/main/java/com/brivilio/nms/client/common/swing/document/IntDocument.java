package com.brivilio.nms.client.common.swing.document;

/**
 * Document of an int field: digits and a leading minus, a value of at most maxVal
 * (Integer.MAX_VALUE unless set).
 */
public class IntDocument extends LongDocument {

    public IntDocument() {
        // Typing 2147483648 beeps and is refused, one above this cap.
        setMaxVal(Integer.MAX_VALUE);
    }
}
