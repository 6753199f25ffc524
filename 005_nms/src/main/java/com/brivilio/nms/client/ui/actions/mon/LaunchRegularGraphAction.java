/*
 * Action that launches a regular monitoring graph for a subject type and a list of monitor
 * definers, then asks the user whether to close the dialog it was started from. The three-argument
 * constructor supplies the data and the dialog, and disables the action when
 * MonUtil.isCsMonitorCollection() is true. The no-argument constructor leaves all three fields
 * null.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.util.MonGeneratorUtil;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.SubjectType;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JDialog;

/*
 * Start Monitoring Action
 */

@SuppressWarnings("serial")
public class LaunchRegularGraphAction extends AppAbstractAction
{
    ArrayList<MonitorDefiner> definersArr = null;
    SubjectType subjectType=null;
    static String SHOW_IN_MONITORING = Msgi18n.getString("Report.Action.SHOW_IN_MONITORING");
    JDialog parentDlg=null;
    
    public LaunchRegularGraphAction()  {
        super(SHOW_IN_MONITORING, true);
        }    
    
    public LaunchRegularGraphAction(SubjectType subjectType ,ArrayList<MonitorDefiner> definersArr,JDialog parentDlg)  {
        super(SHOW_IN_MONITORING, true);
        this.subjectType=subjectType;
        this.definersArr=definersArr;
        this.parentDlg=parentDlg;
        // With that collection mode the action stays disabled from construction on, because
        // selectionChanged is empty and never re-enables it.
        if (MonUtil.isCsMonitorCollection())
            setEnabled(false);
        }   
    
    public void actionPerformed(ActionEvent e) {
       // The graph is launched before the question is asked, so answering no leaves both the new
       // graph and the dialog open; only yes disposes parentDlg.
       MonGeneratorUtil.launchRegularGraph(subjectType,definersArr);
       if (AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(), "Graph was created. Do you want to close dialog?", SHOW_IN_MONITORING)) {
           parentDlg.dispose();
       }
   }

   public void selectionChanged(ModuleMgrI moduleMgr) {}
   
   public String getTooltip(){ 
       return null;
   }

    public void applicationBusy(boolean bBusy) {
    }
}
