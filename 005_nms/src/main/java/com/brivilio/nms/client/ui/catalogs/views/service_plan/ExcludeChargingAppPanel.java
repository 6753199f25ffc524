/*
 * Panel that shows the chosen charging applications in a table, with an Edit button beside it.
 * Edit opens EditSelChargAppsDlg on the table model's current list and puts the dialog's result
 * back into the model only when the user confirms with OK. updateView loads the list from outside
 * and getData reads it back.
 */
package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ExcludeChargingAppPanel extends GridbagPanel {


    private JTable selApps;
    private JButton bEdit;
    private ExcludeCATableModel model;

    public ExcludeChargingAppPanel() {
        super();
        setBothFill();

        selApps = new JTable();

        model = new ExcludeCATableModel();

        selApps.setCellSelectionEnabled(false);
        selApps.setShowGrid(false);

        selApps.setModel(model);


        bEdit = new JButton(Msgi18n.getString("ExcludeChargingAppPanel.EDIT"));

        bEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                edit();
            }
        });

        JScrollPane scrollPane = new JScrollPane(selApps);
        // Equal preferred, minimum and maximum sizes fix the scroll pane at 150 by 150.
        scrollPane.setPreferredSize(new Dimension(150, 150));
        scrollPane.setMinimumSize(new Dimension(150, 150));
        scrollPane.setMaximumSize(new Dimension(150, 150));
        scrollPane.getViewport().setBackground(Color.WHITE);

        scrollPane.setColumnHeaderView(selApps.getTableHeader());
        
        add(scrollPane, 0, 0, 1, 1, 1, 1);
        setHorizontalFill();

        // The NORTH anchor keeps the Edit button at the top of its cell, next to the table.
        constraints.anchor = GridBagConstraints.NORTH;
        add(bEdit, 1, 0, 1, 1);
    }

    /**
     * setVisible(true) on the modal dialog blocks until OK or Cancel hides it, so isOk is read
     * only after the user has finished. After Cancel, the model's data is not replaced.
     */
    protected void edit() {
        EditSelChargAppsDlg d = new EditSelChargAppsDlg(model.getData());

        AppUtils.centerDialog(d);
        d.setVisible(true);
        if (d.isOk()) {
	        model.setData(d.getResult());
        }
    }

    public void updateView(ArrayList<CatalogEntry> selApps) {
	    model.setData(selApps);

    }

    public ArrayList<CatalogEntry> getData() {
        return model.getData();
    }
}
