/*
 * Hosts a ServicePlanPanel above an OK/Cancel bar and records what the user decided. The panel
 * calls changeHasDone after any move between its lists, and that is the only code here that
 * enables OK. OK sets the OK flag and stores the panel's getData in result before disposing.
 * Cancel only disposes, which leaves isOK false and result null. Callers read isOK and getResult
 * after the dialog closes.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;

public class ServicePlanApplDialog extends JDialog {

	/**
	 * Shared icon that ServicePlanPanel draws beside every entry in both of its lists.
	 */
	public static final ImageIcon LIST_IMAGE = Images.getImageIcon("policy/serviceplan16.png");
    private CatalogEntry[] existingEntries;
    private List<CatalogEntry> listToDisplay;
    private JList mAvailableList;
    ServicePlanPanel mainPanel;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Set only by ok(), so it stays false when the dialog is cancelled or closed any other way.
     */
    private boolean mIsOk;
    /**
     * Null until OK is pressed. It is still null after OK when the panel's selected list is empty,
     * because getData returns null in that case.
     */
    private List<CatalogEntry> result;
    private List<String> selectedList;


    /**
     * A null list is replaced with an empty one, so the panel starts with nothing selected and
     * every catalog service plan on the available side.
     */
    public ServicePlanApplDialog(List<String> selectedList) {
        this.selectedList = selectedList == null ? new ArrayList<String>() : selectedList;
        setResizable(false);
        initData();
        build();
    }

    private void build() {
        setTitle(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.ASSOCIATE_SERVICE_PLAN"));


        okButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.MONITORING_PLAN.ADD_DIALOG.OK"));
        cancelButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.MONITORING_PLAN.ADD_DIALOG.CANCEL"));
        JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

        // The panel gets this dialog so that each of its moves can reach changeHasDone.
        mainPanel = new ServicePlanPanel(this, selectedList);
        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(mainPanel, BorderLayout.NORTH);
        getContentPane().add(okCancelPanel, BorderLayout.SOUTH);


        GuiUtils.installDefaultDialogBehavior(this, okButton);
        GuiUtils.installDefaultDialogBehavior(this, cancelButton);

        // enabled only once the user changes the selection
        okButton.setEnabled(false);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });


        pack();
    }

    private void ok() {
        mIsOk = true;
        result = mainPanel.getData();
        dispose();
    }


    protected void cancel() {
        dispose();
    }

    private void initData() {
    }


    public List<CatalogEntry> getResult() {
        return result;
    }

    public boolean isOK() {
        return mIsOk;
    }

    /**
     * Called by ServicePlanPanel.setChanged after each move. Once enabled, OK stays enabled even
     * if the lists return to their starting contents.
     */
    public void changeHasDone() {
        okButton.setEnabled(true);
    }
}
