/*
 * Drives AppTypeContentPanel through its JTable's key binding. A single read-only value is loaded
 * and selected, then the action bound to Delete is invoked directly. Afterwards getData must still
 * report the value as CLEAN.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeContent;
import com.brivilio.nms.client.data.catalogs.content.service.member.ContentValue;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;

import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.junit.Test;

public class AppTypeContentPanelTest {

    /** The Delete key on a selected read-only value leaves it in place, as the disabled Remove does. */
    @Test
    public void deleteKeyKeepsAReadOnlyValue() {
        ContentValue value = new ContentValue(1, State.CLEAN, AccessRights.READ_ONLY, 1, 1, "example.com");
        AppTypeContentPanel panel = new AppTypeContentPanel();
        panel.updateView(new AppTypeContent(1, 1, "Host", 0, new ContentValue[] {value}));
        JTable table = findTable(panel);
        table.setRowSelectionInterval(0, 0);

        // The action is looked up through the table's key bindings and called with a null event,
        // without real key dispatch. If no action were bound, the lookup would return null and
        // this line would throw NullPointerException.
        table.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0)).actionPerformed(null);

        assertEquals(State.CLEAN, panel.getData().getContentValues()[0].getState());
    }

    /**
     * Searches depth-first and returns the first JTable in component order, or null if there is
     * none. It does not look inside a JTable it has found.
     */
    private static JTable findTable(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JTable) {
                return (JTable) child;
            }
            if (child instanceof java.awt.Container) {
                JTable t = findTable((java.awt.Container) child);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
