/*
 * Placeholder entry view for the HTTP header enrichment catalog: it only displays a localized
 * message beside the option pane's information icon. Every EntryViewI callback is ignored, getView
 * returns the panel itself, and getData returns null, so this view never supplies entry data to
 * its editor.
 */
package com.brivilio.nms.client.ui.catalogs.views.httpHeaderEnrich;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class HttpHeaderEnrichIgnoreView extends JPanel implements EntryViewI {
    public HttpHeaderEnrichIgnoreView() {
        JLabel warningLabel = new JLabel(Msgi18n.getString("Catalog.HttpHeaderEnrich.PropertiesDlg.IGNORE_HTTP_HEADER_ENRICH"));
        warningLabel.setIconTextGap(11);
        Icon icon = (Icon) UIManager.get("OptionPane.informationIcon");
        warningLabel.setIcon(icon);
        add(warningLabel);
    }

    public void updateView(EntryDataI data) {
    }

    /**
     * Returns null for every call.
     */
    public EntryDataI getData() {
        return null;
    }

    public void setEntryId(int entryId) {
    }

    public JComponent getView() {
        return this;
    }

    public CatalogType getCatalogType() {
        return CatalogType.HTTP_HEADER_ENRICHMENT;
    }

    public void setAccessRights(AccessRights accessRight) {
    }

    public void init(DataController dataController, EditorContext editorContext) {
    }

    public void setParentDialog(EntryEditorDialog d) {
    }
}
