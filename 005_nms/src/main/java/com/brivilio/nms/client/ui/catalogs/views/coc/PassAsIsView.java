/*
 * Shows a fixed, read-only panel: one left-aligned label with the standard information icon and a
 * localized message, used as an entry view for the COC catalog type. It holds no editable state,
 * so the editor's lifecycle calls (init, setEntryId, setAccessRights, setParentDialog, updateView)
 * do nothing, and getData always hands back the shared PassAsIsData instance.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.coc.PassAsIsData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public final class PassAsIsView extends JPanel implements EntryViewI {

    public PassAsIsView() {
        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        
        JLabel label_passAsIs = new JLabel(Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.TRAFFIC_WILL_BE_UNAFFECTED_AND_FLOW_TRANSPARENTLY_PASS_AS_IS"));
        // The icon comes from the look-and-feel defaults, so it matches the icon used by
        // informational option panes.
        Icon icon = (Icon)UIManager.get("OptionPane.informationIcon");
        label_passAsIs.setIcon(icon);
        // The text sits to the right of the icon and lines up with its top edge instead of its
        // centre.
        label_passAsIs.setHorizontalTextPosition(SwingConstants.RIGHT);
        label_passAsIs.setVerticalTextPosition(SwingConstants.TOP);
        this.add(label_passAsIs);
        
    }
    
    /**
     * Nothing is taken from the data, because the panel's content never changes.
     */
    public void updateView(EntryDataI data) {
    }
    

    public EntryDataI getData() {
        // There is no user input to validate, so every call returns the same shared instance.
        return PassAsIsData.INSTANCE;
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
