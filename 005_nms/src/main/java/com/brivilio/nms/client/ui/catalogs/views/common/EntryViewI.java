package com.brivilio.nms.client.ui.catalogs.views.common;

import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;

import javax.swing.JComponent;

/**
 * Common interface for all the catalogs view implementations loaded into the common entry editor dialog. (see EntryEditorDialog)
 */
public interface EntryViewI {
    /**
     * Called with the editor's controller and context before the view is used; may throw
     * InitException.
     */
    public void init(DataController dataController, EditorContext context) throws InitException;

    public void updateView(EntryDataI data);//update view with data from the dialog

    public void setAccessRights(AccessRights accessRights);

    public void setEntryId(int id);

    /**
     * Throws ValidationException when the view's input cannot form valid data.
     */
    public EntryDataI getData() throws ValidationException;//data collected from the view

    public CatalogType getCatalogType();

    public JComponent getView();//view panel that will be plugged into the common dialog

    public void setParentDialog(EntryEditorDialog parentDialog);//reference to the editor's dialog
}
