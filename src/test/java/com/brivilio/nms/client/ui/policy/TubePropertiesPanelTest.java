/*
 * Builds a tube properties panel and then checks that a newly created formatted text field has no
 * action bound to a plain Enter key. Text components can share keymaps, so a binding added for the
 * panel could leak into them.
 */
package com.brivilio.nms.client.ui.policy;

import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;

import com.brivilio.nms.client.model.topology.CatalogsModel;

import java.awt.event.KeyEvent;

import javax.swing.JFormattedTextField;
import javax.swing.KeyStroke;

import org.junit.Test;

public class TubePropertiesPanelTest {

    /** Opening the tube properties leaves Enter of other formatted fields as it was. */
    @Test
    public void otherFormattedFieldsKeepTheirEnterBinding() {
        // Only construction is exercised; the panel itself is discarded.
        new TubePropertiesPanel(mock(CatalogsModel.class), mock(PolicyPanel.class, RETURNS_DEEP_STUBS));

        JFormattedTextField other = new JFormattedTextField();
        // A null action means Enter carries no keymap binding for this unrelated field.
        assertNull(other.getKeymap().getAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)));
    }
}
