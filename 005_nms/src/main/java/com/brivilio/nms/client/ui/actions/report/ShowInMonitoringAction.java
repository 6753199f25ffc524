/*
 * Opens the graph behind a selected report in the monitoring view. In the report content module
 * the action is always enabled. Elsewhere it is disabled with no selection, and in the system tree
 * also for the user-defined and system report roots and for the two collector types.
 * actionPerformed reads the active module's selection and checks a mobile license for mobile graph
 * templates. It then clones the graph definition, lets MonUtil adjust its time span and opens the
 * result through OpenGraphFlowMgr.
 */
package com.brivilio.nms.client.ui.actions.report;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

public class ShowInMonitoringAction extends AppAbstractAction {

	public ShowInMonitoringAction() {
		super(Msgi18n.getString("Report.Action.SHOW_IN_MONITORING"), Images
				.getImageIcon("report/reportasmon16.png"));
	}

	@Override
	public String getTooltip() {
		return Msgi18n.getString("Report.Action.Tooltip.SHOW_IN_MONITORING");
	}

	@Override
	public void selectionChanged(ModuleMgrI moduleMgr) {
		ModuleType moduleType = moduleMgr.getAppType();
		Object obj = moduleMgr.getSelection();
		
		// Checked before the null test, so in the report content module the action is enabled even
		// with nothing selected.
		if (moduleType == ModuleType.REPORT_CONTENT) {
			setEnabled(true);
			return;
		}
		
		if(obj == null) {
			setEnabled(false);
			return;
		}
		
		if(moduleType == ModuleType.SYSTEM_TREE) {
			CmsObjType type = ((CmsObjI)obj).getCmsObjType();
			// Root nodes of either report tree are excluded; an ordinary REPORT object falls
			// through to the collector check and ends enabled.
			if((type == CmsObjType.REPORT) && (((ReportDef)obj).getElementCmsObjType() == CmsObjType.USER_DEFINED_REPORT_ROOT)) {
				setEnabled(false);
				return;
			} else if(type == CmsObjType.REPORT) {
				if(((ReportDef)obj).getElementCmsObjType() == CmsObjType.SYSTEM_REPORT_ROOT) {
					setEnabled(false);
					return;
				}
			}
			if(type == CmsObjType.LTM_COLLECTOR || type == CmsObjType.STM_COLLECTOR) {
				setEnabled(false);
				return;
			}	
		}
		// Any remaining selection, including selections in modules other than the system tree,
		// enables the action.
		setEnabled(true);
	}

	@Override
	public void applicationBusy(boolean bBusy) {
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		LogUtils.info(getClass(), "Entered user request to show report in monitoring");
		
		try {
			ModuleMgrI moduleMgr = AppContext.getInstance().getActiveModuleMgr();
			if (moduleMgr == null) {
				return;
			}
			Object selectedRpt = moduleMgr.getSelection();
			// Selections that are not ReportDef are ignored silently; in the report content module
			// enablement did not look at the selection at all.
			if (null == selectedRpt || false == (selectedRpt instanceof ReportDef)) {
				return;
			}
	
			GraphDef graphDef = ((ReportDef)selectedRpt).getGraphDef();
			// A mobile graph template needs the monitoring license; without it a warning is shown
			// and nothing opens.
			if(graphDef.getGraphTemplate().isMobileGraph()) {
				if(!MonUtil.checkMobileLicenseForMonitoring()) {
					AppUtils.showWarningMessage(Controller.getInstance().getFrame(), Msgi18n.getString("Monitoring.Actions.Moible.NO_DEVICES_WITH_LICENSE"));
					return;
				}
			}
	
			// The clone, not the report's own graph definition, is what gets corrected and opened;
			// a null clone is turned into an exception for the handler below.
			GraphDef clonedGraphDef = (GraphDef) graphDef.clone();
			if (null == clonedGraphDef) {
				throw new Exception("problem while trying to clone graph definition");
			}
			// The corrected definition replaces the clone before it is opened.
			GraphDef correctGraphDef = MonUtil.correctTimeSpanForMobileOnlineGraph(clonedGraphDef);
			clonedGraphDef = correctGraphDef;
			OpenGraphFlowMgr.getInstance().openGraphByGraphDef(clonedGraphDef);
		} catch(Throwable e) {
			LogUtils.error(getClass(), "Could not show report in Monitoring, because " + e.getMessage(), e);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), "Could not show report in Monitoring.\n" + e.getMessage());
		}
		
		LogUtils.info(getClass(), "Exiting user request to show report in monitoring");
	}
}
