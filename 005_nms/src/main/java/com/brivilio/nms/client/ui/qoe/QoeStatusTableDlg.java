/*
 * Builds a dialog that shows a QoeStatusTablePanel for the given net unit status records above a
 * right-aligned close button, and disposes itself when that button is pressed. The constructor
 * lays out a two-row GridBagLayout and then sets the minimum size to the preferred size before
 * packing, so the dialog cannot be shrunk below its first layout. The dialog is its own button
 * listener, and nothing here makes it visible, so the caller has to show it.
 */
package com.brivilio.nms.client.ui.qoe;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.netawr.dto.NetUnitStatusDTO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class QoeStatusTableDlg extends JDialog implements ActionListener {

    private JButton cancelButton = new JButton();

    public QoeStatusTableDlg(Frame parent, ArrayList<NetUnitStatusDTO> netUnits) {
        super(parent);
        buildDialog(netUnits);
        // The preferred size is taken from the finished layout, so the panel and button must be
        // added before this line.
        setMinimumSize(getPreferredSize());
        pack();
    }

    private void buildDialog(ArrayList<NetUnitStatusDTO> netUnits) {
        getContentPane().setLayout(new GridBagLayout());
        // The dialog stays hidden while its components are added.
        setVisible(false);
        GridBagConstraints main_gbc = new GridBagConstraints();
        main_gbc.fill = GridBagConstraints.BOTH;
        main_gbc.insets = new Insets(5, 7, 5, 7);

        // The panel gets this dialog and the record list as given.
        QoeStatusTablePanel panel = new QoeStatusTablePanel(this, netUnits);

        // Row 0 has weights 1.0 and fill BOTH, so the table panel takes all extra space when the
        // dialog grows.
        addComp(this, panel, main_gbc, 0, 0, 1, 1, 1.0, 1.0);

        cancelButton.setText(Msgi18n.getString("Global.Button.CLOSE"));
        cancelButton.setPreferredSize(new Dimension(95, 25));
        JPanel tempPanel = new JPanel();
        tempPanel.setLayout(new BorderLayout());
        tempPanel.add(cancelButton, BorderLayout.EAST);

        // The same constraints object is reused; GridBagLayout keeps a copy per component, so
        // changing fill and insets here does not affect the panel already added in row 0.
        main_gbc.fill = GridBagConstraints.HORIZONTAL;
        main_gbc.insets = new Insets(0, 7, 10, 12);
        // Row 1 has zero weights, so it stays at the button's height, and BorderLayout.EAST pins
        // the button to the right edge.
        addComp(this, tempPanel, main_gbc, 1, 0, 1, 1, 0, 0);

        this.setTitle("Net Unit Status Table");
        cancelButton.addActionListener(this);
    }

    /**
     * The row argument sets gridy and the column argument sets gridx.
     */
    private void addComp(JDialog dlg, JComponent comp, GridBagConstraints gbc, int row, int column, int width, int height, double weightx, double weighty) {
        gbc.gridy = row;
        gbc.gridx = column;
        gbc.gridwidth = width;
        gbc.gridheight = height;
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        dlg.getContentPane().add(comp, gbc);
    }

    /**
     * Same as the full overload but with weights of 0.5 in both directions.
     */
    private void addComp(JDialog dlg, JComponent comp, GridBagConstraints gbc, int row, int column, int width, int height) {
        addComp(dlg, comp, gbc, row, column, width, height, 0.5, 0.5);
    }

    private void cancelButton_actionPerformed(ActionEvent actionEvent) {
        dispose();
    }

    /**
     * Only the close button is checked; events from any other source are ignored.
     */
    public void actionPerformed(final ActionEvent actionEvent) {
        Object object = actionEvent.getSource();
        if (object == cancelButton) {
            cancelButton_actionPerformed(actionEvent);
        }
    }
}
