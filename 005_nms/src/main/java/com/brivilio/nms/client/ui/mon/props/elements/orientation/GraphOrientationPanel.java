/*
 * Lays out the controls for choosing how a graph picks its elements: either the top N most active
 * ones ranked by a sorting criterion, or specific elements chosen through a prompt or taken as all
 * in scope. The public constructor first reads the starting mode, capacity, sorting criteria and
 * scope flag from its graph definition panel manager, then builds the widgets in absolute
 * positions from those values. Other panels read the choices through the getters and toggle the
 * enabling of the two groups. validatePanel and the static check reject the live-connections
 * criterion unless the graph's time definition is a short live window.
 */
package com.brivilio.nms.client.ui.mon.props.elements.orientation;

import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.factory.open.ResolutionParams;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.elements.ElementsGraphdefPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class GraphOrientationPanel extends JPanel {

    /**
     * Number of top elements shown; it is -1 until initDetails copies it from the manager, and it
     * seeds the spinner's starting value.
     */
    int capacity = -1;

    UserInfoType selectedSortingCriteriaType = null;
    ArrayList<UserInfoType> availSortingCriteriaTypes = null;
    boolean isAllInScope = false;
    /**
     * Whether the select-prompt and all-in-scope radio buttons are visible; when false, buildPanel
     * shows a plain label instead and shifts the top rows down.
     */
    boolean isShowScopeChoiceButts = false;

    protected JLabel isMostLbl = null;
    protected JRadioButton isMostRB = null;
    protected JRadioButton isSpecificRB = null;

    protected JRadioButton selPromptRadioButton = null;
    protected JRadioButton allInScopeRadioButton = null;
    protected JLabel selectItemsLbl = null;
    protected JLabel sortByLabel = null;
    protected JComboBox sortByComboBox = null;
    protected JSpinner numberOfTopSpinner = null;
    
    ElementsGraphdefPanelMgr graphdefPanelMgr;

    /**
     * Order matters: initDetails fills the fields that buildPanel reads, such as capacity for the
     * spinner and the selected sorting type for the combo box.
     */
    public GraphOrientationPanel(ElementsGraphdefPanelMgr mgr) throws MonClientException {
    	graphdefPanelMgr = mgr;
        setLayout(null);
        setSize(500,95);
        initDetails();
        buildPanel();
    }

    /**
     * Leaves every widget null and isMost at its initializer value, so a subclass using it must
     * build its own controls before any getter or enable method is called.
     */
    protected GraphOrientationPanel() {
    }
    
    protected void initDetails() throws MonClientException {
    	
        // The isMost field is declared further down with an initializer of true, which Java runs
        // before the constructor body, so this assignment is the one that counts.
        isMost = graphdefPanelMgr.isMostSelection();
        capacity = graphdefPanelMgr.getCapacity();
        setAvailSortingCriteriaTypes(graphdefPanelMgr.getSortingCriteriaTypes());
        selectedSortingCriteriaType = graphdefPanelMgr.getSelectedSortingCriteriaType();
                       
        isAllInScope = graphdefPanelMgr.isAllInScope();
        // scope choice buttons are shown only when starting in all-in-scope mode
        isShowScopeChoiceButts = isAllInScope;
    }


    private void buildPanel() {

        numberOfTopSpinner = new JSpinner();
        sortByComboBox = new JComboBox();
        sortByLabel = new JLabel();
        
        isMostRB = new JRadioButton();
        isMostRB.setLocation(2,4);
        isMostRB.setSize(22, 22);
        addNumOfTop();

        String mostLblStr = MonLabels.MOST_ACTIVE + " " + graphdefPanelMgr.getSubjectTypeLabel_many();
        
        // The label width is measured with the look-and-feel's label font, so the following
        // controls can be placed right after the text whatever its length.
        int width = getFontMetrics((Font)UIManager.get("Label.font")).stringWidth(mostLblStr);
        
        isMostLbl = new JLabel(mostLblStr);
        isMostLbl.setBounds(77,4,width+3,22);
        add(isMostLbl);
        
        isSpecificRB = new JRadioButton();
        isSpecificRB.setText(MonLabels.SPECIFIC + " " + graphdefPanelMgr.getSubjectTypeLabel_many());
        isSpecificRB.setLocation(2,27);
        isSpecificRB.setSize(400, 22);
        
        ButtonGroup mainRadioButtGroup = new ButtonGroup();
        mainRadioButtGroup.add(isMostRB);
        mainRadioButtGroup.add(isSpecificRB);
        add(isMostRB);
        add(isSpecificRB);

        sortByLabel.setText(MonLabels.BASED_ON);
        add(sortByLabel);
        // Row layout from left to right: radio button at x 2, spinner at 26 with width 45, the
        // most-active label at 77, the sort label at 81 plus the text width, and the combo box 5
        // pixels after the sort label's right edge.
        sortByLabel.setBounds(81+width,4,60,22);
        add(sortByComboBox);

        int newWidth = sortByLabel.getX()+sortByLabel.getWidth();

        sortByComboBox.setBackground(Color.white);
        sortByComboBox.setBounds(newWidth+5, 4, 165, 22);

        ArrayList<UserInfoType> sortList = getAvailSortingCriteriaTypes(); 
        // Packets in and packets out are left out of the sorting choices.
        for (int i = 0; i < sortList.size(); i++) {
                UserInfoType infoType = sortList.get(i);
                if (UserInfoType.PACKETS_IN.equals(infoType) || UserInfoType.PACKETS_OUT.equals(infoType)) {
                	continue;
                }
                sortByComboBox.addItem(new InfoTypeDisplayObject(infoType,MonUtil.getLabelForUserInfoTypeName(infoType.getName())));

        }
        {
        	 UserInfoType selSortItem = selectedSortingCriteriaType;
             // A new display object is passed, and JComboBox matches it against its items through
             // InfoTypeDisplayObject.equals, which compares info type values. If the selected type
             // was one of the skipped packet types, no item matches and the first added item stays
             // selected.
             sortByComboBox.setSelectedItem(new InfoTypeDisplayObject(selSortItem,MonUtil.getLabelForUserInfoTypeName(selSortItem.getName())));        	
        }
        
        JPanel secondaryPanel = new JPanel();
        secondaryPanel.setLayout(null);
        secondaryPanel.setBounds(20,53,400,39);
        selPromptRadioButton = new JRadioButton();
        allInScopeRadioButton = new JRadioButton();

        String suffix = MonLabels.GRAPH;

        selPromptRadioButton.setText(MonLabels.SELECT + " " + MonLabels.GRAPH_ELEMENTS_STR + " " + MonLabels.FOR + " " + suffix);
        selPromptRadioButton.setLocation(0,19);
        selPromptRadioButton.setSize(180,17);

        allInScopeRadioButton.setText(MonLabels.ALL + " " + MonLabels.GRAPH_ELEMENTS_STR + " " + MonLabels.DISPLAY_ALL_SUBJECTS_IN_SCOPE_PART_2);
        allInScopeRadioButton.setLocation(0,0);
        allInScopeRadioButton.setSize(360,15);

        ButtonGroup secondaryRadioButtGroup = new ButtonGroup();
        secondaryRadioButtGroup.add(selPromptRadioButton);
        secondaryRadioButtGroup.add(allInScopeRadioButton);

        secondaryPanel.add(selPromptRadioButton);
        secondaryPanel.add(allInScopeRadioButton);
        add(secondaryPanel);
        // The starting scope choice is set even when the buttons stay hidden, so reading
        // allInScopeRadioButton still reports the starting value.
        if (!isAllInScope) {
            selPromptRadioButton.setSelected(true);
        } else {
            allInScopeRadioButton.setSelected(true);
        }

        selPromptRadioButton.setVisible(isShowScopeChoiceButts);
        allInScopeRadioButton.setVisible(isShowScopeChoiceButts);

        // With the buttons hidden, the select-prompt text plus a colon appears as a label. The top
        // row moves down 5 pixels and the specific button 10 pixels to use the freed space.
        if (!isShowScopeChoiceButts) {
            selectItemsLbl = new JLabel(selPromptRadioButton.getText() + ":");
            selectItemsLbl.setSize(180,17);
            selectItemsLbl.setLocation(4,15);
            secondaryPanel.add(selectItemsLbl);

            isMostRB.setLocation(isMostRB.getLocation().x,isMostRB.getLocation().y+5);
            numberOfTopSpinner.setLocation(numberOfTopSpinner.getLocation().x,numberOfTopSpinner.getLocation().y+5);
            isMostLbl.setLocation(isMostLbl.getLocation().x, isMostLbl.getLocation().y+5);
            sortByLabel.setLocation(sortByLabel.getLocation().x, sortByLabel.getLocation().y+5);
            sortByComboBox.setLocation(sortByComboBox.getLocation().x, sortByComboBox.getLocation().y+5);
            isSpecificRB.setLocation(isSpecificRB.getLocation().x,isSpecificRB.getLocation().y+10);
        }

        // Shrinks the combo box so it ends at the panel's right edge. With a label text width of
        // 200, the combo box starts at 81+200+60+5 = 346, and since 346+165 exceeds 500 its width
        // becomes 500-346 = 154.
        int totalWidth = getWidth();
        int sortComboWidth = totalWidth - sortByComboBox.getX();

        Dimension dim = sortByComboBox.getSize();
        if (dim.width > sortComboWidth) {
            sortByComboBox.setSize(new Dimension(sortComboWidth, dim.height));
        }
    }


    protected void addNumOfTop() {

        numberOfTopSpinner.setBounds(26,4,45,22);
        numberOfTopSpinner.setBackground(Color.lightGray);
        numberOfTopSpinner.setFont(getFont());

        int currNumOfTop = capacity;

        // The upper limit is the larger of the templates' allowed maximum and the current
        // capacity, so a stored capacity above the template limit still fits in the model.
        // Capacity must be at least 1, since SpinnerNumberModel rejects a starting value below its
        // minimum.
        int spinnerMax = OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxAllowedSelection();
        int max = currNumOfTop > spinnerMax ? currNumOfTop : spinnerMax;
        numberOfTopSpinner.setModel(new SpinnerNumberModel(currNumOfTop,1,max,1));

        // Reaches the spinner editor's number formatter and disallows invalid edits, so text that
        // does not form an allowed value is refused while the user types.
        JFormattedTextField relativeValueFormattedText = ((JSpinner.DefaultEditor)numberOfTopSpinner.getEditor()).getTextField();
        DefaultFormatterFactory numberFormatFactory = (DefaultFormatterFactory)relativeValueFormattedText.getFormatterFactory();
        NumberFormatter numberFormatter = (NumberFormatter) numberFormatFactory.getDefaultFormatter();
        numberFormatter.setAllowsInvalid(false);

        add(numberOfTopSpinner);

    }

    /**
     * Enables or disables the scope-choice controls as a group; the select-items label exists only
     * when the scope buttons are hidden, hence the null check.
     */
    public void setSpecificButtonEnableState(boolean val) {
        selPromptRadioButton.setEnabled(val);
        allInScopeRadioButton.setEnabled(val);

        if(selectItemsLbl != null) {
            selectItemsLbl.setEnabled(val);
        }
    }

    /**
     * Counterpart for the most-active row, covering its radio button, spinner, sort combo and both
     * labels.
     */
    public void setMostActiveButtonEnableState(boolean val) {
        isMostRB.setEnabled(val);
        numberOfTopSpinner.setEnabled(val);
        sortByComboBox.setEnabled(val);
        isMostLbl.setEnabled(val);
        sortByLabel.setEnabled(val);
    }

    boolean isMost = true;
    public boolean isMost() {
    	return isMost;
    }
    public void setMost(boolean isMost) {
    	this.isMost = isMost;
    }
    public boolean isAllInScope() {
        return isAllInScope;
    }

    public ArrayList<UserInfoType> getAvailSortingCriteriaTypes() {
        return availSortingCriteriaTypes;
    }

    public void setAvailSortingCriteriaTypes(ArrayList<UserInfoType> availSortingCriteriaTypes) {
        this.availSortingCriteriaTypes = availSortingCriteriaTypes;
    }

    public JRadioButton getAllInScopeRadioButton() {
        return allInScopeRadioButton;
    }

    public JRadioButton getIsMostRB() {
        return isMostRB;
    }

    public JRadioButton getIsSpecificRB() {
        return isSpecificRB;
    }

    public JRadioButton getSelPromptRadioButton() {
        return selPromptRadioButton;
    }
    
    public JLabel getSortByLabel() {
		return sortByLabel;
	}

    /**
     * Returns true without further checks when most mode is not selected or when used in a wizard;
     * otherwise the live-connections rule is checked against the graph definition. Any exception
     * is printed and the panel is treated as valid.
     */
    public boolean validatePanel(boolean bMuteError, boolean inWizardUse) {

        try {
        	if (isMostRB.isSelected() == false)
        		return true;
            StatisticType type = MonUtil.getStatisticTypeForSortingCriteriaInfoType(getSelectedSortingCriteriaType());
 
            if (inWizardUse) 
            	return true;
            else
            	return checkLiveConnSortingCriteriaVsTimeDef(bMuteError,type);
        
        } catch (Exception ex) {
            ex.printStackTrace();
            return true;
        }

    }



    /**
     * Checks Live connections sorting criteria validity.<br>
     * <li>Always valid for subject type value 17.</li>
     * <li>If sorting criteria type is different than Live Connections, it is ok.</li>
     * <li>If application is Long Term => error.</li>
     * <li>If resolution is not the first level => error.</li>   
     * <li>For absolute time, period is allowed to be of maximum 30 seconds.</li>
     */
    private boolean checkLiveConnSortingCriteriaVsTimeDef(boolean bMuteError, StatisticType type) {

    	// Unpacks the graph definition's application type, resolution, absolute and relative time
    	// fields and subject type for the static check.
    	GraphDef graphDef = graphdefPanelMgr.getGraphDef();
 
        return checkLiveConnSortingCriteriaVsTimeDef(this, graphDef.getAppType(), graphDef.getResolutionType(),
    			graphDef.getStartUTCTime(), graphDef.getEndUTCTime(), graphDef.getRelativeTimeUnit(), graphDef.getRelativeTimeVal(),
    			bMuteError, type, graphDef.getSubjectType()); 
    }


    /**
     * Static so callers without this panel can run the same rule, passing a component to own the
     * warning dialogs; bMuteError suppresses the dialogs but not the false result.
     */
    public static boolean checkLiveConnSortingCriteriaVsTimeDef(Component parentComp,
    		ModuleType appType, AggregationResType resolutionType,
			long startUTCTime, long endUTCTime,
			RelativeTimeUnit relativeTimeUnit, int relativeTimeVal,
			boolean bMuteError, StatisticType sortingCriteriaType, SubjectType subjectType) {
    	
        if (subjectType.getValue() == SubjectType.SubjectTypeConstants.DOMAIN_NAME_VALUE) {
            // live connections are not checked for this subject type
            return true;
        }

        try {
            // if is live connection, check time def compatible
            if ((sortingCriteriaType != null) && (sortingCriteriaType != StatisticType.LIVE_CONNECTIONS)) {
                return true; // fine
            }

            // live connection - check compatibility
            if (appType==ModuleType.LONG_TERM || resolutionType!=AggregationResType.LEVEL_0) {

                // The warning names the first resolution level by its unit count and unit label.
                String firstLevelResStr = ResolutionParams.getInstance().getLEVEL_0_UNITS_NUM() + " " + ResolutionParams.getInstance().getLEVEL_0_UNITS_LABEL();
                if (!bMuteError) {
                    AppUtils.showWarningMessage(parentComp,MonLabels.LIVE_CONNECTION_TIME_RESOLUTION_MSG_2+" \n "+firstLevelResStr + " . " + AppMsgs.MON_036_SORT_CRIT_NOT_AVAILABLE_FOR_RES);

                }

                return false;
            }

            String msg = AppMsgs.MON_038_LIVE_CONN_SORT_CRITERIA_RESTRICTION;

            // A start time of -1 marks a relative time definition; otherwise the window length in
            // milliseconds decides: start 1000 and end 31000 give 30000 and pass, while end 31001
            // fails.
            if (startUTCTime != -1) {
                // absolute time
                long timeDiff = endUTCTime - startUTCTime;
                if (timeDiff<=30000L) {
                    return true;
                }
                if (!bMuteError)
                    AppUtils.showWarningMessage(parentComp,msg);
                return false;
            }

            // relative time - only one exact window is allowed
            if (relativeTimeUnit.getValue() == RelativeTimeUnit.RelativeTimeUnitConstants.SEC_VALUE && relativeTimeVal == 30) {
                return true;
            }

            if (!bMuteError) {
                AppUtils.showWarningMessage(parentComp,msg);
            }

            return false;

        } catch (Exception ex) {
            AppUtils.showWarningMessage(parentComp,"problem in validation process, because " + ex.getMessage());
            return false;
        }


    }
    
    /**
     * Returns null when the combo box has nothing selected, which happens when every available
     * type was filtered out or the list was empty.
     */
    public UserInfoType getSelectedSortingCriteriaType() {
    	if (sortByComboBox.getSelectedItem() == null) {
    		return null;
    	}
        return ((InfoTypeDisplayObject)sortByComboBox.getSelectedItem()).getInfoType();
    }
    
	public JSpinner getNumberOfTopSpinner() {
		return numberOfTopSpinner;
	}
	
	public SubjectType getGraphSubjectType() {
		return graphdefPanelMgr.workGraphDef.getSubjectType();
	}
	
	public String getSubjectTypeLabel() {
            
           return graphdefPanelMgr.getSubjectTypeLabel_many();
	}
	
	/**
	 * The local flag is set to true, so availability is returned as true at once. The subscriber,
	 * session mode and per-subscriber session checks below apply only when that flag is false, and
	 * a server error there makes the mode unavailable.
	 */
	public boolean isMostModeAvailable() {
		boolean isConvergedSmpFeature = true;
		if (isConvergedSmpFeature) {
			return true;
		}
		
		if (graphdefPanelMgr.workGraphDef.getSubjectType().isSubscriber() == false) {
			return true;
		}
		
		boolean isSession = ParamCacheMGR.getInstance().isSessionMode();
		
		if (isSession == false) {
			return true;
		}
		
		try {
        ConfigurationHelper configurationHelper = new ConfigurationHelper();
        EnterpriseMobileTopicDTO mobileTopicDTO = configurationHelper.getEnterpriseMobileTopicDTO();
        if (mobileTopicDTO.getSessionsPerSubscr().equals(EnterpriseMobileTopicDTO.SINGLE_IP_SESS_PER_SUBSCR)) {
			return true;
		
        }
        else
        	return false;
		}
		catch(Throwable t) {
			LogUtils.error(getClass(), "error in 'isMostModeAvailable' when trying get ipSesstionsPerSubcriber mode from server. setting availability to false", t);
			return false;
		}
		
	}
	
	/**
	 * Writes through to the spinner, so getCapacity on the owning panel reads this value; the
	 * capacity field itself is not updated.
	 */
	public void setCapacity (int num) {
		numberOfTopSpinner.setValue(num);
	}
	
	boolean isProportion = false;
	protected JRadioButton isProportionRB = null;
	public boolean isProportion() {
		return isProportion;
	}
	
	public JRadioButton getIsProportionRB() {
		return isProportionRB;
	}
	
	public int getPolicyType() {
		return graphdefPanelMgr.workGraphDef.getPolicyType();
	}


}
