/*
 * Shows a modal, non-resizable dialog with OK and Cancel buttons in its bottom panel; both buttons
 * only dispose of it, so neither path changes any data.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Simple move service dialog.
 */
class MoveServiceDialog extends JDialog
{
  /**
   * The title is localized, and the third super argument makes the dialog modal.
   */
  public MoveServiceDialog(final Frame owner, final CatalogEntry[] catalogEntries,
                           final DataController dataController) throws HeadlessException
  {
    super(owner, Msgi18n.getString("Catalog.Service.MoveServiceDlg.MOVE_SERVICE_DIALOG")
        , true);

    setResizable(false);

    final JButton okButton = new JButton(Msgi18n.getString("Catalog.Service.MoveServiceDlg.OK"));
    final JButton cancelButton = new JButton(Msgi18n.getString("Catalog.Service.MoveServiceDlg.CANCEL"));
    final JPanel panelActions = PanelsFactory.createOkCancelPanel(okButton,
                                                                  cancelButton);
    getContentPane().add(panelActions, BorderLayout.SOUTH);
    panelActions.add(okButton);
    panelActions.add(cancelButton);
    GuiUtils.installDefaultDialogBehavior(this, okButton);
    okButton.addActionListener(new OkActionListener());
    cancelButton.addActionListener(new CancelActionListener());
  }

  /**
   * Same effect as cancel; disposing a modal dialog ends the blocking setVisible call that showed
   * it.
   */
  private void ok()
  {

    dispose();
  }


  private void cancel()
  {
    dispose();
  }

  /**
   * Routes the OK button click to ok().
   */
  private class OkActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      ok();
    }
  }

  /**
   * Routes the Cancel button click to cancel().
   */
  private class CancelActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      cancel();
    }
  }
}
