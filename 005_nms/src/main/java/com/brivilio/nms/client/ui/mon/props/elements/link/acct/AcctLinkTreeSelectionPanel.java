/*
 * Builds the titled panel for choosing linked items under a scope subject. Scope labels and two
 * exclusive radio buttons at the top choose between every item in the scope and an explicit
 * selection, and an AcctLinkAvailSelSmallPanel below holds the tree and the table. The constructor
 * fails with MonClientException unless the manager's tree root is a subject. getSelectedItems and
 * validatePanel both branch on the radio choice. The embedded panel calls back setSpecificMode
 * when its buttons are used, and the radio listener enables or disables that panel.
 */
package com.brivilio.nms.client.ui.mon.props.elements.link.acct;

import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkTreeElem;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This panel is common for building various tree controls.	
 */
public class AcctLinkTreeSelectionPanel extends ItemsSelectionPanel {
			
	private TitledBorder panelTitleBorder																					= null;
	
	private JLabel scopePromptLabel																								= null;
	private JLabel scopeValLabel 																									= null;

	/**
	 * When null, getGroupName returns null and validatePanel skips the group-name check.
	 */
	private JTextField groupValText 																							= null;
	
	private JLabel dateModifiedPromptLabel         											= new JLabel(MonLabels.DATE_MODIFIED);
	private JLabel dateModifiedValLabel                                       = new JLabel("");	
	
	private JRadioButton selPromptRadioButton																			= null;
	private JRadioButton allInScopeRadioButton																			= null;

	/**
	 * Created in setupPrompts and registered on selPromptRadioButton.
	 */
	private ActionListener myActionListener																			= null;
	
	private AcctLinkAvailSelSmallPanel availSelPanel																		= null;

	AcctLinkTreeSelectionPanelMgr mgr = null;
	
	/**
	 * When true, setupPrompts disables the all-in-scope button and buildDateModifiedLabel makes
	 * room for the date row.
	 */
	boolean isGroupPanel = false;
	

	/**
	 * Creates a Panel instance and configures the form elements with the current sub-elements.
	 */
	public AcctLinkTreeSelectionPanel(AcctLinkTreeSelectionPanelMgr m) throws MonClientException {

		mgr = m;

		// The order matters: setupPrompts creates the radio buttons that later methods read, and
		// buildDateModifiedLabel resizes the embedded panel, so that panel must already exist.
		setLayout(null);
		setSize(800, 402);		
		setupBorder();
		setupPrompts();

		buildAvailSelPane();

		buildDateModifiedLabel();
		
	}

	private void buildAvailSelPane() throws MonClientException {
		availSelPanel = new AcctLinkAvailSelSmallPanel(mgr, this);
		// The y=100 position puts the embedded panel below the prompt rows at y=24, 51 and 77.
		availSelPanel.setLocation(15,100);		
		add(availSelPanel);
	}


	
	
	
	public ItemsSelectionPanelMgr getPanelMgr() {
		return mgr;
	}
	
	
	// +++++++++++++++++++++++++++++++++++++++++++++++++++
	// PRIVATE INIT METHODS
	//	+++++++++++++++++++++++++++++++++++++++++++++++++++
	/**
	 * Add top prompts for this panel.
	 */
	private void setupPrompts() throws MonClientException {
		
		// A root that is not a subject throws and aborts construction.
		if (mgr.getTreeRoot().isSubject()) {
							
			LinkTreeElem root = mgr.getTreeRoot();
			MonitorDefiner rootDef = root.getSubject().getDefiner();			
			
			scopePromptLabel = new JLabel();
			scopePromptLabel.setText(mgr.getScopePromptLabel());
			scopePromptLabel.setLocation(12, 24);
			scopePromptLabel.setSize(120, 22);
			
			add(scopePromptLabel);
			
			SubjectType subjectType = root.getSubject().getType();
			String scopeVal = rootDef.getName();

			scopeValLabel = new JLabel();
			// The label text is the subject type's name followed by the root definer's name.
			scopeValLabel.setText(subjectType.getName() + " " + scopeVal);
			scopeValLabel.setLocation(124, 24);
			scopeValLabel.setSize(250, 22);
			add(scopeValLabel);
						
			myActionListener = new MyAL();

			allInScopeRadioButton = new JRadioButton();
			allInScopeRadioButton
					.setText(
					MonLabels.DISPLAY_ALL_SUBJECTS_IN_SCOPE_PART_1
					+ " "
					+ mgr.getSelectableTypeLabel_many()
					+ " "
					+ MonLabels.DISPLAY_ALL_SUBJECTS_IN_SCOPE_PART_2);
					
			allInScopeRadioButton.setLocation(12, 51);
			allInScopeRadioButton.setSize(500, 22);
			
			// All-in-scope cannot be chosen when the manager marks it unavailable or when this is
			// a group panel.
			if (!mgr.isAllInScopeAvailable || isGroupPanel)
				allInScopeRadioButton.setEnabled(false);
						

			selPromptRadioButton = new JRadioButton();

			String suffix = " " + MonLabels.INCLUDED_IN_GRAPH;

			selPromptRadioButton.setText(MonLabels.SELECT_THE +  mgr.getSelectableTypeLabel_many() + suffix);
			selPromptRadioButton.setLocation(12, 77);
			selPromptRadioButton.setSize(400, 22);
			selPromptRadioButton.addActionListener(myActionListener);

			// The ButtonGroup makes the two choices exclusive; the starting choice comes from
			// mgr.isAllInScope.
			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(allInScopeRadioButton);
			buttonGroup.add(selPromptRadioButton);

			if (mgr.isAllInScope)
				allInScopeRadioButton.setSelected(true);
			else
				selPromptRadioButton.setSelected(true);

			add(allInScopeRadioButton);
			add(selPromptRadioButton);


		} else {
			throw new MonClientException("tree root is not a legitimate Monitoring subject. "+ mgr.getTreeRoot().getName());
		}
	}
	
	
	private void setupBorder() {
		panelTitleBorder =
					new TitledBorder(mgr.getItemsTypeLbl());
		panelTitleBorder.setBorder(new EtchedBorder());

		setBorder(panelTitleBorder);
	}



	private void buildDateModifiedLabel() {
		
		if (isGroupPanel) {
			Rectangle rectSize = availSelPanel.getSelScrollPane().getBounds();
			// Each of the five nested boxes loses 22 pixels of height, one label row, and the date
			// labels go just below the shrunken embedded panel. Example: at y=100 with height 292,
			// the panel drops to 270 and the labels sit at y=370.
			rectSize.height -= 22;
			availSelPanel.getSelScrollPane().setBounds(rectSize);
			
			rectSize = availSelPanel.getSelPane().getBounds();
			rectSize.height -= 22;
			availSelPanel.getSelPane().setBounds(rectSize);

			rectSize = availSelPanel.getAvailScrollPane().getBounds();
			rectSize.height -= 22;
			availSelPanel.getAvailScrollPane().setBounds(rectSize);
					
			rectSize = availSelPanel.getAvailPane().getBounds();
			rectSize.height -= 22;
			availSelPanel.getAvailPane().setBounds(rectSize);
			
			rectSize = availSelPanel.getBounds();
			rectSize.height -= 22;		
			availSelPanel.setBounds(rectSize);
			
			dateModifiedPromptLabel.setBounds(rectSize.x, rectSize.y+ rectSize.height, 90, 22);
			add(dateModifiedPromptLabel);
			
			dateModifiedValLabel.setBounds(rectSize.x + 90, rectSize.y+ rectSize.height, 200, 22);
			add(dateModifiedValLabel);
		}
		
	}



	// +++++++++++++++++++++++++++++++++++++++++++++++++++
	// END PRIVATE INIT METHODS
	//	+++++++++++++++++++++++++++++++++++++++++++++++++++
	


	
	public ArrayList getSelectedItems ()
	{
		// Null means every item in the scope is wanted, so no explicit list is returned; a null
		// list from the table also gives null.
		if (allInScopeRadioButton.isSelected())
			return null;

		// Else take the selected items from selTable
		ArrayList selectedItems = availSelPanel.getSelTable().getSelSubjects();
		if (selectedItems == null)
			return null;
		
		int num = selectedItems.size();
		ArrayList itemsList = new ArrayList(num);

		for (int i = 0; i < num; i++)
		{
			// Each table entry is cast to Subject and replaced by its definer, so the result holds
			// MonitorDefiner objects.
			itemsList.add(((Subject)selectedItems.get(i)).getDefiner());
		}

		return itemsList;
	}
	
	
	public boolean isAllInScope ()
	{
		// Relies on the radio buttons that setupPrompts creates during construction.
		return allInScopeRadioButton.isSelected();
	}

	
	public String getGroupName ()
	{
		if (groupValText != null)
			return groupValText.getText();
		else
			return null;
	}

	
	private class MyAL implements ActionListener
	{

		public void actionPerformed(ActionEvent e) {
			
			// The embedded panel is enabled only when the specific-selection button fires and is
			// disabled for any other source.
			if (e.getSource() == selPromptRadioButton)
			{
				availSelPanel.setEnabled(true);	
			}
			else
			{
				availSelPanel.setEnabled(false);	
			}
			
		}
		
	}

	
		/**
	 * Checks to see if user has made appropriate selections. If not, shows a Warning message.
	 * @param bMuteError -if true, do not display error message.
	 * @return
	 */
	public boolean validatePanel(boolean bMuteError) {
		// An empty group name fails before any other check.
		if ((groupValText != null) && groupValText.getText().equals("")) {
			if (!bMuteError) {
				if (!isShowing())
					mgr.setItemsPanelVisible(true);

				AppUtils.showWarningMessage(this, AppMsgs.GRP_010_GROUP_NAME_MISSING);
			}
			return false;

		} else {

			// The embedded panel's checks apply only in specific mode, and a warning from them may
			// already have been shown.
			if (!isAllInScope()
				&& !availSelPanel.validatePanel(bMuteError)) {
				return false;
			}

		}

		// The manager's own check also runs in all-in-scope mode, where the embedded panel was not
		// consulted.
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


	public JPanel getSmallPanel() throws MonClientException {
		// The constructor already builds the embedded panel, so this normally returns that same
		// instance.
		if (availSelPanel == null)
			availSelPanel = new AcctLinkAvailSelSmallPanel(mgr, this);
		
		return availSelPanel;
	}
	
/* (non-Javadoc)
	 * @see com.brivilio.nms.client.ui.mon.props.elements.link.LinkSelectionPanelI#setSpecificMode(boolean)
	 */
	public void setSpecificMode(boolean val) {
		// setSelected fires no ActionEvent, so MyAL does not run and the embedded panel keeps its
		// current enabled state.
		if (val)
			selPromptRadioButton.setSelected(true);
		else
			allInScopeRadioButton.setSelected(true);
	}
	
}
