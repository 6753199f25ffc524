/*
 * Shows a manager's items selection panel in a dialog with a confirm button and Cancel, and
 * records whether the user confirmed. The constructor places the panel in the center and the
 * buttons at the bottom, then packs the dialog and fixes its size. actionPerformed closes it,
 * after which callers read isOK and getSelectedItems.
 */
package com.brivilio.nms.client.ui.mon.props.elements;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ItemsSelectionDlg extends JDialog implements ActionListener {
    /**
     * Set only when OK passes validation, or directly through setBOK.
     */
    private boolean bOK = false;
    public ItemsSelectionPanel itemsPanel = null;
    JPanel controlPanel;
    JPanel mainPanel;
    private JButton okButton;
    private JButton cancelButton;
    private boolean bCanUserSave;

    public ItemsSelectionDlg(Frame parent, ItemsSelectionPanelMgr itemsPanelMgr,
                             boolean bCanUserSave, boolean bOKLabel) {
        super(parent);
        this.bCanUserSave = bCanUserSave;

        // The title is the manager's item-type label followed by the selection label.
        setTitle( itemsPanelMgr.getItemsTypeLbl() + " " + MonLabels.SELECTION);
        this.getContentPane().setLayout( new BorderLayout(0,0));
        setItemsPanel( itemsPanelMgr );
        setControlPanel( bOKLabel );

        pack();
        this.setResizable(false);
        GuiUtils.installDefaultDialogBehavior(this, okButton);
    }

    private void setControlPanel(boolean bOKLabel) {
        controlPanel = new JPanel();
        controlPanel.setLayout(new FlowLayout(FlowLayout.RIGHT) );

        cancelButton = new JButton(MonLabels.CANCEL);
        cancelButton.setPreferredSize( new Dimension(80,25));
        cancelButton.addActionListener(this);

        // bOKLabel picks the confirm text, OK when true and Save when false; the button acts the
        // same either way.
        String sLabel = MonLabels.OK;
        if ( ! bOKLabel )
            sLabel = MonLabels.SAVE;
        okButton = new JButton(sLabel);
        okButton.setPreferredSize( new Dimension(80,25));
        okButton.addActionListener(this);
        // Users who cannot save get a disabled confirm button, leaving Cancel to close the dialog.
        okButton.setEnabled(bCanUserSave);

        controlPanel.add(okButton);
        controlPanel.add( Box.createHorizontalStrut(3) );
        controlPanel.add(cancelButton);
        controlPanel.setBorder(BorderFactory.createEmptyBorder(5,10,5,11));

        this.getContentPane().add(controlPanel,BorderLayout.SOUTH);
    }

    private void setItemsPanel(ItemsSelectionPanelMgr itemsPanelMgr) {
        itemsPanel = itemsPanelMgr.getItemsPanel();
        // Pins the panel's preferred size to its currently computed value, so later changes to its
        // content do not change the size used by pack.
        itemsPanel.setPreferredSize( itemsPanel.getPreferredSize() );
        itemsPanel.setVisible(true);
        this.getContentPane().add( itemsPanel, BorderLayout.CENTER );
        this.pack();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if ( obj == okButton ) {
            // Validation runs with false; an invalid selection leaves the dialog open and bOK
            // false. Any source other than the OK button closes the dialog without confirming.
            if ( itemsPanel.validatePanel(false) ) {
                bOK = true;
                dispose();
            }
        }
        else
            dispose();
    }

    public boolean isOK() {
        return bOK;
    }

    /**
     * Reads the selection through the panel's manager rather than from the panel itself.
     */
    public ArrayList getSelectedItems() {
        return itemsPanel.getPanelMgr().getSelectedItems();
    }

    public void setBOK(boolean bok) {
        bOK = bok;
    }
}
