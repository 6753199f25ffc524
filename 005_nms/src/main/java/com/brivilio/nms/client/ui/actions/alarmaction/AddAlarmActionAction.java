/*
 * Offers creation of an alarm action for one event definition, enabled only while user editing is
 * allowed, an event is set and that event has no alarm actions yet. Choosing it opens a properties
 * dialog; if the user confirms, the new action goes to the alarm action data controller on a
 * separate thread while the status line shows a busy message.
 */
package com.brivilio.nms.client.ui.actions.alarmaction;

import com.brivilio.nms.client.data.alarmaction.AlarmAction;
import com.brivilio.nms.client.model.alarmaction.AlarmActionDataController;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.eventtype.view.AlarmActionPropertiesDlg;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.events.dto.EventDefCoreClientDTO;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class AddAlarmActionAction extends AppAbstractAction {
	/**
	 * Field initializers run before the constructor body, so this controller is already set when
	 * the constructor calls setEditableState.
	 */
	private AlarmActionDataController aaDataController = Controller.getInstance().getAlarmActionDataController();

	private EventDefCoreClientDTO event;
	
	public AddAlarmActionAction(EventDefCoreClientDTO e) {
		super(Msgi18n.getString("AddAlarmActionAction.NEW_ALARM_ACTION_DEF"));
		// The event must be stored before setEditableState runs, because that method reads it.
		event = e;
		setEditableState();
	}

	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "Entered user request to create new alarm action");
		AlarmActionPropertiesDlg dlg = new AlarmActionPropertiesDlg(Controller.getInstance().getFrame(), null, true, event);
		AppUtils.centerDialog(dlg);
		dlg.setVisible(true);
		// The dialog's result is read only after setVisible returns; when the user does not
		// confirm, nothing is added.
		if (dlg.isOk()) {
			AlarmAction actionToAdd = dlg.getAction();
			// The add runs off the calling thread, so the event handler returns without waiting
			// for the controller.
			Thread thread = new Thread(new AddAction(actionToAdd));
			thread.start();
		}
		LogUtils.info(getClass(), "Exiting user request to create new alarm action");
	}

	public void selectionChanged(ModuleMgrI moduleMgr) {
		setEditableState();
	}

	private void setEditableState() {
		boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
		if (!bCanEdit) {
			setEnabled(false);
			return;
		}
		
		if (event == null) {
			setEnabled(false);
			return;
		}
		
		// Existing actions are looked up by event id; with one existing action the list has size 1
		// and the action is disabled, so a second one cannot be added from here.
		ArrayList<AlarmAction> actions = aaDataController.getAlarmActionModel().getActionsByEventId(event.getId());
		if (actions.size() == 0) {
			setEnabled(true);
		}
		else {
			setEnabled(false);
		}
	}

	public void applicationBusy(boolean bBusy)
	{}

	public String getTooltip() {
		return Msgi18n.getString("AddAlarmActionAction.TOOLTIP.NEW_ALARM_ACTION_DEF");
	}

	private class AddAction implements Runnable {
		private AlarmAction aToAdd;		
		
		public AddAction(AlarmAction aToAdd) {
			this.aToAdd = aToAdd;
		}

		public void run() {
			// Status cell 0 shows the adding message with an animated wait icon, and the busy flag
			// is raised around the add; both are reset after addAlarmAction returns.
			Controller.getInstance().getStatusLine().writeCell(
					0,
					Msgi18n.getString("AddAlarmActionAction.ADDING_ALARM_ACTION"),
					"",
					Images.getImageIcon("common/aniwait16.gif"));
			AppContext.getInstance().setBusy(true);
			aaDataController.addAlarmAction(aToAdd);
			Controller.getInstance().writeStatusMessage("");
			AppContext.getInstance().setBusy(false);
		}	
	}

}
