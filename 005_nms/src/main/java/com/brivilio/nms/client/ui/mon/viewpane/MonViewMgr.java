/*
 * Keeps track of the report windows on one monitoring tab's desktop pane and moves a single report
 * between its internal frame and a separate screen-sized window. addReportToMonView wraps each
 * report in a numbered internal frame and records it in monViewElemList. removeFromMonView and
 * handleCloseTab take reports out again, and the selection, count and model-event methods all read
 * that same list. Full screen state lives in isFullScreenMode, fullFrame and mainFrameState:
 * entering saves the main frame's extended state and disables the main frame, and leaving, or
 * removing a view while in full screen, restores both. Group and topology events walk the list and
 * ask each matching report to rebuild itself or to handle the loss of its target.
 */
package com.brivilio.nms.client.ui.mon.viewpane;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.model.topology.TopologyModelEvent;
import com.brivilio.nms.client.ui.actions.mon.repository.MonActionType;
import com.brivilio.nms.client.ui.actions.mon.repository.MonActionsRepository;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.MonFactory;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;

/**
 * Manages the report views of a monitoring tab, including the full screen mode.
 */
public class MonViewMgr {
	/**
	 * Created in the constructor with a back-reference to this manager, so the pane can call back
	 * into it.
	 */
	MonDesktopPane monDesktop=null;
	/**
	 * Elements are kept in the order they were added. The group and topology handlers cast every
	 * element to MonViewElemIf and its report object to GraphObj.
	 */
	Vector monViewElemList=new Vector(); //contains moIternalFrameObj's
	
	MonFactory monFactory=null;
	private ModuleType tabType=null;
	boolean isFullScreenMode=false;
	/**
	 * Stays -1 until the first switch to full screen, when it takes the main frame's extended
	 * state; leaving full screen restores that value.
	 */
	int mainFrameState=-1;
	/**
	 * Incremented once per added report and passed to the new frame, so the third report added
	 * gets 3; it is never decreased, so removals do not cause numbers to be reused.
	 */
	int testCounter=0;
	JFrame fullFrame=null;
	
	/**
	 * When true, isShowValueLabelsForGraph returns true for every frame; adding a report or
	 * dragging a title bar sets it back to false.
	 */
	boolean tileMode=false;
	
	
	
	public MonViewMgr(MonFactory factory) {
		monFactory=factory;
		// tabType is read from the factory before the desktop pane is built, because the pane
		// receives this manager.
		tabType=monFactory.getTabType();
		monDesktop=new MonDesktopPane(this);
		
	}
	
	
	public MonDesktopPane getMonDesktop() {
		return monDesktop;
	}



	public void addReportToMonView(ReportPanel reportPanel){
		
		// A new frame ends tile mode, so value labels go back to being decided by frame position.
		setTileMode(false);
		testCounter++;
		
		MoInternalFrameObj monInternalFrame=new MoInternalFrameObj(this,testCounter);
		
		JInternalFrame.JDesktopIcon iconifiedFrame=monInternalFrame.getDesktopIcon();
		// Only the height of the iconified frame is forced, to 20 pixels; the preferred width is
		// kept.
		iconifiedFrame.setPreferredSize(new Dimension(iconifiedFrame.getPreferredSize().width, 20));
		// The custom icon UI replaces the icon's default title pane with MyInternalFrameTitlePane.
		iconifiedFrame.setUI((MyDesktopIconUI) MyDesktopIconUI.createUI(iconifiedFrame));
		monInternalFrame.setReportPanel(reportPanel);
		// Links are set in both directions, so the report panel can reach the frame that currently
		// wraps it.
		reportPanel.setCurrentViewWrapper(monInternalFrame);
		// The desktop places the frame before it is recorded in the list.
		monDesktop.askToAdd(monInternalFrame); 
		monViewElemList.addElement(monInternalFrame);
		
		monDesktop.repaint();
		
		
		
	}
	
	public void removeFromMonView(MonViewElemIf monElem){
		monViewElemList.removeElement(monElem);
		
		//removing a view while in full screen mode closes the full screen frame
		if (isFullScreenMode){
			
			if (fullFrame!=null)
				fullFrame.dispose();
				
			isFullScreenMode=false;
			// Restores the state saved in shiftToFullScreen and re-enables the main frame, which
			// was disabled while in full screen.
			Controller.getInstance().getFrame().setExtendedState(mainFrameState);
			Controller.getInstance().getFrame().setEnabled(true);
			Controller.getInstance().getFrame().toFront();
			monDesktop.repaint();
				
		}
	}
	
	//used by close tab
	public void handleCloseTab(){
		// Order: clear the desktop, close every report, empty the list, then dispose any full
		// screen frame.
		monDesktop.removeAll();
		monDesktop.setSelectedFrame(null);
		
		int num=monViewElemList.size();
		
		for (int i=0;i<num;i++){
			ReportPanel reportPanel=((MonViewElemIf)monViewElemList.elementAt(i)).getReportPanel();
			MonFactory.closeReport(reportPanel);
		}
		monViewElemList.removeAllElements();
		
		if ((isFullScreenMode)&&(fullFrame!=null)){
			
			fullFrame.dispose(); 
		
		}
		
	}
	
	public  ModuleType getTabType(){
		return tabType;
	}
	
	public boolean isViewEmpty(){
		return monViewElemList.isEmpty();
	}
	
	public int getMonViewElemCount(){
		return monViewElemList.size();
	}
	
	public void handleFullRegularScreenShift(MoInternalFrameObj internalFrame){
		// Toggles on the current flag, so one call enters full screen and the next call leaves it.
		if (isFullScreenMode==false)
			shiftToFullScreen(internalFrame); 
		else{
			shiftToRegularScreen(internalFrame);
		}
		
	}
		
	private void shiftToFullScreen(MoInternalFrameObj internalFrame){
		ReportPanel reportPanel=internalFrame.getReportPanel();
		// The panel is moved rather than copied: it leaves the internal frame here and is added
		// back in shiftToRegularScreen.
		internalFrame.remove(reportPanel);
		
		isFullScreenMode=true;
		
		// Saved before iconifying, so that leaving full screen returns the main frame to maximized
		// or normal as it was.
		mainFrameState=Controller.getInstance().getFrame().getExtendedState();
		Controller.getInstance().getFrame().setExtendedState(Frame.ICONIFIED);
		Controller.getInstance().getFrame().setEnabled(false);
		
		
		fullFrame=new JFrame();

		final ReportPanel finalReportPanel=reportPanel;
		// Both listeners hand focus to the report panel, because the Escape bindings below use the
		// focused-component input map and fire only when a bound panel has focus.
		fullFrame.addWindowFocusListener(new WindowAdapter(){
			public void windowGainedFocus(WindowEvent e) {
				finalReportPanel.requestFocus();
				
			}
		});
		
		
		fullFrame.addFocusListener(new FocusAdapter(){
			public void focusGained(FocusEvent e){
				finalReportPanel.requestFocus();
			}
		});
		
		
		//ESCAPE leaves the full screen mode
		Action escape=MonActionsRepository.getInstance().getAction(MonActionType.FULL_REG_SCREEN);
		
		// Escape is bound on the panel, its display panel and every inner panel, because a
		// focused-component binding fires only on the component that has focus.
		reportPanel.getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"),
        "escape");
		reportPanel.getActionMap().put("escape", escape);
		
		
		reportPanel.getReportObj().getDisplayPanel().getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"),
        "escape");
		reportPanel.getReportObj().getDisplayPanel().getActionMap().put("escape", escape);
		
		JComponent[] innerComps=reportPanel.getReportObj().getAllInnerPanels();
		
		for (int i=0; i<innerComps.length; i++){
			innerComps[i].getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"),
	        "escape");
			innerComps[i].getActionMap().put("escape", escape);
				
		}
		
		
		fullFrame.getContentPane().add(reportPanel);
		
		//Make the window full screen
		fullFrame.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		// Swing only allows undecorated to be changed before the frame becomes displayable, so
		// this must stay ahead of show().
		fullFrame.setUndecorated(true);
		
		fullFrame.setIconImage(Images.getImageIcon("common/allotFrameIcon16.png").getImage());
		
		fullFrame.setTitle("test");
		
		fullFrame.show();
		
		
		
		
		fullFrame.toFront();
		
		fullFrame.requestFocus();
		
	}
	
	private void shiftToRegularScreen(MoInternalFrameObj internalFrame){
		
		if (fullFrame!=null)
			fullFrame.dispose();
		
		isFullScreenMode=false;
		
		// Removed after dispose; the field is then cleared, so isFullScreen returns false from
		// here on.
		fullFrame.removeAll();
		fullFrame=null;
		
		
		ReportPanel reportPanel=internalFrame.myReportPanel;
		
		reportPanel.getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"),
        "escape");
		// Putting null in the action map removes the Escape action, while the input map entry
		// stays and no longer triggers anything.
		reportPanel.getActionMap().put("escape", null);
		
		reportPanel.getReportObj().getDisplayPanel().getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"),
        "escape");
		reportPanel.getReportObj().getDisplayPanel().getActionMap().put("escape", null);
		
		JComponent[] innerComps=reportPanel.getReportObj().getAllInnerPanels();
		
		for (int i=0; i<innerComps.length; i++){
			innerComps[i].getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"),
	        "escape");
			innerComps[i].getActionMap().put("escape", null);
				
		}
       
		internalFrame.setVisible(false);
		
		internalFrame.getContentPane().add(internalFrame.myReportPanel);
		
		internalFrame.setVisible(true);
		
		// Restores the main frame exactly as shiftToFullScreen found it.
		Controller.getInstance().getFrame().setExtendedState(mainFrameState);
		Controller.getInstance().getFrame().setEnabled(true);
		Controller.getInstance().getFrame().toFront();
		
		
	}
	
	
	
	
	public boolean isFullScreenMode(){
		return isFullScreenMode;
	}
	
	protected boolean isFullScreen(){
		// Stricter than isFullScreenMode: it also requires the full screen frame to exist.
		if ((isFullScreenMode)&&(fullFrame!=null))
			return true;
		
		return false;
	}
	
	protected JFrame getFullFrame(){
		return fullFrame;
	}
	
	
	//printing
	
	public void printMonPane() {
		   MonPane.printPrintable(monDesktop);
		  }
	
	
	
	public Vector getMonViewGraphsElems(){
		// Returns the live list rather than a copy, so any change a caller makes alters this
		// manager's state.
		return monViewElemList;
	}
	
	
	public boolean isElemSelected(MonViewElemIf viewElem){
		// Only internal frames can be selected; any other element counts as not selected and is
		// ignored by setViewElemSelected.
		if (viewElem instanceof MoInternalFrameObj)
			return monDesktop.isFrameSelected((MoInternalFrameObj)viewElem); 
		
		return false;
	}
	
	public void setViewElemSelected(MonViewElemIf viewElem, boolean isTabSelectionNeeded){
		if (!(viewElem instanceof MoInternalFrameObj))
			return;
		
		monDesktop.setFrameSelected((MoInternalFrameObj)viewElem, isTabSelectionNeeded); 
		
	}
	
	public boolean isTileMode() {
		return tileMode;
	}

	public void setTileMode(boolean tileMode) {
		this.tileMode = tileMode;
	}
	
	
	//rebuilds the reports whose target is one of the changed groups
	public void handleGroupsChanged(CmsObjI[] groups){
		
		
		int groupId=-1;
		MonViewElemIf viewElem=null;
		GraphTarget elemTarget=null;
		
		
		int graphsNum=monViewElemList.size();
		
		
		// For each changed group, every report whose target is a group with the same id is
		// rebuilt; for example, with groups of ids 7 and 9, a report on group 9 is rebuilt from
		// groups[1].
		for (int j=0;j<groups.length;j++){
			groupId=groups[j].getCmsObjId().getId();
		
			for (int i=0;i<graphsNum;i++){
				viewElem=(MonViewElemIf)monViewElemList.elementAt(i);
				GraphObj graphObj=(GraphObj)viewElem.getReportPanel().getReportObj();
				elemTarget=graphObj.getGraphDef().getGraphTreeSelectedItem();
					if (elemTarget.isGroup()){
						if (elemTarget.getGroupUniqueId()==groupId){
						   viewElem.getReportPanel().reconstructReportOnGroupChange(groups[j]);
						}
					}
			}
			
		}
	}
	
	//rebuilds the reports whose target is the old group, using the new group
	public void handleGroupContentChange(CmsObjI oldGroup, CmsObjI newGroup){
		
		// Long-term and mobile tabs do not react to group content or topology changes.
		if (tabType.equals(ModuleType.LONG_TERM) || tabType.equals(ModuleType.MOBILE_MON))
			return;
		
		MonViewElemIf viewElem=null;
		GraphTarget elemTarget=null;
			
		int graphsNum=monViewElemList.size();
		
			for (int i=0;i<graphsNum;i++){
				viewElem=(MonViewElemIf)monViewElemList.elementAt(i);
				GraphObj graphObj=(GraphObj)viewElem.getReportPanel().getReportObj();
				elemTarget=graphObj.getGraphDef().getGraphTreeSelectedItem();
					if (elemTarget.isGroup()){
						// Matching is by group id only; the report is rebuilt from newGroup.
						if (elemTarget.getGroupUniqueId()==oldGroup.getCmsObjId().getId()){
						   viewElem.getReportPanel().reconstructReportOnGroupChange(newGroup);
						}
					}
			}
			
		
	}
	
	
	public void handleTopologyElementsRemoved(TopologyModelEvent e){
		
		if (tabType.equals(ModuleType.LONG_TERM) || tabType.equals(ModuleType.MOBILE_MON))
			return;
		
		TopologyObjI[] deletedObjs=e.getChildren();
	
		//collect the deleted devices, tubes and groups as graph targets
		Vector deletedTargets=new Vector();
		for (int i=0;i<deletedObjs.length;i++){
			CmsObjType objType=deletedObjs[i].getCmsObjType();
			// Only devices, tube types and groups become targets; other objects are skipped, and
			// an object that cannot be turned into a GraphTarget is logged while the rest are
			// still processed.
			if ((objType.equals(CmsObjType.DEVICE))||(objType.isTubeType()) || objType.equals(CmsObjType.GROUP)){
				try{
					deletedTargets.addElement(new GraphTarget(deletedObjs[i]));
				}catch(Exception ex){
					LogUtils.info(this.getClass(), "could not create a graphTarget out of this cmsObj: "+deletedObjs[i].toString()+" "+ex.getMessage());
				}	
			}
		}
		
		handleViewElemsOfDeletedTargets(deletedTargets);
		
	}
	
	private void handleViewElemsOfDeletedTargets(Vector deletedTargets){
		
		MonViewElemIf viewElem=null;
		GraphTarget deletedTarget=null;
		
		for (int i=0;i<deletedTargets.size();i++){
			deletedTarget=(GraphTarget)deletedTargets.elementAt(i);
			
			
			
			// Walking from the end keeps the indices still to be visited valid if an element is
			// removed from the list during the loop.
			for (int j=monViewElemList.size()-1; j>=0;j--){
				
				
				viewElem=(MonViewElemIf)monViewElemList.elementAt(j);
				
				GraphObj graphObj=(GraphObj)viewElem.getReportPanel().getReportObj();
				
				
				
				if (graphObj.getGraphDef().getGraphTreeSelectedItem().belongsTo(deletedTarget)){
					viewElem.getReportPanel().reportTargetRemoved();
				}
					
			}
		}
		
		
	}


	public boolean isShowValueLabelsForGraph(MoInternalFrameObj myFrame) {
		if(isTileMode())
			return true;
		
		// Outside tile mode, only the frame at position 0 of the desktop pane shows value labels.
		return (monDesktop.getPosition(myFrame)==0);
	}

}
