package com.brivilio.nms.client.common.swing.tree;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.brivilio.nms.client.ui.catalogs.table.TreeUserObject;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class QuickTreeSearchTest {

    /**
     * Only getName is overridden, so the search sees nothing of the entry but the name passed in.
     */
    private static TreeUserObject named(final String name) {
        return new TreeUserObject(null, null) {
            @Override
            public String getName() {
                return name;
            }
        };
    }

    @Test
    public void findsNothingOnceThePreviousMatchIsGone() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(named("Alpha"));
        root.add(node);
        QuickTreeSearch search = new QuickTreeSearch(new JTree(root));
        assertNotNull(search.findNextMatch("al"));

        // Replacing the user object takes away the match found above; the next query, which
        // matches nothing, must give null rather than the node remembered from the last search.
        node.setUserObject(named("Beta"));
        assertNull(search.findNextMatch("x"));
    }
}
