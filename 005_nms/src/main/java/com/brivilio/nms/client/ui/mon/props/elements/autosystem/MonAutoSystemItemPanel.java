/*
 * A small form with a single labelled text field for an autonomous system number. The field is
 * backed by an integer document. createItem turns its text into an Integer and reports empty or
 * unparsable text as a ValidationException.
 */
package com.brivilio.nms.client.ui.mon.props.elements.autosystem;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class MonAutoSystemItemPanel extends GridbagPanel {
    private JLabel itemLabel = new JLabel("Autonomous System Number:");
    private JTextField itemTF = new JTextField();

    public MonAutoSystemItemPanel() {
        itemTF.setDocument(DocumentsFactory.createIntDocument());

        setHorizontalFill();

        add(itemLabel, 0, 0, 1, 1, 0, 0);
        add(itemTF, 1, 0, 1, 1, 100, 100);

        EtchedBorder etchedBorder = new EtchedBorder();
        EmptyBorder emptyBorder = new EmptyBorder(9, 7, 13, 7);
        setBorder(BorderFactory.createCompoundBorder(emptyBorder, etchedBorder));

        // The width is fixed at 300, and the height is 20 pixels more than the laid-out preferred
        // height.
        setPreferredSize(new Dimension(300, getPreferredSize().height + 20));
    }

    /**
     * Empty text throws the localized empty-number message. Text that Integer.parseInt rejects
     * throws an "out of range" message. For example, "4294967295" exceeds Integer.MAX_VALUE
     * (2147483647), so it fails.
     */
    public Integer createItem() throws ValidationException {
        String itemStr = itemTF.getText();
        if (itemStr.equals("")) {
            throw new ValidationException(Msgi18n.getString("Catalog.AutonomousSystem.PropertiesPanel.AS_NUMBER_EMPTY"));
        }

        Integer itemVal;
        try {
            itemVal = Integer.parseInt(itemStr);
        } catch (NumberFormatException e) {
            throw new ValidationException("Autonomous System Number is out of range: " + itemStr);
        }
        return itemVal;
    }
}
