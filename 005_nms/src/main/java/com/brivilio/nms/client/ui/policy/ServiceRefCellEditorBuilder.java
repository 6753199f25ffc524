/*
 * Lets the user pick one catalog entry for a policy reference from a JTree of service catalog
 * entries. build reads the Ref for the edited column and loads that catalog's entries from the
 * CatalogsModel. It then filters and sorts them, rebuilds the tree through a ServiceTreeController
 * and remembers the entry the Ref points to, which setSelection then selects and scrolls to.
 * Enter, Space or a mouse release run ok(), which sets APPLIED only for a valid entry, and Escape
 * sets CANCELLED. The isExpendCollapse flag is set by expand and collapse events and cleared by
 * ok(), key releases and setSelection, so that a node toggle does not count as a choice; getFilter
 * turns the selected node into a new Ref.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceDataI;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.Ref;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.topology.TubeAction;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.catalogs.table.ServiceTreeCellRenderer;
import com.brivilio.nms.client.ui.catalogs.table.ServiceTreeController;
import com.brivilio.nms.client.ui.catalogs.table.TreeUserObject;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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

/**
 * The editor is rebuilt for each edit: build replaces the tree model, and the handlers below move
 * the state from READY to APPLIED or CANCELLED through setState.
 */
final class ServiceRefCellEditorBuilder extends AbstractCellEditorBuilder {
    private JPanel  panel;
    protected static final String EDIT = "edit";
    private CatalogsModel            catalogsModel;
    /**
     * Entry whose object id equals the Ref's entry id, found in build and used by setSelection to
     * preselect it.
     */
    private CatalogEntry            currentEntry;
    private JTree                    tree;
    /**
     * RefType of the Ref being edited, kept from build so getFilter can create the replacement
     * Ref.
     */
    private RefType                    refType;
    /**
     * Created anew in each build; setSelection asks it for the tree path of currentEntry in the
     * model it built.
     */
    private ServiceTreeController    treeController;
    /**
     * True until a build yields at least one entry; reported by isEmpty.
     */
    private boolean                 empty    = true;
    /**
     * One action instance shared by the Enter and Space bindings.
     */
    private AbstractAction            okAction;

    public ServiceRefCellEditorBuilder(CatalogsModel catalogsModel) {
        this.catalogsModel = catalogsModel;
        panel = new JPanel( new BorderLayout() );
        tree = new JTree();
        panel.add( new JScrollPane( tree ), BorderLayout.CENTER );
        ServiceTreeCellRenderer catalogsTreeRenderer = new ServiceTreeCellRenderer();
        tree.setCellRenderer( catalogsTreeRenderer );
        // Escape ends the edit without applying a choice.
        AbstractAction escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setState( AbstractCellEditorBuilder.State.CANCELLED );
            }
        };
        okAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ok();
            }
        };
        
        // Bindings in this map fire while the tree or a component inside it has focus.
        InputMap inputMap = tree.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
        inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), "esc" );
        tree.getActionMap().put( "esc", escapeAction );
        inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), "ok" );
        tree.getActionMap().put( "ok", okAction );
        // Space maps to the same "ok" key as Enter, so putting okAction under that key a second
        // time leaves the action map as it was.
        inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, 0 ), "ok" );
        tree.getActionMap().put( "ok", okAction );
        
        // Typing a letter or digit jumps to the next row whose text starts with it.
        tree.addKeyListener(new ServiceTreeSearch());
        
        // expanding or collapsing a node must not apply the selection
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
        
        // Every mouse release calls ok(), including a click on an expand handle; the flag set by
        // the expansion listener makes that call return without applying anything.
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
     * Set when a node expands or collapses; the next ok() call clears it and does nothing else.
     */
    private boolean isExpendCollapse = false;
    
    /**
     * Applies the selection only when the node holds a CatalogEntry; an empty selection or any
     * other node object leaves the state unchanged, so the editor stays open.
     */
    protected void ok() {
        // This check runs before the validation checks, so a node toggle always consumes the flag
        // and never leaves it set for the next call.
        if (isExpendCollapse) {
            isExpendCollapse = false;
            return;
        }
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
        if (selectedNode == null) {
            return;
        }
        TreeUserObject userObj = (TreeUserObject)selectedNode.getUserObject();
        // Only catalog entries can be applied; a node whose object is anything else returns here
        // without a state change.
        if (!(userObj.getCmsObj() instanceof CatalogEntry)) {
            return;
        }
        
        // Refused only when all three hold: the device lacks the userDefinedSignature capability,
        // the chosen service is a SECONDARY_MEMBER, and the edited tube is a PIPE. The warning is
        // shown and the state is left as it was, so the user can pick again. Device and tube type
        // come from the context saved by the last build.
        if (!currentContext.getDevice().isCapabilitySupported(Property.userDefinedSignature) &&
            ServiceType.SECONDARY_MEMBER.equals(
                ((ServiceDataI)(((CatalogEntry)userObj.getCmsObj()).getData())).getServiceType()) &&
            currentContext.getTubeType() == CmsObjType.PIPE) {

            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.PLC_016_CONTENT_IN_PIPE_NOT_ALLOWED);
            return;
        }                
        
        setState(AbstractCellEditorBuilder.State.APPLIED);
    }
    
    @Override
    public void build(Filter filter, ColumnType columnType, EntriesFilterI.Context context) {
        // Both public build variants read the Ref for this column's RefType and share the private
        // build.
        Ref currentRef = filter.getRef( columnType.getRefType() );
        build(currentRef, context);
    }
    
    @Override
    public void build(TubeAction action, ColumnType columnType, EntriesFilterI.Context context) {
        Ref currentRef = action.getRef( columnType.getRefType() );
        build(currentRef, context);
    }
    
    private EntriesFilterI.Context    currentContext;

    /**
     * The entries shown are those of the Ref's catalog type, narrowed by the filter that
     * EntriesFilterFactory returns for that type, given the RefType and context.
     */
    private void build(Ref currentRef, EntriesFilterI.Context context) {
        refType = currentRef.getRefType();
        CatalogEntry[] entries = catalogsModel.getCatalogEntries( currentRef.getRefType().getCatalogType() );
        EntriesFilterI entriesFilter = EntriesFilterFactory.getInstance().getCatalogEntriesFilter( refType.getCatalogType() );
        entries = entriesFilter.filter( entries, refType, context );
        // Sorted by entry name, so entries reach ServiceTreeController in name order.
        Arrays.sort( entries, CatalogEntry.ENTRY_NAME_ORDER );
        treeController = new ServiceTreeController( catalogsModel );
        DefaultMutableTreeNode root = treeController.build( entries, false );
        DefaultTreeModel model = new DefaultTreeModel( root );
        // Replacing the model drops the previous selection and expanded paths.
        tree.setModel( model );
        tree.setShowsRootHandles( true );
        // Kept for ok(), whose PIPE check reads the device and tube type from it.
        currentContext = context;
        // Linear scan for the entry the Ref points to; the first match wins.
        for( int i = 0; i < entries.length; i++ ) {
            CatalogEntry entry = entries[i];
            if( entry.getCmsObjId().equals( currentRef.getEntryId() ) ) {
                currentEntry = entry;
                break;
            }
        }
        setState( AbstractCellEditorBuilder.State.READY );
        // True when filtering left nothing, for example a catalog whose 5 entries all fail the
        // filter.
        empty = entries.length == 0;

    }

    @Override
    public void setSelection() {
        // Needs build to have run, since treeController and currentEntry come from it.
        TreePath treePath = treeController.getTreePath((DefaultTreeModel) tree.getModel(), currentEntry);
        tree.setSelectionPath( treePath );
        tree.scrollPathToVisible( treePath );
        tree.requestFocus();
        // Selecting and scrolling can expand the path's ancestors and fire the will-expand
        // listener, so the flag is cleared here to keep the user's first real choice from being
        // swallowed.
        isExpendCollapse = false;
    }

    @Override
    public boolean isEmpty() {
        return empty;
    }

    @Override
    public Filter getFilter(Filter filter) {
        // Returns null when nothing is selected.
        TreePath treePath = tree.getSelectionPath();
        if( null == treePath ) {
            return null;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();
        TreeUserObject treeUserObject = (TreeUserObject) node.getUserObject();
        // Assumes the selection is a catalog entry node, which ok() checks before it sets APPLIED.
        CatalogEntry catalogEntry = (CatalogEntry) treeUserObject.getCmsObj();
        Ref ref = new Ref( refType, catalogEntry.getEntryId() );
        // Returns the Filter produced by replaceRef rather than the argument.
        filter = filter.replaceRef( ref );
        return filter;
    }

    @Override
    public TubeAction getAction(TubeAction tubeAction) {
        // This editor writes nothing into actions; the action comes back as given.
        return tubeAction;
    }

    @Override
    public JPanel getUI() {
        return panel;
    }
    
    /**
     * Type-ahead search by a single character over the rows currently shown.
     */
    private class ServiceTreeSearch extends KeyAdapter {
        @Override
        public void keyReleased(KeyEvent e) {
            // An expansion done from the keyboard is not followed by a mouse release, so the
            // flag it set is cleared here.
            isExpendCollapse = false;
            // Keys pressed with any modifier held are not searched.
            if (e.getModifiers() != 0) {
                return;
            }
            char c = e.getKeyChar();
            if (Character.isLetterOrDigit(c)) {
                TreePath selectedPath = tree.getSelectionPath();
                // The search starts after the selected row, or after row 0 when nothing is
                // selected.
                int row = selectedPath == null ? 0 : tree.getRowForPath(selectedPath);
                // JTree's own getNextMatch compares each node's string form. The fallbacks below
                // compare the renderer's label text instead, so a node whose shown label differs
                // from its toString can still be found.
                TreePath treePath = tree.getNextMatch(String.valueOf(c).toLowerCase(), row, Position.Bias.Forward);
                if (treePath == null) {
                    treePath = getNextMatch(String.valueOf(c).toUpperCase(), row, Position.Bias.Forward);
                }
                if (treePath == null) {                    
                    treePath = getNextMatch(String.valueOf(c).toLowerCase(), row, Position.Bias.Forward);
                }
                if (treePath == null) {                    
                    // The last try restarts from row 0. A search from the last row ends at once,
                    // because the row after it has no path; with 5 rows and row 4 selected, this
                    // call scans rows 1 to 4.
                    treePath = getNextMatch(String.valueOf(c).toUpperCase(), 0, Position.Bias.Forward);
                }

                if (treePath != null) {
                    tree.setSelectionPath(treePath);
                    tree.scrollPathToVisible(treePath);
                }
            }
        }
        
        /**
         * Like JTree.getNextMatch but matched against rendered text; case is ignored because
         * prefix and text are both uppercased. Throws IllegalArgumentException for a null prefix
         * or a start row outside 0 to rowCount-1.
         */
        public TreePath getNextMatch(String prefix, int startingRow, Position.Bias bias) {
            int max = tree.getRowCount();
            if (prefix == null) {
                throw new IllegalArgumentException();
            }
            if (startingRow < 0 || startingRow >= max) {
                throw new IllegalArgumentException();
            }
            prefix = prefix.toUpperCase();
            // start search from the next/previous element from the
            // selected element
            int increment = (bias == Position.Bias.Forward) ? 1 : -1;
            // The start row itself is never tested; the loop stops when it comes back to it.
            int row = startingRow + increment;
            do {
                TreePath path = tree.getPathForRow(row);
                // A row with no path, such as the one past the end before any wrap, ends the
                // search with null.
                if (path == null) {
                    return null;
                }
	    
                final String text = convertValueToText(path.getLastPathComponent(), 
                                                 tree.isRowSelected(row),
                                                 tree.isExpanded(row), true, row, false);
	    
                if (text.toUpperCase().startsWith(prefix)) {
                    return path; 
                }
                // Adding max keeps the index non-negative when searching backwards: from row 0
                // with increment -1 and 5 rows, (0-1+5)%5 = 4.
                row = (row + increment + max) % max;
            } while (row != startingRow);
	    
            return null;
        }
        
        public String convertValueToText(Object value, boolean selected, 
			boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
            // Asks the tree's renderer for its component as if drawing the row, with leaf forced
            // to true and focus to false.
            TreeCellRenderer renderer = tree.getCellRenderer();
            Component component = renderer.getTreeCellRendererComponent
                                           (tree, value, selected, expanded, leaf, row,
                                            hasFocus);

            if (component instanceof JLabel) {
               JLabel label = (JLabel)component;
               return label.getText();
            }

            // Otherwise fall back to the value's string form,
            // or the empty string if it is null
            if (value != null) {
                return value.toString();
            }
            return "";         
        }
    }


}
