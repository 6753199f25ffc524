/*
 * Shows the final per-device result of installing web updates. When the wizard calls updateView
 * with its data, the page builds a fresh table model from the install-to-devices results and picks
 * the headline from whether every device succeeded. Until that first call the model field is null,
 * and both mouse listeners do nothing. Sorting is left to the model through header clicks, and
 * updateData has nothing to collect.
 */
package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;
import com.brivilio.nms.client.ui.common.AppUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;

/**
 * Shows, after updates were installed to devices, the result per device; a click on a header
 * sorts by that column and a double click on a row shows its details.
 */
public class WebUpdatesInstallToDevicesSummaryPage extends JPanel implements WizPhaseI, WebUpdatesPageI {

    public static final String ID = "Web Updates Devices Install summary Page";

    private WebUpdatesWizard wizard;
    /**
     * No row sorter is installed, so view row indexes equal model row indexes and can be passed
     * straight to the model.
     */
    private JTable table = new JTable();
    private InstallSummaryToDevicesTableModel model;
    private JLabel resultLabel = new JLabel();

    public WebUpdatesInstallToDevicesSummaryPage(WebUpdatesWizard wizard) {
        super(new BorderLayout());
        this.wizard = wizard;
        setPreferredSize(new Dimension(WebUpdatesConstants.PANEL_WIDTH, WebUpdatesConstants.PANEL_HEIGHT));

        HeaderPane header = new HeaderPane();
        header.setSubtitle(getPhaseTitle());
        add(header, BorderLayout.NORTH);

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        // A click outside every column gives -1 from columnAtPoint, which is passed to the model
        // unchanged.
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (model != null) {
                    model.setSortIndex(table.columnAtPoint(e.getPoint()));
                }
            }
        });
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A value of -1 means no row is selected, and then no dialog opens.
                int row = table.getSelectedRow();
                if (e.getClickCount() == 2 && model != null && row != -1) {
                    WuInstallSummaryPropertiesDlg dlg = new WuInstallSummaryPropertiesDlg(model.getDetails(row), true);
                    // The dialog is modal, so the page waits until the details dialog is closed.
                    dlg.setModal(true);
                    AppUtils.centerDialog(dlg);
                    dlg.setVisible(true);
                }
            }
        });

        JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
        mainPanel.add(resultLabel, BorderLayout.NORTH);
        mainPanel.add(new JScrollPane(table), BorderLayout.CENTER);
        add(mainPanel, BorderLayout.CENTER);

        // A 2-pixel etched strip closes the bottom of the page, as on the other pages of the
        // wizard.
        JPanel sep = new JPanel();
        sep.setPreferredSize(new Dimension(WebUpdatesConstants.PANEL_WIDTH, 2));
        sep.setBorder(new EtchedBorder());
        add(sep, BorderLayout.SOUTH);
    }

    public JPanel getPanel() {
        return this;
    }

    public String getPhaseId() {
        return ID;
    }

    public String getPhaseTitle() {
        return "Installation to Devices Summary";
    }

    public boolean updateData(WizDataI data) {
        return true;
    }

    public void updateView(WizDataI data) {
        WebUpdatesWizData d = (WebUpdatesWizData) data;
        // Missing results become an empty list, so the table shows no rows instead of failing. A
        // new model replaces the old one each time the page is shown.
        model = new InstallSummaryToDevicesTableModel(d.getInstallToDevicesResults() == null
                ? new ArrayList() : d.getInstallToDevicesResults());
        table.setModel(model);
        resultLabel.setText(model.isAllSucceeded()
                ? "The updates were installed to all the devices."
                : "The updates could not be installed to some of the devices.");
    }

    public void setWizard(WebUpdatesWizard wizard) {
        this.wizard = wizard;
    }
}
