/*
 * Lets a user build a list of chosen subjects by moving entries from a tree of available items on
 * the left into a table on the right. The manager supplies the tree's first level, the
 * pre-selected rows, the titles and the validation limits. The owning panel is told to switch to
 * specific mode whenever one of the arrow buttons is pressed. The panel uses no layout manager, so
 * every child gets a fixed size and position. Construction builds the tree pane, then the table
 * pane, then places both panes and the three buttons.
 */
package com.brivilio.nms.client.ui.mon.props.elements.link.acct;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkSelTreeNode;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkSelectionPanelI;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkTree;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkTreeElem;
import com.brivilio.nms.client.ui.mon.props.elements.link.SelTable;
import com.brivilio.nms.client.ui.mon.props.elements.link.SelTableModel;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.Subject;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultTreeModel;

public class AcctLinkAvailSelSmallPanel extends JPanel implements ActionListener, LinkSelectionPanelI {

	// ++++++++++++++++++ TREE SCROLL PANEL CONTROLS +++++++++++++
	private JScrollPane availScrollPane															= null;
	/**
	 * Created in buildAvailTreePane during construction; setEnabled and the move actions
	 * dereference it without a null check.
	 */
	private LinkTree availTree																			= null;

	private JPanel availPane																				= null;
		
	private JScrollPane selScrollPane																   = null;
	private SelTable selTable 																		   = null;

	private JPanel selPane																						= null;
	
	// ++++++++++++++++++ CONTROL BUTTONS +++++++++++++	
	private JButton availToSel 																			= new JButton(Images.getImageIcon("common/moveRight16.png"));
	private JButton selToAvail																	= new JButton(Images.getImageIcon("common/moveLeft16.png"));
	private JButton selToAvailAll																= new JButton(Images.getImageIcon("common/moveAllLeft16.png"));
	
	/**
	 * Supplies tree elements, pre-selected links, labels and the selection rules that
	 * validatePanel enforces.
	 */
	AcctLinkTreeSelectionPanelMgr mgr										    		= null;
	/**
	 * Receives setSpecificMode calls so the owner's mode follows use of the arrow buttons.
	 */
	ItemsSelectionPanel parentPanel																  = null;		


	// CONSTRUCTOR
	/**
	 * Creates a Panel instance and configures the form elements with the current sub-elements.
	 */
	public AcctLinkAvailSelSmallPanel(AcctLinkTreeSelectionPanelMgr m, ItemsSelectionPanel p) throws MonClientException {
		mgr = m;
		parentPanel = p;		
		// With a null layout the 740x292 size must hold both 340-wide panes at x=2 and x=397, with
		// the 55-wide button column at x=341 between them.
		setLayout(null);
		setSize(740, 292);
		
		// Needs mgr already set, since building the panes queries it for the root, labels and
		// pre-selected links.
		buildPanes();
	}
	
	
	public ItemsSelectionPanelMgr getPanelMgr() {
		return mgr;
	}
	
	
	/**
	 * Adds link tree nodes for all the immediate children of the linkTreeElem <parentElem> and adds them
	 * as children of the corresponding node <parentNode>.
	 * When called for the tree root node, this populates the first link tree level.
	 * @param parentElem
	 * @param parentNode
	 */
	public void addChildrenToParentNode(LinkTreeElem parentElem, LinkSelTreeNode parentNode, boolean isPrimaryPolicy) {	
		
		// A null result leaves parentNode without children and adds nothing.
		LinkTreeElem[] children = mgr.getNodeChildren(parentElem, isPrimaryPolicy);		
		if (children == null) {
			// TODO: LOG: problem getting items
			return;
		}
			
		for (int i = 0; i < children.length; i++) {
			LinkSelTreeNode aNode = new LinkSelTreeNode(children[i], this);
			parentNode.add(aNode);
		}
	}

	
	
	private void buildAvailTreePane() throws MonClientException {
		
		// Special handling for tree root node: add its children right away
		LinkSelTreeNode root = new LinkSelTreeNode(mgr.getTreeRoot(),this);		
		// The root level is built with the primary policy, and the same flag is handed to the
		// LinkTree.
		boolean isPrimaryPolicy  = true;
		// Only the root's immediate children are added here; deeper levels are not added by this
		// step.
		addChildrenToParentNode(mgr.getTreeRoot(),root, isPrimaryPolicy);		
		
		availTree = new LinkTree(this, new DefaultTreeModel(root), isPrimaryPolicy);
		availScrollPane = new JScrollPane(availTree);
		// The (12,20) offset keeps the scroll pane inside the titled border of availPane.
		availScrollPane.setSize(315, 251);
		availScrollPane.setLocation(12, 20);
		
		availPane = new JPanel();
		availPane.setLayout(null);
		
		TitledBorder titledBorder =    new TitledBorder(MonLabels.AVAILABLE + " " + mgr.getSelectableTypeLabel_many());
		titledBorder.setBorder(new EtchedBorder());
		availPane.setBorder(titledBorder);
		
		availPane.add(availScrollPane);
		
		add(availPane);

	}


	private void buildSelTablePane() {
		// The manager's pre-selected links become the table's starting rows.
		Subject[] selSubs = mgr.getPreSelectedLinks();
			
		selTable = new SelTable(this, new SelTableModel(selSubs));
		selTable.getColumnModel().getColumn(0).setPreferredWidth(100);
		// With auto-resize off the columns keep their 100 and 500 pixel widths, wider than the
		// 315-pixel viewport, so the table scrolls sideways instead of squeezing them.
		selTable.getColumnModel().getColumn(1).setPreferredWidth(500);
		selTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		selScrollPane = new JScrollPane(selTable);	
		// Paints the viewport area below the last row white.
		selScrollPane.getViewport().setBackground(Color.WHITE);		
		selScrollPane.setSize(315, 251);
		selScrollPane.setLocation(12, 20);

		selPane = new JPanel();
		selPane.setLayout(null);
		TitledBorder titledBorder =    new TitledBorder(MonLabels.SELECTED + " " + mgr.getSelectableTypeLabel_many());
		titledBorder.setBorder(new EtchedBorder());
		selPane.setBorder(titledBorder);
		selPane.add(selScrollPane);

		add(selPane);
		
	}
	

	private void buildPanes() throws MonClientException {
		// setupLocation positions availPane and selPane, so both builders must run before it.
		buildAvailTreePane();
		buildSelTablePane();
		setupLocation();
	}	
	
	private void setupLocation() {
		availPane.setLocation(2, 9);
		availPane.setSize(340,285);
		selPane.setLocation(397, 9);
		selPane.setSize(340, 285);
		
		// buttons
		selToAvail.addActionListener(this);
		add(selToAvail);
		selToAvail.setSize(55, 25);
		selToAvail.setLocation(341, 122);
		selToAvail.addActionListener(this);
		add(selToAvail);
		
		// The arrow buttons are stacked 30 pixels apart (y=92, 122, 152) in the gap between the
		// two panes.
		availToSel.setSize(55, 25);
		availToSel.setLocation(341, 92);
		availToSel.addActionListener(this);
		add(availToSel);
		
		selToAvailAll.setSize(55, 25);
		selToAvailAll.setLocation(341, 152);
		selToAvailAll.addActionListener(this);
		add(selToAvailAll);
		
	}
	
	
	// +++++++++++++++++++++++++++++++++++++++++++++++++++
	// ACTION LISTENERS
	// +++++++++++++++++++++++++++++++++++++++++++++++++++
	public void actionPerformed(ActionEvent e) {
		// Each button is matched by identity, and every branch first puts the owner into specific
		// mode.
		if (e.getSource() == availToSel) {
			setSpecificMode(true);
			
			// Items are moved only when the tree reports its nodes as selectable.
			if (availTree.areNodesSelectable()) {
				doAvailToSel();
			}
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

	
	

	public void doAvailToSel ()
	{
		try {
			// A null result adds nothing, but the tree selection below is still cleared.
			ArrayList selItems = availTree.getSelectedSubjects(); 
			
			if (selItems != null) {
				selTable.addSelSubjects(selItems);
			}
			
			// Clearing the tree selection keeps the same nodes from being added again on the next
			// click; the repaint lets the nodes redraw after the table has changed.
			availTree.removeSelectionPaths(availTree.getSelectionPaths());
			availTree.repaint();
		} catch (Exception e) {
			// Any failure while adding is logged and shown to the user with a prompt to adjust and
			// retry.
			LogUtils.error(getClass(), "problem in adding selected items", e);
			AppUtils.showWarningMessage(this, e.getMessage() + "\n" + MonLabels.PLEASE_ADJUST_THEN_TRY_AGAIN);

		}
		
	}

		
	
	public void doSelToAvail ()
	{
		// Removes only the rows selected in the table.
		selTable.delSelSubjects();
	}



	private void doSelToAvailAll ()
	{    
		selTable.delAllSubjects();
		// The tree is repainted after the table has been emptied.
		repaintTree();
	}

	
	/**
	 * Checks to see if user has made appropriate selections. If not, shows a Warning message.
	 * @param bMuteError -if true, do not display error message.
	 * @return
	 */
	public boolean validatePanel(boolean bMuteError) {
		// The checks run in order and the first failure returns false; unless muted, each failure
		// first makes the items panel visible if it is hidden, then shows a warning. Example: a
		// limit of 5 with 7 rows fails, and the message shows both 5 and 7; exactly 5 rows passes.
		if (mgr.isSelectionNumLimited()) {
			int iMaxCnt = mgr.getMaxAllowedSelections();
			int iSubjectCnt = selTable.getRowCount();
			if (iSubjectCnt > iMaxCnt) {
				if (!bMuteError) {
					if (!isShowing())
						mgr.setItemsPanelVisible(true);
					String msg =
						MonLabels.TOO_MANY_SELECTED_ITEMS_PART_1
							+ " "
							+ iMaxCnt
							+ "."
							+ MonLabels.TOO_MANY_SELECTED_ITEMS_PART_2
							+ " "
							+ iSubjectCnt
							+ " "
							+ MonLabels.TOO_MANY_SELECTED_ITEMS_PART_3;
					msg = msg + ".\n" + MonLabels.PLEASE_ADJUST;

					AppUtils.showWarningMessage(this, msg);
				}
				return false;
			}
		}
		
		
		
		// A null or empty row list fails unless the manager allows an empty selection.
		if ((selTable.getSelSubjects() == null
			|| selTable.getSelSubjects().isEmpty())
			&& !mgr.isEmptySelectionAllowed()) {
			if (!bMuteError) {
				if (!isShowing())
					mgr.setItemsPanelVisible(true);
				AppUtils.showWarningMessage(this, MonLabels.PLEASE_INDICATE_SOME_ITEMS);
			}
			return false;
		}

		
		// Any non-null string from the manager counts as a failure, and its text is shown as the
		// warning.
		String mgrValidationStr = mgr.getMgrValidationStr();
		if (mgrValidationStr != null) {
			if (!bMuteError) {
				if (!isShowing())
					mgr.setItemsPanelVisible(true);
				AppUtils.showWarningMessage(this, mgrValidationStr);
			}
			return false;
		}

		return true;
	}

	

	/**
	 * Returns true if the indicated subject is marked on the side panel.
	 * false otherwise.
	 * @param subject
	 * @return
	 */	
	public boolean isSubjectInTable(Subject subject) {
		// buildPanes creates the tree before the table, so calls made while the tree is being
		// built find selTable null and get false.
		if (selTable != null)
			return selTable.isSubjectInTable(subject);
		
		return false;
	}


	public void repaintTree() {
		if (availTree != null)
			availTree.repaint();
	}


	/**
	 * @param node
	 * @return
	 */
	public boolean isNodeLeaf(LinkTreeElem node) {
		
		// If the manager throws, the error is logged and shown, and the node is reported as not a
		// leaf.
		try {
			return mgr.isNodeLeaf(node);
		} catch (MonClientException e) {
			LogUtils.error(getClass(), "problem in verifying if isNodeLeaf", e);
			AppUtils.showWarningMessage(this, e.getMessage());			
		}
		
		return false;		
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.brivilio.nms.client.ui.mon.props.elements.link.LinkSelectionPanelI#setSpecificMode(boolean)
	 */
	public void setSpecificMode(boolean val) {
		// The owning panel holds the mode radio buttons, so the change is passed on to it.
		parentPanel.setSpecificMode(val);
		
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.client.ui.mon.props.elements.link.LinkSelectionPanelI#setEnabled(boolean)
	 */
	public void setEnabled(boolean val) {
		// Disabling also clears any selection in the tree.
		if (!val)
			availTree.removeSelectionPaths(availTree.getSelectionPaths());
		
		availPane.setEnabled(val);
		availTree.setEnabled(val);
		availScrollPane.setEnabled(val);

		selTable.setEnabled(val);
		availToSel.setEnabled(val);
		selToAvail.setEnabled(val);
		selToAvailAll.setEnabled(val);
		selScrollPane.setEnabled(val);
	}
	
	/**
	 * @return Returns the availPane.
	 */
	public JPanel getAvailPane() {
		return availPane;
	}
	
	/**
	 * @return Returns the availScrollPane.
	 */
	public JScrollPane getAvailScrollPane() {
		return availScrollPane;
	}
	
	/**
	 * @return Returns the selPane.
	 */
	public JPanel getSelPane() {
		return selPane;
	}
	
	/**
	 * @return Returns the selScrollPane.
	 */
	public JScrollPane getSelScrollPane() {
		return selScrollPane;
	}
	
	/**
	 * These getters let the owning panel resize the inner panes after construction.
	 */
	public SelTable getSelTable()
	{
		return selTable;
	}

	
}
