/*
 * Converts client-side Group objects to and from TubeGroupDTO records and passes add, update,
 * delete and reload requests to the monitoring groups helper. Group members are tubes (Line, Pipe
 * or Vc). On the way out each tube is reduced to its tube id and template instance id; on the way
 * back each id is looked up through the policy helper and rebuilt as a full read-only tube. Two
 * maps filled in the constructor translate element object types to integer group codes and back,
 * and every conversion reads them. An update works out a change status for each member by
 * comparing the old and new element lists.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.groups;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.groups.Group;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.topology.AlertRule;
import com.brivilio.nms.client.data.topology.Line;
import com.brivilio.nms.client.data.topology.Pipe;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.data.topology.Vc;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.tubes.Dto2Tube;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.model.topology.TubeTemplateExpander;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.monitor.common.InstanceID;
import com.brivilio.nms.monitor.exception.MonitorException;
import com.brivilio.nms.monitor.groups.client.MonitoringGroupsHelper;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.policy.dto.TubeGroupDTO;
import com.brivilio.nms.policy.dto.TubeGroupMemberDTO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Groups Data Source
 */
public class GroupsDataSrc {

    /**
     * Group category written into every outgoing DTO by group2Dto. It is separate from the
     * element-type codes below, even though its value equals PIPE_GROUP.
     */
    public static final int MONITORING_GROUP_TYPE = 2;

    /**
     * These codes are what the maps in initTypeMapping produce and consume, and several object
     * types share one code.
     */
    public static final int LINE_GROUP = 1; // group type for lines groups
    public static final int PIPE_GROUP = 2; // group type for pipes groups
    public static final int VC_GROUP = 3;   // group type for vcs groups

    /**
     * Many-to-one map used by group2Dto; an element type missing from it makes HashMap.get return
     * null, so the DTO type is set to null.
     */
    private HashMap integerFromCmsObjType;
    /**
     * Holds only the base types, so a group saved with SERVICE_PLAN_VC elements (code 3) comes
     * back with element type VC.
     */
    private HashMap cmsObjTypeFromInteger;

    MonitoringGroupsHelper groupsHelper = new MonitoringGroupsHelper();
    PolicyHelper tubesHelper = new PolicyHelper();

    /**
     * The maps must exist before any conversion, so they are built here.
     */
    public GroupsDataSrc() {
        initTypeMapping();
    }

    /**
     * Sends a one-element list and rebuilds the returned Group from the first DTO in the helper's
     * result rather than from the input.
     */
    public Group addGroup(Group group) throws MonitorException, DataSrcException {
        ArrayList groups = new ArrayList();

        TubeGroupDTO dto = group2Dto(group);
        // Overrides the change status that group2Dto copied from the group's operStatus, and marks
        // every member NEW as well.
        setNewState(dto);
        groups.add(dto);

        TubeGroupDTO newGroupDto = (TubeGroupDTO)groupsHelper.addGroups(groups).iterator().next();

        return dto2Group(newGroupDto);
    }

    /**
     * Sends the new group with a full member list: members kept from the old group are UNTOUCHED,
     * added ones NEW, and removed ones are appended as DELETED. Example: old tubes {5,7}, new
     * tubes {7,9} gives 7 UNTOUCHED, 9 NEW, 5 DELETED.
     */
    public Group updateGroup(Group oldGroup, Group newGroup) throws MonitorException, DataSrcException {
        TubeGroupDTO newGroupDto = group2Dto(newGroup);
        newGroupDto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);

        Integer newGroupId = newGroupDto.getId();
        // Copied into a LinkedList because Arrays.asList is fixed-size and deleted members are
        // appended to it later.
        Collection groupMembers = new LinkedList(Arrays.asList(newGroupDto.getTubeGroupMembers()));
        Iterator membersIterator = groupMembers.iterator();
        CmsObjI[] oldMembers = oldGroup.getElements();
        while(membersIterator.hasNext()) {
            TubeGroupMemberDTO memberDTO = (TubeGroupMemberDTO)membersIterator.next();
            // Every member is pointed at the new group's id, whatever its status.
            memberDTO.setGroupId(newGroupId);
            Integer tubeId = memberDTO.getTubeId();
            boolean exist = false;
            for(int i = 0; i < oldMembers.length; i++) {
                // Assumes every old element is a Tube; any other CmsObjI fails the cast with
                // ClassCastException.
                if(tubeId.intValue()==((Tube)oldMembers[i]).getTubeId()) {
                    memberDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
                    exist = true;
                    break;
                }
            }
            if(!exist) {
                memberDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            }
        }

        // Second pass finds old tubes that no longer appear in the new member list.
        Vector deleted = new Vector();
        int oldId = -1;
        for(int i = 0; i < oldMembers.length; i++) {
            boolean exist = false;
            oldId = ((Tube)oldMembers[i]).getTubeId();
            membersIterator = groupMembers.iterator();
            // Only the new members are present at this point, because deletions are collected in a
            // separate vector and not added during this loop.
            while(membersIterator.hasNext()) {
                TubeGroupMemberDTO memberDTO = (TubeGroupMemberDTO)membersIterator.next();
                Integer tubeId = memberDTO.getTubeId();
                if(oldId==tubeId.intValue()) {
                    exist = true;
                    break;
                }
            }
            if(!exist) {
                // Built from the old tube so the deleted entry carries its template instance id
                // too.
                TubeGroupMemberDTO deletedMember = groupMem2Dto(oldMembers[i]);
                deletedMember.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                deletedMember.setGroupId(newGroupId);
                deleted.addElement(deletedMember);
            }
        }

        // Appended only after both passes, so the collection is not changed while it is being
        // iterated.
        for(int i = 0; i < deleted.size(); i++)
            groupMembers.add(deleted.elementAt(i));

        newGroupDto.setTubeGroupMembers((TubeGroupMemberDTO[])groupMembers.toArray(new TubeGroupMemberDTO[groupMembers.size()]));

        Collection groups = new ArrayList();
        groups.add(newGroupDto);

        // The helper's result is not read; the returned Group is built locally below.
        groupsHelper.updateGroups(groups);

        // The last-change time is the current UTC time taken here, not a value returned from the
        // update.
        Group updatedGroup = new Group(newGroup.getName(), newGroup.getCmsObjId().getId(), newGroup.getElementsCmsObjType(),
                                       newGroup.getElements(), newGroup.getOperStatus(), newGroup.getOwner(), new Timestamp(TimeUtil.getInstance().getCorrectUtcCurrentTime()));
        return updatedGroup;
    }

    /**
     * Only the group id is sent; members are not listed.
     */
    public void deleteGroup(Group group) throws MonitorException {
        ArrayList ids = new ArrayList();
        ids.add(new Integer(group.getCmsObjId().getId()));

        groupsHelper.deleteGroups(ids);
    }

    /**
     * A null collection from the helper yields an empty array. Any failure, including one while
     * rebuilding members, is rethrown as a MonitorException that keeps only the message.
     */
    public Group[] reloadGroups() throws MonitorException {
        try{
            Collection dtoCol = groupsHelper.getAllGroups();
            if (dtoCol == null)
               return new Group[0];
            // Copied into an array in iterator order before conversion.
            TubeGroupDTO[] dtos = new TubeGroupDTO[dtoCol.size()];
            Iterator iter = dtoCol.iterator();
            int i = 0;
            while (iter.hasNext()) {
                dtos[i] = (TubeGroupDTO)iter.next();
                i++;
            }


            Group[] groups = new Group[dtos.length];
            for(i=0; i<groups.length; i++)
               groups[i] = dto2Group(dtos[i]);

            return groups;
        }catch(Throwable t){
            // Logged at info level and rethrown with only the message, so the original stack trace
            // is not carried on.
            LogUtils.info(this.getClass(), "Error in reloadGroups;" + t.getMessage());
            throw new MonitorException(t.getMessage());
        }
    }

    /**
     * An owner of -1 means no owner and is sent as a null user id; the access right is always 1.
     */
    private TubeGroupDTO group2Dto(Group group) throws DataSrcException {
        TubeGroupDTO dto = new TubeGroupDTO();

        dto.setId(new Integer(group.getCmsObjId().getId()));
        dto.setName(group.getName());
        dto.setChangeStatus(group.getOperStatus());
        dto.setUserId(group.getOwner().intValue()==-1? null : group.getOwner());
        dto.setType(((Integer) integerFromCmsObjType.get(group.getElementsCmsObjType())));
        dto.setTubeGroupMembers(dtoMembersFromCmsObjI(group.getElements()));
        dto.setGroupType(new Integer(MONITORING_GROUP_TYPE));
        dto.setAccessRight(new Integer(1));

        return dto;
    }

    /**
     * Each member causes one lookup through the policy helper. A null member array becomes an
     * empty element array, and getLastChange must be non-null for the timestamp.
     */
    private Group dto2Group(TubeGroupDTO groupDto) {
        Collection mems = null;
        TubeGroupMemberDTO[] members = groupDto.getTubeGroupMembers();
        if(members!=null)
            mems = Arrays.asList(members);

        return new Group(groupDto.getName(), groupDto.getId().intValue(),(CmsObjType) cmsObjTypeFromInteger.get(groupDto.getType()),
            cmsObjIMembersFromDto(mems), groupDto.getChangeStatus(), groupDto.getUserId(), new Timestamp(groupDto.getLastChange().getTime()));
    }

    /**
     * A missing template instance id is replaced by a new InstanceID, so the DTO never carries
     * null there.
     */
    private TubeGroupMemberDTO groupMem2Dto(CmsObjI mem) {
        TubeGroupMemberDTO dto = new TubeGroupMemberDTO();

        dto.setTubeId(new Integer(((Tube)mem).getTubeId()));
        InstanceID templateInstanceId = ((Tube)mem).getTemplateInstanceId();
        if(templateInstanceId==null)
            templateInstanceId = new InstanceID();
        dto.setTemplateInstanceId(templateInstanceId);
        return dto;
    }

    /**
     * Picks the tube class from the type string: "line" gives a Line, "pipe" a Pipe, and any other
     * value a Vc. Each tube is READ_ONLY and CLEAN, with a default filter and action and no alert
     * rules.
     */
    private CmsObjI dto2GroupMem(TubeGroupMemberDTO dto) throws MonitorException {
        Tube tube = null;
        try {
            TubeDTO tubeDTO = tubesHelper.getTubeDTO(dto.getTubeId());
            String type = tubeDTO.getTubeType();
            // Only lines take their enabled flag from the DTO; pipes and vcs are always built
            // enabled.
            if(type.equals("line"))
                tube = new Line(tubeDTO.getName(), tubeDTO.getId(), TubeIdPath.createLinePath(tubeDTO.getDeviceId(),
                                tubeDTO.getLine(),-1), Dto2Tube.getEnabled(tubeDTO), AccessRights.READ_ONLY,
                                tubeDTO.getFallback(),Integer.MAX_VALUE,State.CLEAN, Dto2Tube.getExpandMode(tubeDTO),
                                new Filter[]{TopologyUtils.createDefaultFilter(State.CLEAN)},TopologyUtils.createDefaultAction(CmsObjType.LINE, State.CLEAN), new AlertRule[0],"");
            else if(type.equals("pipe"))
                tube = new Pipe(tubeDTO.getName(), tubeDTO.getId(), TubeIdPath.createPipePath(tubeDTO.getDeviceId(),
                                tubeDTO.getLine(),tubeDTO.getPipe(),-1), true, AccessRights.READ_ONLY,tubeDTO.getFallback(),
                                Integer.MAX_VALUE,State.CLEAN, Dto2Tube.getExpandMode(tubeDTO), new Filter[]{TopologyUtils.createDefaultFilter(State.CLEAN)},
                                TopologyUtils.createDefaultAction(CmsObjType.PIPE, State.CLEAN),
                                new AlertRule[0],"");
            else
                tube = new Vc(tubeDTO.getName(), tubeDTO.getId(), TubeIdPath.createVcPath(tubeDTO.getDeviceId(),
                              tubeDTO.getLine(),tubeDTO.getPipe(), tubeDTO.getVc(),-1), true, AccessRights.READ_ONLY,
                              tubeDTO.getFallback(),Integer.MAX_VALUE,State.CLEAN, Dto2Tube.getExpandMode(tubeDTO),
                              new Filter[]{TopologyUtils.createDefaultFilter(State.CLEAN)},TopologyUtils.createDefaultAction(CmsObjType.VC, State.CLEAN),
                              new AlertRule[0],"");


            if(tube!=null){
                 InstanceID templateInstanceId = dto.getTemplateInstanceId();
                 boolean legalInstanceId = false;
                 // An id counts as usable only if it is non-null and its type is not NO_INSTANCE;
                 // otherwise the tube gets null. This is the reverse of groupMem2Dto, which sends
                 // a new InstanceID in place of null.
                 if((templateInstanceId!=null) && (!templateInstanceId.getInstanceIdType().equals(InstanceID.Type.NO_INSTANCE)))
                      legalInstanceId = true;
                 if(legalInstanceId)
                 {
                      tube.setTemplateInstanceId(templateInstanceId);
                      // Fills in the instance name only when there is a usable id, using the
                      // ALL_THE_WAY_DOWN expand policy.
                      TubeTemplateExpander tubeTemplateExander = TubeTemplateExpander.getInstance(TubeTemplateExpander.ExpandPolicy.ALL_THE_WAY_DOWN);
                      String sTemplateInstanceName = tubeTemplateExander.getTubeInstanceName(templateInstanceId, tube);
                      tube.setTemplateInstanceName(sTemplateInstanceName);
                 }
                 else
                      tube.setTemplateInstanceId(null);
            }
        }
        catch(Throwable e){
            // Any failure in the lookup or construction is logged with its stack trace and
            // rethrown with only the message.
            LogUtils.error(this.getClass(), "Error in dto2GroupMem, because " + e.getMessage(), e);
            throw new MonitorException(e.getMessage());
        }
        return tube;
    }

    /**
     * Converts one to one and keeps element order, so member i in the DTO matches element i of the
     * group.
     */
    private TubeGroupMemberDTO[] dtoMembersFromCmsObjI(CmsObjI[] cmsElems) {
        TubeGroupMemberDTO[] dtoElems = new TubeGroupMemberDTO[cmsElems.length];
        for(int i=0; i<cmsElems.length; i++)
            dtoElems[i] = groupMem2Dto(cmsElems[i]);
        return dtoElems;
    }



    private CmsObjI[] cmsObjIMembersFromDto(Collection dtoElems) throws MonitorException {
        // a group without members has no member collection
        if(dtoElems==null)
            return new CmsObjI[0];
        CmsObjI[] cmsElems = new CmsObjI[dtoElems.size()];
        // Converted to an array once so members can be read by index.
        Object[] asArray = dtoElems.toArray();
        for(int i=0; i<dtoElems.size(); i++)
            cmsElems[i] = dto2GroupMem((TubeGroupMemberDTO)asArray[i]);
        return cmsElems;
    }

    /**
     * PIPE and VC groups each accept several object types, but the reverse map returns only the
     * base type.
     */
    private void initTypeMapping() {
        integerFromCmsObjType = new HashMap();
        integerFromCmsObjType.put(CmsObjType.LINE, new Integer(LINE_GROUP));

        integerFromCmsObjType.put(CmsObjType.PIPE, new Integer(PIPE_GROUP));
        integerFromCmsObjType.put(CmsObjType.SERVICE_PLAN_PIPE, new Integer(PIPE_GROUP));

        integerFromCmsObjType.put(CmsObjType.VC, new Integer(VC_GROUP));
        integerFromCmsObjType.put(CmsObjType.SERVICE_PLAN_VC, new Integer(VC_GROUP));
        integerFromCmsObjType.put(CmsObjType.VC_APPLICATION, new Integer(VC_GROUP));

        cmsObjTypeFromInteger = new HashMap();
        cmsObjTypeFromInteger.put(new Integer(LINE_GROUP), CmsObjType.LINE);
        cmsObjTypeFromInteger.put(new Integer(PIPE_GROUP), CmsObjType.PIPE);
        cmsObjTypeFromInteger.put(new Integer(VC_GROUP), CmsObjType.VC);
    }

    /**
     * The members array must be non-null; group2Dto always allocates one.
     */
    private void setNewState(TubeGroupDTO dto) {
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        TubeGroupMemberDTO[] members = dto.getTubeGroupMembers();
        for(TubeGroupMemberDTO member : members)
            member.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
    }
}
