/*
 * Modal dialog that edits one PortItem through a PortsPropertiesPanel and hands the outcome back
 * to its caller. getPortRange builds, packs, centres and shows it; setVisible blocks until the
 * dialog is disposed. It then returns the stored result: the panel's item after a valid OK, and
 * null after Cancel. An invalid range on OK shows a warning and keeps the dialog open for
 * correction.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeData;
import com.brivilio.nms.client.data.catalogs.content.service.member.PortItem;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

class PortsPropertiesDialog extends JDialog {

  /**
   * Stays null unless OK passes validation.
   */
  private PortItem result;
  private PortsPropertiesPanel portsPropertiesPanel;

  private PortsPropertiesDialog(Frame owner, AppTypeData appTypeData, PortItem portItem) throws HeadlessException {
    super(owner, Msgi18n.getString("Catalog.Service.PortsPropertiesDlg.PORTS_ENTRY_PROPERTIES"), true);
    setResizable(false);

    JButton okButton = new JButton(Msgi18n.getString("Catalog.Service.PortsPropertiesDlg.OK"));
    JButton cancelButton = new JButton(Msgi18n.getString("Catalog.Service.PortsPropertiesDlg.CANCEL"));
    JPanel panelActions = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

    portsPropertiesPanel = new PortsPropertiesPanel();
    getContentPane().add(portsPropertiesPanel, BorderLayout.CENTER);
    getContentPane().add(panelActions, BorderLayout.SOUTH);
    panelActions.add(okButton);
    panelActions.add(cancelButton);
    portsPropertiesPanel.updateView(appTypeData, portItem);

    GuiUtils.installDefaultDialogBehavior(this, okButton);

    okButton.addActionListener(new OkActionListener());
    cancelButton.addActionListener(new CancelActionListener());
  }

  /**
   * Each null argument is rejected with a NullPointerException named after that argument.
   */
  public static PortItem getPortRange(Frame frame, AppTypeData appTypeData, PortItem portItem) {
    if (null == frame) {
      throw new NullPointerException("frame");
    }
    if (null == appTypeData) {
      throw new NullPointerException("appTypeData");
    }
    if (null == portItem) {
      throw new NullPointerException("portItem");
    }

    PortsPropertiesDialog portsPropertiesDialog = new PortsPropertiesDialog(frame, appTypeData, portItem);
    portsPropertiesDialog.pack();
    AppUtils.centerDialog(portsPropertiesDialog);
    // The dialog was created modal, so this call returns only after ok or cancel has disposed it.
    portsPropertiesDialog.setVisible(true);
    return portsPropertiesDialog.getResult();
  }

  private PortItem getResult() {
    return result;
  }

  /**
   * The first getData call only checks the input: an IllegalArgumentException from the panel
   * becomes a ValidationException with the illegal range message. The second call builds the
   * returned item, so on success getData runs twice.
   */
  private PortItem createPortRange() throws ValidationException {
    try {
      portsPropertiesPanel.getData();
    } catch (IllegalArgumentException e) {
      throw new ValidationException(AppMsgs.CAT_073_ILLEGAL_PORTS_RANGE);
    }
    return portsPropertiesPanel.getData();
  }


  /**
   * On a validation failure, result and the dialog stay as they are, and the warning is shown over
   * the application's main frame.
   */
  private void ok() {
    try {
      result = createPortRange();
      dispose();
    } catch (ValidationException e) {
      LogUtils.debug(getClass(), "ok()", e);
      AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
    }
  }

  private void cancel() {
    result = null;
    dispose();
  }


  private class OkActionListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
      ok();
    }
  }

  private class CancelActionListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
      cancel();
    }
  }
}
