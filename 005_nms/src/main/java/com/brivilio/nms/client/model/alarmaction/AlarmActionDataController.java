/*
 * Keeps one shared instance that pairs a remote alarm-action data source with the model object
 * that source was built with, and passes reload, add, edit and delete requests through to it. A
 * request that succeeds notifies the registered listener. A DataSrcException is shown as a warning
 * dialog on the main frame rather than passed to the caller, and no notification is sent for that
 * request.
 */
package com.brivilio.nms.client.model.alarmaction;

import com.brivilio.nms.client.data.alarmaction.AlarmAction;
import com.brivilio.nms.client.datasrc.concrete.remote.alarmaction.AlarmActionDataSrc;
import com.brivilio.nms.client.datasrc.concrete.remote.alarmaction.AlarmActionModel;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;

public class AlarmActionDataController {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this same object.
     */
    private static AlarmActionDataController inst = new AlarmActionDataController();
    private ArrayList<AlarmActionModelListener> listenersList;
    private AlarmActionDataSrc alarmActionDataSrc;
    private AlarmActionModel alarmActionModel;

    /*
	 * ctor.
	 */
    private AlarmActionDataController()
    {
        listenersList = new ArrayList<AlarmActionModelListener>();
        alarmActionModel = new AlarmActionModel();
        // The model is created first and handed to the data source, so getAlarmActionModel returns
        // the very object the data source was given.
        alarmActionDataSrc = new AlarmActionDataSrc(alarmActionModel);
    }
    /*
	 * set listener.
	 */
    public void setListener(AlarmActionModelListener l){
        // Clearing first means each call replaces the earlier listener, so at most one listener is
        // ever notified.
        listenersList.clear();
        listenersList.add(l);
    }

    public static AlarmActionDataController getInstance() {
        return inst;
    }
    
    /*
	 * reload action lists 
	 */
    public void reloadAlarmActions() throws DataSrcException{
        try {
            LogUtils.info(this.getClass(), "starting reloadAlarmActions()... ");
            alarmActionDataSrc.reloadAlarmActions();
            // Only reached when the reload succeeds; on failure control jumps to the catch and
            // listeners are not told of a change.
            fireAlarmActionsChanged();
        }
        catch(DataSrcException e){
            // The exception is consumed here, so despite the throws clause callers of
            // reloadAlarmActions never see it.
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.ALA_002_FAILED_TO_LOAD_ACTIONS, e.getMessage());
        }
        
        // Logged after both success and failure.
        LogUtils.info(this.getClass(), "*** finished reloadAlarmActions() ");
    }

    public void addAlarmAction(AlarmAction a){
        try{
            
            alarmActionDataSrc.addAlarmAction(a);
            
        }
        catch(DataSrcException e){
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.ALA_001_FAILED_TO_ADD_ACTION, e.getMessage());
            // Returning here skips the change notification, so a failed add leaves listeners
            // showing the previous list.
            return;
        }
        fireAlarmActionsChanged();
    }

    public void editAlarmAction(AlarmAction a){
        try{
            
            alarmActionDataSrc.editAlarmAction(a);
	
        }
        catch(DataSrcException e){
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.ALA_003_FAILED_TO_EDIT_ACTION, e.getMessage());
            return;
        }
        fireAlarmActionsChanged();
    }

    public void deleteAlarmActions(ArrayList<AlarmAction> a){
        try{
            alarmActionDataSrc.deleteAlarmActions(a);
        }
        catch(DataSrcException e){
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.ALA_004_FAILED_TO_DELETE_ACTION, e.getMessage());
            return;
        }
        fireAlarmActionsChanged();
    }

    private void fireAlarmActionsChanged() {
        // If setListener was never called the list is empty and nothing is notified.
        for(AlarmActionModelListener l : listenersList){
            l.alarmActionsChanged();
        }
    }

    /*
	 * get the MODEL 
	 */
    public AlarmActionModel getAlarmActionModel() {
        return alarmActionModel;
    }
}
