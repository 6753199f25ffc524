/*
 * Adds type-to-find search to a JTree, using a small popup holding a label and a text field. Key
 * releases on the tree open the popup and feed letters and digits into the field. Every edit of
 * the field searches the tree model in post-order for a node whose name starts with the typed
 * text, ignoring case. The matching node is then selected and scrolled into view. F3 or Enter
 * steps on to the next match, Escape hides the popup, and the last prefix that matched is kept so
 * a failed search can fall back to it.
 */
package com.brivilio.nms.client.common.swing.tree;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.Catalog;
import com.brivilio.nms.client.ui.catalogs.table.TreeUserObject;
import com.brivilio.nms.client.ui.tree.view.topology.model.TopologyTreeNode;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The owner must register this object as a KeyListener on the same tree, because keyReleased casts
 * the event source to JTree.
 */
public class QuickTreeSearch extends JPanel implements KeyListener {


    private JTree tree;
    private JPopupMenu popupMenu;
    private JTextField searchTextField;
    /**
     * Holds the last prefix that found a node, in upper case. It is shared by every search and is
     * never reset, so a later failed search can retry it.
     */
    private String prevSearchResult = null;

    public QuickTreeSearch(JTree tree) {

        // The check comes before any component is built, so a null tree leaves no half-made popup
        // behind.
        if (tree == null) {
            throw new NullPointerException("tree");
        }

        this.tree = tree;

        JLabel searchLabel = new JLabel("Search for: ");
        searchTextField = new JTextField(8);
         GridbagPanel gridbagPanel = new GridbagPanel();
        JPopupMenu popupMenu = new JPopupMenu();


        gridbagPanel.setInsets(GridbagPanel.NO_INSETS);
        gridbagPanel.add(searchLabel,0,0,1,1);
        gridbagPanel.add(searchTextField,1,0,1,1,100,100);

        popupMenu.add(gridbagPanel);
        this.popupMenu = popupMenu;
        this.popupMenu.add(gridbagPanel);
        // An opaque label with the field's background, next to a borderless field, makes the two
        // read as one strip.
        searchLabel.setOpaque(true);
        searchLabel.setBackground( searchTextField.getBackground() );
        searchTextField.setBorder(null);
        FindNext findNext = new FindNext();
        // F3 and Enter run the same action, bound with WHEN_IN_FOCUSED_WINDOW, so they fire while
        // focus sits in the field inside the popup.
        popupMenu.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put(
                KeyStroke.getKeyStroke( KeyEvent.VK_F3, 0),"Find Next" );
        popupMenu.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put(
                KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0),"Find Next" );
        popupMenu.getActionMap().put( "Find Next", findNext );

        // Each insert, removal or attribute change in the field reruns the search from the current
        // selection.
        searchTextField.getDocument().addDocumentListener( new MyDocumentListener() );

        // Escape is bound in the field's own focused input map, so it hides the popup only while
        // the field has focus.
        searchTextField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), "escape" );
        Action escapeAction = new EscapeAction();
        searchTextField.getActionMap().put( "escape", escapeAction );


    }

    /**
     * Starts from the selected row, or row 0 when nothing is selected, so a selected node that
     * still matches stays selected.
     */
    private TreePath getNextMatch(String prefix) {

        TreePath treePath = tree.getSelectionPath();
       // A selected path hidden under a collapsed parent gives row -1. JTree then returns no path
       // for that row, so the scan starts at the first node.
       int row = (treePath==null) ? 0 : tree.getRowForPath( treePath );
        return getNextMatch(prefix, row, Position.Bias.Forward);
    }

    /**
     * Collapses every row first, so the tree shows only the root's children before the match is
     * expanded and selected. Nodes before the starting row's subtree are skipped; with no match
     * from there on, the search wraps to row 0.
     */
    private TreePath getNextMatch(String prefix, int startingRow, Position.Bias bias) {

        String text = "";
        int i=0;
        // read before the collapse below moves the rows; the subtree's first post-order node is its first leaf
        TreePath startPath = tree.getPathForRow(startingRow);
        Object startNode = (startPath == null) ? null : ((DefaultMutableTreeNode) startPath.getLastPathComponent()).getFirstLeaf();
         //collapse whole tree
            while (i<tree.getRowCount())
            {
               // Collapsing row i removes its descendants' rows, so the row count is read again on
               // each pass and the next index lands on a following sibling.
               tree.collapseRow(i++);
            }

        // Both sides are upper-cased before startsWith, so "sw" matches a node named "Switch-1".
        prefix = prefix.toUpperCase();
        // Post-order visits children before their parent and walks the model rather than the
        // visible rows, so collapsed nodes are searched too.
        Enumeration vals = ((DefaultMutableTreeNode) tree.getModel().getRoot()).postorderEnumeration();


        while (vals.hasMoreElements())
        {

            DefaultMutableTreeNode aVal = (DefaultMutableTreeNode) vals.nextElement();
            // Topology nodes are recognised by their node class and the others by their user
            // object. A node of none of these kinds is tested against the text left from the node
            // before it, or "" at the start.
            if (aVal instanceof TopologyTreeNode){
                text = ((TopologyTreeNode) aVal ) .getTopologyObj().getName();
            }else
            if (aVal.getUserObject() instanceof TreeUserObject) {
               text = ((TreeUserObject) aVal.getUserObject()).getName();
            } else
            if (aVal.getUserObject() instanceof Catalog) {
                text = ((Catalog) aVal.getUserObject()).getName();
            }

            if (aVal == startNode) {
                startNode = null;
            }
            // An empty prefix matches the first node visited from the start.
            if( startNode == null && text.toUpperCase().startsWith(prefix)) {
                  prevSearchResult=prefix;
                return new TreePath(aVal.getPath());
            }
        }
        // A second pass from row 0 covers the nodes skipped before the start. At row 0 the start
        // node is the first node in post-order, so that pass scans the whole tree and no third
        // pass follows.
        if (startingRow != 0) {
            return getNextMatch(prefix, 0, bias);
        }
//        no match: fall back to the last prefix that matched
        if (prevSearchResult!=null && !prevSearchResult.equals(prefix)) {
            // Example: "AB" matched, then "ABX" finds nothing, so "AB" is searched again and the
            // selection stays on an AB node. On that retry the prefix equals prevSearchResult, so
            // the recursion stops there.
            return getNextMatch(prevSearchResult, startingRow, bias);
        } else {
            return null;
        }
    }

    private void findNextMatch() {
        String prefix = searchTextField.getText();
        findNextMatch(prefix);
    }

    /**
     * Selects and scrolls only when a node matches. A null return leaves the current selection
     * unchanged.
     */
    public TreePath findNextMatch(String prefix) {

        TreePath treePath = getNextMatch( prefix);
        if(treePath != null ) {
            tree.setSelectionPath( treePath );
            tree.scrollPathToVisible( treePath );
        }
        return treePath;
    }

    private class FindNext extends AbstractAction
    {
        public FindNext()
        {
            super( "Find Next" );
        }

        public void actionPerformed(ActionEvent ae)
        {
            // A y of minus the popup's height puts the popup's bottom edge against the top of the
            // tree's parent.
            popupMenu.show( tree.getParent(), 0, 0 - popupMenu.getPreferredSize().height );
            searchTextField.requestFocus();

            // The row is read here, before getNextMatch collapses the tree and renumbers the rows.
            TreePath treePath = tree.getSelectionPath();
            int row = (treePath==null) ? 0 : tree.getRowForPath( treePath );
            // The next row wraps to 0 after the last one, so repeated presses step through the
            // matches.
            row++;
            if ( row > tree.getRowCount()-1)
                row =0;
            treePath = getNextMatch( searchTextField.getText(), row, Position.Bias.Forward );
            if(treePath != null ) {
                tree.scrollPathToVisible( treePath );
                tree.setSelectionPath( treePath );
            }
        }
    }

    public void showPopup(boolean isUserTyping) {
        // Uses the same placement as FindNext but starts no search.
        popupMenu.show( tree.getParent(),0,0 - popupMenu.getPreferredSize().height);
        searchTextField.requestFocus();

    }

    public void keyPressed(KeyEvent e) {

    }

    public void keyReleased(KeyEvent e) {


        // Any modifier, Shift included, makes the key be ignored, so Shift+A neither searches nor
        // moves the selection.
        if (e.getModifiers()!=0)
        {
            return;
        }
        char keyChar = e.getKeyChar( );
        int iKeyCode = e.getKeyCode();

        if (iKeyCode == KeyEvent.VK_ENTER) {
             JTree tree = (JTree) e.getSource() ;
            int [] selection = tree.getSelectionRows();
            if (selection !=null && selection.length == 1) {
                int row ;
                // Example: a visible, collapsed root with 3 children shows rows 0 to 3. Enter on
                // row 3 wraps to row 0, and on any other row it moves one row down.
                if (tree.getModel().getChildCount(tree.getModel().getRoot() ) == selection[0] ) {
                    row=0;
                }else {
                    row = selection[0]+1;
                }
                    tree.setSelectionRow(row);
                    tree.scrollRowToVisible(row);
                }
        }

        if (Character.isLetterOrDigit(keyChar))
        {

                // The field is cleared only when the popup is reopened, so each new popup session
                // starts a fresh prefix.
                if (!popupMenu.isVisible())
                {
                searchTextField.setText( "" );
                popupMenu.show( tree.getParent(), 0, 0 - popupMenu.getPreferredSize().height );
                }
                try {
                    int offset = searchTextField.getText().length();
                    // Inserting into the document fires insertUpdate, which already searches. The
                    // call below then searches again, starting from the match just selected.
                    searchTextField.getDocument().insertString( offset, ""+keyChar,null);
                }
                catch (BadLocationException e1) {
                    e1.printStackTrace();
                }
                // Focus moves to the field, so later keys are typed there and reach the search
                // through the document listener instead of this method.
                searchTextField.requestFocus();
                findNextMatch();


        }
    }

    public void keyTyped(KeyEvent e) {

    }


 private class MyDocumentListener implements DocumentListener {

     public void changedUpdate(DocumentEvent e) {
          findNextMatch();
     }

     public void insertUpdate(DocumentEvent e) {
          findNextMatch();
     }

     public void removeUpdate(DocumentEvent e) {
          findNextMatch();
     }


}

    private class EscapeAction extends AbstractAction {
         public void actionPerformed(ActionEvent ae)
         {
             if ( popupMenu.isVisible())
             {
                 // Hiding the popup leaves the field's text and the tree's selection as they are.
                 popupMenu.setVisible( false );
             }
         }
    }
}
