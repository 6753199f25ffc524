/*
 * Decides whether the shared Delete action is enabled for the current selection and, when the
 * action fires, passes the delete to the active module manager. The constructor starts it disabled
 * and registers it as an application-context listener, so selectionChanged is called with the
 * manager whose selection changed and recomputes the state each time. The result depends on three
 * checks in order: whether anything is selected, whether the controller allows user editing, and
 * the module type, with per-type rules on the selected object's kind, group membership, ownership
 * or access rights. actionPerformed makes no checks of its own.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.host.list.CountryClassificationAvailability;
import com.brivilio.nms.client.data.catalogs.content.host.list.CountryClassificationData;
import com.brivilio.nms.client.data.catalogs.content.quota.QuotaData;
import com.brivilio.nms.client.data.catalogs.content.service.member.PrimaryMemberData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.groups.Group;
import com.brivilio.nms.client.data.npp.NppAvailability;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.SgGroup;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.model.topology.CollectorsMapper;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.CatalogModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.catalogs.table.CatalogPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.cp.CPPanel;
import com.brivilio.nms.client.ui.favorite.FavoritePane;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;
import java.util.Iterator;

public class DeleteAction extends AppAbstractAction {
	public DeleteAction() {
		super(Msgi18n.getString("Common.Action.DELETE"), Images
				.getImageIcon("common/delete16.png"));
		// Stays disabled until selectionChanged sets a state.
		setEnabled(false);
		AppContext.getInstance().addAppContextListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "User request to do delete entered.");
		// The active manager is read when the action fires, not kept from the last selection
		// event, so the delete goes to whichever module is active at that moment.
		ModuleMgrI moduleMgr = AppContext.getInstance().getActiveModuleMgr();
		moduleMgr.delete();
		LogUtils.info(getClass(), "Exiting user request to do delete.");
	}

	/**
	 * Every branch below calls setEnabled at least once, so no state from an earlier selection is
	 * kept.
	 */
	public void selectionChanged(ModuleMgrI moduleMgr) {
		ModuleType moduleType = moduleMgr.getAppType();
		Object obj = moduleMgr.getSelection();
		boolean bCanUserEdit = Controller.getInstance().isUserEditingAllowed();
		if (obj == null) {
			//Nothing selected -> disable.
			setEnabled(false);
		}
		else {
			// Without edit rights only the favorite view keeps delete enabled, and its selection
			// is not checked further.
			if (bCanUserEdit == false) { // edit not allowed
				if(moduleType == ModuleType.FAVORITE_VIEW)
					setEnabled(true);
				else
					setEnabled(false);// edit not allowed, so delete not allowed
			}
			else {//Is editing allowed
				// System-tree selections are dispatched on their CMS type, which requires the
				// selection to implement CmsObjI.
				if(moduleType == ModuleType.SYSTEM_TREE)  {
					CmsObjType type = ((CmsObjI) obj).getCmsObjType();
					if(type == CmsObjType.DEVICE) {
						Device device = (Device)obj;
						// A device can be deleted unless it is the only device left in its SG
						// group; see isEnableForDelete.
						setEnabled(isEnableForDelete(device));
					}
					else if(type == CmsObjType.SG_GROUP) {
						setEnabled(true);
					}
					else if( type == CmsObjType.STM_COLLECTOR
						&& ((Collector)obj).getCollectorId() != CollectorsMapper.getInstance().getDefaultStmCollectorId()) {

						// Reached only for an STM collector whose id differs from the default STM
						// collector id; the default one matches no later test and ends in the
						// final else, disabled. A group id of -1 is treated as not in a group.
						if( ((Collector)obj).getGroupId() == -1) {
							setEnabled(true);
						}
						else { // Don't let delete if Stm Collector is part of Group
							setEnabled (false);
						}
					}
					else if( type == CmsObjType.MEDIATOR_GROUP) {
						setEnabled(true);
					}
					else if (type == CmsObjType.COLLECTOR_GROUP){
						setEnabled(true);
					}
					else if ( type == CmsObjType.CS_BI_HA_GROUP){
						setEnabled(true);
					}
					else if( type == CmsObjType.CS_DW) {
						setEnabled(true);
					}
					else if( type == CmsObjType.CS_BI) {

						// CS_BI and MEDIATOR selections are cast to Collector and follow the same
						// rule: only a group id of -1 allows delete.
						if( ((Collector)obj).getGroupId() == -1) {
							setEnabled(true);
						}
						else { // Don't let delete if it is part of a group
							setEnabled (false);
						}
					}
					else if( type == CmsObjType.MEDIATOR) {

						if( ((Collector)obj).getGroupId() == -1) {
							setEnabled(true);
						}
						else { // Don't let delete if it is part of a group
							setEnabled (false);
						}
					}

					else if( type == CmsObjType.DATA_MEDIATION) {
						setEnabled(true);
					}
                    else if( type == CmsObjType.VDC) {
                        setEnabled(true);
                    }


					else if( type == CmsObjType.GROUP
						&& ((Group)obj).getElementsCmsObjType() != CmsObjType.GROUP_ROOT ) {

						// A group whose elements type is GROUP_ROOT fails this test and ends in
						// the final else, disabled.
						setEnabled(true);
					}
					else if(type == CmsObjType.REPORT) {
						// The system and user-defined report root nodes can never be deleted.
						ReportDef rptDef = (ReportDef)obj;
						if(rptDef.getElementCmsObjType() == CmsObjType.SYSTEM_REPORT_ROOT || rptDef.getElementCmsObjType() == CmsObjType.USER_DEFINED_REPORT_ROOT) {
							setEnabled(false);
						}
						else {
							// Otherwise only the report's owner may delete it: user 7 selecting a
							// report with user id 7 gets delete enabled, and with user id 9 gets
							// it disabled.
							int userId = Controller.getInstance().getUserPrincipal().getUserId();
							if(userId == rptDef.getUserId())
								setEnabled(true);
							else
								setEnabled(false);

							// This check runs after the owner check and can only turn delete on: a
							// report with user id -1 becomes deletable for any user allowed to
							// change user configuration.
							if (rptDef.getUserId() == -1 && Controller.getInstance().
									getUserPrincipal().isUsersConfigurationAllowed())
								setEnabled(true);
						}
					}
                    else if ( type == CmsObjType.ACCOUNT )
                    {
                        // Accounts follow NppAvailability, here and in the ACCOUNT module branch
                        // below.
                        setEnabled(NppAvailability.getInstance().isNppAvailable());
                    }
					else if(type == CmsObjType.CDC || type == CmsObjType.DDOS_SECURE) {
						setEnabled(true);
					}
					else {
						// Any other system-tree type, including the default STM collector and root
						// groups, cannot be deleted.
						setEnabled(false);
					}
				}
				else if( moduleType == ModuleType.CATALOG_TABLE || moduleType == ModuleType.ALARM_DEFS) {
					// Catalog and alarm-definition managers must be both CatalogModuleMgrI and
					// CatalogPanel for these casts. Delete starts enabled, so an empty selection
					// list leaves it on, and each entry is checked in turn. A return ends the scan
					// with delete disabled; the other checks only set the state, so a later entry
					// can overwrite what an earlier one set.
					CatalogModuleMgrI catalogModuleMgrI = (CatalogModuleMgrI) moduleMgr;
					CatalogType catalogType = catalogModuleMgrI.getSelectedCatalogType();
					Iterator catalogsIter = ((CatalogPanel)moduleMgr).getSelections().iterator();
					setEnabled(true);

					while( catalogsIter.hasNext()) {
						CatalogEntry entry = (CatalogEntry)catalogsIter.next();
						// One selected entry without READ_WRITE rights disables delete for the
						// whole selection.
						boolean access = AccessRights.READ_WRITE == entry.getAccessRights();
						if(!access){// disable for users without write access
							setEnabled(false);
							return;
						}

						if(entry.getData() instanceof CountryClassificationData ) {
							// Country classification entries follow that feature's availability
							// flag.
							setEnabled(CountryClassificationAvailability.getInstance().isCountryClassificationAvailable());
						}
						
						// Quota and plan entries turn delete back on even if an earlier entry
						// turned it off without returning; an entry named exactly "Default Service
						// Plan" (case-sensitive equals) ends the scan disabled.
						if(entry.getData() instanceof QuotaData || entry.getData() instanceof PlanData) {
							setEnabled(true);
							//Disable delete for default service plan
							if(entry.getName().equals("Default Service Plan")) {
								setEnabled(false);
								return;
							}
						}

						if(catalogType.equals(CatalogType.CHARGING_APPLICATION)) {
							//Disable delete for the entry with id 1
							CatalogEntry appEntry = (CatalogEntry)catalogModuleMgrI.getSelection();
							if(appEntry == null) {
								setEnabled(false);
								return;
							}
							if(entry.getEntryId().getId() == 1) {
								setEnabled(false);
											}
								}
						// The same null-selection guard applies here; the id test uses getCmsObjId
						// rather than getEntryId and applies only to PrimaryMemberData entries.
						if(catalogType.equals(CatalogType.SERVICE)) {
							//Disable delete for primary member with id 65
							CatalogEntry serviceEntry = (CatalogEntry)catalogModuleMgrI.getSelection();
							if(serviceEntry == null) {
								setEnabled(false);
								return;
							}
							if(entry.getData() instanceof PrimaryMemberData && entry.getCmsObjId().getId() == 65) {
								setEnabled(false);
							}
						}
						// Mobile catalog entries turn delete off, but the loop goes on to the next
						// entry.
						if(catalogType.equals(CatalogType.MOBILE)) {
							setEnabled(false);
						}
					}
				}
				else if(moduleType == ModuleType.POLICY_EDITOR || moduleType == ModuleType.SEC_POLICY_EDITOR ) {
					// Policy editors select Tube objects; a multi-selection arrives as an array,
					// which is cast to Tube[].
					if(moduleMgr.getSelection() == null) { // no selection
						setEnabled(false);//no delete
					}
					else if(moduleMgr.getSelection() instanceof Object[] ){ //multi selection
						Tube[] tubes = (Tube[])moduleMgr.getSelection();
						setEnabled(true);

						// A single fallback tube in the multi-selection disables delete for all of
						// them.
						for(int i = 0 ; i < tubes.length ; i++) {
							if(tubes[i].isFallback()) {
								setEnabled(false);
								return;
							}
						}
					}
					else {// regular selection
						// A single VC_APPLICATION tube can never be deleted; any other tube can
						// unless it is the fallback.
						Tube tube = (Tube)obj;
						if(tube.getCmsObjType()== CmsObjType.VC_APPLICATION) {
							setEnabled(false);
							return;
							}
						setEnabled(!tube.isFallback());//disabled for fallback
					}
				}
				else if( moduleType == ModuleType.FAVORITE_VIEW) {
					// The cast in the else branch assumes a FavoritePane; other managers keep
					// delete enabled.
					if(!(moduleMgr instanceof FavoritePane))
						setEnabled(true);
					else {
						FavoritePane favoritePane = (FavoritePane) moduleMgr;
						// Delete is off while the FavoritePane shows its full-screen view.
						setEnabled(!favoritePane.isFullScreenView());
					}
				}
                else if (moduleType == ModuleType.ACCOUNT )
                {
                    setEnabled(NppAvailability.getInstance().isNppAvailable());
                }
				else if ( moduleType == ModuleType.CHARGING_EDITOR )
				{
					// The charging editor decides through its own canDelete, which requires the
					// manager to be a CPPanel.
					setEnabled(((CPPanel)moduleMgr).canDelete());
				}
				else if(moduleType == ModuleType.SOUTH_PANE ||
						moduleType == ModuleType.CONFIGURATION ||
                        moduleType == ModuleType.SHORT_TERM||
                        moduleType == ModuleType.MOBILE_MON||
                        moduleType == ModuleType.LONG_TERM){
					// These modules never offer delete; any module type not listed in this chain
					// falls to the enabled default below.
					setEnabled(false);
				}
				else { //Enable by default
					setEnabled(true);
				}										
			}
		}
	}

	/**
	 * Returns true when the device is in no SG group (group id -1) or when its group holds more
	 * than one device. For example, a group of 2 devices allows deleting either one, and a group
	 * of 1 does not.
	 */
	private boolean isEnableForDelete(Device device) {
		int deviceId = device.getDeviceId();
		TopologyModel topologyModel = Controller.getInstance().getDataController().getTopologyModel();
		int groupId = topologyModel.getDeviceInGroup(deviceId);
		if (groupId == -1) return true; // allows delete device NOT is part of group
		SgGroup sgGroup = topologyModel.getSgGroup(groupId);
		return sgGroup.getDevices().size() > 1;
	}

	/**
	 * The busy state has no effect on this action.
	 */
	public void applicationBusy(boolean bBusy) {// gonna be ignored...
	};
	public String getTooltip(){
		return Msgi18n.getString("Common.Action.Tooltip.DELETE");
	}
}
