/*
 * Saves pending edits in the shared event type pane. The action stays enabled only while editing
 * is allowed and the pane reports unsaved changes.
 */
package com.brivilio.nms.client.ui.actions.alarmdefs;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.eventtype.view.EventTypePane;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

public class SaveEventTypeAction extends AppAbstractAction
{
	public SaveEventTypeAction() {
		super(Msgi18n.getString("EventTypes.Action.SAVE"), Images.getImageIcon("common/save16.png"));
	}

	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "User request to save event types entered.");
		// The action is disabled only when saveChanges reports success. On failure it stays
		// enabled so the user can retry, and the next selectionChanged reads hasChanged again.
		if ( EventTypePane.getInstance().saveChanges())
			setEnabled(false);
		LogUtils.info(getClass(), "Exiting user request to save event types.");
	}

	public void selectionChanged(ModuleMgrI moduleMgr) {

		// User editing must be allowed and the event types must have unsaved changes in order to enable this action.
		if (!Controller.getInstance().isUserEditingAllowed() )
		{
			setEnabled(false) ;
		}
		else
			setEnabled(EventTypePane.getInstance().hasChanged());
	}

	public void applicationBusy(boolean bBusy)
	{}

	public String getTooltip()
	{
		return Msgi18n.getString("EventTypes.Action.Tooltip.SAVE");
	}
}
