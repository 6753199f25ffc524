/*
 * Builds a monitoring graph target from a CMS object, a monitor subject, a subject type with its
 * definers, or a stored DTO, holding either one definer or a group of them. CMS objects become
 * LinkDefiners through createDefiner and createLinkDefiner, which turn a topology path into four
 * ids. A single target also gets a normalized path name. getGraphTargetDTO and setByDTO convert to
 * and from the DTO, and clone goes through them, so a clone holds cloned definers. isSameAs and
 * belongsTo compare targets by group id, type value or definer ids.
 */
package com.brivilio.nms.client.ui.mon.graph.definition;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.groups.Group;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkDefinerSP;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkTreeBuilderUtil;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.InstanceType;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.LinkInstance;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.reporting.dto.GraphTargetDTO;

@SuppressWarnings({"ReuseOfLocalVariable","unchecked","FieldAccessedSynchronizedAndUnsynchronized"})
public class GraphTarget implements Cloneable
{
	private String       graphTargetName     =null;
    private SubjectType  graphTargetType     =null;
    private boolean      isGroup             =false;
    // One definer for a single target, one per member for a group, or null when a group has no
    // element array.
    private MonitorDefiner[] graphTargetElements =null;

	private int groupUniqueId=-1; 	// id of the group this target was built from, -1 when not a group
									
	public GraphTarget(CmsObjI cmsObj) throws MonClientException
	{
		this.graphTargetName  = cmsObj.getName();
		CmsObjType objType = cmsObj.getCmsObjType();

		if (objType == CmsObjType.GROUP) 
			initTargetAsGroup(cmsObj);
		else 
		{
			initTargetAsSingleElem(cmsObj);
			// Only single targets get a path name; graphTargetElements[0] was just set by
			// initTargetAsSingleElem.
			setSingleTargetPath(graphTargetType, graphTargetElements[0]);
		}
	}
    
	// A single target; groupUniqueId stays -1.
	public GraphTarget(Subject monSubject)
	{
		graphTargetName=monSubject.getDefiner().getName();
		isGroup         =false;
		graphTargetType =monSubject.getType();
		graphTargetElements=new MonitorDefiner[1];
		graphTargetElements[0]= monSubject.getDefiner();
	}
	
	// A group with no CMS group behind it, so groupUniqueId stays -1 and isSameAs falls back to
	// comparing the type.
	public GraphTarget(SubjectType subjectType, MonitorDefiner[] definers)
	{
		isGroup       		   = true;
		graphTargetType        = subjectType;
		graphTargetElements    = definers;
		graphTargetName        = MonLabels.ALL + " " + MonUtil.getLabelForTypeName_many(subjectType.getName());
	} // public GraphTarget(SubjectType subjectType, MonitorDefiner[] definers)
	
	public GraphTarget(GraphTargetDTO dto)
	{
		// Shares the DTO's definer array instead of copying it.
		setByDTO(dto);		
	}
	
	private void initTargetAsGroup(CmsObjI cmsObj) throws MonClientException
	{
		isGroup=true;
		groupUniqueId=cmsObj.getCmsObjId().getId();
		
		// The cast relies on the caller having checked the type is GROUP.
		Group group=(Group) cmsObj;
		CmsObjType groupType = group.getElementsCmsObjType();
		graphTargetType = MonUtil.getMonType(groupType);
		
		CmsObjI[] groupElements=group.getElements();
		// With no elements, graphTargetElements stays null and getGroupTargetDefiners returns
		// null.
		if (groupElements == null) return;
		graphTargetElements= new  MonitorDefiner[groupElements.length];
		for (int i=0; i< groupElements.length; i++)
			graphTargetElements[i] =createDefiner(groupElements[i]);
		
	} // private void initTargetAsGroup(CmsObjI cmsObj) throws MonClientException
	
	private void initTargetAsSingleElem(CmsObjI cmsObj) throws MonClientException
	{
		isGroup=false;
		graphTargetType         = MonUtil.getMonType(cmsObj.getCmsObjType());		
		graphTargetElements     = new MonitorDefiner[1];
		graphTargetElements[0]  = createDefiner(cmsObj);
		
	}

	public static LinkDefiner createDefiner(CmsObjI cmsObj) throws MonClientException
	{
		// Throws MonClientException for any type other than devices root, device or tube, so one
		// bad member stops a whole group's construction.
		CmsObjType objType= cmsObj.getCmsObjType();

		//devices root maps to an all-zero link
		if (objType == CmsObjType.DEVICES_ROOT)
			return new LinkDefiner(0,0,0,0, cmsObj.getName());
			
		//normal case - graph on a device or a tube
		if (objType == CmsObjType.DEVICE ||  objType.isTubeType() )
			return createLinkDefiner(cmsObj);
		
		//unsupported case, not link, not group
		throw new MonClientException("Unable to create graph target because the item is not a link or a group. "+cmsObj.toString());
		
	} // createDefiner(CmsObjI cmsObj)
	
	public static LinkDefiner createLinkDefiner(CmsObjI cmsObj) throws MonClientException
	{
		try
		{
			// Any failure in this block, including a failed cast or a path shorter than expected,
			// is rethrown as MonClientException carrying the cause's text.
			TopologyObjI topologyObj= (TopologyObjI) cmsObj;
			TubeIdPath idPath = topologyObj.getTubeIdPath();
			boolean isPrimaryPolicy = idPath.isPrimary(); 
			StatableObjId[] objects= idPath.getPath();
			LinkDefiner linkDefiner;
			// A secondary path takes its end ids from path entries 0 and 2 and its middle ids from
			// the path's secondary line and pipe ids.
			if (!isPrimaryPolicy) { //calc only the sec labels, in which the policy may be involved

				int[] ids=new int[]{0,0,0,0};

				ids[0]=objects[0].getId();
				ids[1]= idPath.getSecLineId();
				ids[2]= idPath.getSecPipeId();
				ids[3]=objects[2].getId();

				linkDefiner =new LinkDefiner(ids[0],ids[1],ids[2],ids[3], cmsObj.getName());
			}
			else  //spec. template/Non-Template check
			{
				int[] ids=new int[]{0,0,0,0};
				int i,j;
				for (i=0,j=0; i<objects.length; i++,j++)
				{
					if (objects[i].isSameCmsObjType(CmsObjType.POLICY))
						j--; //policy entries in the path take no id slot
					else
						ids[j]= objects[i].getId();
				}

				linkDefiner=null;
				boolean isLinkInstanceDefiner = false;
				boolean isSonOfLinkInstance   = false;
				CmsObjType objType = cmsObj.getCmsObjType();
				if (objType.isTubeType())
				{
					// A template instance and a child of one are exclusive; the instance check
					// wins.
					if (((Tube) cmsObj).isTemplateInstance())
					{
						isLinkInstanceDefiner = true;
					}
					else if (((Tube) cmsObj).getTemplateInstanceId() != null)
					{
						isSonOfLinkInstance = true;
					}
				}
				
				if (isLinkInstanceDefiner) //Template Instance with ph. link def
				{
					InstanceType instanceType;

					// Only PIPE maps to the PIPE instance type; every other tube type is treated
					// as VC.
					if (objType.getId() == CmsObjType.PIPE.getId())
						instanceType = InstanceType.PIPE;
					else
						instanceType = InstanceType.VC;
					
					Tube tube = (Tube) cmsObj;
					LinkInstance linkInstance = new LinkInstance(instanceType, tube.getTemplateInstanceId(), tube.getTemplateInstanceName());

					// The definer is named after the template instance, not the tube.
					linkDefiner =new LinkDefiner(ids[0],ids[1],ids[2],ids[3],linkInstance, tube.getTemplateInstanceName());
				}
				else if (isSonOfLinkInstance)    //regular son part of template instance definer
				{
					// A child is tied to the parent instance only when it is a VC, with the
					// instance typed as PIPE; for other child types linkDefiner stays null and
					// null is returned.
					if (objType.getId() == CmsObjType.VC.getId())
					{
						Tube tube = (Tube) cmsObj;
						InstanceType instanceType = InstanceType.PIPE;
						LinkInstance linkInstance = new LinkInstance(instanceType, tube.getTemplateInstanceId(), tube.getTemplateInstanceName());

						linkDefiner =new LinkDefiner(ids[0],ids[1],ids[2],ids[3],linkInstance, cmsObj.getName());
					}
				}
				else
				{
					// tubes with a service plan get a service plan definer
					if (objType.isTubeType() && ((Tube)cmsObj).getServicePlanId() != null)
						linkDefiner =new LinkDefinerSP(ids[0],ids[1],ids[2],ids[3], cmsObj.getName());
					else
						linkDefiner =new LinkDefiner(ids[0],ids[1],ids[2],ids[3], cmsObj.getName());

					// The template flag is set only in this plain branch, never on instance
					// definers or their children.
					if (objType.isTubeType() && ((Tube) cmsObj).isTemplate())
						linkDefiner.setTemplate(true);				
				}
			}

			return linkDefiner;
		}
		catch (Exception e)
		{
			throw new MonClientException("cannot create a linkDefiner because "+e);
		}
	} // createLinkDefiner(CmsObjI cmsObj)


	public MonitorDefiner getSingleTargetDefiner()
    {
		// Groups have no single definer, so callers must check isGroup first.
		if (isGroup) return null;
		
		return graphTargetElements[0];
    } // MonitorDefiner getSingleTargetDefiner()

	public MonitorDefiner[] getGroupTargetDefiners()
    {
       return graphTargetElements;
    } // MonitorDefiner[] getGroupTargetDefiners()


	public String getGraphTargetName()
	{
		return graphTargetName;
	}

	public SubjectType getGraphTargetType()
	{
		return graphTargetType;
	}

	public boolean isGroup()
	{
		return isGroup;
	}
    
    protected GraphTargetDTO getGraphTargetDTO() throws Exception
    {
		GraphTargetDTO dto =new GraphTargetDTO();

		if (graphTargetElements != null)
		{
			// Each definer is cloned so that later changes to this target's definers do not reach
			// the DTO.
			MonitorDefiner[] clonedTargetElements = new MonitorDefiner[graphTargetElements.length];
			
			for (int i=0; i<graphTargetElements.length; i++)
				clonedTargetElements[i]=(MonitorDefiner) graphTargetElements[i].clone();
			
			dto.setGraphTargetElements(clonedTargetElements);
		}
		
		// Fails when the name is null; clone turns that into CloneNotSupportedException.
		dto.setGraphTargetName(new String(graphTargetName));
		dto.setGraphTargetType(graphTargetType);
		dto.setGroup(isGroup);
		dto.setGroupUniqueId(groupUniqueId);
		
		return dto;
    } // protected GraphTargetDTO getGraphTargetDTO() throws Exception
	
	
	private void setByDTO(GraphTargetDTO dto)
	{
		graphTargetElements = dto.getGraphTargetElements();
		graphTargetName     = dto.getGraphTargetName();
		graphTargetType     = dto.getGraphTargetType();
		isGroup	            = dto.isGroup();
		groupUniqueId	=dto.getGroupUniqueId();
	}

	public int getGroupUniqueId()
	{
		return groupUniqueId;
	}
	
	public Object clone()  throws CloneNotSupportedException
	{
		try
		{
			GraphTargetDTO dto= getGraphTargetDTO();
			// The new target is filled by setByDTO from the freshly cloned DTO.
			return new GraphTarget(dto);
		}
		catch (Exception e)
		{
			throw new CloneNotSupportedException(e.getMessage());
		}
	}

	public boolean isTemplate()
	{
		if (isGroup) return false; // no group of templates
		// Assumes the single definer is a LinkDefiner, as createDefiner builds; a Subject-built
		// target with another definer type would fail the cast.
		return (((LinkDefiner) getSingleTargetDefiner())).isTemplate();
	}

	public boolean isSameAs(GraphTarget other)
	{
		if (!isGroup)
		{
			if (other.isGroup) return false; // other is a group
			// Single targets are equal when their definers report isSameAs.
			if (getSingleTargetDefiner().isSameAs(other.getSingleTargetDefiner()))
				return true;
			return false;
		}
		//group
		if (!other.isGroup) return false; // other is a single target
		// Equal real group ids are enough; when both are -1 (groups built from a type and
		// definers) the type values must also match, so two targets over all pipes count as the
		// same.
		if (groupUniqueId == other.groupUniqueId
				&& (groupUniqueId != -1 || graphTargetType.getValue() == other.graphTargetType.getValue()))
			return true;

		return false;
	} // isSameAs(GraphTarget other)

	public boolean belongsTo(GraphTarget other)
	{
		//group as a subject is not handled
		if (isGroup) return false; // no use with group so far

		// Both sides must be single targets holding LinkDefiners.
		LinkDefiner definer = (LinkDefiner) getSingleTargetDefiner();
		if (other.isGroup) return false;// no use with group so far

		LinkDefiner otherDefiner    = (LinkDefiner)other.getSingleTargetDefiner();

		// subject type values: 1 = NetEnforcer, 2 = line, 3 = pipe, 4 = VC
		if (other.graphTargetType.getValue() == SubjectType.SubjectTypeConstants.NET_ENFORCER_VALUE )
			return (definer.getNetEnforcerId() ==otherDefiner.getNetEnforcerId());

		if (other.graphTargetType.getValue() == SubjectType.SubjectTypeConstants.LINE_VALUE )
			return (definer.getLineId() ==otherDefiner.getLineId());

		if (other.graphTargetType.getValue() == SubjectType.SubjectTypeConstants.PIPE_VALUE )
			return (definer.getPipeId() ==otherDefiner.getPipeId());

		if (other.graphTargetType.getValue() == SubjectType.SubjectTypeConstants.VC_VALUE )
			return (definer.getVcId() ==otherDefiner.getVcId());

		// Any other type of other never matches.
		return false;
	}

    // The parameter shadows the field; the constructor passes the field's value.
    private void setSingleTargetPath(SubjectType graphTargetType, MonitorDefiner definer) {
        // to normalize the path " /" is replaced by ","
        try {
            Subject subject = new Subject(graphTargetType, definer);
            LinkTreeBuilderUtil builder = null;
            try {
                // A builder that cannot be created is ignored, leaving the path name unset.
                builder = new LinkTreeBuilderUtil();
            } catch (Throwable t) {
            }
            String path = null;
            if (builder != null) {
                path = builder.getPathForItem(subject);
            }

            // An empty or null path leaves the definer's path name as it was; for example "A / B"
            // becomes "A, B".
            if (path != null && !path.equals("")) definer.setPathName(path.replace(" /", ","));
        } catch (Throwable t) {
            // Any failure here, including a null definer, is only logged, so construction still
            // completes.
            LogUtils.info(this.getClass(), "could not set path in graphTarget object, because " + t.getMessage());
        }
    }

}
