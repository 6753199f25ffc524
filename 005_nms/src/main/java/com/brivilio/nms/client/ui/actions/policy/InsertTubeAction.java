/*
 * Inserts a new line, pipe, VC or service-plan tube, optionally as a template, into the policy
 * graph of a POLICY_EDITOR or SEC_POLICY_EDITOR module. The constructor validates the tube type
 * and builds the label and icon from the type and expand mode, and actionPerformed hands both to
 * insertTubeRqst of the active PolicyModuleMgrI. selectionChanged sets availability from editing
 * rights, editor type, the single selected tube, SMP availability and device capabilities. It
 * reads those capabilities through the PolicyModel that dataController returns for the source id
 * and policy name, and for line templates it also counts the existing templates.
 */
package com.brivilio.nms.client.ui.actions.policy;

import com.brivilio.nms.client.data.catalogs.content.quota.SmpAvailability;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.policy.ExpandMode;
import com.brivilio.nms.client.data.topology.Line;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.PolicyModel;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppMgrI;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.app.PolicyModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.policy.PolicyPanel;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Insert Tube (Line, Pipe, Vc) to Graph
 */
public class InsertTubeAction extends AppAbstractAction {
	
	private DataController dataController;
	private CmsObjType insertTubeType;
	private ExpandMode expandMode;
	private AppMgrI appMgr;
	
	public InsertTubeAction(Frame frame, AppMgrI appMgr, DataController dataController, CmsObjType insertTubeType, ExpandMode expandMode) {

		// Builds the label from the localized insert prefix, the type's toString, a Template
		// suffix whenever expandMode is not DO_NOT_EXPAND, and a trailing ellipsis. A null
		// insertTubeType throws a NullPointerException here, before the argument checks below.
		super(Msgi18n.getString("Policy.Action.Prefix.INSERT") + " " + insertTubeType.toString()  + (expandMode != ExpandMode.DO_NOT_EXPAND ? " Template" : "") + "...");

        if (frame == null)
        	throw new NullPointerException("frame");
        
        if (appMgr == null)
        	throw new NullPointerException("appMgr");
           	
        if (dataController == null)
        	throw new NullPointerException("dataController");
        
        // Only LINE, PIPE, VC, SERVICE_PLAN_PIPE and SERVICE_PLAN_VC are accepted; any other type,
        // including VC_APPLICATION, is rejected with an IllegalArgumentException.
        if ((CmsObjType.LINE != insertTubeType) && (CmsObjType.PIPE != insertTubeType) && (CmsObjType.VC != insertTubeType)
        		&& (CmsObjType.SERVICE_PLAN_PIPE != insertTubeType) && (CmsObjType.SERVICE_PLAN_VC != insertTubeType)){
        	throw new IllegalArgumentException("tubeType must be line, pipe or vc");
        }

        // Capitalizes the first letter of the icon identifier. An identifier such as pipe resolves
        // to policy/newPipeTemplate16.png in a template expand mode and to policy/newPipe16.png
        // otherwise. An empty identifier makes substring(0, 1) throw.
        String s = insertTubeType.getIconIdentifier().substring(0, 1);
        s = s.toUpperCase();
        s += insertTubeType.getIconIdentifier().substring(1,  insertTubeType.getIconIdentifier().length());
        String iconS;
        iconS = "policy/new" + s + (expandMode != ExpandMode.DO_NOT_EXPAND ? "Template" : "") + "16.png";
        Icon icon = Images.getImageIcon(iconS);
        putValue(SMALL_ICON, icon);
        
        this.dataController = dataController;
        this.appMgr = appMgr;
        this.insertTubeType = insertTubeType;
		this.expandMode = expandMode;
	}

	//----------------------------------------------------------------------------------------------------------	
	@Override
	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "Entered user request to insert tube");
		ModuleMgrI moduleMgr = AppContext.getInstance().getActiveModuleMgr();
		ModuleType applicationType = moduleMgr.getAppType();
		// Both policy editor types are served by the same PolicyModuleMgrI request; other module
		// types are ignored apart from logging.
		if (applicationType == ModuleType.POLICY_EDITOR ||
				applicationType == ModuleType.SEC_POLICY_EDITOR){
			PolicyModuleMgrI policyModuleMgr = (PolicyModuleMgrI) moduleMgr;
			policyModuleMgr.insertTubeRqst(expandMode, insertTubeType);
			}
		LogUtils.info(getClass(), "Exiting user request to insert tube");
	}
	
	//----------------------------------------------------------------------------------------------------------	
	@Override
	public String getTooltip() {		
		return null;
	}//End of Method  ------------------------------------------------------------------------------------
	
	
	//----------------------------------------------------------------------------------------------------------
	@Override
	public void applicationBusy(boolean bBusy) {		
	}
	
	//----------------------------------------------------------------------------------------------------------
	@Override
	public void selectionChanged(ModuleMgrI moduleMgr) 
	{
		if (!appMgr.isUserEditingAllowed()){
			setEnabled(false);
			return;
		}
		
		ModuleType applicationType = moduleMgr.getAppType();
		// "0" is the main policy, "1" is the pole policy
		 String policyName = applicationType == ModuleType.POLICY_EDITOR ? 
				"0" : "1";
		Object selection = moduleMgr.getSelection();
		
		if (selection == null)
			setEnabled(false);
		else if (applicationType == ModuleType.POLICY_EDITOR || 
				applicationType == ModuleType.SEC_POLICY_EDITOR){
			if (moduleMgr.getSelection() instanceof Object[])
				setEnabled(false);
			else if (moduleMgr.getSelection() == null){
				setEnabled(false);
			}
			else {
				Tube selectedTube = (Tube) selection;
				
				//Check if VC application option is disable
				if (insertTubeType == CmsObjType.VC_APPLICATION){
					setEnabled(false);
					return;
				}
				
				//Check if SMP Availability, if not the Service Plan Insert Tube action should be disable
				if((insertTubeType == CmsObjType.SERVICE_PLAN_VC || insertTubeType == CmsObjType.SERVICE_PLAN_PIPE)){
					if (!SmpAvailability.getInstance().isSmpAvailable()){
						setEnabled(false);
						return;
					}
				}
				
				//Service Plan VC, should not get inserted to Pole 
				if (insertTubeType == CmsObjType.SERVICE_PLAN_VC && policyName.equals("1")){
					setEnabled(false);
					return;
				}
				
				//VC source template should not get inserted to Pole
				if (insertTubeType == CmsObjType.VC && expandMode == ExpandMode.EXPAND_SRC &&  policyName.equals("1")){
					setEnabled(false);
					return;
				}
				
				//Service Plan actions should enabled only if the source have Dynamic Host Group capability
				if (insertTubeType == CmsObjType.SERVICE_PLAN_VC || insertTubeType == CmsObjType.SERVICE_PLAN_PIPE){
					// The source id comes from the active module manager through String.valueOf,
					// rather than from the moduleMgr argument used by the other capability checks.
					String sourceId = String.valueOf(AppContext.getInstance().getActiveModuleMgr().getAppSourceId());
					if (sourceId != null && !isCapabilitySupported(sourceId, policyName, Property.dynamicHostGroup)){
						setEnabled(false);
						return;
					}
				}	
					
				if (insertTubeType == CmsObjType.LINE){
					// Lines need multi-line support from the panel. The cast assumes the module
					// manager is a PolicyPanel, and when support is missing the action is disabled
					// without looking at the selection.
					if (!((PolicyPanel)moduleMgr).isMultiLineSupport()){
						setEnabled(false);
					}
					else if (ExpandMode.EXPAND_NETUNIT == expandMode){
						// Line templates (EXPAND_NETUNIT) also require the device to support
						// congestion detection control.
						if (!isCapabilitySupported(moduleMgr.getAppSourceId(), policyName, Property.congestionDetectionControl) ){
							setEnabled(false);
							return;
						}
						PolicyModel model = getPolicyModel(moduleMgr.getAppSourceId(), policyName);
						
						// This result stands for a non-primary policy; for the primary policy it
						// is overwritten below once the template count is known.
						setEnabled(CmsObjType.LINE == selectedTube.getCmsObjType());
						//line templates are counted only for the primary policy
						if (model.isPrimaryPolicy()){
							Line[] existingLines = model.getLines();
							boolean enableLineTemplate = false;
							int existingLineTemplatesCount = 0;
							
							// Counts the lines whose expand mode is EXPAND_NETUNIT, which are the
							// existing line templates.
							for (int i = 0; i < existingLines.length; i++) {
								if (existingLines[i].getExpandMode() == ExpandMode.EXPAND_NETUNIT){
									existingLineTemplatesCount++;
								}
							}
							
							//check the model props to decide how many line templates to allow
							if (isCapabilitySupported(moduleMgr.getAppSourceId(), policyName, Property.neCongestionSupport) 
									&& ParameterHelper.getInstance().isToggleQoeRuleEnabled() &&
									existingLineTemplatesCount < 100) {
								// With NE congestion support and the QoE rule toggle both on, up
								// to 100 templates are allowed, otherwise only one. For example,
								// with 3 existing templates the first branch gives 3 < 100 and
								// enables, while without the toggle the fallback 3 < 1 disables.
								// At 100 templates even the first case falls through to the
								// fallback and disables.
								enableLineTemplate = true;
							} else if (existingLineTemplatesCount < 1) {
								enableLineTemplate = true;
							}
						
							// Enabled only when a line is selected and one more template is
							// allowed.
							setEnabled(CmsObjType.LINE == selectedTube.getCmsObjType() && enableLineTemplate);
						}						
					}
					else{
						setEnabled(CmsObjType.LINE == selectedTube.getCmsObjType());
					}				
				}
				else if (insertTubeType == CmsObjType.VC || insertTubeType == CmsObjType.SERVICE_PLAN_VC){
						// For a VC or service-plan VC template, the action is disabled when the
						// model reports the selected tube as a parent template; otherwise a VC or
						// service-plan VC selection enables it.
						PolicyModel model = getPolicyModel(moduleMgr.getAppSourceId(), policyName);
						try {
							if (expandMode != ExpandMode.DO_NOT_EXPAND && model.checkIfParentTemplate((Tube)selection))
								setEnabled(false);
							else
								setEnabled(CmsObjType.VC == selectedTube.getCmsObjType() || CmsObjType.SERVICE_PLAN_VC == selectedTube.getCmsObjType());
						} catch (DataModelException e) {
							// A DataModelException from the parent-template check disables the
							// action.
							setEnabled(false);
						}
					}	
					else
						setEnabled(CmsObjType.PIPE == selectedTube.getCmsObjType() || CmsObjType.SERVICE_PLAN_PIPE == selectedTube.getCmsObjType());
				}
			}
		else
			setEnabled(false);
	}
	
	/**
	 * Check if capability is supported by this source Id
	 * 
	 * @param appSourceId - application source id
	 * @param policyName - policy name
	 * @param capability - a capability
	 * @return - true- if capability is support or false - if the capability is not supported
	 */
	private boolean isCapabilitySupported(String appSourceId, String policyName, Property capability){
		// Returns false when no PolicyModel exists for the source id and policy name; otherwise it
		// asks the model's device whether the capability is supported.
		PolicyModel policyModel = getPolicyModel(appSourceId, policyName);
		return (policyModel == null) ? false : policyModel.getDevice().isCapabilitySupported(capability);
	}
	
	/**
	 * Returns a policy model according to source id and policy type
	 * @param appSourceId - application source id
	 * @param policyName - policy name
	 * @return the policy model held by the data controller
	 */
	private PolicyModel getPolicyModel(String appSourceId, String policyName){
		return dataController.getPolicyModel(appSourceId, policyName);
	}
}
