/*
 * Builds and updates Swing trees of service catalog entries, with each node a ServiceTreeNode
 * whose TreeUserObject wraps a CatalogEntry. The bulk builders make one node per entry in a
 * HashMap keyed by CmsObjId, then link group members and nested groups in a second pass. Nodes
 * still without a parent become the top level, sorted by service-type weight and then by name. The
 * incremental methods find a parent by breadth-first search and insert at a sorted index through
 * DefaultTreeModel, so the model fires insertion events. The bulk flag and search methods cast
 * every non-root node to ServiceTreeNode, so they need trees built here.
 */
package com.brivilio.nms.client.ui.mon.props.elements.protocol;

import com.brivilio.nms.client.common.exceptions.UnsupportedArgumentException;
import com.brivilio.nms.client.data.catalogs.common.Catalog;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceDataI;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.data.catalogs.content.service.group.ServiceGroupData;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeData;
import com.brivilio.nms.client.data.catalogs.content.service.member.PrimaryMemberData;
import com.brivilio.nms.client.data.catalogs.content.service.member.SecondaryMemberData;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.AppTypesDictionary;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.catalogs.table.TreeUserObject;
import com.brivilio.nms.client.ui.catalogs.table.TreeUserObjectType;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.ProtocolDefiner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ServiceTreeBuilderUtil{

	/**
	 * Used by buildDirectoryTree for the app-type dictionary and by allowsChildren to look up
	 * app-type entries by id.
	 */
	private CatalogsModel	catalogsModel;				
														
														
	public ServiceTreeBuilderUtil(CatalogsModel catalogsModel){
		this.catalogsModel = catalogsModel;
	}
	
	/**
	 * Inserts at the sorted index from getIndexToInsert. DefaultMutableTreeNode.insert first
	 * detaches the child from any former parent. Any Throwable, such as the child being an
	 * ancestor of the parent or a failed cast, is only logged with the child's name, and the tree
	 * is not changed.
	 */
	protected  void add(DefaultMutableTreeNode childNode, DefaultMutableTreeNode parenNode){
		try{
			int childIndex = getIndexToInsert(childNode, parenNode);
			parenNode.insert(childNode, childIndex);
		}catch(Throwable e){
			LogUtils.error(getClass(), "Entry name = " + childNode.toString());
		}
	}
	
	/**
	 * Expects the path to end at a node whose user object wraps a CatalogEntry; other user objects
	 * fail the cast.
	 */
	public CatalogEntry getCatalogEntry(TreePath treePath){
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();
		return (CatalogEntry)((TreeUserObject)node.getUserObject()).getCmsObj();
	}
	
	/**
	 * Find DefaultMutableTreeNode where located a CmsObjI with id = CmsObjIdI
	 * 
	 * @param root
	 * @param entryId
	 * @return DefaultMutableTreeNode where located CmsObjI, null if node not found
	 */
	public  DefaultMutableTreeNode find(DefaultMutableTreeNode root, CmsObjIdI entryId){
		// The search is breadth first, so a shallower match wins over a deeper one. The root is
		// skipped, and only ENTRY user objects are compared by CmsObjId equality; the result is
		// null when nothing matches.
		Enumeration enumeration = root.breadthFirstEnumeration();
		while(enumeration.hasMoreElements()){
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();
			if(node.isRoot()){
				continue;
			}
			
			TreeUserObject treeUserObject = (TreeUserObject)node.getUserObject();
			TreeUserObjectType treeUserObjectType = treeUserObject.getType();
			if(TreeUserObjectType.ENTRY == treeUserObjectType){
				CmsObjI aCmsObj = treeUserObject.getCmsObj();
				if(aCmsObj.getCmsObjId().equals(entryId)){
					return node;
				}
			}
			

		}
		return null;
	}
	

	/**
	 * Matching is left to ServiceTreeNode.isSame; the first non-root node in breadth-first order
	 * that matches is returned, or null.
	 */
	public  ServiceTreeNode findServiceInTree(JTree tree, ProtocolDefiner protocolDefiner){
		DefaultTreeModel catalogTreeModel = (DefaultTreeModel)tree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)catalogTreeModel.getRoot();
		Enumeration enumeration = root.breadthFirstEnumeration();
		while(enumeration.hasMoreElements()){
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();
			if(node.isRoot()){
				continue;
			}
			if(((ServiceTreeNode)node).isSame(protocolDefiner)){
				return (ServiceTreeNode)node;
			}
		}
		return null;
		
	}
	/**
	 * Clears the absent flag and makes every non-root node selectable again; the root keeps its
	 * flags.
	 */
	public  void setAllNodesAsNotAbsent(JTree tree){
		DefaultTreeModel catalogTreeModel = (DefaultTreeModel)tree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)catalogTreeModel.getRoot();
		Enumeration enumeration = root.breadthFirstEnumeration();
		while(enumeration.hasMoreElements()){
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();
			if(node.isRoot()){
				continue;
			}
			((ServiceTreeNode)node).setAbsent(false);
			((ServiceTreeNode)node).setSelectable(true);

			
		}
		
	}
	/**
	 * Makes every non-root node visible and not bold; the root is left unchanged.
	 */
	public  void setAllNodesAsVisibleNotBold(JTree tree){
		DefaultTreeModel catalogTreeModel = (DefaultTreeModel)tree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)catalogTreeModel.getRoot();
		Enumeration enumeration = root.breadthFirstEnumeration();
		while(enumeration.hasMoreElements()){
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();
			if(node.isRoot()){
				continue;
			}
			((ServiceTreeNode)node).setVisible(true);
			((ServiceTreeNode)node).setBold(false);
		}
	}
	
	/**
	 * The path runs from the model root down to the entry's node; the result is null when the
	 * entry's id is not in the tree.
	 */
	public TreePath getTreePath(DefaultTreeModel model, CatalogEntry catalogEntry){
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		DefaultMutableTreeNode node = find(root, catalogEntry.getCmsObjId());
		if(node == null){
			return null;
		}
		
		TreeNode[] treeNodes = node.getPath();
		return new TreePath(treeNodes);
	}

	
	/**
	 * Only siblings with the same CatalogSubType as the new child bound its place, and it goes
	 * before the first of them whose name sorts after it; otherwise it is appended. For example,
	 * with children [group G, member B, member D], inserting member C skips G, passes B and stops
	 * at D, giving index 2. Member E gives 3, which is childCount.
	 */
	protected int getIndexToInsert(DefaultMutableTreeNode newChildNode
		, DefaultMutableTreeNode parenNode){
		TreeUserObject userObject = (TreeUserObject) newChildNode.getUserObject();
		CatalogEntry childCatalogEntry = (CatalogEntry) userObject.getCmsObj();
		
		int childCount = parenNode.getChildCount();
		int childIndex = childCount;
		for(int i = 0; i < childCount; i++){
			DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)parenNode.getChildAt(i);
			TreeUserObject treeUserObject = (TreeUserObject)aNode.getUserObject();
			CatalogEntry aCatalogEntry = (CatalogEntry)treeUserObject.getCmsObj();
			if(childCatalogEntry.getEntryId().getCatalogSubType()
				== aCatalogEntry.getEntryId().getCatalogSubType()){
				int compare = CatalogEntry.ENTRY_NAME_ORDER.compare(childCatalogEntry
						, aCatalogEntry);
				if(compare < 0){
					childIndex = i;
					break;
				}
			}
		}
		return childIndex;
	}
	

	
	/**
	 * Only SERVICE_GROUP siblings are compared, and the start value is 0, not childCount. When no
	 * group sibling sorts after the new node, it goes to index 0. With children [group "Beta",
	 * member "x"], inserting group "Alpha" stops at i=0 and gives 0.
	 */
	protected int getIndexToInsertGroup(DefaultMutableTreeNode newChildNode
			, DefaultMutableTreeNode parenNode){
			TreeUserObject userObject = (TreeUserObject) newChildNode.getUserObject();
			CatalogEntry childCatalogEntry = (CatalogEntry) userObject.getCmsObj();
			
			int childCount = parenNode.getChildCount();
			int childIndex = 0;
			for(int i = 0; i < childCount; i++){
				DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)parenNode.getChildAt(i);
				TreeUserObject treeUserObject = (TreeUserObject)aNode.getUserObject();
				CatalogEntry aCatalogEntry = (CatalogEntry)treeUserObject.getCmsObj();
				if(CatalogSubType.SERVICE_GROUP
					== aCatalogEntry.getEntryId().getCatalogSubType()){
					int compare = CatalogEntry.ENTRY_NAME_ORDER.compare(childCatalogEntry
							, aCatalogEntry);
					if(compare < 0){
						childIndex = i;
						break;
					}
				}
				
			}
			
			return childIndex;
		}
	

	/**
     * Build a catalog tree structural view
     */
	public DefaultMutableTreeNode build(CatalogEntry[] catalogEntries){
		// Gives the same result as buildStructuralViewTree.
		return buildStructuralViewTree(catalogEntries);
	}
	
    /**
     * Works in two passes over the same array: the first creates nodes and the second links them.
     * Linking needs every node to exist before any member or parent lookup.
     */
    public DefaultMutableTreeNode buildStructuralViewTree(CatalogEntry[] catalogEntries){

		// The keys are CmsObjIdI values. Lookups with EntryId objects built from member references
		// or parent ids only hit when their equals and hashCode agree with the entry's own id.
		Map id2nodeMap = new HashMap();

		for(int i = 0; i < catalogEntries.length; i++){
			CatalogEntry catalogEntry = catalogEntries[i];
			
			ServiceDataI serviceData = (ServiceDataI)catalogEntry.getData();
			
			// Primary members named exactly "All IP" or "All Service" get no node, so any group
			// listing them logs that member as missing.
			if(serviceData.getServiceType() == ServiceType.PRIMARY_MEMBER
					&& (catalogEntry.getName().equals("All IP") || catalogEntry.getName().equals("All Service"))) {
				continue;
			}
			
			// MON_GROUP entries get no node, and the second pass skips them as well.
			if(serviceData.getServiceType() == ServiceType.MON_GROUP) {
				continue;
			}
			
			CmsObjIdI id = catalogEntry.getCmsObjId();
			
			TreeUserObject treeUserObject = new TreeUserObject(catalogEntry, TreeUserObjectType.ENTRY);
			DefaultMutableTreeNode aNode = new ServiceTreeNode(treeUserObject);
			id2nodeMap.put(id, aNode);
			
		}	
		
		for(int i = 0; i < catalogEntries.length; i++){
			CatalogEntry catalogEntry = catalogEntries[i];
			CmsObjIdI id = catalogEntry.getCmsObjId();
			ServiceDataI serviceData = (ServiceDataI)catalogEntry.getData();
			ServiceType serviceType = serviceData.getServiceType();

			
			if(serviceData.getServiceType() != ServiceType.MON_GROUP) {
				// For the skipped "All ..." primary members this is null, but only GROUP entries
				// use the node below.
				DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)id2nodeMap.get(id);
				
				// populate group items
				if(ServiceType.GROUP == serviceType){
					ServiceGroupData serviceGroupData = (ServiceGroupData)serviceData;
					GroupItem[] groupItems = serviceGroupData.getGroupItems();
					// Each member is moved under this group by add. Because insert detaches from
					// the previous parent, an entry listed by several groups ends up under the
					// last group processed.
					for(int j = 0; j < groupItems.length; j++){
						GroupItem groupItem = groupItems[j];
						EntryId entryId = groupItem.getRefEntryId();
						DefaultMutableTreeNode aChildNode = (DefaultMutableTreeNode)id2nodeMap.get(entryId);
						
						// add member in group
						if(aChildNode == null){
							LogUtils.info(getClass(), "Group " 
									+ ((TreeUserObject)aNode.getUserObject()).getName()
									+ " Member: " + entryId.getId() + " cannot be added to group - not present in Service Catalog");
						} else {
							add(aChildNode, aNode);
						}
					}
						
					// add group to its parent group
					Integer parentId = serviceGroupData.getParentId();
					// The parent id is wrapped as a CLEAN SERVICE_GROUP EntryId to match the map
					// key. The parent group must be in the same array; otherwise aParentNode is
					// null and getIndexToInsertGroup throws NullPointerException, which is not
					// caught here.
					if(parentId != null) {
						EntryId entryId = new EntryId(
								parentId, State.CLEAN, CatalogSubType.SERVICE_GROUP
								, CmsObjType.CATALOG_ENTRY);
							
						DefaultMutableTreeNode aParentNode = (DefaultMutableTreeNode)id2nodeMap.get(entryId);
						int childIndex = getIndexToInsertGroup(aNode, aParentNode);
						aParentNode.insert(aNode, childIndex);
					}
						
					
				} else if(ServiceType.PRIMARY_MEMBER == serviceType 
					|| ServiceType.SECONDARY_MEMBER == serviceType) {}
			}
		}
		
        // get root childs
        List nodesList = new ArrayList();
        // Every node left without a parent after linking, including members no group lists,
        // becomes a child of the root.
        Collection collection = id2nodeMap.values();
        Iterator iterator = collection.iterator();
        while(iterator.hasNext()){
        	DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)iterator.next();
        	DefaultMutableTreeNode aParentNode = (DefaultMutableTreeNode)aNode.getParent();
        	if(aParentNode == null){
        		nodesList.add(aNode);
        	}
        }
        
        // Sorts first by ServiceType.WEIGHT_ORDER and then by entry name, so all top-level nodes
        // of one type sit together.
        Collections.sort(nodesList, EntryNodeComparator.ENTRY_NODE_ORDER);
        DefaultMutableTreeNode[] nodes = new ServiceTreeNode[nodesList.size()];
        nodesList.toArray(nodes);
        
		// build the root node
		TreeUserObject rootUserObject = new TreeUserObject(Catalog.SERVICE, TreeUserObjectType.ROOT);
		ServiceTreeNode root = new ServiceTreeNode(rootUserObject);
		
		// check children
		for(int i = 0; i < nodes.length; i++){
			DefaultMutableTreeNode node = nodes[i];
			root.add(node);
		}
		
		
        return root;
    }

	
	
	/***
	 * Add row to end or sorted
	 * @param catalogTreeModel
	 * @param catalogEntry
	 */
	public void add(DefaultTreeModel catalogTreeModel, CatalogEntry catalogEntry){
		ServiceDataI serviceData = (ServiceDataI)catalogEntry.getData();
		ServiceType serviceType = serviceData.getServiceType();
		

		if(ServiceType.SECONDARY_MEMBER == serviceType){
			SecondaryMemberData secondaryMemberData = (SecondaryMemberData)serviceData;
			addSecondaryMember(secondaryMemberData, catalogTreeModel, catalogEntry);
		} else if(ServiceType.GROUP == serviceType){
			ServiceGroupData serviceGroupData = (ServiceGroupData)serviceData;
			addGroupEntry(serviceGroupData, catalogTreeModel, catalogEntry);
 
		} else {
			addPrimaryMember(catalogTreeModel, catalogEntry);
		}
	}
	
	/**
	 * The parent is the first group, in breadth-first order, whose items reference this entry's
	 * EntryId; otherwise it is the root. Nodes that are not ENTRY type, such as the root, are
	 * skipped. The flag ends the scan at the first hit.
	 */
	private void addPrimaryMember(DefaultTreeModel catalogTreeModel
		, CatalogEntry catalogEntry){
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) catalogTreeModel.getRoot();
		
		DefaultMutableTreeNode parentNode = root;
		Enumeration enumeration = root.breadthFirstEnumeration();
		boolean found = false;
		while(enumeration.hasMoreElements() && !found){
			DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)enumeration.nextElement();
			TreeUserObject treeUserObject = (TreeUserObject)aNode.getUserObject();
			TreeUserObjectType treeUserObjectType = treeUserObject.getType();
			if(TreeUserObjectType.ENTRY != treeUserObjectType){
				continue;
			}
			CatalogEntry aCatalogEntry = (CatalogEntry)treeUserObject.getCmsObj();
			ServiceDataI serviceData = (ServiceDataI)aCatalogEntry.getData();
			if(ServiceType.GROUP == serviceData.getServiceType()){
				ServiceGroupData aGroupData = (ServiceGroupData)serviceData;
				GroupItem[] groupItems = aGroupData.getGroupItems();
				for(int i = 0; i < groupItems.length; i++){
					GroupItem groupItem = groupItems[i];
					if(groupItem.getRefEntryId().equals(catalogEntry.getEntryId())){
						parentNode = aNode;
						found = true;
						break;
					}
				}
			}
		}
		
		
		TreeUserObject treeUserObject = new TreeUserObject(catalogEntry, TreeUserObjectType.ENTRY);
		DefaultMutableTreeNode newChild = new ServiceTreeNode(treeUserObject);
		
		int index = getIndexToInsert(newChild, parentNode);
		// insertNodeInto fires the insertion event, so a JTree showing this model refreshes.
		catalogTreeModel.insertNodeInto(newChild, parentNode, index);
		
	}
	
	private void addSecondaryMember(SecondaryMemberData secondaryMemberData
		, DefaultTreeModel catalogTreeModel, CatalogEntry catalogEntry){
		
		// A secondary member hangs under a SERVICE_MEMBER entry with this parent id. If that entry
		// is not in the tree, IllegalArgumentException is thrown and nothing is inserted.
		int parentId = secondaryMemberData.getParentId();
		EntryId entryId = new EntryId(parentId, State.CLEAN, CatalogSubType.SERVICE_MEMBER
			, CmsObjType.CATALOG_ENTRY);
		
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) catalogTreeModel.getRoot();
		DefaultMutableTreeNode parentNode = find(root, entryId);
		if(parentNode == null){
			throw new IllegalArgumentException();
		}
		
		TreeUserObject treeUserObject = new TreeUserObject(catalogEntry, TreeUserObjectType.ENTRY);
		DefaultMutableTreeNode newChild = new ServiceTreeNode(treeUserObject);
		
		int index = getIndexToInsert(newChild, parentNode);
		catalogTreeModel.insertNodeInto(newChild, parentNode, index);
	}
	
	private void addGroupEntry(ServiceGroupData serviceGroupData, DefaultTreeModel catalogTreeModel
			, CatalogEntry catalogEntry){
		
		// insert group to parent group position
		Integer parentId = serviceGroupData.getParentId();
		// A group without a parent id goes under the root. If a parent id is set but that group is
		// not in the tree, find returns null and getIndexToInsert throws NullPointerException.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) catalogTreeModel.getRoot();
		DefaultMutableTreeNode parentNode = root;
		if(parentId != null) {
			EntryId entryId = new EntryId(parentId, State.CLEAN, CatalogSubType.SERVICE_GROUP
					, CmsObjType.CATALOG_ENTRY);
			parentNode = find(root, entryId);
		}
		
		TreeUserObject treeUserObject = new TreeUserObject(catalogEntry, TreeUserObjectType.ENTRY);
		DefaultMutableTreeNode newChild = new ServiceTreeNode(treeUserObject);
		
		int index = getIndexToInsert(newChild, parentNode);
		catalogTreeModel.insertNodeInto(newChild, parentNode, index);


		// now add groups members
		GroupItem[] groupItems = serviceGroupData.getGroupItems();
		for(int i = 0; i < groupItems.length; i++){
			GroupItem groupItem = groupItems[i];
			EntryId entryId = groupItem.getRefEntryId();
			
			DefaultMutableTreeNode aNode = find(root, entryId);
			if(aNode != null){
				DefaultMutableTreeNode aNodeParent = (DefaultMutableTreeNode)aNode.getParent(); 
				if(aNodeParent != null){
					catalogTreeModel.removeNodeFromParent(aNode);
					index = getIndexToInsert(aNode, newChild);
					catalogTreeModel.insertNodeInto(aNode, newChild, index);
				}
			}
		}

		
	}
	
	/**
	 * Build directory tree of the service groups that allow children
	 * 
	 * @param catalogEntries
	 */
	public DefaultMutableTreeNode[] buildDirectoryTree(CatalogEntry[] catalogEntries){
    	
		AppTypesDictionary appTypesDictionary = catalogsModel.getAppTypesDictionary();
		
		Map id2nodeMap = new HashMap();
		List directoryList = new ArrayList();
		
		for(int i = 0; i < catalogEntries.length; i++){
			CatalogEntry catalogEntry = catalogEntries[i];
			CmsObjIdI id = catalogEntry.getCmsObjId();
			ServiceDataI serviceData = (ServiceDataI)catalogEntry.getData();
			
			boolean allowsChildren = false;
			// Runs the app-type lookup for every entry, but the type test below keeps only groups.
			allowsChildren = allowsChildren(serviceData, appTypesDictionary);
		
			if(allowsChildren){
				if(((ServiceDataI)catalogEntry.getData()).getServiceType() == ServiceType.GROUP) {
					TreeUserObject userObject = new TreeUserObject(catalogEntry, TreeUserObjectType.ENTRY);
					DefaultMutableTreeNode aNode = new ServiceTreeNode(userObject);
					id2nodeMap.put(id, aNode);
	
					directoryList.add(catalogEntry);
				}
			}
		}	
		
		for(int i = 0; i < directoryList.size(); i++){
			CatalogEntry catalogEntry = (CatalogEntry)directoryList.get(i);
			CmsObjIdI id = catalogEntry.getCmsObjId();
			ServiceDataI serviceData = (ServiceDataI)catalogEntry.getData();
			ServiceType serviceType = serviceData.getServiceType();
			DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)id2nodeMap.get(id);
			
			// populate group items
			if(ServiceType.GROUP == serviceType){
				ServiceGroupData serviceGroupData = (ServiceGroupData)serviceData;
				GroupItem[] groupItems = serviceGroupData.getGroupItems();
				for(int j = 0; j < groupItems.length; j++){
					GroupItem groupItem = groupItems[j];
					EntryId entryId = groupItem.getRefEntryId();
					// Unlike the structural view, a missing member here is expected and is not
					// logged.
					DefaultMutableTreeNode aChildNode = (DefaultMutableTreeNode)id2nodeMap.get(entryId);
					
					// add member in group
					if(aChildNode != null){
						add(aChildNode, aNode);
					} 
				}

				// add group to its parent group
				Integer parentId = serviceGroupData.getParentId();
				if(parentId != null) {
					EntryId entryId = new EntryId(
							parentId, State.CLEAN, CatalogSubType.SERVICE_GROUP
							, CmsObjType.CATALOG_ENTRY);
						
					// The parent group must be among the directory nodes, otherwise this throws
					// NullPointerException. add appends at the end, so order under a parent
					// follows the array rather than name.
					DefaultMutableTreeNode aParentNode = (DefaultMutableTreeNode)id2nodeMap.get(entryId);
					aParentNode.add(aNode);
					
					
				
				}
			} else if(ServiceType.PRIMARY_MEMBER == serviceType 
				|| ServiceType.SECONDARY_MEMBER == serviceType) {}
		}
		
        // get root childs
        List rootChildsList = new ArrayList();
        // Groups without a parent group form the returned top level.
        Collection collection = id2nodeMap.values();
        Iterator iterator = collection.iterator();
        while(iterator.hasNext()){
        	DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)iterator.next();
        	DefaultMutableTreeNode aParentNode = (DefaultMutableTreeNode)aNode.getParent();
        	if(aParentNode == null){
        		rootChildsList.add(aNode);
        	}
        }
        
        Collections.sort(rootChildsList, EntryNodeComparator.ENTRY_NODE_ORDER);
        
        DefaultMutableTreeNode[] treeNodes = new ServiceTreeNode[rootChildsList.size()];
        rootChildsList.toArray(treeNodes);
        
        return treeNodes;
	}
	
	
	

	
	
	/**
	 * Maps each entry's CmsObjId to the entry; a later entry with an equal id replaces an earlier
	 * one.
	 */
	private  Map createId2EntryMap(CatalogEntry[] catalogEntries){
		Map id2EntryMap = new HashMap();
		for(int i = 0; i < catalogEntries.length; i++){
			CatalogEntry catalogEntry = catalogEntries[i];
			CmsObjIdI id = catalogEntry.getCmsObjId();
			id2EntryMap.put(id, catalogEntry);
		}
		return id2EntryMap;
	}
	
	
	/**
	 * Returns the GROUP entries whose parent id equals parentId. parentId must not be null because
	 * equals is called on it. The parameter is reassigned only inside the method, so the caller's
	 * array is not changed.
	 */
	private CatalogEntry[] getCatalogEntries(Integer parentId, CatalogEntry[] catalogEntries){
		List list = new ArrayList();
		for(int i = 0; i < catalogEntries.length; i++){
			CatalogEntry catalogEntry = catalogEntries[i];
			ServiceDataI serviceData = (ServiceDataI)catalogEntry.getData();
			ServiceType serviceType = serviceData.getServiceType();
			if(ServiceType.GROUP == serviceType){
				ServiceGroupData serviceGroupData = (ServiceGroupData) serviceData;
				if(parentId.equals(serviceGroupData.getParentId())){
					list.add(catalogEntry);
				}
			}
		}
		
		catalogEntries = new CatalogEntry[list.size()];
		list.toArray(catalogEntries);
		return catalogEntries;
		
	}


	/**
	 * Add new catalog entry to the tree model if its parent node is found
	 * 
	 * @param model 
	 * @param catalogEntry
	 */
	public void catalogEntryInserted(DefaultTreeModel model, CatalogEntry catalogEntry){
		DefaultMutableTreeNode parenTreeNode = findParent(model, catalogEntry);
		if(parenTreeNode == null){
			return;
		}
	
		TreeUserObject userObject = new TreeUserObject(catalogEntry, TreeUserObjectType.ENTRY);
		DefaultMutableTreeNode childNode = new ServiceTreeNode(userObject);
		int index = getIndexToInsert(childNode, parenTreeNode);
		model.insertNodeInto(childNode, parenTreeNode, index);
	}
	
	/**
	 * Groups always allow children. A primary member allows them only when its app type, looked up
	 * by id with a null subtype, exists and supports content. All other types never allow
	 * children.
	 */
	private boolean allowsChildren(ServiceDataI serviceData
		, AppTypesDictionary appTypesDictionary){
		ServiceType serviceType = serviceData.getServiceType();
		boolean allowsChildren = false;
		if(ServiceType.GROUP == serviceType){
			allowsChildren = true;
		} else if(ServiceType.PRIMARY_MEMBER == serviceType){
			PrimaryMemberData primaryMemberData = (PrimaryMemberData)serviceData;
			int appTypeId = primaryMemberData.getAppTypeId();
			CatalogEntry appTypeEntry = catalogsModel.getCatalogEntry(CatalogType.APP_TYPE
				, new EntryId(appTypeId, State.CLEAN, null, CmsObjType.CATALOG_ENTRY));
			
			if(appTypeEntry == null){
				allowsChildren = false;
			} else {
				AppTypeData appTypeData = (AppTypeData)appTypeEntry.getData();
				if(appTypeData.isContentSupported()){
					allowsChildren = true;
				}
			}
		} else {
			allowsChildren = false;
		}
		
		return allowsChildren;
	}
	
	/**
	 * The service node must be a non-root ENTRY node whose id equals Catalog.SERVICE's id, because
	 * find skips the root. Types other than GROUP, PRIMARY_MEMBER and SECONDARY_MEMBER, such as
	 * MON_GROUP, throw UnsupportedArgumentException.
	 */
	private DefaultMutableTreeNode findParent(DefaultTreeModel model, CatalogEntry catalogEntry){
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		DefaultMutableTreeNode serviceNode= find(root, Catalog.SERVICE.getCmsObjId());
		
		ServiceDataI serviceData = (ServiceDataI)catalogEntry.getData();
		ServiceType serviceType = serviceData.getServiceType();
		if(ServiceType.GROUP == serviceType){
			ServiceGroupData serviceGroupData = (ServiceGroupData)serviceData;
			Integer parentId = serviceGroupData.getParentId();
			
			if(parentId == null){
				return serviceNode;
			}
			return findParentGroup(serviceNode, catalogEntry);
			
		} else if(ServiceType.PRIMARY_MEMBER == serviceType){
			return findParentGroup(serviceNode, catalogEntry);
			
		} else if(ServiceType.SECONDARY_MEMBER == serviceType){
			return findContentParent(serviceNode, catalogEntry);
			
		} else {
			throw new UnsupportedArgumentException(serviceData.toString());
		}
	}
	
	/**
	 * A secondary member's parent is a SERVICE_MEMBER entry with its parent id, searched in the
	 * whole subtree under the service node.
	 */
	private DefaultMutableTreeNode findContentParent(DefaultMutableTreeNode serviceNode, CatalogEntry catalogEntry){
		SecondaryMemberData secondaryMemberData = (SecondaryMemberData)catalogEntry.getData();
		int parentId = secondaryMemberData.getParentId();
		CmsObjIdI id = new EntryId(parentId, State.CLEAN, CatalogSubType.SERVICE_MEMBER
			, CmsObjType.CATALOG_ENTRY);
		
		return find(serviceNode, id);
	}
	
	/**
	 * Only direct children of the service node are examined, so groups nested deeper are never
	 * found as parents. The first group whose items reference the entry's CmsObjId wins, and the
	 * result is null when no group lists the entry.
	 */
	private DefaultMutableTreeNode findParentGroup(DefaultMutableTreeNode serviceNode, CatalogEntry catalogEntry){
		Enumeration enumeration = serviceNode.children();
		
		while(enumeration.hasMoreElements()){
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();
			CatalogEntry aCatalogEntry = (CatalogEntry) ((TreeUserObject) node.getUserObject()).getCmsObj();
			ServiceDataI serviceData = (ServiceDataI) aCatalogEntry.getData();
			ServiceType serviceType = serviceData.getServiceType();
			if(ServiceType.GROUP == serviceType){
				ServiceGroupData serviceGroupData = (ServiceGroupData)serviceData;
				GroupItem[] groupItems = serviceGroupData.getGroupItems();
				for(int i = 0; i < groupItems.length; i++){
					GroupItem groupItem = groupItems[i];
					CmsObjIdI refId = groupItem.getRefEntryId();
					if(refId.equals(catalogEntry.getCmsObjId())){
						return node;
					} 
				}	
			}	
		}
			
		return null;
	}
	
	
	/**
	 * DefaultMutableTreeNode.isLeaf is true when the node has no children, so this reports whether
	 * it has any.
	 */
	public boolean hasChilds(DefaultMutableTreeNode node){
		return !node.isLeaf();
	}
	

	/**
	 * A raw Comparator over tree nodes that orders entries by ServiceType.WEIGHT_ORDER first and
	 * by entry name within one type. Both builders use it to sort their top-level nodes.
	 */
	private static class EntryNodeComparator implements Comparator{
		private static final Comparator ENTRY_NODE_ORDER = new EntryNodeComparator();
		
		@Override
		public int compare(Object o1, Object o2){
			DefaultMutableTreeNode node1 = (DefaultMutableTreeNode)o1;
			DefaultMutableTreeNode node2 = (DefaultMutableTreeNode)o2;
			TreeUserObject userObject1 = (TreeUserObject)node1.getUserObject();
			TreeUserObject userObject2 = (TreeUserObject)node2.getUserObject();
			
			CatalogEntry catalogEntry1 = (CatalogEntry)userObject1.getCmsObj();
			CatalogEntry catalogEntry2 = (CatalogEntry)userObject2.getCmsObj();
			
			ServiceDataI serviceData1 = (ServiceDataI)catalogEntry1.getData();
			ServiceDataI serviceData2 = (ServiceDataI)catalogEntry2.getData();
			ServiceType serviceType1 = serviceData1.getServiceType();
			ServiceType serviceType2 = serviceData2.getServiceType();
			
			int typeCompare = ServiceType.WEIGHT_ORDER.compare(serviceType1, serviceType2);
			if(typeCompare == 0){
				return CatalogEntry.ENTRY_NAME_ORDER.compare(catalogEntry1, catalogEntry2);
			}
			
			return typeCompare;
		}
		
	}
	

}
