/*
 * Base class for the application's Swing actions. Each constructor registers the new action as a
 * context listener, so subclasses receive selectionChanged and applicationBusy callbacks, and each
 * subclass must supply getTooltip. The selection helpers read the last component of the topology
 * path held by AppContext, even for actions registered with MonContext. Where no path is set, they
 * return false. Most compare that object's CmsObjType with one type or a fixed set; a few also
 * require it to be a Collector or consult the topology model or the collectors mapper.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.model.topology.CollectorsMapper;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.model.topology.TopologyPath;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppContextListener;
import com.brivilio.nms.client.ui.common.utils.TopologyTreeUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * This is an abstract class to all Sys mgt Actions
 */
public abstract class AppAbstractAction extends AbstractAction implements AppContextListener {

	/**
	 * CTOR
	 *
	 * @param sLabel
	 */
	public AppAbstractAction( String sLabel ) {
		// Registers with AppContext during construction; this class never removes the listener.
		super( sLabel);
		AppContext.getInstance().addAppContextListener(this);
	}
	
	public AppAbstractAction(String sLabel, ImageIcon imageIcon){
		super(sLabel, imageIcon);
		AppContext.getInstance().addAppContextListener(this);
	}
	
	/**
	 * The flag chooses which context delivers the callbacks: true for MonContext, false for
	 * AppContext.
	 */
	public AppAbstractAction(String sLabel, boolean bUseMonContext){
		super(sLabel);
		if (bUseMonContext)
			MonContext.getInstance().addAppContextListener(this);
		else
			AppContext.getInstance().addAppContextListener(this);
	}
	
	public AppAbstractAction(String sLabel, ImageIcon imageIcon, boolean bUseMonContext){
		super(sLabel, imageIcon);
		AppContext.getInstance().addAppContextListener(this);
		if (bUseMonContext)
			MonContext.getInstance().addAppContextListener(this);
		else
			AppContext.getInstance().addAppContextListener(this);
	}
	
	/**
	 * Returns the last element of AppContext's current topology path, or null when no path is set;
	 * each is...Selected helper starts from this.
	 */
	private TopologyObjI getTopologyObj() {
		AppContext appContext = AppContext.getInstance();
		TopologyPath path = appContext.getTopologyPath();
		if (path==null){
			return null;
		}
		return path.getLastPathComponent();
	}
	
	public boolean isDeviceSelected(){
		TopologyObjI topologyObj = getTopologyObj();
		if (topologyObj==null){
			return false;
		}
		return CmsObjType.DEVICE == topologyObj.getCmsObjType();
	}
	
	/**
	 * Unlike the other helpers, this one fetches the device through TopologyTreeUtils rather than
	 * the path, and casts it to Device only after isDeviceSelected confirms the type. The topology
	 * model reports -1 for a device outside any group, so any other value means the device is in
	 * one.
	 */
	protected boolean isDeviceInSgGroup(){
		if (isDeviceSelected()){
			Device dev = (Device)TopologyTreeUtils.getSelectedTopologyObj();
			TopologyModel topologyModel = Controller.getInstance().getDataController().getTopologyModel();
			return topologyModel.getDeviceInGroup(dev.getDeviceId())!=-1;
		}
		return false;
	}
	
	public boolean isMediatorGroupSelected(){
		TopologyObjI topologyObj = getTopologyObj();
		if (topologyObj==null){
			return false;
		}
		return CmsObjType.MEDIATOR_GROUP == topologyObj.getCmsObjType();
	}
	
	public boolean isCollectorsRootSelected(){
		TopologyObjI topologyObj = getTopologyObj();
		if (topologyObj==null){
			return false;
		}
		return CmsObjType.COLLECTORS_ROOT == topologyObj.getCmsObjType();
	}
	
	public boolean isDdosSelected(){
		TopologyObjI topologyObj = getTopologyObj();
		if (topologyObj==null){
			return false;
		}
		// The instanceof check guards the cast; a non-Collector object of any type yields false.
		if (!(topologyObj instanceof Collector)){
			return false;
		}
		Collector collector = (Collector)topologyObj;
		return CmsObjType.DDOS_SECURE ==collector.getCmsObjType();
	}
	
	public boolean isCollectorSelected(){
		TopologyObjI topologyObj = getTopologyObj();
		if (topologyObj==null){
			return false;
		}
		if (!(topologyObj instanceof Collector)){
			return false;
		}
		Collector collector = (Collector)topologyObj;
		// Eight types count as collectors: LTM and STM collectors, mediators, VDC, CS_BI, CS_DW,
		// CDC and DDOS_SECURE.
		return CmsObjType.LTM_COLLECTOR ==collector.getCmsObjType() ||
		       CmsObjType.STM_COLLECTOR ==collector.getCmsObjType() ||       
		       CmsObjType.MEDIATOR ==collector.getCmsObjType() ||
		       CmsObjType.VDC==collector.getCmsObjType() ||
		       CmsObjType.CS_BI==collector.getCmsObjType() ||
		       CmsObjType.CS_DW==collector.getCmsObjType() ||
			   CmsObjType.CDC==collector.getCmsObjType() ||
		       CmsObjType.DDOS_SECURE==collector.getCmsObjType();
	}
	
	/**
	 * The flag decides whether the default STM collector counts. Example: if the selected STM
	 * collector's id equals the mapper's default id, passing false returns false and passing true
	 * returns true. Any other STM collector returns true either way, and non-STM objects return
	 * false.
	 */
	public boolean isStmCollectorSelected(boolean bDefaultStmCollAllowed){
		TopologyObjI topologyObj = getTopologyObj();
		if (topologyObj==null){
			return false;
		}
		boolean bStmCollectorSelected = CmsObjType.STM_COLLECTOR ==topologyObj.getCmsObjType();
		
		if (!bStmCollectorSelected) return false;
		
		if (bStmCollectorSelected) {
			boolean bDefaultSelected = ((Collector)topologyObj).getCollectorId() ==(CollectorsMapper.getInstance().getDefaultStmCollectorId());
			if (!bDefaultStmCollAllowed && bDefaultSelected) return false;
		}
		
		return true;
	}
	
	public boolean isMediatorSelected(){
		TopologyObjI topologyObj = getTopologyObj();
		if (topologyObj==null){
			return false;
		}
		return CmsObjType.MEDIATOR ==topologyObj.getCmsObjType();
	}
	
	public boolean isVDCSelected(){
		TopologyObjI topologyObj = getTopologyObj();
		if (topologyObj==null){
			return false;
		}
		return CmsObjType.VDC==topologyObj.getCmsObjType();
	}
	
	public boolean isDevicesRootSelected(){
		TopologyObjI topologyObj = getTopologyObj();
		if (topologyObj==null){
			return false;
		}
		return CmsObjType.DEVICES_ROOT == topologyObj.getCmsObjType();
	}
	
	public boolean isTopologyTubeSelected(){
		TopologyObjI topologyObj = getTopologyObj();
		if (topologyObj==null){
			return false;
		}
		 CmsObjType objType = topologyObj.getCmsObjType();
		// LINE, PIPE and VC are the tube types; anything else yields false.
		if (objType!=CmsObjType.LINE && objType!=CmsObjType.PIPE && objType!=CmsObjType.VC)
			return false;
		
		return true;
	}
	
	public boolean isDataMediationSelected(){
		TopologyObjI topologyObj = getTopologyObj();
		if (topologyObj==null){
			return false;
		}
		return CmsObjType.DATA_MEDIATION == topologyObj.getCmsObjType();
	}
	
	public boolean isClearSeeBiSelected(){
		TopologyObjI topologyObj = getTopologyObj();
		if (topologyObj==null){
			return false;
		}
		return CmsObjType.CS_BI == topologyObj.getCmsObjType();
	}
	
	
	public boolean isClearSeeDwSelected(){
		TopologyObjI topologyObj = getTopologyObj();
		if (topologyObj==null){
			return false;
		}
		return CmsObjType.CS_DW == topologyObj.getCmsObjType();
	}
	
	public boolean isCDCSelected(){
		TopologyObjI topologyObj = getTopologyObj();
		if (topologyObj==null){
			return false;
		}
		return CmsObjType.CDC == topologyObj.getCmsObjType();
	}
	
	/**
	 * Generic form of the fixed-type helpers, for types that have no dedicated method.
	 */
	public boolean isSelected(CmsObjType cmsObjType){
		TopologyObjI topologyObj = getTopologyObj();
		if (topologyObj==null){
			return false;
		}
		return cmsObjType == topologyObj.getCmsObjType();
	}
	
	abstract public String getTooltip();

}
