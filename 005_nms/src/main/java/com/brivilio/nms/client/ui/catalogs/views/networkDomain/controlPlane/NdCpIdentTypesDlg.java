/*
 * Modal dialog for editing the control plane identifier types and saving them to the server in one
 * request. The constructor builds an NdCpIdentTypesPanel from the given types and wires the two
 * buttons to ok() and cancel(). ok() takes the panel's live and deleted entries and converts them
 * to entities with NdCpIdentifierNameTranslator. It sends them through NetworkDomainHelper, turns
 * the returned entities back into names for result, and reports the entries listed under
 * "exceptions". Callers read getResult() once the modal call returns; it is null after a cancel or
 * when no save has succeeded.
 */
package com.brivilio.nms.client.ui.catalogs.views.networkDomain.controlPlane;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.ControlPlaneIdentKeyName;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.networkDomain.NdCpIdentifierNameTranslator;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.sms.domain.client.NetworkDomainHelper;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainIdentifierEntity;

import java.awt.BorderLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class NdCpIdentTypesDlg extends JDialog {
  private NdCpIdentTypesPanel identTypesPanel;
  private ArrayList<ControlPlaneIdentKeyName> result;
  private JButton buttonOk;
  private JButton buttonCancel;

  public NdCpIdentTypesDlg(ArrayList<ControlPlaneIdentKeyName> availableIdentKeyNames) throws HeadlessException {
    // Modal and owned by the application frame, so showing the dialog blocks the caller until
    // dispose() runs in ok() or cancel().
    super(Controller.getInstance().getFrame(), true);
    setResizable(false);
    setTitle(Msgi18n.getString("NetworkDomain.Edit_Control_Plane_Identifiers_Types"));

    buttonOk = new JButton(Msgi18n.getString("General.Button.SAVE"));
    buttonCancel = new JButton(Msgi18n.getString("General.Button.CANCEL"));

    // A null argument is treated as an empty list, so the panel starts with no types.
    if (availableIdentKeyNames == null) availableIdentKeyNames = new ArrayList<ControlPlaneIdentKeyName>();

    identTypesPanel = new NdCpIdentTypesPanel(availableIdentKeyNames);

    JPanel panelActions = PanelsFactory.createOkCancelPanel(buttonOk, buttonCancel);

    getContentPane().add(identTypesPanel, BorderLayout.CENTER);
    getContentPane().add(panelActions, BorderLayout.SOUTH);

    AbstractAction actionOk = new OkAction();
    // setAction takes the button text from the action's name, so this button shows the OkAction
    // label rather than the SAVE text given above.
    buttonOk.setAction(actionOk);
    AbstractAction actionCancel = new CancelAction();
    buttonCancel.setAction(actionCancel);

    pack();
    GuiUtils.installDefaultDialogBehavior(this, buttonOk);
  }


  private void ok() {
      try {
          // The panel returns the entries still listed followed by the removed ones marked
          // deleted, so additions, kept entries and deletions all go in the same update call.
          ArrayList<ControlPlaneIdentKeyName> list2Save = identTypesPanel.getData();                
          ArrayList<NetworkDomainIdentifierEntity> dtoList2Save = new ArrayList<NetworkDomainIdentifierEntity>();
                          
          int size = list2Save.size();
          for (int i = 0; i < size; i++) {
              dtoList2Save.add(NdCpIdentifierNameTranslator.name2Dto(list2Save.get(i))) ;
          }
          NetworkDomainHelper helper = new NetworkDomainHelper();
          // The reply map is read under two keys: "entities" holds the saved entities and
          // "exceptions" holds one message string per entry the server could not delete.
          Map<String,List> serverOutcomeMap = helper.updateNetworkDomainIdentifierEntities(dtoList2Save) ;


          // If "entities" is absent, iterator() on null throws, the catch below handles it, and
          // the dialog stays open.
          List entitiesList = serverOutcomeMap.get("entities");
          // convert dto list to name-types list 
          Iterator iter = entitiesList.iterator();

          ArrayList<ControlPlaneIdentKeyName> currResult = new ArrayList<ControlPlaneIdentKeyName>();
          NetworkDomainIdentifierEntity nameEntity = null;
          while(iter.hasNext() ){
              nameEntity = (NetworkDomainIdentifierEntity)iter.next();
              currResult.add(NdCpIdentifierNameTranslator.dto2Name(nameEntity));
          }
          // result is assigned only after every returned entity has been converted, so a failure
          // during conversion leaves the earlier value in place.
          result = currResult;
          List serverExceptionsList = serverOutcomeMap.get("exceptions");
          // The warning lists each server message on its own line, after a fixed header. It is
          // informational only: the dialog still closes afterwards.
          if(serverExceptionsList != null && !serverExceptionsList.isEmpty()){
              String exceptionStr = "The following Identifier types could not be deleted: \n" ;
              StringBuffer buff = new StringBuffer();
              buff.append(exceptionStr);
              iter = serverExceptionsList.iterator();
              while(iter.hasNext()){
                  String exceptionEntityStr = (String) iter.next();
                  buff.append(exceptionEntityStr + "\n");
              }
              exceptionStr = buff.toString();
              LogUtils.info(getClass(), exceptionStr);
              AppUtils.showWarningMessage(Controller.getInstance().getFrame (),exceptionStr);
          }          

      } catch (Throwable e) {
          // Any failure is logged and its message shown. The return skips dispose(), so the dialog
          // stays open and the user can retry or cancel.
          LogUtils.error(getClass(), "ok()", e);
          AppUtils.showWarningMessage(Controller.getInstance().getFrame (),e.getMessage());
          return;
      }

    dispose();

  }

  private void cancel() {
    // Clearing result is how the caller tells a cancel apart from a save.
    result = null;
    dispose();
  }

  /**
   * Holds the server's saved types after a successful ok(), or null if cancelled or never saved.
   */
  public ArrayList<ControlPlaneIdentKeyName> getResult() {
    return result;
  }
  
   private class OkAction extends AbstractAction {
    public OkAction() {
      super(Msgi18n.getString("General.Button.OK"));
    }

    public void actionPerformed(ActionEvent e) {
      ok();
    }

  }


  private class CancelAction extends AbstractAction {
    public CancelAction() {
      super(Msgi18n.getString("General.Button.CANCEL"));
    }

    public void actionPerformed(ActionEvent e) {
      cancel();
    }

  }

}
