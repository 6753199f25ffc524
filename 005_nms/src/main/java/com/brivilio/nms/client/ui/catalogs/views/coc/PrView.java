/*
 * Provides an empty, bordered panel as the COC catalog entry view for PR data; it has no input
 * fields. Every lifecycle call from the editor is ignored. getData builds a fresh PrData with a
 * false flag on each call without reading any component, so it never actually raises the declared
 * ValidationException.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.coc.PrData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public final class PrView extends JPanel implements EntryViewI {

    public PrView() {
      
        setLayout(new BorderLayout(5, 5));
        // This is only padding: nothing is added to the BorderLayout, so the panel shows blank.
        setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5)); //top, left, bottom, right
          
    }
    
    public void updateView(EntryDataI data) {
    }
    

    public EntryDataI getData() throws ValidationException {
        // Each call creates a separate object, so callers never share one PrData instance between
        // calls.
        PrData data =  new PrData(false);
        return data;
    }

    public void setEntryId(int entryId) {
    }

    public JComponent getView() {
    
        return this;
    }


    public CatalogType getCatalogType() {
        return CatalogType.COC;
    }

    public void setAccessRights(AccessRights accessRight) {
    }

    public void init(DataController dataController, EditorContext editorContext) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI#setParentDialog(com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog)
     */
    public void setParentDialog(EntryEditorDialog parentDialog){
    }

}
