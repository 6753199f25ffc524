/*
 * Shared look-and-feel helpers for the Tera2 panels: fixed colors and legend text, and mappings
 * from a board's activity status to the host footer label and its text color. It also provides a
 * helper that pins a component to one size, and a recursive helper that spreads one mouse listener
 * over a whole component tree.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne.tera2;

import com.brivilio.nms.configuration.device.dto.BoardActivityStatus;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

public class Tera2UiUtils {
    
    public static final Color COLOR_DISCONNECTED = Color.RED;
    public static final Color COLOR_CONNECTED = Color.GREEN;
    public static final Color COLOR_HIGHLIGHTED = Color.ORANGE;

    public static final Color COLOR_NETWORK =Color.WHITE;
    public static final Color COLOR_FABRIC_NET =new Color(102,221,72);
    public static final Color COLOR_FABRIC_CC =new Color(96,105,227);
    public static final Color COLOR_INT_MANAGEMENT =Color.GRAY;
    public static final Color COLOR_EXT_MANAGEMENT =new Color(238, 147, 183);

    public static final String NETWORK = "Network";
    public static final String FABRIC_NET = "Fabric Net";
    public static final String FABRIC_CC = "Fabric CC";
    public static final String INT_MANAGEMENT = "Int Management";
    public static final String EXT_MANAGEMENT = "Ext Management";

    public static final String CN_STATUS_ACTIVE = "Host - Active";
    public static final String CN_STATUS_STANDBY = "Host - Standby";


    /**
     * Compares through the constant's equals, so a null status is allowed. Any status other than
     * ACTIVE or STANDBY, null included, returns null, which callers must handle.
     */
    public static String getCNfooterLabelByActivityStatus(BoardActivityStatus actStatus) {
        if (BoardActivityStatus.ACTIVE.equals(actStatus)) {
            return CN_STATUS_ACTIVE;
        }
        if (BoardActivityStatus.STANDBY.equals(actStatus)) {
            return CN_STATUS_STANDBY;
        }
        return null;
    }


    /**
     * Only STANDBY is greyed out; ACTIVE, any other status and null all get black.
     */
    public static Color getCNstatusForeground(BoardActivityStatus actStatus) {
        if (BoardActivityStatus.STANDBY.equals(actStatus)) {
            return Color.LIGHT_GRAY;            
        }
        return Color.BLACK;
    }

    /**
     * Sets preferred, minimum and maximum so layout managers keep the exact size, and calls
     * setSize so the size also holds under a null layout.
     */
    public static void configSize(JComponent comp, Dimension dimension) {
        comp.setPreferredSize(dimension);
        comp.setMinimumSize(dimension);
        comp.setMaximumSize(dimension);
        comp.setSize(dimension);
    }

    /**
     * Registers on the container and then on every descendant present at call time, because a
     * click is delivered to the deepest component that has a mouse listener rather than to its
     * parent. Components added later are not covered.
     */
    public static void addMouseListenerForSelection(Container container, MouseListener mouseListener) {
        container.addMouseListener(mouseListener);
        Component[] components = container.getComponents();
        for(Component component : components) {
            component.addMouseListener(mouseListener);
            if (component instanceof Container) {
                addMouseListenerForSelection((Container) component, mouseListener);
            }
        }
    }
    
}
