/*
 * Editor view for an ENCAP catalog entry that offers nothing to edit: it shows a single localized
 * message next to the look-and-feel information icon. Every setup and update hook is empty, so the
 * view keeps no state, and getData returns a new VlanData built with true whatever data was shown.
 */
package com.brivilio.nms.client.ui.catalogs.views.vlan;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.vlan.VlanData;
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

public final class EncapIgnoreView extends JPanel implements EntryViewI {
  public EncapIgnoreView() {
    setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
    JLabel label_passAsIs = new JLabel(Msgi18n.getString("EncapIgnoreView.LABEL"));
    // The icon comes from the current look-and-feel defaults; if that key is missing, the label
    // simply has no icon.
    Icon icon = (Icon)UIManager.get("OptionPane.informationIcon");
    label_passAsIs.setIcon(icon);
    label_passAsIs.setHorizontalTextPosition(SwingConstants.RIGHT);
    label_passAsIs.setVerticalTextPosition(SwingConstants.TOP);
    add(label_passAsIs);
  }

  public void updateView(EntryDataI data) {

  }

  public EntryDataI getData() {
    // Builds a new object on every call, independent of anything passed to updateView.
    return new VlanData( true);
  }

  public void setEntryId(int entryId) {

  }

  public JComponent getView() {
    return this;
  }

  public CatalogType getCatalogType() {
    return CatalogType.ENCAP;
  }

  public void setAccessRights(AccessRights accessRight) {

  }

  public void init(DataController dataController, EditorContext editorContext) {
  }

	public void setParentDialog(EntryEditorDialog d) {
	}

}
