/*
 * Modal dialog that edits one content item of an application type and saves the change through the
 * DataController. The constructor rejects null arguments and fills the panel from the given
 * content. ok() reads the edited content, swaps it in for the content with the same key id, and
 * builds a new AppTypeData and a dirty CatalogEntry for updateCatalogEntry. On success the
 * returned entry becomes the result and the dialog closes. On failure a warning is shown, the
 * replaced content is put back and the dialog stays open. getResult returns null after Cancel.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeContent;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeData;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

class AppTypeContentEditor extends JDialog {
    private CatalogEntry appTypeEntry;
    private AppTypeContent appTypeContent;
    private DataController dataController;
    protected AppTypeContentPanel appTypeContentPanel;
    private CatalogEntry result;
    // content replaced by the edit, restored if the update fails
    private AppTypeContent originalValue = null;
    /**
     * Index of originalValue in the contents; it stays -1 until ok() finds a matching key id.
     */
    int originalValuePlace = -1;

    public AppTypeContentEditor(Frame owner, CatalogEntry appTypeEntry, AppTypeContent appTypeContent, DataController dataController) throws HeadlessException {
        super(owner, Msgi18n.getString("Catalog.Service.ApplicationTypeEditor.APPLICATION_TYPE_CONTENT_EDITOR"), true);
        setResizable(false);
        if (appTypeEntry == null) {
            throw new NullPointerException("appTypeEntry");
        }
        if (appTypeContent == null) {
            throw new NullPointerException("appTypeContent");
        }
        if (dataController == null) {
            throw new NullPointerException("dataController");
        }
        this.appTypeEntry = appTypeEntry;
        this.appTypeContent = appTypeContent;
        this.dataController = dataController;

        JButton okButton = new JButton(Msgi18n.getString("Catalog.Service.ApplicationTypeEditor.OK"));
        JButton cancelButton = new JButton(Msgi18n.getString("Catalog.Service.ApplicationTypeEditor.CANCEL"));
        JPanel panelActions = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

        appTypeContentPanel = new AppTypeContentPanel();
        this.appTypeContentPanel.setBorder(BorderFactory.createEmptyBorder(6, 10, 15, 10));
        getContentPane().add(appTypeContentPanel, BorderLayout.CENTER);
        getContentPane().add(panelActions, BorderLayout.SOUTH);

        panelActions.add(okButton);
        panelActions.add(cancelButton);

        GuiUtils.installDefaultDialogBehavior(this, okButton);
        appTypeContentPanel.updateView(appTypeContent);

        okButton.addActionListener(new OkActionListener());
        cancelButton.addActionListener(new CancelActionListener());

    }

    private void ok() {
        appTypeContent = appTypeContentPanel.getData();

        AppTypeData appTypeData = (AppTypeData) appTypeEntry.getData();
        AppTypeContent[] contents = appTypeData.getContents();
        List contentList = new ArrayList(Arrays.asList(contents));
        for (int i = 0; i < contentList.size(); i++) {
            AppTypeContent anAppTypeContent = (AppTypeContent) contentList.get(i);
            // Contents are matched by key id, and only the first match is replaced.
            if (anAppTypeContent.getKeyId().equals(appTypeContent.getKeyId())) {
            	// Recorded only on the first attempt, so after a failed save and a retry, the
            	// restore still uses the content from before any edit.
            	if (originalValue == null) {
            		originalValue = anAppTypeContent;
            		originalValuePlace = i;
            	}
                contentList.set(i, appTypeContent);
                break;
            }
        }
        // The list has the same length as contents, so toArray copies the edited list back into
        // that same array instead of allocating a new one.
        contentList.toArray(contents);
        EntryDataI data = new AppTypeData(appTypeEntry.getId(), appTypeData.getType(), appTypeData.getLocalId(), appTypeData.getSupportedPatterns(),
                contents, appTypeData.getNonIp(), appTypeData.getIp(), appTypeData.getTcp(), appTypeData.getUdp(), appTypeData.getTcpIdentity(), appTypeData.getUdpIdentity(), appTypeData.getParamValues());
        // The entry is rebuilt with the same id, name, description, rights and timestamp. Only its
        // state is made dirty and its data replaced.
        CatalogEntry catalogEntry = new CatalogEntry(appTypeEntry.getId(), appTypeEntry.getName(), appTypeEntry.getDescription(), appTypeEntry.getAccessRights(),
                appTypeEntry.getState().toDirty(), appTypeEntry.getLastChanged(), data);
        try {
            catalogEntry = dataController.updateCatalogEntry(catalogEntry);
            // result is set only when the update succeeds. It holds the entry the DataController
            // returned, not the one that was sent.
            this.result = catalogEntry;
            dispose();
        } catch (DataModelException e) {
            LogUtils.error(getClass(), "ok()", e);
            // The warning shows the exception message together with the detailed message of the
            // exception it wraps.
            String details = e.getOriginalException().getDetailedMessage();
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), e.getMessage(), details);
            // Puts the replaced content back in the list, the panel and the app type's contents
            // array, so a retry starts from the pre-edit value.
            contentList.set(originalValuePlace,originalValue);
            appTypeContentPanel.updateView(originalValue);
            appTypeData.getContents()[originalValuePlace] = originalValue;
        }
    }

    private void cancel() {
        // Cancel clears any result, so the caller sees null.
        result = null;
        dispose();
    }

    public CatalogEntry getResult() {
        return result;
    }

    private class OkActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            ok();
        }
    }

    private class CancelActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }

}
