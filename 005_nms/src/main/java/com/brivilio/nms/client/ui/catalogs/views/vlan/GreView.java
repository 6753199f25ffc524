/*
 * Form for a GRE entry's source and destination addresses, each set either to any address or to
 * one typed into an IP field. A pair of radio buttons turns each field on or off. The text typed
 * before choosing "any" is remembered, so switching back restores it. init sets both sides to
 * "any", updateView loads existing data, and getData validates the form and returns a new GreData.
 */
package com.brivilio.nms.client.ui.catalogs.views.vlan;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.vlan.GreData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public final class GreView extends GridbagPanel implements EntryViewI {

  private IpTextField srcIp;
  private IpTextField destIp;
  private JRadioButton rbAnySrc;
  private JRadioButton rbSrc;
  private JRadioButton rbAnyDest;
  private JRadioButton rbDest;
  /**
   * Last address text remembered for each side. The "any" handlers and updateView fill it, and the
   * specific-address handlers write it back into the field.
   */
  private String curSrcIp = null;
  private String curDestIp = null;
  private Integer curTos = 0;

  public GreView() {
    JLabel l;
    
    // Source IP
    l = new JLabel(Msgi18n.getString("GreView.SRC_IP"));
    add(l, 0, 0, 1, 1);
    
    rbAnySrc = new JRadioButton(Msgi18n.getString("GreView.ANY_IP"));
    add(rbAnySrc, 1, 0, 1, 1);
    rbSrc = new JRadioButton(Msgi18n.getString("GreView.IP_ADDR"));
    add(rbSrc, 1, 1, 1, 1);

    srcIp = new IpTextField();
    // Each IP field sits on the row of its specific-address radio button, to its right.
    add(srcIp, 2, 1, 1, 1);
    ButtonGroup bg = new ButtonGroup();
    bg.add(rbAnySrc);
    bg.add(rbSrc);

    // Destination IP
    l = new JLabel(Msgi18n.getString("GreView.DEST_IP"));
    add(l, 0, 2, 1, 1);
    
    rbAnyDest = new JRadioButton(Msgi18n.getString("GreView.ANY_IP"));
    add(rbAnyDest, 1, 2, 1, 1);
    rbDest = new JRadioButton(Msgi18n.getString("GreView.IP_ADDR"));
    add(rbDest, 1, 3, 1, 1);

    destIp = new IpTextField();
    add(destIp, 2, 3, 1, 1);
    bg = new ButtonGroup();
    bg.add(rbAnyDest);
    bg.add(rbDest);

    rbAnySrc.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        if (rbAnySrc.isSelected()) {
          srcIp.setEnabled(false);
        }
        // Saves the typed address before the field is cleared. If the text is not a valid address,
        // getText throws, the exception is ignored, and the previously remembered value stays.
        try {
          curSrcIp = srcIp.getText();
        }
        catch (IllegalAddressException e1) {
        }
        srcIp.setText(null);
      }
    });

    rbSrc.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        if (rbSrc.isSelected()) {
          srcIp.setEnabled(true);
          // Restores the address saved when "any" was chosen, or the one loaded by updateView.
          srcIp.setText(curSrcIp);

        }
      }
    });
    rbAnyDest.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        if (rbAnyDest.isSelected()) {
          destIp.setEnabled(false);
        }
        try {
          curDestIp = destIp.getText();
        }
        catch (IllegalAddressException e1) {
        }
        destIp.setText(null);
      }
    });

    rbDest.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        if (rbDest.isSelected()) {
          destIp.setEnabled(true);
          destIp.setText(curDestIp);

        }
      }
    });
  }

  /**
   * Expects GreData. A null address selects "any" and disables the field; otherwise the address is
   * shown in an enabled field. The remembered values are then reset to the loaded addresses.
   */
  public void updateView(EntryDataI data) {
    GreData d = (GreData)data;
    if (d.getSrcIp() != null) {
      srcIp.setText(d.getSrcIp());
      rbSrc.setSelected(true);
      srcIp.setEnabled(true);
    }
    else {
      rbAnySrc.setSelected(true);
      srcIp.setText(null);
      srcIp.setEnabled(false);
    }
    if (d.getDestIp() != null) {
      destIp.setText(d.getDestIp());
      rbDest.setSelected(true);
      destIp.setEnabled(true);
    }
    else {
      rbAnyDest.setSelected(true);
      destIp.setText(null);
      destIp.setEnabled(false);
    }
    curSrcIp = d.getSrcIp();
    curDestIp = d.getDestIp();
    curTos = d.getTag();

  }

  /**
   * Reads an address only for a side set to a specific address, so an "any" side yields null.
   * Unparseable text becomes a ValidationException that names the side.
   */
  public EntryDataI getData() throws ValidationException {
    Integer tagVal = null;
    String destIpVal = null;
    String srcIpVal = null;
    if (! rbAnySrc.isSelected()) {
      try {
        srcIpVal = srcIp.getText();
      }
      catch (IllegalAddressException e) {
        throw new ValidationException("Source IP: " + AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
      }
    }
    if (! rbAnyDest.isSelected()) {
      try {
        destIpVal = destIp.getText();
      }
      catch (IllegalAddressException e) {
        throw new ValidationException("Destination IP: " + AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);

      }
    }
    if (srcIpVal != null && destIpVal != null && srcIpVal.equals(destIpVal)) {
      throw new ValidationException(AppMsgs.CAT_151_GRE_SRC_DEST_EQUALS);
    }
    // The two flags after the addresses are the states of the "any" radio buttons.
    return new GreData(tagVal, srcIpVal, destIpVal, rbAnySrc.isSelected(), rbAnyDest.isSelected(), false);
  }

  public void setEntryId(int entryId) {
  }

	public JComponent getView() {
    return this;
  }

  public CatalogType getCatalogType() {
    return CatalogType.ENCAP;
  }

  public void setAccessRights(AccessRights accessRights) {

  }

  /**
   * Starts a new entry with both sides on "any" and both fields disabled; updateView replaces this
   * when an existing entry is shown.
   */
  public void init(DataController dataController, EditorContext editorContext) {
    rbAnyDest.setSelected(true);
    rbAnySrc.setSelected(true);
    srcIp.setEnabled(false);
    destIp.setEnabled(false);
  }

	public void setParentDialog(EntryEditorDialog d) {
	}

}
