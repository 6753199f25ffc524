/*
 * Shows report folders and reports in a Swing tree whose hidden root has two branches: a system
 * branch at child index 0 and a user-defined branch at index 1. The tree is kept in step with a
 * ReportsModel through listener callbacks: a reload rebuilds both branches, and add, update and
 * delete events insert, refresh or remove nodes, which are found by element type and id. Mouse
 * release and navigation key release pass the selected item to editSelectedReport, which launches
 * the report application for a report and closes its pane for a folder or branch node. Paste opens
 * a wizard, compound-report dialog or folder-name dialog and then saves on a new thread that marks
 * the application busy and writes status lines. The tree, data model and controller are kept in
 * static fields, so the static helpers act on whichever panel was constructed last.
 */
package com.brivilio.nms.client.ui.tree.view.reports;

import com.brivilio.nms.client.common.swing.print.PrintTree;
import com.brivilio.nms.client.common.swing.tree.QuickTreeSearch;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.report.CompoundReportDef;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.data.report.RptFolderDef;
import com.brivilio.nms.client.model.report.ReportsDataController;
import com.brivilio.nms.client.model.report.ReportsModel;
import com.brivilio.nms.client.model.report.ReportsModelListener;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppMgrI;
import com.brivilio.nms.client.ui.app.AppTransferHandler;
import com.brivilio.nms.client.ui.app.CmsObjSelection;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.app.SystemModuleMgrI;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.common.utils.SelectionUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.login.principal.AppPrincipal;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.client.ui.report.view.compound.CompoundRptPropertiesDlg;
import com.brivilio.nms.client.ui.report.view.wiz.panels.ReportFolderDialog;
import com.brivilio.nms.client.ui.report.view.wiz.panels.RptWizardDlg;
import com.brivilio.nms.client.ui.tree.view.TabI;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.reporting.exception.ReportingException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * This panel provides a tree that shows the reports in the system.
 * Reports are divided to 3 hierarchies:
 * 		- root
 * 			- system reports
 * 			- user's personal reports 
 *
 */
public class ReportsTreePanel
	extends JPanel
	implements ReportsModelListener, MouseListener, TreeSelectionListener, KeyListener, TabI {
	
	//--------------------------------
	// data
    private static ReportsTree reportsTree;
    /**
     * Static, and assigned by every constructor; the panel registers itself as its listener, and
     * editSelectedReport passes it to the launched report application.
     */
    private static ReportsModel reportsDataModel;	// the data model 
    /**
     * Static so that the static editSelectedFolder and the static nested SaveReportFolder can
     * reach it; used to add reports and folders, update folders and list the folders a user can
     * see.
     */
    private static ReportsDataController reportsController;	// the data controller
    private JScrollPane reportsScrollPane;	// Scroll pane holding reports tree
    private ActionsRepositoryI actionsRepository;
    private SystemModuleMgrI systemModuleMgr;
	/**
	 * All changes made at run time go through this model so the tree receives insert, remove and
	 * change events; reportsReloaded instead edits nodes directly and then calls reload().
	 */
	private DefaultTreeModel reportsTreeModel;	// the data model of the tree
	/**
	 * Child positions under the hidden root; they must match the order of the two root.add calls
	 * in the constructor, where the system branch is added first.
	 */
	private final static int USER_DEFINED_FOLDER_TREE_INDEX = 1;
	private final static int SYSTEM_FOLDER_TREE_INDEX = 0;
	/**
	 * Ids tested against folder ids and branch definition ids to choose a branch; for example, a
	 * report whose getFolderId() is 2 is placed directly under udNode, and one with 1 directly
	 * under sysNode.
	 */
	public final static int USER_DEFINED_ID = 2;
	public final static int SYSTEM_FOLDER_ID = 1;
	/**
	 * Set only in reportsReloaded, so both stay null until the first reload; reportsAdded and
	 * foldersAdded pass them to addReportsToTree as search roots.
	 */
	private DefaultMutableTreeNode udNode;
	private DefaultMutableTreeNode sysNode;
	/**
	 * Its items are rebuilt by doPopup every time the menu is about to show, so it always reflects
	 * the current selection.
	 */
	JPopupMenu popup = new JPopupMenu();
    /**
     * Remembers whether the last key released outside the navigation cases was Control. For
     * example, press Ctrl, press C, release Ctrl, then release C: when C is released
     * e.isControlDown() is false, but this flag is true, so the copy still runs.
     */
    private boolean isControlDown = false;
    
	/**
         * Constructor.
         * 
         * @param reportsController  Controller for report data.  Used to handle all management of reports
	 * @param reportsDataModel  Data model for report data.  Used to map from reportsController to view
         * @param actionsRepository Handles application actions
         */
        public ReportsTreePanel(ReportsDataController reportsController, ReportsModel reportsDataModel,
                                        ActionsRepositoryI actionsRepository, AppMgrI appMgr, SystemModuleMgrI systemModuleMgr) {
		//--------------------------------
		// define instance members
		LogUtils.info(getClass(),"Creating ReportsTreePanel...");
		// These assignments write static fields, so a second panel would replace the model and
		// controller that the static methods of this class use.
		this.reportsController = reportsController;
		this.reportsDataModel = reportsDataModel;
		this.actionsRepository = actionsRepository;
		this.systemModuleMgr = systemModuleMgr;
		
		setLayout(new BorderLayout());

		// Defaults used when no principal is logged in: user id 0, and -1 as the folder id of the
		// two branch definitions, which sit under no folder.
		int iUserId = 0;
		int iFolderId = -1;
		AppPrincipal principal = Controller.getInstance().getUserPrincipal();
		if ( principal != null )
		{
			iUserId = principal.getUserId();
		}
		//--------------------------------
		// build tree
		// create tree nodes
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		// Added first, so it becomes child 0 (SYSTEM_FOLDER_TREE_INDEX). Each branch definition
		// gets a fresh id from IdGenerator and has its own element type, which keeps
		// findReportNode from matching it against a real report.
		root.add( new DefaultMutableTreeNode( new ReportDef(  IdGenerator.getInstance().getId(), iUserId, iFolderId,CmsObjType.SYSTEM_REPORT_ROOT, null, null, null )) );
		// Added second, so it becomes child 1 (USER_DEFINED_FOLDER_TREE_INDEX).
		root.add( new DefaultMutableTreeNode( new ReportDef(  IdGenerator.getInstance().getId(), iUserId, iFolderId,CmsObjType.USER_DEFINED_REPORT_ROOT, null, null, null )) );
		
		// create model
		reportsTreeModel = new DefaultTreeModel( root );

		// create tree
		reportsTree = new ReportsTree(reportsTreeModel);
		reportsScrollPane = new JScrollPane(reportsTree);
		// The renderer is set after the scroll pane wraps the tree; the tree is the scroll pane's
		// view, so the order has no effect.
		reportsTree.setCellRenderer( new ReportsTreeRenderer() );
		add( reportsScrollPane );
        reportsTree.addTreeSelectionListener(this);
        reportsTree.addMouseListener(this);

		// tree quick search by keyboard
      	QuickTreeSearch qs = new QuickTreeSearch( reportsTree );  
      	reportsTree.addKeyListener(qs);
      	// Turning off focus traversal keys lets Tab reach keyReleased, where it moves focus to the
      	// work apps area instead of to the next component.
      	reportsTree.setFocusTraversalKeysEnabled( false );
      	reportsTree.addKeyListener( this );
      	// hide root node of tree
		reportsTree.setRootVisible(false);
		reportsTree.putClientProperty("JTree.lineStyle", "Angled");
		reportsTree.setShowsRootHandles(true);
		// The menu content is built at show time rather than once here, because the items depend
		// on the selection.
		popup.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				doPopup(e);
			}
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}
			public void popupMenuCanceled(PopupMenuEvent e) {}
 		});
		// Swing shows this menu on the platform's popup gesture; mouseReleased adjusts the
		// selection for that gesture.
		reportsTree.setComponentPopupMenu( popup );
		// Needs reportsTree to exist, because the key bindings are installed on its input and
		// action maps.
		initInputMap(actionsRepository);

        //--------------------------------
        // add listener to tree add node listener
        reportsDataModel.addReportsModelListener(this);
		LogUtils.info(getClass(),"*** finished Creating ReportsTreePanel");
	}
	
	/**
	 * Copy and paste operations performed on the tree are implemented using 
	 * the actionsRepository structure.This method assures these operations are defined 
	 * as shortcuts in the input map and action map for the displayed tree.
	 * 
	 * @param actionsRepository
	 */
	private void initInputMap(ActionsRepositoryI actionsRepository)	{
		//Acquire the default input maps and action maps for the tree.
		InputMap inputMap = reportsTree.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = reportsTree.getActionMap();
		// Register keyboard shortcuts.
		AbstractAction action = 
			actionsRepository.getAction(ActionType.COPY);
		// Ctrl+C is bound to the repository's COPY action under that action's name.
		inputMap.put(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_C,
											InputEvent.CTRL_DOWN_MASK),
						action.getValue(Action.NAME));
		actionMap.put(action.getValue(Action.NAME), action);
		// The same variable is reused for PASTE, which is bound to Ctrl+V in the same way.
		action = actionsRepository.getAction(ActionType.PASTE);
		inputMap.put(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_V,
											InputEvent.CTRL_DOWN_MASK),
						action.getValue(Action.NAME));
		actionMap.put(action.getValue(Action.NAME), action);
	}
	
	/**
	 * @return selected tree item
	 */
	public CmsObjI getSelectedCmsObj() {
		return getSelectedItem();
	}
	
            /**
             * Returns null, not an empty array, when nothing is selected. Items come in the order
             * of getSelectionPaths.
             */
            private CmsObjI[] getSelectedItems() {
                TreePath[] selectedReports = reportsTree.getSelectionPaths();
                if ( selectedReports == null || selectedReports.length == 0 ) return null;
                // The array's runtime type is ReportDef[], so each node's user object must be a
                // ReportDef or the cast fails.
                CmsObjI selectedItems[] = new ReportDef[ selectedReports.length ];
                for ( int i = 0; i < selectedReports.length; i++ ) {
                    selectedItems[i]  = (ReportDef) ((DefaultMutableTreeNode)selectedReports[i].getLastPathComponent()).getUserObject();
                }
                return selectedItems;
            }
	
	/**
	 * Returns true as soon as any selected path lies under the system branch. For example, one
	 * report in the user branch plus one in the system branch gives true.
	 */
	public static boolean isSelectionBelowSystemRoot(){
		TreePath[] selectedReports = reportsTree.getSelectionPaths();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)reportsTree.getModel().getRoot();
		if ( selectedReports == null || selectedReports.length == 0 ) return false;
		for ( int i = 0; i < selectedReports.length ; i++ )
		{
			// Component 1 of a path is the branch node directly below the hidden root, and its
			// index under the root tells which branch the selection is in.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)(selectedReports[i].getPathComponent(1) );
			if (root.getIndex( node ) == SYSTEM_FOLDER_TREE_INDEX )
			{
				return true;
			}
		}
		return false;
	}
	
        /**
         * @return selected tree item
         */
	private static CmsObjI getSelectedItem() {
                TreePath[] selectedReports = reportsTree.getSelectionPaths();
                if ( selectedReports == null || selectedReports.length == 0 ) return null;
                CmsObjI selected=null;
                selected = (ReportDef) ((DefaultMutableTreeNode)selectedReports[0].getLastPathComponent()).getUserObject();
                return selected;
	}

        /**
         * Handles only the first report in the array that has a node in the tree, then stops. The
         * node gets the new definition, a repaint is queued, and the editor is opened for the
         * current selection.
         */
        public void reportsUpdated(ReportDef[] reports) {
            for ( int i = 0; i < reports.length; i++ ) {
                DefaultMutableTreeNode nodeToUpdate = findReportNode( reports[i] );
                if ( nodeToUpdate != null ) {
                    // nodeChanged runs later on the event dispatch thread and makes the tree
                    // re-measure and repaint the row.
                    SwingUtilities.invokeLater( new UpdateTreeNode( nodeToUpdate ) );
                    nodeToUpdate.setUserObject( reports[i] );
					editSelectedReport(true, false);
                    break;
                }
            }
        }

     	/**
     	 * Each pass tries one report, first against udNode and then against sysNode. If no node was
     	 * created for it, that report is not selected.
     	 */
     	public void reportsAdded(ReportDef[] reports,boolean bSelectInTree) {
			for(int i=0; i<reports.length ;i++){
				// For folder ids 1 and 2 the branch argument is ignored. For any other id, the
				// user branch subtree is searched first and the system branch second. For example,
				// a report in system folder 7 gets null from the user branch and is then placed
				// under folder 7 in the system branch.
				DefaultMutableTreeNode node = addReportsToTree( udNode, new ReportDef[]{ reports[i] } ,true	);
				if(node==null){
					node = addReportsToTree( sysNode, new ReportDef[]{ reports[i] } ,true );
				}
				if ( !bSelectInTree || node == null )
				{
					continue;
				}
				// Selecting the new node and opening it launches the report application. When
				// several reports arrive, each one is selected in turn, so the last one placed in
				// the tree stays selected.
				reportsTree.setSelectionPath( new TreePath( node.getPath() ) );
				editSelectedReport(true, false);
			}
     	}

        /**
         * A folder node is removed together with its whole subtree. A failed removal is logged at
         * info level and the loop goes on to the next definition.
         */
        public void reportsDeleted(ReportDef[] reports) {
            for ( int i = 0; i < reports.length; i++ ) {
                DefaultMutableTreeNode nodeToDelete = findReportNode( reports[i] );
                if ( nodeToDelete != null ) {
                	try
                	{
                    	reportsTreeModel.removeNodeFromParent( nodeToDelete );
                	}
                    catch ( Exception e )
                    {
                    	LogUtils.info(getClass(), "Exception:" + e);
                    }
                }
            }
        }

    private DefaultMutableTreeNode findReportNode( ReportDef report ) {
        // A postorder walk visits children before their parents and the root last. The root's null
        // user object is skipped, and every other user object must be a ReportDef. The cost is
        // linear in the size of the tree.
        Enumeration children =
                ((DefaultMutableTreeNode)reportsTreeModel.getRoot()).postorderEnumeration();
        while ( children.hasMoreElements() ) {
            // get the node
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)children.nextElement();
            Object uo = child.getUserObject();
            if ( uo == null ) continue;
            ReportDef nodeReport = (ReportDef) uo;
            // A node matches only when both element type and id are equal, so a folder and a
            // report with the same id number stay distinct. The first match in postorder is
            // returned.
            if (    nodeReport.getElementCmsObjType().equals( report.getElementCmsObjType() ) &&
            			nodeReport.getCmsObjId().equals(report.getCmsObjId()) ) {
                return child;
            }
        }
        return null;
    }
            /**
             * Static; collects only definitions whose element type is REPORT, leaving out folders
             * and the two branch definitions. It returns an empty list when there are none. Order
             * is postorder, so within a folder, reports are listed left to right.
             */
            public static ArrayList<ReportDef> getReports() {
                ArrayList<ReportDef> reports = new ArrayList<ReportDef>();
                Enumeration children =
                        ((DefaultMutableTreeNode)reportsTree.getModel().getRoot()).postorderEnumeration();
                while ( children.hasMoreElements() ) {
                    // get the node
                    DefaultMutableTreeNode child = (DefaultMutableTreeNode)children.nextElement();
                    Object uo = child.getUserObject();
                    if ( uo == null ) continue;
                    ReportDef nodeReport = (ReportDef) uo;
                    // Compound reports are included when their element type is REPORT.
                    if ( nodeReport.getElementCmsObjType().equals( CmsObjType.REPORT) ) {
                        reports.add(nodeReport);
                    }
                }
                return reports;
            }
    
    /**
     * Children are removed directly from the nodes, so the tree gets no events here;
     * reportsReloaded calls reload() afterwards to announce the change.
     */
    private void removeAllNodes()
    {
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)reportsTreeModel.getRoot();
        ((DefaultMutableTreeNode)rootNode.getChildAt( SYSTEM_FOLDER_TREE_INDEX )).removeAllChildren();
        ((DefaultMutableTreeNode)rootNode.getChildAt( USER_DEFINED_FOLDER_TREE_INDEX )).removeAllChildren();
    }

	/**
	 * Each entry whose id is 2 or 1 supplies the subfolders and reports of that branch; entries
	 * with any other id are ignored. udNode and sysNode are cached here for the add callbacks.
	 */
	public void reportsReloaded(ReportDef[] folders) {
		removeAllNodes();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)reportsTreeModel.getRoot();
		udNode = (DefaultMutableTreeNode)rootNode.getChildAt( USER_DEFINED_FOLDER_TREE_INDEX );
		sysNode = (DefaultMutableTreeNode)rootNode.getChildAt( SYSTEM_FOLDER_TREE_INDEX );
		for(int i=0; i<folders.length ;i++){
			if(folders[i].getCmsObjId().getId()==USER_DEFINED_ID){
				addChildsRecursive( udNode, folders[i].getRptFolderDef().getFolders() ,folders[i].getRptFolderDef().getReports() );
			}
			else if(folders[i].getCmsObjId().getId()==SYSTEM_FOLDER_ID){
				addChildsRecursive( sysNode, folders[i].getRptFolderDef().getFolders() ,folders[i].getRptFolderDef().getReports() );
			}
		}
		
		// Expands row 1, the user-defined branch. reload() then fires a structure change for the
		// whole tree so it picks up the nodes that were added directly.
		reportsTree.expandRow( USER_DEFINED_FOLDER_TREE_INDEX );
		reportsTreeModel.reload();
	}
	
	    
	    /**
	     * Sorts each report by folder id. Ids 2 and 1 are inserted at index 0 of their branch
	     * unless a matching node already exists; any other id is delegated to a search below the
	     * given node. res holds the node from the most recent step that assigned it. A
	     * branch-level duplicate leaves it unchanged, while a nested lookup overwrites it,
	     * possibly with null. For example, [new report in folder 2, report in folder 9 with no
	     * match] returns null.
	     */
	    private DefaultMutableTreeNode addReportsToTree( DefaultMutableTreeNode node, ReportDef[] reports, boolean addMode) {
	    	DefaultMutableTreeNode res = null;
	        for( int i = 0; i < reports.length; i++) {
				int folderId = ((reports[i]) ).getFolderId();
				if(folderId == USER_DEFINED_ID){
					if ( findReportNode( reports[i]) == null )
					{
	        			res = new DefaultMutableTreeNode( reports[i] );
	        			// Inserting at index 0 puts new items at the top of the branch. During a
	        			// reload, reports come after the folders, so top-level reports end up
	        			// above the folders in reverse array order: [R1, R2] gives R2, R1, then
	        			// the folders.
	        			reportsTreeModel.insertNodeInto( res, udNode, 0 );
	        			if ( addMode )
	        			{
	        				// Sends an extra change event for the new node only for live add
	        				// events; the reload path passes false.
	        				reportsTreeModel.nodeChanged( res );
	        			}
	        		}
				}
				else if(folderId == SYSTEM_FOLDER_ID){
					if ( findReportNode( reports[i]) == null )
					{
	        			res = new DefaultMutableTreeNode( reports[i] );
	        			reportsTreeModel.insertNodeInto( res, sysNode, 0 );
	        			if ( addMode )
	        			{	
	        				reportsTreeModel.nodeChanged( res ); 
	        			}
	        		}
				}	
				else{
					// For a report in a nested folder, the search starts at the node passed in;
					// during a reload that node is the folder just built.
					res = insertReportToParentFolder(node, reports[i], addMode);
				}
	        }
		return res;
	    }
            
        /**
         * Depth-first search that appends def as the last child of the first REPORT_FOLDER node
         * whose id equals def's folder id. It returns null when no folder in the subtree matches.
         */
        private DefaultMutableTreeNode insertReportToParentFolder(DefaultMutableTreeNode parentNode,
				ReportDef def,boolean addMode) {
			DefaultMutableTreeNode result = null;
			// Every visited node's user object is cast to ReportDef. The branch nodes have root
			// element types, so the search only passes through them. For example, a def with
			// folder id 12 skips udNode and then checks each child until the folder with id 12
			// takes it.
			ReportDef d = (ReportDef) parentNode.getUserObject();
			if (d.getElementCmsObjType().equals(CmsObjType.REPORT_FOLDER)) {
				int folderId = def.getFolderId();
				if (folderId == d.getCmsObjId().getId()) {
					result = new DefaultMutableTreeNode(def);
					reportsTreeModel.insertNodeInto(result, parentNode,
							parentNode.getChildCount());
					if (addMode) {
						reportsTreeModel.nodeChanged(result);
					}
					return result;
				}
			}
			Enumeration enumeration = parentNode.children();
			DefaultMutableTreeNode node;
			// The loop stops at the first non-null result, so def is inserted at most once.
			while (enumeration.hasMoreElements()&&result==null) {
				node = (DefaultMutableTreeNode) enumeration.nextElement();
				result = insertReportToParentFolder(node, def,addMode);
			}

			return result;
		}
                
                /**
                 * Appends each folder with node.add, which sends no model events, and fills that
                 * folder's subtree before moving to its next sibling. The folder's own reports are
                 * added last with addMode false, so nested reports end up after the subfolders, in
                 * array order.
                 */
                private void addChildsRecursive(DefaultMutableTreeNode node, ReportDef[] folders, ReportDef[] reports){
			DefaultMutableTreeNode childNode;
                	for(int i=0; i<folders.length; i++){
				childNode = new DefaultMutableTreeNode(folders[i]);
				node.add(childNode);
				addChildsRecursive(childNode,folders[i].getRptFolderDef().getFolders(), folders[i].getRptFolderDef().getReports());
			}
			//add reports to node tree
			addReportsToTree(node, reports, false);
		}
        
	public void mouseClicked( MouseEvent e ) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered( MouseEvent e ) {}

	/**
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited( MouseEvent e ) {}

	/**
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed( MouseEvent e ) {}

	/**
	 * Runs on every mouse release, not only on a popup gesture: it reports the selection to
	 * AppContext and then opens the selected report, or closes the report pane for a folder.
	 */
	public void mouseReleased( MouseEvent e ) {
            boolean bMuteOnError=false;
            // On a popup gesture the selection is adjusted first, so the menu and the editor both
            // work on the row under the pointer.
            if ( e.isPopupTrigger() ) { 
                SelectionUtils.adjustSelectionPath( e, reportsTree );
            }
            CmsObjI obj = getSelectedCmsObj();
            // Called even when nothing is selected, so the application context can see that the
            // selection is now empty.
            AppContext.getInstance().selectionChanged( systemModuleMgr );       
            if ( obj == null ) {
                return;
            }
            // bMuteOnError is false here, so any launch failure is shown as a warning.
            editSelectedReport(true, bMuteOnError);

	}
        
        /**
         * Builds a "new" submenu into a given menu; the compound report entry is added only when
         * MonUtil reports compound reports are supported.
         */
        private void newReportMenu( JMenu actionsMenu, ActionsRepositoryI actionsRepository ) {
            JMenu newReportMenu = new JMenu( Msgi18n.getString( "Report.Menu.NEW" ) );
            newReportMenu.setIcon( Images.getImageIcon( "common/empty16.png" ) );
            newReportMenu.add( actionsRepository.getAction( ActionType.ADD_REPORT ) );
            if (MonUtil.isCompoundReportSupported()) {
                newReportMenu.add( actionsRepository.getAction( ActionType.ADD_COMPOUND_REPORT ) );
            }
            actionsMenu.add( newReportMenu );
        }

	private void doPopup(PopupMenuEvent e){
            // Emptying the menu first stops items from piling up across repeated shows.
            popup.removeAll();
            JMenu newReportMenu = new JMenu( Msgi18n.getString( "Report.Menu.NEW" ) );
            // The new submenu is disabled when any selected row lies in the system branch and the
            // current principal does not allow user configuration; this assumes a principal is
            // logged in.
            if (isSelectionBelowSystemRoot()){
            	newReportMenu.setEnabled( Controller.getInstance().getUserPrincipal().isUsersConfigurationAllowed() );
            }
            Action addReportFolder = actionsRepository.getAction( ActionType.ADD_REPORT_FOLDER );
            Action addReport = actionsRepository.getAction( ActionType.ADD_REPORT );
            Action addCompoundReport = actionsRepository.getAction( ActionType.ADD_COMPOUND_REPORT );
            Action copyReport = actionsRepository.getAction( ActionType.COPY );
            Action pasteReport = actionsRepository.getAction( ActionType.PASTE );
            Action deleteReport = actionsRepository.getAction( ActionType.DELETE );
            Action showInMonitoring = actionsRepository.getAction( ActionType.SHOW_REPORT_IN_MONITORING );
            Action editReport = actionsRepository.getAction( ActionType.PROPERTIES );
            Action reload = actionsRepository.getAction( ActionType.RELOAD );
            
            newReportMenu.setIcon( Images.getImageIcon( "common/empty16.png" ) );
            newReportMenu.add( addReportFolder );
            newReportMenu.add(new JSeparator());
            newReportMenu.add( addReport );
            if (MonUtil.isCompoundReportSupported()) {
                newReportMenu.add( addCompoundReport );
            }
            popup.add( newReportMenu );
			popup.add(new JSeparator());
            // With no selection this is null, the instanceof test is false, and the monitoring
            // item is still shown; only a selected compound report hides it.
            ReportDef reportDef = (ReportDef)ReportsTreePanel.getSelectedItem();
            if(!(reportDef instanceof CompoundReportDef)){
            	popup.add( showInMonitoring );
            	popup.add(new JSeparator());
            }
            popup.add( reload );
			popup.add(new JSeparator());
            popup.add( copyReport );
            popup.add( pasteReport );
            popup.add( deleteReport );
			popup.add(new JSeparator());
            popup.add( editReport );
        }
  
	public void valueChanged( TreeSelectionEvent e ) {
        }

	/**
	 * Opens the selected report in the reports application.
	 * Selecting a folder or one of the root nodes closes the reports work pane instead.
	 */
	public static void editSelectedReport(boolean bLaunchOnly, boolean bMuteOnError) {
		try
		{
			AppProperties props = new AppProperties();
			// The selection is read at call time, so callers change the selection first and then
			// call this method.
			CmsObjI selectedRpt = getSelectedItem();
			if ( selectedRpt == null ) return;
			// Folders and branch rows are stored as ReportDef objects too; the element type is
			// what tells them apart.
			CmsObjType elementType = ((ReportDef)selectedRpt).getElementCmsObjType();
			if ( elementType == CmsObjType.REPORT_FOLDER ||
					elementType == CmsObjType.SYSTEM_REPORT_ROOT ||
					elementType == CmsObjType.USER_DEFINED_REPORT_ROOT )
			{
				// 20 is the reports application id
				Controller.getInstance().closeWorkPane( AppConsts.APP_REPORT, null );
				return;
			}
			// These keyed properties describe the launch to Controller.launchApp; the report's
			// name serves as the sub-application id.
			props.put( "PROP_APP_ID", Integer.valueOf( AppConsts.APP_REPORT ) );
			props.put( "PROP_SUB_APP_ID", selectedRpt.getName() );
			props.put( "PROP_REPORT_MODE", "EDIT_REPORT" );
			props.put( "PROP_REPORT_OBJ", selectedRpt );
			props.put( "PROP_LAUNCH_ONLY", Boolean.valueOf( bLaunchOnly ) );
			props.put( "PROP_REPORTS_MODEL", reportsDataModel );
			props.put( "PROP_DATA_CONTROLLER", reportsController );
			Controller.getInstance().launchApp( props );
		}
		catch ( Exception e )
		{
			// Every caller in this panel passes false, so failures from either the lookup or the
			// launch are shown with their message.
			if ( !bMuteOnError )
			{
				AppUtils.showWarningWithDetails( Controller.getInstance().getFrame(),
						AppMsgs.RPT_017_CANT_LOAD_PROPERTIES, e.getMessage() );
			}
		}
	}
        
        /**
         * Posted with invokeLater so the model's nodeChanged runs on the event dispatch thread.
         */
        private class UpdateTreeNode implements Runnable {
            private MutableTreeNode node = null;

            private UpdateTreeNode( MutableTreeNode node ) {
                this.node = node;
            }

            public void run() {
                ReportsTreePanel.this.reportsTreeModel.nodeChanged( node );
            }
        }
        
	//-----------------------------------------------------------------
	//   TabI interface

	/**
	 * @see com.brivilio.nms.client.ui.tree.view.TabI#getPanel()
	 */
	public Component getPanel() {
		return this;
	}

	/**
	 * @see com.brivilio.nms.client.ui.tree.view.TabI#getFocusedCmsObj()
	 */
	public CmsObjI getFocusedCmsObj() {
		// The focused object is the first selected item, or null when nothing is selected.
		return getSelectedItem();
	}

	/**
	 * @return list of selected CMS objects
	 */
	public com.brivilio.nms.client.data.common.CmsObjI[] getSelectedCmsObjs() {
            // Returns null, not an empty array, when nothing is selected.
            return getSelectedItems();
	}

	/**
	 * @see com.brivilio.nms.client.ui.tree.view.TabI#findRqst()
	 */
	public void findRqst() {
		(new QuickTreeSearch( reportsTree )).showPopup(true);
	}

	/**
	 * @see com.brivilio.nms.client.ui.tree.view.TabI#paste()
	 */
	public void paste() {
		int folderId = USER_DEFINED_ID;
		ReportDef sel = (ReportDef)getSelectedCmsObj();
		if(sel.getElementCmsObjType().equals(CmsObjType.REPORT)){
			folderId = sel.getFolderId();
		}
		else{
			folderId = sel.getCmsObjId().getId();
		}
		// Only the CmsObjSelection flavor is accepted; with any other content cmsObj stays null
		// and the paste ends with no message.
		Transferable transferable = AppTransferHandler.getInstance().getClipboardContents();
		transferable.getTransferDataFlavors();
		boolean cmsObjFlavorSupported = transferable.isDataFlavorSupported(CmsObjSelection.objFlavor);
		CmsObjI cmsObj = null;
		if (cmsObjFlavorSupported) {
			try {
				cmsObj =
                        (CmsObjI)transferable.getTransferData(
					CmsObjSelection.objFlavor);
			} catch (UnsupportedFlavorException e) {
				// A flavor or I/O failure while reading the clipboard is logged and the paste is
				// abandoned.
				LogUtils.error(getClass(),"paste()", e);
				return;
			} catch (IOException e) {
				LogUtils.error(getClass(),"paste()", e);
				return;
			}
		} 

		if (cmsObj == null) {
			return;
		}

		JOptionPane.getFrameForComponent(this);
		CmsObjType type = cmsObj.getCmsObjType();
		// Report definitions report the type REPORT for folders as well as reports, so the element
		// type picks the handler. For example, a copied folder has type REPORT and element type
		// REPORT_FOLDER, so it goes to addCopiedRptFolder.
		if (CmsObjType.REPORT == type) {
                    ReportDef report = (ReportDef) cmsObj;
                    if(report.getElementCmsObjType().equals(  CmsObjType.REPORT)){
                    	// A CompoundReportDef needs its own properties dialog; any other report
                    	// opens the wizard.
                    	if(report instanceof CompoundReportDef){
                    		addCopiedCompoundReport( report);
                    	}
                    	else{
                    		addCopiedRpt(report);
                    	}
                    }
                    else if(report.getElementCmsObjType().equals(  CmsObjType.REPORT_FOLDER)){
                		addCopiedRptFolder(report);
                    }
		}
		else {
                    // Any object that is not a report gets a warning naming its type and name.
                    String sMessage = AppMsgs.CAT_052_CANT_PASTE_CAT_OBJECT_HERE_PREFIX +
                            cmsObj.getCmsObjType().getName() + " " +
                            cmsObj.getName() + AppMsgs.CAT_052_CANT_PASTE_CAT_OBJECT_HERE_SUFFIX;	
                    
                    AppUtils.showWarningMessage( Controller.getInstance().getFrame(), sMessage );
		}
        }
	
	/**
	 * The target folder comes from the active module's selection, and only when that module is the
	 * system tree and the selection is a report-type object; otherwise it stays the user-defined
	 * branch (id 2). A selected folder gives its own id, a selected report gives its folder id,
	 * and the system branch gives id 1. For example, selecting a report in folder 15 makes
	 * folderId 15.
	 */
	private void addCopiedCompoundReport( ReportDef reportDef){
		int folderId = USER_DEFINED_ID;
		ModuleType moduleType = AppContext.getInstance().getActiveModuleMgr().getAppType(); 
		Object obj = AppContext.getInstance().getActiveModuleMgr().getSelection(); 
		if (ModuleType.SYSTEM_TREE == moduleType &&  obj != null){
			CmsObjType type = ((CmsObjI)obj).getCmsObjType();
			if(type == CmsObjType.REPORT  ){
				ReportDef rptDef = ((ReportDef)obj);
				if(rptDef.getElementCmsObjType() == CmsObjType.REPORT_FOLDER){
					folderId = rptDef.getCmsObjId().getId();	
				}
				else if(rptDef.getElementCmsObjType() == CmsObjType.REPORT){
					folderId = rptDef.getFolderId();
				}
				else if(rptDef.getElementCmsObjType() == CmsObjType.SYSTEM_REPORT_ROOT){
					folderId = SYSTEM_FOLDER_ID;
					// Pasting into the system branch sets the copied definition's user id to -1
					// before the dialog opens.
					reportDef.setUserId(-1);
				}
			}
			
		}
		try{
		CompoundRptPropertiesDlg rptDlg = new CompoundRptPropertiesDlg( reportDef, folderId, true );
        	AppUtils.centerDialog( rptDlg );
       	rptDlg.setModal( true );
        	rptDlg.setVisible( true );
        	// The dialog is modal, so isBOk is read after it closes; the save then runs on a new
        	// thread.
        	if ( rptDlg.isBOk() ) ( new Thread(new SaveCompoundReport( rptDlg ) ) ).start();
        }catch(Throwable t ){
			// Any Throwable from building or showing the dialog is logged and shown as a failure
			// to add.
			LogUtils.error(getClass(),"Error: RPT_003 error message displayed to user. could not launch create new compound report because " + t, t);
			AppUtils.showWarningWithDetails( Controller.getInstance().getFrame(), AppMsgs.RPT_003_FAILED_TO_ADD, t.getMessage() );		
		}
	}

	/**
	 * Saves the dialog's compound report through the controller off the event thread, with a busy
	 * flag and status line messages around the call.
	 */
	private class SaveCompoundReport implements Runnable
        {           
            private CompoundRptPropertiesDlg rptDlg = null;

          /**
           * Constructor
           */
		public SaveCompoundReport( CompoundRptPropertiesDlg dlg )
            {
                rptDlg = dlg;
            }
			

            public void run()
            {  
                Controller.getInstance().getStatusLine().writeCell( 0, 
                        Msgi18n.getString("Report.Statusline.SAVING_COMPOUND_REPORT"), 
                    "", 
                        Images.getImageIcon( "common/aniwait16.gif" ) );
                // The finally block clears the busy flag on every exit, including the return after
                // a reporting error and any unchecked exception.
                AppContext.getInstance().setBusy( true );
				// The definition is read from the dialog on the worker thread after the dialog has
				// closed.
				CompoundReportDef reportDef = rptDlg.getReportDef();
				try
                {
                        reportsController.addReport( reportDef, true );
                    Controller.getInstance().clearAllStatusLines();
                	Controller.getInstance().writeStatusMessage(Msgi18n.getString("Report.Statusline.Prefix.COMPOUND_REPORT") +
                			reportDef.getName() + Msgi18n.getString("Report.Statusline.Suffix.CREATED_SUCCESSFULLY")
                			);
                }
                catch (ReportingException e1)
                {
                	LogUtils.error(getClass(),"Error creating new compound report", e1);
                	// Puts the error description and a blank line before the message when a
                	// description exists. For example, description "X" and message "Y" give
                	// "X\n\nY"; with no description only "Y" is shown.
                	String detailedMessage = ((e1.getErrorDescription() == null ? "" : (e1.getErrorDescription() + "\n\n")) + e1.getMessage());
                	AppUtils.showWarningWithDetails( Controller.getInstance().getFrame(), AppMsgs.RPT_003_FAILED_TO_ADD, detailedMessage );
                	return;
                }
                finally {                     
                    AppContext.getInstance().setBusy(false);
                }           
            } //run
       } // private class
	
	
	/**
	 * The parent defaults to the user-defined branch (2) and the owner to -1. With a system-tree
	 * report selection, the owner becomes the selection's user id. A folder selection under the
	 * system branch resets the owner to -1, a report selection gives its folder as the parent, and
	 * the system branch gives parent 1 and owner -1.
	 */
	private void addCopiedRptFolder( ReportDef reportDef){
		int parentId = USER_DEFINED_ID;
		int userId = -1;
		ModuleType moduleType = AppContext.getInstance().getActiveModuleMgr().getAppType(); 
		Object obj = AppContext.getInstance().getActiveModuleMgr().getSelection(); 
		if (ModuleType.SYSTEM_TREE == moduleType &&  obj != null){
			CmsObjType type = ((CmsObjI)obj).getCmsObjType();
			if(type == CmsObjType.REPORT  ){
				ReportDef rptDef = ((ReportDef)obj);
				userId = rptDef.getUserId();
				if(rptDef.getElementCmsObjType() == CmsObjType.REPORT_FOLDER){
					parentId = rptDef.getCmsObjId().getId();
					if(isSelectionBelowSystemRoot()){
						userId = -1;
					}
				}
				else if(rptDef.getElementCmsObjType() == CmsObjType.REPORT){
					parentId = rptDef.getFolderId();	
				}
				else if(rptDef.getElementCmsObjType() == CmsObjType.SYSTEM_REPORT_ROOT){
					parentId = SYSTEM_FOLDER_ID;
					userId = -1;
				}
			}
		}
		 // open folder name window;
        ReportFolderDialog d = new ReportFolderDialog(reportDef.getRptFolderDef().getName(),reportsController.getFoldersVisibleToUser( Controller.getInstance().getUserPrincipal().getUserId() ));
        AppUtils.centerDialog( d );
        // Because the dialog is modal, show() blocks until it closes, and isOk is read afterwards.
        d.setModal(true);
        d.show();
        // save reort folder def
        if (d.isOk()){
        	( new Thread(new SaveNewReportFolder(d.getFolderName(), parentId, userId) ) ).start();	
        }
	}
	
	
	 /**
	  * Creates a new empty folder through the controller on a worker thread, using the name,
	  * parent and owner chosen before the thread starts.
	  */
	 private class SaveNewReportFolder implements Runnable
        {           
            private String name = null;
			private int parentId;
			private int userId;

          /**
           * Constructor
           */
         public SaveNewReportFolder(String name,int parentId, int userId )
         {
        	this.name = name;
			this.parentId = parentId;
			this.userId = userId;
         }
			

            public void run()
            {  
                Controller.getInstance().getStatusLine().writeCell( 0, 
                        Msgi18n.getString("Saving Report Folder..."), 
                    "", 
                        Images.getImageIcon( "common/aniwait16.gif" ) );
                AppContext.getInstance().setBusy( true );
                try
                {
                	// Builds a new definition with a fresh id, the given owner and parent,
                	// READ_WRITE rights, the current time and no children.
                	ReportDef folder = new ReportDef(IdGenerator.getInstance().getId(),userId,parentId,new RptFolderDef(name, 
						AccessRights.READ_WRITE,new java.sql.Timestamp(System.currentTimeMillis()),
                        new ReportDef[0],new ReportDef[0]));
                	reportsController.addReportFolder( folder, true );
                    Controller.getInstance().clearAllStatusLines();
                	Controller.getInstance().writeStatusMessage("Report Folder" + folder.getRptFolderDef().getName()  + "created succesfully");
                }
                catch (ReportingException e1)
                {
                	LogUtils.error(getClass(),"Error creating new report", e1);
                	String detailedMessage = ((e1.getErrorDescription() == null ? "" : (e1.getErrorDescription() + "\n\n")) + e1.getMessage());
                	AppUtils.showWarningWithDetails( Controller.getInstance().getFrame(), AppMsgs.RPT_003_FAILED_TO_ADD, detailedMessage );
	                return;
                }
                finally {                     
                    AppContext.getInstance().setBusy(false);
                }           
            }
       }
         
	
	/**
	 * The target folder follows the same rules as for compound reports, but a selected folder
	 * inside the system branch also sets the copied report's owner to -1, as a selected system
	 * branch does.
	 */
	private void addCopiedRpt(ReportDef reportDef){
		int folderId = USER_DEFINED_ID;
		ModuleType moduleType = AppContext.getInstance().getActiveModuleMgr().getAppType(); 
		Object obj = AppContext.getInstance().getActiveModuleMgr().getSelection(); 
		if (ModuleType.SYSTEM_TREE == moduleType &&  obj != null){
			CmsObjType type = ((CmsObjI)obj).getCmsObjType();
			if(type == CmsObjType.REPORT  ){
				ReportDef rptDef = ((ReportDef)obj);
				if(rptDef.getElementCmsObjType() == CmsObjType.REPORT_FOLDER){
					folderId = rptDef.getCmsObjId().getId();
					if(isSelectionBelowSystemRoot()){
						reportDef.setUserId(-1);
					}
				}
				else if(rptDef.getElementCmsObjType() == CmsObjType.REPORT){
					folderId = rptDef.getFolderId();	
				}
				else if(rptDef.getElementCmsObjType() == CmsObjType.SYSTEM_REPORT_ROOT){
					folderId = SYSTEM_FOLDER_ID;
					reportDef.setUserId(-1);
				}
			}
		}
  		RptWizardDlg wizard = new RptWizardDlg( reportDef, 1, 1, folderId, true );
        AppUtils.centerDialog( wizard );
        wizard.setModal(true);
        wizard.show();
        // The save thread starts only when the wizard reports that the report can be saved.
        if (wizard.canSaveReport() )(new Thread(new SaveReport( wizard ) ) ).start();
	}

	 /**
	  * Saves the wizard's report through the controller off the event thread, with the same busy
	  * flag and status line handling as the compound report save.
	  */
	 private class SaveReport implements Runnable
        {           
            private RptWizardDlg wizDlg = null;

          /**
           * Constructor
           */
         public SaveReport (RptWizardDlg wizDlg )
            {
                this.wizDlg = wizDlg;
            }
			

            public void run()
            {  
                Controller.getInstance().getStatusLine().writeCell( 0, 
                        Msgi18n.getString( "Report.Statusline.SAVING_REPORT" ), 
                    "", 
                        Images.getImageIcon( "common/aniwait16.gif" ) );
                AppContext.getInstance().setBusy(true);
				ReportDef report = wizDlg.getReport();
				try
                {
                        // A reporting error shows the same combined description-and-message
                        // warning; the finally block clears the busy flag on every exit.
                        reportsController.addReport( report, true );
                    Controller.getInstance().clearAllStatusLines();
                	Controller.getInstance().writeStatusMessage(Msgi18n.getString("Report.Statusline.Prefix.REPORT") +
                			report.getName() + Msgi18n.getString("Report.Statusline.Suffix.CREATED_SUCCESSFULLY")
                			);
                }
                catch (ReportingException e1)
                {
                	LogUtils.error(getClass(),"Error creating new report", e1);
                	String detailedMessage = ((e1.getErrorDescription() == null ? "" : (e1.getErrorDescription() + "\n\n")) + e1.getMessage());
                	AppUtils.showWarningWithDetails( Controller.getInstance().getFrame(), AppMsgs.RPT_003_FAILED_TO_ADD, detailedMessage );
	                return;
                }
                finally {                     
                    AppContext.getInstance().setBusy(false);
                }           
            }
       }

	
	
	
	
	
	
	/**
	 * 
	 * Handle copy operations
	 * @see com.brivilio.nms.client.ui.tree.view.TabI#copy()
	 */
	public Transferable copy() {
		// Wraps only the first selected item; it returns null when nothing is selected, and a
		// multiple selection copies just the first item.
		ReportDef sel = (ReportDef)getSelectedCmsObj();
		if (sel == null)
			return null;
		return new CmsObjSelection(sel);
	}

	/**
	 * @see com.brivilio.nms.client.ui.tree.view.TabI#cut()
	 */
	public Transferable cut() {
		// Cut is not supported; null means there is nothing to transfer.
		return null;
	}
	
	/**
	 * This is just a notification to this panel in case it wants 
	 * to synchronize it's display when commands are invoked from other panels. 
	 */
	public void select(CmsObjI objSelected) {
	}
	
	//----------------------------------------------------------------------
	// KeyListener interface
	public void keyPressed( KeyEvent e )
	{}

	/**
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased( KeyEvent e )
	{
            ModuleMgrI moduleMgr;
            AppTransferHandler transferHandler;
		int iKeyCode = e.getKeyCode();

        // A key counts as a shortcut when Control is down now or was the last key released outside
        // the navigation cases, as the isControlDown field explains.
        boolean doCopy = ( isControlDown || e.isControlDown() ) && iKeyCode == KeyEvent.VK_C;
        boolean doPaste = ( isControlDown || e.isControlDown() ) && iKeyCode == KeyEvent.VK_V;

        // Copying exports the active module's selection to the clipboard through the shared
        // transfer handler, not this panel's selection directly.
        if (doCopy) {
            moduleMgr = AppContext.getInstance().getActiveModuleMgr();
            AppTransferHandler.getInstance().exportToClipboard(moduleMgr, DnDConstants.ACTION_COPY);
        }
        // Pasting imports clipboard contents into the active module only when the clipboard holds
        // something.
        if (doPaste) {
            moduleMgr = AppContext.getInstance().getActiveModuleMgr();
            transferHandler = AppTransferHandler.getInstance();
            Transferable transferable = transferHandler.getClipboardContents();
            if (transferable != null) {
                transferHandler.importData(moduleMgr,transferable);
            }
        }

        // Tab arrives here only because focus traversal keys were turned off in the constructor.
        if ( KeyEvent.VK_TAB == iKeyCode )
		{
			Controller.getInstance().tabToArea(AppConsts.TAB_WORK_APPS);
		}
				
		// By the time a key is released, the tree has already moved the selection, so navigation
		// keys and Enter open whatever is now selected.
		switch (iKeyCode)
		{
			case KeyEvent.VK_ENTER:
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_UP:
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_DOWN:
				editSelectedReport ( true, false);
				break;
			default:
				// Any other released key sets the flag to whether that key was Control, so a C
				// released right after Control still counts as Ctrl+C.
				isControlDown = ( iKeyCode == KeyEvent.VK_CONTROL );
		}
	}

	/**
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped( KeyEvent e )
	{}

	
	public void printContents() {
        PageFormat pg = new PageFormat();
        // Landscape orientation is set on the page format that the tree's Printable receives.
        pg.setOrientation(PageFormat.LANDSCAPE);
        PrinterJob printJob = PrinterJob.getPrinterJob();
        // The tree itself is the Printable; each page is drawn by ReportsTree.print.
        printJob.setPrintable(reportsTree, pg);
        if ( printJob.printDialog() ) {
            try {
                // Printing runs only when the user confirms the print dialog; failures are logged
                // and their stack trace printed.
                printJob.print();
            } catch ( Exception ex ) {
                LogUtils.error( getClass(), "Error printing group panel", ex );
                ex.printStackTrace();
            }
        }
 	}
	
	/**
	 * A JTree that can also print itself, so PrinterJob can use it directly.
	 */
	private class ReportsTree extends JTree implements Printable {
	       public ReportsTree(DefaultTreeModel treeModel) {
	               super(treeModel);
	       }
	       /**
	        * Returns PrintTree's result for the page index, which tells PrinterJob whether that
	        * page exists.
	        */
	       public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
	               return PrintTree.print(this, g, pageFormat, pageIndex);
	       }
	}


	/**
	 * Places folders with the same branch-then-nested rules as reportsAdded and selects each one
	 * placed when asked to, but opens no editor.
	 */
	@Override
	public void foldersAdded(ReportDef[] folders,boolean bSelectInTree) {
     		for(int i=0; i<folders.length ;i++){
     			DefaultMutableTreeNode node = addReportsToTree( udNode, new ReportDef[]{ folders[i] } ,true	);
				if(node==null){
					node = addReportsToTree( sysNode, new ReportDef[]{ folders[i] } ,true );
				}
				// Folders that could not be placed, or any folder when selection is off, are
				// skipped without further action.
				if ( !bSelectInTree || node == null )
				{
					continue;
				}
     			reportsTree.setSelectionPath( new TreePath( node.getPath() ) );
     		}
	}
	
    /**
     * Removing a folder node also removes every node below it from the tree; a failed removal is
     * logged and the loop continues.
     */
    public void foldersDeleted(ReportDef[] folders) {
        for ( int i = 0; i < folders.length; i++ ) {
            DefaultMutableTreeNode nodeToDelete = findReportNode( folders[i] );
            if ( nodeToDelete != null ) {
            	try
            	{
                	reportsTreeModel.removeNodeFromParent( nodeToDelete );
            	}
                catch ( Exception e )
                {
                	LogUtils.info(getClass(), "Exception:" + e);
                }
            }
        }
    }
    
    /**
     * Only the first folder in the array that has a node is refreshed; the loop then stops.
     */
    public void foldersUpdated(ReportDef[] folders) {
        for ( int i = 0; i < folders.length; i++ ) {
            DefaultMutableTreeNode nodeToUpdate = findReportNode( folders[i] );
            if ( nodeToUpdate != null ) {
                SwingUtilities.invokeLater( new UpdateTreeNode( nodeToUpdate ) );
                nodeToUpdate.setUserObject( folders[i] );
                break;
            }
        }
	}
   /**
     * edit the given report folder
     */
        public static void editSelectedFolder(ReportDef def) {
             // Works on the definition passed in, not on the tree selection; the dialog is filled
             // with its name and the folders visible to the current principal.
             ReportFolderDialog d = new ReportFolderDialog(def.getName(),reportsController.getFoldersVisibleToUser( Controller.getInstance().getUserPrincipal().getUserId() ));
             AppUtils.centerDialog( d );
             d.setModal(true);
             d.show();
             // save
              if (d.isOk()){
		             ( new Thread( new SaveReportFolder(d.getFolderName(), def) ) ).start();
              }
	}

	
/**
 * Static because editSelectedFolder, a static method, creates it; it reaches the controller
 * through the static field.
 */
private static class SaveReportFolder implements Runnable
        {           
            private ReportDef oldFolder = null;
			private String name;

          /**
           * Constructor
           */
         public SaveReportFolder(String name, ReportDef oldFolder )
         {
            this.oldFolder = oldFolder; 
            this.name = name;
         }
			

            public void run()
            {  
                Controller.getInstance().getStatusLine().writeCell( 0, 
                        Msgi18n.getString("Saving Report Folder..."), 
                    "", 
                        Images.getImageIcon( "common/aniwait16.gif" ) );
                AppContext.getInstance().setBusy( true );
                try
                {
                	// The passed definition is renamed in place, and that same object is then
                	// given to updateReportFolder.
                	RptFolderDef oldDef = oldFolder.getRptFolderDef();
                	oldDef.setName(name);
                	reportsController.updateReportFolder( oldFolder );
                    Controller.getInstance().clearAllStatusLines();
                	Controller.getInstance().writeStatusMessage("Report Folder" + oldFolder.getRptFolderDef().getName()  + "updated succesfully");
                }
                catch (ReportingException e1)
                {
                	LogUtils.error(getClass(),"Error updating report folder", e1);
                	String detailedMessage = ((e1.getErrorDescription() == null ? "" : (e1.getErrorDescription() + "\n\n")) + e1.getMessage());
                	AppUtils.showWarningWithDetails( Controller.getInstance().getFrame(), AppMsgs.RPT_003_FAILED_TO_ADD, detailedMessage );
	                return;
                }
                finally {                     
                    AppContext.getInstance().setBusy(false);
                }           
            }
       }
  
}//end of panel reports tree
