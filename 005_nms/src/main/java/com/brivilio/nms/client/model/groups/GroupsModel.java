/*
 * Keeps groups in an ArrayList beside a list of GroupsModelListener objects. Each change method
 * edits the group list and then calls the matching listener method on each listener in
 * registration order. Lookups scan the list linearly and return the first match or null.
 */
package com.brivilio.nms.client.model.groups;

import com.brivilio.nms.client.data.groups.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list of all groups and notifies registered listeners about changes.
 */

public class GroupsModel {
	
	 private List listListeners= new ArrayList();   // contains groups model listeners
	 	 
	 private ArrayList groups= new ArrayList();
	 
	 public void reloadGroups(Group[] newGroups){
	 	// Clears before adding, so the model then holds exactly the new array; listeners get that
	 	// array even when it is empty.
	 	groups.clear();
	 	for (int i=0; i < newGroups.length; i++){
	 	    groups.add(newGroups[i]);
	 	}
	 	/** update listeners */
	    for (int i = 0; i < listListeners.size(); i++) {	    	
	    	GroupsModelListener groupsTreeListener = (GroupsModelListener)listListeners.get(i);    	
	    	groupsTreeListener.groupsChanged(newGroups);          
	    }
	 }
	 
	 public void addGroup(Group groupToAdd) {
		 // A null group is ignored and no listener is called.
		 if (groupToAdd == null)
		 	return;
		 groups.add(groupToAdd);
		 
		 /** update listeners */
		 for (int i = 0; i < listListeners.size(); i++) {
	    	GroupsModelListener groupsTreeListener = (GroupsModelListener)listListeners.get(i);    	
	    	groupsTreeListener.groupAdded(groupToAdd);          
		 }		    
	 }	
		
	public void updateGroup(Group oldGroup, Group updatedGroup) {
		if (updatedGroup == null)
			return;
		// The old group is found by id; if it is absent, or updatedGroup is null, nothing changes
		// and no event fires. The replacement is appended, so it moves to the end of the list.
		Group old = findGroup(oldGroup.getCmsObjId().getId());
		if (old == null)
			return;
		groups.remove(old);
		groups.add(updatedGroup);
		
		/** update listeners */
		for (int i = 0; i < listListeners.size(); i++) {
	    	GroupsModelListener groupsTreeListener = (GroupsModelListener)listListeners.get(i);    	
	    	groupsTreeListener.groupContentChanged(oldGroup, updatedGroup);          
		}
	    
	}
	
	public void deleteGroup(Group group) {		
		// If no group has this id, remove gets null and removes nothing unless a null entry
		// exists; listeners are still told of the deletion.
		groups.remove(findGroup(group.getCmsObjId().getId()));
		/** update listeners */    	
	    for (int i = 0; i < listListeners.size(); i++) {	    	
	    	GroupsModelListener groupsTreeListener = (GroupsModelListener)listListeners.get(i);    	
	    	groupsTreeListener.groupsDeleted(group);          
	    }
	}
	
	public Group findGroup(int id){
	    for  (int i=0; i < groups.size(); i++){
	      if ((((Group)groups.get(i)).getCmsObjId().getId() ) == id)
	         return (Group)groups.get(i);
	    }
	    return null;
	}
	
	public Group findGroup (String name) {
		for  (int i=0; i < groups.size(); i++){
		      if ((((Group)groups.get(i))).getName().equals(name))
		         return (Group)groups.get(i);
		    }
		    return null;
	}	

    public synchronized void addGroupsModelListener(GroupsModelListener groupsModelListener){    	
    	listListeners.add(groupsModelListener);
    	
    }
    
    public synchronized void removeGroupsModelListener(GroupsModelListener listener) {
    	listListeners.remove(listener);
    }       
   
}
