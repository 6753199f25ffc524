package com.brivilio.nms.client.ui.wu;

/**
 * This class represents the Web Updates Constants.
 *
 */
public class WebUpdatesConstants {
    public static final int HEADER_HEIGHT = 58;

    public static final int BUTTONBAR_HEIGHT = 40;

    /**
     * Page size in pixels shared by the wizard pages, also the width of the bottom separator.
     */
    public static final int PANEL_WIDTH = 550;

    public static final int PANEL_HEIGHT = 450;
}
