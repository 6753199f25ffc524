/*
 * Adds gap sizes and three image layout codes to SwingConstants for implementing classes.
 */
package com.brivilio.nms.client.common.swing.utils;

import javax.swing.SwingConstants;

public interface UIConstants extends SwingConstants {
    public static final int HGAP = 5;
    public static final int VGAP = 5;
    public static final int CENTERED = 0;
    public static final int SCALED = 1;
    public static final int TILED = 2;
}
