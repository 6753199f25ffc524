package com.brivilio.nms.client.ui.mon.props.elements.link;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.mon.CompressedTubeInstance;
import com.brivilio.nms.client.data.mon.SingleEntryTubeInstance;
import com.brivilio.nms.client.data.mon.SingleIpTubeInstance;
import com.brivilio.nms.client.data.mon.TubeInstanceI;
import com.brivilio.nms.client.data.mon.TubeInstanceType;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.Line;
import com.brivilio.nms.client.data.topology.SgGroup;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.model.topology.TubeTemplateExpander;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.util.MonLogUtil;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.monitor.common.InstanceID;
import com.brivilio.nms.monitor.common.InstanceIDBuilder;
import com.brivilio.nms.monitor.common.InstanceType;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.LinkInstance;
import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class LinkTreeBuilderUtil {
	TopologyModel topologyModel = null;
	DataController dataController = null;
    int logLevel = 4;


    public LinkTreeBuilderUtil(){
        this.topologyModel = Controller.getInstance().getDataController().getTopologyModel();
        this.dataController = Controller.getInstance().getDataController();
    }



    /****************************************************** CREATE NEW TREE NODES *****************************************************************/

    /**
     * create subjects for the children
     * @param children
     * @param parentDefiner
     * @param childType
     * @return
     * @throws MonClientException
     */
    private Subject[] createSubjectsForChildren(TopologyObjI[] children, LinkDefiner parentDefiner, SubjectType childType) throws MonClientException {
        Subject[] subjects = new Subject[ children.length ];
        for (int i=0; i < children.length; i++){
            MonLogUtil.log(logLevel, getClass(), "creating subject for this child: " + children[ i ].toString());
            // Cases follow SubjectType values: 1 net enforcer, 2 line, 3 pipe, 4 vc, 21 sg group;
            // any other type throws.
            switch (childType.getValue()){
                case SubjectType.SubjectTypeConstants.NET_ENFORCER_VALUE:
                    int deviceId = ((Device)children[ i ]).getDeviceId();
                    // The group id is looked up per device so the definer keys match what findbyId
                    // compares.
                    int sgGroupId = topologyModel.getDeviceInGroup(deviceId);       //sgGroup to which the device is related
                    LinkDefiner neDefiner = new LinkDefiner(sgGroupId, deviceId, 0, 0, 0, children[ i ].getName());
                    subjects[ i ] = new Subject(childType, neDefiner);
                break;

                case SubjectType.SubjectTypeConstants.LINE_VALUE:
                    // Lines, pipes and vcs take the device id from the parent's definer, so
                    // parentDefiner must carry it.
                    deviceId = parentDefiner.getNetEnforcerId();
                    sgGroupId = topologyModel.getDeviceInGroup(deviceId);
                    int lineId = ((Line)children[ i ]).getId();
                    LinkDefiner lineDefiner = new LinkDefiner(sgGroupId, deviceId, lineId, 0, 0, children[ i ].getName());
                    subjects[ i ] = new Subject(childType, lineDefiner);
                break;

                case SubjectType.SubjectTypeConstants.PIPE_VALUE:
                    deviceId = parentDefiner.getNetEnforcerId();
                    sgGroupId = topologyModel.getDeviceInGroup(deviceId);
                    lineId = parentDefiner.getLineId();
                    int pipeId = ((Tube)children[ i ]).getId();
                    LinkDefiner pipeDefiner =null ;
                    // A tube with a service plan gets a LinkDefinerSP, which later decides whether
                    // a pipe template is expanded or listed.
                    if ( ((Tube)children[ i ]).getServicePlanId() != null){
                        pipeDefiner = new LinkDefinerSP(sgGroupId, deviceId, lineId, pipeId, 0, children[ i ].getName());
                    }
                    else {
                        pipeDefiner = new LinkDefiner(sgGroupId, deviceId, lineId, pipeId, 0, children[ i ].getName());
                    }

                    if ( ((Tube)children[ i ]).isTemplate() ){
                        pipeDefiner.setTemplate(true);
                    }

                    subjects[ i ] = new Subject(childType, pipeDefiner);
                break;

                case SubjectType.SubjectTypeConstants.VC_VALUE:
                    deviceId = parentDefiner.getNetEnforcerId();
                    sgGroupId = topologyModel.getDeviceInGroup(deviceId);
                    TubeIdPath tubeIdPath = ((Tube)children[ i ]).getTubeIdPath();
                    // Secondary-path vcs take their line and pipe ids from the tube's own id path,
                    // not from the parent, which in secondary policy is a net enforcer with no
                    // line or pipe.
                    if (tubeIdPath.isPrimary()){
                        lineId = parentDefiner.getLineId();
                        pipeId = parentDefiner.getPipeId();
                    }
                    else {
                        lineId = tubeIdPath.getSecLineId();
                        pipeId = tubeIdPath.getSecPipeId();
                    }
                    int vcId = ((Tube)children[ i ]).getId();

                    LinkDefiner vcDefiner =null ;
                    // A parent with an instance passes that instance to its vcs, so they stay tied
                    // to the same instance.
                    if (parentDefiner.getInstance() != null) {
                	vcDefiner = new LinkDefiner(sgGroupId, deviceId, lineId, pipeId, vcId, parentDefiner.getInstance(), children[ i ].getName());
                    }
                    else {
                	if ( ((Tube)children[ i ]).getServicePlanId() != null){
                	    vcDefiner = new LinkDefinerSP(sgGroupId, deviceId, lineId, pipeId, vcId, children[ i ].getName());
                	}
                	else {
                	    vcDefiner = new LinkDefiner(sgGroupId, deviceId, lineId, pipeId, vcId, children[ i ].getName());
                	}
                    }

                    if ( ((Tube)children[ i ]).isTemplate() ){
                        vcDefiner.setTemplate(true);
                    }

                    subjects[ i ] = new Subject(childType, vcDefiner);
                break;
                case SubjectType.SubjectTypeConstants.SG_GROUP_VALUE:
                    sgGroupId = ((SgGroup)children[ i ]).getId();
                    // Only the group id is set; device, line, pipe and vc stay 0.
                    LinkDefiner sgGroupDefiner = new LinkDefiner(sgGroupId, 0, 0, 0, 0, children[ i ].getName());
                    subjects[ i ] = new Subject(childType, sgGroupDefiner);
                break;
                default:
                    throw new MonClientException("can not create subjects for node children because subjectType is not a recognized link type: " + childType);
            }
        }

        return subjects;
    }


    /**
     * when a LinkType's nodes are not yet in the cache, go to DataController and reload this LinkType
     * @param linkType
     * @param parentDefiner
     * @throws MonClientException
     */
    private void reloadLinkType(SubjectType linkType, LinkDefiner parentDefiner) throws MonClientException {
        //go to data Controller and reload this LinkType
        try {
            // Reloads the level of the children that were not found; net enforcers reload groups
            // first so device group ids resolve.
            switch (linkType.getValue()) {
                case SubjectType.SubjectTypeConstants.NET_ENFORCER_VALUE :
                    dataController.reloadSgGroups();        //reload the sg groups as well as the devices
                    dataController.reloadDevices();
                break;

                case SubjectType.SubjectTypeConstants.LINE_VALUE:
                    dataController.reloadLines(parentDefiner.getNetEnforcerId(), true);
                break;

                case SubjectType.SubjectTypeConstants.PIPE_VALUE:
                    dataController.reloadPipes(parentDefiner.getNetEnforcerId(), parentDefiner.getLineId(), true);
                break;

                case SubjectType.SubjectTypeConstants.VC_VALUE:
                    dataController.reloadVcs(parentDefiner.getNetEnforcerId(), parentDefiner.getLineId(), parentDefiner.getPipeId(), true);
                break;

                default:
                    String errMsg = "not a recognized link type: " + linkType.getName();
                    LogUtils.error(getClass(), "in LinkSelectionPanelMgr, reloadLinkType. " + errMsg);
                    throw new MonClientException(errMsg);
            }   //switch
        } catch (Exception e) {
            String errMsg = "could not reload data because " + e;
            throw new MonClientException(errMsg);
        }
    }






    /**** FIND CMS OBJECT BY ID CORRESPONDING TO A LINK ***/
    /**
     * find the corresponding Cms obj to this link
     * @param linkType
     * @param linkDefiner
     * @return
     * @throws MonClientException
     */
    public CmsObjI findCmsObjForLink(SubjectType linkType, LinkDefiner linkDefiner) throws MonClientException {
        //get Ids from the linkDefiner (for example - if it is a dirctional-link we want the primary neId,lineId etc.)
        int[] ids = MonUtil.getLinkRelevantIdsArr(linkType, linkDefiner);

        // Ids come from MonUtil so a directional link resolves to its primary ids.
        TubeIdPath idPath = TubeIdPath.createPath(ids);
        try {
            TopologyObjI topologyObj = null;
            //get the object at the data controller
            if (linkDefiner.getInstance() == null ){
                topologyObj = dataController.getTopologyObj(idPath);
            }
            else {
                topologyObj = dataController.getTopologyObj(idPath, linkDefiner.getInstance().getInstanceId());
            }
            // A null result would throw a NullPointerException here, which is not a
            // DataModelException and leaves this method unwrapped.
            MonLogUtil.log(logLevel, getClass(), "cmsObj is: " + topologyObj.getName());
            return topologyObj;
        } catch (DataModelException e) {
            String msg = "obj was not found at dataController. throwing exception. idPath: " + idPath.toString();
            throw new MonClientException(msg);
        }
    }



    /**** GET FULL PATH FOR THIS ITEM ****/
    /**
     * create the pathname of the cms-obj - string that represents the containment-path of the obj, with the parts separated by " / "
     * @param subject
     * @return
     */
    public String getPathForItem(Subject subject){
    	// Non-link subjects have no path; an empty string is returned.
    	if(!(subject.getDefiner() instanceof LinkDefiner)){
    		return "";
    	}
        LinkDefiner linkDefiner = (LinkDefiner)subject.getDefiner();

        //get level of graph tree leaf (the subject) so we find the correct subjectType
        int type = subject.getType().getValue();

        String path = "";       //the path to be shown

        //get ids for the link (link can be a directional link (s,t)-(t,s), so we need to verify we get the primary)
        int sgGroupId = linkDefiner.getSgGroupId();
        int deviceId = linkDefiner.getNetEnforcerId();
        int lineId = linkDefiner.getLineId();
        int pipeId = linkDefiner.getPipeId();
        int vcId = linkDefiner.getVcId();
        
        boolean isPrimaryPolicy = true; 

        // Line id 0 means no line is set, so the secondary-policy check is skipped.
        if(linkDefiner.getLineId() != 0 && MonUtil.isLineOfSecondaryPolicy(linkDefiner)){
        	isPrimaryPolicy = false;
        }

        try {
            // Enterprise and net enforcer subjects return an empty path; a path here lists only
            // the levels above the subject.
            if (type == 0){         //enterprise
                return path;
            }
            if (type == 1){         //net enforcer
                return path;
            }
            String enterpriseLabel = MonUtil.getLabelForTypeName(SubjectType.ENTERPRISE.getName());
            LinkDefiner definer = new LinkDefiner(0, 0, 0, 0, 0, enterpriseLabel);
            Subject enterpriseRoot = new Subject(SubjectType.ENTERPRISE, definer);
            // The path is rebuilt by walking the tree from a fresh enterprise root, so it uses the
            // same names the tree shows.
            LinkTreeElem[] devices = getNodeChildren(new LinkTreeElem(enterpriseRoot), true, null, isPrimaryPolicy);
            Subject device = LinkTreeBuilderUtil.this.findbyId(devices, sgGroupId, deviceId, lineId, pipeId, vcId, 1);
            if (device == null){
                return path;
            }
            // For a line the path is just the device name, e.g. "NE1".
            if (type == 2){         //line
                path = new String( device.getDefiner().getName() );
                return path;
            }

            if(isPrimaryPolicy){
                LinkTreeElem[] lines = getNodeChildren(new LinkTreeElem(device), true, null, isPrimaryPolicy);
                Subject line = LinkTreeBuilderUtil.this.findbyId(lines, sgGroupId, deviceId, lineId, pipeId, vcId, 2);
                // A pipe path is "device / line", plus the pipe name only for an instance, e.g.
                // "NE1 / L1 / P1".
                if (type == 3){     //pipe
                    path = new String( device.getDefiner().getName()+ " / " + line.getDefiner().getName() );
                    LinkInstance instance = ((LinkDefiner)subject.getDefiner()).getInstance();
                    if (instance != null){
                        LinkTreeElem[] pipes = getNodeChildren(new LinkTreeElem(line), true, null, isPrimaryPolicy);
                        Subject pipe = LinkTreeBuilderUtil.this.findbyId(pipes, sgGroupId, deviceId, lineId, pipeId, vcId, 3);
                        path += " / " + pipe.getDefiner().getName();
                    }
                    return path;
                }

                LinkTreeElem[] pipes = getNodeChildren(new LinkTreeElem(line), true, null, isPrimaryPolicy);
                Subject pipe = LinkTreeBuilderUtil.this.findbyId(pipes, sgGroupId, deviceId, lineId, pipeId, vcId, 3);
                path = new String( device.getDefiner().getName()+ " / " + line.getDefiner().getName() + " / "+pipe.getDefiner().getName());

                LinkInstance instance = ((LinkDefiner)subject.getDefiner()).getInstance();
                if (instance != null){
                    // Instance type value 1 uses the stored path name, turning commas into " / ",
                    // unless it is "Undefined"; then the instance name is appended.
                    if (instance.getInstanceType().getValue() == InstanceType.InstanceTypeConstants.PIPE_VALUE){
                        String originalPath = subject.getDefiner().getPathName();
                        if(!"Undefined".equals(originalPath)){
                            path = originalPath;
                            path = path.replaceAll(",", " / ");
                            return path;
                        }
                        String instanceName = getLinkInstanceName(instance);
                        path += " / " + instanceName;
                        return path;
                    }
                    //get the vc
                    LinkTreeElem[] vcs = getNodeChildren(new LinkTreeElem(pipe), true, null, true);
                    Subject vc = LinkTreeBuilderUtil.this.findbyId(vcs, sgGroupId, deviceId, lineId, pipeId, vcId, 4);
                    path += " / " + vc.getDefiner().getName();
                }
                return path;
            }

            // Secondary policy shows only the device, e.g. "NE1 / Secondary policy".
            path = new String( device.getDefiner().getName()+ " / Secondary policy" );
            return path;

        } catch (Exception e) {
            //if we failed to get the path or the device..
            LogUtils.error(getClass(), "failed to get correct path for object " + subject.toString(), e);
        }

        return path;
    }

   /**
    * get the device Name of the specified subject
    * @param subject
    * @return
    */
    public String getDeviceNameForItem(Subject subject){
    	String deviceName = null;
        if(!(subject.getDefiner() instanceof LinkDefiner)){
            return null;
        }
        LinkDefiner linkDefiner = (LinkDefiner)subject.getDefiner();

        //get level of graph tree leaf (the subject) so we find the correct subjectType
        int type = subject.getType().getValue();

        //get ids for the link (link can be a directional link (s,t)-(t,s), so we need to verify we get the primary)
        int sgGroupId = linkDefiner.getSgGroupId();
        int deviceId = linkDefiner.getNetEnforcerId();
        int lineId = linkDefiner.getLineId();
        int pipeId = linkDefiner.getPipeId();
        int vcId = linkDefiner.getVcId();


        try {
        	//enterprise and net enforcer have no device above them
        	if (type == 0 || type == 1){
        		return null;
        	}
            	
	            String enterpriseLabel = MonUtil.getLabelForTypeName(SubjectType.ENTERPRISE.getName());
	            LinkDefiner definer = new LinkDefiner(0, 0, 0, 0, 0, enterpriseLabel);
	            Subject enterpriseRoot = new Subject(SubjectType.ENTERPRISE, definer);
	            LinkTreeElem[] devices = getNodeChildren(new LinkTreeElem(enterpriseRoot), true, null, true);
	            Subject device = LinkTreeBuilderUtil.this.findbyId(devices, sgGroupId, deviceId, lineId, pipeId, vcId, 1);
	            deviceName = new String( device.getDefiner().getName() );

        } catch (Exception e) {
            //if we failed to get the path or the device..
            LogUtils.error(getClass(), "failed to get correct path for object " + subject.toString(), e);
        }

        return deviceName;
    }




    /**** FIND OBJECT BY SPECIFIC ID ****/
    /**
     * find a specific object in the array of LinkTreeElem. find it according to the ids
     * @param list
     * @param deviceId
     * @param lineId
     * @param pipeId
     * @param vcId
     * @param type
     * @return
     */
    private Subject findbyId(LinkTreeElem[] list, int deviceId, int lineId, int pipeId, int vcId, int type){
    	// Group id 0 is used, so only entries whose definer group id is 0 can match.
    	return findbyId(list, 0, deviceId, lineId, pipeId, vcId, type);
    }
    
    /**
     * find a specific object in the array of LinkTreeElem. find it according to the ids
     * @param list
     * @param sgGroupId
     * @param deviceId
     * @param lineId
     * @param pipeId
     * @param vcId
     * @param type
     * @return
     */
    private Subject findbyId(LinkTreeElem[] list, int sgGroupId, int deviceId, int lineId, int pipeId, int vcId, int type){
        // A null or empty list returns null; callers that dereference the result then fail into
        // their catch blocks.
        if (list == null || list.length == 0){
            return null;
        }
        for (int i=0; i < list.length; i++){
            LinkDefiner linkDefiner = (LinkDefiner)list[ i ].getSubject().getDefiner();
            // No else follows the group branch, so a type 21 miss continues into the final branch
            // and compares all ids.
            if(type == 21){         //sg group
            	int curGroupId = linkDefiner.getSgGroupId();
                if (curGroupId == sgGroupId ){
                	return list[ i ].getSubject();
                }            	
            }
            if (type == 1){         //net enforcer
                int curGroupId = linkDefiner.getSgGroupId();
            	int curDeviceId = linkDefiner.getNetEnforcerId();
                if (curGroupId == sgGroupId && curDeviceId == deviceId){
                    return list[ i ].getSubject();
                }
            }
            else if (type == 2){    //line
                int curGroupId = linkDefiner.getSgGroupId();
                int curDeviceId = linkDefiner.getNetEnforcerId();
                int curLineId = linkDefiner.getLineId();
                if (curGroupId == sgGroupId && curDeviceId == deviceId && curLineId == lineId){
                    return list[ i ].getSubject();
                }
            }
            else if (type == 3){    //pipe
                int curGroupId = linkDefiner.getSgGroupId();
                int curDeviceId = linkDefiner.getNetEnforcerId();
                int curLineId = linkDefiner.getLineId();
                int curPipeId = linkDefiner.getPipeId();
                if (curGroupId == sgGroupId && curDeviceId == deviceId && curLineId == lineId && curPipeId == pipeId){
                    return list[ i ].getSubject();
                }
            }
            else {
            	int curGroupId = linkDefiner.getSgGroupId();
                int curDeviceId = linkDefiner.getNetEnforcerId();
                int curLineId = linkDefiner.getLineId();
                int curPipeId = linkDefiner.getPipeId();
                int curVcId = linkDefiner.getVcId();
                if (curGroupId == sgGroupId && curDeviceId == deviceId && curLineId == lineId && curPipeId == pipeId && curVcId == vcId){
                    return list[ i ].getSubject(); 
                }
            }
        }
        return null;
    }




    /********************************************************** GET NODE CHILDREN ****************************************************************/
    /**
     * a compressed tube-instance represents several ip-instances, which need to be expanded.
     * expand the compressed instance
     * @param compressedInstance
     * @return
     * @throws MonClientException
     */
    private LinkTreeElem[] expandCompressedInstance(CompressedTubeInstance compressedInstance) throws MonClientException {
        // One level deep, so nested compressed ranges come back still compressed and expand on the
        // next request.
        TubeTemplateExpander expander = TubeTemplateExpander.getInstance(TubeTemplateExpander.ExpandPolicy.ONE_LEVEL_DEEP);
        //expand the compressed instance. we expand it to get the real ips that are related to the compressed-instance graph.
        TubeInstanceI[] instances = expander.expand(compressedInstance);
        LinkTreeElem[] linkTreeElemList = new LinkTreeElem[ instances.length ];
        for (int i=0; i < instances.length; i++){
            if (instances[ i ].getTubeInstanceType() == TubeInstanceType.COMPRESSED_IPS){
                //a nested compressed instance is kept as is
                linkTreeElemList[ i ] = new LinkTreeElem(instances[ i ]);
            }
            else if (instances[ i ].getTubeInstanceType() == TubeInstanceType.SINGLE_IP){
                SingleIpTubeInstance ipInstance = (SingleIpTubeInstance)instances[ i ];
                String ipStr = ipInstance.getIp().getIpString();
                //get the parent-template, so we can create the linkDefiner which is real to the instance we got
                Tube parentTemplate = instances[ i ].getTubeTemplate();
                InstanceType instanceType;
                SubjectType instanceLinkType;
                // The instance takes pipe or vc type from its parent template; any non-pipe
                // template counts as a vc.
                if (parentTemplate.getCmsObjType() == CmsObjType.PIPE){
                    instanceType = InstanceType.PIPE;
                    instanceLinkType = SubjectType.PIPE;
                }
                else {
                    instanceType = InstanceType.VC;
                    instanceLinkType = SubjectType.VC;
                }
                LinkInstance linkInstance = new LinkInstance(instanceType, ipStr);
                LinkDefiner parentLink = GraphTarget.createDefiner(parentTemplate);
                Subject instanceSubject = new Subject(instanceLinkType, getInstanceLinkDefiner(parentLink, linkInstance, ipStr));
                linkTreeElemList[ i ] = new LinkTreeElem(instanceSubject);
            }
            else {
                // Any result other than compressed or single ip fails the whole expansion.
                throw new MonClientException("the expand-result of the compressed-instance is not an ip: " + instances[ i ].toString());
            }
        }
        return linkTreeElemList;
    }
    
    /**
     * check if this link is a pipe template (without a service plan) that contains an SP host group
     * @param definer
     * @return
     * @throws MonClientException 
     */
    public boolean isPipeTemplateWithHostSP(LinkDefiner definer) throws MonClientException{
		// Non-templates and service-plan definers need no lookup and return false.
		if(!definer.isTemplate()){
			return false;
		}
		if( definer instanceof LinkDefinerSP){
			return false;
		}
		
		Tube tube = (Tube) findCmsObjForLink(SubjectType.PIPE, definer);
		
		return TopologyUtils.isTubeContainSPHostGroupInternal(tube);
    }
    

    /**
     * the root of the template is selected. we need to expand this template and create instances for it.
     * if can not find any instances for this template, throw MonClientException
     * @return
     * @throws MonClientException
     */
    private LinkTreeElem[] expandTemplate(Subject subject) throws MonClientException {
        //check if this is really a template
        try {
	        // The cast and all lookups sit in the try, so any failure surfaces as "could not
	        // expand template".
	        if (!((LinkDefiner)subject.getDefiner()).isTemplate()){
	            String message = "not a template: " + subject.toString();
	            throw new MonClientException(message);
	        }
	        TubeTemplateExpander expander = TubeTemplateExpander.getInstance(TubeTemplateExpander.ExpandPolicy.ONE_LEVEL_DEEP);
	        CmsObjI cmsObj = findCmsObjForLink(subject.getType(), (LinkDefiner)subject.getDefiner());
	        boolean isEGhandling = true;
	        TubeInstanceI[] instances = expander.expand( (Tube)cmsObj,isEGhandling );
	        //if we can not find instances for the template - throw MonClientException
	        if (instances.length == 0){
	            String message = "could not find instances for this template "+ subject.toString();
	            throw new MonClientException(message);
	        }
	        LinkTreeElem[] linkTreeElemList = new LinkTreeElem[ instances.length ];
	        for (int i=0; i < instances.length; i++){
	            TubeInstanceType tubeInstanceType = instances[ i ].getTubeInstanceType();
	            // A compressed entry is stored as is; the later type checks do not match it, so it
	            // is not overwritten.
	            if (tubeInstanceType == TubeInstanceType.COMPRESSED_IPS){
	                linkTreeElemList[ i ] = new LinkTreeElem(instances[ i ]);
	            }
	            InstanceType linkInstanceType;
	            if (subject.getType().getValue() == SubjectType.SubjectTypeConstants.PIPE_VALUE){
	                linkInstanceType = InstanceType.PIPE;
	            }
	            else {
	                linkInstanceType = InstanceType.VC;
	            }
	            if (tubeInstanceType == TubeInstanceType.SINGLE_ENTRY){
	                SingleEntryTubeInstance hostEntry = (SingleEntryTubeInstance)instances[ i ];
	                int entryId = hostEntry.getCatalogEntry().getId();    //get entry id
	                //create a new instance id
	                InstanceID.Type instanceIdType = linkInstanceType == InstanceType.PIPE ? InstanceID.Type.PIPE_TEMPLATE_GROUP : InstanceID.Type.VC_TEMPLATE_GROUP;
	                InstanceID instanceId = InstanceIDBuilder.createInstanceID(instanceIdType, BigInteger.valueOf(entryId), 0L);
	                LinkInstance linkInstance = new LinkInstance(linkInstanceType, instanceId);
	                Subject instanceSubject = new Subject(subject.getType(), getInstanceLinkDefiner( (LinkDefiner)subject.getDefiner(), linkInstance, hostEntry.getName() ) );
	                linkTreeElemList[ i ] = new LinkTreeElem(instanceSubject);
	            }
	            if (tubeInstanceType == TubeInstanceType.SINGLE_IP){
	                SingleIpTubeInstance ipEntry = (SingleIpTubeInstance)instances[ i ];
	                String ipStr = ipEntry.getIp().getIpString();
	                LinkInstance linkInstance = new LinkInstance(linkInstanceType, ipStr);
	                Subject instanceSubject = new Subject(subject.getType(), getInstanceLinkDefiner( (LinkDefiner)subject.getDefiner(), linkInstance, ipStr ) );
	                linkTreeElemList[ i ] = new LinkTreeElem(instanceSubject);
	            }
	        }
	        return linkTreeElemList;
        } catch (Exception e) {
            throw new MonClientException("could not expand template, because " + e);
        }
    }



    /**
     * return a LinkDefiner that we can create Subject for a specific Instance
     * @param templateDefiner the templateDefiner
     * @param instance the specific instance
     * @param linkInstanceName the instance's instanceName
     * @return
     */
    private LinkDefiner getInstanceLinkDefiner(LinkDefiner templateDefiner, LinkInstance instance, String linkInstanceName){
        int sgGroupId = templateDefiner.getSgGroupId();
        int neId = templateDefiner.getNetEnforcerId();
        int lineId = templateDefiner.getLineId();
        int pipeId = templateDefiner.getPipeId();
        int vcId = templateDefiner.getVcId();
        String name = linkInstanceName;
        // A null name falls back to the ip or the host catalog name.
        if (name == null) {
            name = getLinkInstanceName(instance);
        }

        return new LinkDefiner(sgGroupId, neId, lineId, pipeId, vcId, instance, name);
    }



    /**
     * get the instanceName for the specific instance
     * @param instance
     * @return
     */
    public String getLinkInstanceName(LinkInstance instance){
        // Ip instances are named by their ip; host instances by the catalog entry, or by the bare
        // id if no entry matches, e.g. "17".
        if (instance.isIp()){
            return instance.getIp();
        }
        else {
            CatalogsModel catModel = dataController.getCatalogsModel();
            CatalogEntry[] entries = catModel.getCatalogEntries(CatalogType.HOST);
            for (int i=0; i < entries.length; i++){
                if (entries[ i ].getId() == instance.getHostEntryId()){
                    return entries[ i ].getName();
                }
            }
            return "" + instance.getHostEntryId();
        }
    }




    /**
     * get children for the link-tree node.
     * if the node is a MonSubject - we go to TopologyModel and TubeInstanceExpander and find the children
     * if the node is a TubeInstanceI - we only ***support*** Compresed instances, and then we expand this compressed instance by ***just***
     * using TubeInstanceExpander
     *
     * @param elem
     * @param isFirstTime - is this the first time we try to find the children for this node. if false - we already did once and we only
     *                      got here again because we want to see if we did a reload if this time we are ok
     * @param limiterType - the scopeLimit type of Monitor. when user selected a subject to set in Monitoring - Monitoring has scope-Limiters:
     *              it asks for all the child-nodes of the selected subject which have nodes in the same branch.
     * @return LinkTreeElement[] - the children of this node
     * @throws MonClientException
     */
    public LinkTreeElem[] getNodeChildren(LinkTreeElem elem, boolean isFirstTime, ScopeLimiterType limiterType, boolean isPrimaryPolicy) throws MonClientException {
        //whether a failure may be retried after a reload
        boolean trySecondTime = true;
        //check - maybe it is a compressed-tube-instance
        if (!elem.isSubject()){
            if (elem.getTubeInstance().getTubeInstanceType() == TubeInstanceType.COMPRESSED_IPS){
                return expandCompressedInstance( (CompressedTubeInstance)elem.getTubeInstance() );
            }
            else {
                throw new MonClientException("the link-tree-element is neither a Monitoring subject nor a compressed-instance: " + elem.getTubeInstance().toString());
            }
        }
        Subject node = elem.getSubject();
        LinkDefiner nodeDefiner = (LinkDefiner)node.getDefiner();
        SubjectType childType = null;
        // A null limiter defaults to enterprise scope; the value is only passed on to the retry.
        if (limiterType == null){
            limiterType = ScopeLimiterType.ENTERPRISE;
        }
        try {
            SubjectType nodeType = node.getType();
            TopologyObjI[] children = null;

            // In secondary policy only enterprise and net-enforcer nodes can be expanded; deeper
            // levels come from the secondary vc list directly.
            if(!isPrimaryPolicy) {
            	if (nodeType.getValue() != SubjectType.SubjectTypeConstants.ENTERPRISE_VALUE && nodeType.getValue() != SubjectType.SubjectTypeConstants.NET_ENFORCER_VALUE) {
            		throw new MonClientException("Error. in secondary policy cannot ask for children of a subject that is not an enterprise or a netenforcer.");
				} 
            }
            
            if ( nodeType.getValue() == SubjectType.SubjectTypeConstants.ENTERPRISE_VALUE ){
            	children = topologyModel.getDevices();
                // With no devices the enterprise falls back to sg groups as its children, and
                // childType follows so subjects are built with the matching case.
                if (children.length == 0) {
                	childType = SubjectType.SG_GROUP;
                	children = topologyModel.getSgGroups();
                }
                else {
                	childType = SubjectType.NET_ENFORCER;
                }
                
                if (children.length == 0){
                    childType = SubjectType.NET_ENFORCER;
                    throw new MonClientException("no children");
                }
                
                // The secondary-policy filter casts every child to Device, so it expects devices
                // here; sg-group children would fail the cast and reach the catch block.
                if(!isPrimaryPolicy){
                	ArrayList<TopologyObjI> multipleSupportDevices = new ArrayList<TopologyObjI>();
                	for(int i = 0; i < children.length; i++){
                		if(((Device)children[ i ]).isCapabilitySupported(Property.orthogonalPolicySupport)){
                			multipleSupportDevices.add(children[ i ]);
                		}
                	}
                	
                	// The filtered array is built as Device[], so it can still be sorted and
                	// passed on as TopologyObjI[].
                	children = (TopologyObjI[]) multipleSupportDevices.toArray(new Device[multipleSupportDevices.size()]);
                }
                
                sortTopologyObjs(children , childType);
                Subject[] subjectChildren = createSubjectsForChildren(children, nodeDefiner, childType);
                return createLinkElemsForSubjects(subjectChildren);
            }
            else if ( nodeType.getValue() == SubjectType.SubjectTypeConstants.NET_ENFORCER_VALUE ){
                if(isPrimaryPolicy) {
                	childType = SubjectType.LINE;
                	
                	//if device supports orthoginal QoS according to the Boolean from Open.
                	if(OpenGraphFlowMgr.getInstance().getMonTemplates().isOrthoginalQosActivatedInNX()){
                		//get Tube s
                        boolean isPrimary = true;
                        // Tubes flagged primary are listed in place of lines when orthogonal QoS
                        // is active.
                        children = topologyModel.getTubes( nodeDefiner.getNetEnforcerId(), isPrimary );
                	}
                	else {
                		children = topologyModel.getLines( nodeDefiner.getNetEnforcerId() );
                	}
                	
                    if (children.length == 0){
                        throw new MonClientException("no children");
                    }
                    sortTopologyObjs(children , SubjectType.LINE);
                    Subject[] subjectChildren = createSubjectsForChildren(children, nodeDefiner, childType);
                    return createLinkElemsForSubjects(subjectChildren);
					
				} else {
					childType = SubjectType.VC;
					boolean isPrimary = false;
					// Secondary policy lists the device's non-primary tubes directly as vc
					// children, skipping the line and pipe levels.
					children = topologyModel.getTubes(
							nodeDefiner.getNetEnforcerId(), isPrimary);
					if (children.length == 0) {
						throw new MonClientException("no children");
					}
					sortTopologyObjs(children, SubjectType.VC);
					Subject[] subjectChildren = createSubjectsForChildren(
							children, nodeDefiner, childType);
					return createLinkElemsForSubjects(subjectChildren);

				}

            }
            else if ( nodeType.getValue() == SubjectType.SubjectTypeConstants.LINE_VALUE ){
                childType = SubjectType.PIPE;
                children = topologyModel.getPipes(nodeDefiner.getNetEnforcerId(), nodeDefiner.getLineId());

                if (children.length == 0){
                    throw new MonClientException("no children");
                }
                sortTopologyObjs(children , SubjectType.PIPE);
                Subject[] subjectChildren = createSubjectsForChildren(children, nodeDefiner, childType);
                return createLinkElemsForSubjects(subjectChildren);
            }
            else if ( nodeType.getValue() == SubjectType.SubjectTypeConstants.PIPE_VALUE ){
            	//we want to show all the VCs that derive from the pipe.
                //if this pipe is a template and it does not have any SP - go to  TubeTemplateExpander and get its instances.
            	boolean isTemplate = ((LinkDefiner) node.getDefiner()).isTemplate();
        		boolean isSP =  node.getDefiner() instanceof LinkDefinerSP;
        		// Only templates are checked for a host service-plan group, since the lookup needs
        		// the pipe object and can throw.
        		boolean isHostSP = !isTemplate ? Boolean.FALSE : isPipeTemplateWithHostSP((LinkDefiner) node.getDefiner());
            	// Plain templates are expanded into their instances; service-plan pipes and pipes
            	// holding a service-plan host group list their real vcs instead.
            	if ( isTemplate && !isSP && !isHostSP) {
            		// Set before the call so a failure inside expandTemplate skips the reload path
            		// in the catch block.
            		trySecondTime = false;
            		return expandTemplate(node);
            	}
            	else
            	{
            		childType = SubjectType.VC;
            		children = topologyModel.getVcs(nodeDefiner.getNetEnforcerId(), nodeDefiner.getLineId(), nodeDefiner.getPipeId());
            		if (children.length == 0){
            			throw new MonClientException("no children");
            		}
            		sortTopologyObjs(children , SubjectType.VC);
            		Subject[] subjectChildren = createSubjectsForChildren(children, nodeDefiner, childType);
            		return createLinkElemsForSubjects(subjectChildren);
            	}
            }
            else if ( nodeType.getValue() == SubjectType.SubjectTypeConstants.VC_VALUE ){
                if (((LinkDefiner)node.getDefiner()).isTemplate()) {
                    //the node is a template that we want to expand - so we have all the vc insances that it is related to
                    trySecondTime = false;
                    return expandTemplate(node);
                }
                else {
                    // A non-template vc is a leaf and returns null rather than an empty array;
                    // callers must handle null.
                    return null;
                }
            }
            else {
                // Unknown node types also return null.
                return null;
            }
        } catch (Throwable e) {
            // Template expansion gets no reload retry: a missing instance list will not appear by
            // reloading lines, pipes or vcs.
            if (! trySecondTime){
                LogUtils.error(getClass(), e.getMessage(), e);
                throw new MonClientException(e.getMessage());
            }
            //only try reload if this was the first time we got here
            else if (! isFirstTime){
                String msg = "children for this obj were not found even after reload. throwing exception. " + e ;
                LogUtils.error(getClass(), msg, e);
                throw new MonClientException(msg);
            }
            else {
                // Only model-lookup failures and "no children" are worth a reload; any other
                // throwable is reported at once.
                if ((e instanceof DataModelException) || (e instanceof MonClientException)){
                    LogUtils.info(getClass(), "children for this obj were not found in TopologyModel. going to reload through DataController. obj: " + node.getDefiner().getComparisonStr());
                    // childType is still null when the failure came before it was set, such as the
                    // secondary-policy type check; reloadLinkType then fails and its catch turns
                    // that into a MonClientException.
                    reloadLinkType(childType, (LinkDefiner)node.getDefiner());
                    //right after reload try to get children again:
                    LinkTreeElem[] children = getNodeChildren(elem, /*isFirstTime*/ false, /*limiterType*/ limiterType, isPrimaryPolicy);
                    return children;
                }
                else {
                    throw new MonClientException("children for this obj were not found, because " + e);
                }
            }
        }
    }


    /**
     * create LinkTreeElems for an array of Subjects
     * @param subjects
     * @return
     */
    private LinkTreeElem[] createLinkElemsForSubjects(Subject[] subjects){
        LinkTreeElem[] elems = new LinkTreeElem[ subjects.length ];
        for (int i=0; i < subjects.length; i++){
        	elems[ i ] = new LinkTreeElem(subjects[ i ]);
        }
        return elems;
    }



    private void sortTopologyObjs(TopologyObjI[] topologyArr, SubjectType subjectType){
        Comparator comparator = null;
        if (subjectType.getValue() == SubjectType.SubjectTypeConstants.NET_ENFORCER_VALUE){
            comparator = CmsObjI.NAME_ORDER;
        }
        else if (subjectType.getValue() == SubjectType.SubjectTypeConstants.SG_GROUP_VALUE){
        	comparator = CmsObjI.NAME_ORDER;
		}
        else {
             comparator = Tube.COST_ORDER;
        }
        // Sorts the array in place: devices and groups by name, tubes by cost.
        Arrays.sort(topologyArr, comparator);
        LogUtils.debug(getClass(), "for subjectType: " + subjectType.getName() + ":" );
        printChildrenToLog(topologyArr);
    }


    private void printChildrenToLog(TopologyObjI[] topologyArr){
        for (int i=0; i < topologyArr.length; i++){
            LogUtils.debug(getClass(), "child is: " + topologyArr[ i ].toString() );
        }
    }


    /**
     * check if this link is a template-level link: a template itself, or a vc whose pipe is a template.
     * @param definer
     * @return
     */
    public boolean isTemplateLevel(LinkDefiner definer){
        //if the link is a template - we are obviously at template-level
        if (definer.isTemplate()){
            return true;
        }
        //a link with an instance is an instance link, not a template-level link
        if (definer.getInstance() != null){
            return false;
        }
        //if vc id is 0: this means we are only at pipe level
        if (definer.getVcId() == 0){
            return false;
        }
        //we have to check if the link is not a secondary policy line for qos inheritance
        if (MonUtil.isLineOfSecondaryPolicy(definer)){
        	return false;
        }
        //we try to get the pipe obj, and not a vc, and check whether it is a template.
        LinkDefiner pipeDefiner = new LinkDefiner(definer.getNetEnforcerId(), definer.getLineId(), definer.getPipeId(), 0);
        try {
            CmsObjI cmsObj = findCmsObjForLink(SubjectType.PIPE, pipeDefiner);
            return ((Tube)cmsObj).isTemplate();
        } catch (Throwable t) {
            LogUtils.error(getClass(), "could not find cms obj for link", t);
            return false;
        }
    }
    
    
    
    /******************************************************
    Multiple Policy 
    ******************************************************/
    /**
     * return all the children of the subject of the given selected subject 
     * another version of getNodeChildren. uses other versions of the same methods to get the children and then it creates Subjects out of the children arrays.
     * in multiple policies the NetEnforcer node is shown with its primary policy, and also with its secondary policy if supported by the device
     * @param elem selected link-tree-element
     * @param isFirstTime is this the first time we got to this method - so if we found the requested children we will not try looking again
     * @param limiterType 
     * @return array of the selected subject's children in a LinkTreeElem array
     * @throws MonClientException
     */
    public LinkTreeElem[] getMultiplePolicyNodeChildren(LinkTreeElem elem, boolean isFirstTime, ScopeLimiterType limiterType) throws MonClientException {
        //whether a failure may be retried after a reload
        boolean trySecondTime = true;
        boolean isPrimaryPolicy = true;
        PolicyLinkTreeElem policyElem = null;
        
        //if selected element is a PolicyLinkTreeElement means it is a NE node of the link tree. 
    	//it can represent two kinds of policy - primary and secondary.
        if(elem instanceof PolicyLinkTreeElem){
        	policyElem = (PolicyLinkTreeElem)elem;
        	isPrimaryPolicy = policyElem.getIsPrimary();
        }
        
        //check - maybe it is a compressed-tube-instance
        if (!elem.isSubject()){
            if (elem.getTubeInstance().getTubeInstanceType() == TubeInstanceType.COMPRESSED_IPS){
                return expandCompressedInstance( (CompressedTubeInstance)elem.getTubeInstance() );
            }
            else {
                throw new MonClientException("the link-tree-element is neither a Monitoring subject nor a compressed-instance: " + elem.getTubeInstance().toString());
            }
        }
        Subject node = elem.getSubject();
        LinkDefiner nodeDefiner = (LinkDefiner)node.getDefiner();
        SubjectType childType = null;
        if (limiterType == null){
            limiterType = ScopeLimiterType.ENTERPRISE;
        }
        try {
            SubjectType nodeType = node.getType();
            TopologyObjI[] children = null;
            
            if(!isPrimaryPolicy) {
            	if (nodeType.getValue() != SubjectType.SubjectTypeConstants.ENTERPRISE_VALUE && nodeType.getValue() != SubjectType.SubjectTypeConstants.NET_ENFORCER_VALUE) {
            		throw new MonClientException("Error. in secondary policy cannot ask for children of a subject that is not an enterprise or a netenforcer.");
				}
            }
            
            if ( nodeType.getValue() == SubjectType.SubjectTypeConstants.ENTERPRISE_VALUE ){
                //enterprises' children are NetEnforcers
                childType = SubjectType.NET_ENFORCER;
                // Unlike getNodeChildren, there is no sg-group fallback here; an enterprise with
                // no devices throws "no children".
                children = topologyModel.getDevices();
                
                if (children.length == 0){
                    throw new MonClientException("no children");
                }
                sortTopologyObjs(children , SubjectType.NET_ENFORCER);
                Subject[] subjectChildren = createSubjectsForChildren(children, nodeDefiner, childType);
                return createLinkElemsForSubjects(subjectChildren);
                
            }
            else if ( nodeType.getValue() == SubjectType.SubjectTypeConstants.NET_ENFORCER_VALUE ){
            	//if no policy was selected yet - return the policy nodes (primary, and secondary if supported).
            	//if a primary policy was selected - get the primary lines, and if a secondary - get the secondary policy VCs
            	if (policyElem == null ) {
            		if (MonUtil.isDeviceSupportsOrthoginalQoS(((LinkDefiner)elem.getSubject().getDefiner()).getNetEnforcerId())) {
            			PolicyLinkTreeElem[] policyElements = new PolicyLinkTreeElem[2];
            			policyElements[0] = new PolicyLinkTreeElem(elem.getSubject(), true);
            			policyElements[1] = new PolicyLinkTreeElem(elem.getSubject(), false);
            			return policyElements;
					}
            		else {
            			//in case device doesn't support orthogonal qos
            			PolicyLinkTreeElem[] policyElements = new PolicyLinkTreeElem[1];
            			policyElements[0] = new PolicyLinkTreeElem(elem.getSubject(), true);
            			return policyElements;
					}
                } 
            	else {
            		if(isPrimaryPolicy) {
                    	childType = SubjectType.LINE;
                    	
                    	//if device supports orthoginal QoS according to the Boolean from Open.
                    	if(OpenGraphFlowMgr.getInstance().getMonTemplates().isOrthoginalQosActivatedInNX()){
                    		//get Tube s
                            boolean isPrimary = true;
                            children = topologyModel.getTubes( nodeDefiner.getNetEnforcerId(), isPrimary );
                    	}
                    	else {
                    		children = topologyModel.getLines( nodeDefiner.getNetEnforcerId() );
                    	}
                    	
                        if (children.length == 0){
                            throw new MonClientException("no children");
                        }
                        sortTopologyObjs(children , SubjectType.LINE);
                        Subject[] subjectChildren = createSubjectsForChildren(children, nodeDefiner, childType);
                        return createLinkElemsForSubjects(subjectChildren);
    					
    				} else {
    					//ask topology model to get the secondary policy VCs children
    					childType = SubjectType.VC;
    					boolean isPrimary = false;
						children = topologyModel.getTubes( nodeDefiner.getNetEnforcerId(), isPrimary );
    					if (children.length == 0) {
							throw new MonClientException("no children");
						}
    					sortTopologyObjs(children, SubjectType.VC);
						Subject[] subjectChildren = createSubjectsForChildren(children, nodeDefiner, childType);
						return createLinkElemsForSubjects(subjectChildren);
					}
			}
               
            }
            else if ( nodeType.getValue() == SubjectType.SubjectTypeConstants.LINE_VALUE ){
                //the children of a line are Pipes and not supposed to be multiple policy supported
            	childType = SubjectType.PIPE;
                children = topologyModel.getPipes(nodeDefiner.getNetEnforcerId(), nodeDefiner.getLineId());
                if (children.length == 0){
                    throw new MonClientException("no children");
                }
                sortTopologyObjs(children , SubjectType.PIPE);
                Subject[] subjectChildren = createSubjectsForChildren(children, nodeDefiner, childType);
                return createLinkElemsForSubjects(subjectChildren);
            }
            else if ( nodeType.getValue() == SubjectType.SubjectTypeConstants.PIPE_VALUE ){
            	//we want to show all the VCs that derive from the pipe.
                //if this pipe is a template and it does not have any SP - go to  TubeTemplateExpander and get its instances.
            	boolean isTemplate = ((LinkDefiner) node.getDefiner()).isTemplate();
        		boolean isSP =  node.getDefiner() instanceof LinkDefinerSP;
        		boolean isHostSP = !isTemplate ? Boolean.FALSE : isPipeTemplateWithHostSP((LinkDefiner) node.getDefiner());
            	if ( isTemplate && !isSP && !isHostSP) {
            		trySecondTime = false;
            		return expandTemplate(node);
            	}
            	else
            	{
            		childType = SubjectType.VC;
            		children = topologyModel.getVcs(nodeDefiner.getNetEnforcerId(), nodeDefiner.getLineId(), nodeDefiner.getPipeId());
            		if (children.length == 0){
            			throw new MonClientException("no children");
            		}
            		sortTopologyObjs(children , SubjectType.VC);
            		Subject[] subjectChildren = createSubjectsForChildren(children, nodeDefiner, childType);
            		return createLinkElemsForSubjects(subjectChildren);
            	}
            }
            else if ( nodeType.getValue() == SubjectType.SubjectTypeConstants.VC_VALUE ){
                if (((LinkDefiner)node.getDefiner()).isTemplate()) {
                    //the node is a template that we want to expand - so we have all the vc insances that it is related to
                    trySecondTime = false;
                    return expandTemplate(node);
                }
                else {
                    return null;
                }
            }
            else {
                //this type does not have children - return null
                return null;
            }
        } catch (Throwable e) {
            if (! trySecondTime){
                LogUtils.error(getClass(), e.getMessage(), e);
                throw new MonClientException(e.getMessage());
            }
            //only try reload if this was the first time we got here
            else if (! isFirstTime){
                String msg = "children for this obj were not found even after reload. throwing exception. " + e ;
                LogUtils.error(getClass(), msg, e);
                throw new MonClientException(msg);
            }
            else {
                if ((e instanceof DataModelException) || (e instanceof MonClientException)){
                    LogUtils.info(getClass(), "children for this obj were not found in TopologyModel. going to reload through DataController. obj: " + node.getDefiner().getComparisonStr());
                    // childType is still null when the failure happened before it was set (for
                    // example the secondary-policy type check), and reloadLinkType would then fail
                    // on it; the catch there wraps that into a MonClientException.
                    reloadLinkType(childType, (LinkDefiner)node.getDefiner());
                    //right after reload try to get children again:
                    LinkTreeElem[] children = getNodeChildren(elem, /*isFirstTime*/ false, /*limiterType*/ limiterType, isPrimaryPolicy);
                    return children;
                }
                else {
                    throw new MonClientException("children for this obj were not found, because " + e);
                }
            }
        }
    }
    
    

    /********************************************************** CHANGE NODES APPEARANCE ****************************************************************/
    /**
     * set all the nodes of the link-tree (except the root) as visible and not bold.
     */
    public void setAllNodesAsVisibleNotBold(JTree tree){
    	JTree catalogTree = tree;
		DefaultTreeModel catalogTreeModel = (DefaultTreeModel) catalogTree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)catalogTreeModel.getRoot();
		for (Enumeration enumeration = root.breadthFirstEnumeration(); enumeration.hasMoreElements(); ){
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();
			// The root is skipped; every other node must be a LinkSelTreeNode or the cast fails.
			if (node.isRoot()){
				continue;
			}
			((LinkSelTreeNode)node).setVisible(true);
			((LinkSelTreeNode)node).setBold(false);
		}
	}
    
    
}     //class LinkTreeBuilderUtil
