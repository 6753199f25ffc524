/*
 * Builds a fixed-layout panel where the user chooses between a whole-network mode and a ranked
 * "most active" mode, with a count, a subject type and a sort criterion. The constructor first
 * reads starting values from its MobSessSigSelectionPanelMgr while it builds the widgets, and only
 * then attaches listeners, so the initial selections it makes trigger no handler. After that,
 * picking the ranked radio button, picking a subject type or editing the spinner puts the panel in
 * ranked mode and enables the sort controls. Picking the other radio button disables them. The
 * overridden getters turn the widget state back into capacity, sort criterion, subject type and
 * items, and give fixed answers in whole-network mode.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobSessSign;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.InfoTypeDisplayObject;
import com.brivilio.nms.client.ui.mon.props.view.NameLabelPair;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.SubjectType;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class MobSessSigSelectionPanel  extends ItemsSelectionPanel{

	
	/**
	 * Source of the starting values read in buildPanel, addNumOfTop and initState; the constructor
	 * assigns it before any of those run.
	 */
	MobSessSigSelectionPanelMgr panelMgr;
	
	public MobSessSigSelectionPanel(MobSessSigSelectionPanelMgr panelMgr)
			throws MonClientException {

		this.panelMgr = panelMgr;
		
		// With a null layout, every child is placed by the absolute bounds set in buildPanel,
		// inside this 522 by 402 area.
		this.setLayout(null);
		this.setSize(522, 402);
		
	    this.setupBorder();
	    // Widgets must exist before initState wires listeners to them. Running buildPanel first
	    // also means its initial combo box selections fire no handler, because none is attached
	    // yet.
	    this.buildPanel();
	    this.initState();
	}
	
	
	private void initState() {
		
		// The radio buttons start from the manager's stored mode, and through setEnableState so do
		// the sort controls: true selects isMostRB and enables sorting.
		boolean  isMost = panelMgr.isMost();
		
		myActionListener = new MyAL();

		isSpecificRB.addActionListener(myActionListener);
		isMostRB.addActionListener(myActionListener);
		subjectTypeComboBox.addActionListener(myActionListener);

		// setSelected fires no action event, so MyAL does not run here and setEnableState is
		// called directly below.
		isSpecificRB.setSelected(!isMost);
		isMostRB.setSelected(isMost);
		this.setEnableState(isMost);
		
		mySpinnerChangeListner = new MyCL();
		this.numberOfTopSpinner.addChangeListener(mySpinnerChangeListner);
		
		((JSpinner.NumberEditor) this.numberOfTopSpinner.getEditor()).getTextField().addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
            	try {
					MobSessSigSelectionPanel.this.handleCapacitySpinnerAction();
				} catch (Throwable t) {
					t.printStackTrace();
				}
            }
        });
	}
	
	/**
	 * Only the sort label and combo box depend on the mode; the spinner and subject combo stay
	 * enabled so that using them can switch the mode.
	 */
	private void setEnableState(boolean isMost){
		
		this.sortByLabel.setEnabled(isMost);
		this.sortByComboBox.setEnabled(isMost);
	
	}
	
	/**
	 * Shared by the spinner's change and key listeners: any capacity edit implies ranked mode, so
	 * it selects isMostRB (the button group clears isSpecificRB) and enables sorting.
	 */
	private void handleCapacitySpinnerAction() {
			
			if(!isMostRB.isSelected())
				isMostRB.setSelected(true);
	
			setEnableState(true);
					
	}

	private void buildPanel() throws MonClientException
	{	
			//top all option
			isSpecificRB = new JRadioButton(); 
		    isSpecificRB.setText(MonLabels.WHOLE_NETWORK); 
		    isSpecificRB.setLocation(12, 32);
		    isSpecificRB.setSize(400, 22);
		    
		  //sorted top option
		    isMostRB = new JRadioButton();
		    isMostRB.setText(MonLabels.NETWORK_STACKED_BY); 
		    isMostRB.setLocation(12, 82);
		    // Width is the text width in Label.font plus 25 pixels; the spinner is then placed 4
		    // pixels to its right, and each later widget follows the previous one's measured right
		    // edge.
		    int isMostWidth = 25+ this.getFontMetrics((Font)UIManager.get("Label.font")).stringWidth(isMostRB.getText());
		    isMostRB.setSize(isMostWidth, 22);
		    
		   
		    int x = isMostRB.getX() + isMostRB.getWidth() + 4;
		    int y = 82; 
		    addNumOfTop(x, y);
		    
		    mostActiveLbl = new JLabel(MonLabels.MOST_ACTIVE);
		    int maWidth = this.getFontMetrics((Font)UIManager.get("Label.font")).stringWidth(mostActiveLbl.getText());
		    x = numberOfTopSpinner.getX() + numberOfTopSpinner.getWidth() + 8;
		    mostActiveLbl.setBounds(x, 82, maWidth, 22);
		    add(mostActiveLbl);
		    
		    subjectTypeComboBox = new JComboBox<>();
		    subjectTypeComboBox.setBackground(Color.white);
		    x = mostActiveLbl.getX() + mostActiveLbl.getWidth();
		    String catName = SubjectType.MOBILE_DEVICE_CATERGORY.getName();
		    String catLabel = MonUtil.getLabelForTypeName(catName);
		    int subjectTypeWidth = this.getFontMetrics((Font)UIManager.get("Label.font")).stringWidth(catLabel);
		    
		    // Width fits the category label plus 40 pixels; it is measured only on that label, not
		    // on the model label added next.
		    subjectTypeComboBox.setBounds(x+8, 82, subjectTypeWidth+40, 22);
		    add(subjectTypeComboBox);
		    // addItem on the empty model makes the first pair the selection, so something is
		    // selected even if the matching below finds nothing.
		    subjectTypeComboBox.setModel(new DefaultComboBoxModel<>(new Vector()));
		    subjectTypeComboBox.addItem(new NameLabelPair(catName, catLabel));
		    
		    
		    String modelName = SubjectType.MOBILE_DEVICE_MODEL.getName();
		    String modelLabel = MonUtil.getLabelForTypeName(modelName);
		    subjectTypeComboBox.addItem(new NameLabelPair(modelName, modelLabel)); 

		    
		    SubjectType selSubject = panelMgr.getSelSubjectType();
		    // An enterprise subject is not in the list, so it maps to the category entry.
		    // Otherwise a fresh pair is built and JComboBox selects an existing item equal to it;
		    // if none is equal, the selection stays unchanged.
		    if(selSubject.getValue() == SubjectType.SubjectTypeConstants.ENTERPRISE_VALUE)
		    	subjectTypeComboBox.setSelectedItem(new NameLabelPair(catName, catLabel));
		    else
		    {
		    	String selName = selSubject.getName();
		    	String selLabel = MonUtil.getLabelForTypeName(selName);
		    	subjectTypeComboBox.setSelectedItem(new NameLabelPair(selName, selLabel));
		    }
		    
		    //add the radioButtons to action group	
		    ButtonGroup mainRadioButtGroup = new ButtonGroup();
		    mainRadioButtGroup.add(isMostRB);
		    mainRadioButtGroup.add(isSpecificRB);
		    add(isMostRB); 
		    add(isSpecificRB);
		 
		    //sorted by
		    sortByLabel = new JLabel(MonLabels.SORTING_BY+": ");
		    int sortByWidth = this.getFontMetrics((Font)UIManager.get("Label.font")).stringWidth(sortByLabel.getText());
		    sortByLabel.setBounds(35, 122, sortByWidth, 22);
		    add(sortByLabel); 
		    
	
		    sortByComboBox = new JComboBox<InfoTypeDisplayObject>(); 
		    x = sortByLabel.getX() + sortByWidth+5;
		    sortByComboBox.setBackground(Color.white);
		    
		    int configWidth = 165;
		    sortByComboBox.setBounds(x, 122, configWidth, 22);
		   
		    add(sortByComboBox);  
		    ArrayList<UserInfoType> sortList = panelMgr.getAvailSortingCriteriaTypes();
		    // Requires at least one sorting criterion, since get(0) throws on an empty list. The
		    // longest label is chosen by character count: labels of 5 and 10 characters give the
		    // 10-character one. Its pixel width plus 40 then replaces the provisional width of
		    // 165.
		    String maxString = MonUtil.getLabelForUserInfoTypeName(sortList.get(0).getName());
		    
		    for (int i=0; i<sortList.size(); i++)
			{
		    	UserInfoType infoType = sortList.get(i);
		    	String simpleTypeLabel = MonUtil.getLabelForUserInfoTypeName(infoType.getName());
		    	maxString = (simpleTypeLabel.length() > maxString.length()? simpleTypeLabel : maxString);
		        sortByComboBox.addItem(new InfoTypeDisplayObject(infoType, simpleTypeLabel));
			}
		    
		    int sortbyWidth = this.getFontMetrics((Font)UIManager.get("Label.font")).stringWidth(maxString);
		    sortByComboBox.setSize(sortbyWidth+40, 22);
		    
		    UserInfoType selSortItem = panelMgr.getSelectedSortingCriteria();
		    
		    // Same enterprise check as for the subject combo: enterprise falls back to the first
		    // criterion, and other subjects select the entry equal to the manager's stored
		    // criterion.
		    if(selSubject.getValue() == SubjectType.SubjectTypeConstants.ENTERPRISE_VALUE)
		    	sortByComboBox.setSelectedIndex(0);
		    else
		    {
		    	String selSortLabel = MonUtil.getLabelForUserInfoTypeName(selSortItem.getName());
		    	sortByComboBox.setSelectedItem(new InfoTypeDisplayObject(selSortItem, selSortLabel));
		    }
		}
	
	
	protected void addNumOfTop(int x, int y) 
	{
	    numberOfTopSpinner = new JSpinner();
	    numberOfTopSpinner.setBounds(x,y , 45, 22);
	    numberOfTopSpinner.setBackground(Color.lightGray);
	    numberOfTopSpinner.setFont(getFont());
	    // The upper bound grows to fit a stored capacity above 50: capacity 80 gives a range of 1
	    // to 80, and capacity 10 gives 1 to 50. A stored capacity below 1 makes SpinnerNumberModel
	    // throw IllegalArgumentException.
	    int currNumOfTop = panelMgr.getCapacity();
	    int max = currNumOfTop > 50 ? currNumOfTop :50;
	    numberOfTopSpinner.setModel(new SpinnerNumberModel(currNumOfTop, 1, max, 1));
	    
	    
	    // The casts expect the spinner's default number editor. Turning off invalid edits makes
	    // its text field reject keystrokes that would not form a number within the model's range.
	    JFormattedTextField relativeValueFormattedText = ((JSpinner.DefaultEditor)numberOfTopSpinner.getEditor()).getTextField();
	    DefaultFormatterFactory numberFormatFactory = (DefaultFormatterFactory)relativeValueFormattedText.getFormatterFactory();
	    NumberFormatter numberFormatter = (NumberFormatter)numberFormatFactory.getDefaultFormatter();
	    numberFormatter.setAllowsInvalid(false);
	    add(numberOfTopSpinner);
	  
	}
	
	
	
	private void setupBorder() 
	{
	    panelTitleBorder = new TitledBorder(MonLabels.DATA_LEVEL);
	    panelTitleBorder.setBorder(new EtchedBorder());
	    this.setBorder(panelTitleBorder);
	}

	private class MyAL implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			
			// Selecting isMostRB or any subject type enables sorting; the remaining source,
			// isSpecificRB, disables it.
			if (e.getSource() == isMostRB || e.getSource() ==  subjectTypeComboBox)
				setEnableState(true);
			else
				setEnableState(false);
			
			//choosing a subject type switches to the most-active mode
			if(e.getSource() == subjectTypeComboBox && !isMostRB.isSelected())
				isMostRB.setSelected(true);
			
		}

	}


	private class MyCL implements ChangeListener {

		public void stateChanged(ChangeEvent e) {
			// Fires on every value change, including arrow clicks, so stepping the spinner also
			// switches to ranked mode.
			if (e.getSource() == numberOfTopSpinner)
				handleCapacitySpinnerAction();

		}
	}
	
	
	/**
	 * The widget fields stay null until buildPanel and addNumOfTop create them.
	 */
	private TitledBorder panelTitleBorder = null;
    protected JRadioButton isSpecificRB = null;
    protected JLabel networkStackedByLbl = null;
    protected JRadioButton isMostRB = null;
    protected JSpinner numberOfTopSpinner = null;
    protected JLabel mostActiveLbl = null;
    protected JComboBox subjectTypeComboBox = null;
    protected JLabel sortByLabel = null;
    protected JComboBox sortByComboBox = null;
    private MyAL myActionListener;
	private MyCL mySpinnerChangeListner;

	@Override
	public boolean isMost() {
		
		return isMostRB.isSelected();
	}


	@Override
	public int getCapacity() {
		
		// In whole-network mode the spinner is ignored and a fixed capacity of 5 is reported.
		if (isSpecificRB.isSelected())
			return 5;
		
		// The model was built from int arguments, so it holds Integer values and this cast holds;
		// the result is unboxed on return.
		Integer val = 	(Integer)numberOfTopSpinner.getValue();
		
		return val;
	}


	@Override
	public UserInfoType getSortingCriteriaInfoType() {
	
		// No sort criterion applies in whole-network mode, so callers get null.
		if (isSpecificRB.isSelected())
			return null;
		
		return 		  (((InfoTypeDisplayObject)sortByComboBox.getSelectedItem())).getInfoType();
	
	
	}
	
	public SubjectType getSelectedSubjectType() {
		
		// Whole-network mode always reports ENTERPRISE. Otherwise the subject is looked up by the
		// name stored in the selected pair in buildPanel.
		SubjectType selSubject = SubjectType.ENTERPRISE;
		
		if (isSpecificRB.isSelected())
			return selSubject;
		
		NameLabelPair selectedPair = (NameLabelPair) subjectTypeComboBox.getSelectedItem();
		String typeName = selectedPair.getName();
		
		selSubject =SubjectType.findByName(typeName);
		
		return selSubject;
				
	}


	@Override
	public ItemsSelectionPanelMgr getPanelMgr() {
		return panelMgr;
	}


	@Override
	public boolean validatePanel(boolean bMuteError) {
		
		return true;
	}


	@Override
	public ArrayList getSelectedItems() {
		
		// Ranked mode reports null. Whole-network mode reports one LinkDefiner built with zero
		// numeric arguments and the name Network.
		if (isMostRB.isSelected())
			return null;
		
		ArrayList items = new ArrayList();
		
		LinkDefiner l0 = new LinkDefiner(0, 0, 0, 0, "Network");
		
		items.add(l0);
		
		return items;
	}


	@Override
	public void setSpecificMode(boolean val) {
		
	}

}
