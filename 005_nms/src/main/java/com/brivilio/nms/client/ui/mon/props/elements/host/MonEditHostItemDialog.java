/*
 * Shows a modal dialog in which the user edits one host address and returns the edited address, or
 * null when cancelled. getHostItem builds, centers and shows the dialog; because it is modal,
 * setVisible does not return until ok or cancel disposes it, after which the stored result is
 * read. OK asks the embedded MonHostItemPanel to build an address and rejects it if the table
 * model already holds an equal one. Any validation failure shows a warning and leaves the dialog
 * open for correction.
 */
package com.brivilio.nms.client.ui.mon.props.elements.host;

import com.brivilio.nms.client.common.address.AddressI;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class MonEditHostItemDialog extends JDialog{
  // VARS
  private AddressI result;    
  private MonHostItemPanel hostItemPanel;
  /**
   * Consulted only for the duplicate check in createHostItem; the dialog never adds to or removes
   * from it.
   */
  private MonHostListTableModel model;
  //
        
  public MonEditHostItemDialog( Frame frame, AddressI addressItem, MonHostListTableModel model){
    super(frame, MonLabels.EDIT_HOST_ITEM_TITLE, true /*modal*/);
    setResizable(false);
    this.model = model;
    hostItemPanel = new MonHostItemPanel();          
    JButton buttonOk = new JButton(MonLabels.OK);
    JButton buttonCancel = new JButton(MonLabels.CANCEL);      
    JPanel panelActions = PanelsFactory.createOkCancelPanel(buttonOk,buttonCancel);   
    getContentPane().add(hostItemPanel, BorderLayout.CENTER);
    getContentPane().add(panelActions, BorderLayout.SOUTH);
    AbstractAction actionOk = new OkAction();
    buttonOk.setAction(actionOk);
    AbstractAction actionCancel = new CancelAction();
    buttonCancel.setAction(actionCancel);
    pack();
    // Fills the field matching the address type and selects that type in the combo, which also
    // switches the visible card; the address must not be null.
    hostItemPanel.updateView(addressItem);    
    GuiUtils.installDefaultDialogBehavior(this, buttonOk);    
  }

  public static AddressI getHostItem(Frame frame, AddressI addressItem, MonHostListTableModel model){    
    MonEditHostItemDialog dialog = new MonEditHostItemDialog(frame, addressItem, model);    
    AppUtils.centerDialog(dialog);
    // Blocks here until ok or cancel disposes the modal dialog.
    dialog.setVisible(true);    
    // The incoming parameter is reused to hold the result, so the caller gets null rather than the
    // original address on cancel.
    addressItem = dialog.getResult();
    return addressItem;
  }  

  // This is the result returned by dialog.  
  private AddressI getResult(){    
    return result;
  }

  private void ok(){    
    try{        
        // The result is stored before dispose so getHostItem can read it once setVisible returns;
        // if createHostItem throws, neither line after it runs and the dialog stays open.
        result = createHostItem();        
        dispose();
    }
    catch(ValidationException e){
        LogUtils.error(getClass(), "problem in validation of item", e);
        // The validation warning is parented to the application frame, while the duplicate warning
        // below is parented to this dialog.
        AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
    }    
    catch(MonClientException me){
        LogUtils.error(getClass(), "problem in validation of item", me);
        AppUtils.showWarningMessage(this, me.getMessage());
    }        
                 
  }

  private AddressI createHostItem() throws ValidationException, MonClientException{            
      AddressI item = hostItemPanel.createItem();
      // find relies on the list's indexOf, so any address equal to an existing row is refused with
      // a message shown to the user.
      if (model.find(item) != -1){
          throw new MonClientException("Host item exists already.");          
      }
      return item;
  }
    
  private void cancel(){
    result =  null;    
    dispose();
  }

  private class OkAction extends AbstractAction{      
      public OkAction(){
          super(MonLabels.OK);
      }
      public void actionPerformed(ActionEvent e){
        ok();
      }  
  }
    
  private class CancelAction extends AbstractAction{      
      public CancelAction(){
          super(MonLabels.CANCEL);                
      }      
      public void actionPerformed(ActionEvent e){        
        cancel();
      }  
  }     
}
