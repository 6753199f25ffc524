/*
 * A Swing panel for choosing which catalog services belong to an app, with a tree of available
 * services on the left, a name-sorted list of chosen entries on the right, and three move buttons
 * between them. The tree is built from the catalogs model's SERVICE entries, minus those whose
 * subtype is MON_SERVICE_GROUP, by an AppServiceTreeBuilderUtil that is kept to find nodes for
 * entries later. Moving entries right marks their nodes absent and adjusts the selectability of
 * related group and child nodes; moving them back clears that flag. A text field filters the tree
 * by name on every key release, and the filter is reset before entries return to the tree.
 * Construction order matters: the tree and builder must exist before the preselected entries are
 * marked and listed.
 */
package com.brivilio.nms.client.ui.catalogs.views.chargApp.serviceInApp;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceDataI;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.table.TreeUserObject;
import com.brivilio.nms.client.ui.catalogs.views.chargPlan.appInPlan.AppNameListRenderer;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Keeps two views of one choice: tree nodes flagged absent match entries held in selListModel, and
 * each move method updates both sides together.
 */
public class AppServicesPanel extends JPanel implements ActionListener {

	// Layout related
	// ---------------------------------------------------------------------------------------------------
    // AVAILABLE SERVICES
    private JScrollPane availScrollPane = null;
    private JPanel availPane = null;
	private JList availList = null;
    private AppServiceTree availTree = null;
    /**
     * Kept so the filter can be switched on and off through activateFilter, and returned by
     * getAvailTreeModel.
     */
    private AppServiceTreeModel availTreeModel = null;
    // avail filter
    private JTextField availFilterTF = null;
    /**
     * Hidden while no filter is active; doFilter shows it and undoFilter hides it again.
     */
    private JButton clearFilterButt = null;
    /**
     * Recomputes the filter from the field's whole text on each key release.
     */
    private KeyListener myKL = new MyKL();

    // SELECTED SERVICES
    private JScrollPane selScrollPane = null;
    private JPanel selPane = null;
	private JList selList = null;
	/**
	 * Created in initSelModel before selList exists, so buildSelTablePane can wrap the already
	 * filled model.
	 */
	private DefaultListModel selListModel = null;
    /**
     * Attached only to selList, for double-click moves.
     */
    private MouseListener mouseListener = new MyML();


    // buttons
	private JButton availToSel = new JButton(Images.getImageIcon("common/moveRight16.png"));
	private JButton selToAvail = new JButton(Images.getImageIcon("common/moveLeft16.png"));
	private JButton selToAvailAll = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));
	boolean isAvailAsTree = true;

    // Data and obj handling vars
	// ---------------------------------------------------------------------------------------------------
	ArrayList<CatalogEntry> preSelectedEntries;
    AppServiceTreeBuilderUtil treeBuilder = null;
    /**
     * Orders entries by getName ignoring case, so "beta" and "Alpha" sort as "Alpha", "beta";
     * addToList uses it each time entries are added.
     */
    public static final Comparator NAME_ORDER_COMPARATOR = new NameComparator(); 	// used for selected members sorting


    /**
     * The panel uses absolute positioning at 600x450, and every child is placed with setSize and
     * setLocation; any exception from building the panes propagates to the caller.
     */
    public AppServicesPanel(ArrayList<CatalogEntry> entriesInApp) throws Exception{
        setLayout(null);
        setSize(600, 450);
        this.preSelectedEntries      = entriesInApp;  // the selected ENTRIES for this app when it was saved
        buildPanes();
    }

	/* -------------  BUILD * -------------- */

    private void buildAvailTreePane() throws Exception {
        // Side effect: buildServiceTree also sets treeBuilder, which initSelModel and the move and
        // filter methods rely on.
        availTreeModel       = buildServiceTree();
        availTree            = new AppServiceTree(availTreeModel, this);
        // A JTree shows per-node tooltips only after it is registered with the ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(availTree);
        AppServiceTreeCellRenderer serviceTreeRenderer = new AppServiceTreeCellRenderer(this);
        availTree.setCellRenderer(serviceTreeRenderer);
		availTree.setShowsRootHandles(true);
        availScrollPane       = new JScrollPane(availTree);
		int availHeight = 355;
		availScrollPane.setSize(245, availHeight);
		availScrollPane.setLocation(12,20);


		// The field starts with localized prompt text; the whole text is selected further down so
		// the first keystroke replaces it.
		availFilterTF = new JTextField(Msgi18n.getString("Catalog.ChargingApp.AppServicesPanel.TYPE_FILTER_TEXT"));
        availFilterTF.requestFocus();

        availFilterTF.setSize(160, 20);
        availFilterTF.setLocation(14, 18);
        availFilterTF.addKeyListener(myKL);


		clearFilterButt = new JButton();
        clearFilterButt.setSize(30,30);
		clearFilterButt.setLocation(185,15);
        // Stays invisible until doFilter runs with non-empty text.
        clearFilterButt.setVisible(false);
        clearFilterButt.setIcon(Images.getImageIcon("common/clearListFilter.png"));
        clearFilterButt.setToolTipText(Msgi18n.getString("Catalog.ChargingApp.AppServicesPanel.CLEAR_LIST_FILTER"));
        clearFilterButt.addMouseListener(new MyFilterMouseListener());
        clearFilterButt.addActionListener(new MyFilterActionListener());
        // Drawn flat; MyFilterMouseListener paints the border and content area only while the
        // mouse is over it.
        clearFilterButt.setBorderPainted(false);
        clearFilterButt.setFocusPainted(false);
        clearFilterButt.setContentAreaFilled(false);

		// Selects the full prompt text, from index 0 to its length.
		int textLength=availFilterTF.getText().length();
		availFilterTF.setSelectionStart(0);
		availFilterTF.setSelectionEnd(textLength);

		availPane               = new JPanel();
        availPane.setLayout(null);
		// Placed at y=52, below the filter field and the clear button, which are added to this
		// panel directly rather than to availPane.
		availPane.setLocation(2, 52);
		int paneHeight = 384;
		availPane.setSize(270, paneHeight);
        TitledBorder titledBorder = new TitledBorder("Available Services");
        titledBorder.setBorder(new EtchedBorder());
        availPane.setBorder(titledBorder);
        availPane.add(availScrollPane);
        add(availFilterTF);
        add(clearFilterButt);
        add(availPane);
	}
    private void buildSelTablePane() {
        // The list shares selListModel, so every add or remove on the model shows in the list at
        // once.
        selList                 = new JList<CatalogEntry>(selListModel);
		selList.setCellRenderer(new AppNameListRenderer());
        selList.addMouseListener(mouseListener);
        selScrollPane           = new JScrollPane(selList);
		int availHeight = 355;
        selScrollPane.setSize(240, availHeight);
		selScrollPane.setLocation(12,20);

        selPane                 = new JPanel();
        selPane.setLayout(null);
        // availPane spans x 2 to 272 and the move buttons span 271 to 326, so the selected pane
        // starts at 327.
        selPane.setLocation(327, 52);
		int paneHeight = 384;
        selPane.setSize(270, paneHeight);
        TitledBorder titledBorder = new TitledBorder("Selected Services");
        titledBorder.setBorder(new EtchedBorder());
		selPane.setBorder(titledBorder);
		selPane.add(selScrollPane);
        add(selPane);
    }
	/**
	 * Order is required: buildAvailTreePane creates availTree and treeBuilder for initSelModel,
	 * and initSelModel creates the model that buildSelTablePane wraps.
	 */
	private void buildPanes() throws Exception{
		buildAvailTreePane();
		initSelModel();
        buildSelTablePane();
        setupButtons();
	}
    
	/**
	 * For each preselected entry that treeBuilder finds in the tree, marks its node absent and
	 * appends the entry; entries without a node are skipped. The list keeps the order of
	 * preSelectedEntries here, because only addToList sorts by name.
	 */
	private void initSelModel() throws Exception {
		selListModel = new DefaultListModel<CatalogEntry>(); //todo: set compar in creation - sort on add, not on display !???
		if(preSelectedEntries==null) return;
		int size = preSelectedEntries.size();
		for (int i=0; i<size; i++){
			CatalogEntry selEntry = preSelectedEntries.get(i);
			AppServiceTreeNode serviceNode = treeBuilder.findServiceInTree(availTree, selEntry);
			if(serviceNode!=null){   // should always be not null -- MAY ALSO MARK THIS SERVICE AS TAKEN
				setNodeAbsentValue(serviceNode, true);
				selListModel.addElement(selEntry);
			}
		}
	}
	/**
	 * The three move buttons are stacked at y=172, 202 and 232 in the column between the two
	 * panes.
	 */
	private void setupButtons() {
        availToSel.setSize(55, 25);
        availToSel.setLocation(271, 172);
        availToSel.addActionListener(this);
        add(availToSel);

        selToAvail.setSize(55, 25);
        selToAvail.setLocation(271, 202);
		selToAvail.addActionListener(this);
		add(selToAvail);

        selToAvailAll.setSize(55, 25);
        selToAvailAll.setLocation(271, 232);
        selToAvailAll.addActionListener(this);
        add(selToAvailAll);
	}

	/* -------------  LISTENERS * -------------- */

	public void actionPerformed(ActionEvent e) {
		// The three sources are distinct buttons, so at most one branch runs per event.
		if (e.getSource() == availToSel)
            doAvailToSel();
        if (e.getSource() == selToAvail)
            doSelToAvail();
        if (e.getSource() == selToAvailAll)
            doSelToAvailAll();
    }
    /**
     * A selection holding both a group and one of its children is refused with a warning before
     * anything changes. Otherwise getSelectedEntries collects the entries and marks their nodes
     * absent, addToList merges them in name order, and the tree selection is cleared.
     */
    public void doAvailToSel() {
        if(!isLegitimateSelection(availTree))   {
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(),"Selection of both a Service-Group and one of it's children is not allowed.");
            return;
        }
        // Also marks every collected node absent as it goes.
        Object[] selItems = getSelectedEntries(availTree);
        // An empty array, when every selected node was skipped, is rejected too; addToList
        // would otherwise read index -1.
        if (selItems==null || selItems.length==0) return;
        addToList(selList, selListModel, selItems);
        // unselect in tree
        availTree.removeSelectionPaths(availTree.getSelectionPaths());
        // Repaints so nodes whose absent flag just changed are redrawn.
        availTree.repaint();
    }
	/**
	 * With nothing selected, getSelectedValues gives an empty array and the loops do nothing,
	 * although the filter is still reset. undoFilter runs first so the returning nodes are visible
	 * when they are selected and scrolled to.
	 */
	public void doSelToAvail() {
		if(selListModel == null) return;
		Object[] selItems       = selList.getSelectedValues();
        if (selItems==null) return;
        undoFilter();
		removeFromList(selList, selListModel, selItems);
        adjustAvailTreeWithComingBackItems(selItems);
        availTree.repaint();
	}
    /**
     * Clears the absent flag on each entry's node, but selects and scrolls to only the last node
     * found; moving back A, B and C where C has no node ends with B selected.
     */
    private void adjustAvailTreeWithComingBackItems(Object[] selItems) {
        AppServiceTreeNode serviceNode = null;
        for(int i=0; i<selItems.length; i++){
            CatalogEntry entry = (CatalogEntry)selItems[i];
            serviceNode = treeBuilder.findServiceInTree(availTree, entry);
            if(serviceNode!=null)
                setNodeAbsentValue(serviceNode, false);
        }
        // Scroll the last found node - after reappearing to tree
        if (serviceNode!=null) {
            TreePath path = new TreePath(serviceNode.getPath());
            availTree.setSelectionPath(path);
            availTree.scrollPathToVisible(path);
        }
    }
    /**
     * Copies the model's elements into a Vector before removing them from the model. An empty list
     * returns early, leaving the filter untouched; otherwise every node is reset through
     * setAllNodesAsNotAbsent instead of one by one.
     */
    private void doSelToAvailAll() {
        if(selListModel == null) return;
        Vector items = new Vector();
        Enumeration e = selListModel.elements();
        while (e.hasMoreElements()) items.addElement(e.nextElement());
        if (items.isEmpty()) return;
        undoFilter();
        Object[] selItems = items.toArray();
        removeFromList(selList, selListModel, selItems);

        treeBuilder.setAllNodesAsNotAbsent(availTree);
        availTree.repaint();
    }


    /* -------------  METHODS * -------------- */

	public CatalogEntry[] getCatalogEntries() {
		ArrayList selectedItems     = new ArrayList(Arrays.asList(selListModel.toArray()));
		int size                    = selectedItems.size();
		CatalogEntry[] entries      = new CatalogEntry[size];
		for (int i=0; i<size; i++)
			entries[i]              = (CatalogEntry) selectedItems.get(i);
		return entries;
	}
	/**
	 * Returns a new list on each call, never null.
	 */
	private ArrayList getSelectedItems() {
		return new ArrayList(Arrays.asList(selListModel.toArray()));
	}
	/**
	 * DefaultListModel.removeElement drops the first element equal to each item and ignores items
	 * not in the model.
	 */
	private void removeFromList(JList list, DefaultListModel listModel, Object[] itemsToRemove){
		for (int i=0; i<itemsToRemove.length; i++)
			listModel.removeElement(itemsToRemove[i]);
	}
	/**
	 * Rebuilds the whole model: current elements plus the new ones, sorted with
	 * NAME_ORDER_COMPARATOR, then re-added in that order, with no duplicate check. For example,
	 * [Beta] plus [alpha, Gamma] becomes [alpha, Beta, Gamma], with Gamma selected. itemsToAdd
	 * must not be empty.
	 */
	private void addToList(JList list, DefaultListModel listModel, Object[] itemsToAdd) {
		List tempList = Arrays.asList(listModel.toArray());
		Vector tempVec          = new Vector(tempList);
		for (int i=0; i<itemsToAdd.length; i++)
			tempVec.addElement(itemsToAdd[i]);
		Object[] tempArr = tempVec.toArray();
        Arrays.sort(tempArr, NAME_ORDER_COMPARATOR);

		listModel.removeAllElements();
		for (int i=0; i<tempArr.length; i++)
			listModel.addElement(tempArr[i]);

		// select only last entry added
		list.setSelectedValue(itemsToAdd[itemsToAdd.length -1],true);
	}
	/**
	 * Fails with a warning when no entry is in the selected list, and passes otherwise.
	 */
	public boolean validatePanel(boolean bMuteError) {
        if(getSelectedItems() == null || getSelectedItems().isEmpty()) {
            AppUtils.showWarningMessage(this, MonLabels.PLEASE_INDICATE_SOME_ITEMS);
            return false;
        }
        return true;
    }
     /**
      * Runs doSelToAvail when the selected list is double-clicked, since only selList has this
      * listener.
      */
     private class MyML extends MouseAdapter  {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2 && e.getSource() instanceof JList) {
				JList list = (JList) e.getSource();
				if (list == availList)
                    doAvailToSel();
				else   // selListTable
					doSelToAvail();
			}
		}
	}
	/**
	 * The raw Comparator casts both arguments, so any element that is not a CatalogEntry throws
	 * ClassCastException.
	 */
	private static class NameComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			CatalogEntry entry1 = (CatalogEntry)o1;
			CatalogEntry entry2 = (CatalogEntry)o2;
			return (String.CASE_INSENSITIVE_ORDER.compare(entry1.getName(), entry2.getName()));
		}
	}
    /**
     * When disabling, clears the selections in both views first, then toggles each pane, view and
     * move button.
     */
    @Override
    public void setEnabled(boolean val) {
        // clear selections when disabling
        if(!val) {
            availTree.removeSelectionPaths(availTree.getSelectionPaths());
            selList.clearSelection();
        }
        availPane.setEnabled(val);
        availTree.setEnabled(val);
        availScrollPane.setEnabled(val);
        selPane.setEnabled(val);
        selList.setEnabled(val);
        selScrollPane.setEnabled(val);
        availToSel.setEnabled(val);
        selToAvail.setEnabled(val);
        selToAvailAll.setEnabled(val);
    }
    /**
     * Reads every SERVICE entry through the Controller singleton, drops monitoring groups, keeps
     * the builder in treeBuilder for later lookups and wraps the built root in a new
     * AppServiceTreeModel.
     */
    private AppServiceTreeModel buildServiceTree() {
        DataController dataController   = Controller.getInstance().getDataController();
        CatalogsModel catalogsModel     = dataController.getCatalogsModel();
        CatalogEntry[] catEntries       = catalogsModel.getCatalogEntries(CatalogType.SERVICE);

		catEntries = removeMonGroups(catEntries);

        treeBuilder                 = new AppServiceTreeBuilderUtil(catalogsModel);
        DefaultMutableTreeNode root = treeBuilder.build(catEntries);
        return new AppServiceTreeModel(root);
    }

	/**
	 * Keeps, in their original order, the entries whose data subtype is not MON_SERVICE_GROUP.
	 */
	private CatalogEntry[] removeMonGroups(CatalogEntry[] catEntries) {
		ArrayList<CatalogEntry> filtered = new ArrayList<CatalogEntry>();
		for (CatalogEntry c:catEntries){
			if (!c.getData().getCatalogSubType().equals(CatalogSubType.MON_SERVICE_GROUP)) {
				filtered.add(c);
			}
		}

		return filtered.toArray(new CatalogEntry[filtered.size()]);
	}

	/**
	 * Clears the text, switches the model's filter off, hides the clear button, makes every node
	 * visible and not bold, reloads the model and collapses the tree.
	 */
	private void undoFilter() {
        availFilterTF.setText("");
		availTreeModel.activateFilter(false);
        clearFilterButt.setVisible(false);
        availFilterTF.requestFocus();
        treeBuilder.setAllNodesAsVisibleNotBold(availTree);
        // Show root children in any way
        availTree.repaint();
        ((DefaultTreeModel)availTree.getModel()).reload();
        availTree.expandCollapseAll(false);
    }
    /**
     * Empty or null text acts like clearing the filter. Otherwise each non-root node is hidden and
     * un-bolded, then shown again when its name contains the text, ignoring case; a match also
     * shows its parent. A match is bold only if it is not absent and is selectable. Because the
     * walk is breadth-first, a group is hidden before its children are visited, so a later child
     * match can show it again; for example, "sms" matching a leaf inside a non-matching group
     * leaves both visible.
     */
    private void doFilter(String filterStr) {
        if (filterStr==null || filterStr.equals("")){
            undoFilter();
            return;
        }
        availTreeModel.activateFilter(true);
        clearFilterButt.setVisible(true);
        // Look for entries that contain the given filter text
        // by setting these leafs to be visible, if found in filter
        AppServiceTreeNode node = null;
        DefaultMutableTreeNode m_rootNode = ((DefaultMutableTreeNode)availTree.getModel().getRoot());
        Enumeration enumration = m_rootNode.breadthFirstEnumeration();
        filterStr = filterStr.toLowerCase();
        while( enumration.hasMoreElements() ) {
            node =  (AppServiceTreeNode)enumration.nextElement();
            // The root is skipped and keeps its current flags.
            if(node.isRoot()) continue;
            node.setVisible(false);
            node.setBold(false); // also clear the bold flag

            if (((TreeUserObject)node.getUserObject()).getName().toLowerCase().contains(filterStr)) {
                node.setVisible(true);
                // enable it (vs. grey) only if not taken
                if(!node.isAbsent()&&node.isSelectable())
                    node.setBold(true);
                // also make parent (service group) visible as well
                TreeNode parent = node.getParent();
                if (parent != null)
                    ((AppServiceTreeNode)parent).setVisible(true);
            }
        }
        availTree.repaint();
        ((DefaultTreeModel)availTree.getModel()).reload();
        // Expands every node so the matches show inside their groups.
        availTree.expandCollapseAll(true);

    }
    /**
     * Returns null when nothing is selected. Otherwise it collects the selected entries of type
     * PRIMARY_MEMBER, SECONDARY_MEMBER or GROUP and marks their nodes absent, skipping other types
     * and non-CatalogEntry user objects, so the array can be empty.
     */
    private CatalogEntry[] getSelectedEntries(JTree availTree) {
        TreePath[] selPaths                 = availTree.getSelectionPaths();
        if (selPaths==null||selPaths.length == 0) return null;
        ArrayList<CatalogEntry> selSubjects = new ArrayList<CatalogEntry>();
        for (int i = 0; i < selPaths.length; i++) {// Get all nodes selected
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)selPaths[i].getLastPathComponent();
            // add to list
            TreeUserObject userObject  = (TreeUserObject)treeNode.getUserObject();
            if(userObject.getCmsObj() instanceof CatalogEntry) {
                CatalogEntry catEntry = (CatalogEntry)userObject.getCmsObj();
                ServiceDataI serviceData = (ServiceDataI)catEntry.getData();
                if(serviceData.getServiceType()==ServiceType.PRIMARY_MEMBER) {
                    selSubjects.add(catEntry);
                    setNodeAbsentValue((AppServiceTreeNode)treeNode, true);
                } else {
                    ServiceType serviceType = serviceData.getServiceType();
                    if((serviceType==ServiceType.SECONDARY_MEMBER)||
                            (serviceType==ServiceType.GROUP)) {  //todo: diff oper for sec|group
                        selSubjects.add(catEntry);
                        setNodeAbsentValue((AppServiceTreeNode)treeNode, true);
                    }
                }
            }
        }   // for end
        return selSubjects.toArray(new CatalogEntry[selSubjects.size()]);
    }
    /**
     * For a group node, each direct child becomes unselectable when the group is absent and
     * selectable when it is not. For a leaf under a non-root parent, the parent becomes
     * unselectable when the leaf turns absent and selectable again only when no sibling is absent.
     * Example: group G holds A and B, both absent; returning A leaves G unselectable because B is
     * absent, and returning B then makes G selectable.
     */
    public void setNodeAbsentValue(AppServiceTreeNode node, boolean isAbsentVal) {
        // Handle node set absent
        node.setAbsent(isAbsentVal);

        // Only direct children are updated, not deeper levels.
        if(!node.isLeaf()) {
            int num = node.getChildCount();
            // set all descendent leaves
            for(int i=0; i < num ; i++ ){
                AppServiceTreeNode child = (AppServiceTreeNode)node.getChildAt(i);
                child.setSelectable(!isAbsentVal);
            }
        }else {
            TreeNode parentTreeNode = node.getParent();
            if(parentTreeNode!=null) {
                if(!((DefaultMutableTreeNode)parentTreeNode).isRoot()) {
                    if (!isAbsentVal){// setting leaf as not absent
                        // Set parent as selectable only if all its children are not absent
                        int num = parentTreeNode.getChildCount();
                        boolean absentChildFound = false;
                        for(int i=0; i < num ; i++ ){
                            AppServiceTreeNode child = (AppServiceTreeNode)parentTreeNode.getChildAt(i);
                            // Stops at the first absent sibling, since one is enough to keep the
                            // parent unselectable.
                            if(child.isAbsent()) {// others are absent
                                absentChildFound = true;
                            break;
                            }
                        }
                        if(!absentChildFound) {
                            ((AppServiceTreeNode)parentTreeNode).setSelectable(true);
                        }
                    } else { // setting leaf as absent
                        ((AppServiceTreeNode)parentTreeNode).setSelectable(false);
                    }
                }
            }
        }
    }
    // disallow of both parent and its children are selected
    private boolean isLegitimateSelection(JTree availTree) {
        // An empty selection counts as legitimate. Each selected non-leaf node checks only its
        // direct children against every selected path's last component, and returns false at the
        // first match.
        TreePath[] selPaths                 = availTree.getSelectionPaths();
        if (selPaths==null||selPaths.length == 0) return true;
        for (int i = 0; i < selPaths.length; i++) {// Get all nodes selected
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)selPaths[i].getLastPathComponent();
            // don't check leafs, but any other item
            if (!node.isLeaf()){ // test if any children are selected as well
                int num = node.getChildCount();
                for(int c=0; c < num ; c++ ){
                    DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(c);
                    for (int p = 0; p < selPaths.length; p++) {
                        if(child.equals(selPaths[p].getLastPathComponent())) {
                            return  false;// parent selected with one of its children
                        }
                    }
                }
            }
        }   // for end
        return true;
    }
    // gets
    protected AppServiceTreeModel getAvailTreeModel(){
        return availTreeModel;
    }
    // listeners
    private class MyKL extends KeyAdapter {
        /**
         * Runs on every key release, including navigation keys, so the filter is rebuilt from the
         * full text each time.
         */
        @Override
        public void keyReleased(KeyEvent e) {
            doFilter(availFilterTF.getText());
        }
    }

    /**
     * Gives the flat clear button a hover look by painting its border and content only while the
     * mouse is over it.
     */
    class MyFilterMouseListener extends MouseAdapter{
         //When the user moves the mouse onto the elements.
        @Override
        public void mouseEntered(MouseEvent e) {
            ((JButton)e.getSource()).setBorderPainted(true);
            ((JButton)e.getSource()).setContentAreaFilled(true);
        }

        // When the user moves the mouse out of bounds
        @Override
        public void mouseExited(MouseEvent e) {
            ((JButton)e.getSource()).setBorderPainted(false);
            ((JButton)e.getSource()).setContentAreaFilled(false);
        }
    }

    /**
     * Clicking the clear button resets the filter through undoFilter.
     */
    class MyFilterActionListener implements ActionListener{
         // When the user clears the filter TF
        public void actionPerformed(ActionEvent e) {
            undoFilter();
        }
    }
}
