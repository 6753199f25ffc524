/*
 * Shows a user's favorite graphs in one work pane, laid out as a grid of nested Swing split panes.
 * Graph records come from the FV data controller and are wrapped as GUI elements. display rebuilds
 * the split-pane tree from each element's place index and its width and height fractions. Divider
 * positions and a change flag feed hasChanged, which canClose uses to offer saving; save turns
 * on-screen sizes back into fractions and writes them through the controller. The pane also
 * follows application-context and group changes, switches between regular, full-screen and
 * single-enlarged-graph views, and prints itself.
 */
package com.brivilio.nms.client.ui.favorite;

import com.brivilio.nms.client.common.swing.print.PrintJPanel;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.favorite.FVElem;
import com.brivilio.nms.client.model.favorite.Algorithm;
import com.brivilio.nms.client.model.favorite.FVDataController;
import com.brivilio.nms.client.model.favorite.FVDataListener;
import com.brivilio.nms.client.model.groups.GroupsDataController;
import com.brivilio.nms.client.model.groups.GroupsModel;
import com.brivilio.nms.client.model.groups.GroupsModelListener;
import com.brivilio.nms.client.ui.actions.favorite.DefaultView;
import com.brivilio.nms.client.ui.actions.favorite.FavoriteLaunchAction;
import com.brivilio.nms.client.ui.actions.favorite.FullScreen;
import com.brivilio.nms.client.ui.actions.favorite.RegularView;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppContextListener;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.AppMenubar;
import com.brivilio.nms.client.ui.frm.AppToolbar;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

/**
 * Implements FVDataListener so the data controller can push new element lists through graphAdded,
 * and Printable so printContents can hand the pane itself to a PrinterJob.
 */
public class FavoritePane extends WorkPane implements FVDataListener, Printable {

	/**
	 * View modes held in view; the two enlarged modes show only the selected graph inside
	 * mainContainer, and leaving full screen goes through the FullScreen action.
	 */
	public static final int REGULAR_VIEW = 0;
	public static final int FULL_SCREEN_VIEW = 1;

	public static final int GRAPH_ENLARGED_REGULAR_VIEW = 2;
	public static final int GRAPH_ENLARGED_FULL_SCREEN_VIEW = 3;

	public static final int DEFAULT_VIEW = 4; // how to handle: sort the graphs
												// according to the algorithm

	

	private ArrayList graphs; // collection of FVElem objects

	// members for display and manipulation
	private ArrayList horizontalSplitPanes; // for max two graphs, list will
											// be of size 1
	private ArrayList verticalSplitPanes;
	/**
	 * Per-row graph counts from Algorithm.fillDimension; row i gets dimension[i] - 1 horizontal
	 * split panes, and the number of rows decides how many vertical split panes there are.
	 */
	private int[] dimension;

	private FVDataController dataController;

	/**
	 * The element whose panel is highlighted; display sets it to the first graph whenever there
	 * are graphs, and setView dereferences it without a null check.
	 */
	private FVGuiElem selected = null;

	private FullScreen fullScreenAction;
	private DefaultView defaultViewAction;
	
	private AbstractAction saveAction;

	private FavoriteMenuBar favoriteMenuBar;
	private FavoriteToolbar favoriteToolBar;
	private StatusLine statusLine = new StatusLine(6);

	/**
	 * After construction, only setView and delete write this field.
	 */
	private int view = REGULAR_VIEW;

	/**
	 * Used as a holder: its left component is the root of the layout or a single graph, its
	 * divider is hidden and its right side stays empty.
	 */
	private JSplitPane mainContainer = new JSplitPane();
	/**
	 * Root of the grid layout, remembered by switchToEnlargedView while the selected graph alone
	 * fills mainContainer, and put back when an enlarged view ends.
	 */
	private Component mainComponent;

	/**
	 * Records changes that divider positions can't show, such as swapped places or a default
	 * layout; hasChanged combines it with divider movement.
	 */
	private boolean changeOccured = false;

	private MyACL myContextListener = null;
	MouseListener myMouseListener = null;

	private FavoriteFactory fvFactory = null;

	MyGML myGroupsModelListener = null;
	/**
	 * True until the constructor finishes; isPaneSelectionAllowed reads it to refuse report panels
	 * during construction while the work area is inactive.
	 */
	boolean isConstructingPane = true;

	/**
	 * A constructor
	 * 
	 * @param dataController
	 *            class instance allowing to get fv elements
	 * @param actionsRepositoryI
	 *            the actions repository
	 * @param parentFactory
	 */
	public FavoritePane(FVDataController dataController,
			ActionsRepositoryI actionsRepositoryI,
			FavoriteFactory parentFactory) 
	{
		this.dataController = dataController;
		this.fvFactory = parentFactory;

		// A zero-width divider plus the null right component set below make this split pane act as
		// a plain single-child container.
		mainContainer.setDividerSize(0);

		// Each action taken from the repository is bound to this pane so menu and toolbar commands
		// act on it; the casts assume the repository returns these concrete action classes for
		// these types.
		fullScreenAction = (FullScreen) actionsRepositoryI
				.getAction(ActionType.FV_FULL_SCREEN);
		fullScreenAction.setFavoritePane(this);

		defaultViewAction = (DefaultView) actionsRepositoryI
				.getAction(ActionType.FV_DEFAULT_VIEW);
		defaultViewAction.setFavoritePane(this);

		// Kept so enlarged views can disable saving, and the normal and default views can enable
		// it again.
		saveAction = actionsRepositoryI.getAction(ActionType.SAVE_POLICY);

		FavoriteLaunchAction launchFavoriteAction = (FavoriteLaunchAction) actionsRepositoryI
				.getAction(ActionType.LAUNCH_FAVORITE_VIEW);
		launchFavoriteAction.setFavoritePane(this);

		RegularView regularViewAction = (RegularView) actionsRepositoryI
				.getAction(ActionType.FV_REGULAR_VIEW);
		regularViewAction.setFavoritePane(this);

		favoriteMenuBar = new FavoriteMenuBar(actionsRepositoryI);
		favoriteToolBar = new FavoriteToolbar(actionsRepositoryI);

		horizontalSplitPanes = null;
		verticalSplitPanes = null;

		setLayout(new BorderLayout(0, 0));

		mainContainer.setRightComponent(null);
		this.add(mainContainer);

		this.myContextListener = new MyACL();
		// register to receive appContext messages
		AppContext.getInstance().addAppContextListener(this.myContextListener);

		// Group listener registration is best effort: any failure is only logged, and the pane is
		// built without group updates.
		try
		{
			GroupsModel groupsModel = Controller.getInstance().getGroupsController().getGroupsModel();
			myGroupsModelListener = new MyGML(); 
			groupsModel.addGroupsModelListener(myGroupsModelListener); 
		}
		catch ( Throwable t )
		{
			LogUtils.info(getClass(), "can not register as GroupModelListener at groupModel, because " +
					t.getMessage());
		}
		
		// A null result means loading failed; an empty list is used instead so the pane can still
		// open.
		boolean askToDelProblems = true;
		ArrayList fvElems = dataController.getFV(askToDelProblems);		
		if (fvElems == null) {
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					AppMsgs.MON_012_UNABLE_TO_LOAD_FV_FROM_DB);

			// to allow further continuation
			graphs = new ArrayList();
		} else {
			// Conversion may drop elements that fail to build and renumber the rest, so the
			// resulting list is handed back to the controller.
			graphs = transformIntoGui(fvElems);
			dataController.adjustFVElems( graphs );
		}

		// Registration follows the load, so graphAdded callbacks find graphs already filled.
		dataController.addDataListener(this); // all interactions with the
												// controller will be done through
												// this listener
		
		display();
		// Leaves the freshly loaded layout marked unmodified, so closing right away asks nothing.
		setChangeOccured(false);
		
		// On focus, the pane republishes its selection unless the active module already holds the
		// same report panel; after publishing, it passes focus to that panel's inner components.
		this.addFocusListener(new FocusAdapter() 
        {
            public void focusGained(FocusEvent e)
            {
            	Object obj = AppContext.getInstance().getActiveModuleMgr().getSelection();
                // The comparison is by reference: only the very same ReportPanel counts as
                // unchanged.
                if( obj instanceof ReportPanel && (ReportPanel)obj == getSelection())
                {
                	//nothing to do, as selection has not changed
                }
                else
                {
                    MonContext.getInstance().setSelection(ModuleType.FAVORITE_VIEW, FavoritePane.this.getSelection());
                    Object selected = FavoritePane.this.getSelection();
                    // This cast assumes getSelection returns a ReportPanel. When nothing is
                    // selected it returns null, and there are no inner panels to focus.
                    if (selected == null)
                        return;
                    ReportPanel reportPanel = ((ReportPanel)selected);
        			
                    JComponent[] innerComps = reportPanel.getReportObj().getAllInnerPanels();
        						
        			for( int i = 0; i < innerComps.length; i++ )
        				innerComps[i].requestFocus();
                }
            }

        });

		// From here on isPaneSelectionAllowed returns true whatever the work area state.
		isConstructingPane = false; //constructing finished, report selection may now set the related contexts
	}

	/**
	 * Wraps FVElem records as FVGuiElem panels in list order and keeps elements that are already
	 * GUI elements; a null list gives an empty one. If any places repeat, every element first gets
	 * its list index as place and a default layout. When an element fails to build, it is dropped,
	 * the places above it shift down, and the method recurses on the shorter list, so each call
	 * level handles one failure.
	 */
	public ArrayList transformIntoGui(ArrayList fvElems) {
		
		if (fvElems == null) {
			return new ArrayList();
		}

		// pre check of fv elements: in case of duplicate places, go for default
		// places
		if (!checkElemsPlaces(fvElems)) {
			setDefaultPlaces(fvElems);
			Algorithm.computeDefaultLayout(fvElems);
		}

		ArrayList fvGuiElems = new ArrayList();

		FVElem elem = null;
		for (int i = 0; i < fvElems.size(); i++) 
		{
			try {
				elem = (FVElem) fvElems.get(i);
				
				// Elements converted before an earlier failure arrive here as FVGuiElem on the
				// recursive call and are reused rather than rebuilt.
				if (!(elem instanceof FVGuiElem)) { // do not touch if already
													// applied
					fvGuiElems.add(new FVGuiElem(elem.getId(), elem.getReportId(),
							elem.getUserId(), elem.getGraphDef(), elem.getPlace(),
							elem.getWidth(), elem.getHeight(), this));

					
				} else
				{
					fvGuiElems.add(elem);
				}
				
			} catch (Throwable e) {
				String graphName = elem == null ? " " : elem.getGraphDef()
					.getGraphTemplate().getGraphTemplateDisplayName();
				
				LogUtils.error(getClass(),
						"could not create the following graph in Favorite View: "
								+ graphName, e);

				AppUtils.showWarningWithDetails(
						Controller.getInstance().getFrame(),
						AppMsgs.MON_014_FAILED_TO_CREATE_REPORT_PREFIX
								+ graphName
								+ AppMsgs.MON_014_FAILED_TO_CREATE_REPORT_SUFFIX,
						e.getMessage());

				// drop the problematic element, fix the places of the rest
				// and recreate the entire elements list
				ArrayList toAdjustElems = new ArrayList();
				// Every successful iteration adds exactly one element, so j ends equal to the
				// failed index i. The copy takes the converted elements before that index and the
				// raw ones after it, skipping the failed one. Example: a failure at index 2 of 5
				// keeps GUI elements 0 and 1 and raw elements 3 and 4.
				int j;
				for (j = 0; j < fvGuiElems.size(); j++) {
					toAdjustElems.add(fvGuiElems.get(j));
				}
				for (int k = j + 1; k < fvElems.size(); k++) {
					toAdjustElems.add(fvElems.get(k));
				}

				ArrayList adjustedElems = adjustPlacesIfMissingElem(
						toAdjustElems, elem);
				// Each level removes one element, so recursion ends once a pass has no failure, at
				// a depth of at most the list size.
				return transformIntoGui(adjustedElems);
			}
		}

		return fvGuiElems;
	}

	/**
	 * Leaves out missingElem (by equals) and closes the gap in places: every place above the
	 * vacant one drops by one, then a default layout is computed for what remains. Example: places
	 * 0, 1, 2, 3 with place 1 missing become 0, 1, 2.
	 */
	private ArrayList adjustPlacesIfMissingElem(ArrayList fvElems,
			FVElem missingElem) {
		int vacant = missingElem.getPlace();
		ArrayList adjusted = new ArrayList();
		for (int i = 0; i < fvElems.size(); i++) {
			FVElem elem = (FVElem) fvElems.get(i);
			
			if (!elem.equals(missingElem)){
				int place = (elem.getPlace() > vacant ? elem.getPlace() - 1 : elem.getPlace());
				elem.setPlace(place);
				
				adjusted.add(elem);				
			}				
		}

		Algorithm.computeDefaultLayout(adjusted);
		return adjusted;
	}

	/**
	 * Same construction as in transformIntoGui; any exception from building the FVGuiElem reaches
	 * graphAdded, which catches it.
	 */
	private FVGuiElem createNewGuiElem(FVElem elem) throws Exception { 
		return new FVGuiElem(elem.getId(), elem.getReportId(),
				elem.getUserId(), elem.getGraphDef(), elem.getPlace(),
				elem.getWidth(), elem.getHeight(), this);
	}

	/**
	 * the main function for evoking the actual layout and displaying
	 */
	public void display() {
		// Both lists are rebuilt from nothing on every display, so the adjust methods below always
		// start from empty lists.
		horizontalSplitPanes = null;
		verticalSplitPanes = null;

		dimension = Algorithm.fillDimension(graphs.size());

		// Order matters: panes must exist before graphs are placed, placing clears right
		// components that packSplitPanes then chains again, and sizes are applied only after
		// refreshDisplay has put the tree into the container.
		adjustHorizontalSplitPanes();
		adjustVerticalSplitPanes();
		putGraphsToPlaces();
		packSplitPanes();

		refreshDisplay();

		// If sizing fails, for example when a split pane's left component is not a MonPanel, a
		// default layout is computed and the whole display is rebuilt by recursion.
		try {
			setSizes();

		} catch (Throwable t) {
			LogUtils.error(getClass(),
					"Error when setting sizes to FV graphs, because "
							+ t.getMessage(), t);
			LogUtils.info(getClass(),
					"going to set default layout to FV");
			Algorithm.computeDefaultLayout(graphs);
			display();
			return;
		}

		// Selecting null highlights the first graph and publishes it.
		select(null);

		setChangeOccured(false);
	}

	/**
	 * With fewer than two graphs there are no split panes, and refreshDisplay shows the single
	 * panel directly. Otherwise one inner list is kept per row, each resized to dimension[i] - 1
	 * panes, because a row of n graphs needs n - 1 dividers. Surplus rows are removed from the
	 * front.
	 */
	private void adjustHorizontalSplitPanes() {
		if (graphs.size() < 2) {
			return;
		}

		if (horizontalSplitPanes == null) {
			horizontalSplitPanes = new ArrayList();
		}

		int diff = Math.abs(dimension.length - horizontalSplitPanes.size());

		if (horizontalSplitPanes.size() < dimension.length) {
			for (int i = 0; i < diff; i++) {
				horizontalSplitPanes.add(new ArrayList());
			}
		} else if (horizontalSplitPanes.size() > dimension.length) {
			for (int i = diff; i > 0; i--) {
				horizontalSplitPanes.remove(0);
			}
		}

		for (int i = 0; i < dimension.length; i++) {
			adjustListSize((ArrayList) horizontalSplitPanes.get(i),
					dimension[i] - 1);
		}
	}

	/**
	 * Vertical panes exist only for three graphs or more; there is one fewer than the number of
	 * rows, and they stack the rows from top to bottom.
	 */
	private void adjustVerticalSplitPanes() {
		if (graphs.size() < 3) {
			return;
		}

		if (verticalSplitPanes == null) { // create
			verticalSplitPanes = new ArrayList();
		}

		// adjust size according to dimension
		adjustListSize(verticalSplitPanes, dimension.length - 1);

	}

	// adjust (if needed) the 'list' to have 'size' elements
	private void adjustListSize(ArrayList list, int size) {
		// Growth appends split panes with an unfocused-color border and a 3-pixel divider;
		// shrinking removes from the head. Example: a list of 4 with a target of 2 loses its first
		// two panes.
		int diff = Math.abs(size - list.size());

		if (list.size() < size) {
			for (int i = 0; i < diff; i++) {
				JSplitPane pane = new JSplitPane();				
				pane.setBorder( BorderFactory.createLineBorder( AppLookAndFeel.APP_UNFOCUSED_BACKGROUND_COLOR ) );
				pane.setDividerSize(3);
				list.add(pane);
			}
		} else if (list.size() > size) {
			for (int i = diff; i > 0; i--) {
				list.remove(0);
			}
		}

	}

	/**
	 * Places are numbered row by row. A row whose list holds k panes takes k + 1 places: the first
	 * k go into the left slots and the last into the right slot of pane k - 1. Example with rows
	 * of 2 and 1 panes: for place 4, passed is 3 after the first row, and the offset 1 equals that
	 * row's size, so the graph goes right of its pane 0.
	 */
	private void putGraphsToPlaces() {
		if (graphs == null || graphs.size() < 2) {
			return;
		}

		// clean all inners
		for (int i = 0; i < horizontalSplitPanes.size(); i++) {
			ArrayList list = (ArrayList) horizontalSplitPanes.get(i);
			for (int j = 0; j < list.size(); j++) {
				JSplitPane pane = (JSplitPane) list.get(j);

				if (pane.getLeftComponent() != null) {
					pane.remove(pane.getLeftComponent());
				}
				if (pane.getRightComponent() != null) {
					pane.remove(pane.getRightComponent());
				}

			}
		}

		for (int i = 0; i < graphs.size(); i++) {
			FVGuiElem elem = (FVGuiElem) graphs.get(i);
			int place = elem.getPlace();

			JComponent panel = ((FVGuiElem) graphs.get(i)).getPanel();
			// Preferred size is the stored fraction times the pane's current size; for example 0.5
			// of 1000 pixels gives 500.
			panel.setPreferredSize(new Dimension(
					(int) (elem.getWidth() * getSize().width), (int) (elem
							.getHeight() * getSize().height)));

			// With exactly three graphs, the third place skips the row search and becomes the
			// bottom of the first vertical pane; packSplitPanes leaves that bottom alone when the
			// second row has no panes.
			if (place == 2 && graphs.size() == 3) {
				((JSplitPane) verticalSplitPanes.get(0))
						.setBottomComponent(panel);
			} else {
				int passed = 0;
				for (int j = 0; j < horizontalSplitPanes.size(); j++) {
					ArrayList row = (ArrayList) horizontalSplitPanes.get(j);
					if (place >= passed
							&& place < passed + row.size() + 1) {
						if (place - passed < row.size()) {
							((JSplitPane) row.get(place - passed))
									.setLeftComponent(panel);
						} else {
							((JSplitPane) row.get(place - passed - 1))
									.setRightComponent(panel);
						}
						break;
					} else {
						passed += row.size() + 1;
					}
				}
			}

		}
	}

	/**
	 * Within a row, each pane's right side becomes the next pane, so only the last pane's right
	 * side holds a graph. Each vertical pane then takes a row's first pane as its top and the next
	 * vertical pane as its bottom. The last vertical pane instead takes the final row's first pane
	 * as its bottom, when that row has any panes.
	 */
	private void packSplitPanes() {
		if (horizontalSplitPanes == null) {
			return;
		}

		for (int i = 0; i < horizontalSplitPanes.size(); i++) {
			ArrayList list = (ArrayList) horizontalSplitPanes.get(i);
			for (int j = 0; j < list.size() - 1; j++) {
				JSplitPane pane = (JSplitPane) list.get(j);
				pane.setRightComponent((JSplitPane) list.get(j + 1));
			}
		}

		if (verticalSplitPanes == null) {
			return;
		}

		for (int i = 0; i < verticalSplitPanes.size() - 1; i++) {
			((JSplitPane) verticalSplitPanes.get(i))
					.setBottomComponent((JSplitPane) verticalSplitPanes
							.get(i + 1));
		}

		for (int i = 0; i < verticalSplitPanes.size(); i++) {
			((JSplitPane) verticalSplitPanes.get(i))
					.setOrientation(JSplitPane.VERTICAL_SPLIT);

			// Vertical pane i sits on top of row i; an empty row is left alone here.
			if (((ArrayList) horizontalSplitPanes.get(i)).size() != 0) {
				JSplitPane row = (JSplitPane) ((ArrayList) horizontalSplitPanes
						.get(i)).get(0);
				((JSplitPane) verticalSplitPanes.get(i))
						.setTopComponent(row);
			}
			if (i + 1 == verticalSplitPanes.size()
					&& ((ArrayList) horizontalSplitPanes.get(i + 1)).size() != 0) {
				JSplitPane row = (JSplitPane) ((ArrayList) horizontalSplitPanes
						.get(i + 1)).get(0);
				((JSplitPane) verticalSplitPanes.get(i))
						.setBottomComponent(row);
			}
		}

	}

	/**
	 * Turns the stored fractions into resize weights. Each pane's weight is its left graph's width
	 * divided by the width not yet assigned, so its right side gets the rest. Example: widths
	 * 0.25, 0.25 and 0.5 give weights 0.25 and 0.25 / 0.75, about 0.33. Heights follow the same
	 * rule down the vertical chain, read from each row's first graph.
	 */
	public void setSizes() {
		if (horizontalSplitPanes == null) {
			revalidate();
			repaint();
			return;
		}

		for (int i = 0; i < horizontalSplitPanes.size(); i++) {
			ArrayList list = (ArrayList) horizontalSplitPanes.get(i);
			float passed = 0;
			for (int j = 0; j < list.size(); j++) {
				JSplitPane pane = (JSplitPane) list.get(j);
								
				// Any other or missing left component throws here, which display catches.
				MonPanel monPanel = (MonPanel) pane.getLeftComponent();
				float width = monPanel.parent.getWidth();

				// Dividing by (1 - passed) assumes the widths before this pane add up to less than
				// 1.
				pane.setResizeWeight(width / (1 - passed));
				pane.revalidate();
				pane.resetToPreferredSizes();
				passed += width;
			}
		}

		if (verticalSplitPanes == null) {
			revalidate();
			repaint();
			return;
		}

		float passed = 0;
		for (int i = 0; i < verticalSplitPanes.size(); i++) {
			JSplitPane pane1 = (JSplitPane) verticalSplitPanes.get(i);

			// The top of each vertical pane is the first horizontal pane of its row, as set by
			// packSplitPanes.
			JSplitPane pane2 = (JSplitPane) pane1.getTopComponent();
			float height = ((MonPanel) pane2.getLeftComponent()).parent
					.getHeight();

			pane1.setResizeWeight(height / (1 - passed));
			pane1.revalidate();
			pane1.resetToPreferredSizes();

			passed += height;
		}
		revalidate();
		repaint();
	}

	/**
	 * Picks the outermost component: the first vertical pane when rows are stacked, else the first
	 * pane of the first row, else the lone graph panel. With no graphs the container stays empty.
	 */
	private void refreshDisplay() {
		if (mainContainer.getLeftComponent() != null) {
			mainContainer.remove(mainContainer.getLeftComponent());
		}

		if (verticalSplitPanes == null) {
			if (horizontalSplitPanes == null) {
				if (graphs == null || graphs.size() == 0) {
					return;
				}
				mainContainer.setLeftComponent(((FVGuiElem) graphs.get(0))
						.getPanel());
			} else {
				mainContainer
						.setLeftComponent((JSplitPane) ((ArrayList) horizontalSplitPanes
								.get(0)).get(0));
			}
		} else {
			mainContainer
					.setLeftComponent((JSplitPane) verticalSplitPanes.get(0));
		}

		revalidate();
		repaint();
	}

	/**
	 * 
	 * @return A menuBar factory for this dashboard type
	 */
	public AppMenubar getSysMenuBar() {
		return this.favoriteMenuBar;
	}

	/**
	 * @return the toolBar
	 */
	public AppToolbar getSysToolBar() {
		return this.favoriteToolBar;
	}

	/**
	 * Determine whether I can be closed,
	 * 
	 * @return true accordingly
	 */
	public boolean canClose() {
		// Only the regular and default views prompt; in other views the pane closes without
		// asking. Yes saves and closes, No closes without saving, Cancel keeps the pane open, and
		// dismissing the dialog any other way closes without saving.
		if (view == REGULAR_VIEW || view == DEFAULT_VIEW)
			if (hasChanged()) {
				int iRet = JOptionPane.showConfirmDialog(
						Controller.getInstance().getFrame(),
						MonLabels.FV_SAVE_CHANGES, MonLabels.FV_SYSTEM_MESSAGE,
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE);
				if (iRet == JOptionPane.CANCEL_OPTION)
					return false;
				if (iRet == JOptionPane.YES_OPTION)
					save();
			}
		return true;
	}

	/**
	 * I have been closed . . . So Cleanup!
	 */
	public void hasClosed() {
		// Each graph is cleaned before the list is emptied; then the data, context and group
		// listeners are removed, and the factory is told to drop this pane.
		int num = graphs.size();
		for (int i = 0; i < num; i++) {
			FVGuiElem fvGuiElem = (FVGuiElem) graphs.get(i);
			fvGuiElem.cleanGraph();
		}
		graphs.removeAll(graphs);

		dataController.removeDataListener(this);
		dataController.cleanGraphsList();
		// clean workPane of monitor
		AppContext.getInstance().removeAppContextListener(myContextListener);
		myContextListener = null;

		Controller.getInstance().getGroupsController().getGroupsModel().removeGroupsModelListener(myGroupsModelListener);
		myGroupsModelListener = null;
		
		this.fvFactory.nullifyFvPane();
	}

	/**
	 * @return my status line
	 */
	public StatusLine getStatusLine() {
		return this.statusLine;
	}

	/**
	 * Any printable component may implement this
	 */
	public void printContents() {
		// Uses the default page turned to landscape and prints only if the user confirms the
		// dialog; print errors only reach the stack trace.
		PrinterJob printJob = PrinterJob.getPrinterJob();
		PageFormat pg = printJob.defaultPage();
		pg.setOrientation(PageFormat.LANDSCAPE);
		printJob.setPrintable(this, pg);

		// display the print dialog
		if (printJob.printDialog()) {
			try {
				printJob.print();
			} catch (Exception ex) {
				ex.printStackTrace();

			}
		}
	}

	/**
	 * Allow the system menu to open the launched element properties
	 */
	public void properties() {
		// Only a ReportPanel selection opens properties; the selection is then published again.
		if (getSelection() instanceof ReportPanel) {
			ReportPanel reportPanel = (ReportPanel) getSelection();
			OpenGraphFlowMgr.getInstance().openGraphProperties(reportPanel);
			MonContext.getInstance().setSelection(getAppType(), reportPanel);
		}
	}

	/**
	 * the type of this monitor
	 */
	public ModuleType getAppType() {
		return ModuleType.FAVORITE_VIEW;
	}

	/**
	 * @return the visual panel of the selected graph, or null if none
	 */
	public Object getSelection() {		
		// Returns null when there are no graphs, no selected element or no panel; otherwise it
		// returns the visual panel of the selected graph, which the focus listener casts to
		// ReportPanel.
		if (graphs == null || graphs.size() == 0)
			return null;

		if (selected == null) {
			return null;
		}
		if (selected.getPanel() == null) {
			return null;
		}

		return selected.getPanel().getVisualPanel();
	}

	/**
	 * A favorite pane has a single selection, this visual element.
	 */
	public void selectAll() {
	}

	/**
	 * Reload my contents, in case they are outdated
	 */
	public void reload() {
		LogUtils.info(getClass(), "Reloading Favorite-View");

		// clean graphs
		int num = graphs.size();
		for (int i = 0; i < num; i++) {
			FVGuiElem fvGuiElem = (FVGuiElem) graphs.get(i);
			fvGuiElem.cleanGraph();
		}

		graphs.removeAll(graphs); // cleanup for new load

		boolean askToDelProblems = true;
		ArrayList fvElems = dataController.getFV(askToDelProblems);    
		if (fvElems == null) {
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					AppMsgs.MON_012_UNABLE_TO_LOAD_FV_FROM_DB);

			// to allow further continuation
			graphs = new ArrayList();
		} else {
			graphs = transformIntoGui(fvElems);
			dataController.adjustFVElems( graphs );
		}

		display();

		// make sure all workpane is reset to active selection
		MonContext.getInstance().setSelection(ModuleType.FAVORITE_VIEW, getSelection() );
	}

	/**
	 * Delete Selected Object (by its type)
	 */
	public void delete() {
		//confirm deletion 
		
		if (!AppUtils.showYesNoQuestionDialog(Controller.getInstance()
				.getFrame(), MonLabels.FV_DELETE_GRAPH,
				MonLabels.FV_SYSTEM_MESSAGE))
			return;
		
		// get the graph to be deleted
		FVGuiElem toBeDeleted = selected; 
		if (toBeDeleted == null)
			return;
			
		LogUtils.info(getClass(),  "is going to delete graph from FV: " + selected.getPanel().getVisualPanel().getReportName() );
		
		// compute new fv elements for the save operation
		int vacant = toBeDeleted.getPlace();

		// The list to save holds plain FVElem copies, with places above the deleted one shifted
		// down and zero width and height until computeDefaultLayout runs on them. Example:
		// deleting place 1 of places 0 to 3 leaves 0, 1, 2.
		ArrayList newGraphs = new ArrayList();
		for (int i = 0; i < graphs.size(); i++) {			
			FVGuiElem guiElem = (FVGuiElem) graphs.get(i);
			if (!guiElem.equals(toBeDeleted)) {
				int place = (guiElem.getPlace() > vacant ? guiElem.getPlace() - 1
						: guiElem.getPlace());
				FVElem elem = new FVElem(guiElem.getId(),
						guiElem.getReportId(), guiElem.getUserId(),
						guiElem.getGraphDef(), place, 0, 0);
				newGraphs.add(elem);
			}
		}

		Algorithm.computeDefaultLayout(newGraphs);

		// The on-screen list changes only if the save succeeds; on failure the pane stays as it
		// was.
		boolean result = dataController.save(newGraphs);

		if (!result) {
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					AppMsgs.MON_011_UNABLE_TO_DELETE_GRAPH_FROM_FV);
			return;
		} 
		
		// remove graph from current graphs list
		graphs.remove(toBeDeleted);
		
		//fix places and compute layout		
		for( int i = 0; i < graphs.size(); i++ )
		{
			// Same renumbering as for the saved copies, applied to the live GUI elements.
			FVGuiElem elem = (FVGuiElem)graphs.get( i );
			if( elem.getPlace() > vacant )
				elem.setPlace( elem.getPlace()-1 );
		}
		
		Algorithm.computeDefaultLayout(graphs);

		// display rebuilds without the deleted panel and selects the first remaining graph.
		display();
        //make sure not to keep group listener of deleted panel
		toBeDeleted.cleanGraph();
		
		// Regular and enlarged-regular views become regular, and every other view becomes full
		// screen, so any enlarged view ends with a deletion.
		if (view == REGULAR_VIEW || view == GRAPH_ENLARGED_REGULAR_VIEW)
			view = REGULAR_VIEW;
		else
			view = FULL_SCREEN_VIEW;

		//no graphs left: close workpane from main window.
		if( graphs.isEmpty() )	
			Controller.getInstance().closeSelectedWorkPane(); 
	}
	
	/**
	 * save FV properties in CMS DB
	 */
	public void save() {
		// With no graphs an empty list is saved. In regular view each graph's fraction is its
		// panel size over the pane size, for example 300 of 1200 pixels gives 0.25, and the GUI
		// element takes the same values; in other views the stored fractions are saved unchanged.
		boolean result = false;
		if (graphs == null || graphs.size() == 0) {
			result = dataController.save(new ArrayList());
		} else {
			float totalWidth = getSize().width;
			float totalHeight = getSize().height;
			ArrayList newGraphs = new ArrayList();
			FVElem elem = null;
			for (int i = 0; i < graphs.size(); i++) {
				FVGuiElem guiElem = (FVGuiElem) graphs.get(i);
				// This local variable shadows the view field and holds the same value.
				int view = getView();

				// recompute the dimensions
				if (view == REGULAR_VIEW) {
					elem = new FVElem(guiElem.getId(), guiElem.getReportId(),
							guiElem.getUserId(), guiElem.getGraphDef(),
							guiElem.getPlace(), guiElem.getPanel().getSize().width
									/ totalWidth, guiElem.getPanel().getSize().height
									/ totalHeight);
				} else {
					elem = new FVElem(guiElem.getId(), guiElem.getReportId(),
							guiElem.getUserId(), guiElem.getGraphDef(),
							guiElem.getPlace(), guiElem.getWidth(), guiElem
									.getHeight());
				}

				if (view == REGULAR_VIEW) {
					guiElem.setWidth(guiElem.getPanel().getSize().width
							/ totalWidth);
					guiElem
							.setHeight(guiElem.getPanel().getSize().height
									/ totalHeight);
				}

				newGraphs.add(elem);
			}

			result = dataController.save(newGraphs);

			if (!result) {
				AppUtils.showWarningMessage(Controller.getInstance()
						.getFrame(), AppMsgs.MON_013_SAVE_OF_FV_FAILED);
			} else {
				// save becomes grayed out
				setChangeOccured(false);
				statusLine.writeCell(0, MonLabels.FV_STATUS_LINE_MSG);

				// Each divider's last location is set to its current one, so hasChanged sees no
				// movement until the user drags again.
				if (horizontalSplitPanes != null) {
					for (int i = 0; i < horizontalSplitPanes.size(); i++) {
						ArrayList list = (ArrayList) horizontalSplitPanes
								.get(i);
						for (int j = 0; j < list.size(); j++) {
							JSplitPane pane = (JSplitPane) list.get(j);
							pane.setLastDividerLocation(pane
									.getDividerLocation());
						}
					}
				}

				if (verticalSplitPanes != null) {
					for (int i = 0; i < verticalSplitPanes.size(); i++) {

						JSplitPane pane = (JSplitPane) verticalSplitPanes
								.get(i);
						pane.setLastDividerLocation(pane.getDividerLocation());
					}
				}
			}

		}
	}

	/**
	 * notifies view of added graphs
	 * 
	 * @param newFV
	 *            - the newly added FVElems
	 */
	public void graphAdded(ArrayList newFV) {
		// Receives the full element list, not only additions. Elements matching a current graph by
		// graph definition are adjusted and reused, and the others get new panels. Elements that
		// fail to build are dropped; every remaining element then gets its list index as place
		// plus a default layout. The result replaces graphs and is displayed.
		boolean defaultSettingRequired = false;
		int newNum = newFV.size();
		ArrayList newGraphs = new ArrayList();
		for (int i = 0; i < newNum; i++) {
			FVElem newElem = (FVElem) newFV.get(i);
			FVGuiElem orgGuiElem = findOrgGraph(graphs, newElem);
			if (orgGuiElem == null) { // new graph
				try {
					newGraphs.add(createNewGuiElem(newElem));
				} catch (Throwable e) {
					String graphName = newElem == null ? " " : newElem
							.getGraphDef().getGraphTemplate()
							.getGraphTemplateDisplayName();

					LogUtils.error(getClass(),
							"could not create the following graph in Favorite View: "
									+ graphName, e);

					AppUtils.showWarningWithDetails(Controller.getInstance()
							.getFrame(),
							AppMsgs.MON_014_FAILED_TO_CREATE_REPORT_PREFIX
									+ graphName
									+ AppMsgs.MON_014_FAILED_TO_CREATE_REPORT_SUFFIX,
							e.getMessage());

					defaultSettingRequired = true;
				}
			} else { // existing graph - check if was changed outside, like in
						// the wizard
				orgGuiElem.adjust(newElem, this);
				newGraphs.add(orgGuiElem);
			}
		}

		// check if default place setting is required
		if (defaultSettingRequired) {
			setDefaultPlaces(newGraphs);
			Algorithm.computeDefaultLayout(newGraphs);
		}

		graphs = newGraphs;

		dataController.adjustFVElems( graphs );

		display();
	}

	/**
	 * Matching uses reference equality of graph definitions; the first match is returned, or null
	 * if none matches.
	 */
	private FVGuiElem findOrgGraph(ArrayList graphs, FVElem newElem) {
		int num = graphs.size();
		for (int i = 0; i < num; i++) {
			FVGuiElem guiElem = (FVGuiElem) graphs.get(i);
			if (guiElem.getGraphDef() == newElem.getGraphDef()) {
				return guiElem;
			}
		}

		return null;
	}

	/**
	 * Each page is drawn by PrintJPanel with this pane as content.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		return PrintJPanel.print(this, g, pageFormat, pageIndex);
	}

	public void fvSaved(ArrayList newFV) {
	}

	/**
	 * Save the graphs positions and dimensions in the GUI (no actual saving in
	 * db occurs)
	 */
	public void saveGui() {
		// Stores each panel's current size as fractions of the pane size, for example 400 of 800
		// pixels as 0.5, without touching the database. It runs before the grid is rebuilt or a
		// graph is enlarged.
		if (graphs == null || graphs.size() == 0) {
			return;
		} else {
			float totalWidth = getSize().width;
			float totalHeight = getSize().height;
			for (int i = 0; i < graphs.size(); i++) {
				FVGuiElem guiElem = (FVGuiElem) graphs.get(i);
				guiElem
						.setWidth(guiElem.getPanel().getSize().width
								/ totalWidth);
				guiElem.setHeight(guiElem.getPanel().getSize().height
						/ totalHeight);
			}
		}
	}

	/**
	 * runs when the mouse is clicked on one of the graphs
	 * 
	 * @param graph
	 *            - the graph that has changed selection
	 */
	public void select(FVGuiElem graph) {
		// A null argument selects the first graph. Every other panel is unhighlighted before the
		// chosen one is highlighted, and the selection is published to MonContext.
		if (graphs == null || graphs.size() == 0)
			return;

		if (graph == null) {
			selected = (FVGuiElem) graphs.get(0);
		} else {
			selected = graph;
		}

		for (int i = 0; i < graphs.size(); i++) {
			if (!graphs.get(i).equals(selected))
				((FVGuiElem) graphs.get(i)).getPanel().setSelected(false);
		}
		selected.getPanel().setSelected(true);
		MonContext.getInstance().setSelection(ModuleType.FAVORITE_VIEW, getSelection() );
	}

	/**
	 * change places
	 * 
	 * @param originPlace -
	 *            the origin place
	 * @param targetPlace -
	 *            the target place
	 */
	public void changePlaces(int originPlace, int targetPlace) {
		// Swaps the graphs at two places along with their size fractions and rebuilds the tree in
		// the existing split panes. Nothing happens if either place is empty, or if both places
		// are the same, since the else-if then never finds a target.
		FVGuiElem graphOrigin = null;
		FVGuiElem graphTarget = null;

		if (graphs == null || graphs.size() == 0)
			return;

		for (int i = 0; i < graphs.size(); i++) {
			FVGuiElem current = (FVGuiElem) graphs.get(i);
			if (current.getPlace() == originPlace) {
				graphOrigin = current;
			} else if (current.getPlace() == targetPlace) {
				graphTarget = current;
			}
		}

		if (graphOrigin == null || graphTarget == null) {
			return;
		}

		// switch places in the graphs collection
		float originWidth = (float) graphOrigin.getPanel().getSize().width
				/ getSize().width;
		float originHeight = (float) graphOrigin.getPanel().getSize().height
				/ getSize().height;
		float targetWidth = (float) graphTarget.getPanel().getSize().width
				/ getSize().width;
		float targetHeight = (float) graphTarget.getPanel().getSize().height
				/ getSize().height;

		// save the gui visual settings to the collection
		saveGui();

		// Written after saveGui, so the swapped values replace what it stored for these two
		// graphs.
		graphOrigin.setPlace(targetPlace);
		graphOrigin.setWidth(targetWidth);
		graphOrigin.setHeight(targetHeight);

		graphTarget.setPlace(originPlace);
		graphTarget.setWidth(originWidth);
		graphTarget.setHeight(originHeight);

		putGraphsToPlaces();
		packSplitPanes();
		setSizes();

		this.requestFocus();

		// A place swap moves no divider, so only this flag makes hasChanged report it.
		setChangeOccured(true);
	}

	/**
	 * 
	 * @return the FV view (regular, maximized...)
	 */
	public int getView() {
		return this.view;
	}

	public boolean isFullScreenView(){
		return( this.view == FULL_SCREEN_VIEW || this.view == GRAPH_ENLARGED_FULL_SCREEN_VIEW );
	}
	/**
	 * 
	 * @param mode
	 *            - the requested FV view
	 */
	public void setView(int mode) {
		// The target mode decides what must be undone from the current mode. Every branch that
		// touches the selected panel needs selected to be non-null.
		switch (mode) {
		case REGULAR_VIEW:
			// Leaving full screen goes through the FullScreen action; leaving an enlarged view
			// puts the grid back.
			if (view == FULL_SCREEN_VIEW) {
				fullScreenAction.returnView();
			} else if (view == GRAPH_ENLARGED_REGULAR_VIEW) {
				switchToNormalView();
			}

			// Restores the legends setting stored when the view left regular mode.
			this.selected.getPanel().restoreShowLegendsVal();
			view = REGULAR_VIEW;
			break;

		case FULL_SCREEN_VIEW:
			if (view == GRAPH_ENLARGED_FULL_SCREEN_VIEW) {
				switchToNormalView();
			} else if (view == REGULAR_VIEW) {
				this.selected.getPanel().saveShowLegendsValBeforeEnlarging();
			}

			view = FULL_SCREEN_VIEW;

			break;

		case GRAPH_ENLARGED_REGULAR_VIEW:
			if (this.view == REGULAR_VIEW) {
				this.selected.getPanel().saveShowLegendsValBeforeEnlarging();
			}

			// With one graph or none the enlarged mode is refused, and view keeps its value.
			if (graphs.size() <= 1) {
				break;
			}

			if (view == REGULAR_VIEW) {
				this.selected.getPanel().saveShowLegendsValBeforeEnlarging(); // may
																				// be
																				// redundant....
				switchToEnlargedView();
				// The enlarged graph always shows its legends.
				this.selected.getPanel().setLegends(true);
			} else if (view == GRAPH_ENLARGED_FULL_SCREEN_VIEW) {
				// From enlarged full screen only full screen is left; the graph stays enlarged.
				fullScreenAction.returnView();
			}

			// Saving is disabled while only one graph is shown.
			saveAction.setEnabled(false);

			view = GRAPH_ENLARGED_REGULAR_VIEW;
			break;

		case GRAPH_ENLARGED_FULL_SCREEN_VIEW:
			if (this.view == REGULAR_VIEW) {
				this.selected.getPanel().saveShowLegendsValBeforeEnlarging();
			}

			if (graphs.size() <= 1) {
				break;
			}

			if (view == FULL_SCREEN_VIEW) {
				switchToEnlargedView();
			}

			saveAction.setEnabled(false);

			view = GRAPH_ENLARGED_FULL_SCREEN_VIEW;
			break;

		case DEFAULT_VIEW:
			// The default layout replaces the sizes. If a graph was enlarged, the grid root is put
			// back and the view drops to its non-enlarged mode; the flag is set because divider
			// positions alone don't show this change.
			Algorithm.computeDefaultLayout(graphs);
			
			selected.getPanel().restoreShowLegendsVal();
			
			if (view == GRAPH_ENLARGED_REGULAR_VIEW) {
				mainContainer.setLeftComponent(mainComponent);
				view = REGULAR_VIEW;
			} else if (view == GRAPH_ENLARGED_FULL_SCREEN_VIEW) {
				mainContainer.setLeftComponent(mainComponent);
				view = FULL_SCREEN_VIEW;					
			} else if (view == REGULAR_VIEW) {
				selected.getPanel().saveShowLegendsValBeforeEnlarging();
			}

			putGraphsToPlaces();
			packSplitPanes();
			setSizes();
			
			saveAction.setEnabled(true);
			
			revalidate();
			repaint();

			setChangeOccured(true);

			break;
		}

		this.requestFocus();
	}

	/**
	 * Graphs are placed again because putting the enlarged panel into mainContainer took it out of
	 * its split pane.
	 */
	private void switchToNormalView() {
		mainContainer.setLeftComponent(mainComponent);
		putGraphsToPlaces();
		packSplitPanes();
		setSizes();
		saveAction.setEnabled(true);
	}

	/**
	 * Sizes are saved first so the return to the grid can restore them, and the current root is
	 * kept in mainComponent.
	 */
	private void switchToEnlargedView() {
		this.mainComponent = mainContainer.getLeftComponent();
		saveGui();
		mainContainer.remove(mainComponent);
		mainContainer.setLeftComponent(selected.getPanel());
		revalidate();
		repaint();
	}

	/**
	 * determine whether any changes occurred
	 * 
	 * @return true accordingly
	 */
	public boolean hasChanged() {
		// check for changes in horizontal split panes
		if (horizontalSplitPanes == null)
			return false;

		// A divider counts as moved only when its last location is positive and differs from the
		// current one; setBounds and save keep last locations in step, so resizing or saving alone
		// doesn't count. With no horizontal panes, meaning fewer than two graphs, the method
		// returns false even when changeOccured is set.
		for (int i = 0; i < horizontalSplitPanes.size(); i++) {
			ArrayList list = (ArrayList) horizontalSplitPanes.get(i);
			for (int j = 0; j < list.size(); j++) {
				JSplitPane pane = (JSplitPane) list.get(j);
				if (pane.getLastDividerLocation() != pane.getDividerLocation()
						&& pane.getLastDividerLocation() > 0) { //in case of first invocation
					return true;
				}
			}
		}

		// check for changes in vertical split panes
		if (verticalSplitPanes == null) {
			if (changeOccured)
				return true;
			return false;
		}

		for (int i = 0; i < verticalSplitPanes.size(); i++) {
			JSplitPane pane = (JSplitPane) verticalSplitPanes.get(i);
			if (pane.getLastDividerLocation() != pane.getDividerLocation()
					&& pane.getLastDividerLocation() > 0) { //in case of first invocation
				return true;
			}
		}

		if (changeOccured)
			return true;

		return false;
	}

	/**
	 * Returns false at the first repeated place; an empty or one-element list passes. Example: [1,
	 * 0, 1] fails at index 2.
	 */
	private boolean checkElemsPlaces(ArrayList fvElems) {
		int num = fvElems.size();
		int[] places = new int[num];

		for (int i = 0; i < num; i++) {
			places[i] = ((FVElem) fvElems.get(i)).getPlace();
		}
		for (int i = 0; i < num; i++) {
			int place = places[i];
			for (int j = 0; j < i; j++) {
				if (place == places[j]) {
					LogUtils
							.error(
									getClass(),
									"problem in FV elements places; setting default places");

					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Places become the list indexes 0 to n - 1, in list order.
	 */
	private void setDefaultPlaces(ArrayList fvElems) {
		int num = fvElems.size();
		for (int i = 0; i < num; i++) {
			((FVElem) fvElems.get(i)).setPlace(i);
		}
	}

	public ImageIcon getTabIcon() {
		return Images.getImageIcon("favorite/favorite16.png");
	}

	/**
	 * listens to any globalContext message
	 * 
	 * 
	 */
	private class MyACL implements AppContextListener {
		MyACL() {
		}

		/**
		 * Check if the selection program has changed. If it did, set the entire
		 * context to it
		 */
		public void selectionChanged(ModuleMgrI moduleMgr) {

			// Reacts only to selection changes from a favorite-view module, and republishes this
			// pane's selection only when it is non-null and not already the context's current
			// selection.
			if (getAppType() == moduleMgr.getAppType()) { // if its mine.
				Object getSelection = getSelection();
				if (getSelection != null
						&& getSelection != MonContext.getInstance()
								.getCurrentSelection()) {
					MonContext.getInstance().setSelection(
							ModuleType.FAVORITE_VIEW, getSelection); // propagate
																		// selection
																		// to
																		// global
																		// context
				}
			}

		}

		public void applicationBusy(boolean bBusy) {
			// nothing to do
		}
	} // end class MyACL

	public boolean isChangeOccured() {
		return changeOccured;
	}

	public void setChangeOccured(boolean changeOccured) {
		this.changeOccured = changeOccured;
		// Every call also republishes the selection to MonContext, including the calls from
		// display and save.
		MonContext.getInstance().setSelection(ModuleType.FAVORITE_VIEW, getSelection() );
	}

	// override set bounds to inflate the last divider location of all the
	// inners panels
	// otherwise we will get a popup window to save LS on resize
	public void setBounds(int x, int y, int width, int height) {
		// Zeroing makes last locations fail the positive check in hasChanged, so divider moves
		// caused by resizing are ignored; once a change is flagged, last locations are kept.
		if (!isChangeOccured()) {
			setLastDivederLocationInPanes(0);
		}

		super.setBounds(x, y, width, height);

	}

	/**
	 * Applies the same last divider location to every horizontal and vertical split pane, and
	 * returns at once when there are none.
	 */
	private void setLastDivederLocationInPanes(int val) 
	{
		if( horizontalSplitPanes == null ) 
			return;
		
		for (int i = 0; i < horizontalSplitPanes.size(); i++) 
		{
			ArrayList list = (ArrayList) horizontalSplitPanes.get(i);
			for (int j = 0; j < list.size(); j++) {
				JSplitPane splitPane = (JSplitPane) list.get(j);
				splitPane.setLastDividerLocation(val);
			}
		}

		if (verticalSplitPanes == null) {
			return;
		}

		for (int i = 0; i < verticalSplitPanes.size(); i++) 
		{
			JSplitPane splitPane = (JSplitPane) verticalSplitPanes
					.get(i);
			splitPane.setLastDividerLocation(val);
		}

	}
	
	/**
	 * Only group content changes are acted on; handleGroupsChanged has an empty body, and
	 * deletions and additions are ignored.
	 */
	private class MyGML implements GroupsModelListener 
	{

		public void groupsChanged(CmsObjI[] groups) 
		{
			handleGroupsChanged( groups );
		}


		public void groupsDeleted(CmsObjI group) {			
		}

		public void groupAdded(CmsObjI group) {
		}
		
		public void groupContentChanged(CmsObjI oldGroup, CmsObjI newGroup) 
		{
			handleGroupContentChange( oldGroup, newGroup );
		}
	}

	public void updateGroupsGraphs() {
		try
		{
			// Asks the groups controller to reload groups; any failure is only logged.
			GroupsDataController groupsDataController = Controller.getInstance().getGroupsController();
			groupsDataController.reloadGroups();
		}
		catch( Throwable e )
		{
			 LogUtils.error(getClass(), "could not update groups in FV graphs, because a problem in reload groups. " + e.getMessage(), e );
		}
		
	}
	
	private void handleGroupsChanged(CmsObjI[] groups) {
	}
		
	/**
	 * Finds graphs whose tree selection is a group with the old group's id and rebuilds their
	 * reports for the new group, then hands the graph list to the controller again. The casts
	 * assume each panel's report object is a GraphObj.
	 */
	private void handleGroupContentChange(CmsObjI oldGroup, CmsObjI newGroup) {
		
		GraphTarget elemTarget = null;
		for( int i = 0; i < graphs.size(); i++ )
		{
			FVGuiElem guiElem = (FVGuiElem)graphs.get( i );
			GraphObj graphObj = (GraphObj)guiElem.getMonPanel().getVisualPanel().getReportObj(); 
			elemTarget = graphObj.getGraphDef().getGraphTreeSelectedItem(); 
			if( elemTarget.isGroup() && elemTarget.getGroupUniqueId() == oldGroup.getCmsObjId().getId() )
			{
				graphObj.getReportPanel().reconstructReportOnGroupChange( newGroup );
			}
		}

		dataController.adjustFVElems( graphs );
	}
	
	/**
	 * Lets subclasses and same-package code hand the current graph list to the controller.
	 */
	protected void adjustFVElems(){
		dataController.adjustFVElems( graphs );
	}
	
	public boolean isPaneSelectionAllowed()
	{
		// Returns false only while the constructor is still running and the work area is not
		// active.
		if( isConstructingPane && ! Controller.getInstance().isWorkAreaActive( true ) ) 
		{
			//constructing a new FV - do not allow creation of reportPanel if LS is closed 
			return false;
		}
		else
			return true;
	}
}
