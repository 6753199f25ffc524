/*
 * Builds and keeps up to date a Swing tree of the service catalog. Group entries hold their listed
 * members, and each secondary member also appears as a SHORTCUT node under its primary member.
 * buildStructuralViewTree and buildDirectoryTree create all nodes first, then link them by the ids
 * the entries reference, and hang whatever stays unparented under a root sorted by service type
 * and name. The add, update, remove and catalogEntry* methods then change a live DefaultTreeModel
 * one entry at a time so the view is notified. They locate nodes through find, which matches only
 * ENTRY nodes by CmsObj id, and place children through getIndexToInsert, which keeps siblings of
 * one sub type in name order.
 */
package com.brivilio.nms.client.ui.catalogs.table;

import com.brivilio.nms.client.common.exceptions.UnsupportedArgumentException;
import com.brivilio.nms.client.common.sync.SyncApparatus;
import com.brivilio.nms.client.common.sync.SyncException;
import com.brivilio.nms.client.common.sync.SyncTask;
import com.brivilio.nms.client.common.sync.SyncUnitI;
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
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.AppTypesDictionary;
import com.brivilio.nms.client.model.topology.CatalogsModel;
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

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Holds no tree state of its own: every public method works on the tree or model passed in, so one
 * instance can serve several trees over the same catalogs model.
 */
public class ServiceTreeController {

    /**
     * Catalog lookups used only when building the directory tree, for the app types dictionary and
     * for finding the app type entry of a primary member.
     */
    private CatalogsModel catalogsModel;

    /**
     * Inserts a child at its name-sorted position without firing model events, so it suits trees
     * under construction rather than a displayed model.
     */
    protected void add(DefaultMutableTreeNode childNode, DefaultMutableTreeNode parenNode) {
        try {
            // The index is computed from the parent's current children; if the child already
            // belongs to this parent, insert first detaches it, which can leave the computed index
            // one past the reduced child count.
            int childIndex = getIndexToInsert(childNode, parenNode);
            parenNode.insert(childNode, childIndex);
        } catch (ArrayIndexOutOfBoundsException e) {
            LogUtils.error(getClass(), "Entry name = " + childNode.toString());
        }
    }

    /**
     * The last path component must be a DefaultMutableTreeNode whose user object is the
     * CatalogEntry itself; a node holding a TreeUserObject would fail this cast.
     */
    public CatalogEntry getCatalogEntry(TreePath treePath) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();
        return (CatalogEntry) node.getUserObject();
    }

    /**
     * Replaces the user object of the matching ENTRY node and notifies the model; for a group it
     * also diffs the old and new member lists and moves member nodes in or out of the group node.
     * Entries with no node in the tree are ignored.
     */
    public void update(DefaultTreeModel model, CatalogEntry catalogEntry) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        DefaultMutableTreeNode node = find(root, catalogEntry.getCmsObjId());
        if (node == null) {
            return;
        }
        // Must be read before setUserObject below, because the old entry's group items are the
        // local side of the member diff.
        TreeUserObject localUserObject = (TreeUserObject) node.getUserObject();
        TreeUserObject treeUserObject = new TreeUserObject(catalogEntry, TreeUserObjectType.ENTRY);
        node.setUserObject(treeUserObject);
        model.nodeChanged(node);
        // The entry data must implement ServiceDataI, and a GROUP type must come with
        // ServiceGroupData, or the casts here and below throw ClassCastException.
        ServiceDataI serviceData = (ServiceDataI) catalogEntry.getData();
        if (ServiceType.GROUP == serviceData.getServiceType()) {
            LogUtils.debug(getClass(), "catalogEntry is a group, asking to sync children; for entry " + catalogEntry
                    .getName());

            ServiceGroupData serviceGroupData = (ServiceGroupData) serviceData;
            // The apparatus compares local and remote items through the unit's comparators and
            // calls execute with the resulting tasks; a SyncException is logged and the node keeps
            // its already updated user object.
            SyncApparatus syncApparatus = new SyncApparatus();
            CatalogEntry localServiceEntry = (CatalogEntry) localUserObject.getCmsObj();

            ServiceGroupData localGroupData = (ServiceGroupData) localServiceEntry.getData();

            GroupItem[] localItems = localGroupData.getGroupItems();
            GroupItem[] remoteItems = serviceGroupData.getItems();

            // The unit captures the model and this node, so members found only remotely are moved
            // under this group and members found only locally go back to the root.
            SyncUnitI syncUnit = new ServiceGroupSyncUnit(model, node, localItems, remoteItems);
            try {
                syncApparatus.sync(syncUnit);
            } catch (SyncException e) {
                LogUtils.error(getClass(), "update() catalogEntry=" + catalogEntry, e);
            }
        }
    }

    /**
     * Walks breadth first, so a match closer to the root wins over a deeper one; returns null when
     * no ENTRY node carries the id.
     */
    public DefaultMutableTreeNode find(DefaultMutableTreeNode root, CmsObjIdI entryId) {
        Enumeration enumeration = root.breadthFirstEnumeration();
        while (enumeration.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
            // The root holds a ROOT-type user object for the catalog itself, so it is skipped
            // before the cast and type test.
            if (node.isRoot()) {
                continue;
            }
            TreeUserObject treeUserObject = (TreeUserObject) node.getUserObject();
            TreeUserObjectType treeUserObjectType = treeUserObject.getType();
            // SHORTCUT nodes share the CatalogEntry of a secondary member; skipping them makes the
            // lookup return the member's own ENTRY node.
            if (TreeUserObjectType.ENTRY != treeUserObjectType) {
                continue;
            }
            CmsObjI aCmsObj = treeUserObject.getCmsObj();
            // Matching relies on equals of the id type, so the argument may be any CmsObjIdI
            // implementation whose equals agrees with the stored id.
            if (aCmsObj.getCmsObjId().equals(entryId)) {
                return node;
            }
        }
        return null;
    }

    /**
     * Removes the entry's node through the model so listeners are notified; a group's children are
     * first moved to the root so they survive the group's removal.
     */
    public void remove(DefaultTreeModel defaultTreeModel, CatalogEntry catalogEntry) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) defaultTreeModel.getRoot();
        DefaultMutableTreeNode node = find(root, catalogEntry.getCmsObjId());
        if (node == null) {
            return;
        }
        ServiceDataI serviceData = (ServiceDataI) catalogEntry.getData();
        ServiceType serviceType = serviceData.getServiceType();
        //if parent - remove all childs - reinsert them into root
        if (ServiceType.GROUP == serviceType) {
            // Collections.list copies the children into a list first, because removeNodeFromParent
            // changes the node's child vector while the loop runs.
            Enumeration enumeration = Collections.enumeration(Collections.list(node.children()));
            while (enumeration.hasMoreElements()) {
                DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) enumeration.nextElement();
                // The child must be detached before the insert, otherwise the index would be
                // computed against a parent it still belongs to.
                defaultTreeModel.removeNodeFromParent(aNode);
                // Each moved child is placed among the root's children in name order within its
                // sub type, not appended.
                int index = getIndexToInsert(aNode, root);
                defaultTreeModel.insertNodeInto(aNode, root, index);
            }
        }
        // Runs after the children were moved, so for a group only the group node itself
        // disappears; for a member its whole subtree, such as shortcut children, goes with it.
        defaultTreeModel.removeNodeFromParent(node);
    }

    /**
     * Swaps in the new entry and refreshes the node's display; unlike update it never touches
     * group membership.
     */
    public void catalogEntryChanged(DefaultTreeModel model, CatalogEntry catalogEntry) {
        TreePath treePath = getTreePath(model, catalogEntry);
        if (treePath == null) {
            return;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();
        TreeUserObject treeUserObject = new TreeUserObject(catalogEntry, TreeUserObjectType.ENTRY);
        node.setUserObject(treeUserObject);
        model.nodeChanged(node);
    }


    /**
     * Returns null when the entry has no ENTRY node, which callers use as the signal to do
     * nothing.
     */
    public TreePath getTreePath(DefaultTreeModel model, CatalogEntry catalogEntry) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        DefaultMutableTreeNode node = find(root, catalogEntry.getCmsObjId());
        if (node == null) {
            return null;
        }
        // getPath lists the nodes from the tree root down to this node, which is the order
        // TreePath expects.
        TreeNode[] treeNodes = node.getPath();
        return new TreePath(treeNodes);
    }

    /**
     * Finds the first sibling with the same catalog sub type whose name sorts after the new child
     * and returns its index; if none does, returns the child count so the node is appended.
     * Example: children [group alpha, member beta, member delta] and new member charlie: alpha is
     * skipped for its sub type, beta sorts before charlie, delta sorts after, so the result is 2.
     */
    protected int getIndexToInsert(DefaultMutableTreeNode newChildNode, DefaultMutableTreeNode parenNode) {
        TreeUserObject userObject = (TreeUserObject) newChildNode.getUserObject();
        CatalogEntry childCatalogEntry = (CatalogEntry) userObject.getCmsObj();
        int childCount = parenNode.getChildCount();
        // Defaulting to the child count means an empty parent yields 0 and a name sorting after
        // all same-type siblings goes last.
        int childIndex = childCount;

        for (int i = 0; i < childCount; i++) {
            DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) parenNode.getChildAt(i);
            TreeUserObject treeUserObject = (TreeUserObject) aNode.getUserObject();
            CatalogEntry aCatalogEntry = (CatalogEntry) treeUserObject.getCmsObj();
            // Sub types are compared by identity, so groups and members keep separate name orders
            // and never interleave by name.
            if (childCatalogEntry.getEntryId().getCatalogSubType() == aCatalogEntry.getEntryId().getCatalogSubType()) {
                int compare = CatalogEntry.ENTRY_NAME_ORDER.compare(childCatalogEntry, aCatalogEntry);
                if (compare < 0) {
                    childIndex = i;
                    break;
                }
            }
        }
        return childIndex;
    }

    /**
     * Like getIndexToInsert but compares only against SERVICE_GROUP siblings, and starts at index
     * 0 instead of the child count. It takes the position of the first group child whose name
     * sorts after the new one.
     */
    protected int getIndexToInsertGroup(DefaultMutableTreeNode newChildNode, DefaultMutableTreeNode parenNode) {
        TreeUserObject userObject = (TreeUserObject) newChildNode.getUserObject();
        CatalogEntry childCatalogEntry = (CatalogEntry) userObject.getCmsObj();
        int childCount = parenNode.getChildCount();
        // With no group child sorting after the new node, the index stays 0.
        int childIndex = 0;

        for (int i = 0; i < childCount; i++) {
            DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) parenNode.getChildAt(i);
            TreeUserObject treeUserObject = (TreeUserObject) aNode.getUserObject();
            CatalogEntry aCatalogEntry = (CatalogEntry) treeUserObject.getCmsObj();
            // Only existing group children are compared, whatever the sub type of the new node.
            if (CatalogSubType.SERVICE_GROUP == aCatalogEntry.getEntryId().getCatalogSubType()) {
                int compare = CatalogEntry.ENTRY_NAME_ORDER.compare(childCatalogEntry, aCatalogEntry);
                if (compare < 0) {
                    childIndex = i;
                    break;
                }
            }
        }
        return childIndex;
    }

    /**
     * The model is kept for the app type lookups done by buildDirectoryTree.
     */
    public ServiceTreeController(CatalogsModel catalogsModel) {
        this.catalogsModel = catalogsModel;
    }

    /**
     * Delegates to buildStructuralViewTree with the same arguments.
     */
    public DefaultMutableTreeNode build(CatalogEntry[] catalogEntries, boolean isFiltered) {
        return buildStructuralViewTree(catalogEntries, isFiltered);
    }

    /**
     * Returns the tree nodes for services
     *
     * @param catalogEntries array of filtered service catalog entries
     * @param isFiltered     flag that indicate whether service catalog is filtered
     * @return returns the service tree
     */
    public DefaultMutableTreeNode buildStructuralViewTree(CatalogEntry[] catalogEntries, boolean isFiltered) {
        // Nodes are keyed by each entry's CmsObj id so the second pass can link parents and
        // children whatever order the array has.
        Map id2nodeMap = new HashMap();
        //cache for shortcut nodes
        Map shortcut2nodeMap = new HashMap();
        // First pass: one ENTRY node per entry, plus a separate SHORTCUT node for each secondary
        // member; the map keeps the ENTRY node even though aNode is reassigned.
        for (int i = 0; i < catalogEntries.length; i++) {
            CatalogEntry catalogEntry = catalogEntries[i];
            CmsObjIdI id = catalogEntry.getCmsObjId();
            TreeUserObject treeUserObject = new TreeUserObject(catalogEntry, TreeUserObjectType.ENTRY);
            DefaultMutableTreeNode aNode = new DefaultMutableTreeNode(treeUserObject);
            id2nodeMap.put(id, aNode);
            ServiceDataI serviceData = (ServiceDataI) catalogEntry.getData();
            // A secondary member thus gets two nodes: its ENTRY node stays in id2nodeMap and ends
            // up at the root unless a group lists it, while the SHORTCUT node is later hung under
            // its primary member.
            if (serviceData.getServiceType() == ServiceType.SECONDARY_MEMBER) {
                TreeUserObject shortcutTreeUserObject = new TreeUserObject(catalogEntry, TreeUserObjectType.SHORTCUT);
                aNode = new DefaultMutableTreeNode(shortcutTreeUserObject);
                shortcut2nodeMap.put(id, aNode);
            }
        }
        // Second pass: links members into groups, nested groups into parent groups, and shortcuts
        // into primary members. Nodes are only attached here, never built.
        for (int i = 0; i < catalogEntries.length; i++) {
            CatalogEntry catalogEntry = catalogEntries[i];
            CmsObjIdI id = catalogEntry.getCmsObjId();
            ServiceDataI serviceData = (ServiceDataI) catalogEntry.getData();
            ServiceType serviceType = serviceData.getServiceType();
            // For a SECONDARY_MEMBER this is the ENTRY node, which this pass never attaches to a
            // parent.
            DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) id2nodeMap.get(id);
            if (ServiceType.GROUP == serviceType) {
                ServiceGroupData serviceGroupData = (ServiceGroupData) serviceData;
                GroupItem[] groupItems = serviceGroupData.getGroupItems();
                for (int j = 0; j < groupItems.length; j++) {
                    GroupItem groupItem = groupItems[j];
                    EntryId entryId = groupItem.getRefEntryId();
                    //find child
                    DefaultMutableTreeNode aChildNode = (DefaultMutableTreeNode) id2nodeMap.get(entryId);

                    // In a filtered build missing members are expected, so the error is logged
                    // only when the full catalog was passed.
                    if (aChildNode == null) {
                        if (!isFiltered) {
                            LogUtils.error(getClass(), "Group Member: " + entryId.getId() +
                                    " cannot be added to group - not present in Service Catalog");
                        }
                        continue;
                    }

                    // insert detaches a node from any former parent, so a member listed by two
                    // groups ends up in whichever group is processed last.
                    add(aChildNode, aNode);
                }
                //find parent
                Integer parentId = serviceGroupData.getParentId();
                if (parentId != null) {
                    // The parent id is turned into a CLEAN SERVICE_GROUP EntryId, and lookup only
                    // succeeds if that id equals the key built from the parent's own entry.
                    EntryId entryId = new EntryId(parentId, State.CLEAN, CatalogSubType.SERVICE_GROUP, CmsObjType
                            .CATALOG_ENTRY);
                    DefaultMutableTreeNode aParentNode = (DefaultMutableTreeNode) id2nodeMap.get(entryId);
                    // If the parent group is not in catalogEntries, the node is left for the root.
                    if (aParentNode != null) {
                        // Nested groups are placed by comparing only with sibling groups, using
                        // getIndexToInsertGroup.
                        int childIndex = getIndexToInsertGroup(aNode, aParentNode);
                        aParentNode.insert(aNode, childIndex);
                    }
                }

            } else if (ServiceType.PRIMARY_MEMBER == serviceType) {
                //do nothing - catalog root childs are determined during build of tree
            } else if (ServiceType.SECONDARY_MEMBER == serviceType) {
                SecondaryMemberData secondaryMemberData = (SecondaryMemberData) serviceData;
                int parentId = secondaryMemberData.getParentId();
                EntryId entryId = new EntryId(parentId, State.CLEAN, CatalogSubType.SERVICE_MEMBER, CmsObjType
                        .CATALOG_ENTRY);
                DefaultMutableTreeNode aParentNode = (DefaultMutableTreeNode) id2nodeMap.get(entryId);
                if (aParentNode == null) {
                    if (!isFiltered) {
                        LogUtils.error(getClass(), "buildStructuralViewTree() cannot find parent for secondary " +
                                "member entryId=" + entryId);
                    }
                } else {
                    // The SHORTCUT node, not the ENTRY node, goes under the primary member, so the
                    // member shows both at its own place and beneath its primary.
                    aNode = (DefaultMutableTreeNode) shortcut2nodeMap.get(id);
                    add(aNode, aParentNode);
                }
            }
        }
        // Any ENTRY node without a parent after linking, such as an ungrouped primary member, a
        // secondary member no group lists, or a group whose parent was filtered out, becomes a
        // child of the root.
        List nodesList = new ArrayList();
        Collection collection = id2nodeMap.values();
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) iterator.next();
            DefaultMutableTreeNode aParentNode = (DefaultMutableTreeNode) aNode.getParent();
            if (aParentNode == null) {
                nodesList.add(aNode);
            }
        }
        // HashMap iteration order is arbitrary, so the root children are sorted by service type
        // weight first and by name within a type.
        Collections.sort(nodesList, EntryNodeComparator.ENTRY_NODE_ORDER);
        DefaultMutableTreeNode[] nodes = new DefaultMutableTreeNode[nodesList.size()];
        nodesList.toArray(nodes);

        // The root wraps the service catalog itself with a ROOT type, which find and the shortcut
        // checks skip.
        TreeUserObject rootUserObject = new TreeUserObject(Catalog.SERVICE, TreeUserObjectType.ROOT);
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootUserObject);

        for (int i = 0; i < nodes.length; i++) {
            DefaultMutableTreeNode node = nodes[i];
            root.add(node);
        }
        return root;
    }

    /**
     * Dispatches on service type; any type other than SECONDARY_MEMBER or GROUP is treated as a
     * primary member.
     */
    public void add(DefaultTreeModel catalogTreeModel, CatalogEntry catalogEntry) {
        ServiceDataI serviceData = (ServiceDataI) catalogEntry.getData();
        ServiceType serviceType = serviceData.getServiceType();
        // Each branch inserts through the model so a displayed tree is refreshed.
        if (ServiceType.SECONDARY_MEMBER == serviceType) {
            SecondaryMemberData secondaryMemberData = (SecondaryMemberData) serviceData;
            addSecondaryMember(secondaryMemberData, catalogTreeModel, catalogEntry);
        } else if (ServiceType.GROUP == serviceType) {
            ServiceGroupData serviceGroupData = (ServiceGroupData) serviceData;
            addGroupEntry(serviceGroupData, catalogTreeModel, catalogEntry);
        } else {
            addPrimaryMember(catalogTreeModel, catalogEntry);
        }
    }

    /**
     * Inserts under the first group, in breadth-first order, whose items reference this entry, or
     * under the root when no group does.
     */
    private void addPrimaryMember(DefaultTreeModel catalogTreeModel, CatalogEntry catalogEntry) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) catalogTreeModel.getRoot();
        DefaultMutableTreeNode parentNode = root;
        Enumeration enumeration = root.breadthFirstEnumeration();
        boolean found = false;
        // The found flag ends the walk after the first matching group, so only the shallowest
        // listing group is used.
        while (enumeration.hasMoreElements() && !found) {
            DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) enumeration.nextElement();
            TreeUserObject treeUserObject = (TreeUserObject) aNode.getUserObject();
            TreeUserObjectType treeUserObjectType = treeUserObject.getType();
            if (TreeUserObjectType.ENTRY != treeUserObjectType) {
                continue;
            }
            CatalogEntry aCatalogEntry = (CatalogEntry) treeUserObject.getCmsObj();
            ServiceDataI serviceData = (ServiceDataI) aCatalogEntry.getData();
            if (ServiceType.GROUP == serviceData.getServiceType()) {
                ServiceGroupData aGroupData = (ServiceGroupData) serviceData;
                GroupItem[] groupItems = aGroupData.getGroupItems();
                for (int i = 0; i < groupItems.length; i++) {
                    GroupItem groupItem = groupItems[i];
                    // Items are matched against the entry's EntryId with equals.
                    if (groupItem.getRefEntryId().equals(catalogEntry.getEntryId())) {
                        parentNode = aNode;
                        found = true;
                        break;
                    }
                }
            }
        }

        TreeUserObject treeUserObject = new TreeUserObject(catalogEntry, TreeUserObjectType.ENTRY);
        DefaultMutableTreeNode newChild = new DefaultMutableTreeNode(treeUserObject);
        // The parent is either the root or a group node, so the new node is name-sorted among that
        // parent's same sub type children.
        int index = getIndexToInsert(newChild, parentNode);
        catalogTreeModel.insertNodeInto(newChild, parentNode, index);
    }


    /**
     * Places a new secondary member as an ENTRY node under the node of its primary member.
     */
    private void addSecondaryMember(SecondaryMemberData secondaryMemberData, DefaultTreeModel catalogTreeModel,
                                    CatalogEntry catalogEntry) {
        int parentId = secondaryMemberData.getParentId();
        // The parent is looked up as a CLEAN SERVICE_MEMBER id built from the stored parent id.
        EntryId entryId = new EntryId(parentId, State.CLEAN, CatalogSubType.SERVICE_MEMBER, CmsObjType.CATALOG_ENTRY);

        DefaultMutableTreeNode root = (DefaultMutableTreeNode) catalogTreeModel.getRoot();
        //find parent
        DefaultMutableTreeNode parentNode = find(root, entryId);
        // A secondary member whose primary member is not in the tree is rejected with
        // IllegalArgumentException and nothing is inserted.
        if (parentNode == null) {
            throw new IllegalArgumentException();
        }

        TreeUserObject treeUserObject = new TreeUserObject(catalogEntry, TreeUserObjectType.ENTRY);
        DefaultMutableTreeNode newChild = new DefaultMutableTreeNode(treeUserObject);
        // The node added here has ENTRY type, so find will later match it.
        int index = getIndexToInsert(newChild, parentNode);
        catalogTreeModel.insertNodeInto(newChild, parentNode, index);
    }

    /**
     * Adds a group under its parent group or the root, then moves every already present member it
     * lists under the new group node.
     */
    private void addGroupEntry(ServiceGroupData serviceGroupData, DefaultTreeModel catalogTreeModel,
                               CatalogEntry catalogEntry) {
        Integer parentId = serviceGroupData.getParentId();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) catalogTreeModel.getRoot();
        DefaultMutableTreeNode parentNode = root;
        // A null parent id marks a top-level group, which keeps the root as parent.
        if (parentId != null) {
            EntryId entryId = new EntryId(parentId, State.CLEAN, CatalogSubType.SERVICE_GROUP, CmsObjType
                    .CATALOG_ENTRY);
            parentNode = find(root, entryId);
        }

        TreeUserObject treeUserObject = new TreeUserObject(catalogEntry, TreeUserObjectType.ENTRY);
        DefaultMutableTreeNode newChild = new DefaultMutableTreeNode(treeUserObject);
        int index = getIndexToInsert(newChild, parentNode);
        catalogTreeModel.insertNodeInto(newChild, parentNode, index);

        // Runs after the group node is inserted, so the moves below have a live target in the
        // model.
        GroupItem[] groupItems = serviceGroupData.getGroupItems();
        for (int i = 0; i < groupItems.length; i++) {
            GroupItem groupItem = groupItems[i];
            EntryId entryId = groupItem.getRefEntryId();
            //find group member
            DefaultMutableTreeNode aNode = find(root, entryId);
            if (aNode == null) {
                continue;
            }
            DefaultMutableTreeNode aNodeParent = (DefaultMutableTreeNode) aNode.getParent();
            // removeNodeFromParent needs a node with a parent, so a parentless match is skipped.
            if (aNodeParent == null) {
                continue;
            }
            // The member is detached through the model before reinsertion, so listeners see a
            // removal followed by an insertion.
            catalogTreeModel.removeNodeFromParent(aNode);
            //add group member to group
            index = getIndexToInsert(aNode, newChild);
            catalogTreeModel.insertNodeInto(aNode, newChild, index);
        }
    }

    /**
     * Returns the tree nodes for services - only groups
     */
    public DefaultMutableTreeNode[] buildDirectoryTree(CatalogEntry[] catalogEntries) {
        // Builds a forest of group nodes only and returns its sorted top level as an array without
        // a root node. allowsChildren also passes primary members with content support, but the
        // GROUP check right after keeps groups alone.
        AppTypesDictionary appTypesDictionary = catalogsModel.getAppTypesDictionary();

        Map id2nodeMap = new HashMap();
        List directoryList = new ArrayList();
        for (int i = 0; i < catalogEntries.length; i++) {
            CatalogEntry catalogEntry = catalogEntries[i];
            CmsObjIdI id = catalogEntry.getCmsObjId();
            ServiceDataI serviceData = (ServiceDataI) catalogEntry.getData();
            boolean allowsChildren = false;
            allowsChildren = allowsChildren(serviceData, appTypesDictionary);
            if (allowsChildren) {
                if (((ServiceDataI) catalogEntry.getData()).getServiceType() == ServiceType.GROUP) {
                    TreeUserObject userObject = new TreeUserObject(catalogEntry, TreeUserObjectType.ENTRY);
                    DefaultMutableTreeNode aNode = new DefaultMutableTreeNode(userObject);
                    id2nodeMap.put(id, aNode);
                    directoryList.add(catalogEntry);
                }
            }
        }

        // Iterates the filtered list, not the original array, so only group entries are linked.
        for (int i = 0; i < directoryList.size(); i++) {
            CatalogEntry catalogEntry = (CatalogEntry) directoryList.get(i);
            CmsObjIdI id = catalogEntry.getCmsObjId();
            ServiceDataI serviceData = (ServiceDataI) catalogEntry.getData();
            ServiceType serviceType = serviceData.getServiceType();
            DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) id2nodeMap.get(id);
            if (ServiceType.GROUP == serviceType) {
                ServiceGroupData serviceGroupData = (ServiceGroupData) serviceData;
                GroupItem[] groupItems = serviceGroupData.getGroupItems();
                for (int j = 0; j < groupItems.length; j++) {
                    GroupItem groupItem = groupItems[j];
                    EntryId entryId = groupItem.getRefEntryId();
                    //find child
                    DefaultMutableTreeNode aChildNode = (DefaultMutableTreeNode) id2nodeMap.get(entryId);
                    // Members that are not groups have no node in this map and are skipped
                    // silently.
                    if (aChildNode == null) {
                        continue;
                    }
                    // Groups listed as items of another group are placed into it by name order
                    // through add.
                    add(aChildNode, aNode);
                }
                //find parent
                Integer parentId = serviceGroupData.getParentId();
                if (parentId != null) {
                    EntryId entryId = new EntryId(parentId, State.CLEAN, CatalogSubType.SERVICE_GROUP, CmsObjType
                            .CATALOG_ENTRY);
                    DefaultMutableTreeNode aParentNode = (DefaultMutableTreeNode) id2nodeMap.get(entryId);
                    aParentNode.add(aNode);
                }
            } else if (ServiceType.PRIMARY_MEMBER == serviceType) {
                //do nothing - catalog root childs are determined during build of tree
            } else if (ServiceType.SECONDARY_MEMBER == serviceType) {
            }
        }
        // Groups left without a parent become the returned top-level nodes.
        List rootChildsList = new ArrayList();
        Collection collection = id2nodeMap.values();
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) iterator.next();
            DefaultMutableTreeNode aParentNode = (DefaultMutableTreeNode) aNode.getParent();
            if (aParentNode == null) {
                rootChildsList.add(aNode);
            }
        }
        Collections.sort(rootChildsList, EntryNodeComparator.ENTRY_NODE_ORDER);
        DefaultMutableTreeNode[] treeNodes = new DefaultMutableTreeNode[rootChildsList.size()];
        rootChildsList.toArray(treeNodes);
        // The caller receives parentless nodes and must attach them to a root of its own.
        return treeNodes;
    }

    /**
     * Maps each entry's CmsObj id to the entry; a later entry with an equal id replaces the
     * earlier one.
     */
    private Map createId2EntryMap(CatalogEntry[] catalogEntries) {
        Map id2EntryMap = new HashMap();
        for (int i = 0; i < catalogEntries.length; i++) {
            CatalogEntry catalogEntry = catalogEntries[i];
            CmsObjIdI id = catalogEntry.getCmsObjId();
            id2EntryMap.put(id, catalogEntry);
        }
        return id2EntryMap;
    }

    /**
     * Returns the group entries whose parent id equals the given one, in array order; parentId
     * must not be null because equals is called on it.
     */
    private CatalogEntry[] getCatalogEntries(Integer parentId, CatalogEntry[] catalogEntries) {
        List list = new ArrayList();
        for (int i = 0; i < catalogEntries.length; i++) {
            CatalogEntry catalogEntry = catalogEntries[i];
            ServiceDataI serviceData = (ServiceDataI) catalogEntry.getData();
            ServiceType serviceType = serviceData.getServiceType();
            if (ServiceType.GROUP == serviceType) {
                ServiceGroupData serviceGroupData = (ServiceGroupData) serviceData;
                // Calling equals on the argument also lets a null parent id on a group count as no
                // match.
                if (parentId.equals(serviceGroupData.getParentId())) {
                    list.add(catalogEntry);
                }
            }
        }
        catalogEntries = new CatalogEntry[list.size()];
        list.toArray(catalogEntries);
        return catalogEntries;
    }

    /**
     * Inserts a new entry under the parent found by findParent, or does nothing when no parent is
     * found.
     */
    public void catalogEntryInserted(DefaultTreeModel model, CatalogEntry catalogEntry) {
        DefaultMutableTreeNode parenTreeNode = findParent(model, catalogEntry);
        // Without a parent the entry stays out of the tree, and no error is raised.
        if (parenTreeNode == null) {
            return;
        }
        TreeUserObject userObject = new TreeUserObject(catalogEntry, TreeUserObjectType.ENTRY);
        DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(userObject);
        int index = getIndexToInsert(childNode, parenTreeNode);
        model.insertNodeInto(childNode, parenTreeNode, index);
    }

    /**
     * A group always allows children; a primary member allows them only when its app type entry
     * exists and supports content; any other type does not.
     */
    private boolean allowsChildren(ServiceDataI serviceData, AppTypesDictionary appTypesDictionary) {
        ServiceType serviceType = serviceData.getServiceType();
        boolean allowsChildren = false;
        if (ServiceType.GROUP == serviceType) {
            allowsChildren = true;
        } else if (ServiceType.PRIMARY_MEMBER == serviceType) {
            PrimaryMemberData primaryMemberData = (PrimaryMemberData) serviceData;
            int appTypeId = primaryMemberData.getAppTypeId();
            // The app type is looked up by a CLEAN EntryId with no sub type; a missing entry means
            // no children.
            CatalogEntry appTypeEntry = catalogsModel.getCatalogEntry(CatalogType.APP_TYPE, new EntryId(appTypeId,
                    State.CLEAN, null, CmsObjType.CATALOG_ENTRY));
            if (appTypeEntry == null) {
                allowsChildren = false;
            } else {
                AppTypeData appTypeData = (AppTypeData) appTypeEntry.getData();
                if (appTypeData.isContentSupported()) {
                    allowsChildren = true;
                }
            }
        } else {
            allowsChildren = false;
        }
        return allowsChildren;
    }

    /**
     * Chooses the parent by service type: a top-level group goes under the service node, other
     * groups and primary members under a group listing them, and secondary members under their
     * primary member.
     */
    private DefaultMutableTreeNode findParent(DefaultTreeModel model, CatalogEntry catalogEntry) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        // The service node is found with the same ENTRY-only search as any other entry.
        DefaultMutableTreeNode serviceNode = find(root, Catalog.SERVICE.getCmsObjId());

        ServiceDataI serviceData = (ServiceDataI) catalogEntry.getData();
        ServiceType serviceType = serviceData.getServiceType();
        // Any service type besides the three handled raises UnsupportedArgumentException.
        if (ServiceType.GROUP == serviceType) {
            ServiceGroupData serviceGroupData = (ServiceGroupData) serviceData;
            Integer parentId = serviceGroupData.getParentId();
            if (parentId == null) {
                return serviceNode;
            }
            return findParentGroup(serviceNode, catalogEntry);
        } else if (ServiceType.PRIMARY_MEMBER == serviceType) {
            return findParentGroup(serviceNode, catalogEntry);
        } else if (ServiceType.SECONDARY_MEMBER == serviceType) {
            return findContentParent(serviceNode, catalogEntry);
        } else {
            throw new UnsupportedArgumentException(serviceData.toString());
        }
    }

    /**
     * Finds the primary member named by the secondary member's parent id, searching only under the
     * service node.
     */
    private DefaultMutableTreeNode findContentParent(DefaultMutableTreeNode serviceNode, CatalogEntry catalogEntry) {
        SecondaryMemberData secondaryMemberData = (SecondaryMemberData) catalogEntry.getData();
        int parentId = secondaryMemberData.getParentId();
        CmsObjIdI id = new EntryId(parentId, State.CLEAN, CatalogSubType.SERVICE_MEMBER, CmsObjType.CATALOG_ENTRY);
        return find(serviceNode, id);
    }

    /**
     * Checks only the direct children of the service node and returns the first group whose items
     * reference the entry's CmsObj id; deeper groups are not searched, and null means none
     * matched.
     */
    private DefaultMutableTreeNode findParentGroup(DefaultMutableTreeNode serviceNode, CatalogEntry catalogEntry) {
        // Every child is cast to a TreeUserObject holding a CatalogEntry, so any other child here
        // would throw.
        Enumeration enumeration = serviceNode.children();
        while (enumeration.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
            CatalogEntry aCatalogEntry = (CatalogEntry) ((TreeUserObject) node.getUserObject()).getCmsObj();
            ServiceDataI serviceData = (ServiceDataI) aCatalogEntry.getData();
            ServiceType serviceType = serviceData.getServiceType();
            if (ServiceType.GROUP == serviceType) {
                ServiceGroupData serviceGroupData = (ServiceGroupData) serviceData;
                GroupItem[] groupItems = serviceGroupData.getGroupItems();
                for (int i = 0; i < groupItems.length; i++) {
                    GroupItem groupItem = groupItems[i];
                    CmsObjIdI refId = groupItem.getRefEntryId();
                    if (refId.equals(catalogEntry.getCmsObjId())) {
                        return node;
                    }
                }
            }
        }
        return null;
    }

    /**
     * True when the node has at least one child, since DefaultMutableTreeNode.isLeaf is true only
     * without children.
     */
    public boolean hasChilds(DefaultMutableTreeNode node) {
        return !node.isLeaf();
    }

    /**
     * Orders tree nodes by service type weight, then by entry name, for sorting the top level of
     * built trees.
     */
    private static class EntryNodeComparator implements Comparator {
        private static final Comparator ENTRY_NODE_ORDER = new EntryNodeComparator();

        public int compare(Object o1, Object o2) {
            DefaultMutableTreeNode node1 = (DefaultMutableTreeNode) o1;
            DefaultMutableTreeNode node2 = (DefaultMutableTreeNode) o2;
            TreeUserObject userObject1 = (TreeUserObject) node1.getUserObject();
            TreeUserObject userObject2 = (TreeUserObject) node2.getUserObject();

            CatalogEntry catalogEntry1 = (CatalogEntry) userObject1.getCmsObj();
            CatalogEntry catalogEntry2 = (CatalogEntry) userObject2.getCmsObj();

            ServiceDataI serviceData1 = (ServiceDataI) catalogEntry1.getData();
            ServiceDataI serviceData2 = (ServiceDataI) catalogEntry2.getData();


            ServiceType serviceType1 = serviceData1.getServiceType();
            ServiceType serviceType2 = serviceData2.getServiceType();

            // Name order is consulted only when both nodes have the same service type weight.
            int typeCompare = ServiceType.WEIGHT_ORDER.compare(serviceType1, serviceType2);
            if (typeCompare == 0) {
                return CatalogEntry.ENTRY_NAME_ORDER.compare(catalogEntry1, catalogEntry2);
            } else {
                return typeCompare;
            }
        }
    }

    /**
     * Adapts two GroupItem arrays to the sync interface and applies the resulting tasks to the
     * tree model captured for one group node.
     */
    private class ServiceGroupSyncUnit implements SyncUnitI {
        private DefaultMutableTreeNode parentNode;
        private DefaultTreeModel treeModel;
        private GroupItem[] localItems;
        private GroupItem[] remoteItems;

        public ServiceGroupSyncUnit(DefaultTreeModel treeModel, DefaultMutableTreeNode parentNode,
                                    GroupItem[] localGroupItems, GroupItem[] remoteGroupItems) {
            this.localItems = localGroupItems;
            this.remoteItems = remoteGroupItems;
            this.treeModel = treeModel;
            this.parentNode = parentNode;
        }

        /**
         * Only action types 0 and 2 move nodes; tasks of any other type are skipped.
         */
        public void execute(SyncTask[] syncTasks) throws SyncException {
            for (int i = 0; i < syncTasks.length; i++) {
                SyncTask syncTask = syncTasks[i];
                int actionType = syncTask.getActionType();
                if (actionType == 0) {
                    //member only in the remote group - move it into the group node
                    GroupItem groupItem = (GroupItem) syncTask.getRemoteObj();
                    EntryId entryId = groupItem.getRefEntryId();
                    // find can return null when the member has no ENTRY node. Such a member is
                    // skipped.
                    DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
                    //find group member
                    DefaultMutableTreeNode node = find(root, entryId);
                    if (node == null) {
                        continue;
                    }
                    // Detached through the model before reinsertion so a displayed tree sees the
                    // move.
                    treeModel.removeNodeFromParent(node);
                    int index2insert = getIndexToInsert(node, parentNode);
                    treeModel.insertNodeInto(node, parentNode, index2insert);
                } else if (actionType == 2) {
                    //member only in the local group - move it back to the root
                    GroupItem groupItem = (GroupItem) syncTask.getLocalObj();
                    EntryId entryId = groupItem.getRefEntryId();
                    DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
                    //find group member
                    DefaultMutableTreeNode node = find(root, entryId);
                    // The member returns to the root at its name-sorted position among same sub
                    // type siblings.
                    treeModel.removeNodeFromParent(node);
                    int index2insert = getIndexToInsert(node, root);
                    treeModel.insertNodeInto(node, root, index2insert);
                }
            }
        }

        /**
         * Compares item contents, as opposed to the identity comparator below.
         */
        public Comparator getEqualityComparator() {
            return GroupItem.EQUALITY_COMPARATOR;
        }

        public Comparator getIdComparator() {
            return StatableI.IDENTITY_COMPARATOR;
        }

        /**
         * Both item arrays are returned as given, without copying.
         */
        public Object[] getLocalObjects() throws SyncException {
            return localItems;
        }

        public Object[] getRemoteObjects() throws SyncException {
            return remoteItems;
        }
    }
}
