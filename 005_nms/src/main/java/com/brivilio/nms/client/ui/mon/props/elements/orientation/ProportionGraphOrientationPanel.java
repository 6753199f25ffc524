/*
 * Builds an absolutely positioned Swing panel where the user picks one of three modes: top-N "most
 * active" elements ranked by a chosen criterion, specific elements, or a proportion view, plus a
 * secondary area prompting for element selection. The constructor must call initDetails before
 * buildPanel, because buildPanel and addNumOfTop read the capacity, sorting criteria and selected
 * criterion that initDetails copies from the manager. Validation matters only when the top-N mode
 * is selected and the panel is not used in a wizard. It then hands the graph definition's timing
 * to a static rule that allows live-connection sorting only at level-0 resolution with a window of
 * at most 30 seconds.
 */
package com.brivilio.nms.client.ui.mon.props.elements.orientation;

import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.ResolutionParams;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.elements.ElementsGraphdefPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;

import java.awt.Color;
import java.awt.Component;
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

public class ProportionGraphOrientationPanel extends GraphOrientationPanel {

    /**
     * Throws MonClientException from initDetails when the manager reports the all-in-scope option,
     * so no components get built in that case.
     */
    public ProportionGraphOrientationPanel(ElementsGraphdefPanelMgr graphdefPanelMgr) throws MonClientException {
        this.graphdefPanelMgr = graphdefPanelMgr;

        setLayout(null);
        setSize(500,130);        
        initDetails();
        buildPanel();
    }

    /**
     * Sets nothing, so the manager and all components stay null until a subclass fills them in.
     */
    protected ProportionGraphOrientationPanel() {
    }

    @Override
    protected void initDetails() throws MonClientException {
        // Copies the manager's state once; isMost() later returns this snapshot, not the current
        // state of the top-N radio button.
        isMost = graphdefPanelMgr.isMostSelection();
        isProportion = false;
        capacity = graphdefPanelMgr.getCapacity();
        setAvailSortingCriteriaTypes(graphdefPanelMgr.getSortingCriteriaTypes());
        selectedSortingCriteriaType = graphdefPanelMgr.getSelectedSortingCriteriaType();
        if (graphdefPanelMgr.isAllInScope()){
            LogUtils.error(getClass(), "do not support any more an 'All in Scope' option; throwing exception.");
            throw new MonClientException("do not support any more an 'All in Scope' option. could not build graph properties dialog.");
        }

    }

    /**
     * Positions every component by hand inside the 500x130 panel. The "based on" label and combo
     * are placed relative to the measured width of the most-active label.
     */
    private void buildPanel() {
        // main Set
        numberOfTopSpinner = new JSpinner();
        sortByComboBox = new JComboBox<InfoTypeDisplayObject>();
        sortByLabel = new JLabel();

        // TOP n
        isMostRB = new JRadioButton();
        isMostRB.setLocation(2,4);
        isMostRB.setSize(18, 22);
        addNumOfTop();
        String mostLblStr = MonLabels.MOST_ACTIVE + " " + graphdefPanelMgr.getSubjectTypeLabel_many();
        // The width comes from the look-and-feel label font, so the row adapts to the text. For a
        // text 120 px wide, the label spans x=77..200, sortByLabel starts at 201, and the combo
        // starts at 201+60+5=266.
        int width = getFontMetrics((Font)UIManager.get("Label.font")).stringWidth(mostLblStr);
        isMostLbl = new JLabel(mostLblStr);
        isMostLbl.setBounds(77, 4, width + 3, 22);
        add(isMostLbl);        

        // specific
        isSpecificRB = new JRadioButton();
        isSpecificRB.setText(MonLabels.SPECIFIC + " " + graphdefPanelMgr.getSubjectTypeLabel_many());
        isSpecificRB.setLocation(2,27);
        isSpecificRB.setSize(400, 22);

         // proportion
        isProportionRB = new JRadioButton();
        String proportionLblStr = graphdefPanelMgr.getSubjectTypeLabel_many() + " " + MonLabels.PROPORTION;
        isProportionRB.setText(proportionLblStr);
        isProportionRB.setLocation(2,50);
        isProportionRB.setSize(400, 22);

        // radioButtGroup
        ButtonGroup mainRadioButtGroup = new ButtonGroup();
        mainRadioButtGroup.add(isMostRB);
        mainRadioButtGroup.add(isSpecificRB);
        mainRadioButtGroup.add(isProportionRB);

        add(isMostRB);
        add(isSpecificRB);
        add(isProportionRB);

        // based on - the order of these component each after the other matters
        sortByLabel.setText(MonLabels.BASED_ON);
        add(sortByLabel);
        sortByLabel.setBounds(81+width , 4, 60,22);
        add(sortByComboBox);
        // Reads sortByLabel's bounds back, so it must come after sortByLabel.setBounds or the
        // combo would be placed from a zero-width label.
        int newWidth = sortByLabel.getX() + sortByLabel.getWidth();
        sortByComboBox.setBackground(java.awt.Color.white);
        sortByComboBox.setBounds(newWidth + 5, 4, 165, 22);
        ArrayList<UserInfoType> sortList = getAvailSortingCriteriaTypes();
        // Packets-in and packets-out criteria are kept out of the combo even when the manager
        // offers them.
        for (int i = 0; i < sortList.size(); i++) {
            UserInfoType infoType = sortList.get(i);
            if (!UserInfoType.PACKETS_IN.equals(infoType) && !UserInfoType.PACKETS_OUT.equals(infoType)){
                sortByComboBox.addItem(new InfoTypeDisplayObject(infoType,MonUtil.getLabelForUserInfoTypeName(infoType.getName())));
            }
        }
        UserInfoType selSortItem = selectedSortingCriteriaType;
        // Selects by a newly built display object, so it can only match an entry through
        // InfoTypeDisplayObject equality. A non-editable JComboBox leaves its selection unchanged
        // when no entry is equal, e.g. when the preselected criterion is one of the filtered
        // packet types.
        sortByComboBox.setSelectedItem(new InfoTypeDisplayObject(selSortItem,MonUtil.getLabelForUserInfoTypeName(selSortItem.getName())));

        // the secondary Set of ui components - that are also dependent on other radio buttons (second group)
        JPanel secondaryPanel = new JPanel();
        secondaryPanel.setLayout(null);
        secondaryPanel.setBounds(20, 83, 400, 39);

        selPromptRadioButton = new JRadioButton();
        allInScopeRadioButton = new JRadioButton();


        String suffix = MonLabels.GRAPH;
        selPromptRadioButton.setText(MonLabels.SELECT + " " + MonLabels.GRAPH_ELEMENTS_STR + " " + MonLabels.FOR + " " + suffix);
		selPromptRadioButton.setLocation(0, 19);
		selPromptRadioButton.setSize(180, 17);

        ButtonGroup secondaryRadioButtGroup = new ButtonGroup();
        secondaryRadioButtGroup.add(selPromptRadioButton);
        secondaryRadioButtGroup.add(allInScopeRadioButton);

        secondaryPanel.add(selPromptRadioButton);
        secondaryPanel.add(allInScopeRadioButton);
        add(secondaryPanel);

        // const
        selPromptRadioButton.setSelected(true);     // always start with this button
        // isShowScopeChoiceButts comes from the superclass and decides whether the two scope
        // buttons appear at all.
        selPromptRadioButton.setVisible(isShowScopeChoiceButts);
        allInScopeRadioButton.setVisible(isShowScopeChoiceButts);

        // With the buttons hidden, a plain label repeating the prompt text plus a colon replaces
        // them. The three top rows shift down by 5, 10 and 15, so their y values 4, 27 and 50
        // become 9, 37 and 65, widening each gap by 5.
        if (!isShowScopeChoiceButts){
            selectItemsLbl = new JLabel(selPromptRadioButton.getText()+":");
            selectItemsLbl.setSize(180, 17);
            selectItemsLbl.setLocation(4, 15);
            secondaryPanel.add(selectItemsLbl);

            // update all locations
            isMostRB.setLocation(isMostRB.getLocation().x, isMostRB.getLocation().y+5);
            numberOfTopSpinner.setLocation(numberOfTopSpinner.getLocation().x, numberOfTopSpinner.getLocation().y+5);
            isMostLbl.setLocation(isMostLbl.getLocation().x, isMostLbl.getLocation().y+5);
            sortByLabel.setLocation(sortByLabel.getLocation().x, sortByLabel.getLocation().y+5);
            sortByComboBox.setLocation(sortByComboBox.getLocation().x, sortByComboBox.getLocation().y+5);

            isSpecificRB.setLocation(isSpecificRB.getLocation().x, isSpecificRB.getLocation().y+10);
            isProportionRB.setLocation(isProportionRB.getLocation().x, isProportionRB.getLocation().y+15);
        }

    }


    @Override
    protected void addNumOfTop() {
        numberOfTopSpinner.setBounds(23, 4, 45, 22);
        numberOfTopSpinner.setBackground(Color.lightGray);
        numberOfTopSpinner.setFont(getFont());
        int currNumOfTop = capacity;
        int max = currNumOfTop > 50 ? currNumOfTop : 50;
        numberOfTopSpinner.setModel(new SpinnerNumberModel(currNumOfTop, 1, max, 1));
        // The casts rely on the spinner keeping its default number editor with a
        // DefaultFormatterFactory.
        JFormattedTextField relativeValueFormattedText = ((JSpinner.DefaultEditor) numberOfTopSpinner.getEditor()).getTextField();
        DefaultFormatterFactory numberFormatFactory = (DefaultFormatterFactory) relativeValueFormattedText.getFormatterFactory();
        NumberFormatter numberFormatter = (NumberFormatter) numberFormatFactory.getDefaultFormatter();
        // Rejecting invalid edits means keystrokes that would make the text unparseable or out of
        // range are refused as they are typed.
        numberFormatter.setAllowsInvalid(false);		
        add(numberOfTopSpinner);
    }

    @Override
    public void setSpecificButtonEnableState(boolean val) {
        selPromptRadioButton.setEnabled(val);
        allInScopeRadioButton.setEnabled(val);
        if (selectItemsLbl != null){
            selectItemsLbl.setEnabled(val);
        }

        numberOfTopSpinner.setEnabled(!val);
        sortByComboBox.setEnabled(!val);

        isMostLbl.setEnabled(!val);
        sortByLabel.setEnabled(!val);
    }


    @Override
    public boolean isMost() {
        return isMost;
    }

    @Override
    public boolean isAllInScope() {
        return isAllInScope;
    }

    @Override
    public ArrayList<UserInfoType> getAvailSortingCriteriaTypes() {
        return availSortingCriteriaTypes;
    }

    @Override
    public void setAvailSortingCriteriaTypes(ArrayList<UserInfoType> availSortingCriteriaTypes) {
        this.availSortingCriteriaTypes = availSortingCriteriaTypes;
    }

    @Override
    public JRadioButton getAllInScopeRadioButton() {
        return allInScopeRadioButton;
    }

    @Override
    public JRadioButton getIsMostRB() {
        return isMostRB;
    }

    @Override
    public JRadioButton getIsSpecificRB() {
        return isSpecificRB;
    }

    @Override
    public JRadioButton getSelPromptRadioButton() {
        return selPromptRadioButton;
    }

    @Override
    public JLabel getSortByLabel() {
        return sortByLabel;
    }

    @Override
    public boolean validatePanel(boolean bMuteError, boolean inWizardUse) {

        try {
            if (!isMostRB.isSelected()){
                return true;
            }

            // The criterion is mapped before the wizard check, so a mapping failure ends in the
            // catch block even in wizard use.
            StatisticType type = MonUtil.getStatisticTypeForSortingCriteriaInfoType(getSelectedSortingCriteriaType());
            if (inWizardUse){   // no validation here...
                return true;
            }

            return checkLiveConnSortingCriteriaVsTimeDef(bMuteError, type);

        }
        catch (Exception e) {
            e.printStackTrace();
            return true;
        }

    }

    private boolean checkLiveConnSortingCriteriaVsTimeDef(boolean bMuteError, StatisticType type) {
        // Uses the manager's current graph definition for the application type, resolution,
        // absolute and relative time window, and subject type.
        GraphDef graphDef = graphdefPanelMgr.getGraphDef();

        return GraphOrientationPanel.checkLiveConnSortingCriteriaVsTimeDef (this, graphDef.getAppType(),graphDef.getResolutionType(),graphDef.getStartUTCTime(),graphDef.getEndUTCTime(),
                graphDef.getRelativeTimeUnit(),graphDef.getRelativeTimeVal(),bMuteError, type, graphDef.getSubjectType());

    }

    /**
     * Domain-name subjects always pass. For a null or live-connections criterion, the graph must
     * not be long-term and must use LEVEL_0 resolution. An absolute window (start not -1) may then
     * span at most 30000 ms: start 1000 and end 31000 passes, end 31001 fails. A relative window
     * passes only when it is exactly 30 of the seconds unit. Every failure returns false and warns
     * unless bMuteError is set. Any other criterion passes.
     */
    public static boolean checkLiveConnSortingCriteriaVsTimeDef(Component parentComp, ModuleType appType, AggregationResType resolutionType, long startUTCTime,
                long endUTCTime,RelativeTimeUnit relativeTimeUnit, int relativeTimeVal, boolean bMuteError, StatisticType sortingCriteriaType, SubjectType subjectType) {


        if (subjectType.getValue() == SubjectType.SubjectTypeConstants.DOMAIN_NAME_VALUE){
            return true;
        }
        // we are challenging LIVE connections
        try {
            if ((sortingCriteriaType == null) || (sortingCriteriaType == StatisticType.LIVE_CONNECTIONS)){
                if ((appType != ModuleType.LONG_TERM) && (resolutionType == AggregationResType.LEVEL_0)){
                    if (startUTCTime != -1){        // maximum period = 30 sec
                        long delta = 30 * 1000;
                        if (endUTCTime - startUTCTime <= delta){
                            return true;
                        }
                        else {
                            String message = AppMsgs.MON_038_LIVE_CONN_SORT_CRITERIA_RESTRICTION;
                            if (!bMuteError){
                                AppUtils.showWarningMessage(parentComp,message);
                            }

                            return false;
                        }
                    }
                    else     // checking for relative time window - limited to 30 seconds
                        if ((relativeTimeUnit.getValue() == RelativeTimeUnit.RelativeTimeUnitConstants.SEC_VALUE) && (relativeTimeVal == 30)){
                        return true;
                        }
                        else {
                            String message = AppMsgs.MON_038_LIVE_CONN_SORT_CRITERIA_RESTRICTION;
                            if (!bMuteError){
                                AppUtils.showWarningMessage(parentComp,message);
                            }
                            return false;
                        }
                }
                else {
                    // The message names the level-0 resolution from ResolutionParams as its unit
                    // count followed by its unit label.
                    String firstLevelResStr = ResolutionParams.getInstance().getLEVEL_0_UNITS_NUM() + " " + ResolutionParams.getInstance().getLEVEL_0_UNITS_LABEL();
                    if (!bMuteError){
                        AppUtils.showWarningMessage(parentComp,MonLabels.LIVE_CONNECTION_TIME_RESOLUTION_MSG_2 + " \n " + 
                                firstLevelResStr + " . " + AppMsgs.MON_036_SORT_CRIT_NOT_AVAILABLE_FOR_RES);
                    }
                    return false;
                }
            }
            else{
                return true;
            }
        }
        catch (Exception e){
            // This warning is shown even when bMuteError is set, and the method then falls through
            // to return false.
            AppUtils.showWarningMessage(parentComp,"problem in validation process, because " + e.getMessage());
        }
        return false;
    }

    @Override
    public JSpinner getNumberOfTopSpinner() {
        return numberOfTopSpinner;
    }

    @Override
    public SubjectType getGraphSubjectType() {
        return graphdefPanelMgr.workGraphDef.getSubjectType();
    }

    @Override
    public String getSubjectTypeLabel() {
        return graphdefPanelMgr.getSubjectTypeLabel_many();
    }

    @Override
    public boolean isMostModeAvailable() {
        return true;
    }

    @Override
    public void setCapacity(int num) {
        numberOfTopSpinner.setValue(num);
    }
}
