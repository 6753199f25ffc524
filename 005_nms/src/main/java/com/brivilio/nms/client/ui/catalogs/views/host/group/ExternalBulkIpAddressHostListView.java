/*
 * Edits an external bulk IP-address host list entry as a file-path field above a scope selector.
 * init stores the editor context and loads the topology's devices into the scope selector.
 * setAccessRights reads that stored context, so init must run first. updateView shows an existing
 * entry and locks its path, and getData builds new entry data from the path text and the selected
 * scope.
 */
package com.brivilio.nms.client.ui.catalogs.views.host.group;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.catalogs.content.host.list.ExternalBulkIPAddressHostListData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.catalogs.views.host.common.EntryScopeControl;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ExternalBulkIpAddressHostListView extends JPanel implements EntryViewI {
    private JTextField filePath;
    private EntryScopeControl entryScopeControl;
    private EditorContext editorContext;

    public ExternalBulkIpAddressHostListView() {
        JLabel filePathLabel = new JLabel(Msgi18n.getString("Catalog.Host.DataSourceGroup.FILE_PATH"));
        filePath = new JTextField(30);
        setLayout(new BorderLayout(5,5));
        JPanel panel = new JPanel();
        panel.add(filePathLabel);
        panel.add(filePath);
        add(panel,BorderLayout.NORTH);
        entryScopeControl=new EntryScopeControl();
        add(entryScopeControl,BorderLayout.SOUTH);
    }



    public void init(DataController dataController,EditorContext editorContext){
        this.editorContext=editorContext;
        Device[] devices=dataController.getTopologyModel().getDevices();
        entryScopeControl.init(devices);
        // The first device's scope is preselected only when the topology has at least one device;
        // with none, the scope control is disabled and keeps whatever state init gave it.
        boolean hasDevices=devices.length>0;
        if (hasDevices) {
            entryScopeControl.updateView(new EntryScope(devices[0].getDeviceId()));
        }
        entryScopeControl.setEnabled(hasDevices);
    }

    public void updateView(EntryDataI entryData) {
        ExternalBulkIPAddressHostListData data=
                    (ExternalBulkIPAddressHostListData)entryData;
        filePath.setText(data.getFilePath());
        // Once an existing entry is shown, its file path can no longer be changed here.
        filePath.setEnabled(false);
        entryScopeControl.updateView(data.getEntryScope());
    }

    public void setAccessRights(AccessRights accessRights) {
        // Scope is editable only with read-write rights while a new entry is being added, so
        // editing an existing entry keeps it locked; the edit mode comes from the context stored
        // by init.
        entryScopeControl.setEnabled(AccessRights.READ_WRITE == accessRights && EditMode.ADD==editorContext.getEditMode());
    }

    public void setEntryId(int entryId) {
    }

    public EntryDataI getData() throws ValidationException {
        EntryScope entryScope=entryScopeControl.getEntryScope();
        String selectedFilePath=filePath.getText();
        // A path of only spaces, such as "   ", is rejected like an empty one, but a valid path is
        // passed on untrimmed.
        if (selectedFilePath==null || selectedFilePath.trim().length()==0) {
             throw new ValidationException(AppMsgs.CAT_087_HOST_FILE_PATH_IS_EMPTY);
        }
        return new ExternalBulkIPAddressHostListData(entryScope,selectedFilePath);
    }

    public CatalogType getCatalogType() {
        return CatalogType.HOST;
    }

    public JComponent getView() {
        return this;
    }

    public void setParentDialog(EntryEditorDialog d) {

    }
}
