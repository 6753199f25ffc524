/*
 * Swing panel for picking the member ports of a LAG, with a tree of available ports grouped by
 * board on the left and a list of selected ports on the right. Boards, ports and existing LAGs
 * come from the parent dialog, and the available ports are filtered by port function, usage, mode,
 * speed and membership in other LAGs. Each move through the arrow buttons or a double-click
 * updates the list, then prunes or rebuilds the tree so it shows only ports whose speed matches
 * the first selected port and that are not already selected. Each move also marks the panel
 * changed and enables the dialog's OK button, after which getData copies the selection back into
 * the caller's list.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.configuration.device.dto.BoardDTO;
import com.brivilio.nms.configuration.management.dto.LagTopicDTO;
import com.brivilio.nms.configuration.management.dto.NicTopicDTO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

	public class LagMemberPortsPanel extends JPanel implements ActionListener,ListSelectionListener,MouseListener {

		/**
		 * parentDialog and portsMemberList must be assigned before buildPanel, because building
		 * the models reads both; listeners are added last, once the buttons are in their panels.
		 */
		public LagMemberPortsPanel(LagMemberPortsDialog lagMemberPortsDialog,List<NicTopicDTO> portsMemberList)
		{
			this.parentDialog = lagMemberPortsDialog;
			this.portsMemberList = portsMemberList;
			buildPanel();
			init();
			addListeners();
		}
		
		private void addListeners() {
			
			mAvailToSelButton.addActionListener(this);
			mSelToAvailButton.addActionListener(this);
		}

		private void init() {
		}
		
		/**
		 * Order matters here: the selected list and the tree root are filled first, the JTree is
		 * built over that root, and only then can the tree be pruned and expanded.
		 */
		private void buildPanel() {

			setBorder(mMemberPortsBorder);
			
			initAvailAndSelModels();
			
			buildListPanes();
			
			updateAvailableTree((DefaultTreeModel)mAvailTree.getModel());
			
			expandAvailableTree();
		}
		
		// expand all nodes in the tree
		private void expandAvailableTree()
		{
		    // Expanding a row inserts its children as new rows, so rows are expanded from the
		    // bottom up and the pass repeats until the row count stops growing, which opens every
		    // level.
		    int rowCount = 0;
		    do {
		      rowCount = mAvailTree.getRowCount();
		      for (int row = rowCount; row >= 0; row--) {
		        mAvailTree.expandRow(row);
		      }
		    } while (rowCount != mAvailTree.getRowCount());
		 }
		  
		private void buildListPanes() {

			mAvailTree = new JTree(new DefaultTreeModel(mAvailableRoot));
		
			mAvailTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			mAvailTree.setBorder(BorderFactory.createEmptyBorder(0, 5, 0,0));
			mAvailTree.addMouseListener(this);
			// Customize tree icons
			DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();

			renderer.setClosedIcon(boardIcon);
			renderer.setOpenIcon(boardIcon);
			renderer.setLeafIcon(portIcon);

			mAvailTree.setCellRenderer(renderer);
			
			mAvailScroll = new JScrollPane(mAvailTree);
			mAvailScroll.setPreferredSize(new Dimension(250, 160));

			mAvailPane = new GridbagPanel();
			mAvailPane.setBothFill();
			mAvailPane.setInsets(new Insets(5,5,5,5));
			mAvailPane.setBorder(mAvailableBorder);
			mAvailPane.add(mAvailScroll, 0, 0, 1, 1,1,1);

			// The invisible root makes the boards, or the ports when there are no boards, appear
			// as the top-level rows.
			mAvailTree.setRootVisible(false);
			
			// Only the first selected index is used by moveToAvail, so one port is moved back per
			// action.
			mSelList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
			mSelList.setVisibleRowCount(-1);
			mSelList.setCellRenderer(new ImageListCellRenderer());
			 
			mSelList.addMouseListener(this);
			mSelScroll = new JScrollPane(mSelList);
			mSelScroll.setPreferredSize(new Dimension(250, 160));

			mSelPane = new GridbagPanel();
			mSelPane.setBothFill();
			mSelPane.setInsets(new Insets(5,5,5,5));
			mSelPane.setBorder(mSelectedBorder);
			mSelPane.add(mSelScroll, 0, 0, 1, 1,1,1);

			GridbagPanel buttonsPanel = new GridbagPanel();
			buttonsPanel.setInsets(new Insets(15,2,2,2));
			buttonsPanel.add(mAvailToSelButton, 0, 0, 1, 1);

			buttonsPanel.setInsets(new Insets(2,2,2,2));
			buttonsPanel.add(mSelToAvailButton, 0, 1, 1, 1);


			GridbagPanel sourcesPanel = new GridbagPanel();
			sourcesPanel.setBothFill();
			sourcesPanel.setInsets(new Insets(10,0,2,0));
			sourcesPanel.add(mAvailPane, 0, 0, 1, 1,1,1);
			sourcesPanel.add(buttonsPanel, 1, 0, 1, 1);
			sourcesPanel.add(mSelPane, 2, 0, 1, 1,1,1);

			setLayout(new BorderLayout());
			add(sourcesPanel, BorderLayout.CENTER);
		}
		
		private void initAvailAndSelModels(){
			mAvailableRoot = new DefaultMutableTreeNode();
			// The board, port and LAG data all belong to the parent dialog; this panel only reads
			// them.
			boardsList = parentDialog.getBoardsList();
			allExistingPortsLists = parentDialog.getAllPortsList();
			
			mSelList = new JList();
			DefaultListModel selectedListModel = new DefaultListModel();
			
			// The selected list is seeded from the caller's members before buildTree, since the
			// tree's speed filter compares candidates against the first entry of this list.
			if (portsMemberList != null && portsMemberList.size() != 0){
				
				for (NicTopicDTO nic : portsMemberList){
					NicDisplayObj nicDisp = new NicDisplayObj(nic);
					ListLabelImageElement elem = new ListLabelImageElement(nicDisp, nic.getLabel(), portIcon);
					selectedListModel.addElement(elem);
				}
			}
			mSelList.setModel(selectedListModel);
			buildTree();
		}
		
		/**
		 * Linear scan of all existing ports by getId, returning the first match or null when none
		 * matches; allExistingPortsLists must be non-null.
		 */
		private NicTopicDTO getNicById(Integer id){
			
			for (NicTopicDTO nic : allExistingPortsLists){
				if (nic.getId().equals(id))
					return nic;
			}
			
			return null;
		}
		
		private void buildTree()
		{
			// One node per board is added under the root, in list order, before any port is
			// placed, so ports can be attached to their board below.
			if (boardsList != null){
				for (BoardDTO board : boardsList){
					BoardDisplayObj boardObj = new BoardDisplayObj(board);
				
					DefaultMutableTreeNode boardNode = new DefaultMutableTreeNode();
					boardNode.setUserObject(boardObj);
					mAvailableRoot.add(boardNode);
				}
			}
			
			createPortsListAvailableForThisLAG();
			
			for (NicTopicDTO nic : allPortsAvailableForThisLAG){
				 
				 DefaultMutableTreeNode node = new DefaultMutableTreeNode();
				 NicDisplayObj nicDisp = new NicDisplayObj(nic);
				 
				 // Check if this nic is relevant for the list of selected
				 if (!theNicIsRelevantToCurrentSelection(nicDisp))
					 continue;
				 
				 node.setUserObject(nicDisp);
				 	
				 // A port is attached to the first board whose id equals its board id; a port
				 // whose board is not in the list is not added to the tree. Without a board list,
				 // ports sit directly under the root.
				 if (boardsList != null){
					 Integer boardId = nic.getBoardId();
					 Enumeration e = mAvailableRoot.children();

						while (e.hasMoreElements()){
							DefaultMutableTreeNode n = (DefaultMutableTreeNode)(e.nextElement());
							BoardDisplayObj boardObj = (BoardDisplayObj)n.getUserObject();
							
							if (boardObj.getBoard().getBoardId().equals(boardId)){

								n.add(node);
								break;
							}
						}
				 } else{
					 mAvailableRoot.add(node);
				 }
			 }
		}
		
		private List<NicTopicDTO> createPortsListAvailableForThisLAG(){
			
			
			// The same list object is reused and emptied on every build, so
			// getListOfPortsAvailableForThisLAG returns the state of the last build.
			if (allPortsAvailableForThisLAG == null)
				allPortsAvailableForThisLAG = new ArrayList<NicTopicDTO>();
			
			allPortsAvailableForThisLAG.clear();
			
			if(allExistingPortsLists == null || allExistingPortsLists.size() <= 0){
				return allPortsAvailableForThisLAG;
			}
			
			for (NicTopicDTO nic : allExistingPortsLists){
				//check if should display this port
				
				if (!portIsVisible(nic)) continue;
				
				// A port is kept only if it passes each check in turn: a visible port function,
				// usage equal to 16, mode option 2 or mode option 1 with speed option 1, and no
				// membership in another LAG. For example, mode 1 with speed 3 is skipped.
				if (nic.getUsage().intValue() != 16) continue;
				
				if (!(nic.getModeOption().intValue() == 2 || 
						(nic.getModeOption().intValue() == 1 &&
								nic.getSpeedOption().intValue() == 1))){
					continue;
				}
				
				if (!assignedToAnotherLag(nic)){
					allPortsAvailableForThisLAG.add(nic);
				}
			}
			
			return allPortsAvailableForThisLAG;
		}
		
		public List<NicTopicDTO> getListOfPortsAvailableForThisLAG() {
			return allPortsAvailableForThisLAG;
		}

		/**
		 * Port functions 4 through 7 are hidden; any other value is shown.
		 */
		public boolean portIsVisible(NicTopicDTO nic) {

			int portFunction = nic.getPortFunction();
			switch (portFunction) {
			case 4:
			case 5:
			case 6:
			case 7:
				return false;
			default:
				return true;
			}
		}
		
		//check if this nic is assigned to another existing lag (besides the edited one)
		private boolean assignedToAnotherLag(NicTopicDTO nic){
			
			// The LAG being edited is recognised by its label matching the dialog's LAG name, so
			// its own members stay available.
			List<LagTopicDTO> lagsList = parentDialog.getLagsList();
			String currentLagName  = parentDialog.getLagName();
			
			for (LagTopicDTO entry : lagsList)
			{
				if (entry.getLabel().equals(currentLagName)) continue;
				
				List<Integer> memberPortsList = entry.getMemberIds();
				if (memberPortsList == null) continue;
				
				for (Integer id: memberPortsList){
					// Member ids of other LAGs are compared against the port's getIfId, not its
					// getId.
					if (id.equals(nic.getIfId()))
						return true;
				}
				
			}
			
			return false;
		} 


	    public void mouseClicked(MouseEvent e) {         

	         // A double-click on the tree moves the selected tree port to the list, and a
	         // double-click on the list moves the selected list entry back.
	         if (e.getClickCount() == 2) {

	        	 if (e.getSource() == mAvailTree){
	        		 moveToSelected();
				} else if (e.getSource() == mSelList){
	        		 moveToAvail();
	        	 }
       	 }
	    }

	    public void mousePressed(MouseEvent e) {
	    }

	    public void mouseReleased(MouseEvent e) {
	    }

	    public void mouseEntered(MouseEvent e) {
	    }

	    public void mouseExited(MouseEvent e) {
	    }
		
		public void valueChanged(ListSelectionEvent e) {}

		@Override
		public void actionPerformed(ActionEvent e) {
			
			if (e.getSource() == mSelToAvailButton){
				moveToAvail();
			} else if (e.getSource() == mAvailToSelButton) {
				moveToSelected();
			}
		}

		/**
		 * Does nothing when no list entry is selected.
		 */
		private void moveToAvail() {
			int index = mSelList.getSelectedIndex();
			if (index < 0) return;
			
			DefaultListModel selModel = (DefaultListModel)mSelList.getModel();
			selModel.remove(index);
			
			// The tree is rebuilt from scratch rather than patched, because the removed port must
			// reappear under its board and removing the first entry can change which speed every
			// candidate is compared with.
			rebuildAvailableTree();
			setPortMembersChanged();
		}
		
		private void setPortMembersChanged(){
			mIsChanged = true;
			parentDialog.setOKEnabled();
		}
		
		private void rebuildAvailableTree(){
			// The root node is reused, but a new model is installed so the JTree drops all of its
			// old rows and expansion state.
			mAvailableRoot.removeAllChildren();
			DefaultTreeModel availableModel = new DefaultTreeModel(mAvailableRoot);
			mAvailTree.setModel(availableModel);

			//Now create all new available elements
			buildTree();
			
			//recalculate model
			DefaultTreeModel refreshedModel = (DefaultTreeModel)mAvailTree.getModel();

			// remove all unused items
			updateAvailableTree(refreshedModel);
			//expand root
			mAvailTree.setRootVisible(true);
			// Row 0 is the root only while it is visible, so it is shown briefly to make sure the
			// root is expanded before it is hidden again.
			mAvailTree.expandRow(0);
			mAvailTree.setRootVisible(false);
			mAvailTree.expandRow(0);
			expandAvailableTree();
		}
		
		private void moveToSelected() {
			// Only a leaf holding a port is moved; a selected board node or a move refused by the
			// size limit leaves the tree and list as they were.
			DefaultMutableTreeNode availableNode = (DefaultMutableTreeNode)mAvailTree.getLastSelectedPathComponent();
			
			if (availableNode != null){
				
				boolean isLeaf = availableNode.isLeaf();
				Object userObj = availableNode.getUserObject();
				 
				if (isLeaf){
					
					if (userObj instanceof NicDisplayObj){
						NicDisplayObj selectedNic = (NicDisplayObj)availableNode.getUserObject();
						
						if (isNicCanBeMovedToSelected(selectedNic)){
					    	 ListLabelImageElement elem = new ListLabelImageElement(selectedNic, selectedNic.toString(), portIcon);
					    	 ((DefaultListModel)mSelList.getModel()).addElement(elem);
						
							// remove selected nic from tree
							DefaultTreeModel model = (DefaultTreeModel)mAvailTree.getModel();
							model.removeNodeFromParent(availableNode);// NODE DELETED FROM TREE MODEL
							
							// Pruning follows the move because, when the list was empty, the moved
							// port now sets the speed that every other port must match, and its
							// board may have no ports left.
							updateAvailableTree(model);
							
							// reload makes the JTree redraw from the model after these removals.
							model.reload();
						}
					} 
				} 
			
				expandAvailableTree();
				
				// Reached for any non-null selected node, so the panel is marked changed and OK is
				// enabled even when no port was added.
				setPortMembersChanged();
			}
		}

		/**
		 * Pruning runs in two passes: the first collects ports that fail the speed check or are
		 * already selected, plus boards that are already empty; removing those ports can turn a
		 * board into a leaf, which only the second pass collects. Nodes are gathered in
		 * deletedList and removed after each walk so the tree is not changed while it is being
		 * walked.
		 */
		private void updateAvailableTree(DefaultTreeModel availableTreeModel) {
			
			traverse(mAvailTree);
			
			if (deletedList.size() > 0){
				for (DefaultMutableTreeNode node : deletedList){
					availableTreeModel.removeNodeFromParent(node);// NODE DELETED FROM TREE MODEL
				}
				
				deletedList.clear();
			}
			
			traverse(mAvailTree);
			
			if (deletedList.size() > 0){
				for (DefaultMutableTreeNode node : deletedList){
					availableTreeModel.removeNodeFromParent(node);// NODE DELETED FROM TREE MODEL
				}
				
				deletedList.clear();
			}
		}
		
		public void traverse(JTree tree) {

		    DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		    if (model != null) {
		        // The walk starts at the model root and fills deletedList; it does not remove
		        // anything itself.
		        Object root = model.getRoot();
		        walk(model, root);
		    } else {
		       System.out.println("Tree is empty.");
		    }
		}
		
		private void addToDeletedList(DefaultMutableTreeNode node){
			deletedList.add(node);
		}		
		
		  protected void walk(DefaultTreeModel model, Object parent) {
	
			    int childCount = model.getChildCount(parent);
			    
			    for (int i = 0; i < childCount; i++) {
			      Object child = model.getChild(parent, i);
			      // Leaves are checked and inner nodes are walked recursively; a board reaches the
			      // leaf branch only when it has no ports under it.
			      if (model.isLeaf(child)) {
			        if (child instanceof DefaultMutableTreeNode) {
			          DefaultMutableTreeNode node = (DefaultMutableTreeNode) child;
			          Object userObject = node.getUserObject();
			          
			          if (userObject instanceof NicDisplayObj){
			        	  NicDisplayObj nicAvailbale = (NicDisplayObj)userObject;
			        	  
			        	  //check if not relevant
			        	  if (!theNicIsRelevantToCurrentSelection(nicAvailbale)){
			        		  addToDeletedList(node);
			        	  }
			        	  //check if already exist in the selection List
			        	  else if (isAlreadySelected(nicAvailbale)){
			        		  addToDeletedList(node);
			        	  }
			        	  
			          } else if (userObject instanceof BoardDisplayObj){
			        	  
			        	  // not relevant in this case
			        	  addToDeletedList(node);
			          }
			          
			        }
			      } else {
			        walk(model, child);
			      }
			    }
		  }

		/**
		 * Ports are matched by getId and the scan stops at the first match; an empty list returns
		 * false.
		 */
		private boolean isAlreadySelected(NicDisplayObj nicAvailbale) {
	
			DefaultListModel selModel = (DefaultListModel)mSelList.getModel();
			
			if (selModel == null)
				return false;
			
			int selListSize = selModel.getSize();
			boolean exist = false;
			
			for (int i = 0; i < selListSize && !exist; i++){
	
				 NicDisplayObj selectedNic = (NicDisplayObj)((ListLabelImageElement)selModel.getElementAt(i)).getElementObject();
				 
				 if (selectedNic.nic.getId().equals(nicAvailbale.nic.getId())){
					 
					 exist = true; 
				 }
			}
			
			return exist;
		}
		
		
		/**
		 * The board matches when its id equals the board id of the first selected port; with no
		 * selection any non-null board matches.
		 */
		private boolean theBoardIsRelevantToCurrentSelection(BoardDisplayObj boardObj){
			if (boardObj == null)
				return false;
			
			DefaultListModel selModel = (DefaultListModel)mSelList.getModel();
			
			if (selModel == null)
				return true;
			
			if (selModel.getSize() == 0)
				return true;
			
			ListLabelImageElement elem = (ListLabelImageElement)selModel.get(0);
			NicDisplayObj selectedNicObj = (NicDisplayObj)elem.getElementObject();
			
			Integer selBoardId = selectedNicObj.getNic().getBoardId();
			Integer currBoardId = boardObj.getBoard().getBoardId();
			
			return selBoardId.equals(currBoardId);
		}
		
		/**
		 * The candidate is compared only with the first entry of the selected list, so that entry
		 * decides the speed for the whole LAG; an empty list accepts any non-null port. Two null
		 * speeds match, while one null and one set speed do not.
		 */
		private boolean theNicIsRelevantToCurrentSelection(NicDisplayObj currObj){
			if (currObj == null)
				return false;
			
			
			DefaultListModel selModel = (DefaultListModel)mSelList.getModel();
			
			if (selModel == null)
				return true;
			
			if (selModel.getSize() == 0)
				return true;
			
			ListLabelImageElement elem = (ListLabelImageElement)selModel.get(0);
			NicDisplayObj selectedNicObj = (NicDisplayObj)elem.getElementObject();
			
			Integer selSpeed = selectedNicObj.getNic().getSpeedOption();
			Integer currSpeed = currObj.getNic().getSpeedOption();
			
			boolean isSpeedEquals = false;
			
			if (currSpeed != null && selSpeed != null){
			
				isSpeedEquals = speedEquals(selSpeed,currSpeed);
				
			} else if (currSpeed == null && selSpeed == null){
				isSpeedEquals = true;
			} 
				
				
			return isSpeedEquals;
		}

		/**
		 * Speed options 1 and 4 count as equal to each other as well as to themselves. For
		 * example, first selected 4 and candidate 1 gives true, while 4 and 2 gives false.
		 */
		private boolean speedEquals(Integer speed1, Integer speed2){
			
			if (speed1.equals(speed2)) return true;
			
			if (speed1.equals(4) && speed2.equals(1) ||
					speed1.equals(1) && speed2.equals(4))
				return true;
			
			return false;
		}
		
		private boolean isNicCanBeMovedToSelected(NicDisplayObj selectedNic) {
		
			// The limit is checked before adding, so with a maximum of 8 the eighth port is still
			// accepted and the ninth attempt shows the message and returns false.
			if (mSelList.getModel().getSize() == 0)
				return true;
			
			if (mSelList.getModel().getSize() == parentDialog.getLagMaxMemberPortsNumber()){
				
				// The message is built from two localized strings around the maximum, for example
				// the first text, " 8 ", then the second text.
				StringBuilder strB = new StringBuilder();
				strB.append(Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.LAG_MEMBER_PORTS.NUMBER_PER_SINGLE_LAG_CANNOT_EXCEED"));
				strB.append(" ");
				strB.append(Integer.toString(parentDialog.getLagMaxMemberPortsNumber()));
				strB.append(" ");
				strB.append(Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.LAG_MEMBER_PORTS.PORTS"));
				
				
				AppUtils.showInfoMessage(parentDialog, strB.toString());
				
				return false;
			}
			
			return true;
		}
		  
		/**
		 * portsMemberList is cleared and refilled in place, so the caller's list passed to the
		 * constructor is the one that changes; a null list is first replaced by a new one. When
		 * nothing was changed, the list is returned
		 * untouched.
		 */
		public List<NicTopicDTO> getData() {
			
			if (mIsChanged){
				
				if (portsMemberList == null)
					portsMemberList = new ArrayList<NicTopicDTO>();
				portsMemberList.clear();
				
				DefaultListModel selModel = (DefaultListModel)mSelList.getModel();
				int selListSize = selModel.getSize();
				 
				// With an empty selection the caller's list is left cleared, so all members are
				// removed.
				if (selListSize == 0)
					return portsMemberList;
				
				for (int i = 0; i < selListSize; i++) {
					 NicDisplayObj selectedNic = (NicDisplayObj)((ListLabelImageElement)selModel.getElementAt(i)).getElementObject();
					 portsMemberList.add(selectedNic.getNic());
				}
			}
			
			return portsMemberList;
		}
		
		/**
		 * Wraps a port so the tree and list display its label; the selection checks compare the
		 * wrapped port's id and speed.
		 */
		public class NicDisplayObj{
			
			public NicDisplayObj(NicTopicDTO nic)
			   {
				this.nic = nic;
			   }
			
			private NicTopicDTO nic;
			
			public NicTopicDTO getNic() {
				return nic;
			}
				   
			public String toString()
			   {
				   return nic.getLabel();
			   }
		}
		
		/**
		 * Wraps a board so its tree node shows "Board " followed by its id; buildTree places ports
		 * under a board by matching that id.
		 */
		class BoardDisplayObj
	   {
		   private BoardDTO board;
		   
		   public BoardDisplayObj(BoardDTO board)
		   {
			   this.board = board;
		   }

		public BoardDTO getBoard() {
			return board;
		}
		   
		public String toString()
		{
			   return "Board " + Integer.toString(board.getBoardId());
		}
	   }

		private JScrollPane mAvailScroll = null;
		private GridbagPanel mAvailPane = null;
		private JTree mAvailTree = null;
		/**
		 * Root of the available tree; its children are boards, or ports when there is no board
		 * list. It is emptied and refilled on every rebuild.
		 */
		DefaultMutableTreeNode mAvailableRoot = null;
		
		private JScrollPane mSelScroll = null;
		private GridbagPanel mSelPane = null;
		private JList mSelList = null;

		/**
		 * Source of boards, ports, LAGs, the current LAG name and the member limit, and the target
		 * of setOKEnabled.
		 */
		LagMemberPortsDialog parentDialog;

		// Buttons ports members
		private JButton mAvailToSelButton = new JButton(Images.getImageIcon("common/moveRight16.png"));
		private JButton mSelToAvailButton = new JButton(Images.getImageIcon("common/moveLeft16.png"));
		
		private TitledBorder mAvailableBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.PORT_MEMBERS.AVAILABLE_PORTS"));
		private TitledBorder mSelectedBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.PORT_MEMBERS.SELECTED_PORTS"));
		private TitledBorder mMemberPortsBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.PORT_MEMBERS"));
		
		/**
		 * The caller's list, read to seed the selection and refilled in place by getData.
		 */
		private List<NicTopicDTO> portsMemberList;
		private List<NicTopicDTO> allExistingPortsLists;
		/**
		 * Result of the last filter pass in createPortsListAvailableForThisLAG, before the speed
		 * and already-selected checks.
		 */
		private List<NicTopicDTO> allPortsAvailableForThisLAG;
		private List<BoardDTO> boardsList;

		
		public final Icon boardIcon = Images.getImageIcon("common/boardIcon.png");
		public final Icon portIcon = Images.getImageIcon("common/nicIcon.png");
		
		/**
		 * Shared between walk and updateAvailableTree; nodes collected here are removed from the
		 * model and the list is cleared after each pass.
		 */
		private List<DefaultMutableTreeNode> deletedList = new ArrayList<DefaultMutableTreeNode>();
		/**
		 * Set by any move and never reset here; getData rewrites the caller's list only when it is
		 * true.
		 */
		private boolean mIsChanged = false;
}
