/*
 * Builds and updates Swing trees of service catalog entries, in which groups hold primary members
 * and other groups, and members hold secondary members. The two build methods first create one
 * node per entry in a map keyed by object id. They then link children and parent groups through
 * that map, collect the nodes left without a parent, and sort them by service type weight and then
 * by name. The incremental methods search the live model breadth-first for a parent and insert
 * through DefaultTreeModel, so tree listeners receive the change events. Several methods cast
 * every non-root node to AppServiceTreeNode, so any tree passed in must be made of that node type.
 */
package com.brivilio.nms.client.ui.catalogs.views.chargApp.serviceInApp;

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

public class AppServiceTreeBuilderUtil {

    /**
     * Used only to fetch the app type dictionary and to look up app type entries when deciding
     * whether a primary member may hold children.
     */
    private CatalogsModel catalogsModel;

    public AppServiceTreeBuilderUtil( CatalogsModel catalogsModel ) {
        this.catalogsModel = catalogsModel;
    }

    /**
     * Inserts on the node itself rather than through a DefaultTreeModel, so no listener events
     * fire; its callers use it while a detached tree is still being assembled.
     * DefaultMutableTreeNode.insert first detaches the child from any previous parent.
     */
    protected void add( DefaultMutableTreeNode childNode, DefaultMutableTreeNode parenNode ) {
        int childIndex = getIndexToInsert( childNode, parenNode );
        parenNode.insert( childNode, childIndex );
    }

    /**
     * The path must end at a node whose user object is a TreeUserObject wrapping a CatalogEntry,
     * otherwise one of the casts fails.
     */
    public CatalogEntry getCatalogEntry( TreePath treePath ) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)treePath.getLastPathComponent();
        return (CatalogEntry)((TreeUserObject)node.getUserObject()).getCmsObj();
    }

    /**
     * Walks breadth-first and returns the first, and therefore shallowest, match, or null when
     * none exists. The node passed as root is always skipped, and only ENTRY-typed user objects
     * are compared, by equality of their object ids.
     */
    public DefaultMutableTreeNode find( DefaultMutableTreeNode root, CmsObjIdI entryId ) {
        Enumeration enumeration = root.breadthFirstEnumeration();
        while( enumeration.hasMoreElements() ) {
            // get the node
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();
            if( node.isRoot() ) {
                continue;
            }
            TreeUserObject treeUserObject = (TreeUserObject)node.getUserObject();
            // skip over non-entry type
            TreeUserObjectType treeUserObjectType = treeUserObject.getType();
            if( TreeUserObjectType.ENTRY == treeUserObjectType ) {
                CmsObjI aCmsObj = treeUserObject.getCmsObj();
                if( aCmsObj.getCmsObjId().equals( entryId ) ) {
                    // found user object entry, return the tree node
                    return node;
                }
            }
        }
        return null;
    }
    /**
     * Matching is delegated to AppServiceTreeNode.isSame, and every visited non-root node is cast
     * to that type. Returns null when no node matches.
     */
    public AppServiceTreeNode findServiceInTree( JTree tree, CatalogEntry serviceEntry ) {
        DefaultTreeModel catalogTreeModel = (DefaultTreeModel)tree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)catalogTreeModel.getRoot();
        Enumeration enumeration = root.breadthFirstEnumeration();
        while( enumeration.hasMoreElements() ) {
            // get the node
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();
            if( node.isRoot() ) {
                continue;
            }
            if( ((AppServiceTreeNode)node).isSame( serviceEntry )) {
                // found user object entry, return the tree node
                return (AppServiceTreeNode)node;
            }
        }
        return null;
    }
    /**
     * Changes only node flags and never calls the model's nodeChanged, so the caller must repaint
     * the tree to show the new state.
     */
    public void setAllNodesAsNotAbsent( JTree tree ){
        DefaultTreeModel catalogTreeModel = (DefaultTreeModel)tree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)catalogTreeModel.getRoot();
        Enumeration enumeration = root.breadthFirstEnumeration();
        while( enumeration.hasMoreElements() ) {
            // get the node
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();
            if( node.isRoot() ) {
                continue;
            }
           ((AppServiceTreeNode)node).setAbsent(false);
            ((AppServiceTreeNode)node).setSelectable(true);
        }
    }

    /**
     * Same traversal as setAllNodesAsNotAbsent; it resets the visible and bold flags on every
     * non-root node and fires no model events.
     */
    public void setAllNodesAsVisibleNotBold( JTree tree ){
        DefaultTreeModel catalogTreeModel = (DefaultTreeModel)tree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)catalogTreeModel.getRoot();
        Enumeration enumeration = root.breadthFirstEnumeration();
        while( enumeration.hasMoreElements() ) {
            // get the node
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();
            if( node.isRoot() ) {
                continue;
            }
            ((AppServiceTreeNode)node).setVisible(true);
            ((AppServiceTreeNode)node).setBold(false);
        }
    }
    public TreePath getTreePath( DefaultTreeModel model, CatalogEntry catalogEntry ) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
        DefaultMutableTreeNode node = find( root, catalogEntry.getCmsObjId() );
        // Returns null when the entry is not in the model, so callers must check before selecting
        // or expanding the path.
        if( node == null ) {
            return null;
        }
        TreeNode[] treeNodes = node.getPath();
        return new TreePath( treeNodes );
    }

    /**
     * The new entry is compared only with siblings of the same catalog subtype. The first such
     * sibling whose name sorts after it gives the index, and if none does, the node is appended at
     * the end. Example: for children [group "alpha", member "beta", member "delta"], a new member
     * "charlie" skips "alpha", sorts after "beta" and before "delta", so the result is 2. A new
     * member "zulu" gets 3. The order holds only if the same-subtype siblings are already sorted.
     */
    protected int getIndexToInsert( DefaultMutableTreeNode newChildNode, DefaultMutableTreeNode parenNode ) {
        TreeUserObject userObject = (TreeUserObject)newChildNode.getUserObject();
        CatalogEntry childCatalogEntry = (CatalogEntry)userObject.getCmsObj();
        int childCount = parenNode.getChildCount();
        int childIndex = childCount;
        for( int i = 0; i < childCount; i++ ) {
            DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)parenNode.getChildAt( i );
            TreeUserObject treeUserObject = (TreeUserObject)aNode.getUserObject();
            CatalogEntry aCatalogEntry = (CatalogEntry)treeUserObject.getCmsObj();
            if( childCatalogEntry.getEntryId().getCatalogSubType() == aCatalogEntry.getEntryId().getCatalogSubType() ) {
                int compare = CatalogEntry.ENTRY_NAME_ORDER.compare( childCatalogEntry, aCatalogEntry );
                if( compare < 0 ) {
                    childIndex = i;
                    break;
                }
            }
        }
        return childIndex;
    }

    /**
     * Variant used for a group being placed under its parent group. Only SERVICE_GROUP siblings
     * are compared, and the new group goes before the first group whose name sorts after its own.
     */
    protected int getIndexToInsertGroup( DefaultMutableTreeNode newChildNode, DefaultMutableTreeNode parenNode ) {
        TreeUserObject userObject = (TreeUserObject)newChildNode.getUserObject();
        CatalogEntry childCatalogEntry = (CatalogEntry)userObject.getCmsObj();
        int childCount = parenNode.getChildCount();
        int childIndex = 0;
        for( int i = 0; i < childCount; i++ ) {
            DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)parenNode.getChildAt( i );
            TreeUserObject treeUserObject = (TreeUserObject)aNode.getUserObject();
            CatalogEntry aCatalogEntry = (CatalogEntry)treeUserObject.getCmsObj();
            if( CatalogSubType.SERVICE_GROUP == aCatalogEntry.getEntryId().getCatalogSubType() ) {
                int compare = CatalogEntry.ENTRY_NAME_ORDER.compare( childCatalogEntry, aCatalogEntry );
                if( compare < 0 ) {
                    childIndex = i;
                    break;
                }
            }
        }
        return childIndex;
    }


    /**
     * Delegates to the structural build; the returned node is the root holding Catalog.SERVICE.
     */
    public DefaultMutableTreeNode build( CatalogEntry[] catalogEntries ) {
        return buildStructuralViewTree( catalogEntries );
    }

    public DefaultMutableTreeNode buildStructuralViewTree( CatalogEntry[] catalogEntries ) {
        // First pass: a node exists for every entry before any linking, so the order of the array
        // does not matter. An entry with a duplicate object id replaces the earlier node in the
        // map.
        Map id2nodeMap = new HashMap();
        for( int i = 0; i < catalogEntries.length; i++ ) {
            CatalogEntry catalogEntry = catalogEntries[ i ];
            ServiceDataI serviceData = (ServiceDataI)catalogEntry.getData();
            CmsObjIdI id = catalogEntry.getCmsObjId();
            TreeUserObject treeUserObject = new TreeUserObject( catalogEntry, TreeUserObjectType.ENTRY );
            DefaultMutableTreeNode aNode = new AppServiceTreeNode( treeUserObject );
            id2nodeMap.put( id, aNode );
        }
        for( int i = 0; i < catalogEntries.length; i++ ) {
            CatalogEntry catalogEntry = catalogEntries[ i ];
            CmsObjIdI id = catalogEntry.getCmsObjId();
            ServiceDataI serviceData = (ServiceDataI)catalogEntry.getData();
            ServiceType serviceType = serviceData.getServiceType();
            DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)id2nodeMap.get( id );
            // Only groups create links. Members appear under a group solely through that group's
            // item list; otherwise they stay parentless and become top-level.
            if( ServiceType.GROUP == serviceType ) {
                ServiceGroupData serviceGroupData = (ServiceGroupData)serviceData;
                GroupItem[] groupItems = serviceGroupData.getGroupItems();
                // add group items as childs
                for( int j = 0; j < groupItems.length; j++ ) {
                    GroupItem groupItem = groupItems[ j ];
                    EntryId entryId = groupItem.getRefEntryId();
                    // A group item's reference id is looked up in the same map, so it resolves
                    // only when it equals the object id of an entry in the array.
                    DefaultMutableTreeNode aChildNode = (DefaultMutableTreeNode)id2nodeMap.get( entryId );
                    if( aChildNode == null ) {
                        // add only entries from Catalog Entries
                        LogUtils.info( getClass(), "Group " + ((TreeUserObject)aNode.getUserObject()).getName() + " Member: " + entryId.getId() +
                            " cannot be added to group - not present in Service Catalog" );
                    } else {
                        // If the same entry is listed by two groups, insert moves it, and it ends
                        // up under whichever group is processed last.
                        add( aChildNode, aNode );
                    }
                }
                Integer parentId = serviceGroupData.getParentId();
                if( parentId != null ) {
                    // The parent group's key is built from its numeric id as a CLEAN SERVICE_GROUP
                    // entry id, so it matches the map only when that id equals the parent entry's
                    // object id.
                    EntryId entryId = new EntryId( parentId, State.CLEAN, CatalogSubType.SERVICE_GROUP, CmsObjType.CATALOG_ENTRY );
                    DefaultMutableTreeNode aParentNode = (DefaultMutableTreeNode)id2nodeMap.get( entryId );
                    int childIndex = getIndexToInsertGroup( aNode, aParentNode );
                    aParentNode.insert( aNode, childIndex );
                }
            }
            else if( ServiceType.PRIMARY_MEMBER == serviceType || ServiceType.SECONDARY_MEMBER == serviceType ) {
                // do nothing
            }
        }
        // add remaining entries
        List nodesList = new ArrayList();
        Collection collection = id2nodeMap.values();
        Iterator iterator = collection.iterator();
        while( iterator.hasNext() ) {
            DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)iterator.next();
            DefaultMutableTreeNode aParentNode = (DefaultMutableTreeNode)aNode.getParent();
            if( aParentNode == null ) {
                nodesList.add( aNode );
            }
        }
        // Sorted by service type weight first, then by entry name.
        Collections.sort( nodesList, EntryNodeComparator.ENTRY_NODE_ORDER );
        // The array is typed AppServiceTreeNode, which works because every node created here is of
        // that type.
        DefaultMutableTreeNode[] nodes = new AppServiceTreeNode[ nodesList.size() ];
        nodesList.toArray( nodes );
       
        // The root carries a ROOT-typed user object, so find never matches it.
        TreeUserObject rootUserObject = new TreeUserObject( Catalog.SERVICE, TreeUserObjectType.ROOT );
        AppServiceTreeNode root = new AppServiceTreeNode( rootUserObject );
        // adding
        for( int i = 0; i < nodes.length; i++ ) {
            DefaultMutableTreeNode node = nodes[ i ];
            root.add( node );
        }
        return root;
    }



    /**
     * Dispatches on service type. Secondary members go under their parent member, groups go under
     * their parent group and take over their items, and every other type is handled as a primary
     * member.
     */
    public void add( DefaultTreeModel catalogTreeModel, CatalogEntry catalogEntry ) {
        ServiceDataI serviceData = (ServiceDataI)catalogEntry.getData();
        ServiceType serviceType = serviceData.getServiceType();
        if( ServiceType.SECONDARY_MEMBER == serviceType ) {
            SecondaryMemberData secondaryMemberData = (SecondaryMemberData)serviceData;
            addSecondaryMember( secondaryMemberData, catalogTreeModel, catalogEntry );
        }
        else if( ServiceType.GROUP == serviceType ) {
            ServiceGroupData serviceGroupData = (ServiceGroupData)serviceData;
            addGroupEntry( serviceGroupData, catalogTreeModel, catalogEntry );
        }
        else { // PRIMARY_MEMBER
            addPrimaryMember( catalogTreeModel, catalogEntry );
        }
    }

    /**
     * Puts a primary member under the first group, in breadth-first order, whose item list
     * references its entry id. If no group references it, the member goes directly under the root.
     */
    private void addPrimaryMember( DefaultTreeModel catalogTreeModel, CatalogEntry catalogEntry ) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)catalogTreeModel.getRoot();
        // locate parent
        DefaultMutableTreeNode parentNode = root;
        Enumeration enumeration = root.breadthFirstEnumeration();
        boolean found = false;
        while( enumeration.hasMoreElements() && !found ) {
            // get the node
            DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)enumeration.nextElement();
            TreeUserObject treeUserObject = (TreeUserObject)aNode.getUserObject();
            // skip over non-entry type
            TreeUserObjectType treeUserObjectType = treeUserObject.getType();
            // The root and any other non-entry nodes carry no CatalogEntry, so they are skipped
            // before the cast.
            if( TreeUserObjectType.ENTRY != treeUserObjectType ) {
                continue;
            }
            CatalogEntry aCatalogEntry = (CatalogEntry)treeUserObject.getCmsObj();
            ServiceDataI serviceData = (ServiceDataI)aCatalogEntry.getData();
            // skip over entries of not group type
            if( ServiceType.GROUP == serviceData.getServiceType() ) {
                ServiceGroupData aGroupData = (ServiceGroupData)serviceData;
                // traverse through group items and find reference to added entry
                GroupItem[] groupItems = aGroupData.getGroupItems();
                for( int i = 0; i < groupItems.length; i++ ) {
                    GroupItem groupItem = groupItems[ i ];
                    if( groupItem.getRefEntryId().equals( catalogEntry.getEntryId() ) ) {
                        // found group entry, use it as parent
                        parentNode = aNode;
                        found = true;
                        break;
                    }
                }
            }
        }
        // creating new child node with appropriate index at parentNode
        TreeUserObject treeUserObject = new TreeUserObject( catalogEntry, TreeUserObjectType.ENTRY );
        DefaultMutableTreeNode newChild = new AppServiceTreeNode( treeUserObject );
        int index = getIndexToInsert( newChild, parentNode );
        // insertNodeInto notifies the model's listeners, so an expanded tree shows the new node
        // immediately.
        catalogTreeModel.insertNodeInto( newChild, parentNode, index );
    }

    /**
     * The parent member has to be in the tree already. Its id is rebuilt as a CLEAN SERVICE_MEMBER
     * entry id from the numeric parent id.
     */
    private void addSecondaryMember( SecondaryMemberData secondaryMemberData, DefaultTreeModel catalogTreeModel, CatalogEntry catalogEntry ) {
        int parentId = secondaryMemberData.getParentId();
        EntryId entryId = new EntryId( parentId, State.CLEAN, CatalogSubType.SERVICE_MEMBER, CmsObjType.CATALOG_ENTRY );
        // locate parent
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)catalogTreeModel.getRoot();
        DefaultMutableTreeNode parentNode = find( root, entryId );
        if( parentNode == null ) {
            // Thrown when the parent member is not found, so a secondary member must be added
            // after its primary member.
            throw new IllegalArgumentException();
        }
        // creating new child node with appropriate index at parentNode
        TreeUserObject treeUserObject = new TreeUserObject( catalogEntry, TreeUserObjectType.ENTRY );
        DefaultMutableTreeNode newChild = new AppServiceTreeNode( treeUserObject );
        int index = getIndexToInsert( newChild, parentNode );
        catalogTreeModel.insertNodeInto( newChild, parentNode, index );
    }

    private void addGroupEntry( ServiceGroupData serviceGroupData, DefaultTreeModel catalogTreeModel, CatalogEntry catalogEntry ) {
        Integer parentId = serviceGroupData.getParentId();
        // locate parent
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)catalogTreeModel.getRoot();
        // A group without a parent id sits directly under the root.
        DefaultMutableTreeNode parentNode = root; // default parent
        if( parentId != null ) {
            EntryId entryId = new EntryId( parentId, State.CLEAN, CatalogSubType.SERVICE_GROUP, CmsObjType.CATALOG_ENTRY );
            parentNode = find( root, entryId );
        }
        // creating new child node with appropriate index at parentNode
        TreeUserObject treeUserObject = new TreeUserObject( catalogEntry, TreeUserObjectType.ENTRY );
        DefaultMutableTreeNode newChild = new AppServiceTreeNode( treeUserObject );
        int index = getIndexToInsert( newChild, parentNode );
        // The new group is inserted into the model before its items are moved, so the moves below
        // target a node the model already contains.
        catalogTreeModel.insertNodeInto( newChild, parentNode, index );
        // move existing group items into new group child
        GroupItem[] groupItems = serviceGroupData.getGroupItems();
        for( int i = 0; i < groupItems.length; i++ ) {
            GroupItem groupItem = groupItems[ i ];
            EntryId entryId = groupItem.getRefEntryId();
            // Items whose entries are not yet in the tree are skipped; addPrimaryMember later
            // places such entries by scanning group item lists.
            DefaultMutableTreeNode aNode = find( root, entryId );
            if( aNode != null ) {
                DefaultMutableTreeNode aNodeParent = (DefaultMutableTreeNode)aNode.getParent();
                if( aNodeParent != null ) {
                    // Removing through the model before reinserting makes it fire a removal event
                    // and then an insertion event, and the index is recomputed for each moved node
                    // among the new group's children.
                    catalogTreeModel.removeNodeFromParent( aNode );
                    // inserting node into new parent
                    index = getIndexToInsert( aNode, newChild );
                    catalogTreeModel.insertNodeInto( aNode, newChild, index );
                }
            }
        }
    }

    /**
     * Returns only group nodes, nested by parent id and item references, as sorted top-level nodes
     * with no root of their own. For a group, allowsChildren is always true, so the filter keeps
     * exactly the GROUP entries; primary members with content support are excluded by the type
     * check.
     */
    public DefaultMutableTreeNode[] buildDirectoryTree( CatalogEntry[] catalogEntries ) {
        AppTypesDictionary appTypesDictionary = catalogsModel.getAppTypesDictionary();
        Map id2nodeMap = new HashMap();
        List directoryList = new ArrayList();
        // create map of directory nodes
        for( int i = 0; i < catalogEntries.length; i++ ) {
            CatalogEntry catalogEntry = catalogEntries[ i ];
            CmsObjIdI id = catalogEntry.getCmsObjId();
            ServiceDataI serviceData = (ServiceDataI)catalogEntry.getData();
            boolean allowsChildren = false;
            allowsChildren = allowsChildren( serviceData, appTypesDictionary );
            // Only entries kept here get nodes, so references to members never resolve in the map
            // and are dropped in the second pass.
            if( allowsChildren && ((ServiceDataI)catalogEntry.getData()).getServiceType()== ServiceType.GROUP ) {
                TreeUserObject userObject = new TreeUserObject( catalogEntry, TreeUserObjectType.ENTRY );
                DefaultMutableTreeNode aNode = new AppServiceTreeNode( userObject );
                id2nodeMap.put( id, aNode );
                // add entry to directory list
                directoryList.add( catalogEntry );
            }
        }
        // make parent to child assignment for directory nodes only
        for( int i = 0; i < directoryList.size(); i++ ) {
            CatalogEntry catalogEntry = (CatalogEntry)directoryList.get( i );
            CmsObjIdI id = catalogEntry.getCmsObjId();
            ServiceDataI serviceData = (ServiceDataI)catalogEntry.getData();
            ServiceType serviceType = serviceData.getServiceType();
            DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)id2nodeMap.get( id );
            if( ServiceType.GROUP  == serviceType) {
                ServiceGroupData serviceGroupData = (ServiceGroupData)serviceData;
                GroupItem[] groupItems = serviceGroupData.getGroupItems();
                // add group items as childs
                for( int j = 0; j < groupItems.length; j++ ) {
                    GroupItem groupItem = groupItems[ j ];
                    EntryId entryId = groupItem.getRefEntryId();
                    // A child may be linked here and again by its own parent id below.
                    // DefaultMutableTreeNode.add first detaches a child that already has a parent,
                    // so the node is not duplicated.
                    DefaultMutableTreeNode aChildNode = (DefaultMutableTreeNode)id2nodeMap.get( entryId );
                    if( aChildNode != null ) {
                        // add only entries from Catalog Entries
                        add( aChildNode, aNode );
                    }
                }
                Integer parentId = serviceGroupData.getParentId();
                if( parentId != null ) {
                    EntryId entryId = new EntryId( parentId, State.CLEAN, CatalogSubType.SERVICE_GROUP, CmsObjType.CATALOG_ENTRY );
                    DefaultMutableTreeNode aParentNode = (DefaultMutableTreeNode)id2nodeMap.get( entryId );
                    // Appended without sorting, unlike the item links above, which go through the
                    // sorted add.
                    aParentNode.add( aNode );
                }
            }
            else if( ServiceType.PRIMARY_MEMBER == serviceType || ServiceType.SECONDARY_MEMBER==serviceType) {
                // do nothing
            }
        }
        // add nodes without parent to root node
        List rootChildsList = new ArrayList();
        Collection collection = id2nodeMap.values();
        Iterator iterator = collection.iterator();
        while( iterator.hasNext() ) {
            DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)iterator.next();
            DefaultMutableTreeNode aParentNode = (DefaultMutableTreeNode)aNode.getParent();
            if( aParentNode == null ) {
                rootChildsList.add( aNode );
            }
        }
        // sort nodes
        Collections.sort( rootChildsList, EntryNodeComparator.ENTRY_NODE_ORDER );
        DefaultMutableTreeNode[] treeNodes = new AppServiceTreeNode[ rootChildsList.size() ];
        rootChildsList.toArray( treeNodes );
        return treeNodes;
    }

    /**
     * Later entries that share an object id overwrite earlier ones in the map.
     */
    private Map createId2EntryMap( CatalogEntry[] catalogEntries ) {
        Map id2EntryMap = new HashMap();
        for( int i = 0; i < catalogEntries.length; i++ ) {
            CatalogEntry catalogEntry = catalogEntries[ i ];
            CmsObjIdI id = catalogEntry.getCmsObjId();
            id2EntryMap.put( id, catalogEntry );
        }
        return id2EntryMap;
    }

    /**
     * Returns the groups whose parent id equals the one given. parentId must not be null, since
     * equals is called on it.
     */
    private CatalogEntry[] getCatalogEntries( Integer parentId, CatalogEntry[] catalogEntries ) {
        List list = new ArrayList();
        for( int i = 0; i < catalogEntries.length; i++ ) {
            CatalogEntry catalogEntry = catalogEntries[ i ];
            ServiceDataI serviceData = (ServiceDataI)catalogEntry.getData();
            ServiceType serviceType = serviceData.getServiceType();
            if( ServiceType.GROUP == serviceType ) {
                ServiceGroupData serviceGroupData = (ServiceGroupData)serviceData;
                if( parentId.equals( serviceGroupData.getParentId() ) ) {
                    list.add( catalogEntry );
                }
            }
        }
        // The parameter is reused to hold the filtered result; the caller's array is not modified.
        catalogEntries = new CatalogEntry[ list.size() ];
        list.toArray( catalogEntries );
        return catalogEntries;
    }

    /**
     * Creates a tree node for given entry and inserts it in
     * model
     */
    public void catalogEntryInserted( DefaultTreeModel model, CatalogEntry catalogEntry ) {
        // find parent tree node
        DefaultMutableTreeNode parenTreeNode = findParent( model, catalogEntry );
        // An entry whose parent cannot be located is not inserted, and nothing is reported.
        if( parenTreeNode == null ) {
            return;
        }
        // creating child node
        TreeUserObject userObject = new TreeUserObject( catalogEntry, TreeUserObjectType.ENTRY );
        DefaultMutableTreeNode childNode = new AppServiceTreeNode( userObject );
        // inserting child into tree
        int index = getIndexToInsert( childNode, parenTreeNode );
        model.insertNodeInto( childNode, parenTreeNode, index );
    }

    /**
     * Groups always return true. A primary member returns true only when its app type entry exists
     * in the APP_TYPE catalog and supports content. Secondary members and any other type return
     * false.
     */
    private boolean allowsChildren( ServiceDataI serviceData, AppTypesDictionary appTypesDictionary ) {
        ServiceType serviceType = serviceData.getServiceType();
        boolean allowsChildren = false;
        // find out if given CatalogEntry is category
        if( ServiceType.GROUP  == serviceType ) {
            allowsChildren = true;
        }
        else if( ServiceType.PRIMARY_MEMBER == serviceType ) {
            PrimaryMemberData primaryMemberData = (PrimaryMemberData)serviceData;
            int appTypeId = primaryMemberData.getAppTypeId();
            // The lookup id carries no subtype, only the numeric app type id and CLEAN state.
            CatalogEntry appTypeEntry = catalogsModel.getCatalogEntry( CatalogType.APP_TYPE, new EntryId( appTypeId, State.CLEAN, null, CmsObjType.CATALOG_ENTRY ) );
            if( appTypeEntry == null ) {
                allowsChildren = false;
            }
            else {
                AppTypeData appTypeData = (AppTypeData)appTypeEntry.getData();
                if( appTypeData.isContentSupported() ) {
                    allowsChildren = true;
                }
            }
        }
        else {
            allowsChildren = false;
        }
        return allowsChildren;
    }

    private DefaultMutableTreeNode findParent( DefaultTreeModel model, CatalogEntry catalogEntry ) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
        // The service node is located by Catalog.SERVICE's object id through find, which skips the
        // model root and matches only ENTRY nodes.
        DefaultMutableTreeNode serviceNode = find( root, Catalog.SERVICE.getCmsObjId() );
        ServiceDataI serviceData = (ServiceDataI)catalogEntry.getData();
        ServiceType serviceType = serviceData.getServiceType();
        if( ServiceType.GROUP == serviceType ) {
            ServiceGroupData serviceGroupData = (ServiceGroupData)serviceData;
            Integer parentId = serviceGroupData.getParentId();
            if( parentId == null ) {
                return serviceNode; // group without parent added to service
            }
            // A group with a parent id is placed under the group whose item list references it,
            // not looked up by the parent id itself.
            return findParentGroup( serviceNode, catalogEntry );
        }
        else if( ServiceType.PRIMARY_MEMBER == serviceType ) {
            return findParentGroup( serviceNode, catalogEntry );
        }
        else if( ServiceType.SECONDARY_MEMBER == serviceType ) {
            return findContentParent( serviceNode, catalogEntry );
        }
        else {
            // Thrown for any service type other than group, primary member or secondary member.
            throw new UnsupportedArgumentException( serviceData.toString() );
        }
    }

    /**
     * Searches the whole subtree under the service node for the member whose id is the secondary
     * member's parent id, typed SERVICE_MEMBER.
     */
    private DefaultMutableTreeNode findContentParent( DefaultMutableTreeNode serviceNode, CatalogEntry catalogEntry ) {
        SecondaryMemberData secondaryMemberData = (SecondaryMemberData)catalogEntry.getData();
        int parentId = secondaryMemberData.getParentId();
        CmsObjIdI id = new EntryId( parentId, State.CLEAN, CatalogSubType.SERVICE_MEMBER, CmsObjType.CATALOG_ENTRY );
        return find( serviceNode, id );
    }

    /**
     * Only direct children of the service node are examined, so groups nested inside other groups
     * are never returned. Returns the first group whose items reference the entry's object id, or
     * null.
     */
    private DefaultMutableTreeNode findParentGroup( DefaultMutableTreeNode serviceNode, CatalogEntry catalogEntry ) {
        // traverse through service entries
        Enumeration enumeration = serviceNode.children();
        while( enumeration.hasMoreElements() ) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();
            CatalogEntry aCatalogEntry = (CatalogEntry)((TreeUserObject)node.getUserObject()).getCmsObj();
            ServiceDataI serviceData = (ServiceDataI)aCatalogEntry.getData();
            ServiceType serviceType = serviceData.getServiceType();
            if( ServiceType.GROUP == serviceType ) {
                ServiceGroupData serviceGroupData = (ServiceGroupData)serviceData;
                // traverse through group items and find reference to added entry
                GroupItem[] groupItems = serviceGroupData.getGroupItems();
                for( int i = 0; i < groupItems.length; i++ ) {
                    GroupItem groupItem = groupItems[ i ];
                    CmsObjIdI refId = groupItem.getRefEntryId();
                    if( refId.equals( catalogEntry.getCmsObjId() ) ) {
                        // found group entry, use it as parent
                        return node;
                    }
                }
            }
        }
        return null;
    }

    public boolean hasChilds( DefaultMutableTreeNode node ) {
        // DefaultMutableTreeNode.isLeaf is true when the node has no children, whether or not it
        // allows them.
        return !node.isLeaf();
    }

    /**
     * Orders tree nodes for top-level sorting. Nodes of different service types are ordered by
     * ServiceType.WEIGHT_ORDER, and only nodes of the same type fall back to comparing entry
     * names.
     */
    private static class EntryNodeComparator implements Comparator {

        /**
         * Holds no state, so a single instance is shared by both build methods.
         */
        private static final Comparator ENTRY_NODE_ORDER = new EntryNodeComparator();


        @Override
        public int compare( Object o1, Object o2 ) {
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
            int typeCompare = ServiceType.WEIGHT_ORDER.compare( serviceType1, serviceType2 ); // first by type
            if( typeCompare == 0 ) {
                return CatalogEntry.ENTRY_NAME_ORDER.compare( catalogEntry1, catalogEntry2 );
            }
            return typeCompare;
        }
    }

}
