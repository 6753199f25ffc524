/*
 * Acts as the entry view for the QOE_RULE catalog type inside an entry editor dialog, on a
 * grid-bag panel that receives no components. The editor hands it its parent dialog and entry id,
 * which are stored but not read by any code here. updateView, setAccessRights and init do nothing.
 * getData returns a newly constructed QoeRuleData on every call and throws no ValidationException
 * itself.
 */
package com.brivilio.nms.client.ui.catalogs.views.qoeRule;

import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.qoeRule.QoeRuleData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;

import javax.swing.JComponent;

public class QoeRuleView extends GridbagPanel implements EntryViewI {

    private EntryEditorDialog parent;
    /**
     * Holds -1 until setEntryId is called.
     */
    private int entryId = -1;
    //*******************************************************************************************************************
    public QoeRuleView() {
        
    }
    
    @Override
    public void updateView(EntryDataI data) {
    }

    @Override
    public EntryDataI getData() throws ValidationException {
        // Every call builds a separate default-constructed object, so two calls never return the
        // same instance and nothing from the view flows into it.
        return new  QoeRuleData();
    }
    
    @Override
    public void setEntryId(int entryId) {
        this.entryId = entryId;

    }
    
    @Override
    public JComponent getView() {
        return this;
    }
    //*******************************************************************************************************************
    /**
     * Gets the type of entries displayed by this view.
     *
     * @return CatalogType
     */
    @Override
    public CatalogType getCatalogType() {
        return CatalogType.QOE_RULE;
    }
    
    @Override
    public void setAccessRights(AccessRights accessRight) {
    }
    
    @Override
    public void setParentDialog(EntryEditorDialog d) {
        // The dialog reference is kept for the life of the view and replaced on each call.
        this.parent = d;
    }

    @Override
    public void init(DataController controller, EditorContext context) throws InitException {
    }
}
