/*
 * Acts as a toggle on the alarm table filter: while a filter is active, clicking turns it off, and
 * otherwise it opens the filter dialog. The isUsedFilterState flag picks the branch, and the two
 * setState methods keep that flag, the icon and the label in step. selectionChanged syncs all
 * three again from the table's current filter.
 */
package com.brivilio.nms.client.ui.actions.alarms;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.alarm.log.view.AlarmTable;
import com.brivilio.nms.client.ui.alarm.log.view.filter.FilterDef;
import com.brivilio.nms.client.ui.alarm.log.view.filter.FilterDlg;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class FilterAlarmAction  extends AppAbstractAction
{
	/**
	 * Holds the filter state as this action last saw it; getTooltip reads the table directly
	 * instead.
	 */
	private boolean isUsedFilterState;

	public FilterAlarmAction()
	{
		super(Msgi18n.getString("Alarm.Action.FILTER"), Images.getImageIcon("common/filter16.png"));
		this.setEnabled(true);
		setUseState();
	}

	public void actionPerformed(ActionEvent e)
	{
		if ( isUsedFilterState )
		{
			LogUtils.info(getClass(), "Cancel filter.");
			// Only the filtered flag is cleared; the rest of the current definition is handed back
			// to the table unchanged.
			FilterDef filterDef = AlarmTable.getInstance().getFilter();
			filterDef.setIsFiltered(false);
			AlarmTable.getInstance().setFilter(filterDef);
			setStateToNoFilterState();
			// Both branches report a selection change on the south tabbed pane to the application
			// context, even when the dialog was cancelled.
			AppContext.getInstance().selectionChanged( Controller.getInstance().getAppSouthTabbedPane() ) ;
		}
		else
		{
			LogUtils.info(getClass(), "User request to show filter dialog entered.");
			FilterDef filterDef = AlarmTable.getInstance().getFilter();
			FilterDlg filterDlg = new FilterDlg(filterDef);
			// A modal dialog blocks in show until it is closed, so isOK below reads the user's
			// final choice.
			filterDlg.setModal(true);
			filterDlg.show();

			if (filterDlg.isOK())
			{
				filterDef = filterDlg.getFilterDef();
				AlarmTable.getInstance().setFilter(filterDef);
				// The dialog can return a definition with filtering off; in that case the action
				// drops back to the plain filter icon and label.
				if (filterDef.getIsFiltered()){
					setStateToUsedFilterState();
				}
				else{
					setStateToNoFilterState();
				}
			}
			AppContext.getInstance().selectionChanged( Controller.getInstance().getAppSouthTabbedPane() ) ;
			LogUtils.info(getClass(), "Exiting user request to show filter dialog.");
		}
	}

	public void selectionChanged(ModuleMgrI moduleMgr)
	{
		if (AlarmTable.getInstance().getFilter().getIsFiltered()){
			setStateToUsedFilterState();
		}
		else{
			setStateToNoFilterState();
		}
	}

	private void setUseState()
	{
		// Any Throwable is swallowed so construction never fails here. The flag then stays false,
		// and the plain icon and label from the constructor remain.
		try
		{
			if (AlarmTable.getInstance().getFilter().getIsFiltered()){
				setStateToUsedFilterState();
			}
			else{
				setStateToNoFilterState();
			}
		}
		catch (Throwable tr)
		{
		}
	}

	private void setStateToUsedFilterState(){
		isUsedFilterState = true;
		putValue(SMALL_ICON, Images.getImageIcon("common/filterUsed16.png") );
		String name = Msgi18n.getString("Alarm.Action.FILTER_USED");
		putValue( Action.NAME,name );
		// The name and short description get the same text, so the hover text matches the label.
		putValue(Action.SHORT_DESCRIPTION, name);
	}

	protected void setStateToNoFilterState(){
		isUsedFilterState = false;
		putValue(SMALL_ICON, Images.getImageIcon("common/filter16.png") ) ;
		String name = Msgi18n.getString("Alarm.Action.FILTER");
		putValue(Action.NAME, name );
		putValue(Action.SHORT_DESCRIPTION, name);
	}

	public void applicationBusy(boolean bBusy)
	{}

	public String getTooltip()
	{
		if (AlarmTable.getInstance().getFilter().getIsFiltered()){
			return Msgi18n.getString("Alarm.Action.Tooltip.FILTER_USED");
		}
		else{
			return Msgi18n.getString("Alarm.Action.Tooltip.FILTER");
		}
	}

}
