package com.brivilio.nms.client.ui.catalogs.views.host.group;

import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.catalogs.content.host.group.HostGroupData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.catalogs.views.host.common.EntryScopeControl;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * View implementation for dynamic group which has no editable content
 */
public class DynamicHostGroupView extends JPanel implements EntryViewI {
    /** Entry scope selection control */
    private EntryScopeControl entryScopeControl;
    /**
     * Filled in by init. updateView reads it to decide whether a global scope may still be
     * changed.
     */
    private boolean hasDevices = false;
    private EditorContext editorContext;

    public DynamicHostGroupView() {
        super();
        super.setPreferredSize(new Dimension(300, 30));
        entryScopeControl = new EntryScopeControl();
        setLayout(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
        add(entryScopeControl, BorderLayout.SOUTH);
    }

    /**
     * Updates entry scope data
     * @param data Data
     */
    public void updateView(EntryDataI data) {
        HostGroupData groupData = (HostGroupData)data;
        entryScopeControl.updateView(groupData.getEntryScope());
        // Scope stays editable only for a global entry when there are devices to choose from.
        // Device-scoped entries are always locked.
        if (groupData.getEntryScope().isGlobal() && hasDevices) {
            entryScopeControl.setEnabled(true);
        } else {
            entryScopeControl.setEnabled(false);
        }
    }

    /**
     * Returns dynamic group data, with empty items list
     * @return Data
     */
    public EntryDataI getData() {
        // The dynamic group carries only its scope. The item list is always empty and the flag is
        // always false.
        return new HostGroupData(entryScopeControl.getEntryScope(), false, new GroupItem[0], DtoConstants.HOST_GROUP_TYPE_DYNAMIC);
    }

    /**
     * Does nothing
     * @param entryId Data entry ID
     */
    public void setEntryId(int entryId) {
    }

    /**
     * Returns view container
     * @return View
     */
    public JComponent getView() {
        return this;
    }

    /**
     * Returns catalog type
     * @return Catalog type
     */
    public CatalogType getCatalogType() {
        return CatalogType.HOST;
    }

    /**
     * Sets access rights
     * @param accessRight Access rights
     */
    public void setAccessRights(AccessRights accessRight) {
        // Needs editorContext from init. This can override the enabled state that updateView
        // chose, depending on which call comes last.
        entryScopeControl.setEnabled(AccessRights.READ_WRITE == accessRight
                                     && EditMode.ADD == editorContext.getEditMode());
    }

    /**
     * Prepares entry scope panel data
     * @param dataController Data controller
     * @param context Editor context
     */
    public void init(DataController dataController, EditorContext context) {
        editorContext = context;
        TopologyModel topologyModel = dataController.getTopologyModel();
        Device[] devices = topologyModel.getDevices();
        entryScopeControl.init(devices);
        hasDevices = devices.length != 0;
        entryScopeControl.setEnabled(hasDevices);
    }

    /**
     * Does nothing
     * @param d Parent dialog
     */
    public void setParentDialog(EntryEditorDialog d) {
       
    }
}
