/*
 * Wraps one favorite report (a ReportPanel) in a bordered panel inside a FavoritePane, which it
 * reaches through its FVGuiElem parent. The panel and each inner report component it wires share
 * one Escape action, one mouse adapter, and this object as drag source and drop target. As a
 * result, a click anywhere selects the element, a double-click switches the pane view, and a drag
 * swaps two elements' places. displayPanelChanged reruns handleDisplayPanel whenever the report
 * builds new inner panels. closeViewElem clears the report, pane and parent references, so it must
 * be the last call.
 */
package com.brivilio.nms.client.ui.favorite;

import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.mon.factory.MonFactory;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.view.GraphChartPanel;
import com.brivilio.nms.client.ui.mon.viewpane.MonViewElemIf;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Implements the visual part of a favorite view element.
 */

public class MonPanel extends JPanel implements DragGestureListener, DragSourceListener, DropTargetListener,
													MonViewElemIf, ComponentListener
{
	
	/**
	 * Owning element: getParent() yields the FavoritePane and getPlace() yields the slot number
	 * that drag and drop exchange.
	 */
	public FVGuiElem parent;
	
	/**
	 * Set by either constructor; most methods dereference it without a null check.
	 */
	private ReportPanel visualPanel = null;

	/**
	 * Created only when the second constructor fails to add the given report panel.
	 */
	private JPanel defaultPanel = null;
	
	/**
	 * One shared instance, so handleDisplayPanel can test whether a component is already wired by
	 * looking for this exact listener.
	 */
	private MouseAdapter myMouseAdapter = null;


	/**
	 * Escape leaves full screen only: FULL_SCREEN goes to REGULAR, and GRAPH_ENLARGED_FULL_SCREEN
	 * goes to GRAPH_ENLARGED_REGULAR; any other view is left unchanged.
	 */
	private Action escape = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {

			if (pane.getView() == FavoritePane.FULL_SCREEN_VIEW) {	

				pane.setView(FavoritePane.REGULAR_VIEW);
			}
									
			else if (pane.getView() == FavoritePane.GRAPH_ENLARGED_FULL_SCREEN_VIEW) {	

				pane.setView(FavoritePane.GRAPH_ENLARGED_REGULAR_VIEW);
			}
		}
	};

	private DragSource dragSource = DragSource.getDefaultDragSource();

	private FavoritePane pane;	
	
	
	private Border notSelectedBorder = BorderFactory.createMatteBorder(2, 2, 2, 2, AppLookAndFeel.APP_UNFOCUSED_BACKGROUND_COLOR);
	private Border isSelectedBorder =  BorderFactory.createMatteBorder(2, 2, 2, 2, AppLookAndFeel.APP_FOCUSED_BACKGROUND_COLOR);	
	

	/**
	 * Reset by reportReconstructed, so that after a rebuild a chart-mode report is wired once
	 * more.
	 */
	private boolean chartDisplayHandled = false; // whether the gui implications of the report panel changing of its displayMode into chart has been done
	
	/**
	 * Holds the legend flag saved by saveShowLegendsValBeforeEnlarging until restoreShowLegendsVal
	 * applies it again.
	 */
	private boolean isShowLegendsBeforeEnlarging = false;

	

	/**
	 * Builds the report from graphDef, wires its inner panels, then marks the report's graphic
	 * status and wakes threads waiting on that status object.
	 */
	public MonPanel(GraphDef graphDef, FVGuiElem parent) throws Exception {
		
		super(new BorderLayout());
		
		this.parent = parent;	

		pane = this.parent.getParent();
		
		setBorder(notSelectedBorder);
		
		myMouseAdapter = new MyMouseAdapter();
		
		this.setOpaque(false);

		visualPanel = MonFactory.createReportPanel(graphDef, new Integer(17));
				
		visualPanel.setMinimumSize(new Dimension(0, 0));
		
		handleDisplayPanel();
		
		add(visualPanel);

		addComponentListener(this);
		
		getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "escape");
		getActionMap().put("escape", escape);			
		
		setVisible(true);
		
		// notifyAll needs the monitor of the object it is called on, so the status update and the
		// wake-up both run inside this block.
		synchronized(((GraphObj)visualPanel.getReportObj()).getReportGraphicStatus()) {
			LogUtils.info(this.getClass(), "in FV after creating and adding reportPanel; setting reportGraphicsStatus to COMPLETE");
			((GraphObj)visualPanel.getReportObj()).setReportGraphicStatus((byte) 1);
			((GraphObj)visualPanel.getReportObj()).getReportGraphicStatus().notifyAll();
		}
	}


	/**
	 * Adopts an already built report panel; unlike the other constructor it does not call
	 * handleDisplayPanel, so the inner panels get no mouse or drag wiring here.
	 */
	public MonPanel(ReportPanel visualPanel, FVGuiElem parent) {
		
		super(new BorderLayout());
		
		this.parent = parent;
		
		pane = this.parent.getParent();
		
		setBorder(notSelectedBorder);

		myMouseAdapter = new MyMouseAdapter();
		
		this.setOpaque(false);

		// If visualPanel is null, setMinimumSize throws a NullPointerException, and a plain 20×20
		// fallback panel with its own Escape binding and drag and drop takes its place.
		try {
			this.visualPanel = visualPanel;
			this.visualPanel.setMinimumSize(new Dimension(0, 0));		
			add(visualPanel);
		}
		
		catch (Exception e) {
			
			LogUtils.error(this.getClass(), "could not create a real monPanel in FV, because " + e.getMessage(), e);

			defaultPanel = new JPanel();
			
			defaultPanel.setMinimumSize(new Dimension(20, 20));
			
			defaultPanel.getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "escape");
			defaultPanel.getActionMap().put("escape", escape);
	
			dragSource.createDefaultDragGestureRecognizer(defaultPanel, DnDConstants.ACTION_COPY_OR_MOVE, this);
			new DropTarget(defaultPanel, DnDConstants.ACTION_COPY_OR_MOVE, this);
			
			add(defaultPanel);
		}
		
		
		getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "escape");
		getActionMap().put("escape", escape);			
		
		
		setVisible(true);
	}



	public ReportPanel getVisualPanel() {
		
		return visualPanel;
	}
	
	/**
	 * Passes the selection to the report object and switches the border between the unfocused and
	 * focused background colours.
	 */
	public void setSelected(boolean isSelected) {
		
		if ((getVisualPanel() != null) && (getVisualPanel() instanceof ReportPanel)) {

			getVisualPanel().getReportObj().setSelected(isSelected);
		}
		
		if (isSelected) {
			setBorder(isSelectedBorder);			
		}
		
		else {
			setBorder(notSelectedBorder);
		}
	}

	//Implements Drag and drop operations

public void dragGestureRecognized(DragGestureEvent e) {
		
		// Hides the chart's pick label so that it does not stay on screen during the drag.
		hideChartPickLabel();
		
		// The transfer data is this element's place as decimal text; for example, place 3 is sent
		// as "3" and parsed back by drop.
		e.startDrag(DragSource.DefaultCopyDrop,
			new StringSelection(Integer.toString(parent.getPlace())), this);
	}
	
	/**
	 * Applies visualPanel's current bounds again, unchanged, whatever the result of the drop.
	 */
	public void dragDropEnd(DragSourceDropEvent e) {
		Rectangle rec = visualPanel.getBounds();

		visualPanel.setBounds(rec.x, rec.y, rec.width, rec.height);
	}
	
	// No operation DND methods
	public void dragEnter(DragSourceDragEvent e) {
	}

	public void dragExit(DragSourceEvent e) {
	}

	public void dragOver(DragSourceDragEvent e) {
	}

	public void dropActionChanged(DragSourceDragEvent e) {
	}

	/**
	 * Swaps the dragged element with this one; for example, a drag from place 2 onto place 5 calls
	 * changePlaces(2, 5). Text that is not a number fails to parse before acceptDrop, is only
	 * printed, and the drop is neither accepted nor rejected.
	 */
	public void drop(DropTargetDropEvent e) {
		try {
			
			DataFlavor stringFlavor = DataFlavor.stringFlavor;
			
			Transferable tr = e.getTransferable();
			
			if (e.isDataFlavorSupported(stringFlavor)) {
				
				// get the place of the dragged element
				int oldPlace = Integer.parseInt((String) tr.getTransferData(stringFlavor));

				// Accept copy or move drops
				e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

				// change places
				pane.changePlaces(oldPlace, parent.getPlace());

				e.dropComplete(true);
			} 
			
			else {
				// Reject other Drops
				e.rejectDrop();
			}
		} 
		
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}



	
	// No operation DND methods
	public void dragEnter(DropTargetDragEvent e) {
	}

	public void dragExit(DropTargetEvent e) {
	}

	public void dragOver(DropTargetDragEvent e) {
	}

	public void dropActionChanged(DropTargetDragEvent e) {
	}

	
	
	
	
	/**
	 * Closes the report through the factory and clears every reference; after this, calls that use
	 * visualPanel or pane (resize, setBounds, mouse events) cannot work.
	 */
	public void closeViewElem() {

		MonFactory.closeReport(getVisualPanel());

		remove(this.visualPanel);
		
		visualPanel = null;
		
		pane = null;
		
		parent = null;
	}

	/**
	 * No-argument variant that does nothing; it is separate from the AWT setBounds override below.
	 */
	public void setBounds() {
	}

	public ReportPanel getReportPanel() {
		
		return this.visualPanel;
	}

	/**
	 * Rewires any inner panels the report has newly created, takes focus so the Escape binding can
	 * fire, and then relays out and repaints.
	 */
	public void displayPanelChanged() {
		
		handleDisplayPanel();
		
		requestFocus();
		
		this.revalidate();
		
		this.repaint();
	}

	public void save() {

		parent.getParent().save();
		
	}

	public void changeOccured() {

		parent.getParent().setChangeOccured(true);
		
	}


	
	/**
	 * Stores the new definition on the parent and asks the pane to resize its elements to fit.
	 */
	public void reportReconstructed(GraphDef newGraphDef) {
		
		chartDisplayHandled = false;  // so that handleDisplayPanel() will notice 
		                   // that the report's display mode has changed
		
		parent.setGraphDef(newGraphDef);
		
		// tell the containing FavoritePane to adjust the size of the FV elem
		
		parent.getParent().adjustFVElems();
	}




	/**
	 * Ignores both arguments and always returns the containing FavoritePane.
	 */
	public ModuleMgrI getModuleMgr(ModuleType moduleType, Object selection) {
		
		return this.parent.getParent();
	}

	
	
	// private methods
	
	
	private void handleDisplayPanel() {
		
		// Display mode 1 is handled once only; in every other mode each call wires only the inner
		// components that do not already carry this element's mouse listener.
		if (visualPanel.getReportObj().getDisplayMode() == 1) {

			// In display mode 1 the wiring runs once until reportReconstructed clears the flag.
			if (chartDisplayHandled) {
				
				return;   // we've already done what's necessary
			}
			
			chartDisplayHandled = true;
		}
		
		// Escape is bound again on each call, even for components that are already wired.
		visualPanel.getReportObj().getDisplayPanel().getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "escape");
		visualPanel.getReportObj().getDisplayPanel().getActionMap().put("escape", escape);			
		
		
		
		JComponent components[] = visualPanel.getReportObj().getAllInnerPanels();

		for (int i = 0 ; i < components.length ; i++) {
				
			components[i].getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "escape");
			components[i].getActionMap().put("escape", escape);			
			
			// Skipping components that already hold the shared adapter keeps repeated calls from
			// stacking listeners, drag recognizers and drop targets.
			if (Arrays.asList(components[i].getMouseListeners()).contains(myMouseAdapter)) {
				continue;
			}
			
			components[i].addMouseListener(myMouseAdapter);
			
			boolean isScrollerComp = false;
			
			// Scroll panes, scroll bars and arrow buttons get the mouse adapter but no drag or
			// drop, so dragging on them does not start a place swap.
			if ((components[i] instanceof JScrollPane) || (components[i] instanceof JScrollBar) || (components[i] instanceof BasicArrowButton)) {
				isScrollerComp = true;
			}

			if (!isScrollerComp) {
				dragSource.createDefaultDragGestureRecognizer(components[i],
						DnDConstants.ACTION_COPY_OR_MOVE, this);
				new DropTarget(components[i], DnDConstants.ACTION_COPY_OR_MOVE, this);
			}		
		}
	}
	
	
	/**
	 * Acts only in display mode 1, and only when the display panel is a GraphChartPanel.
	 */
	private void hideChartPickLabel() {
		
		if (visualPanel.getReportObj().getDisplayMode() == 1) {

			JPanel panel = visualPanel.getReportObj().getDisplayPanel();
		
			if (panel instanceof GraphChartPanel) {
				
				((GraphChartPanel)panel).hidePickLabel();
			}
		}
	}
	
	


	/**
	 * On each mouse release, selects this element in the pane; on a double-click outside scrolling
	 * components, the view toggles between regular and graph-enlarged and steps down from full
	 * screen (REGULAR to ENLARGED_REGULAR, ENLARGED_REGULAR to REGULAR, FULL_SCREEN to REGULAR,
	 * ENLARGED_FULL_SCREEN to ENLARGED_REGULAR).
	 */
	private class MyMouseAdapter extends MouseAdapter {
		

		public void mouseClicked(MouseEvent e) { }
		public void mousePressed(MouseEvent e) { } 
		
		public void mouseReleased(MouseEvent e) {			
						
			pane.select(parent);					
						
			// a double-click on a panel switches the FavoritePane view
			
			if (e.getClickCount() == 2) {
				
				if ((e.getSource() instanceof JScrollPane) || (e.getSource() instanceof JScrollBar) || (e.getSource() instanceof BasicArrowButton)) {
					
					// double-clicks on scrolling components don't change the view
				}
				else {
				
					if (pane.getView() == FavoritePane.GRAPH_ENLARGED_REGULAR_VIEW) {	
						
						pane.setView(FavoritePane.REGULAR_VIEW);
					}
					
					else if (pane.getView() == FavoritePane.GRAPH_ENLARGED_FULL_SCREEN_VIEW) {	
						
						pane.setView(FavoritePane.GRAPH_ENLARGED_REGULAR_VIEW);
					}
					
					else if (pane.getView() == FavoritePane.REGULAR_VIEW) {
					
						pane.setView(FavoritePane.GRAPH_ENLARGED_REGULAR_VIEW);
					}
					
					else if (pane.getView() == FavoritePane.FULL_SCREEN_VIEW) {
						
						pane.setView(FavoritePane.REGULAR_VIEW);
					}
					
				}
				
			} else if (e.isPopupTrigger()) {	
				
				return;							
			}
		}					
	}	
	
	
	/**
	 * Assumes the report object is a GraphObj; any other type throws a ClassCastException.
	 */
	protected void setLegends(boolean isShow) {

		((GraphObj)visualPanel.getReportObj()).showLegends(isShow);
	}
	
	protected void saveShowLegendsValBeforeEnlarging() {
		
		isShowLegendsBeforeEnlarging = ((GraphObj)visualPanel.getReportObj()).isShowLegends();
	}
	
	protected void restoreShowLegendsVal() {
		
		((GraphObj)visualPanel.getReportObj()).showLegends(isShowLegendsBeforeEnlarging);
	}	
	


	
	
	/**
	 * Runs on every layout pass; once the pane reports a change, the change-occurred flag is set,
	 * and only if it is not already set.
	 */
	@Override   // override of java.awt.Component
	public void setBounds(int x, int y, int width, int height) {
		
		super.setBounds(x, y, width, height);

		// a changed layout of the FavoritePane marks it as changed
		
		if (pane.hasChanged()) {

			if (!pane.isChangeOccured()) {
	
				pane.setChangeOccured(true);
			}
		}

	}


	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	/**
	 * Tells the report object of each size change so it can adapt its display.
	 */
	public void componentResized(ComponentEvent e) {
		
		visualPanel.getReportObj().hasBeenResized();
	}

	public void componentShown(ComponentEvent e) {
	}	
}
