/*
 * Lists as check boxes, sorted by name, the catalogs that the data controller reports as
 * exportable to CSV, and remembers each box's catalog id. OK is enabled only while at least one
 * box is checked. Pressing it sends the checked ids to the data controller and closes the dialog.
 * A runtime failure keeps the dialog open and shows a warning, and Cancel just disposes it.
 */
package com.brivilio.nms.client.ui.tree.view.catalogs;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.panels.VerticalPanel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.border.EmptyBorder;

/**
 * ExportToCsvDialog - the catalogs that can be exported to CSV, one check box each; OK has the
 * server export the checked ones.
 */
public class ExportToCsvDialog extends JDialog {

    private final DataController dataController;
    /**
     * Insertion order is kept, so the boxes appear, and the ids are collected, in the alphabetical
     * order produced by the TreeMap below.
     */
    private final Map<JCheckBox, Integer> catalogIds = new java.util.LinkedHashMap<JCheckBox, Integer>();
    private final JButton okButton = new JButton(Msgi18n.getString("Catalogs.ExportToCsvDialog.OK"));

    public ExportToCsvDialog(JFrame frame, DataController dataController) {
        super(frame, Msgi18n.getString("Catalogs.ExportToCsvDialog.TITLE"));
        this.dataController = dataController;
        // Copying into a TreeMap sorts by catalog name: {"Zones"=4, "Apps"=7} gives the boxes Apps
        // then Zones, and checking only Apps yields the ids [7].
        Map<String, Integer> byName = new TreeMap<String, Integer>(dataController.getCatalogsSupportedExportToCsv());
        for (Map.Entry<String, Integer> entry : byName.entrySet()) {
            JCheckBox checkBox = new JCheckBox(entry.getKey());
            checkBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Recomputed on every toggle, so unchecking the last checked box disables OK
                    // again.
                    okButton.setEnabled(!getCheckedCatalogIds().isEmpty());
                }
            });
            catalogIds.put(checkBox, entry.getValue());
        }
        VerticalPanel checkBoxes = new VerticalPanel(catalogIds.keySet().toArray(new JComponent[catalogIds.size()]));
        checkBoxes.setBorder(new EmptyBorder(10, 10, 10, 10));

        JButton cancelButton = new JButton(Msgi18n.getString("Catalogs.ExportToCsvDialog.CANCEL"));
        // Starts disabled because no box is checked yet, so this dialog never runs an export with
        // an empty id list.
        okButton.setEnabled(false);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                export();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(checkBoxes, BorderLayout.CENTER);
        getContentPane().add(PanelsFactory.createOkCancelPanel(okButton, cancelButton), BorderLayout.SOUTH);
    }

    private List<Integer> getCheckedCatalogIds() {
        List<Integer> ids = new ArrayList<Integer>();
        for (Map.Entry<JCheckBox, Integer> entry : catalogIds.entrySet()) {
            if (entry.getKey().isSelected()) {
                ids.add(entry.getValue());
            }
        }
        return ids;
    }

    private void export() {
        List<Integer> ids = getCheckedCatalogIds();
        try {
            LogUtils.info(getClass(), "Exporting catalogs to CSV: " + ids);
            dataController.exportToCsv(ids);
            dispose();
        } catch (RuntimeException e) {
            LogUtils.error(getClass(), "Export of catalogs " + ids + " to CSV failed", e);
            AppUtils.showWarningMessage(this, Msgi18n.getString("Catalogs.ExportToCsvDialog.EXPORT_FAILED"));
        }
    }
}
