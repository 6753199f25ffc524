/*
 * Swing panel with fixed pixel layout that lets a user move protocol definers between an
 * "available" view and a "selected" list. Because isAvailAsTree starts true, the constructor takes
 * the tree branch: it builds a service tree from catalog entries chosen by the manager, then fills
 * the selected list with pre-selected protocols found in that tree and marks their nodes absent.
 * Moving right turns the picked tree nodes into ProtocolDefiner objects, marks those nodes absent
 * and merges the definers into the selected list sorted by name. Moving left clears any text
 * filter and marks nodes present again. validatePanel checks the selected list against rules
 * supplied by the manager.
 */
package com.brivilio.nms.client.ui.mon.props.elements.protocol;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceDataI;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.table.TreeUserObject;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.CustomListCellRenderer;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.ProtocolDefiner;

import java.awt.Color;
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
 * A panel for moving protocols between an available services tree and a selected protocols list.
 */
public class ProtocolAvailSelSmallPanel extends JPanel implements ActionListener {

	/**
	 * Holds the scroll pane of whichever available view was built, list or tree; setEnabled
	 * toggles it.
	 */
	private JScrollPane    availScrollPane = null;
	private JPanel         availPane       = null;
	/**
	 * availList and availListModel are created only on the list branch of buildPanes; on the tree
	 * branch they stay null.
	 */
	private JList          availList       = null;
	private ServiceTree    availTree       = null;
	private DefaultListModel availListModel = null;
	private ServiceTreeModel availTreeModel = null;
	/**
	 * Filter field over the tree; each key release re-runs doFilter with its whole text.
	 */
	protected JTextField availFilterTF = null;
	private JButton clearFilterButt = null;
	private KeyListener myKL = new MyKL();

	private JScrollPane           selScrollPane = null;
	private JPanel                selPane       = null;
	private JList                 selList       = null;
	/**
	 * The selected list's model is the record of what the user has chosen; getSelectedItems and
	 * validatePanel both read it.
	 */
	private DefaultListModel      selListModel  = null;
	
	/**
	 * One listener instance is shared by both lists so that a double-click on either one triggers
	 * a move.
	 */
	private MouseListener mouseListener = new MyML();

	/**
	 * actionPerformed tells the three move buttons apart by object identity of the event source.
	 */
	private JButton availToSel = new JButton(Images.getImageIcon("common/moveRight16.png"));
	private JButton selToAvail = new JButton(Images.getImageIcon("common/moveLeft16.png"));
	private JButton selToAvailAll = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));
	
	boolean isAvailAsTree = true;
	/**
	 * Created in buildServiceTree and kept for later node lookups and bulk resets on availTree.
	 */
	ServiceTreeBuilderUtil treeBuilder = null;
	
	/**
	 * Supplies available and pre-selected items, relevant catalog entries, selection limits and
	 * extra validation.
	 */
	ProtocolSelectionPanelMgr mgr = null;

	ItemsSelectionPanel parentPanel = null;

	/**
	 * Casts both arguments to ProtocolDefiner, so only definers may be sorted with it.
	 */
	public static final Comparator NAME_ORDER_COMPARATOR = new NameComparator();
	/**
	 * Constructor.
	 *
	 * @param selectionMgr the class that takes care of the selection
	 */
	public ProtocolAvailSelSmallPanel(ProtocolSelectionPanelMgr selectionMgr,
									  ItemsSelectionPanel parent,
									  boolean isProportionOption) throws MonClientException {
		// mgr and parentPanel must be set before buildPanes, because the build steps query mgr.
		mgr = selectionMgr;
		parentPanel = parent;
		setLayout(null);
		// The proportion option makes the whole panel 30 pixels shorter, 262 instead of 292, and
		// each sub-pane shrinks to match.
		int height = isProportionOption ? 262 : 292;
		setSize(510, height);
		buildPanes(isProportionOption);
	}

	public ItemsSelectionPanelMgr getPanelMgr() {
		return mgr;
	}

	/////////////////////////////////////////////////////////////
	// Sub methods
	/////////////////////////////////////////////////////////////

	private void buildAvailPane(boolean isProportionOption) throws MonClientException {
		//
		// Build available protocols list panel
		//

		availList = new JList(availListModel);
		availList.setCellRenderer(new CustomListCellRenderer());
		availList.addMouseListener(mouseListener);

		// In list mode the scroll pane sits at y=20 because there is no filter field above it; the
		// tree layout uses y=50.
		availScrollPane = new JScrollPane(availList);
		int availHeight = isProportionOption ? 220 : 251;
		availScrollPane.setSize(200, availHeight);
		availScrollPane.setLocation(12,20);

		availPane = new JPanel();
		availPane.setLayout(null);
		availPane.setLocation(2,9);
		int paneHeight = isProportionOption ? 254 : 285;
		availPane.setSize(225, paneHeight);
		TitledBorder titledBorder = new TitledBorder(MonLabels.AVAILABLE + " " + MonLabels.PROTOCOL_SUBJECT_TYPE_many);
		titledBorder.setBorder(new EtchedBorder());
		availPane.setBorder(titledBorder);

		availPane.add(availScrollPane);
		availPane.setBackground(Color.yellow);

		add(availPane);
	}

	/**
	 * Besides laying out the tree pane, this sets availTreeModel, availTree and, through
	 * buildServiceTree, treeBuilder, all of which initSelModel needs.
	 */
	private void buildAvailTreePane(boolean isProportionOption) throws MonClientException {
		//
		// Build available service tree panel
		//

		availTreeModel = buildServiceTree();
		availTree = new ServiceTree(availTreeModel, this);
		// A JTree shows per-cell tooltips from its renderer only after it is registered with the
		// shared ToolTipManager.
		ToolTipManager.sharedInstance().registerComponent(availTree);
		ProtocolTreeCellRenderer protocolTreeRenderer =
				new ProtocolTreeCellRenderer(this);
		availTree.setCellRenderer(protocolTreeRenderer);
		availTree.setShowsRootHandles(true);
		availScrollPane = new JScrollPane(availTree);
		int availHeight = isProportionOption ? 220 : 230;
		availScrollPane.setSize(200, availHeight);
		availScrollPane.setLocation(12,50);

		availPane = new JPanel();
		availPane.setLayout(null);
		availPane.setLocation(2,9);
		int paneHeight = isProportionOption ? 254 : 285;
		availPane.setSize(225, paneHeight);
		TitledBorder titledBorder = new TitledBorder(MonLabels.AVAILABLE + " " + MonLabels.PROTOCOL_SUBJECT_TYPE_many);

		// Init filter
		availFilterTF = new JTextField(Msgi18n.getString("Catalog.ChargingApp.AppServicesPanel.TYPE_FILTER_TEXT"));
		availFilterTF.requestFocus();
		availFilterTF.setSize(160, 20);
		availFilterTF.setLocation(14, 22);
		availFilterTF.addKeyListener(myKL);

		// Clear-filter button
		clearFilterButt = new JButton();
		// The clear button is hidden until a filter is active and is drawn flat;
		// MyFilterMouseListener shows its border and fill only while the mouse hovers over it.
		clearFilterButt.setSize(30, 30);
		clearFilterButt.setLocation(185, 15);
		clearFilterButt.setVisible(false);
		clearFilterButt.setIcon(Images.getImageIcon("common/clearListFilter.png"));
		clearFilterButt.setToolTipText(Msgi18n.getString("Catalog.ChargingApp.AppServicesPanel.CLEAR_LIST_FILTER"));
		clearFilterButt.addMouseListener(new MyFilterMouseListener());
		clearFilterButt.addActionListener(new MyFilterActionListener());
		clearFilterButt.setBorderPainted(false);
		clearFilterButt.setFocusPainted(false);
		clearFilterButt.setContentAreaFilled(false);

		// Select the complete filter text
		int textLength = availFilterTF.getText().length();
		int start = 0;
		int end = textLength;
		availFilterTF.setSelectionStart(start);
		availFilterTF.setSelectionEnd(end);

		availPane.add(availFilterTF);
		availPane.add(clearFilterButt);

		titledBorder.setBorder(new EtchedBorder());
		availPane.setBorder(titledBorder);

		availPane.add(availScrollPane);

		add(availPane);
	}

	/**
	 * Keeps a pre-selected definer only if its service type is 0 and its service value appears
	 * among the available ones; each kept definer is also removed from the available model.
	 * Example: available values {5,7}, pre-selected {7,9} gives selected [7] and available [5],
	 * while 9 is dropped.
	 */
	private void adjustAvailAndSelModels(ProtocolDefiner[] availProtocols,
										 ProtocolDefiner[] selProtocols) {
		selListModel = new DefaultListModel();
		// A null pre-selection leaves an empty selected model; an empty one is never null after
		// this method.
		if (selProtocols == null)
			return;
		for (int i=0;i<selProtocols.length;i++) {
			ProtocolDefiner selDefiner = selProtocols[i];
			if (selDefiner.getServiceType() == 0) {  // we deal only with protocols
				int id = selDefiner.getServiceValue();
				if (existInAvail(availProtocols, id))
					selListModel.addElement(selDefiner);
			}
		}
	}

	/**
	 * Besides answering the lookup, this removes the first available definer with the matching
	 * service value from availListModel, so that model must already be filled.
	 */
	private boolean existInAvail(ProtocolDefiner[] availProtocols,
								 int selProtocolId) {
		for (int i=0;i<availProtocols.length;i++) {
			if (availProtocols[i].getServiceValue() == selProtocolId) {
				availListModel.removeElement(availProtocols[i]);
				return true;
			}
		}

		return false;
	}

	private void buildSelTablePane(boolean isProportionOption) {
		//
		// Build selected protocols list panel
		//

		selList = new JList(selListModel);
		selList.setCellRenderer(new CustomListCellRenderer());
		selList.addMouseListener(mouseListener);

		selScrollPane = new JScrollPane(selList);
		int availHeight = isProportionOption ? 220 : 230;
		selScrollPane.setSize(200, availHeight);
		selScrollPane.setLocation(12,50);

		selPane = new JPanel();
		selPane.setLayout(null);
		// Placed at x=282, just right of the move buttons, which span x=226 to 281.
		selPane.setLocation(282,9);
		int paneHeight = isProportionOption ? 254 : 285;
		selPane.setSize(225, paneHeight);
		TitledBorder titledBorder = new TitledBorder(MonLabels.SELECTED + " " + MonLabels.PROTOCOL_SUBJECT_TYPE_many);
		titledBorder.setBorder(new EtchedBorder());
		selPane.setBorder(titledBorder);

		selPane.add(selScrollPane);

		add(selPane);
	}

	/**
	 * On the tree branch the tree must exist before initSelModel searches it, and selListModel
	 * must exist before buildSelTablePane builds a JList over it. On the list branch both models
	 * are filled first for the same reason.
	 */
	private void buildPanes(boolean isProportionOption) throws MonClientException {
		if (isAvailAsTree) {
			buildAvailTreePane(isProportionOption);
			initSelModel();
			buildSelTablePane(isProportionOption);
			setupButtons();
		}
		else {
			initAvailAndSelModels();
			buildAvailPane(isProportionOption);
			buildSelTablePane(isProportionOption);
			setupButtons();
		}
	}

	private void initAvailAndSelModels() throws MonClientException {
		ProtocolDefiner[] availProtocols = null;
		ProtocolDefiner[] selProtocols = null;

		// A null list from the manager aborts construction, but an empty list is accepted and
		// gives an empty available view.
		ArrayList availProtocolsArr = mgr.getAvailableItems();
		if (availProtocolsArr == null)
			throw new MonClientException("no available protocols.");

		availListModel = new DefaultListModel();
		int protocolsNum = availProtocolsArr.size();
		availProtocols = new ProtocolDefiner[protocolsNum];
		for (int i=0;i<protocolsNum;i++) {
			availProtocols[i] = (ProtocolDefiner)availProtocolsArr.get(i);
			availListModel.addElement(availProtocols[i]);
		}

		ArrayList selProtocolsArr = mgr.getPreSelectedItems();
		if (selProtocolsArr != null) {
			protocolsNum = selProtocolsArr.size();
			selProtocols = new ProtocolDefiner[protocolsNum];
			for (int i=0;i<protocolsNum;i++) {
				selProtocols[i] = (ProtocolDefiner)selProtocolsArr.get(i);
			}
		}

		adjustAvailAndSelModels(availProtocols, selProtocols);

	}

	/**
	 * Keeps only pre-selected protocols (service type 0) that treeBuilder can find in availTree.
	 * Each kept one has its node marked absent, which also updates the selectable flags of its
	 * children or parent, so it shows as already taken.
	 */
	private void initSelModel() throws MonClientException {
		ProtocolDefiner[] selProtocols = null;
		int protocolsNum = 0;
		// Fix the selected items list according to the existing ones
		ArrayList selProtocolsArr = mgr.getPreSelectedItems();
		if (selProtocolsArr != null) {
			protocolsNum = selProtocolsArr.size();
			selProtocols = new ProtocolDefiner[protocolsNum];
			for (int i=0;i<protocolsNum;i++) {
				selProtocols[i] = (ProtocolDefiner)selProtocolsArr.get(i);
			}
		}
		selListModel = new DefaultListModel();
		if (selProtocols == null)
			return;
		for (int i=0;i<selProtocols.length;i++) {
			ProtocolDefiner selDefiner = selProtocols[i];
			if (selDefiner.getServiceType() == 0) {  // we deal only with protocols
				ServiceTreeNode serviceNode = treeBuilder.findServiceInTree(availTree, selDefiner);
				if (serviceNode != null) {
					setNodeAbsentValue(serviceNode, true);
					selListModel.addElement(selDefiner);
				}
			}
		}
	}

	private void setupButtons() {
		// The three buttons share x=226 and stand 30 pixels apart (y 92, 122, 152); at 25 pixels
		// high that leaves a 5-pixel gap between them.
		availToSel.setSize(55, 25);
		availToSel.setLocation(226,92);
		availToSel.addActionListener(this);
		add(availToSel);

		selToAvail.setSize(55, 25);
		selToAvail.setLocation(226,122);
		selToAvail.addActionListener(this);
		add(selToAvail);

		selToAvailAll.setSize(55, 25);
		selToAvailAll.setLocation(226,152);
		selToAvailAll.addActionListener(this);
		add(selToAvailAll);
	}

	/**
	 * acction handler. handle clicks on the move buttons
	 *
	 * @param e the event
	 */
	public void actionPerformed(ActionEvent e) {
		// Each move first puts the parent panel into specific mode, the same as a double-click
		// does in MyML.
		if (e.getSource() == availToSel) {
			setSpecificMode(true);
			doAvailToSel();
		}

		if (e.getSource() == selToAvail) {
			setSpecificMode(true);
			doSelToAvail();
		}

		if (e.getSource() == selToAvailAll) {
			setSpecificMode(true);
			doSelToAvailAll();
		}
	}

	/*
	 * When the user clicks on the move right button, or double clicks
	 * an available item. move the selected items from available to selected
	 */
	public void doAvailToSel() {
		if (! isAvailAsTree) {
			doAvailListToSel();
			return;
		}

		if (!isLegitimateSelection(availTree)) {
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), "Selection of both a Service-Group and one of it's children is not allowed.");
			return;
		}

		// Null means nothing was selected. An empty array comes back when every selected node was
		// skipped, such as an "All IP" entry; addToList then adds and selects nothing.
		Object[] selItems = getSelectedDefiners(availTree);
		if (selItems == null)
			return;

		addToList(selList, selListModel, selItems);

		availTree.removeSelectionPaths(availTree.getSelectionPaths());
		availTree.repaint();
	}

	/**
	 * JList returns an empty array when nothing is selected, so in that case nothing is moved.
	 */
	public void doAvailListToSel() {
		Object[] selItems = availList.getSelectedValues();

		if (selItems == null) {
			return;
		}

		removeFromList(availList, availListModel, selItems);
		addToList(selList, selListModel, selItems);
	}

	/*
	 * when the user clicks on the move left button. remove selected items
	 * from selected, and add to available
	 */
	public void doSelToAvail() {
		if (selListModel == null)
			return;

		Object[] selItems = selList.getSelectedValues();
		if (selItems == null) {
			return;
		}

		// The filter is cleared first; undoFilter marks every node visible and reloads the model,
		// so the node selected and scrolled to afterwards is not hidden by the filter.
		undoFilter();
		removeFromList(selList, selListModel, selItems);
		if (! isAvailAsTree) {
			addToList(availList, availListModel, selItems);
		}
		else {
			adjustAvailTreeWithComingBackItems(selItems);
			availTree.repaint();
		}
	}

	/**
	 * Marks the node of each returned definer present again. Only the node of the last definer is
	 * then selected and revealed, because serviceNode keeps the last lookup result. Example:
	 * returning [A, B] where B is not in the tree marks A present but selects nothing.
	 */
	private void adjustAvailTreeWithComingBackItems(Object[] selItems) {
		ServiceTreeNode serviceNode = null;
		for (int i=0;i<selItems.length;i++) {
			ProtocolDefiner definer = (ProtocolDefiner)selItems[i];
			serviceNode = treeBuilder.findServiceInTree(availTree, definer);
			if (serviceNode != null)
				setNodeAbsentValue(serviceNode, false);
		}

		if (serviceNode != null) {
			TreePath path = new TreePath(serviceNode.getPath());
			availTree.setSelectionPath(path);
			availTree.scrollPathToVisible(path);
		}
	}

	/*
	 * when the user clicks on the move left All button. move all items
	 * of the selected list back to available
	 */
	private void doSelToAvailAll() {
		if (selListModel == null)
			return;

		// Extract all items from the selected list
		Vector items = new Vector();
		for (Enumeration e = selListModel.elements(); e.hasMoreElements(); ) {
			items.addElement(e.nextElement());
		}
		if (items.isEmpty())
			return;

		undoFilter();
		Object[] selItems = items.toArray();
		removeFromList(selList, selListModel, selItems);
		if (! isAvailAsTree) {
			addToList(availList, availListModel, selItems);
		}
		else {
			treeBuilder.setAllNodesAsNotAbsent(availTree);
			availTree.repaint();
		}
	}

	/**
	 * get the items that currently selected
	 * @return ArrayList of objects
	 */
	public ArrayList getSelectedItems() {
		// Returns a fresh list built from the model's array, so callers cannot change the model
		// through it.
		return new ArrayList<>(Arrays.asList(selListModel.toArray()));
	}

	/*
	 * remove items from a given list
	 */
	private void removeFromList(JList list, DefaultListModel listModel, Object[] itemsToRemove) {
		for (int i=0;i<itemsToRemove.length;i++) {
			listModel.removeElement(itemsToRemove[i]);
		}
	}

	/*
	 * add items to a given list
	 */
	private void addToList(JList list, DefaultListModel listModel, Object[] itemsToAdd) {
		// adding in alphabetical order (or the order defined by the comparator)
		List tempList = Arrays.asList(listModel.toArray());
		Vector tempVec = new Vector(tempList);
		for (int i=0;i<itemsToAdd.length;i++) {
			tempVec.addElement(itemsToAdd[i]);
		}

		Object[] tempArr = tempVec.toArray();
		// Arrays.sort on objects is stable, so names that compare equal keep their merge order.
		Arrays.sort(tempArr, NAME_ORDER_COMPARATOR);

		listModel.removeAllElements();
		for (int i=0;i<tempArr.length;i++) {
			listModel.addElement(tempArr[i]);
		}

		if (itemsToAdd.length > 0)
			list.setSelectedValue(itemsToAdd[itemsToAdd.length - 1], true);
	}

	/**
	 * Three checks run in order and the first one that fails returns false: the maximum count,
	 * then empty selection, then the manager's own verdict. bMuteError suppresses the warning
	 * dialog but not the result. Example: with a maximum of 3 and 5 items selected, this warns and
	 * returns false.
	 */
	public boolean validatePanel(boolean bMuteError) {

		// validate maximum number of selection
		if (mgr.isSelectionNumLimited()) {
			int iMaxCnt = mgr.getMaxAllowedSelections();
			int iSelectedCnt = selListModel.getSize();

			if (iSelectedCnt > iMaxCnt) {
				if (!bMuteError) {
					// A hidden panel is made visible through the manager before the warning, so
					// the user can see what needs adjusting.
					if (!this.isShowing())
						mgr.setItemsPanelVisible(true);
					String msg =
							MonLabels.TOO_MANY_SELECTED_ITEMS_PART_1 + " " + iMaxCnt + "." +
							MonLabels.TOO_MANY_SELECTED_ITEMS_PART_2 + " " + iSelectedCnt + " " +
							MonLabels.TOO_MANY_SELECTED_ITEMS_PART_3;
					msg = msg + ".\n" + MonLabels.PLEASE_ADJUST;
					AppUtils.showWarningMessage(this, msg);
				}
				return false;
			}
		}

		// validate empty selection
		if (((getSelectedItems() == null) || getSelectedItems().isEmpty()) &&
				!mgr.isEmptySelectionAllowed()) {
			if (!bMuteError) {
				if (!this.isShowing())
					mgr.setItemsPanelVisible(true);
				AppUtils.showWarningMessage(this, MonLabels.PLEASE_INDICATE_SOME_ITEMS);
			}
			return false;
		}

		// allow the manager to decide
		String mgrValidationStr = mgr.getMgrValidationStr();
		// A non-null string from the manager means failure, and the string itself is the message
		// shown.
		if (mgrValidationStr != null) {
			if (!bMuteError) {
				if (!this.isShowing())
					mgr.setItemsPanelVisible(true);
				AppUtils.showWarningMessage(this, mgrValidationStr);
			}
			return false;
		}

		return true;
	}

	/**
	 * set specific mode for the parent ItemsSelectionPanel.
	 *
	 * @param val the value for specific mode
	 */
	public void setSpecificMode(boolean val) {
		parentPanel.setSpecificMode(val);
	}

	/*
	 * mouse listeners
	 */
	private class MyML extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			setSpecificMode(true);
			if (e.getClickCount() == 2) {
				if (e.getSource() instanceof JList) {
					JList list = (JList)e.getSource();
					if (list == availList)
						doAvailToSel();
					else
						doSelToAvail();
				}
			}

			availTree.requestFocus();
		}
	}

	/*
	 * a comparator by the name of the elements, ignoring case
	 */
	private static class NameComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			ProtocolDefiner entry1 = (ProtocolDefiner)o1;
			ProtocolDefiner entry2 = (ProtocolDefiner)o2;
			return String.CASE_INSENSITIVE_ORDER.compare(entry1.getName(), entry2.getName());
		}
	}

	/**
	 * this function override the function in the super() class.
	 */
	public void setEnabled(boolean val) {
		// Disabling first clears both selections, so nothing stays picked while the controls are
		// inert.
		if (! val) {
			availTree.removeSelectionPaths(availTree.getSelectionPaths());
			selList.clearSelection();
		}

		availTree.setEnabled(val);
		availScrollPane.setEnabled(val);

		selPane.setEnabled(val);
		selList.setEnabled(val);
		selScrollPane.setEnabled(val);

		availToSel.setEnabled(val);
		selToAvail.setEnabled(val);
		selToAvailAll.setEnabled(val);

		availFilterTF.setEnabled(val);
		clearFilterButt.setEnabled(val);

		if (val) {
			requestFocus();
			availPane.requestFocus();
			// The hint text is selected again only if the field still holds it, so typed filter
			// text is left alone.
			if (availFilterTF.getText().equals(Msgi18n.getString("Catalog.ChargingApp.AppServicesPanel.TYPE_FILTER_TEXT"))) {
				int textLength = availFilterTF.getText().length();
				int start = 0;
				int end = textLength;
				availFilterTF.setSelectionStart(start);
				availFilterTF.setSelectionEnd(end);
			}
		}
	}

	/**
	 * Reads the catalogs model from the application-wide Controller and lets mgr choose the
	 * relevant entries; the tree builder made here is kept in treeBuilder.
	 */
	private ServiceTreeModel buildServiceTree() {
		DataController dataController =
			Controller.getInstance().getDataController();
		CatalogsModel catalogsModel = dataController.getCatalogsModel();
		CatalogEntry[] catEntries = mgr.getRelevantProtocolsEntries(catalogsModel);
		treeBuilder = new ServiceTreeBuilderUtil(catalogsModel);
		DefaultMutableTreeNode root = treeBuilder.build(catEntries);

	    return new ServiceTreeModel(root);
    }

	/**
	 * Each selected node whose catalog entry is a primary member, secondary member or group
	 * becomes a definer with service type 0, its local id and name, and member type 1, 2 or 3 in
	 * that order. Its node is marked absent at once. Other service types and non-CatalogEntry
	 * nodes are skipped.
	 */
	private ProtocolDefiner[] getSelectedDefiners(JTree availTree) {
		TreePath[] selPaths = availTree.getSelectionPaths();
		if ((selPaths == null) || (selPaths.length==0))
			return null;

		ProtocolDefiner [] arr;
		ArrayList<ProtocolDefiner> selSubjects = new ArrayList<ProtocolDefiner>();
		for (int i=0; i<selPaths.length; i++) {
			DefaultMutableTreeNode treeNode =
				(DefaultMutableTreeNode)selPaths[i].getLastPathComponent();
			TreeUserObject userObject = (TreeUserObject)treeNode.getUserObject();

			// if group or simple service is selected:
			if (userObject.getCmsObj() instanceof CatalogEntry) {
				CatalogEntry catEntry = (CatalogEntry)userObject.getCmsObj();
				ServiceDataI serviceData = (ServiceDataI)catEntry.getData();
				if (serviceData.getServiceType() ==
					ServiceType.PRIMARY_MEMBER) {
					// Exclude the "All*" protocols
					if (catEntry.getName().equals ("All IP") ||
						catEntry.getName().equals ("All Service"))
						continue;

					ProtocolDefiner protocolDefiner = new ProtocolDefiner(0,
																		  catEntry.getLocalId(),
																		  catEntry.getName());
					protocolDefiner.setMemberType(1);
					selSubjects.add(protocolDefiner);
                    setNodeAbsentValue((ServiceTreeNode)treeNode, true);
				}
				else {
					// -1 marks service types that produce no definer; only secondary members (2)
					// and groups (3) pass the check below.
					int protocolType = -1;
				    ServiceType serviceType = serviceData.getServiceType();
				    if (serviceType == ServiceType.SECONDARY_MEMBER)
						protocolType = 2;
					if (serviceType == ServiceType.GROUP)
						protocolType = 3;

					if (protocolType == 2 ||
						protocolType == 3) {
						ProtocolDefiner protocolDefiner = new ProtocolDefiner(0,
																			  catEntry.getLocalId(),
																			  catEntry.getName());
						protocolDefiner.setMemberType(protocolType);
						protocolDefiner.setUds(ProtocolSelectionPanelMgr.isUds(serviceData));
						selSubjects.add(protocolDefiner);
                        setNodeAbsentValue((ServiceTreeNode)treeNode, true);
					}
				}
			}
		}

		arr = new ProtocolDefiner[selSubjects.size()];
		return selSubjects.toArray(arr);
	}

/**
 * A node with children that becomes absent makes every child unselectable, and one that becomes
 * present makes them selectable again. A leaf under a non-root parent makes that parent
 * unselectable when it becomes absent. When it becomes present, the parent is made selectable
 * again only if no sibling is still absent. Example: group G with absent children a and b;
 * returning a keeps G blocked, and returning b as well frees it.
 */
public void setNodeAbsentValue(ServiceTreeNode node, boolean isAbsentVal) {
	node.setAbsent(isAbsentVal);
	if (! node.isLeaf()) {  // node is a sub-tree node
	    int num = node.getChildCount();
	    for (int i = 0; i < num; i++)
            ((ServiceTreeNode)node.getChildAt(i)).setSelectable(! isAbsentVal);
	}
	else {  // node is a leaf
		TreeNode parentTreeNode = node.getParent();
		// Leaves directly under the root have no group to update.
		if (parentTreeNode != null && ! ((DefaultMutableTreeNode) parentTreeNode).isRoot()) {
			if (! isAbsentVal) {  // make parent selectable
				int num = parentTreeNode.getChildCount();
				boolean absentChildFound = false;
				for (int i = 0; i < num; i++) {
                    if (((ServiceTreeNode)parentTreeNode.getChildAt(i)).isAbsent()) {
						absentChildFound = true;
			            break;
		            }
				}
                if (absentChildFound == false)
                    ((ServiceTreeNode)parentTreeNode).setSelectable(true);
				// Returning here keeps the setSelectable(false) call below from undoing the
				// re-enable.
				return;
			}
            ((ServiceTreeNode)parentTreeNode).setSelectable(false);
		}
	}
}

	/**
	 * Returns false if any selected node with children also has one of its direct children
	 * selected, such as group G together with its leaf a. Grandchildren are not checked. An empty
	 * selection counts as legitimate.
	 */
	private boolean isLegitimateSelection(JTree availTree) {
		TreePath[] selPaths = availTree.getSelectionPaths();
		if ((selPaths == null) || (selPaths.length == 0))
			return true;

		for (int i=0; i<selPaths.length; i++) {
			DefaultMutableTreeNode node =
				(DefaultMutableTreeNode)selPaths[i].getLastPathComponent();
			if (node.isLeaf())  // leaf node
				continue;

			int num = node.getChildCount();
			for (int c = 0; c < num; c++) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(c);
				for (int p=0; p<selPaths.length; p++) {
					if (child.equals(selPaths[p].getLastPathComponent()))
						return false;
				}
			}
		}

		return true;
	}
	
	private class MyKL extends KeyAdapter {

		public void keyReleased(KeyEvent e)
		{
			doFilter(availFilterTF.getText());
		}
	}

/**
 * Clears the text, turns off the model's filter, hides the clear button, resets the visible and
 * bold flags on every node, and reloads the model so the tree is rebuilt from the reset flags,
 * then collapses everything.
 */
private void undoFilter() {
	availFilterTF.setText("");
	availTreeModel.activateFilter(false);
	clearFilterButt.setVisible(false);
	availFilterTF.requestFocus();
    treeBuilder.setAllNodesAsVisibleNotBold(availTree);
	availTree.repaint();
	((DefaultTreeModel)availTree.getModel()).reload();
    availTree.expandCollapseAll(false);
}

/**
 * Empty text falls back to undoFilter. Otherwise each non-root node is first hidden and unbolded,
 * then shown again if its name contains the text, ignoring case, and bolded only if it is still
 * pickable. The parent of each match is also shown. Example: "tt" matches leaf "http" under group
 * "Web", so both are shown.
 */
private void doFilter(String filterStr) {
	if (filterStr == null || filterStr.equals("")) {
		undoFilter();
		return;
	}

    availTreeModel.activateFilter(true);
    clearFilterButt.setVisible(true);

	ServiceTreeNode node = null;
	DefaultMutableTreeNode m_rootNode =
		(DefaultMutableTreeNode)availTree.getModel().getRoot();
	// The walk is breadth-first, so a parent is visited before its children; a parent shown
	// because of a matching child is not hidden again later. Only the direct parent is shown this
	// way.
	Enumeration enumration = m_rootNode.breadthFirstEnumeration();
	filterStr = filterStr.toLowerCase();
	while (enumration.hasMoreElements()) {
		node = (ServiceTreeNode) enumration.nextElement();
		if (node.isRoot())
			continue;
	    node.setVisible(false);
        node.setBold(false);
        if (((TreeUserObject)node.getUserObject()).getName().toLowerCase().contains(filterStr)) {
			node.setVisible(true);
            if (!node.isAbsent() && node.isSelectable())
                node.setBold(true);
			TreeNode parent = node.getParent();
			if (parent != null) ((ServiceTreeNode)parent).setVisible(true);
		}
	}

	availTree.repaint();
	((DefaultTreeModel)availTree.getModel()).reload();
    // Everything is expanded so that matches inside groups can be seen without opening them.
    availTree.expandCollapseAll(true);
}

protected ServiceTreeModel getAvailTreeModel() {
   	return availTreeModel;
 }

class MyFilterMouseListener extends MouseAdapter {

    public void mouseEntered(MouseEvent e) {
        ((JButton) e.getSource()).setBorderPainted(true);
        ((JButton) e.getSource()).setContentAreaFilled(true);
    }

        public void mouseExited(MouseEvent e) {
        ((JButton) e.getSource()).setBorderPainted(false);
        ((JButton) e.getSource()).setContentAreaFilled(false);
        }
    }

	class MyFilterActionListener implements ActionListener {
		/**
		 * Clicking the clear button restores the unfiltered, collapsed tree.
		 */
		public void actionPerformed(ActionEvent e) {
			undoFilter();
		}
	}
}
