/*
 * Answers questions about the node currently selected in the topology tree. Each method reads the
 * selection path from the AppContext singleton and looks at the CmsObjType of its last component.
 * The id getters cast that node to the matching data class and return -1 for other types.
 * `getSelectedDevice` returns null for other types. The getters and `getSelectedTopologyObj`
 * dereference the path and the node directly, so they need an existing selection. The boolean
 * predicates return false when the path, the node or (except the devices-root check) its type is
 * null.
 */
package com.brivilio.nms.client.ui.common.utils;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.Line;
import com.brivilio.nms.client.data.topology.Pipe;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.Vc;
import com.brivilio.nms.client.model.topology.TopologyPath;
import com.brivilio.nms.client.ui.app.AppContext;

/*
 * Helpers that inspect the node currently selected on the Topology Tree.
 * The id getters return -1 when the selected node is not of a matching type.
 */
public class TopologyTreeUtils {

	/*
	 * Returns -1 when the selected node carries no tube.
	 */
	public static int getSelectedTubeId() {

		AppContext appContext = AppContext.getInstance();
		TopologyPath path = appContext.getTopologyPath(); 
		// Throws NullPointerException if no path is set; the boolean methods below guard against
		// that case.
		TopologyObjI topologyObj = path.getLastPathComponent();
		CmsObjType objType = topologyObj.getCmsObjType();

		// The three root and device checks give the same -1 as the final fall-through; only line,
		// pipe and VC nodes yield a tube id.
		if (objType == CmsObjType.TOPOLOGY_ROOT) {return -1;}
		if (objType == CmsObjType.DEVICES_ROOT) {return -1;}
		if (objType == CmsObjType.DEVICE) {return -1;}
		// Each cast matches the type just tested; a node whose type does not match its class would
		// throw ClassCastException.
		if (objType == CmsObjType.LINE) {return ((Line)topologyObj).getTubeId();}		
		if (objType == CmsObjType.PIPE) {return ((Pipe)topologyObj).getTubeId();} 
		if (objType == CmsObjType.VC) {return ((Vc)topologyObj).getTubeId();}
		return -1;
	}	

	
	public static int getSelectedDeviceId() {

		AppContext appContext = AppContext.getInstance();
		TopologyPath path = appContext.getTopologyPath(); 
		TopologyObjI topologyObj = path.getLastPathComponent();
		CmsObjType objType = topologyObj.getCmsObjType();

		if (objType != CmsObjType.DEVICE) {return -1;}
		else
			return ((Device)topologyObj).getDeviceId();
	}	

	public static int getSelectedCollectorId() {

		AppContext appContext = AppContext.getInstance();
		TopologyPath path = appContext.getTopologyPath(); 
		TopologyObjI topologyObj = path.getLastPathComponent();
		CmsObjType objType = topologyObj.getCmsObjType();

		// Either collector kind (LTM or STM) is read through the shared Collector class.
		if (objType != CmsObjType.LTM_COLLECTOR && objType != CmsObjType.STM_COLLECTOR) {return -1;}
		else
			return ((Collector)topologyObj).getCollectorId();
	}	

	public static int getSelectedMediatorId() {

		AppContext appContext = AppContext.getInstance();
		TopologyPath path = appContext.getTopologyPath(); 
		TopologyObjI topologyObj = path.getLastPathComponent();
		CmsObjType objType = topologyObj.getCmsObjType();

		// Mediator nodes are also cast to Collector and report their collector id, so a mediator
		// node that is not a Collector instance would throw ClassCastException.
		if (objType != CmsObjType.MEDIATOR) {return -1;}
		else
			return ((Collector)topologyObj).getCollectorId();
	}	
	
	public static int getDeviceIdOfSelectedCollector() {

		AppContext appContext = AppContext.getInstance();
		TopologyPath path = appContext.getTopologyPath(); 
		TopologyObjI topologyObj = path.getLastPathComponent();
		CmsObjType objType = topologyObj.getCmsObjType();

		// Eight node types count as collector-like here: LTM and STM collectors, mediator, VDC,
		// CS_BI, CS_DW, CDC and DDOS_SECURE. For any of them the id of the hosting device is
		// returned, and -1 otherwise.
		if (    objType != CmsObjType.LTM_COLLECTOR 
				 && objType != CmsObjType.STM_COLLECTOR
				 && objType != CmsObjType.MEDIATOR
				 && objType != CmsObjType.VDC
				 && objType != CmsObjType.CS_BI
				 && objType != CmsObjType.CS_DW
				 && objType != CmsObjType.CDC
				 && objType != CmsObjType.DDOS_SECURE
		     )
		{
			return -1;
		}
		else
			return ((Collector)topologyObj).getDeviceId();
	}	

	
	public static Device getSelectedDevice() {

		AppContext appContext = AppContext.getInstance();
		TopologyPath path = appContext.getTopologyPath(); 
		TopologyObjI topologyObj = path.getLastPathComponent();
		CmsObjType objType = topologyObj.getCmsObjType();

		// Returns the node object itself, so changes to it act on the tree's own data.
		if (objType != CmsObjType.DEVICE) {return null;} 
		else
			return ((Device)topologyObj);
	}	

	
    public static TopologyObjI getSelectedTopologyObj() {

        AppContext appContext = AppContext.getInstance();
        TopologyPath path = appContext.getTopologyPath();
        // No type check is made: the caller receives whatever node ends the path, and a null path
        // throws.
        return path.getLastPathComponent();
    }
    
	public static boolean isDeviceSelected() {

		AppContext appContext = AppContext.getInstance();
		TopologyPath path = appContext.getTopologyPath(); 
		// Each null step (no path, no last component, no type) counts as "not selected", so this
		// is safe to call before anything is selected.
		if (path == null)
			return false;
		TopologyObjI topologyObj = path.getLastPathComponent();
		if (topologyObj == null)
			return false;
		CmsObjType objType = topologyObj.getCmsObjType();
		if (objType == null)
			return false;
		if (objType == CmsObjType.DEVICE) {return true;} 
		else
			return false;
	}		
	
	
	public static boolean isCollectorSelected() {

		AppContext appContext = AppContext.getInstance();
		TopologyPath path = appContext.getTopologyPath(); 
		if (path == null)
			return false;
		TopologyObjI topologyObj = path.getLastPathComponent();
		if (topologyObj == null)
			return false;
		CmsObjType objType = topologyObj.getCmsObjType();

		if (objType == null)
			return false;
		// True for either collector kind; `isStcCollectorSelected` and `isLtcCollectorSelected`
		// below each test a single kind.
		if (objType == CmsObjType.LTM_COLLECTOR) {return true;}
		if (objType == CmsObjType.STM_COLLECTOR) {return true;}		
		
		return false;
	}	

	public static boolean isStcCollectorSelected() {

		AppContext appContext = AppContext.getInstance();
		TopologyPath path = appContext.getTopologyPath(); 
		if (path == null)
			return false;
		TopologyObjI topologyObj = path.getLastPathComponent();
		if (topologyObj == null)
			return false;
		CmsObjType objType = topologyObj.getCmsObjType();

		if (objType == null)
			return false;
		if (objType == CmsObjType.STM_COLLECTOR) {return true;}		
		
		return false;
	}	

	
	public static boolean isLtcCollectorSelected() {

		AppContext appContext = AppContext.getInstance();
		TopologyPath path = appContext.getTopologyPath(); 
		if (path == null)
			return false;
		TopologyObjI topologyObj = path.getLastPathComponent();
		if (topologyObj == null)
			return false;
		CmsObjType objType = topologyObj.getCmsObjType();

		if (objType == null)
			return false;
		if (objType == CmsObjType.LTM_COLLECTOR) {return true;}		
		
		return false;
	}	

	public static boolean isMediatorSelected() {

		AppContext appContext = AppContext.getInstance();
		TopologyPath path = appContext.getTopologyPath(); 
		if (path == null)
			return false;
		TopologyObjI topologyObj = path.getLastPathComponent();
		if (topologyObj == null)
			return false;
		CmsObjType objType = topologyObj.getCmsObjType();

		if (objType == null)
			return false;
		if (objType == CmsObjType.MEDIATOR) {return true;}		
		
		return false;
	}	
	
	
	public static boolean isDataMediationSelected() {

		AppContext appContext = AppContext.getInstance();
		TopologyPath path = appContext.getTopologyPath(); 
		if (path == null)
			return false;
		TopologyObjI topologyObj = path.getLastPathComponent();
		if (topologyObj == null)
			return false;
		CmsObjType objType = topologyObj.getCmsObjType();

		if (objType == null)
			return false;
		if (objType == CmsObjType.DATA_MEDIATION) {return true;}		
		
		return false;
	}	
	
	public static boolean isVDCSelected() {

		AppContext appContext = AppContext.getInstance();
		TopologyPath path = appContext.getTopologyPath(); 
		if (path == null)
			return false;
		TopologyObjI topologyObj = path.getLastPathComponent();
		if (topologyObj == null)
			return false;
		CmsObjType objType = topologyObj.getCmsObjType();

		if (objType == null)
			return false;
		if (objType == CmsObjType.VDC) {return true;}		
		
		return false;
	}	

	public static boolean isDevicesRootSelected() {

		AppContext appContext = AppContext.getInstance();
		TopologyPath path = appContext.getTopologyPath(); 
		if (path == null)
			return false;
		TopologyObjI topologyObj = path.getLastPathComponent();
		if (topologyObj == null)
			return false;
		CmsObjType objType = topologyObj.getCmsObjType();

		// Unlike its neighbours this one has no null-type check; comparing a null type with ==
		// just yields false, so the result is the same.
		if (objType == CmsObjType.DEVICES_ROOT) {return true;}		
		return false;
	}

	public static boolean isMediatorGroupSelected() {

		AppContext appContext = AppContext.getInstance();
		TopologyPath path = appContext.getTopologyPath(); 
		if (path == null)
			return false;
		TopologyObjI topologyObj = path.getLastPathComponent();
		if (topologyObj == null)
			return false;
		CmsObjType objType = topologyObj.getCmsObjType();

		if (objType == null)
			return false;
		if (objType == CmsObjType.MEDIATOR_GROUP) {return true;}		
		
		return false;
	}	

	public static boolean isCollectorsRootSelected() {

		AppContext appContext = AppContext.getInstance();
		TopologyPath path = appContext.getTopologyPath(); 
		if (path == null)
			return false;
		TopologyObjI topologyObj = path.getLastPathComponent();
		if (topologyObj == null)
			return false;
		CmsObjType objType = topologyObj.getCmsObjType();

		if (objType == null)
			return false;
		// Same pattern as the other predicates, equivalent to
		// `isSelected(CmsObjType.COLLECTORS_ROOT)`.
		if (objType == CmsObjType.COLLECTORS_ROOT) {return true;}		
		
		return false;
	}	

	
	public static boolean isClearSeeBiSelected() {

		AppContext appContext = AppContext.getInstance();
		TopologyPath path = appContext.getTopologyPath(); 
		if (path == null)
			return false;
		TopologyObjI topologyObj = path.getLastPathComponent();
		if (topologyObj == null)
			return false;
		CmsObjType objType = topologyObj.getCmsObjType();

		if (objType == null)
			return false;
		if (objType == CmsObjType.CS_BI) {return true;}		
		
		return false;
	}	

	public static boolean isClearSeeDwSelected() {

		AppContext appContext = AppContext.getInstance();
		TopologyPath path = appContext.getTopologyPath(); 
		if (path == null)
			return false;
		TopologyObjI topologyObj = path.getLastPathComponent();
		if (topologyObj == null)
			return false;
		CmsObjType objType = topologyObj.getCmsObjType();

		if (objType == null)
			return false;
		if (objType == CmsObjType.CS_DW) {return true;}		
		
		return false;
	}	

	
	public static boolean isCDCSelected() {

		AppContext appContext = AppContext.getInstance();
		TopologyPath path = appContext.getTopologyPath(); 
		if (path == null)
			return false;
		TopologyObjI topologyObj = path.getLastPathComponent();
		if (topologyObj == null)
			return false;
		CmsObjType objType = topologyObj.getCmsObjType();

		if (objType == null)
			return false;
		if (objType == CmsObjType.CDC) {return true;}		
		
		return false;
	}		

	/**
	 * General form of the type predicates: for example `isSelected(CmsObjType.VDC)` gives the same
	 * result as `isVDCSelected()`.
	 */
	public static boolean isSelected(CmsObjType cmsObjType) {

		AppContext appContext = AppContext.getInstance();
		TopologyPath path = appContext.getTopologyPath(); 
		if (path == null)
			return false;
		TopologyObjI topologyObj = path.getLastPathComponent();
		if (topologyObj == null)
			return false;
		CmsObjType objType = topologyObj.getCmsObjType();

		if (objType == null)
			return false;
		// Reference comparison, which matches the constant comparisons used throughout this class.
		// Passing null returns false, because a null node type has already exited above and a
		// non-null type never equals null.
		if (objType == cmsObjType) {return true;}		
		
		return false;
	}	

	
	
	
	
}
