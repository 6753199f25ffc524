/*
 * A panel with a maximal-duration text field and a number-of-ranges spinner, which turns the two
 * values into duration ranges through DurationUtil. Its starting values come from the manager,
 * which takes them from the preselected ranges or uses its own defaults. The layout is absolute:
 * the widths of the labels decide where the input column starts. validatePanel and
 * getSelectedItems both read the current inputs into selectedMaxDuration and
 * selectedNumberOfRanges first.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobDurationGrp;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class MobDurationGroupSelectionPanel extends ItemsSelectionPanel  {



	MobDurationGroupSelectionPanelMgr panelMgr = null;
	
	private TitledBorder 	panelTitleBorder = null;  

    protected JLabel 		maxDurationLabel  =  null;
	protected JTextField 	maxDurationTF =	 			null;
    protected JLabel 		numOfRangesLabel  =  		null;
	protected JSpinner 		numOfRangesSpinner =				null;

    
    /**
     * These defaults are replaced by initDetails during construction.
     */
    int selectedMaxDuration = 120000;
    int selectedNumberOfRanges = 20;
	
    
	/**
	 * initDetails must run before buildPanel, because buildPanel puts the loaded values into the
	 * field and the spinner.
	 */
	public MobDurationGroupSelectionPanel(MobDurationGroupSelectionPanelMgr panelMgr) throws MonClientException{
		this.panelMgr = panelMgr;
		setLayout(null);
		setSize(522,402);
		setupBorder();
		initDetails();
		buildPanel();
	}
	
	
	
	protected void initDetails() throws MonClientException{
		selectedMaxDuration = panelMgr.getSelectedMaxDuration();
		selectedNumberOfRanges = panelMgr.getSelectedNumOfGroups();
	}
	
	@SuppressWarnings("serial")
	private void buildPanel() throws MonClientException{
		maxDurationLabel =  new JLabel("Maximal Duration: ");
		add(maxDurationLabel);
		// The width is measured with the default label font from UIManager, and the longer of the
		// two labels sets where the inputs begin.
		int maxDurationLabelWidth = getFontMetrics((Font)UIManager.get("Label.font")).stringWidth(maxDurationLabel.getText());
		
		maxDurationLabel.setBounds(12, 32, maxDurationLabelWidth, 22);
		
		numOfRangesLabel =  new JLabel("Number of Ranges: ");   
		add(numOfRangesLabel );
		int numOfRangesLabelWidth = getFontMetrics((Font)UIManager.get("Label.font")).stringWidth(numOfRangesLabel.getText());    
		
		numOfRangesLabel .setBounds(12, 32+22+18, numOfRangesLabelWidth, 22);
		
		int maxLabelWidth = (maxDurationLabelWidth > numOfRangesLabelWidth) ? maxDurationLabelWidth : numOfRangesLabelWidth;
		
		
		maxDurationTF = new JTextField();
		int maxAllowed = 200000;   // seconds
		// The integer document limits input to at most 200000 seconds, the same value that the
		// label states and that DurationUtil uses as its cap for suggestions.
		maxDurationTF.setDocument(DocumentsFactory.createIntDocument(maxAllowed));

		int displayedMax = selectedMaxDuration;
		maxDurationTF.setText("" + displayedMax);
		int newWidth = maxDurationLabel.getX() + maxLabelWidth;
		maxDurationTF.setBounds(newWidth + 5, 32, 80, 22);
		add(maxDurationTF);
		
		JLabel secondsLabel = new JLabel(MonLabels.SECS + "   (maximum available: 200,000)");
		secondsLabel.setBounds(maxDurationTF.getX() + maxDurationTF.getWidth() + 5, 32, 250, 22);
		add(secondsLabel);
		
		 numOfRangesSpinner = new JSpinner(); 
		 numOfRangesSpinner.setFont(getFont());
		 // Range 1 to 50 in steps of 1, the same upper bound DurationUtil uses when it searches
		 // for a larger number of ranges.
		 numOfRangesSpinner.setModel( new SpinnerNumberModel(selectedNumberOfRanges, 1, 50, 1) );
			JFormattedTextField relativeValueFormattedText = ((JSpinner.DefaultEditor) numOfRangesSpinner.getEditor()).getTextField();
			DefaultFormatterFactory numberFormatFactory = (DefaultFormatterFactory)relativeValueFormattedText.getFormatterFactory ();
			NumberFormatter numberFormatter = (NumberFormatter)numberFormatFactory.getDefaultFormatter();
			// With invalid edits disallowed, the spinner's text field rejects keystrokes that
			// would not form a valid number.
			numberFormatter.setAllowsInvalid (false);
		numOfRangesSpinner.setBounds(maxDurationTF.getX() , 32+22 + 18, 45, 22);
		add(numOfRangesSpinner);
		
	}
	
	private void setupBorder(){
		panelTitleBorder = new TitledBorder(panelMgr.getItemsTypeLbl());
    	panelTitleBorder.setBorder(new EtchedBorder());
    	setBorder(panelTitleBorder);
	}



	@Override
	public ItemsSelectionPanelMgr getPanelMgr() {
		return panelMgr;
	}


	
	/**
	 * Any failure, such as an empty or non-numeric duration or a count that does not divide
	 * evenly, is logged and null is returned, so callers get either a full range list or null.
	 */
	@Override
	public ArrayList getSelectedItems(){
		try{
			adjustSelectedMaxDuration();
			adjustSelectedNumOfRanges();
			return DurationUtil.getDurationDefiners(selectedMaxDuration, selectedNumberOfRanges);
		} catch(Throwable t){
			LogUtils.error(this.getClass(), "Error trying to get duration ranges from 'Objects' tab", t);
		}
		return null;
	}
	
	/**
	 * An empty field throws with its own message. Text that is not a number throws
	 * NumberFormatException from parseInt, which the callers' Throwable handlers catch.
	 */
	protected void adjustSelectedMaxDuration() throws MonClientException{
		String maxDurationStr = maxDurationTF.getText();
		if (maxDurationStr.equals(""))
			throw new MonClientException("Maximal duration has not been indicated");
		
		Integer maxDurationInteger = Integer.parseInt(maxDurationStr);		
		selectedMaxDuration = maxDurationInteger;
	}
	
	/**
	 * commitEdit pushes the typed text into the spinner's value before it is read. If that fails,
	 * selectedNumberOfRanges keeps its previous value.
	 */
	private void adjustSelectedNumOfRanges(){
		try {
			numOfRangesSpinner.commitEdit();
			selectedNumberOfRanges = (Integer)numOfRangesSpinner.getValue(); 
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	@Override
	public void setSpecificMode(boolean val) {
	}
	
	
	 
	   /**
	    * An input error's message, or failing that the interval check's message, becomes the
	    * warning text. If the panel is not on screen, the manager is asked to show it before the
	    * warning opens. With muteError set, no dialog appears, but the result is still false.
	    */
	   @Override
		public boolean validatePanel(boolean muteError) {
			String errorMsg = null;
			try{
			adjustSelectedMaxDuration();
			adjustSelectedNumOfRanges();
			}catch(Throwable t){
				errorMsg = t.getMessage();
			}
			if (errorMsg  == null)
				errorMsg = DurationUtil.checkResultingGroupInterval(selectedMaxDuration, selectedNumberOfRanges);
			if (errorMsg != null){
				if (!muteError){
					if (!isShowing())
						panelMgr.setItemsPanelVisible(true);
					AppUtils.showWarningMessage(this, errorMsg);
				}
				return false;
			}
			return true;
		}



	@Override
	public boolean isMost() {
		return false;
	}



	@Override
	public UserInfoType getSortingCriteriaInfoType() {
		return null;
	}
	
}
