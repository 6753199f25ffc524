/*
 * Context-menu action that opens the catalog editor dialog for the subject behind a monitoring
 * graph element. The constructor labels the action with a localized prefix and the subject name.
 * For service plan, integrated service and monitored service group subjects it also records the
 * entry id, icon and catalog type. Any other subject type, or a failure while doing this, leaves
 * the action disabled. actionPerformed looks the entry up in the shared CatalogsModel and opens
 * EntryEditorDialog, warning on failure. The static getSubjectForOpenEntry chooses which subject
 * to build the action from, given a graph definition and the clicked entities.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.catalogs.edit.CatalogsViewUtils;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.AsymConversationDefiner;
import com.brivilio.nms.monitor.common.AsymLinkDefiner;
import com.brivilio.nms.monitor.common.IntegratedSrvDefiner;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.MonitoredServiceGroupDefiner;
import com.brivilio.nms.monitor.common.ServicePlanDefiner;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Open Catalog Entry action
 */
public class OpenCatalogEntryAction extends AppAbstractAction {
	/**
	 * Resolved once when the class loads, so later locale changes do not alter the prefix.
	 */
	private static final String PREFIX_EDIT = Msgi18n.getString("Monitoring.Action.Prefix.VIEW_DETAILS_OF");
	static ImageIcon EMPTY_ICON = Images.getImageIcon("common/empty16.png");
	static ImageIcon SP_ICON = Images.getImageIcon("policy/serviceplan16.png");
	static ImageIcon integratedSrvIcon = Images.getImageIcon("policy/"+ViewType.COC_INT_SRV.getIconIdentifier()+"16.png");
	static ImageIcon monitoredServiceGroupIcon = Images.getImageIcon("policy/monGroup16.png");

	/**
	 * Stays -1 for unsupported subjects, which also leave the action disabled.
	 */
	int entryId=-1; // per Service Plan or Integrated Service or Monitored Service Group subject this need to be initialized
	String entryName=null; // per Service Plan or Integrated Service subject this need to be initialized
	CatalogType catalogType = null;
	CatalogSubType catalogSubType = null;
	
	public OpenCatalogEntryAction(Subject subject) {

		// The definer name is read before the type check, so every subject needs a non-null
		// definer here.
		super(PREFIX_EDIT+" "+subject.getDefiner().getName(),EMPTY_ICON,true);
		// Example: a subject that is none of the three types keeps the empty icon and a disabled
		// action, with entryName and catalogType left null.
		if( !subject.getType().isServicePlan()&& !subject.getType().isIntegratedSrv() && !subject.getType().isMonitoredGroup()){
			setEnabled(false);
		}
		else{
			try{
					// Set before the casts, so the catch block can name the subject if a cast or
					// getter throws.
					entryName = subject.getDefiner().getName(); 
				if(subject.getType().isServicePlan()){
					entryId = ((ServicePlanDefiner)subject.getDefiner()).getValue(); // Service Plan id
					putValue(Action.SMALL_ICON, SP_ICON);
					catalogType = CatalogType.SERVICE_PLAN;
				}
				else if(subject.getType().isIntegratedSrv()){
					entryId = ((IntegratedSrvDefiner)subject.getDefiner()).getId(); // Integrated Service ID
					putValue(Action.SMALL_ICON, integratedSrvIcon);
					catalogType = CatalogType.COC;
				}
				else if(subject.getType().isMonitoredGroup()){
					entryId = ((MonitoredServiceGroupDefiner)subject.getDefiner()).getDbId(); // Monitored Group ID
					putValue(Action.SMALL_ICON, monitoredServiceGroupIcon);
					catalogType = CatalogType.SERVICE;
					catalogSubType = CatalogSubType.MON_SERVICE_GROUP;
				}
				setEnabled(true);
			}catch(Throwable e){ 
				LogUtils.error(this.getClass(),"could not open catalog entry from graph for " + entryName
						+ " because " + e.getMessage(), e);
				setEnabled(false);
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			DataController dataController = Controller.getInstance().getDataController();
			CatalogsModel catalogsModel = dataController.getCatalogsModel();
			CatalogEntry catalogEntry = null;
			// Only monitored service groups carry a subtype, so they are looked up through an
			// EntryId built with CLEAN state and the CATALOG_ENTRY object type; the other two
			// types use the plain int id.
			if(CatalogSubType.MON_SERVICE_GROUP==this.catalogSubType)
			{
				EntryId entryId=new EntryId(this.entryId, State.CLEAN, this.catalogSubType, CmsObjType.CATALOG_ENTRY);
				catalogEntry = catalogsModel.getCatalogEntry(catalogType, entryId);
			}
			else
			{
				catalogEntry = catalogsModel.getCatalogEntry(catalogType, entryId);					
			}
			JFrame frame = Controller.getInstance().getFrame();
			// A null view type makes the action return silently, with no warning shown.
			ViewType viewType = CatalogsViewUtils.entry2viewType(catalogEntry);
			if(viewType==null) return;
			EntryEditorDialog.editEntry(catalogEntry, frame, dataController,viewType,true);
			
		}catch(Throwable t){ 
			LogUtils.error(this.getClass(),"could not open catalog entry from graph for " + entryName
					+ " because " + t.getMessage(), t);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					AppMsgs.CAT_003_FAILED_TO_INIT_CATALOG_VIEW);
		}
	}

	@Override
	public void selectionChanged(ModuleMgrI moduleMgr) {

	}

	@Override
	public void applicationBusy(boolean bBusy) {
	}

	@Override
	public String getTooltip() 
	{
		//We do not use tooltip here, the name is there.
		return null;
	}
	
	/**
	 * Resolves the subject whose catalog entry should be opened for the given graph and pressed entity
	 */
	public static Subject getSubjectForOpenEntry(GraphDef graphDef, Subject[] pressedEntity) throws MonClientException{
		try{

			// For quota-in-service-plan graphs whose first filter is a service plan, the plan
			// itself becomes the subject, whatever was clicked.
			if(graphDef.getSubjectType().isQuotaInSP() && graphDef.getFilterList().elementAt(0) instanceof ServicePlanDefiner){
				ServicePlanDefiner spDef=(ServicePlanDefiner)graphDef.getFilterList().elementAt(0);
				return new Subject(SubjectType.SERVICE_PLAN, spDef);
			}
			else if (graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Service_Plans_Most_Active_Subscribers.getName())){
				ServicePlanDefiner spDef=(ServicePlanDefiner)graphDef.getFilterList().elementAt(0);
				return new Subject(SubjectType.SERVICE_PLAN, spDef);
			}
			else if(pressedEntity == null)
				return null;

			else if(pressedEntity[0].getType().getValue()==SubjectType.SubjectTypeConstants.INTEGRATED_SRV_SERVER_VALUE){
				if(pressedEntity.length > 1){
					return pressedEntity[1];
				}else if(graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Integrated_Service_Servers_Distribution.getName())){
					IntegratedSrvDefiner serviceDefiner=(IntegratedSrvDefiner)graphDef.getFilterList().elementAt(0);
					return new Subject(SubjectType.INTEGRATED_SRV, serviceDefiner);
				}
			}

			else if(pressedEntity[0].getType().getValue()==SubjectType.SubjectTypeConstants.ASYMMETRIC_CONVERSATION_VALUE){
				// The conversation is reduced to its destination side, rebuilt as a LinkDefiner
				// with the same device, line, pipe, VC and name, and typed NET_ENFORCER.
				AsymLinkDefiner asyLinkDefiner= ((AsymConversationDefiner)pressedEntity[0].getDefiner()).getDestination();
				LinkDefiner linkDefiner= new LinkDefiner(asyLinkDefiner.getNetEnforcerId(),asyLinkDefiner.getLineId(),
						asyLinkDefiner.getPipeId(),asyLinkDefiner.getVcId(),asyLinkDefiner.getName());
				return new Subject(SubjectType.NET_ENFORCER, linkDefiner);
			}
		
			// Any other type returns the first clicked entity; an empty array throws here and
			// becomes MonClientException.
			return pressedEntity[0];
		}catch(Throwable t){
			// The cause is logged at info level; the thrown exception carries only a fixed
			// message.
			LogUtils.info(OpenCatalogEntryAction.class, "error in 'getSubjectForOpenEntry'", t);
			throw new MonClientException("could not resolve pressed entity");
		}
	}


}
