/*
 * Gives a dialog a default button and makes Escape hide it. The Escape key stroke is bound in the
 * root pane's WHEN_IN_FOCUSED_WINDOW input map, so it works wherever focus is inside the dialog.
 */
package com.brivilio.nms.client.common.swing.utils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class DefaultDialogBehavior {

    private JDialog dialog;

    public DefaultDialogBehavior(JDialog dialog, JButton buttonDefault)
    {
        this.dialog = dialog;

        dialog.getRootPane().setDefaultButton(buttonDefault);

        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        InputMap inputMap = dialog.getRootPane().getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
        // The key's display text serves as the action name, and the same string is used in the
        // action map below, which links the two maps.
        inputMap.put(stroke, KeyEvent.getKeyText(KeyEvent.VK_ESCAPE));

        Action escapeAction = new EscActionListener();
        dialog.getRootPane().getActionMap().put(KeyEvent.getKeyText(KeyEvent.VK_ESCAPE), escapeAction);
    }

    private class EscActionListener extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            // The dialog is hidden, not disposed, so it can be shown again with its state intact.
            dialog.setVisible(false);
        }
    }

}
