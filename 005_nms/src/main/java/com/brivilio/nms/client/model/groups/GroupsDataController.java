/*
 * Wraps a GroupsModel and a GroupsDataSrc that it creates itself, and calls the data source before
 * the model for each add, update, delete and reload. A data-source exception ends the call before
 * the model changes. Model changes fire the GroupsModel listener events.
 */
package com.brivilio.nms.client.model.groups;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.groups.Group;
import com.brivilio.nms.client.datasrc.concrete.remote.groups.GroupsDataSrc;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.exception.MonitorException;

/**
 * Applies group changes to the data source first and then to the GroupsModel.
 */
public class GroupsDataController {
	
	private GroupsModel groupsModel;
	private GroupsDataSrc groupsDataSrc;

   
	public GroupsDataController(GroupsModel groupsModel){
		this.groupsModel = groupsModel;
		this.groupsDataSrc = new GroupsDataSrc();
	}

	public Group addGroup(Group group) throws MonitorException, DataSrcException {
		Group newGroup = groupsDataSrc.addGroup(group);		
		// The model stores the group returned by the data source, not the argument.
		groupsModel.addGroup(newGroup);		
		return newGroup;		
	}
	
	public Group updateGroup(Group oldGroup, Group updatedGroup) throws MonitorException, DataSrcException {
		Group newGroup = groupsDataSrc.updateGroup(oldGroup, updatedGroup);
		groupsModel.updateGroup(oldGroup, newGroup);
		return newGroup;
	}
	
	public int deleteSelectedGroups(CmsObjI[] groupsToDelete) throws MonitorException {
		int deleted = 0;
		for (int i = 0 ; i < groupsToDelete.length ; i++) {
			// An exception stops the loop; groups deleted before it stay deleted, and the count is
			// not returned.
			deleteGroup((Group)groupsToDelete[i]);
			deleted++;
		}
		return deleted;
	}
	
	public void deleteGroup(Group group) throws MonitorException {		
		groupsDataSrc.deleteGroup(group);		
		groupsModel.deleteGroup(group);		
	}
	
	
	public void reloadGroups() throws MonitorException {
		LogUtils.info(getClass(), "Starting to reload Groups info from server");
		Group[] groups = groupsDataSrc.reloadGroups();		
		// Replaces all model groups and fires groupsChanged, which FVDataController.getFV waits
		// on.
		groupsModel.reloadGroups(groups);		
		LogUtils.info(getClass(), "Reload Groups info from server completed");

	}
	
	public GroupsModel getGroupsModel() {
		return groupsModel;
	}

}
