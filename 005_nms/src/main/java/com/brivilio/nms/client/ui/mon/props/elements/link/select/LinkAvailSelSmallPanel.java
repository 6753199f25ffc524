package com.brivilio.nms.client.ui.mon.props.elements.link.select;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.swing.utils.HtmlStringBuffer;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkSelTreeNode;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkSelectionPanelI;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkTree;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkTreeCellRenderer;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkTreeElem;
import com.brivilio.nms.client.ui.mon.props.elements.link.SelTable;
import com.brivilio.nms.client.ui.mon.props.elements.link.SelTableModel;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.Subject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * LinkAvailSelSmallPanel
 * defines the panel for selecting links: a filterable tree of available
 * links, the arrow buttons and the table of selected links.
 */
public class LinkAvailSelSmallPanel extends JPanel implements ActionListener, LinkSelectionPanelI {

	// Available links
	private JScrollPane availScrollPane = null;
	private LinkTree  availTree = null;
	private JPanel availPane = null;

	// Selected links
	private JScrollPane selScrollPane = null;
	private SelTable selTable = null;
	private JPanel selPane = null;

	// Middle buttons
	private JButton availToSel = new JButton(Images.getImageIcon("common/moveRight16.png"));
	private JButton selToAvail = new JButton(Images.getImageIcon("common/moveLeft16.png"));
	private JButton selToAvailAll = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));
	private JPanel arrowsPane = null;

	private JCheckBox templatesCb = null;

	LinkTreeSelectionPanelMgr mgr = null;
	ItemsSelectionPanel parentPanel = null;
	boolean isPrimaryPolicy = true;

	private JTextField filterTF = null;

	JButton clearFilterButt = null;

	private KeyListener myKL = new MyKL();
	private String promptFilterText = null;
	private Color filterColor = new Color(29, 35, 107);

	String availInFilterModeTxt = null;
	String availTitleTxt = null;
	TitledBorder  availTitledBorder = null;

	LinkTreeModel linkTreeModel = null;
	boolean allNodesDeeplyLoaded = false;

	boolean doTemplateLevelExist = false;

	public boolean avoidExpandingTemplates = false;

	private boolean searchTemplates = false;

	  /**
	   * Constructor
	   */
	  public LinkAvailSelSmallPanel(LinkTreeSelectionPanelMgr panelMgr,
			  ItemsSelectionPanel parent) throws MonClientException {
		  mgr = panelMgr;
		  parentPanel = parent;
		  setIsPrimaryPolicy();
		  this.setLayout(new BorderLayout(0,0));
		  // The policy flag must be read from the parent before the panes are built, because the
		  // tree and its first level of children are loaded using that flag.
		  buildPanes();
	  }

	  public ItemsSelectionPanelMgr getPanelMgr() {
		  return mgr;
	  }

	  /**
	   * Adds one level of children under the given tree node. While a filter is loading
	   * (avoidExpandingTemplates is true), template nodes get no children unless the template
	   * search box is ticked. If the definer cannot be read, the node is treated as a template and
	   * is skipped too.
	   */
	  public void addChildrenToParentNode(LinkTreeElem parentElem,
				LinkSelTreeNode parentNode, boolean isPrimaryPolicy) {
		  if (avoidExpandingTemplates) {
			  // skip (ignore) ExpandingTemplates
			  boolean isTemplate = true;

			  try {
				  // This cast throws when the definer is not a LinkDefiner. The exception is
				  // swallowed, so isTemplate stays true.
				  isTemplate = ((LinkDefiner)parentElem.getSubject().getDefiner()).isTemplate();
			  } catch (Exception e) {
			  }
			  if (isTemplate && !searchTemplates) {
				  // we want to filter templates (no painful expand)
				  return;
			  }
		  }
		LinkTreeElem[] children = mgr.getNodeChildren(parentElem, isPrimaryPolicy);

		// A null child array leaves the node with no children.
		if (children != null) {
			for (int i=0; i<children.length; i++) {
				LinkSelTreeNode aNode = new LinkSelTreeNode(children[i], this);
				parentNode.add(aNode);
			}
		}
	}

	private void buildAvailTreePane() throws MonClientException {
		// At first only the root and its direct children are loaded. Deeper levels are added as
		// needed, or all at once by loadTreeFully when a filter is applied.
		LinkSelTreeNode root = new LinkSelTreeNode(mgr.getTreeRoot(), this);
		addChildrenToParentNode(mgr.getTreeRoot(), root, isPrimaryPolicy);
		linkTreeModel = new LinkTreeModel(root);
		availTree = new LinkTree(this, linkTreeModel, isPrimaryPolicy);

		availScrollPane = new JScrollPane(availTree);
		availScrollPane.setPreferredSize(new Dimension(380,450));
		Border emptyBorder = BorderFactory.createEmptyBorder(5,0,2,0);
		Border scrollBorder = availScrollPane.getBorder();
		availScrollPane.setBorder(new javax.swing.border.CompoundBorder(emptyBorder, scrollBorder));

		HtmlStringBuffer inFilterBuff = GuiUtils.createHtmlStringBuffer();
		inFilterBuff.appendString(MonLabels.AVAILABLE +
			" " + mgr.getSelectableTypeLabel_many());

		inFilterBuff.appendFont(true, Color.blue);
		inFilterBuff.appendString(" ( " +  Msgi18n.getString(
				"Monitoring.FILTERED") + " )");
		inFilterBuff.appendFont(false, Color.blue);
		// Two titles are kept: this one is shown while a filter is active, and availTitleTxt is
		// shown otherwise. resetFilterTF and doFilter switch between them.
		availInFilterModeTxt = inFilterBuff.getText();
		availTitleTxt = MonLabels.AVAILABLE +
			" " + mgr.getSelectableTypeLabel_many();
		availPane = new JPanel();
		availPane.setLayout(new BorderLayout(0,0));
		availTitledBorder = new TitledBorder(availTitleTxt);
		availTitledBorder.setBorder(new EtchedBorder());
		availPane.setBorder(availTitledBorder);


		// the Filter TextField
		promptFilterText = Msgi18n.getString("Catalog.ChargingApp.AppServicesPanel.TYPE_FILTER_TEXT");

		filterTF = new JTextField(promptFilterText);
		filterTF.setPreferredSize(new Dimension(180, 20));

		filterTF.addFocusListener(new FocusListener() {
			// Attempt at revealing default hint when tf supposed to be empty:
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				// When focus leaves and no filter is active, the gray prompt text is put back.
				displayPromptTextIfNotInFilterMode();
			}
		});

		// the "Clear list Filter" button
		clearFilterButt = new JButton();
		clearFilterButt.setPreferredSize(new Dimension(30, 30));
		clearFilterButt.setIcon(Images.getImageIcon("common/clearListFilter.png"));
		clearFilterButt.setToolTipText(Msgi18n.getString(
				"Catalog.ChargingApp.AppServicesPanel.CLEAR_LIST_FILTER"));
		clearFilterButt.setBorderPainted(false);
		clearFilterButt.setFocusPainted(false);
		clearFilterButt.setContentAreaFilled(false);

		// Utility Panel
		templatesCb = new JCheckBox("Search template instances");

		GridbagPanel utilPanel = new GridbagPanel();
		utilPanel.setHorizontalFill();
		utilPanel.setInsets(new Insets(5,0,0,0));
		utilPanel.add(filterTF,0,0,1,1,1,1);
		utilPanel.add(clearFilterButt,1,0,1,1,0,0);
		// The template check box only gets a row when the toggle is enabled. The strut height in
		// buildSelTablePane depends on the same toggle.
		if (ParameterHelper.getInstance().isToggleSearchTemplatesEnabled()) {
			utilPanel.add(templatesCb,0,1,2,1,0,0);
		}
		utilPanel.setPreferredSize(utilPanel.getPreferredSize());
		utilPanel.setMinimumSize(new Dimension(35,utilPanel.getPreferredSize().height));

		templatesCb.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				searchTemplates = templatesCb.isSelected();
				// Ticking or unticking the box changes which template levels count as loaded.
				// Clearing this flag makes the next filter rebuild the full tree.
				allNodesDeeplyLoaded = false;
			}
		});

		filterTF.addKeyListener(myKL);
		filterTF.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent event) {
				// Clicking the field removes the prompt so the user starts typing into an empty
				// field. Text the user typed is left alone.
				if (filterTF.getText().equals(promptFilterText)) {
					filterTF.setText(null);
				}
		    }
		});

		clearFilterButt.addMouseListener( new MyFilterMouseListener() );
		clearFilterButt.addActionListener(new MyClearFilterActionListener());

		availPane.add(utilPanel ,BorderLayout.NORTH);
		availPane.add(availScrollPane, BorderLayout.CENTER);
		availPane.setPreferredSize(availPane.getPreferredSize());
		availPane.setMinimumSize(new Dimension(35,availPane.getPreferredSize().height));

	}

	/**
  	 * Build the Selected links table pane
  	 */
  	private void buildSelTablePane()
  	{
    	Subject[] selSubs = mgr.getPreSelectedLinks();

    	// The table starts with the links the manager reports as pre-selected.
    	selTable = new SelTable(this, new SelTableModel(selSubs));
    	selTable.getColumnModel().getColumn(0).setPreferredWidth(150);
  	    selTable.getColumnModel().getColumn(1).setPreferredWidth(500);
  	    selTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

  		selScrollPane = new JScrollPane(selTable);
  		selScrollPane.getViewport().setBackground(Color.WHITE);
  		selScrollPane.setPreferredSize(new Dimension(380,450));
  		Border emptyBorder = BorderFactory.createEmptyBorder(5,0,2,0);
		Border scrollBorder = selScrollPane.getBorder();
		selScrollPane.setBorder(new javax.swing.border.CompoundBorder(
  				emptyBorder, scrollBorder));

  		selPane = new JPanel();
    	selPane.setLayout(new BorderLayout(0,0));
    	TitledBorder titledBorder = new TitledBorder(
				MonLabels.SELECTED + " " + mgr.getSelectableTypeLabel_many());
		titledBorder.setBorder(new EtchedBorder());
    	selPane.setBorder(titledBorder);

    	Component comp;
    	// The strut is taller when the template check box row exists (62 instead of 28). This
    	// keeps the table's top level with the tree, below the filter panel on the available side.
    	if (ParameterHelper.getInstance().isToggleSearchTemplatesEnabled()) {
    		comp = Box.createVerticalStrut(62);
    	} else {
    		comp = Box.createVerticalStrut(28);
    	}

    	GridbagPanel utilPanel = new GridbagPanel();
    	utilPanel.setInsets(new Insets(5,0,0,0));
    	utilPanel.add(comp,0,0,1,1,1,1);

    	selPane.add(utilPanel,BorderLayout.NORTH);
    	selPane.add(selScrollPane, BorderLayout.CENTER);
        availPane.setPreferredSize(availPane.getPreferredSize());
	}


	/**
	 * Build the three panes
	 */
	private void buildPanes() throws MonClientException {
		JPanel gridPanel = new JPanel(new GridBagLayout());
    	GridBagConstraints main_gbc = new GridBagConstraints();
    	main_gbc.fill = GridBagConstraints.BOTH;
    	main_gbc.insets = new Insets(1, 5, 5, 5);

		// The order matters. buildSelTablePane reads availPane, and resetFilterTF needs filterTF,
		// clearFilterButt and availTitledBorder, so the tree pane has to be built first.
		buildAvailTreePane();
		buildArrowsPane();
		buildSelTablePane();

		addComp(gridPanel, availPane, main_gbc, 0, 0, 1, 1, 1.0, 1.0);
    	// The three panes are stacked vertically in one column. Only the tree pane and the table
    	// pane take extra space.
    	addComp(gridPanel, arrowsPane, main_gbc, 0, 1, 1, 1, 0.0, 0.0);
    	addComp(gridPanel, selPane, main_gbc, 0, 2, 1, 1, 1.0, 1.0);
    	add(gridPanel, BorderLayout.CENTER);
    	// The panel starts in unfiltered mode, showing the gray prompt text.
    	resetFilterTF(true);
      }

	/**
	* Build the arrows buttons pane
	  */
	private void buildArrowsPane() throws MonClientException {
		JPanel utilPane = new JPanel();
		// Absolute positioning: buttons 55x25 at y=92, 122 and 152 (30 px apart) inside a fixed
		// 65x180 pane.
		utilPane.setLayout(null);
		utilPane.setSize(new Dimension(65, 180));

        availToSel.setSize(55, 25);
		availToSel.setLocation(5, 92);
		availToSel.addActionListener(this);
		utilPane.add(availToSel);

        selToAvail.setSize(55, 25);
		selToAvail.setLocation(5, 122);
		selToAvail.addActionListener(this);
		utilPane.add(selToAvail);

        selToAvailAll.setSize(55, 25);
		selToAvailAll.setLocation(5, 152);
		selToAvailAll.addActionListener(this);
		utilPane.add(selToAvailAll);

        arrowsPane = new JPanel();
        arrowsPane.setLayout(new BorderLayout(0,0));
        arrowsPane.add(utilPane, BorderLayout.CENTER);
        arrowsPane.setPreferredSize(new Dimension(65,180));
        arrowsPane.setMinimumSize(new Dimension(65,180));
	}


	/**
	 * Check which button is pressed
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == availToSel) {
			// Every arrow action first switches the parent panel to specific mode.
			setSpecificMode(true);
			// Items only move while the tree's node check boxes are enabled.
			if (availTree.areNodesSelectable()) { // Nodes check boxes are enabled
				doAvailToSel();          // Add items from tree to table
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


	/**
	 * Move Links from Available to Selected panel:
	 *
	 */
	public void doAvailToSel() {
		try {
			ArrayList selItems = availTree.getSelectedSubjects();
			if (selItems != null) {
				selTable.addSelSubjects(selItems);
			}
			// After a successful add, the tree selection is cleared so the same nodes are not
			// added twice.
			availTree.removeSelectionPaths(availTree.getSelectionPaths());
			availTree.repaint();
		} catch (Exception e) {
			LogUtils.error(getClass(),
			  "problem in adding selected items", e);
			AppUtils.showWarningMessage(this, e.getMessage() + "\n" +
					                    MonLabels.PLEASE_ADJUST_THEN_TRY_AGAIN);
		}
	}


	/**
	 * Remove selected Links from selTable
	 */
	public void doSelToAvail() {
		selTable.delSelSubjects();

		//@TODO Only apply this in specific  cases
		// Does not allow link to be both in selTable and availableTree at same time
		undoFilter(true);
	}


	/**
	 * Remove all Links from selTable
	 */
	private void doSelToAvailAll() {
		selTable.delAllSubjects();

		//@TODO Only apply this in specific  cases
		undoFilter(true);
		// After the tree has been filtered, it needs this explicit repaint so the returned links
		// are drawn again.
		repaintTree(); // JTree refresh (when repainting an already filtered JTree,
		              //need to refresh repainted links!)
	}


	/**
	 * Does Panel Validation (before saving), specific for each Manager
	 */
	public boolean validatePanel(boolean bMuteError) {

		if (mgr.isSelectionNumLimited()) {
			int iMaxCnt = mgr.getMaxAllowedSelections();
			int iSubjectCnt = selTable.getRowCount();

			// Are there more selected items than allowed??
			if (iSubjectCnt > iMaxCnt) {
				if (!bMuteError) {
					// explain to user (unless warnings are muted)
					if (!isShowing()) {
						mgr.setItemsPanelVisible(true);
					}

					String msg = MonLabels.TOO_MANY_SELECTED_ITEMS_PART_1 +
						" " + iMaxCnt + "." +
						MonLabels.TOO_MANY_SELECTED_ITEMS_PART_2 + " " +
						iSubjectCnt + " " +
						MonLabels.TOO_MANY_SELECTED_ITEMS_PART_3;

                    msg = msg + ".\n" + MonLabels.PLEASE_ADJUST;
    	     		AppUtils.showWarningMessage(this, msg);
				}
       			return false; //Invalid Panel
			}
		}

		//Are there Selected Links at all?
		if ((selTable.getSelSubjects() == null || selTable.getSelSubjects().isEmpty()) &&
			!mgr.isEmptySelectionAllowed()) {
			if (!bMuteError) {
				// explain to user (unless warnings are muted)
				if (!isShowing()) {
					mgr.setItemsPanelVisible(true);
				}
				AppUtils.showWarningMessage(this,
						MonLabels.PLEASE_INDICATE_SOME_ITEMS);
			}
	       	return false; //Invalid Panel
		}

		// Validate Panel in Selection Selected Manager
		String mgrValidationStr = mgr.getMgrValidationStr();
		// A non-null string from the manager means invalid, and the string is the message shown.
		if (mgrValidationStr != null) {
			if (!bMuteError) {
				// explain to user (unless warnings are muted)
				if (!isShowing()) {
					mgr.setItemsPanelVisible(true);
				}
	        	AppUtils.showWarningMessage(this, mgrValidationStr);
			}
       		return false; //Invalid Panel
		}

		return true; //Panel is Valid
	}

	/**
	 * Is the Subject to be checked, Selected
	 */
	public boolean isSubjectInTable(Subject subject) {
		// Returns false before the table has been built.
		if (selTable != null) {
			return selTable.isSubjectInTable(subject);
		} else {
			return false;
		}
	}

	/**
	 * Will Force repaint the Tree
	 */
	public void repaintTree() {
		if (availTree != null) {
			availTree.repaint();
		}
	}

	/**
	 * Determine if it's a leaf or not
	 * @return boolean
	 */
	public boolean isNodeLeaf(LinkTreeElem node) {
		try {
			return mgr.isNodeLeaf(node);
		} catch (MonClientException e) {
			LogUtils.error(getClass(),
			    "problem in verifying if isNodeLeaf", e);
			AppUtils.showWarningMessage(this, e.getMessage());
			// When the leaf check fails, the node is treated as a non-leaf after the user has been
			// warned.
			return false;
		}
	}

	@Override
	public void setSpecificMode(boolean val) {
		parentPanel.setSpecificMode(val);
	}

	@Override
	public void setEnabled(boolean val) {
		// Disabling also clears the tree selection, so no stale selection can be moved later.
		if (!val) {
			availTree.removeSelectionPaths(availTree.getSelectionPaths());
		}
		availPane.setEnabled(val);
	    availTree.setEnabled(val);
	    availScrollPane.setEnabled(val);

	    selTable.setEnabled(val);
	    availToSel.setEnabled(val);
	    selToAvail.setEnabled(val);
	    selToAvailAll.setEnabled(val);

	    selScrollPane.setEnabled(val);
	}


	public SelTable getSelTable() {
		return selTable;
	}

	public JPanel getAvailPane() {
		return availPane;
	}

	public JScrollPane getAvailScrollPane() {
		return availScrollPane;
	}

	public JPanel getSelPane() {
		return selPane;
	}

	public JScrollPane getSelScrollPane() {
		return selScrollPane;
	}

	private void addComp(JPanel panel, JComponent comp, GridBagConstraints gbc,
              int row, int column, int width, int height, double weightx, double weighty) {
		gbc.gridy = row;
		gbc.gridx = column;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		panel.add(comp, gbc);
	}


	private void setIsPrimaryPolicy() {
		isPrimaryPolicy = parentPanel.getIsPrimaryPolicy();
    }

	//===============================
   	// Filter
   	//===============================
	private void doFilter(String filterStr) {
		try {
			if (filterStr == null || filterStr.equals("")) {
				undoFilter(false);
				return;
			}

			//full tree load requires heap memory
	        //avoid generating OutOfMemory:
	        //only when templates do exist, one may "demand" scanning all of them:
			if (doTemplateLevelExist && !searchTemplates) {
		        //completely reload the tree
				//each time filters is activated:

		        LinkSelTreeNode root = new LinkSelTreeNode(mgr.getTreeRoot(), this);
				// While templates exist and are not searched, the tree is rebuilt from the root on
				// every filter. This drops template subtrees that an earlier full load may have
				// expanded.
				addChildrenToParentNode(mgr.getTreeRoot(), root, isPrimaryPolicy);
		        ((DefaultTreeModel)availTree.getModel()).setRoot(root);
		        ((DefaultTreeModel)availTree.getModel()).reload();
		        allNodesDeeplyLoaded = false;
		        //completely release all those memory occupied tree nodes... (hope GC does it)
		        //too bad that JTree does not offer serial replacement (only complete rebuild) ...
			}

			//support for lazy loading: a template may have many descendants:
			avoidExpandingTemplates = true;

			// The full load runs only once per tree state. The flag is cleared by the template
			// check box and by the rebuild above.
			if (!allNodesDeeplyLoaded) {
				LinkSelTreeNode loadedRoot = loadTreeFully();
				if (loadedRoot == null) {
					return;
				}
				( (DefaultTreeModel) availTree.getModel()).setRoot(loadedRoot);
		        ( (DefaultTreeModel) availTree.getModel()).reload(); //expensive:
		//if no template level exists, subsequent filter calls should be shorter...

		        // Very Important step:
		        // starts the ToolTipManager so that events will be sent to the text area.
		        // (required to show tooltips)
		        ToolTipManager.sharedInstance().registerComponent(availTree);

		        //Icons + tooltips (does not erase previous setup, no harm):
		        LinkTreeCellRenderer linkTreeRenderer = new LinkTreeCellRenderer(this);
		        // A fresh renderer is installed on the reloaded tree to provide its icons and
		        // tooltips.
		        availTree.setCellRenderer(linkTreeRenderer);

		        //now once filtering this full tree becomes a reasonable action:
		        allNodesDeeplyLoaded = true;
			}

	        //If we reached here, then all the nodes are deeply loaded (no harm to set again to true).
	        //Now navigate all the available nodes and hide all those that DO NOT MATCH
	        //the filter constraint (just the filtered name for now, no filtering according to category)

			//tell the Tree model to hide the not-matching links and to fully lookup for matchees
			//in order to reveal them to user... when the user intervenes through expansion:
			linkTreeModel.activateFilter(true);

			LinkSelTreeNode node = null;
			DefaultMutableTreeNode m_rootNode = (DefaultMutableTreeNode)availTree.getModel().getRoot();
	    	Enumeration enumration = m_rootNode.breadthFirstEnumeration();

			// Matching is a case-insensitive substring test on the element name. A node must also
			// be selectable to count as a match.
			filterStr = filterStr.toLowerCase();

	    	while (enumration.hasMoreElements()) {
	    		node = (LinkSelTreeNode)enumration.nextElement();
	    		// The root is skipped: it is never hidden or bolded.
	    		if (node.isRoot()) {
	    			// we want to handle separately
	    			continue;
	    		}

	    		// Every non-root node is first reset to hidden and not bold, so only the current
	    		// filter's matches end up shown.
	    		node.setVisible(false); // first hide (later show if matched)
	    		node.setBold(false); // first unbold (later bold if matched)
	    		LinkTreeElem linkElem = (LinkTreeElem)node.getUserObject();
	    		if (linkElem.getName().toLowerCase().contains(
	    				filterStr.toLowerCase()) &&
	    		    mgr.isNodeSelectable(linkElem)) {
					node.setVisible(true);
					// Absent nodes are shown when they match but are not bolded.
					if (!node.isAbsent()) {
						node.setBold(true);
					}

					// If the node was matched make also its parents visible
					TreeNode parent = node.getParent();
					if (parent != null) {
						// All ancestors of a match are made visible so the match can be reached in
						// the tree.
						makeWholeUpperPathVisible(parent, true);
					}
	    		}
	    	}

	    	// Make the changes in Tree model visible in show and do full expansion:
	    	((DefaultTreeModel) availTree.getModel()).reload();
	    	availTree.expandCollapseAll(true);
	    	availTree.repaint();

			// Set Filter mode indication on
			clearFilterButt.setEnabled(true);
			// The title and the enabled clear button mark filter mode.
			// displayPromptTextIfNotInFilterMode relies on the button state.
			availTitledBorder.setTitle(availInFilterModeTxt);
			availPane.repaint();

	    } catch (Throwable e) {
	    	LogUtils.error(getClass(), "Error in doFilter", e);
	    	return;
	    } finally {
	    	//reset the extra care taken for lazy template loading:
	    	avoidExpandingTemplates = false;
	    }
	}

	/**
	 * Walks from the given node up to the root. Every node on the way must be a LinkSelTreeNode,
	 * or the cast throws.
	 */
	private void makeWholeUpperPathVisible(TreeNode node, boolean visible) {
		((LinkSelTreeNode)node).setVisible(visible);
		TreeNode parent = node.getParent();
		if (parent != null) {
			makeWholeUpperPathVisible(parent, visible);
		}
	}

	/**
	 * When setPromptText is true, the gray prompt goes back into the field. Otherwise the field is
	 * left empty, as when the user has deleted the text.
	 */
	public void undoFilter(boolean setPromptText) {
		if (!setPromptText) {
			resetFilterTF(false);
		} else {
			resetFilterTF(true);
		}

		//make all the currently filtered, reappear:
		linkTreeModel.activateFilter(false);

		//reveal visually previously filtered nodes and remove bolding:
		mgr.setAllNodesAsVisibleNotBold(availTree);
		availTree.repaint();

		//synchronize model on all those changes so showing is reliable:
		((DefaultTreeModel) availTree.getModel()).reload();
		// Once the filter is removed, the whole tree is collapsed.
		availTree.expandCollapseAll(false);
	}

	protected void resetFilterTF(boolean setPromptText) {
		// The field is emptied first, so without the prompt it ends up blank.
		filterTF.setText("");
		if (setPromptText) {
			filterTF.setForeground(Color.gray);
			filterTF.setText(promptFilterText);
		}
		clearFilterButt.setEnabled(false);
		availTitledBorder.setTitle(availTitleTxt);
		availPane.repaint();
	}

	protected void displayPromptTextIfNotInFilterMode() {
   		// An enabled clear button means a filter is active, so the user's text is kept.
   		if ((clearFilterButt != null) && (clearFilterButt.isEnabled())) {
   			return;
   		}
		filterTF.setForeground(Color.gray);
		filterTF.setText(promptFilterText);
	}

	private class MyKL extends KeyAdapter {
			/**
			 * Every key release re-runs the filter on the current text and switches the text color
			 * from the prompt gray.
			 */
			public void keyReleased(KeyEvent e) {
				filterTF.setForeground(filterColor);
				doFilter(filterTF.getText());
			}
	}

	class MyFilterMouseListener extends MouseAdapter {
	       public void mouseEntered(MouseEvent e) {
	       	((JButton)e.getSource()).setBorderPainted(true);
	       	((JButton)e.getSource()).setContentAreaFilled(true);
           }
	       public void mouseExited(MouseEvent e) {
	       	((JButton)e.getSource()).setBorderPainted(false);
	       	((JButton)e.getSource()).setContentAreaFilled(false);
	       }
	}

	class MyClearFilterActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			undoFilter(true);
		}
	}

	 /**
	  * Builds a new root and loads its whole subtree, except for ignored template levels. Returns
	  * null if loading fails at any level. Errors are logged, never thrown.
	  */
	 public LinkSelTreeNode loadTreeFully() {
	    	LinkSelTreeNode rootNode = null;
	    	try {
		    	try {
			    	rootNode = new LinkSelTreeNode(mgr.getTreeRoot(), this);
			    	loadNodeAllTheWay(rootNode);
		    	} catch (Throwable e) {
		    		rootNode = null;
		    		LogUtils.error(getClass(),
		    				"Error when trying to loadTreeFully, because " + e.getMessage(), e);
		    	}
	    	} catch (Throwable e) {
	    		//nothing to do if it didnt work...
		    }
	        return rootNode;
	    }

	    public void loadNodeAllTheWay(LinkSelTreeNode node) {
	    	// Leaves have nothing to load. The recursion stops here and at ignored template nodes.
	    	if (node.isLeaf()) {
	    		return;
	    	}

	    	//1) First capture all children: (load the node if needed)
	    	LinkTreeElem nodeElem = (LinkTreeElem) node.getUserObject();

			//support template filtering:
			if (!isTemplateLevelIgnore(node)) {
				// Children of ignored template nodes are not fetched, which keeps large template
				// subtrees out of memory.
				addChildrenToParentNode(nodeElem,
						node, isPrimaryPolicy);
			}

	        //2) Traverse all children:
	        int childrenNum = node.getChildCount();
	        // The child count is read after loading, so the newly added children are traversed.
	        for (int i = 0; i < childrenNum; i++) {
	              TreeNode childNode = node.getChildAt(i);
	              if ( (childNode instanceof LinkSelTreeNode) &&
	                	//support template filtering:
	            		!isTemplateLevelIgnore((LinkSelTreeNode) childNode)) {
	                  //loading, loading, loading (recursiveness...):
	                  loadNodeAllTheWay( (LinkSelTreeNode) childNode);
	            }
	        }

	    }


	    /**
	     * Decides whether a node's subtree is skipped. As a side effect, this records that a
	     * template level exists, which makes later filters rebuild the tree. Template nodes are
	     * skipped unless template search is on.
	     */
	    private boolean isTemplateLevelIgnore(LinkSelTreeNode linkNode) {
	    	try {
	    		MonitorDefiner definer = ((LinkTreeElem)
		    	   		linkNode.getUserObject()).getSubject().getDefiner();
		    	if (definer instanceof LinkDefiner) {
		    		boolean isTemplate = ((LinkDefiner)definer).isTemplate();
		    		if (!doTemplateLevelExist && isTemplate) {
		    			doTemplateLevelExist = true;
		    		}
		    		return (isTemplate && !searchTemplates);
		    	}
	    	} catch (Exception e) {
	    	}
	    	// Nodes whose definer is not a LinkDefiner, or cannot be read, are skipped unless
	    	// template search is on.
	    	return !searchTemplates; //on any trouble ignore abnormal node...
	    }

		public boolean isSearchTemplates() {
			return searchTemplates;
		}

		public LinkTreeModel getAvailTreeModel() {
			return linkTreeModel;
		}
}
