/*
 * Lets the user pick a service for a service plan condition from a tree of catalog service
 * entries, with keyboard and mouse handling. The caller runs build with the current conditions,
 * then setSelection to preselect the current service, and after the state turns APPLIED reads the
 * choice back with getConditions; Escape sets CANCELLED instead. Enter, Space and mouse release
 * all go through ok, which skips the click that only expanded or collapsed a node. Typed letters
 * or digits jump to the next row whose shown text starts with that character.
 */
package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.data.topology.TubeAction;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.catalogs.table.ServiceTreeCellRenderer;
import com.brivilio.nms.client.ui.catalogs.table.ServiceTreeController;
import com.brivilio.nms.client.ui.catalogs.table.TreeUserObject;
import com.brivilio.nms.client.ui.policy.ColumnType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

final class ServiceRefCellEditorBuilder extends AbstractCellEditorBuilder {

    private JPanel panel;
    protected static final String EDIT = "edit";

    private CatalogsModel catalogsModel;
    private CatalogEntry currentEntry;
    private JTree tree;
    private ServiceTreeController treeController;
    private boolean empty = true;
    private AbstractAction okAction;
    /**
     * Set by the will-expand listener so that the mouse release ending a click on an expand handle
     * is swallowed by ok instead of applying; it is cleared by ok, by any key release and by
     * setSelection.
     */
    private boolean isExpendCollapse = false;

    public ServiceRefCellEditorBuilder(CatalogsModel catalogsModel) {
        this.catalogsModel = catalogsModel;
        panel = new JPanel(new BorderLayout());
        tree = new JTree();
        panel.add(new JScrollPane(tree), BorderLayout.CENTER);
        ServiceTreeCellRenderer catalogsTreeRenderer = new ServiceTreeCellRenderer();
        tree.setCellRenderer(catalogsTreeRenderer);
        AbstractAction escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setState(State.CANCELLED);
            }
        };
        okAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ok();
            }
        };
        InputMap inputMap = tree.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "esc");
        tree.getActionMap().put("esc", escapeAction);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ok");
        tree.getActionMap().put("ok", okAction);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "ok");
        tree.getActionMap().put("ok", okAction);

        // To allow next chars navigation
        tree.addKeyListener(new ServiceTreeSearch());

        tree.addTreeWillExpandListener(new TreeWillExpandListener() {
            @Override
            public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
                isExpendCollapse = true;
            }

            @Override
            public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
                isExpendCollapse = true;
            }
        });
        // Every mouse release tries to apply, so one click on an entry both selects it and
        // finishes the edit, while releases on other nodes stop at the checks in ok.
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                ok();
                super.mouseReleased(e);
            }
        });
        isExpendCollapse = false;
    }

    /**
     * Moves to APPLIED only when the selected node's user object is a CatalogEntry; with no
     * selection or a non-entry node nothing happens, and a pending expand or collapse flag is
     * consumed, ignoring that one call.
     */
    protected void ok() {
        if (isExpendCollapse) {
            isExpendCollapse = false;
            return;
        }
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (selectedNode == null) return;
        TreeUserObject userObj = (TreeUserObject) selectedNode.getUserObject();
        if (!(userObj.getCmsObj() instanceof CatalogEntry)) return;
        setState(State.APPLIED);
    }

    @Override
    public void build(PlanConditions cond, ColumnType columnType) {
        EntryId id = cond.getServiceId();
        build(id);
    }

    private void build(EntryId id) {
        // Monitoring service groups are dropped and the rest sorted by name before the tree is
        // built, so the same filtered list feeds both the tree and the search for the current
        // entry below.
        CatalogEntry[] entries = catalogsModel.getCatalogEntries(CatalogType.SERVICE);
        entries = removeMonGroups(entries);
        Arrays.sort(entries, CatalogEntry.ENTRY_NAME_ORDER);
        treeController = new ServiceTreeController(catalogsModel);
        DefaultMutableTreeNode root = treeController.build(entries, false);
        DefaultTreeModel model = new DefaultTreeModel(root);
        tree.setModel(model);
        tree.setShowsRootHandles(true);
        // Finds the entry whose object id equals the condition's service id; if none matches,
        // currentEntry keeps whatever it held from an earlier build, or null.
        for (int i = 0; i < entries.length; i++) {
            CatalogEntry entry = entries[i];
            if (entry.getCmsObjId().equals(id)) {
                currentEntry = entry;
                break;
            }
        }
        setState(State.READY);
        // isEmpty reports true only when no services remain after filtering.
        empty = entries.length == 0;
    }

    private CatalogEntry[] removeMonGroups(CatalogEntry[] catEntries) {
        ArrayList<CatalogEntry> filtered = new ArrayList<>();
        for (CatalogEntry c : catEntries) {
            if (!c.getData().getCatalogSubType().equals(CatalogSubType.MON_SERVICE_GROUP)) {
                filtered.add(c);
            }
        }
        return filtered.toArray(new CatalogEntry[filtered.size()]);
    }

    @Override
    public void setSelection() {
        // Needs build to have run first, since it uses the controller and currentEntry set there.
        TreePath treePath = treeController.getTreePath((DefaultTreeModel) tree.getModel(), currentEntry);
        tree.setSelectionPath(treePath);
        tree.scrollPathToVisible(treePath);
        tree.requestFocus();
        // scrollPathToVisible expands the ancestors of the path, which fires the will-expand
        // listener; clearing the flag here keeps the first real click from being swallowed.
        isExpendCollapse = false;
    }

    @Override
    public boolean isEmpty() {
        return empty;
    }

    @Override
    public PlanConditions getConditions(PlanConditions cond) {
        // Returns null when nothing is selected; otherwise the selected node's entry becomes the
        // service id, flagged as a group when its subtype is SERVICE_GROUP, and the condition is
        // returned in its dirty form.
        TreePath treePath = tree.getSelectionPath();
        if (treePath == null) {
            return null;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();
        TreeUserObject treeUserObject = (TreeUserObject) node.getUserObject();
        CatalogEntry catalogEntry = (CatalogEntry) treeUserObject.getCmsObj();
        cond.setServiceId(catalogEntry.getEntryId(), catalogEntry.getEntryId().getCatalogSubType().equals(CatalogSubType.SERVICE_GROUP));
        cond = (PlanConditions) cond.toDirty();
        return cond;
    }

    public TubeAction getAction(TubeAction tubeAction) {
        return tubeAction;
    }

    @Override
    public JPanel getUI() {
        return panel;
    }

    /**
     * Jumps the selection to the next visible row whose rendered text starts with the typed
     * character, searching forward from the selected row and finally from the top.
     */
    private class ServiceTreeSearch extends KeyAdapter {
        @Override
        public void keyReleased(KeyEvent e) {
            // An expansion done from the keyboard is not followed by a mouse release.
            isExpendCollapse = false;
            // Keys pressed with any modifier, such as Shift or Ctrl, are ignored by this search.
            if (e.getModifiers() != 0) return;
            char c = e.getKeyChar();
            if (Character.isLetterOrDigit(c)) {
                TreePath selectedPath = tree.getSelectionPath();
                int row = selectedPath == null ? 0 : tree.getRowForPath(selectedPath);
                // The tree's own search is tried first with the lower-case character; the later
                // calls use the local case-insensitive search, the last one starting at row 0 so a
                // match above the selection can still be found.
                TreePath treePath = tree.getNextMatch(String.valueOf(c).toLowerCase(), row, Position.Bias.Forward);
                if (treePath == null) {
                    treePath = getNextMatch(String.valueOf(c).toUpperCase(), row, Position.Bias.Forward);
                }
                if (treePath == null) {
                    treePath = getNextMatch(String.valueOf(c).toLowerCase(), row, Position.Bias.Forward);
                }
                if (treePath == null) {
                    treePath = getNextMatch(String.valueOf(c).toUpperCase(), 0, Position.Bias.Forward);
                }
                if (treePath != null) {
                    tree.setSelectionPath(treePath);
                    tree.scrollPathToVisible(treePath);
                }
            }
        }

        /**
         * Walks rows from the one after startingRow, wrapping modulo the row count, and compares
         * the upper-cased rendered text with the upper-cased prefix; startingRow itself is never
         * tested. With 5 rows and startingRow 3 it checks rows 4, 0, 1 and 2. Starting on the last
         * row makes the first index equal the row count, so getPathForRow gives null and the
         * method returns null at once.
         */
        public TreePath getNextMatch(String prefix, int startingRow,
                                     Position.Bias bias) {
            int max = tree.getRowCount();

            if (prefix == null) {
                throw new IllegalArgumentException();
            }
            // Accepts only a start from 0 to rowCount minus 1, so it throws when the tree has no
            // rows.
            if (startingRow < 0 || startingRow >= max) {
                throw new IllegalArgumentException();
            }
            prefix = prefix.toUpperCase();

            int increment = (bias == Position.Bias.Forward) ? 1 : -1;
            int row = startingRow + increment;
            do {
                TreePath path = tree.getPathForRow(row);
                if (path == null) {
                    return null;
                }
                String text = convertValueToText(path.getLastPathComponent(),
                        tree.isRowSelected(row), tree.isExpanded(row), true, row, false);

                if (text.toUpperCase().startsWith(prefix)) {
                    return path;
                }
                row = (row + increment + max) % max;
            } while (row != startingRow);
            return null;
        }

        /**
         * Matches against what the renderer displays: the label text when the renderer component
         * is a JLabel, else the value's toString, else an empty string for a null value.
         */
        public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            TreeCellRenderer renderer = tree.getCellRenderer();
            Component component = renderer.getTreeCellRendererComponent(tree, value,
                    selected, expanded, leaf, row, hasFocus);
            if (component instanceof JLabel) {
                JLabel label = (JLabel) component;
                return label.getText();
            } else
            if (value != null) {
                return value.toString();
            }
            return "";
        }
    }
}
