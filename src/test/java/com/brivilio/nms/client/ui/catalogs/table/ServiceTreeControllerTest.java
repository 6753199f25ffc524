/*
 * Exercises ServiceTreeController on service groups linked by parent ids. build turns catalog
 * entries into a DefaultMutableTreeNode root, and this test passes true for its filtered case. add
 * inserts a new entry into an existing DefaultTreeModel, and find locates a node beneath the root
 * by its object id.
 */
package com.brivilio.nms.client.ui.catalogs.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.catalogs.content.service.group.ServiceGroupData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

public class ServiceTreeControllerTest {

    /**
     * Creates a clean, read-write service group entry. A null parentId makes a top-level group;
     * otherwise parentId is the id of the parent group.
     */
    private static CatalogEntry group(int id, String name, Integer parentId) {
        return new CatalogEntry(id, name, "", AccessRights.READ_WRITE, State.CLEAN, 0,
                new ServiceGroupData(parentId, new GroupItem[0]));
    }

    @Test
    public void filteredTreeKeepsSubgroupWhoseParentIsFilteredOut() {
        CatalogEntry sub = group(2, "Sub", 1);
        // Only the subgroup is passed, so its parent id 1 matches no entry, yet the subgroup must
        // still be the root's single child.
        DefaultMutableTreeNode root = new ServiceTreeController(null).build(new CatalogEntry[] {sub}, true);

        assertEquals(1, root.getChildCount());
    }

    @Test
    public void addedSubgroupGoesUnderItsParentGroup() {
        ServiceTreeController controller = new ServiceTreeController(null);
        CatalogEntry parent = group(1, "Parent", null);
        DefaultTreeModel model = new DefaultTreeModel(controller.build(new CatalogEntry[] {parent}, false));
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();

        CatalogEntry sub = group(2, "Sub", 1);
        controller.add(model, sub);

        // Compares nodes by identity: the node found for id 1 must be the exact parent of the node
        // found for id 2.
        assertSame(controller.find(root, parent.getCmsObjId()), controller.find(root, sub.getCmsObjId()).getParent());
    }
}
