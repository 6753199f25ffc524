/*
 * Swing panel that lets the user choose between every item of the manager's selectable type in the
 * graph's scope and a hand-picked subset chosen in an embedded available/selected sub-panel.
 * LinkTreeSelectionPanelMgr builds it as the last step of its full constructor, once the tree
 * root, limiter type and flags are set, and the panel reads those back through mgr. It lays out a
 * north strip of prompts and radio buttons, the center sub-panel and, for group managers, a south
 * footer with the last-change date. The manager then forwards isAllInScope and getSelectedItems to
 * this panel.
 */
package com.brivilio.nms.client.ui.mon.props.elements.link.select;

import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.group.view.GroupItemSelectionMgr;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkTreeElem;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Panel for choosing either all items in scope or a personal selection of link tree items.
 */
public class LinkTreeSelectionPanel extends ItemsSelectionPanel {
	private TitledBorder panelTitleBorder = null;
	private JLabel scopePromptLabel = null;
	private JLabel scopeValLabel = null;
	private JTextField groupValText = null;
	private JLabel dateModifiedPromptLabel = new JLabel(MonLabels.DATE_MODIFIED);
	private JLabel dateModifiedValLabel = new JLabel("");
	private JRadioButton selPromptRadioButton = null;
	private JRadioButton allInScopeRadioButton = null;

	private ActionListener myActionListener = null;
	private LinkAvailSelSmallPanel availSelPanel = null;
	
	/**
	 * Preferred size of the whole panel; PREF_WIDTH is also reused as the width of the null-layout
	 * north and south strips.
	 */
	static int PREF_WIDTH = 850;
	static int PREF_HEIGHT = 600;
	public static int MIN_WIDTH = 750;
	public static int MIN_HEIGHT = 500;
	
	LinkTreeSelectionPanelMgr mgr = null;
	/**
	 * Set once in the constructor; it disables the all-in-scope choice and decides whether the
	 * date-modified footer is built.
	 */
	boolean isGroupPanel = false;
    
	public LinkTreeSelectionPanel(LinkTreeSelectionPanelMgr panelMgr) throws MonClientException {
		super();
		mgr = panelMgr;
		if (mgr instanceof GroupItemSelectionMgr) {
			isGroupPanel = true;
		}
        
        // Each build step reads state from mgr, so the manager must already hold its tree root,
        // limiter type and labels before this panel is constructed.
        this.setLayout(new BorderLayout(5,5));
        this.setPreferredSize(new Dimension(PREF_WIDTH, PREF_HEIGHT));
        this.setupBorder();
        this.setupPrompts();                              
        this.buildAvailSelPane();
        this.buildDateModifiedLabel();
    }
    
    private void buildAvailSelPane() throws MonClientException {
    	availSelPanel = new LinkAvailSelSmallPanel(mgr, this);
    	availSelPanel.setLocation(15, 100);
    	this.add(availSelPanel, BorderLayout.CENTER);
    }
    
    public ItemsSelectionPanelMgr getPanelMgr() {
    	return mgr;
    }
    
    private void setupPrompts() throws MonClientException {
    	JPanel northPanel = new JPanel();
    	northPanel.setLayout(null);
    	
    	// Checked before the root's subject is read below, so a root that is not a subject fails
    	// with a clear exception and not a later error.
    	if (!mgr.getTreeRoot().isSubject()) {
    		throw new MonClientException("tree root is not a legitimate Monitoring subject. " + mgr.getTreeRoot().getName());
    	}
		LinkTreeElem root = mgr.getTreeRoot();
    	MonitorDefiner rootDef = root.getSubject().getDefiner();
    	
    	scopePromptLabel = new JLabel();
    	scopePromptLabel.setText(mgr.getScopePromptLabel());
    	scopePromptLabel.setLocation(12, 12); 
    	scopePromptLabel.setSize(120, 22); 
    	northPanel.add(scopePromptLabel);
		// Non-group managers get a fixed label such as the type name followed by the root
		// definer's name. Group managers get an editable name field seeded with the graph target
		// name, and only that field makes getGroupName and the name check in validatePanel active.
		if (!(mgr instanceof GroupItemSelectionMgr)) {
	    	SubjectType subjectType = root.getSubject().getType();
	    	String scopeVal = rootDef.getName();
	    	scopeValLabel = new JLabel();
	    	scopeValLabel.setText("" + subjectType.getName() + " " + scopeVal);
	    	scopeValLabel.setLocation(124, 12); 
	    	scopeValLabel.setSize(250, 22); 
	    	northPanel.add(scopeValLabel);
		} else {
			groupValText = ((GroupItemSelectionMgr)mgr).createGroupNameField(mgr.graphTarget.getGraphTargetName());
			groupValText.setLocation(124, 12);
			groupValText.setSize(350, 22);
			northPanel.add(groupValText);
		}
    	
    	myActionListener = new MyAL();
    	
    	allInScopeRadioButton = new JRadioButton();
    	allInScopeRadioButton.setText(MonLabels.DISPLAY_ALL_SUBJECTS_IN_SCOPE_PART_1 +
    							" "+ mgr.getSelectableTypeLabel_many() + " " +  // e.g. Interfaces
								MonLabels.DISPLAY_ALL_SUBJECTS_IN_SCOPE_PART_2);
    	allInScopeRadioButton.setLocation(12, 41); 
    	allInScopeRadioButton.setSize(500, 22); 
    	// A group panel never offers all-in-scope, even when the manager allows it.
    	if (!mgr.isAllInScopeAvailable || isGroupPanel) {
    		allInScopeRadioButton.setEnabled(false);
    	}

    	selPromptRadioButton = new JRadioButton();
    	
    	String suffix = " " + MonLabels.INCLUDED_IN_GRAPH;
    	if (mgr instanceof GroupItemSelectionMgr) {
    		suffix = " " + MonLabels.INCLUDED_IN_GROUP;
    	}
    	
    	selPromptRadioButton.setText(MonLabels.SELECT_THE +
								mgr.getSelectableTypeLabel_many() + 
								suffix);
    	selPromptRadioButton.setLocation(12, 67); 
    	selPromptRadioButton.setSize(400, 22); 
    	// Only the personal-selection button has the listener, which enables the sub-panel when
    	// the user picks it.
    	selPromptRadioButton.addActionListener(myActionListener);   // 'is all in scope' OR personal selection
    	ButtonGroup buttonGroup = new ButtonGroup();
    	buttonGroup.add(allInScopeRadioButton);
    	buttonGroup.add(selPromptRadioButton);
    	// The initial radio choice mirrors the manager's flag, so isAllInScope reports that flag
    	// until the user changes it.
    	if (mgr.isAllInScope) {
    		allInScopeRadioButton.setSelected(true);
    	} else {
    		selPromptRadioButton.setSelected(true);
    	}

    	northPanel.add(allInScopeRadioButton);
    	northPanel.add(selPromptRadioButton);
    	// With a null layout the strip cannot compute its own size, so a fixed 100-pixel height
    	// reserves room for the three rows placed at y=12, 41 and 67.
    	northPanel.setPreferredSize(new Dimension(PREF_WIDTH, 100));
    	add(northPanel, BorderLayout.NORTH);
    }
    
    private void setupBorder() {
    	CompoundBorder border;
        border = new CompoundBorder(new EmptyBorder(10,5,5,5),
                                    new TitledBorder( mgr.getItemsTypeLbl() ));
        this.setBorder(border);
    }


	private void buildDateModifiedLabel() {
		// Absolute bounds put the prompt at x=10 and the value at x=100 in a 22-pixel-high footer.
		if ( isGroupPanel ) {
			JPanel southPanel = new JPanel();
			southPanel.setLayout(null);
			dateModifiedPromptLabel.setBounds(10, 2 ,90 ,22);
			southPanel.add(dateModifiedPromptLabel);
			dateModifiedValLabel.setBounds(100, 2 ,200 ,22);
			southPanel.add(dateModifiedValLabel);
			southPanel.setPreferredSize(new Dimension(PREF_WIDTH, 22));
    		add(southPanel, BorderLayout.SOUTH);
    		
    		if (mgr instanceof GroupItemSelectionMgr) {
    			String sVal = ((GroupItemSelectionMgr)mgr).getLastChange();
    			dateModifiedValLabel.setText(sVal);
    		}
    	}
		
	}

     
    public ArrayList getSelectedItems() {  
    	// A null result stands for all in scope. Otherwise each selected Subject is reduced to its
    	// definer in table order, so three selected subjects yield a list of three definers.
    	if (allInScopeRadioButton.isSelected()) { 
    		// all in scope
    		return null;
    	} else {
    		// selected
 	    	ArrayList selectedItems = availSelPanel.getSelTable().getSelSubjects();
 	    	// Null from the table is passed straight through, so callers get null here too, just
 	    	// as they do in the all-in-scope case.
 	    	if (selectedItems == null) return null;
 	    	
 	    	int num = selectedItems.size();
 	    	ArrayList itemsList = new ArrayList(num);
 	        for (int i = 0; i < num; i++) {
 	        	itemsList.add(((Subject)selectedItems.get(i)).getDefiner());
 			}
 			return itemsList;
    	}
    }
    
    public boolean isAllInScope() {
    	return allInScopeRadioButton.isSelected();  // 'is all in scope' OR personal selection 
    }

	public String getGroupName(){
		// Null for non-group panels, because only group panels create the name field.
		if(groupValText != null)
			return groupValText.getText();
		else return null;
	} 
    
    /**
     * Group name must not be empty.
     * 'is all in scope' OR personal selection.
     * specific validation.
     */
    public boolean validatePanel(boolean bMuteError) {
    	 // Checks run in order: group name, then the sub-panel's own rules, then the manager's
    	 // message. The first failure returns false, and with bMuteError set no warning is shown.
    	 if(groupValText != null){
	     if(groupValText.getText().equals("")){   // mandatory
  	       if ( !bMuteError ){
  	       		// A hidden panel is made visible first, so the warning appears next to the field
  	       		// it refers to.
  	       		if (!super.isShowing()){
  	       			mgr.setItemsPanelVisible(true);
        		}
         		AppUtils.showWarningMessage(this, AppMsgs.GRP_010_GROUP_NAME_MISSING);
  	       }
  	       return false;
    	   }
    	}
        // The sub-panel is checked only for a personal selection; with all in scope its contents
        // do not matter.
        if (!isAllInScope()) {
        	if (!availSelPanel.validatePanel(bMuteError)) return false; 
        }
      	// just in case:
      	String mgrValidationStr = mgr.getMgrValidationStr();
        if (mgrValidationStr != null) {
        	if (!bMuteError) {
        		if (!super.isShowing()) {
        			mgr.setItemsPanelVisible(true);
        		}
        		AppUtils.showWarningMessage(this, mgrValidationStr); 
        	}
        	return false;
        }
        return true;
    }

	public boolean isNodeLeaf(LinkTreeElem node) {
		try {
			// On a manager error the user is warned and the node is reported as a non-leaf, so the
			// tree still treats it as expandable.
			return mgr.isNodeLeaf(node); 
		} catch (MonClientException e){
			LogUtils.error(getClass(),"problem in verifying if isNodeLeaf",e);
			AppUtils.showWarningMessage(this, e.getMessage());
			return false;
		}
    }
	
	public JPanel getSmallPanel() throws MonClientException {
		// The constructor already builds the sub-panel, so this normally returns that same
		// instance; a new one is created only if none exists yet.
		if (availSelPanel == null) {
			availSelPanel = new LinkAvailSelSmallPanel(mgr, this);
		}
		return availSelPanel;
	}
    
	public void setSpecificMode(boolean val) {
		if (val) {   // personalSelection
			selPromptRadioButton.setSelected(true);
		} else {   // all in scope
			allInScopeRadioButton.setSelected(true);
		}
	}
    
    private class MyAL implements ActionListener {
        public void actionPerformed(ActionEvent e) { 
        	// The sub-panel is enabled only while the personal-selection button is the source; any
        	// other source disables it.
        	if (e.getSource() == selPromptRadioButton) {
               availSelPanel.setEnabled(true);
        	} else {
        		availSelPanel.setEnabled(false);
        	}
        }
    }


	public boolean getIsPrimaryPolicy() {
		return mgr.getIsPrimaryPolicy();
	}



}
