package com.brivilio.nms.client.ui.catalogs.views.host.group;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.catalogs.content.host.group.ExternalDSHostGroupData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.TopologyModel;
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

/**
 * View implementation for dynamic group based on records taken from external file 
 * Specifies external file path string
 */
public class DynamicExternalDSHostGroupView extends JPanel implements EntryViewI {

    /** External file path field */
    private JTextField filePath;
    /** Entry scope selector control */
    private EntryScopeControl entryScopeControl;
    /** Editor context */
    private EditorContext editorContext;

    /**
     * The file path field goes at the top and the scope selector at the bottom. Both are filled by
     * init and updateView.
     */
    public DynamicExternalDSHostGroupView() {
        JLabel filePathLabel = new JLabel(Msgi18n.getString("Catalog.Host.DataSourceGroup.FILE_PATH"));
        filePath = new JTextField(30);
        filePath.setToolTipText(Msgi18n.getString("Catalog.Host.DataSourceGroup.Tooltip.INPUT_EXTENRAL_TEXT_FILE_WHICH_IS_A_SOURCE_OF_HOST_ITEMS"));
        setLayout(new BorderLayout(5, 5));
        JPanel panel = new JPanel();
        panel.add(filePathLabel);
        panel.add(filePath);
        add(panel, BorderLayout.NORTH);
        entryScopeControl = new EntryScopeControl();
        add(entryScopeControl, BorderLayout.SOUTH);
    }

    /**
     * May switch to edit-able and read-only mode
     * @param accessRight Access rights
     */
    public void setAccessRights(AccessRights accessRight) {
        // The scope can only be edited with read-write rights while adding. This depends on init
        // having set editorContext first, otherwise the call fails with a null reference.
        entryScopeControl.setEnabled(AccessRights.READ_WRITE == accessRight
                                     && EditMode.ADD == editorContext.getEditMode());
    }

    /**
     * Updates view with data from ExternalDSHostGroupData
     * @param data Catalog entry data
     */
    public void updateView(EntryDataI data) {
        ExternalDSHostGroupData groupData = (ExternalDSHostGroupData)data;
        filePath.setText(groupData.getFilePath());
        // The path of an existing entry is shown but cannot be edited.
        filePath.setEnabled(false);
        entryScopeControl.updateView(groupData.getEntryScope());
    }

    /**
     * Prepares group data from view
     * @return Group data
     * @throws ValidationException if the file path is empty
     */
    public EntryDataI getData() throws ValidationException {
        EntryScope entryScope = entryScopeControl.getEntryScope();
        String selectedFilePath = filePath.getText();
        // A path made only of whitespace is rejected. A non-blank path is passed on untrimmed.
        if (selectedFilePath == null || selectedFilePath.trim().length() == 0) {
            throw new ValidationException(AppMsgs.CAT_087_HOST_FILE_PATH_IS_EMPTY);
        }
        // The external file group is always built with the dynamic host group type and a fixed
        // false flag.
        return new ExternalDSHostGroupData(entryScope, selectedFilePath, DtoConstants.HOST_GROUP_TYPE_DYNAMIC.intValue(), false);
    }

    /**
     * Updates view with specific entry ID. Irrelevant to this view
     * @param entryId ID of entry, which loaded in edit-mode 
     */
    public void setEntryId(int entryId) {
    }

    /**
     * Returns this view
     * @return Container with other components, which altogether are edited in common data scope
     */
    public JComponent getView() {
    
        return this;
    }

    /**
     * @return Catalog type, which owns this view
     */
    public CatalogType getCatalogType() {
        return CatalogType.HOST;
    }

    /**
     * Assigns initial view values. 
     * @param dataController Provides the topology model
     * @param context Contains current view edit mode
     */
    public void init(DataController dataController, EditorContext context) {
        editorContext = context;
        TopologyModel topologyModel = dataController.getTopologyModel();
        Device[] devices = topologyModel.getDevices();
        entryScopeControl.init(devices);

        // With at least one device, the scope starts on the first device. With none, the scope
        // control stays disabled.
        boolean hasDevices = devices.length != 0;
        if (hasDevices) {
            entryScopeControl.updateView(new EntryScope(devices[0].getDeviceId()));
        }
        entryScopeControl.setEnabled(hasDevices);
    }

    /**
     * Does nothing
     */
    public void setParentDialog(EntryEditorDialog d) {
       
    }

}
