/*
 * Edits a secondary service member entry through a ContentPanel that holds the actual fields. init
 * resolves the context entry as the parent and, outside ADD mode, looks up the primary service
 * entry the member points to and prepares the panel with it. updateView re-runs init and then
 * loads the member's app type and contents into the panel. getData reads the panel back into a new
 * SecondaryMemberData. init must run before updateView, because updateView reuses the controller
 * and context that init stored.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.service.member.SecondaryMemberData;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceContent;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SecondaryServiceView extends JPanel implements EntryViewI {

    private ContentPanel contentPanel;
    private CatalogsModel catalogsModel;
    /**
     * Last data loaded by updateView or built by getData. getData copies its definition and group
     * assignment controls into each new result, because the panel does not supply them.
     */
    private SecondaryMemberData secondaryMemberData;
    /**
     * Set by init to the context entry, replaced by the parent carried in the data on updateView,
     * and attached to every result of getData.
     */
    private CatalogEntry parent = null;
    /**
     * Set through setEntryId and passed to the panel on updateView; it stays 0 until set.
     */
    private int entryId;
    private EditorContext editorContext;
    private DataController dataController;


    public SecondaryServiceView() {
        super();
        contentPanel = new ContentPanel();
        setLayout(new BorderLayout());
        add(contentPanel, BorderLayout.CENTER);
    }


    public void init(DataController dataController, EditorContext editorContext) {
        this.editorContext = editorContext;
        this.dataController = dataController;
        catalogsModel = dataController.getCatalogsModel();

        CatalogEntry ce = null;
        CmsObjI o = editorContext.getCmsObj();
        if (o != null) {
            CmsObjType cmsObjType = o.getCmsObjType();
            if (CmsObjType.CATALOG_ENTRY == cmsObjType) {
                ce = (CatalogEntry) o;
                if (CatalogType.SERVICE == ce.getCatalogType()) {
                    // should be service
                } else {
                    ce = null;
                }
            }
        }

        // Whatever the checks above found, ce is reset from o here. Any CatalogEntry context, of
        // any catalog type, becomes the parent, and any other object gives null.
        if (!(o instanceof CatalogEntry)) {
            o = null;
        }

        ce = (CatalogEntry) o;
        parent = ce;

        // In ADD mode the panel gets null. In other modes the context must be a CatalogEntry whose
        // data is SecondaryMemberData, and that data's parent id is looked up as a SERVICE entry.
        if (editorContext.getEditMode() == EditMode.ADD) {
            ce = null; // do not have a primary entry just yet
        } else {
            SecondaryMemberData serviceData = (SecondaryMemberData) ce.getData();
            ce = dataController.getCatalogsModel().getCatalogEntry(CatalogType.SERVICE, serviceData.getParentId());
        }

        contentPanel.init(dataController, ce, 0);

    }


    /**
     * Re-initialising first resets the panel from the current context before the given data, which
     * must be SecondaryMemberData, is loaded.
     */
    public void updateView(EntryDataI data) {
        init(dataController, editorContext);

        SecondaryMemberData secondaryMemberData = (SecondaryMemberData) data;
        this.secondaryMemberData = secondaryMemberData;
        // Overrides the parent that the init call above just set.
        parent = secondaryMemberData.getParent();
        ServiceContent[] serviceContents = secondaryMemberData.getServiceContents();
        int appTypeId = secondaryMemberData.getAppTypeId();
        // The app type is looked up by a new CLEAN EntryId built from the stored numeric id.
        CatalogEntry appTypeEntry = catalogsModel.getCatalogEntry(CatalogType.APP_TYPE, new EntryId(appTypeId, State.CLEAN, null, CmsObjType.CATALOG_ENTRY));
        // Without a matching app type entry only an error is logged, and the panel keeps the state
        // that init gave it.
        if (appTypeEntry == null) {
            LogUtils.error(getClass(), "updateView() data=" + data);
        } else {
            // The first boolean is true only in UPDATE mode; entryId is whatever setEntryId last
            // set.
            contentPanel.updateView(entryId, appTypeEntry, serviceContents, editorContext.getEditMode().equals(EditMode.UPDATE), secondaryMemberData.isHttpsContent(), secondaryMemberData.getPdpi());
        }

    }


    /**
     * Builds and stores a fresh SecondaryMemberData on every call, so the two controls carry over
     * across repeated calls. Both controls are null if no data was ever loaded or built.
     */
    public EntryDataI getData() throws ValidationException {
        Integer definitionControl = null;
        Integer groupAssignmentControl = null;

        if (secondaryMemberData != null) {
            definitionControl = secondaryMemberData.getDefinitionControl();
            groupAssignmentControl = secondaryMemberData.getGroupAssignmentControl();
        }

        secondaryMemberData = new SecondaryMemberData(contentPanel.getParentId(), contentPanel.getAppTypeId(),
                contentPanel.getAppLocalId(), contentPanel.getData(), false, contentPanel.getPdpi(),
                definitionControl, groupAssignmentControl);
        secondaryMemberData.setParent(parent);
        return secondaryMemberData;
    }


    public void setEntryId(int id) {
        this.entryId = id;
    }


    public JComponent getView() {
        return this;
    }


    public CatalogType getCatalogType() {
        return CatalogType.SERVICE;
    }


    /**
     * Does nothing; this view keeps no reference to the dialog.
     */
    public void setParentDialog(EntryEditorDialog d) {
    }


    /**
     * Access rights are handled entirely by the content panel.
     */
    public void setAccessRights(AccessRights accessRights) {
        contentPanel.setAccessRights(accessRights);
    }
}
