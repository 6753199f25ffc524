/*
 * Single-field form that turns the typed autonomous system number into a new AutoSystemItem in
 * state NEW. The label and text field share one grid row, and all extra width and height weight
 * goes to the field.
 */
package com.brivilio.nms.client.ui.catalogs.views.autoSystem;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.content.autoSystem.AutoSystemItem;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Input panel of a single autonomous system number
 */

public class AutoSystemItemPanel extends GridbagPanel {
    //------------------- data -----------------------

    private JLabel itemLabel = new JLabel("Autonomous System Number:");
    private JTextField itemTF = new JTextField();

    public AutoSystemItemPanel() {
        itemTF.setDocument(DocumentsFactory.createIntDocument());
        setHorizontalFill();
        add(itemLabel, 0, 0, 1, 1, 0, 0);
        add(itemTF, 1, 0, 1, 1, 100, 100);
        EtchedBorder etchedBorder = new EtchedBorder();
        EmptyBorder emptyBorder = new EmptyBorder(9, 7, 13, 7);
        setBorder(BorderFactory.createCompoundBorder(emptyBorder, etchedBorder));
        // The preferred width is fixed at 300 pixels, while the height keeps the laid-out
        // preferred height plus 20.
        setPreferredSize(new Dimension(300, getPreferredSize().height + 20));
    }

    public AutoSystemItem createItem() throws ValidationException {
        // The id is drawn from the generator before the empty check, so a rejected empty input
        // still uses up one id.
        int id = IdGenerator.getInstance().getId();
        State state = State.NEW;
        String itemStr = itemTF.getText();
        if (itemStr.equals("")) {
            throw new ValidationException(Msgi18n.getString("Catalog.AutonomousSystem.PropertiesPanel.AS_NUMBER_EMPTY"));
        }
        // A value outside the int range makes parseInt throw NumberFormatException, which is not a
        // ValidationException and passes unchecked to the caller.
        Integer itemVal = Integer.parseInt(itemStr);
        return new AutoSystemItem(id, state, null, itemVal, null);
    }
}
