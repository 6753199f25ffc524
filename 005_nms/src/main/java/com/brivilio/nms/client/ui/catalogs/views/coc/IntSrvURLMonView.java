/*
 * Information-only panel for an HTTP monitoring integrated service: it shows a fixed label with
 * the look-and-feel's information icon and has no editable fields. updateView stores the given
 * data and getData returns that same object, so the entry passes through the editor unchanged;
 * getData returns null before updateView. The remaining interface methods do nothing.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.coc.IntSrvData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;

import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public final class IntSrvURLMonView extends JPanel implements EntryViewI {
	/**
	 * Holds whatever updateView received; the cast there requires IntSrvData.
	 */
	private IntSrvData d;
	
    public IntSrvURLMonView() {
        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

        JLabel label_passAsIs = new JLabel("HTTP Monitoring Integrated Service");
        Icon icon = (Icon) UIManager.get("OptionPane.informationIcon");
        label_passAsIs.setIcon(icon);
        // Places the text to the right of the icon, aligned with the icon's top.
        label_passAsIs.setHorizontalTextPosition(SwingConstants.RIGHT);
        label_passAsIs.setVerticalTextPosition(SwingConstants.TOP);
        add(label_passAsIs);
    }

    @Override
    public CatalogType getCatalogType() {
        return CatalogType.COC;
    }

    @Override
    public void updateView(EntryDataI data) {
    	d = (IntSrvData) data;
    }

    @Override
    public EntryDataI getData() {
        return d;
    }

    @Override
    public void setEntryId(int entryId) {
    }

    @Override
    public JComponent getView() {
        return this;
    }

    @Override
    public void setAccessRights(AccessRights accessRight) {

    }

    @Override
    public void init(DataController dataController, EditorContext editorContext) {

    }

    @Override
    public void setParentDialog(EntryEditorDialog d) {
		
	}
}
