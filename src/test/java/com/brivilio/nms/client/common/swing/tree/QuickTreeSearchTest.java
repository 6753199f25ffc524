/*
 * Tests the quick tree search over a JTree whose nodes hold TreeUserObjects. One test checks that
 * a search finds nothing once the node it last matched has been renamed. The other types a key,
 * which selects the first match, and then runs the popup menu's "Find Next" action, which must
 * move the selection to the following match.
 */
package com.brivilio.nms.client.common.swing.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.brivilio.nms.client.ui.catalogs.table.TreeUserObject;

import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class QuickTreeSearchTest {

    /**
     * Overrides getName so each node is matched by the given text; both constructor arguments are
     * passed as null.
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
        // The lower-case query must find "Alpha", so this case relies on matching that ignores
        // letter case.
        assertNotNull(search.findNextMatch("al"));

        node.setUserObject(named("Beta"));
        // The match found before now points at a node renamed "Beta", and "x" matches no name, so
        // null is expected.
        assertNull(search.findNextMatch("x"));
    }

    @Test
    public void findNextSelectsTheFollowingMatch() throws Exception {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        root.add(new DefaultMutableTreeNode(named("Alpha")));
        root.add(new DefaultMutableTreeNode(named("Beta")));
        root.add(new DefaultMutableTreeNode(named("Alps")));
        JTree tree = new JTree(root);
        QuickTreeSearch search = new QuickTreeSearch(tree);
        // The visible root is row 0, so typing 'a' must select row 1, which is "Alpha".
        search.keyReleased(new KeyEvent(tree, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
        assertEquals(1, tree.getSelectionRows()[0]);

        // The popup menu is read by reflection, and "Find Next" is taken from its action map.
        Field popup = QuickTreeSearch.class.getDeclaredField("popupMenu");
        popup.setAccessible(true);
        ((JPopupMenu) popup.get(search)).getActionMap().get("Find Next").actionPerformed(null);

        // Row 2 ("Beta") is passed over, and row 3 ("Alps") is the expected next match.
        assertEquals(3, tree.getSelectionRows()[0]);
    }
}
