/*
 * Builds the asymmetric-routing work pane: a table of all groups at the top and a status panel for
 * the selected group below it, linked so that selecting a row updates the status panel. Loading,
 * saving, removing and refreshing groups each run on a new worker thread. That thread calls the
 * web-service helper, or uses AsyTest data after a 3 s pause when AsyFactory.isSim is set, then
 * rebuilds or patches the table and writes status-line cell 0. The busy flag is set for each
 * operation and cleared in a finally block. As an alarm listener it refreshes the group holding
 * the device that raised a matching alarm, and hasClosed unregisters the listener and cleans up
 * both sub-panels.
 */
package com.brivilio.nms.client.ui.asymmetry.view.panels.main;

import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.model.alarms.AlarmsModelListener;
import com.brivilio.nms.client.ui.actions.asymmetry.AsymmetryRefreshSingleGroup;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.asymmetry.def.AsyGroupDef;
import com.brivilio.nms.client.ui.asymmetry.def.AsyGroupMgr;
import com.brivilio.nms.client.ui.asymmetry.factory.AsyFactory;
import com.brivilio.nms.client.ui.asymmetry.factory.AsyTranslator;
import com.brivilio.nms.client.ui.asymmetry.menu.AsyMenubar;
import com.brivilio.nms.client.ui.asymmetry.menu.AsyToolbar;
import com.brivilio.nms.client.ui.asymmetry.view.AsyTest;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppMenubar;
import com.brivilio.nms.client.ui.frm.AppToolbar;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.asymmetric.client.AsymHelper;
import com.brivilio.nms.configuration.asymmetric.dto.AsymGroupDTO;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Main Asymmetric Routing window contents panel
 * 
 */
public class AsyMainPanel extends WorkPane implements AlarmsModelListener {

	/**
	 * Only getStatusLine returns this; the progress messages below go to the Controller's status
	 * line instead.
	 */
	private StatusLine statusLine;
	private AsyMenubar asyMenuBar = new AsyMenubar();
	private AsyToolbar asyToolBar = new AsyToolbar();
	
	
	/**
	 * Package-private and read from worker threads: setGroups, refreshSingleGroup and getGroups
	 * are called on this panel off the event dispatch thread.
	 */
	AsyAllGroupsPanel allGroupsPanel=null;
	AsyGroupStatusPanel statusPanel=null;
	
	private MouseAdapter myML;
	private ActionListener myAL;
	
	
	/**
	 * Both sub-panels are created first because the wiring below needs them. myML goes on this
	 * panel and on both tables, and cleanAll removes it from the same three. The alarm
	 * registration at the end stays in force until hasClosed runs.
	 */
	public AsyMainPanel(){
		
		setLayout(new BorderLayout());

		allGroupsPanel = new AsyAllGroupsPanel(this);
		add("North",allGroupsPanel);
				
		statusPanel = new AsyGroupStatusPanel(this);
		add("Center",statusPanel);
		
		/** register Asymmetric Group Status Panel as listener to change in table selection
		 * (Asymmetric Group selection in All Asymmetric Groups table at top of this panel) */
		allGroupsPanel.registerGroupSelectionListener(statusPanel);
		
		myAL = new MyAL();
		// The status panel's refresh requests reach MyAL, which acts only on the "RefreshButton"
		// command.
		statusPanel.registerRefreshRequestListener(myAL);
		
		
		myML = new MyML();
		addMouseListener(myML);
		allGroupsPanel.myTable.addMouseListener(myML);
		statusPanel.statusTable.addMouseListener(myML);
		
		
		EtchedBorder myEB = new EtchedBorder();
		EmptyBorder myEmpB = new EmptyBorder(3,2,3,2);
		// The empty border sits outside the etched one: a 3 px gap above and below and a 2 px gap
		// left and right.
		setBorder(BorderFactory.createCompoundBorder(myEmpB,myEB));
			
	      statusLine = new StatusLine(6);
	      
		Controller.getInstance().registerAlarmModelListener(this);
	}
	
	
	
	/**
	 * Returns at once; the fetch runs on a new thread, and reload also starts it this way. Cell 0
	 * shows the animated wait icon until the thread overwrites it.
	 */
	public void loadGroups() {
		LogUtils.info(getClass(),"in Asymmetry loadGroups...");

		Controller.getInstance().getStatusLine().writeCell(0, "Loading Asymmetry Groups...", "",
				Images.getImageIcon("common/aniwait16.gif"));

		AppContext.getInstance().setBusy(true);
		
	Thread thread = new Thread(
				new Runnable() {
					public void run() {
						
							try {
								// in simulation mode sleep instead of calling web service
								if (AsyFactory.isSim){
									Thread.sleep(3000);
								}
								// Passing null gives setGroups no group to select after the
								// rebuild.
								getGroupsAndUpdateTable(null);
								
								Controller.getInstance().clearAllStatusLines();
								
								String finishedLoadingStr = Msgi18n.getString("Asymmetry.AsyMainPanel.FINISHED_LOADING_ASYMMETRY_GROUPS");
								Controller.getInstance().getStatusLine().writeCell(0, finishedLoadingStr, "",null);
							} catch (Throwable t) {
								LogUtils.error(getClass(),"Error!!!  could not load Asymmetry groups data because "+t.getLocalizedMessage(), t);
								AppUtils.showWarningWithDetails(Controller.getInstance()
										.getFrame(),
										AppMsgs.GRP_006_FAILED_TO_UPDATE_GROUP,
										t.getLocalizedMessage());
								// The finally block still clears the busy flag.
								// clearAllStatusLines is skipped on this path, so the loading text
								// stays until the next write.
								return;
							} finally {
								AppContext.getInstance().setBusy(false);
							}
						
						}
				}); 

		thread.start();
		
	}
	


	/**
	 * Runs on the calling worker thread. It builds the full list, sorts it by name and hands it to
	 * the groups table with an optional group to select, then enables the table buttons. An
	 * exception from helper.getGroups is not caught here and reaches the caller's catch block.
	 */
	private void getGroupsAndUpdateTable(AsyGroupDef groupToSelect){
		ArrayList<AsyGroupDef> groups;
		if (AsyFactory.isSim){
			//for tests only (not sending to web service)
			groups = AsyTest.getGroups();
		}else{
			// make actual call to web service 
					AsymHelper helper = new AsymHelper();
					Collection<AsymGroupDTO> dtoGroups =  helper.getGroups();
					groups = new ArrayList<AsyGroupDef> ();
					AsyTranslator translator = AsyTranslator.getInstance();
					// The raw Iterator is why each element is cast back to AsymGroupDTO.
					Iterator dtoGroupsIt = dtoGroups.iterator();
					while (dtoGroupsIt.hasNext()){
						// translate each Group from its DTO to a full group definition
						AsymGroupDTO dto = (AsymGroupDTO)dtoGroupsIt.next();
						// A failure here affects one group only. That DTO is left out, and a
						// delete request for it is queued with invokeLater, so the delete runs
						// later on the event dispatch thread. Example: with 5 DTOs where the 2nd
						// fails, the table gets 4 groups and a deletion of the 2nd is queued.
						try{
							groups.add(translator.dto2GroupDef(dto));
						}catch(Throwable t){
							LogUtils.error(getClass(),"will not include the following " +
									"group in Asymmetry groups, because error trying to fetch asymmetry group; "+t.getMessage());
							LogUtils.error(getClass(),"group will be removed.." +dto.getName());
							final AsymGroupDTO  groupDto = dto;
							SwingUtilities.invokeLater(
									new Runnable(){
										public void run(){
											try{
												AsymHelper helper = new AsymHelper();
												Collection<AsymGroupDTO> groups = new ArrayList<AsymGroupDTO>();
												groups.add(groupDto);
												helper.deleteGroups(groups);
												LogUtils.info(getClass(),"deletGroups for "+groupDto.getName() + " has finished...");
											}catch(Throwable lt){
												LogUtils.error(getClass(),"error trying to remove group "+groupDto.getName() + ", because "+lt.getMessage());
											}

										}
							});
						}
						LogUtils.info(getClass(),"continue with the for loop");
					}
		}
		
		// Sorting before setGroups makes the table show groups in name order whatever order the
		// service returns.
		AsyGroupNameComparator nameComparator = new AsyGroupNameComparator();
		// sort groups by name 
		Collections.sort(groups,nameComparator);
		allGroupsPanel.setGroups(groups,groupToSelect);
		// enable the buttons on groups table
		allGroupsPanel.setEnabledButtons(true);
	}
	
	
	
	/**
	 * Patches one row instead of reloading the whole list. In simulation it finds the row index by
	 * asymmetry id and takes AsyTest's group at that index. Otherwise it fetches by asymmetry id.
	 * A translation failure is logged at info level, and refreshed stays null when it is passed to
	 * refreshSingleGroup.
	 */
	private void getSingleGroupAndUpdateTable(AsyGroupDef groupToRefresh){
		AsyGroupDef refreshed= null;
		if (AsyFactory.isSim){
			//for tests only (not sending to web service)
			refreshed  = AsyTest.getGroupAtIndex(allGroupsPanel.findIndexForGroupWithAsyId(groupToRefresh.getGroupAsyId()));
		}else{
			// make actual call to web service 
					AsymHelper helper = new AsymHelper();
					AsymGroupDTO dto =  helper.getGroupByAsymId(groupToRefresh.getGroupAsyId());
					AsyTranslator translator = AsyTranslator.getInstance();
					try{
						// translate the Group from its DTO to a full group definition
						refreshed = translator.dto2GroupDef(dto);
					}catch(Throwable t){
						LogUtils.info(getClass(),"error trying to refresh asymmetry group; "+t.getMessage());
					}
		}

		allGroupsPanel.refreshSingleGroup(refreshed);
	}
	
	
	
	
	/**
	 * The busy flag and status text are set on the calling thread before the worker starts. The
	 * worker sends a one-element collection to createGroups, then reloads every group.
	 */
	protected void saveAsyGroup(AsyGroupDef groupToSave) {
		Controller.getInstance().getStatusLine().writeCell(0, Msgi18n.getString("Groups.Statusline.UPDATING_GROUP_ENTRIES"), "",
				Images.getImageIcon("common/aniwait16.gif"));

		AppContext.getInstance().setBusy(true);
		final AsyGroupDef group = groupToSave;
		Thread thread = new Thread(
				new Runnable() {
					public void run() {
						try {
							
							if (AsyFactory.isSim){
								// for tests only (not sending to web service)
								Thread.sleep(3000);
								AsyTest.saveGroup(group);
							}else{
									// translate the AsyGroupDef into a web service 
									// data transfer object (DTO)
									AsymGroupDTO groupDto = AsyTranslator.getInstance().groupDef2dto(group);
									AsymHelper helper = new AsymHelper();
									
									Collection<AsymGroupDTO> groups = new ArrayList<AsymGroupDTO>();
									groups.add(groupDto);
									// send to web service the call to update this Asymmetric routing group
									helper.createGroups(groups);
							}
							// The whole list is reloaded rather than patched, with the saved group
							// passed as the one to select.
							getGroupsAndUpdateTable(group);
							Controller.getInstance().clearAllStatusLines();
							Controller.getInstance().getStatusLine().writeCell(0, Msgi18n.getString("Groups.Statusline.GROUP_ENTRIES_SUCCESSFULLY_UPDATED"), "",
									null);
						} catch (Throwable t) {
							LogUtils.error(getClass(),"Error!!!  could not save Asymmetry group because "+t.getLocalizedMessage(), t);
							AppUtils.showWarningWithDetails(Controller.getInstance()
									.getFrame(),
									AppMsgs.GRP_006_FAILED_TO_UPDATE_GROUP,
									t.getLocalizedMessage());
							return;
						} finally {
							AppContext.getInstance().setBusy(false);
						}
					}
				});
		thread.start();
		
	}	



	
	/**
	 * The Yes/No question runs on the calling thread before any thread starts, and answering No
	 * returns with no busy-flag or status change. Unlike save, the busy flag and status text are
	 * set inside the worker thread.
	 */
	protected void removeAsyGroup(AsyGroupDef groupToRemove) {

		/* Confirm deletion from user. */
		if (!AppUtils.showYesNoQuestionDialog(Controller.getInstance()
				.getFrame(),
				"Are you sure you want to delete the selected Asymmetry group?",
				AppMsgs.SYSTEM_MESSAGE)) {
			return;
		}
		final AsyGroupDef group = groupToRemove;
		Thread thread = new Thread(
				new Runnable() {
					public void run() {
						try {
							AppContext.getInstance().setBusy(true);
							Controller.getInstance().getStatusLine().writeCell(0, Msgi18n.getString("Groups.Statusline.UPDATING_GROUP_ENTRIES"), "",
									Images.getImageIcon("common/aniwait16.gif"));
							
							if (AsyFactory.isSim){
								// for tests only (not sending to web service)
								Thread.sleep(3000);
								AsyTest.deleteGroup(group);
							}else{
									// translate the AsyGroupDef into a web service 
									// data transfer object (DTO)
									AsymGroupDTO groupDto = AsyTranslator.getInstance().groupDef2dto(group);
									AsymHelper helper = new AsymHelper();
									
									Collection<AsymGroupDTO> groups = new ArrayList<AsymGroupDTO>();
									groups.add(groupDto);
									// send to web service the call to delete this Asymmetric routing group
									helper.deleteGroups(groups);
							}
							// Reloads everything with no selection, since the removed group no
							// longer exists.
							getGroupsAndUpdateTable(null);
							Controller.getInstance().clearAllStatusLines();
							Controller.getInstance().getStatusLine().writeCell(0, Msgi18n.getString("Groups.Statusline.GROUP_ENTRIES_SUCCESSFULLY_UPDATED"), "",
									null);
						} catch (Throwable t) {
							LogUtils.error(getClass(),"Error!!!  could not remove Asymmetry group because "+t.getLocalizedMessage(), t);
							AppUtils.showWarningWithDetails(Controller.getInstance()
									.getFrame(),
									AppMsgs.GRP_006_FAILED_TO_UPDATE_GROUP,
									t.getLocalizedMessage());
							return;
						} finally {
							AppContext.getInstance().setBusy(false);
						}
					}
				});
		thread.start();
		
	}

	
	
	//wrapper for listener action
	public void refreshSingleGroup(){
		// Refreshes whatever group the status panel currently holds; this is the entry point used
		// by MyAL.
		refreshSingleGroup(statusPanel.getCurrentGroup());
	}	
	
	
	
	/**
	 * Shows the group name in cell 0 and sets the busy flag, then fetches on a worker thread. The
	 * finally block also returns keyboard focus to the groups table, on failure too.
	 */
	private void refreshSingleGroup(AsyGroupDef group2Refresh) {
		final AsyGroupDef groupToRefresh = group2Refresh;
		LogUtils.info(getClass(),"in refreshSingleGroup; refreshing group "+groupToRefresh.getGroupName()+"...");

		String refreshingStr = Msgi18n.getString("Asymmetry.AsyMainPanel.REFRESHING_ASYMMETRY_GROUP");
		Controller.getInstance().getStatusLine().writeCell(0, refreshingStr+" "+groupToRefresh.getGroupName()+"...", "",
				Images.getImageIcon("common/aniwait16.gif"));

		AppContext.getInstance().setBusy(true);
		final AsyGroupDef group = groupToRefresh;
	Thread thread = new Thread(
				new Runnable() {
					public void run() {
						
							try {
								// in simulation mode sleep instead of calling web service
								if (AsyFactory.isSim){
									Thread.sleep(3000);
								}
								getSingleGroupAndUpdateTable(group);
								
								Controller.getInstance().clearAllStatusLines();
								
								String finishedStr = Msgi18n.getString("Asymmetry.AsyMainPanel.FINISHED_REFRESHING_ASYMMETRY_GROUPS");
								Controller.getInstance().getStatusLine().writeCell(0, finishedStr, "",null);
							} catch (Throwable t) {
								LogUtils.error(getClass(),"Error!!!  could not refrsh Asymmetry group data because "+t.getLocalizedMessage(), t);
								AppUtils.showWarningWithDetails(Controller.getInstance()
										.getFrame(),
										AppMsgs.GRP_006_FAILED_TO_UPDATE_GROUP,
										t.getLocalizedMessage());
								return;
							} finally {
								AppContext.getInstance().setBusy(false);
								allGroupsPanel.myTable.grabFocus();
							}
						
						}
				}); 

		thread.start();
		
	}	
	
	
	/**
	 * mouseClicked does nothing, so attaching this adapter has no visible effect. It is the object
	 * that cleanAll detaches.
	 */
	private class MyML extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
		}
	}	
	
	private class MyAL implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			// Every other action command is ignored.
			if (e.getActionCommand().equals("RefreshButton")){
				refreshSingleGroup();
			}
		}
}
	
	

	 /**
	  * The per-group refresh item is added only when a group is given; the RELOAD action is always
	  * added. Each call builds a new popup and replaces the one set before on this panel.
	  */
	 public void setPopupMenu(AsyGroupDef curGroup) {
	        JPopupMenu popup = new JPopupMenu();
	        ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();
		
	        if (curGroup != null){
	        	popup.add(new AsymmetryRefreshSingleGroup(curGroup.getGroupName()));
	        }
	        
	        popup.add(actionsRepositoryI.getAction(ActionType.RELOAD));
	        
	        setComponentPopupMenu(popup);
	    }	
	 

	/**
	 * Closing is never vetoed.
	 */
	public boolean canClose(){
		return true;
	}
	
	public StatusLine getStatusLine() {
		return statusLine;
	}


	/** Gets the System Menu Bar */
	public AppMenubar getSysMenuBar() {
		return asyMenuBar;
	}

	
	/** Gets the System Tool Bar */
	public AppToolbar getSysToolBar() {
		return asyToolBar;
	}
	
	public ImageIcon getTabIcon() {
		return Images.getImageIcon("asymmetry/launchAsy.png");
	}

	/** 
	 * Clean up 
	 * Remove mouse listeners and clean up the sub panels
	 * Called upon closing window.
	 */
	public void hasClosed() {
		cleanAll();		
	}

	/**
	 * Mouse listeners are removed before the sub-panels are cleaned, mirroring how they were added
	 * in the constructor; the alarm registration made there is removed first, so no alarm reaches
	 * the cleaned panels.
	 */
	private void cleanAll(){
		
		Controller.getInstance().unregisterAlarmModelListener(this);
		removeMouseListener(myML);
		statusPanel.statusTable.removeMouseListener(myML);
		allGroupsPanel.myTable.removeMouseListener(myML);
		
		statusPanel.cleanAll();
		allGroupsPanel.cleanAll();
	}
	public void delete() {
	}


	/**
	 * Reports ModuleType.EVENT as this pane's module type.
	 */
	public ModuleType getAppType() {
		return ModuleType.EVENT;
	}


	/**
	 * The selection is the status panel's current group, not a row read from the groups table.
	 */
	public Object getSelection() {
		return statusPanel.getCurrentGroup();	}


	public void printContents() {
	}


	public void properties() {
	}
	
	/**
	 * Returns before the data arrives, because loadGroups does the work on its own thread.
	 */
	public void reload() {

		loadGroups();
		
	}


	public void selectAll() {
	}



	/**
	 * The alarm passes three filters: event type 409, a DEVICE source, and a matching group among
	 * those now loaded in the table. An exception inside the try is logged at info level, and a
	 * group found before the throw is still refreshed. Example: if getCurrentGroup returns null,
	 * the id comparison throws after groupDef is set, and the refresh is still scheduled.
	 */
	public void topologyAlarmAdded(Alarm alarm) {

		AsyGroupDef groupDef=null;
		try{

		int eventTypeId = alarm.getEventTypeId();

		// if the alarm isn't an asymmetric routing Violation Event
		if (eventTypeId != 409)
			return;

		// Stays -1 when the source is not a device, which ends the method below.
		int realDeviceId =-1;

		if (alarm.getSourceType().getId()==CmsObjType.DEVICE.getId()){
			realDeviceId=alarm.getDeviceId();
		}
		if (realDeviceId ==-1){
			return;
		}else{
			LogUtils.info(getClass(),"getting relevant alarm on device " + alarm.getSourceName());
		}

		// find group that has this device in it and get that group definition
		ArrayList<AsyGroupDef> groups = allGroupsPanel.getGroups();

		groupDef = AsyGroupMgr.findAsyGroupByRealDeviceId(groups, realDeviceId);
		if (groupDef==null)
			return;
		// This comparison only chooses the log text; both branches go on to refresh the group.
		if(statusPanel.getCurrentGroup().getGroupAsyId()!=groupDef.getGroupAsyId())
			LogUtils.info(getClass(),"device belongs to UNselected group " + groupDef.getGroupName());
		else
			LogUtils.info(getClass(),"device belongs to selected group " + groupDef.getGroupName());
		}catch(Throwable t){
			LogUtils.info(getClass(),"error in asyEventListener; "+t.getMessage());
		}
		
		// no group was found for this alarm, nothing to refresh
		if (groupDef==null)
			return;
		
		final Alarm myAlarm = alarm;
		final AsyGroupDef groupToRefresh = groupDef;
		Thread t =new Thread(
				new Runnable() {
					public void run() {
						LogUtils.info(getClass(),"in asyMainPanel: "+myAlarm.toString());
						LogUtils.info(getClass(),"refreshing group..");
						refreshSingleGroup(groupToRefresh);
				}
			});

    // The Thread is never started. invokeLater runs its run method as a plain Runnable on the
    // event dispatch thread, and refreshSingleGroup then starts its own worker thread.
    SwingUtilities.invokeLater(t);
    		
	}



	/**
	 * Removal, update and data-change notifications are ignored; only added alarms trigger a
	 * refresh.
	 */
	public void topologyAlarmRemoved(Alarm alarm) {
		
	}



	public void topologyAlarmUpdated(Alarm alarm) {
		
	}



	public void alarmsDataChanged() {
		
	}
	

}
