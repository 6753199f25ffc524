/*
 * Builds and drives a Swing settings panel for how a monitoring graph is displayed: a whole-period
 * versus over-time choice, a default "open graph on" data type with an "all others" option, an
 * embedded refinement sub-panel, and a rate versus volume mode. The constructor only creates the
 * widgets; nothing is filled until a DisplayGraphdefPanelMgr is supplied through
 * setGraphdefPanelMgr and initContent runs. Toggling the period radios goes through
 * itemStateChanged, which refills the default-data combo, re-initialises the refinement panel and
 * notifies the listeners kept on that panel. panelToMgr copies the choices back to the manager,
 * and validatePanel runs three checks that stop at the first failure.
 */
package com.brivilio.nms.client.ui.mon.props.display;

import com.brivilio.nms.client.data.report.RptConsts;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.factory.open.ResolutionParams;
import com.brivilio.nms.client.ui.mon.graph.definition.ElemSelectionType;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDefUtil;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphSubViewDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplate;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateUtil;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoDef;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.graph.definition.WorkGraphDef;
import com.brivilio.nms.client.ui.mon.props.def.GraphdefPanel;
import com.brivilio.nms.client.ui.mon.props.def.GraphdefPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.GraphOrientationPanel;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.InfoTypeDisplayObject;
import com.brivilio.nms.client.ui.mon.props.view.GraphConfigListenerIfc;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.client.ui.report.view.wiz.panels.PanelContainer;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.DistributorType;
import com.brivilio.nms.monitor.common.SplitterType;
import com.brivilio.nms.monitor.common.StatisticType;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class DisplayGraphdefPanel extends GraphdefPanel implements ItemListener {
  /**
   * Assigned only by setGraphdefPanelMgr; setRefinementPanel and setDefaultDataPanel return early
   * while it is null, but initContent and panelToMgr dereference it directly.
   */
  private DisplayGraphdefPanelMgr panelMgr;
  private JPanel dataStructurePanel = null;
  private  JRadioButton periodRadioButt = null;
  private  JRadioButton overTimeRadioButt = null;
  private JPanel openTypePanel = null;
  private JLabel openTypeLbl = null;
  private JComboBox openByComboBox = null;
  private JCheckBox allOthersCheckBox = null;
  /**
   * Recomputed on every setDefaultDataPanel call: false for percentile graphs, true otherwise.
   */
  private  boolean isOpenTypeIssue = false;
  private  RefinementPanel refinementPanel = null;
  private  RefinementPanelMgr refinementPanelMgr = null;
  private  JPanel rateVolumePanel = null;

  private  JRadioButton rateRadioButt = null;
  private  JRadioButton volumeRadioButt = null;
  private JLabel showDataLbl = null;

  /**
   * Cached combo entries for over-time mode, built lazily in setDefaultDataPanel and cleared only
   * by flushPanel.
   */
  private UserInfoType[] openByTypeArrForNonPeriod = null; 
  /**
   * Cached combo entries for whole-period mode; for mobile templates whose sub views are not
   * always relevant it is rebuilt on every call instead of read from the cache.
   */
  private UserInfoType[] openByTypeArrForPeriod = null; 
  
  private static final int DEL_X = 520;
  private static final int plus_y = 87;
  GraphDefUtil graphDefUtil = new GraphDefUtil();  
  
  
  public DisplayGraphdefPanel() {
    buildPane();    
  }
  
  /**
   * Sub-panels use null layouts and fixed locations, stacked at y = 5, 94, 191 and 324 in this
   * order.
   */
  private void buildPane() {
    buildDataStructurePanel();
    buildOpenTypePanel();
    buildRefinementPanel();
    buildRateVolPanel();
  }
  
  
  /**
   * Setting the radios can fire itemStateChanged, which refills the combo with isInit false; the
   * explicit setDefaultDataPanel call below then runs with isInit true so the saved open-by type
   * is reselected.
   */
  protected void initContent() throws MonClientException {
    periodRadioButt.setSelected(this.panelMgr.isPeriodIndication);
    overTimeRadioButt.setSelected(!this.panelMgr.isPeriodIndication);
    boolean isMost = panelMgr.getGraphDef().isMostSelectionType();
    ElemSelectionType selectionType = (isMost) ? ElemSelectionType.MOST : ElemSelectionType.SPECIFIC;
    GraphTemplateName chosenTemplateName = panelMgr.getGraphDef().getWorkGraphIssue().getGraphNameBySelectionType(selectionType);
    // When the chosen template offers only one structure, only the radio matching the manager's
    // current mode stays enabled, so the user cannot switch.
    if (!this.panelMgr.getGraphDef().isMultipleOptions(chosenTemplateName)) {
      periodRadioButt.setEnabled(this.panelMgr.isPeriodIndication);
      overTimeRadioButt.setEnabled(!this.panelMgr.isPeriodIndication);
    }
    else {
      periodRadioButt.setEnabled(true);
      overTimeRadioButt.setEnabled(true);
    }
    
    boolean isInit = true;
    setDefaultDataPanel(this.panelMgr.isPeriodIndication, isInit);
    setRefinementPanel(this.panelMgr.isPeriodIndication);
    // Mobile graphs return early: only Mobile Network Usage shows the rate/volume choice, while
    // every other mobile graph forces volume and hides the panel.
    if (panelMgr.getGraphDef().getGraphTemplate().isMobileGraph() ) {
      if(panelMgr.getGraphDef().getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Network_Usage_VALUE) {
        rateVolumePanel.setVisible(true);
        if (panelMgr.getGraphDef().isVolumeReq()) {
          volumeRadioButt.setSelected(true);
        }
        else
          rateRadioButt.setSelected(true);
        return;
        
      }
      volumeRadioButt.setSelected(true); 
      rateVolumePanel.setVisible(false);
      return;
    }
    // For non-mobile graphs the manager decides whether the rate/volume choice applies; when it
    // does, the stored volume flag picks the button.
    if (this.panelMgr.isRateVolumeEnabled()) {
      if (panelMgr.getGraphDef().isVolumeReq()) {
        volumeRadioButt.setSelected(true);
      }
      else
        rateRadioButt.setSelected(true);
    }
    else
      rateVolumePanel.setVisible(false);
  }
  
  /**
   * Rebuilds the combo from scratch; a null list leaves it empty. Live connections are dropped for
   * the long-term module and packets in/out are always dropped.
   */
  private void  initOpenType(UserInfoType[] availableList, UserInfoType selectedType, ModuleType appType, boolean isInit) {
    openByComboBox.removeAllItems();
    if (availableList == null) {
      return;
    }
    for (int i = 0; i < availableList.length; i++) {
      if (!(appType == ModuleType.LONG_TERM && availableList[i].equals(MonLabels.LIVE_CONNS_USER_INFOTYPE))) {
        UserInfoType infoType = availableList[i];
        if (UserInfoType.PACKETS_IN.equals(infoType) || UserInfoType.PACKETS_OUT.equals(infoType)) {
          continue;
        }
        openByComboBox.addItem(new InfoTypeDisplayObject(infoType, MonUtil.getLabelForUserInfoTypeName(infoType.getName())));
      }
    }
    // On init the stored type is selected through a newly built display object, so the match
    // depends on how InfoTypeDisplayObject compares; otherwise the first entry is chosen, and
    // setSelectedIndex(0) throws IllegalArgumentException if filtering left the combo empty.
    if ((isInit) && (selectedType != null))
      openByComboBox.setSelectedItem(new InfoTypeDisplayObject(selectedType, MonUtil.getLabelForUserInfoTypeName(selectedType.getName())));
    else
      openByComboBox.setSelectedIndex(0);
  }
  
  /**
   * Only the display-specific manager type is accepted, because the panel calls its period,
   * refinement and rate/volume methods.
   */
  protected void setGraphdefPanelMgr(GraphdefPanelMgr graphdefPanelMgr)
      throws MonClientException {
    if (!(graphdefPanelMgr instanceof DisplayGraphdefPanelMgr)) {
      throw new MonClientException("panel manager is not of the right type");
    }
    
    panelMgr = (DisplayGraphdefPanelMgr) graphdefPanelMgr;
  }

  protected GraphdefPanelMgr getGraphdefPanelMgr() {
    return this.panelMgr;
  }

  /**
   * Lets the manager recompute the period flag from the current graph definition before reloading
   * every control from it.
   */
  public void adjustToOutsideChanges() throws MonClientException {
    this.panelMgr.setPeriodIndication();
    initContent();
  }

  /**
   * The surrounding panel counts as enabled if either the combo or the checkbox applies.
   */
  private void setOpenTypePanelEnableState(boolean isOpenTypeIssue,boolean isAllOthersIssue){
    openByComboBox.setEnabled(isOpenTypeIssue);
    openTypeLbl.setEnabled(isOpenTypeIssue);
    
    allOthersCheckBox.setEnabled(isAllOthersIssue);
    
    openTypePanel.setEnabled(isOpenTypeIssue || isAllOthersIssue);
  } 

  /**
   * Both radios share one ButtonGroup so exactly one is selected. The listener is attached before
   * setSelected(true), so itemStateChanged already fires here, before the manager and refinement
   * panel exist, which is why the methods it reaches test for null.
   */
  private void buildDataStructurePanel() {
    dataStructurePanel  = new JPanel();
    dataStructurePanel.setLayout(null);
    TitledBorder titleBorder = BorderFactory.createTitledBorder(MonLabels.DATA_STRUCTURE); 
    titleBorder.setBorder(new EtchedBorder());
    dataStructurePanel.setBorder(titleBorder);
    dataStructurePanel.setSize(510,87);
    ButtonGroup group = new ButtonGroup();
    periodRadioButt= new JRadioButton(MonLabels.DATA_WHOLE_PERIOD);
    overTimeRadioButt= new JRadioButton(MonLabels.DATA_OVERTIME);
    periodRadioButt.addItemListener(this);
    overTimeRadioButt.addItemListener(this);
    group.add(periodRadioButt);
    group.add(overTimeRadioButt);
    dataStructurePanel.add(periodRadioButt);
    periodRadioButt.setBounds(12, 24, 300, 22);
    dataStructurePanel.add(overTimeRadioButt);
    overTimeRadioButt.setBounds(12, 55, 300, 22);
    periodRadioButt.setSelected(true);
    


    dataStructurePanel.setLocation(12, 5);
    add(dataStructurePanel);
  }

  /**
   * The combo starts empty; setDefaultDataPanel fills it once a manager is present.
   */
  private void buildOpenTypePanel() {
    openTypePanel = new JPanel();
    openTypePanel.setLayout(null);
    TitledBorder openTypeBorder = 
        BorderFactory.createTitledBorder(MonLabels.DEFAULT_DATA);
    openTypeBorder.setBorder(new EtchedBorder());
    openTypePanel.setBorder(openTypeBorder);
    openTypePanel.setSize(510, 95);
    openTypeLbl = new JLabel(MonLabels.OPEN_GRAPH_ON);
    openTypeLbl.setBounds(12, 25, 120, 22);
    openTypePanel.add(openTypeLbl);
    openByComboBox = new JComboBox();
    openByComboBox.setBackground(Color.white);
    openByComboBox.setBounds(224, 25, 220, 22);
    openTypePanel.add(openByComboBox);
    allOthersCheckBox = new JCheckBox(MonLabels.SHOW_ALL_OTHERS_IN_GRAPH);
    allOthersCheckBox.setBounds(12, 58, 192, 22);
    openTypePanel.add(allOthersCheckBox);

    openTypePanel.setLocation(12, 94);
    add(openTypePanel); 
  }
  
  /**
   * The refinement panel receives this panel, and its manager wraps it; graph config listeners are
   * stored on the refinement panel rather than here.
   */
  private void buildRefinementPanel(){
    refinementPanel = new RefinementPanel(this);

    refinementPanelMgr = new RefinementPanelMgr(refinementPanel);
    
    refinementPanel.setLocation(12, 191);
    add(refinementPanel);

  }
  
  /**
   * No listener is attached to the rate and volume buttons, so their state is only read in
   * panelToMgr; rate is the initial choice.
   */
  private void buildRateVolPanel() {
    rateVolumePanel = new JPanel();
    rateVolumePanel.setLayout(null);
    TitledBorder rateVolumeBorder = 
        BorderFactory.createTitledBorder(MonLabels.DATA_MODE);
    rateVolumeBorder.setBorder(new EtchedBorder());
    rateVolumePanel.setBorder(rateVolumeBorder);
    rateVolumePanel.setSize(510, 76);
    ButtonGroup group = new ButtonGroup();
    showDataLbl = new JLabel(MonLabels.SHOW_DATA_BY);
    showDataLbl.setBounds(12, 20, 120, 22);
    rateVolumePanel.add(showDataLbl);
    
    rateRadioButt= new JRadioButton(MonLabels.RATE);
    volumeRadioButt= new JRadioButton(MonLabels.VOLUME);

    group.add(rateRadioButt);
    group.add(volumeRadioButt);
    rateVolumePanel.add(rateRadioButt);
    rateRadioButt.setBounds(12, 45, 120, 22);
    rateVolumePanel.add(volumeRadioButt);
    volumeRadioButt.setBounds(135, 45, 120, 22);
    rateRadioButt.setSelected(true);
    rateVolumePanel.setLocation(12, 324);
      
    add(rateVolumePanel);
  }

  public int getPanelType() {
    return 11;
  }
  
  public String getPanelName() { return "GraphDisplayPanel"; }

  public String getPanelTitle() { return RptConsts.GRAPH_DISPLAY_PANEL_TITLE; }
  public String getPanelSubtitle() { return RptConsts.GRAPH_DISPLAY_PANEL_SUBTITLE; }

/**
 * returns true if the panel has been validated and is ok to move to other panels
 * @param bMuteError if true no notification is sent about panel problem
 */

  public boolean validatePanel(boolean bMuteError) {
    // Checks run in a fixed order and stop at the first failure, so at most one warning is shown
    // per call.
    if (!checkLiveConnDefaultDataVsTimeDef(bMuteError))
      return false;
    if (!checkDroppedConnSortCritVsProtocolHostRef(bMuteError))
      return false;
    if (!checkMaxDaysVsConversRefForSTHourSchdldReport(bMuteError))
      return false;
    return true;
  }

  /**
   * The period flag is written back only when the template allows more than one structure;
   * otherwise the manager keeps its own value.
   */
  public void panelToMgr() throws Exception {
    boolean isMost = panelMgr.getGraphDef().isMostSelectionType();
    ElemSelectionType selectionType = (isMost) ? ElemSelectionType.MOST : ElemSelectionType.SPECIFIC;
    GraphTemplateName chosenTemplateName = panelMgr.getGraphDef().getWorkGraphIssue().getGraphNameBySelectionType(selectionType);
    if (this.panelMgr.getGraphDef().isMultipleOrMixedOptions(chosenTemplateName)) {
      panelMgr.setPeriodIndication(periodRadioButt.isSelected());
    }
    
    // A disabled combo (percentile graphs) leaves the manager's default data type unchanged.
    InfoTypeDisplayObject selectedOpenBy = null;
    if (openByComboBox.isEnabled())
      selectedOpenBy = (InfoTypeDisplayObject)openByComboBox.getSelectedItem();
    if (selectedOpenBy != null) {
      StatisticType selected = MonUtil.getStatisticTypeForSortingCriteriaInfoType(selectedOpenBy.getInfoType());
      panelMgr.setDefaultDataType(selected);
    }
    
    if (allOthersCheckBox.isEnabled()) {
      panelMgr.setShowAllOthers(allOthersCheckBox.isSelected());
    }
    // Refinement selections are always copied, even while the refinement panel is disabled.
    panelMgr.setSplitterType(refinementPanelMgr.getSelectedSplitterType());
    panelMgr.setDistributerType(refinementPanelMgr.getSelectedDistributorType());
    panelMgr.setDistributerCapacity(refinementPanelMgr.getSelectedDistributorCapacity());
    // initContent hides this panel with setVisible and never disables it, so the selection is
    // still written; for non-usage mobile graphs that is the forced volume choice.
    if (rateVolumePanel.isEnabled()) {
    	panelMgr.setIsVolumeReq(volumeRadioButt.isSelected());
    }
  }

  /**
   * Clearing both caches makes the next setDefaultDataPanel call rebuild the combo lists from the
   * current templates.
   */
  public void flushPanel()
  {
    this.openByTypeArrForNonPeriod = null;
    this.openByTypeArrForPeriod = null;
  }

  
  /**
   * In period mode the result comes from GraphOrientationPanel's time-definition check; an empty
   * combo passes. An exception there is only logged and falls through to the resolution check
   * below.
   */
  private boolean checkLiveConnDefaultDataVsTimeDef(boolean bMuteError){
    if (isPeriod()) {
      try {
        GraphDef utilDef = panelMgr.getGraphDef();
        StatisticType defaultOpenType = null;
        if (openByComboBox.getSelectedItem() != null)
          defaultOpenType = MonUtil.getStatisticTypeForSortingCriteriaInfoType(((InfoTypeDisplayObject)openByComboBox.getSelectedItem()).getInfoType());
        if (defaultOpenType == null)
          return true;
        return GraphOrientationPanel.checkLiveConnSortingCriteriaVsTimeDef(Controller.getInstance().getFrame(), utilDef.getAppType(), utilDef.getResolutionType(), utilDef.getStartUTCTime(), utilDef.getEndUTCTime(), utilDef.getRelativeTimeUnit(), utilDef.getRelativeTimeVal(), bMuteError, defaultOpenType,utilDef.getSubjectType());
      }
      catch(Throwable t) {
        LogUtils.debug(this.getClass(),"error in validate", t);
      }
    }
    // Live connections count only at first-level data: any long-term graph or any resolution other
    // than LEVEL_0 makes the live-connections default data type invalid.
    boolean isFirstLevel = true;
    GraphDef graphDef = panelMgr.getGraphDef();
    if ((graphDef.getAppType() == ModuleType.LONG_TERM) || (graphDef.getResolutionType() != AggregationResType.LEVEL_0))
      isFirstLevel = false;
      
    if ((!isFirstLevel) && (openByComboBox.getSelectedItem() != null) && (((InfoTypeDisplayObject)openByComboBox.getSelectedItem()).getInfoType().getValue() == UserInfoType.UserInfoTypeConstants.LIVE_CONNECTIONS_VALUE)) {
      // The warning states the level-0 resolution as the unit count followed by its label from
      // ResolutionParams.
      String firstLevelResStr = String.valueOf(ResolutionParams.getInstance().getLEVEL_0_UNITS_NUM()) + " " + ResolutionParams.getInstance().getLEVEL_0_UNITS_LABEL();
      if (!bMuteError)
        AppUtils.showWarningMessage(this, MonLabels.LIVE_CONNECTION_TIME_RESOLUTION_MSG + " \n " + firstLevelResStr + " . " + AppMsgs.MON_035_DATA_TYPE_NOT_AVAILABLE_FOR_RES);
      return false;
    }
    return true;
  }
  
  
  /**
   * Applies only in period mode. Dropped connections can come from the sorting criteria of a
   * "most" selection or from the default data combo, and either one triggers the restriction.
   */
  private boolean checkDroppedConnSortCritVsProtocolHostRef(boolean bMuteError) {
    try {
      if (!isPeriod())
        return true;
      boolean isDroppedConn = false;
      if (panelMgr.getGraphDef().isMostSelectionType()) {
        StatisticType type = panelMgr.getGraphDef().getSortingCriteria();
        if ((type != null) && (type == StatisticType.DROPPED_CONNECTIONS)) {
          isDroppedConn = true;
        }
      }
      if (!isDroppedConn) {
        StatisticType defaultOpenType = null;
        if (openByComboBox.getSelectedItem() != null)
          defaultOpenType = MonUtil.getStatisticTypeForSortingCriteriaInfoType(((InfoTypeDisplayObject)openByComboBox.getSelectedItem()).getInfoType());
        if ((defaultOpenType != null) && (defaultOpenType == StatisticType.DROPPED_CONNECTIONS)) {
          isDroppedConn = true;
        }
      }
      if (!isDroppedConn)
        return true;
      // With dropped connections, any distributor or splitter that is set must be rule-based; a
      // null one does not block.
      boolean ok = true;
      DistributorType distributerType = refinementPanelMgr.getSelectedDistributorType();
      if ((distributerType != null) && (!distributerType.isRule()))
        ok = false;
      SplitterType splitterType = refinementPanelMgr.getSelectedSplitterType();
      if ((splitterType != null) && (!splitterType.isRule()))
        ok = false;
      if (ok) {
        return true;
      }
      String dropConnMsg = AppMsgs.MON_037_DROPPED_CONN_SORT_CRITERIA_RESTRICTION;
      if (!bMuteError)
        AppUtils.showWarningMessage(this, dropConnMsg);
      return false;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  
  /**
   * Applies only inside the report wizard, detected by a PanelContainer parent, and only to
   * non-long-term, hour-resolution, period-mode graphs.
   */
  private boolean checkMaxDaysVsConversRefForSTHourSchdldReport(boolean bMuteError){
    
    boolean inReports = false;
    if (this.getParent() instanceof PanelContainer) 
      inReports = true;
    
    if (!inReports)
      return true;
    
    boolean isConvers = false;
    try {
      if (panelMgr.getGraphDef().isLTgraph())
        return true;
      if (panelMgr.getGraphDef().getResolutionType().getValue() != AggregationResType.AggregationResTypeConstants.HOUR_VALUE) 
        return true; 
      if (!isPeriod())
        return true;
      
      // Host, protocol or conversation refinement in either the distributor or the splitter puts
      // the graph under the day limit.
      DistributorType distributerType = refinementPanelMgr.getSelectedDistributorType();
      if ((distributerType != null) && (distributerType.isHost() || distributerType.isProtocol()
          || distributerType.isConversation()))
        isConvers = true;
      SplitterType splitterType = refinementPanelMgr.getSelectedSplitterType();
      if ((splitterType != null) && (splitterType.isHost() || splitterType.isProtocol()
          || splitterType.isConversation()))
        isConvers = true;
      
      if (!isConvers)
        return true;
      
      boolean timePassLimit = false;
      int maxAllowedDays = OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxDaysForConversGraphs();
      long earliestAllowedStartTime = -1;
      long indicatedStartTime = -1;
      long endTime = -1;
      GraphDef graphDef = panelMgr.getGraphDef();
      // A relative time range is measured back from the current UTC time; otherwise the stored
      // absolute start and end are used.
      if (graphDef.getRelativeTimeUnit() != null) {
        endTime = TimeUtil.getInstance().getCorrectUtcCurrentTime();
        int calUnitConst = MonUtil.getCalUnitConst(graphDef.getRelativeTimeUnit());       
        indicatedStartTime = TimeUtil.getInstance().getRelativeTime(endTime, calUnitConst, graphDef.getRelativeTimeVal(), TimeUtil.SUBTRACT);
      }
      else {
        endTime = graphDef.getEndUTCTime();
        indicatedStartTime = graphDef.getStartUTCTime();
      }
      // With maxAllowedDays = 7 and a relative range of 10 days, the start lies 10 days before the
      // end, earlier than the 7-day bound, so the check fails; a start exactly at the bound
      // passes.
      earliestAllowedStartTime = TimeUtil.getInstance().getRelativeTime(endTime, Calendar.DAY_OF_YEAR, maxAllowedDays, TimeUtil.SUBTRACT);
      if (indicatedStartTime < earliestAllowedStartTime)
        timePassLimit = true;

      if (!timePassLimit)
        return true;
      
      String msg = AppMsgs.MON_058_CONVERS_HOUR_RESOLUTION_LIMITATION_PREFIX + " " + maxAllowedDays + 
             " " + AppMsgs.MON_058_CONVERS_HOUR_RESOLUTION_LIMITATION_SUFFIX;
      
                        
      if (!bMuteError)
        AppUtils.showWarningMessage(this, msg + "\n " + AppMsgs.MON_030_RESOLUTION_LIMITATION_SUFFIX);
      return false;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
  
  /**
   * Reloads the panel only for integrated-service subjects; any failure during the reload is
   * ignored.
   */
  public void ajustForMostActiveIntegratedSrvGraph()  {
    if ( panelMgr.workGraphDef.getSubjectType().isIntegratedSrv()) {
      try {
        adjustToOutsideChanges();
      } catch (Throwable e) {
      }
    }   
  }
  
  /**
   * Adds the listener only when the list exists and is still empty, so at most one listener is
   * ever registered this way.
   */
  public void addGraphConfigListener(GraphConfigListenerIfc listener) {
    if ((refinementPanel.graphConfigListeners != null) && (refinementPanel.graphConfigListeners.isEmpty()))
      refinementPanel.graphConfigListeners.add(listener);
  }
    
  public boolean isStack() {
    return refinementPanel.isStack();
  }
  
  public boolean isPeriod() {
    return periodRadioButt.isSelected();
  }
  
  /**
   * A ButtonGroup switch fires this for both the deselected and the selected radio, so the work
   * runs twice; each pass reads periodRadioButt's current state. Events from other sources skip
   * the combo refill but still refresh refinement and notify listeners.
   */
  public void itemStateChanged(ItemEvent event) {
    if ((event.getSource().equals(periodRadioButt)) || (event.getSource().equals(overTimeRadioButt))) {
      try {
        boolean isInit = false;
        setDefaultDataPanel(periodRadioButt.isSelected(), isInit);
      }
      catch (Throwable t) {
      }
    }
    setRefinementPanel(periodRadioButt.isSelected());
    fireGraphTypeSelectionChange(periodRadioButt.isSelected());
  }

  /**
   * Each listener receives a null first argument, the period flag, the current stack state and
   * this panel; before the refinement panel exists nothing is sent.
   */
  private void fireGraphTypeSelectionChange(boolean isPeriod){
    if ((refinementPanel != null) && (refinementPanel.graphConfigListeners != null)) {
      int num = refinementPanel.graphConfigListeners.size();
      for (int i=0; i < num; i++)
        refinementPanel.graphConfigListeners.get(i).graphTypeSelectionChanged(null, isPeriod, refinementPanel.isStack(), this);
      return;
    }
  }
  
  /**
   * When refinement applies to the chosen mode, the refinement manager gets the current graph
   * definition before the panel re-initialises from it; otherwise the panel is only disabled.
   */
  private void setRefinementPanel(boolean isPeriod){
    if (panelMgr == null)
      return;
    
    if (panelMgr.isRefinementEnabled(isPeriod)) {
      refinementPanel.adjustGeneralEnableState(true);
      
      refinementPanelMgr.setGraphDef(panelMgr.getGraphDef());
      refinementPanel.initPane(refinementPanelMgr);
    }
    else {
      refinementPanel.adjustGeneralEnableState(false);
    }
  }
  
  private void setDefaultDataPanel(boolean isPeriod, boolean isInit)  throws MonClientException{
    if (panelMgr == null)
      return;
    
    // Percentile graphs have no default data type to choose, so the combo and its label are
    // disabled.
    if (panelMgr.workGraphDef.getGraphTemplate().isPercentileGraph()) {
      isOpenTypeIssue = false;
    } 
    else {
      isOpenTypeIssue = true;
    }

    boolean isAllOthersIssue = false;
   
      // Whether "all others" applies comes from the period template or from the over-time
      // template, depending on the chosen mode.
      if (isPeriod) {
        isAllOthersIssue = panelMgr.workGraphDef.getGraphTemplate().isRequestAllOthers();
      }
      else {
        isAllOthersIssue = panelMgr.workGraphDef.getOvertimeTypeTemplate().isRequestAllOthers();
      } 
      
      // for these two templates the "all others" option follows the selection type
      if ((panelMgr.workGraphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Session_Signaling_VALUE) ||
        (panelMgr.workGraphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Network_Usage_VALUE)) {
        isAllOthersIssue = panelMgr.workGraphDef.isMostSelectionType();
      }

    setOpenTypePanelEnableState(isOpenTypeIssue, isAllOthersIssue);
    if (isOpenTypeIssue ) {
      boolean isOpenTypeByFirstUserInfoDef = false;
      // Only VOIP Minutes of Use takes its over-time entries directly from each sub view instead
      // of from statistic types.
      if (panelMgr.getGraphDef().getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.VOIP_Minutes_of_Use_VALUE) {
        isOpenTypeByFirstUserInfoDef = true;
      }
      if (! isPeriod) {
        if (openByTypeArrForNonPeriod == null) {
          if (isOpenTypeByFirstUserInfoDef) {
            GraphSubViewDef[] subViewDefs = panelMgr.workGraphDef.getOvertimeTypeTemplate().getAvailableSubViewsDefs();
            openByTypeArrForNonPeriod = new UserInfoType[subViewDefs.length];
            for (int i = 0; i < subViewDefs.length; i ++) {
              // Uses the first user info definition of each sub view, so every sub view must have
              // at least one; duplicates are kept here.
              UserInfoDef userInfoDef = subViewDefs[i].getUserInfoDefs()[0];
              openByTypeArrForNonPeriod[i] = userInfoDef.getUserInfoType();
            }    
          }
          else {
            GraphSubViewDef[] subViewDefs = panelMgr.workGraphDef.getOvertimeTypeTemplate().getAvailableSubViewsDefs();
            // Statistic types are mapped to user info types and deduplicated in first-seen order;
            // stats A, B, C mapping to X, X, Y give the list X, Y.
            StatisticType[] statsList = GraphDef.getStatisticTypesListBySubViewDefs(subViewDefs,isPeriod, panelMgr.getGraphDef());
            ArrayList<UserInfoType> tempTypes = new ArrayList<UserInfoType>();
            for (int i = 0; i < statsList.length; i ++) {
              UserInfoType userInfoType = UserInfoType.getUserInfoTypeForStatisticType(statsList[i], panelMgr.workGraphDef.getOvertimeTypeTemplate());
              if (! tempTypes.contains(userInfoType))
                tempTypes.add(userInfoType);
            }
            
            openByTypeArrForNonPeriod = new UserInfoType[tempTypes.size()];
            for (int i = 0; i < tempTypes.size(); i ++) {
              openByTypeArrForNonPeriod[i] = tempTypes.get(i);
            }    
          }
        }
        // The stored open-by type for the over-time template is what gets reselected when isInit
        // is true.
        UserInfoType openTypeForNonPeriod = this.panelMgr.getGraphDef().getDisplayDef().getDisplayOpenByType(panelMgr.workGraphDef.getOvertimeTypeTemplate());
        
        initOpenType(openByTypeArrForNonPeriod, openTypeForNonPeriod, panelMgr.getGraphDef().getAppType(), isInit);
      }
      else {
        GraphTemplate graphTemplate = panelMgr.workGraphDef.getGraphTemplate();
        // Mobile templates whose sub views depend on the sorting criteria list only the sub views
        // relevant to that criteria, falling back to the template default when none is set.
        if (( graphTemplate.isMobileGraph()) && ! graphTemplate.isAvailSubViewsAlwaysRelevant()) {
          GraphSubViewDef[] subViewDefs = graphTemplate.getAvailableSubViewsDefs();
          StatisticType sortingCriteria = panelMgr.workGraphDef.getSortingCriteria();
          if (sortingCriteria == null)
            sortingCriteria = graphTemplate.getDefaultSortingCriteria();
          String[] relevantSubViewsNames = GraphTemplateUtil.getAvailableSubViewsNamesForSortingCriteria(sortingCriteria, graphTemplate);
          subViewDefs = graphTemplate.getRelevantSubViews(relevantSubViewsNames);
          ArrayList<UserInfoType> tempTypes = new ArrayList<UserInfoType>();
          for (int i = 0; i < subViewDefs.length; i ++) {
            UserInfoType userInfoType = subViewDefs[i].getUserInfoDefs()[0].getUserInfoType();
            if (! tempTypes.contains(userInfoType))
              tempTypes.add(userInfoType);
          }
          
          openByTypeArrForPeriod = new UserInfoType[tempTypes.size()];
          for (int i = 0; i < tempTypes.size(); i ++) {
            openByTypeArrForPeriod[i] = tempTypes.get(i);
          }
 
          initOpenType(openByTypeArrForPeriod, this.panelMgr.getGraphDef().getDisplayDef().getDisplayOpenByType(panelMgr.workGraphDef.getGraphTemplate()), panelMgr.getGraphDef().getAppType(), isInit);
          if (isAllOthersIssue) {
            allOthersCheckBox.setSelected(this.panelMgr.getGraphDef().getDisplayDef().isShowAllOthers());
          }
          // This early return skips the shared "all others" step at the end, so that step is
          // repeated just above.
          return;
          
        }
        // Other period templates reuse the cached list once it is built, so template changes need
        // flushPanel to show up.
        if  (openByTypeArrForPeriod == null) {
          GraphSubViewDef[] subViewDefs = graphTemplate.getAvailableSubViewsDefs();
          StatisticType[] statsList = WorkGraphDef.getStatisticTypesListBySubViewDefs(subViewDefs, isPeriod,panelMgr.getGraphDef());
          ArrayList<UserInfoType> tempTypes = new ArrayList<UserInfoType>();
          for (int i = 0; i < statsList.length; i ++) {
            UserInfoType userInfoType = UserInfoType.getUserInfoTypeForStatisticType(statsList[i], panelMgr.workGraphDef.getGraphTemplate());
            if (! tempTypes.contains(userInfoType))
              tempTypes.add(userInfoType);
          }
          
          openByTypeArrForPeriod = new UserInfoType[tempTypes.size()];
          for (int i = 0; i < tempTypes.size(); i ++) {
            openByTypeArrForPeriod[i] = tempTypes.get(i);
          }
        }

        initOpenType(openByTypeArrForPeriod, this.panelMgr.getGraphDef().getDisplayDef().getDisplayOpenByType(panelMgr.workGraphDef.getGraphTemplate()), panelMgr.getGraphDef().getAppType(), isInit);
      }
    }
    // The checkbox is restored from the display definition only when "all others" applies;
    // otherwise it keeps its last state but stays disabled.
    if (isAllOthersIssue) {
      allOthersCheckBox.setSelected(this.panelMgr.getGraphDef().getDisplayDef().isShowAllOthers());
    }
  }
  

  
  
}
