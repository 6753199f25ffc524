/*
 * Builds and drives a JClass chart panel for one monitoring graph. The constructor caches flags
 * from the parent GraphView's graph definition, creates the chart with its header, footer, y-axis
 * title and type-specific look, and puts the chart and its legend side by side in a horizontal
 * split pane. Mouse, motion, focus, key, scrollbar and divider listeners turn user actions into
 * pick labels, legend hover highlighting, series toggling, right-click menus with drill-down
 * entries, MonContext selection updates and a stored divider ratio. paintChart, the chart listener
 * callback, does deferred work: it applies the saved legend visibility on first paint and adds,
 * re-syncs or resizes the horizontal scroller. Most methods read the first model of parentView's
 * current view, so that view must be populated before colors, labels or the scroller are touched.
 */
package com.brivilio.nms.client.ui.mon.graph.view;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.swing.utils.HtmlStringBuffer;
import com.brivilio.nms.client.ui.actions.mon.OpenCatalogEntryAction;
import com.brivilio.nms.client.ui.actions.mon.repository.MonActionType;
import com.brivilio.nms.client.ui.actions.mon.repository.MonActionsRepository;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.MonFactory;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.factory.open.ResolutionParams;
import com.brivilio.nms.client.ui.mon.graph.ExportableChart;
import com.brivilio.nms.client.ui.mon.graph.definition.ElemSelectionType;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDefUtil;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphSubViewDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.PeriodGraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.graph.models.GraphContModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphContModelTOD;
import com.brivilio.nms.client.ui.mon.graph.models.GraphModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphStackBarModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphUtilizationModel;
import com.brivilio.nms.client.ui.mon.graph.requestmgmt.TimeAndResolutionObj;
import com.brivilio.nms.client.ui.mon.graph.view.scroller.BarsScroller;
import com.brivilio.nms.client.ui.mon.graph.view.scroller.ChartScrollerIf;
import com.brivilio.nms.client.ui.mon.graph.view.scroller.TimeScroller;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkTreeBuilderUtil;
import com.brivilio.nms.client.ui.mon.props.elements.mobBitrateGrp.BitrateUtil;
import com.brivilio.nms.client.ui.mon.props.elements.mobDurationGrp.DurationUtil;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.client.ui.mon.util.asymmetry.MonAsyUtil;
import com.brivilio.nms.client.ui.mon.util.quota.MonQuotaUtil;
import com.brivilio.nms.client.ui.mon.viewpane.MoInternalFrameObj;
import com.brivilio.nms.client.ui.mon.viewpane.MonViewElemIf;
import com.brivilio.nms.client.ui.mon.viewpane.MonViewMgr;
import com.brivilio.nms.client.ui.mon.viewpane.menus.MonMenuType;
import com.brivilio.nms.client.ui.mon.viewpane.menus.MonMenusRepository;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.ConversationDefiner;
import com.brivilio.nms.monitor.common.DistributorType;
import com.brivilio.nms.monitor.common.HostDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.PercentileDefiner;
import com.brivilio.nms.monitor.common.QuotaInSpDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.reporting.common.graph.GraphModelType;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCAnno;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCBarChartFormat;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartArea;
import com.klg.jclass.chart.JCChartEvent;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCChartLabelManager;
import com.klg.jclass.chart.JCChartListener;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.util.legend.JCLegend;
import com.klg.jclass.util.legend.JCLegendItem;
import com.klg.jclass.util.legend.JCMultiColLegend;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Registers itself with chart.addChartListener, so the chart calls changeChart after axis edits
 * and paintChart when it paints; subclasses such as UtilizationChartPanel override the protected
 * hooks below.
 */
public class GraphChartPanel extends JPanel implements JCChartListener {

    /**
     * Created once in createChart and set to null only by clean; nearly every method dereferences
     * it without a null check, so none of them may run after clean.
     */
    private JCChart chart;
    /**
     * Null whenever no scroller is shown. addScroller sets it, removeScroller and clean clear it,
     * and MyAdjstL, changeChart, paintChart and setChartSeriesFeatures test or use it.
     */
    private ChartScrollerIf chartScroller = null;
    MouseListener myMouseListener;
    MouseMotionListener myMouseMotionListener;
    FocusListener myFocusListener;
    /**
     * Registered on this outer panel, not on the chart, which is why the focus and mouse handlers
     * call requestFocus on the panel.
     */
    MyKL myKeyListener = null;
    /**
     * Rebuilt by createPickLabel for each pick and shown by displayPickLabel; MyML.mouseReleased
     * and hidePickLabel hide it again, so it is visible only while the button is held.
     */
    JCChartLabel pickLabel = null;
    /**
     * Created in createErrorLabel but attached to the chart only while showErrorLabel(true, ...)
     * is in effect.
     */
    JCChartLabel errorLabel = null;
    GraphView parentView;
    AdjustmentListener adjustmentListener;
    /**
     * The chart area's first x axis, cached in createChart before any feature setup runs.
     * Scroller, annotation, rotation and time-format code all adjust this one axis, and
     * changeChart compares the modified axis to it by identity.
     */
    JCAxis xAxis;
    /**
     * chartEventIsAboutToBeFired sets this to FALSE and paintChart sets it back to TRUE after
     * refreshing the scroller, so the scroller is re-synchronized once per chart event rather than
     * on every paint.
     */
    Boolean scrollerWasChecked = true;
    /**
     * -1 means not yet computed. getMaxUnScrolledPoints fills it lazily, adjustIfTimeAxisBarGraph
     * resets it to -1 when the bar/time mode changes, and hasBeenResized and
     * adjustMaxAllowedUnscrolledPoint overwrite it.
     */
    private int maxUnScrolledPoints = -1;
    DragSource dragSource = DragSource.getDefaultDragSource();
    /**
     * Reused by setXAxisTimeFormat to compare the year, month and day of the first and last
     * samples, which avoids allocating calendars on each call.
     */
    Calendar startCalendar = new GregorianCalendar();
    Calendar endCalendar = new GregorianCalendar();
    /**
     * Replaced by a new cache each time setChartSeriesColors runs, so the color assignment starts
     * over whenever series features are reapplied.
     */
    MonColorCache colorCache = null;
    JPanel headerPanel = new JPanel();
    /**
     * Set only by setHeaderTooltip when the parent is the work pane; constructChartHeaderStr
     * passes it to GraphDefUtil when building the title targets.
     */
    boolean isGui = false;

    JSplitPane splitPane;
    /**
     * createSplitPane sets this true; setBounds reads it to decide whether the chart's own legend
     * layout hints apply.
     */
    boolean isLegendSplit = false;
    JScrollPane legendScroll;
    PropertyChangeListener myPCListener;
    /**
     * Stays false until the first paintChart applies the stored show-legends setting. Until then
     * MyPCL restores the saved divider ratio instead of saving a new one, so layout events during
     * startup cannot overwrite the stored value.
     */
    boolean showLegendsFeatureWasChecked = false;
    boolean isLegendMenuItemAction = false;
    /**
     * Set to TRUE by setBounds on every resize.
     */
    Boolean isAboutToResize = false;
    /**
     * Maximum divider location plus the legend's minimum width, recorded by MyPCL while legends
     * are shown and reused while they are hidden.
     */
    int lastMaxForNoLegend = -1;
    /**
     * paintChart compares the chart area width with this value and resizes the scroller only when
     * the width has changed.
     */
    int lastChartAreaWidth = 0;
    /**
     * -1 until MyPCL handles its first divider event; afterwards it holds the last stored
     * chart-to-panel width ratio, so an unchanged ratio is neither saved again nor reported as a
     * change.
     */
    double lastRelativeLocation = -1;
    GraphDefUtil graphDefUtil = new GraphDefUtil();
    ImageIcon dynamicIcon = Images.getImageIcon("mon/dynamic.png");
    /**
     * True only for the two mobile templates checked in adjustIfTimeAxisBarGraph when drawn as
     * chart type 9. It switches x annotation to method 3, the unscrolled capacity to
     * calcIdealMaxPointsForTimeBarGraph, and the single-sample axis range in adjustXaxisMin.
     */
    boolean isTimeAxisBarChart = false;
    /**
     * The three flags below are filled once by initParams from the graph definition and are not
     * recomputed afterwards.
     */
    boolean isSpecificSelection = false;
    boolean isDistributor = false;
    int graphTemplateNameVal = -1;

    /**
     * Default preferred size of the whole panel; getChartPreferredSize shrinks it for quota-in-SP
     * graphs.
     */
    public static final int PANEL_PREFERRED_WIDTH = 680;
    public static final int PANEL_PREFERRED_HEIGHT = 350;
    /**
     * Label prefix of the series that checkIfSpecificVisibilityCase hides for mobile distributor
     * graphs with a specific selection.
     */
    public static final String NO_ELEM = "No Element";

    int testCounter = 0;
    Image testImage = null;

    // graph display attributes

    Color legendsColor;
    Color yAxisTitlColor;
    Color yAxisColor;
    Color xAxisColor;
    Font axisValuesFont;
    String elementsFontName;

    /**
     * Regular width and symbol size are applied by the color setup and restored by MyMML when the
     * pointer leaves a legend item.
     */
    int regularLineWidth = 2;
    int regularSymbolSize = 9;

    //hover effect
    int selectedLineWidth = 3;
    /**
     * During legend hover, MyMML gives the hovered series the selected sizes and every other
     * series the unselected ones.
     */
    int selectedSymbolSize = 11;
    int unselectedLineWidth = 1;
    int unselectedSymbolSize = 4;

    /**
     * Each popup gets, in the constructor, a ChartPopupMenuListener bound to the component it
     * belongs to; legendPopup is replaced in adjustToChartType because a new legend object is
     * installed there.
     */
    private JPopupMenu chartPopup = new JPopupMenu();
    private JPopupMenu legendPopup = new MyLegendPopup();
    private JPopupMenu headerPopup = new JPopupMenu();

    /**
     * constructor
     */
    public GraphChartPanel(GraphSubViewDef subView, GraphView parent) {
        // parentView must be set first because initParams and createChart read its graph
        // definition. The split pane can only be built after createChart, since it wraps the chart
        // and the legend that createChart configured, and listeners are attached last to that same
        // legend.
        parentView = parent;
        initParams();
        createChart(subView);
        createSplitPane();
        setLayout(new BorderLayout(0, 0));
        add(splitPane, BorderLayout.CENTER);
        addListeners();
        // The label manager is installed after creation, so pick, error and value labels all go
        // through MyChartLabelManager.
        chart.setChartLabelManager(new MyChartLabelManager(parent));
        // This runs after createChart, so it overrides any auto-label setting made while the
        // appearance was applied; a later adjustIfTimeAxisBarGraph call on a mobile time-axis bar
        // graph can turn it off again.
        chart.getDataView(0).setAutoLabel(true);
        // The size depends on the subject type, e.g. 680x350 normally and 630x315 for quota-in-SP
        // graphs.
        setPreferredSize(getChartPreferredSize(parentView));
        chartPopup.addPopupMenuListener(new ChartPopupMenuListener(chartPopup, chart, this));
        legendPopup.addPopupMenuListener(new ChartPopupMenuListener(legendPopup, chart.getLegend(), this));
        headerPopup.addPopupMenuListener(new ChartPopupMenuListener(headerPopup, chart.getHeader(), this));
        setVisible(true);
    }

    /**
     * Flags cached once from the graph definition.
     */
    private void initParams() {
        // A specific-value selection is detected by comparing the selection type's numeric value
        // with the SPECIFIC_VALUE constant; the distributor flag is set only for PeriodGraphDef
        // instances whose distributor type is not null, and other definitions leave it false.
        isSpecificSelection = ElemSelectionType.ElemSelectionTypeConstants.SPECIFIC_VALUE == parentView.getGraphDef().getSelectionType().getValue();
        if ((parentView.getGraphDef() instanceof PeriodGraphDef) && (((PeriodGraphDef) parentView.getGraphDef()).getDistributorType() != null)) {
            isDistributor = true;
        }
        // The template is kept as a raw number because later checks compare it with literal values
        // such as 206, 207 and 208.
        graphTemplateNameVal = parentView.getGraphDef().getGraphTemplate().getGraphTemplateNameEnum().getValue();
    }

    /**
     * Quota-in-SP graphs get a smaller 630x315 panel; every other subject type gets the 680x350
     * default.
     */
    private Dimension getChartPreferredSize(GraphView parentView) {
        Dimension dim = new Dimension(PANEL_PREFERRED_WIDTH, PANEL_PREFERRED_HEIGHT);
        if (parentView.getGraphDef().getSubjectType().isQuotaInSP()) {
            dim = new Dimension(630, 315);
        }
        return dim;
    }

    private int getChartLegendsPreferredWidth(GraphView parentView) {
        // The checks run in order and each one overwrites the width, so the last match wins: a
        // monitored-group graph gets 200 even when its template value is 208, and template 208
        // gets 190 even for a quota-in-SP subject.
        int width = 165;
        if (parentView.getGraphDef().getSubjectType().isQuotaInSP() ||
                parentView.getGraphDef().getSubjectType().getValue() == SubjectType.SubjectTypeConstants.INTEGRATED_SRV_SERVER_VALUE ||
                (parentView.graphDef instanceof PeriodGraphDef) && DistributorType.INTEGRATED_SRV_SERVER == ((PeriodGraphDef) parentView.graphDef).getDistributorType()) {
            width = 192;
        }
        if (graphTemplateNameVal == 208) {
            width = 190;
        }
        if (parentView.getGraphDef().getSubjectType().isMonitoredGroup()) {
            width = 200;
        }
        return width;
    }

    private void createSplitPane() {
        // The legend is shown in legendScroll rather than inside the chart, so it gets a
        // zero-sized layout hint within the chart.
        isLegendSplit = true;
        if (isLegendSplit) {
            chart.setLayoutHints(chart.getLegend(), new Rectangle(0, 0, 0, 0));
        }
        legendScroll = new JScrollPane();
        // Adding the legend to the viewport reparents it, because a Swing component can have only
        // one parent; the chart keeps it as its legend object for picking and rendering.
        legendScroll.getViewport().add(chart.getLegend());
        // A minimum width of 100 keeps the divider from hiding the legend by dragging;
        // showLegends(false) drops the minimum to 0 so the legend can be collapsed fully.
        legendScroll.setMinimumSize(new Dimension(100, 0));
        legendScroll.setPreferredSize(new Dimension(getChartLegendsPreferredWidth(parentView), 0));
        legendScroll.setBackground(Color.WHITE);
        legendScroll.getViewport().setBackground(Color.white);

        chart.getLegend().setBackground(Color.white);
        chart.getLegend().setOpaque(true);

        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, chart, legendScroll);
        // A resize weight of 1 gives all extra or lost width to the chart, so the legend keeps its
        // width when the panel is resized.
        splitPane.setResizeWeight(1);

        chart.setPreferredSize(new Dimension(400, 250));
        chart.setMinimumSize(new Dimension(200, 250));
        // One MyPCL instance listens on both the split pane and the chart; it acts only on the
        // last-divider-location property, which the split pane fires.
        myPCListener = new MyPCL();
        splitPane.addPropertyChangeListener(myPCListener);
        chart.addPropertyChangeListener(myPCListener);
        chart.getLegend().setVisible(true);
        // The legend starts collapsed; the first paintChart then applies the stored show-legends
        // preference once the panel has a real width.
        showLegends(false); //will allow later legend to appear if needed
    }

    public void setLegendToolTipText(String text) {
        chart.getLegend().setToolTipText(text);
        //toggle the tooltip manager so the new text is picked up
        ToolTipManager.sharedInstance().setEnabled(false);
        ToolTipManager.sharedInstance().setEnabled(true);
    }

    private void addListeners() {
        //listeners
        myMouseListener = new MyML();
        myMouseMotionListener = new MyMML();
        // The same MyML handles the chart, legend and header, and tells them apart by event
        // source; motion events are registered only on the legend, so hover highlighting happens
        // only there.
        chart.addMouseListener(myMouseListener);
        chart.addChartListener(this);
        chart.getLegend().addMouseListener(myMouseListener);
        chart.getHeader().addMouseListener(myMouseListener);

        //popup
        chart.setComponentPopupMenu(chartPopup);
        chart.getLegend().setComponentPopupMenu(legendPopup);
        chart.getHeader().setComponentPopupMenu(headerPopup);
        chart.getLegend().addMouseMotionListener(myMouseMotionListener);

        myFocusListener = new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                // Gaining focus on the chart or legend marks the graph selected and makes its
                // report panel the MonContext selection of the hosting module; hosting types other
                // than the four checked leave the selection unchanged.
                parentView.parentGraphObj.setGraphSelected(true);
                int hostingAppType = parentView.parentGraphObj.getHostingAppType();
                ReportPanel reportPanel = parentView.parentGraphObj.getReportPanel();
                if (hostingAppType == AppConsts.APP_MON_SHORT_TERM) {
                    MonContext.getInstance().setSelection(ModuleType.SHORT_TERM, reportPanel);
                }
                if (hostingAppType == AppConsts.APP_MON_LONG_TERM) {
                    MonContext.getInstance().setSelection(ModuleType.LONG_TERM, reportPanel);
                }
                if (hostingAppType == AppConsts.APP_MON_MOBILE) {
                    MonContext.getInstance().setSelection(ModuleType.MOBILE_MON, reportPanel);
                }
                if (hostingAppType == AppConsts.APP_MON_FAVORITE) {
                    MonContext.getInstance().setSelection(ModuleType.FAVORITE_VIEW, reportPanel);
                }
                // Moves focus to this outer panel, where MyKL is registered, so Tab keys reach it.
                requestFocus();
            }
        };

        chart.addFocusListener(myFocusListener);
        chart.getLegend().addFocusListener(myFocusListener);

        // keys support: tabbing between chart components
        setFocusTraversalKeysEnabled(false);
        myKeyListener = new MyKL();
        addKeyListener(myKeyListener);
    }

    public void addScroller() throws MonClientException {
        // Throws MonClientException before any state changes when the current view's model cannot
        // scroll.
        createAndInitChartScroller();
        chartScroller.getScroller().setEnabled(true);

        // A new MyAdjstL is stored in adjustmentListener so removeScroller and clean can detach
        // the same instance later.
        adjustmentListener = new MyAdjstL();
        chartScroller.getScroller().addAdjustmentListener(adjustmentListener);
        // The scroller is sized to the chart area width, not the panel width, so it lines up with
        // the plotted data; adjustScrollerWidth keeps it in step afterwards.
        int chartAreaWidth = chart.getChartArea().getWidth();
        ((ChartFooter) chart.getFooter()).addScroller(chartScroller.getScroller(), chartAreaWidth);

        // recalc re-lays out the chart with the footer now holding the scroller, and revalidate
        // lets the Swing layout pick up the taller footer.
        chart.recalc();
        revalidate();
    }

    public void removeScroller() {
        // Safe to call repeatedly: with no scroller it does nothing.
        if (chartScroller == null) {
            return;
        }
        chartScroller.getScroller().removeAdjustmentListener(adjustmentListener);
        adjustmentListener = null;
        ((ChartFooter) chart.getFooter()).remove(chartScroller.getScroller());
        // Batching groups the two axis resets so the x axis goes back to its automatic range in
        // one update instead of repainting between them.
        chart.setBatched(true);
        xAxis.setMinIsDefault(true);
        xAxis.setMaxIsDefault(true);
        chart.setBatched(false);
        // Leaving chartScroller null lets the next paintChart decide again, through
        // isScrollerNeeded, whether a scroller must be added.
        chartScroller = null;

        revalidate();
    }

    public JSplitPane getSplitPane() {
        return splitPane;
    }

    private void createAndInitChartScroller() throws MonClientException {
        GraphSubView currView = parentView.getCurrentView();
        // Only scrollable models may have a scroller; the exception is caught and logged by
        // paintChart.
        if (!currView.isModelScrollable()) {
            throw new MonClientException("can not add scroller to a non-continuouse graph.");
        }

        // The first model decides the scroller type: stack bar models scroll by bars, everything
        // else by time. A TimeScroller syncs the axis at once, while a BarsScroller is initialised
        // later in setChartSeriesFeatures.
        GraphModel model = (GraphModel) currView.getMyModels().elementAt(0);
        if (model instanceof GraphStackBarModel) {
            chartScroller = new BarsScroller(this, xAxis);
        } else {
            chartScroller = new TimeScroller(this, xAxis);
            chartScroller.updateChartAxis();
        }
    }

    private void createChart(GraphSubViewDef subView) {
        // Must come first because the feature setup reads the fonts and colors it fills in.
        initChartElementsColors();
        int chartType = getSubViewCurrentChartType(subView);
        LogUtils.info(getClass(), "creating an instance of a fixed-klg MyChart chart");
        // MyChart receives this panel and the chart type; setChartChangedForRepaint later casts
        // chart back to MyChart.
        chart = new MyChart(this, chartType);
        // Batching suppresses redraws while the many feature settings below are applied; the final
        // setBatched(false) releases them together.
        chart.setBatched(true);
        // Cached before setChartFeatures because the x-axis settings made during that call go
        // through this field.
        xAxis = chart.getChartArea().getXAxis(0);
        setChartFeatures(subView.getModelsType(), chartType);
        // Only created here; showErrorLabel adds or removes it later.
        createErrorLabel();
        chart.setAllowUserChanges(true);
        chart.setBatched(false);
    }

    protected int getSubViewCurrentChartType(GraphSubViewDef subView) {
        // Protected so a subclass can supply another chart type; the default reads the sub-view's
        // current type.
        return subView.getCurrentChartType();
    }

    protected void adjustToChartType(GraphModelType modelType, int chartType) {

        //remove the legend and add it back (with its listeners) after the appearance change
        legendScroll.getViewport().remove(chart.getLegend());

        // Passing false makes setContFeatures skip handleGridIssue, so a change of chart type
        // keeps the current grid state.
        boolean isGraphFirstCreation = false;
        setSpecificAppearance(modelType, chartType, isGraphFirstCreation);

        legendScroll.getViewport().add(chart.getLegend());
        // The listeners and the popup were bound to the previous legend object and must be
        // attached again to the new one.
        chart.getLegend().addMouseListener(myMouseListener);
        chart.getLegend().addMouseMotionListener(myMouseMotionListener);
        legendPopup = new MyLegendPopup();
        legendPopup.addPopupMenuListener(new ChartPopupMenuListener(legendPopup, chart.getLegend(), this));
        chart.getLegend().setComponentPopupMenu(legendPopup);
        chart.getLegend().setVisible(true);
    }

    protected void setSpecificAppearance(GraphModelType modelType, int chartType, boolean isChartFirstCreation) {
        // Model type values 1, 5, 7, 8 and 10 take the continuous setup plus the mobile time-axis
        // bar check; values 2, 3, 6 and 9 take setCurrentFeatures; any other value returns before
        // the legend font and color are set, leaving the appearance as it was.
        switch (modelType.getValue()) {
            case 1:
            case 5:
            case 7:
            case 8:
            case 10:
                setContFeatures(chartType, isChartFirstCreation, modelType);
                adjustIfTimeAxisBarGraph(chartType, false);
                break;

            case 2:
            case 3:
            case 6:
            case 9:
                setCurrentFeatures(chartType);
                break;
            default:
                return;
        }
        // Runs after the legend has been replaced, because a freshly created legend would
        // otherwise keep its default font and color.
        setLegendsFontAndColor();
    }

    private void setLegendsFontAndColor() {
        chart.getLegend().setForeground(legendsColor);
        // Legend text is always 11-point plain in the font family chosen by
        // initChartElementsColors.
        chart.getLegend().setFont(new Font(elementsFontName, Font.PLAIN, 11));
    }

    private void setCurrentFeatures(int chartType) {

        // Switches x annotation to method 3, the method also used by the time-of-day setup and by
        // time-axis bar mode, and uses an 11-point Dialog font.
        xAxis.setAnnotationMethod(3);
        xAxis.setFont(new Font("Dialog", Font.PLAIN, 11));

        // MyLegendManager serves as both populator and renderer, so legend items and their drawing
        // come from one object bound to this panel.
        chart.setLegend(new MyLegend(this));
        MyLegendManager legendManager = new MyLegendManager(chart, this);
        chart.getLegend().setLegendPopulator(legendManager);
        chart.getLegend().setLegendRenderer(legendManager);

        // Chart types 9, 10 and 11 each get their own geometry; any other type only gets the
        // legend and x-axis setup.
        if (chartType == 9) {
            setSimpleBarProperties(chartType);
        }

        if (chartType == 10) {
            setStackBarProperties();
        }

        if (chartType == 11) {
            setPieProperties();
        }
        xAxis.setVisible(true);
    }

    private void setPieProperties() {
        // Depth 16 and elevation 44 with a 15-pixel empty border around the chart area;
        // adjustFullXnames then stores its default for full x names if none is set.
        chart.getChartArea().setDepth(16);
        chart.getChartArea().setElevation(44);
        chart.getChartArea().setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        adjustFullXnames();
    }

    private void setStackBarProperties() {
        // Reuses the type 9 geometry but passes 10, so handleGridIssue(10) applies only a stored
        // grid preference. adjustFullXnames runs twice here; the second call returns at once
        // because the first stored a value.
        setSimpleBarProperties(10);
        adjustXaxisRotation(10);
        adjustFullXnames();
    }

    private void setSimpleBarProperties(int chartType) {
        ChartDataView dv = chart.getDataView(0);
        ((JCBarChartFormat) dv.getChartFormat()).setClusterWidth(60);
        ((JCBarChartFormat) dv.getChartFormat()).setClusterOverlap(-100);
        chart.getChartArea().setDepth(7);
        chart.getChartArea().setElevation(15);
        chart.getChartArea().setRotation(30);
        // Fixes the plot area's right edge at 1 instead of letting the chart compute it.
        chart.getChartArea().getPlotArea().setRightIsDefault(false);
        chart.getChartArea().getPlotArea().setRight(1);
        adjustFullXnames();
        handleGridIssue(chartType);
    }

    private void setContFeaturesForTOD() {
        // Auto labels are switched off and annotation method 3 is used, so the x axis does not
        // show time labels here.
        chart.getDataView(0).setAutoLabel(false);
        xAxis.setAnnotationMethod(3);
        if (parentView.graphDef.isTypicalWeek()) {
            xAxis.setUseAnnoTicks(true);
            xAxis.removeAllAnnotations();
            //add 2 annotation rules: day marks and quarter-day marks (in minutes)
            JCAnno anno = new JCAnno();
            anno.setDrawLabels(false);
            anno.setPrecision(1);
            anno.setStartValue(60*12);
            anno.setIncrementValue(60*24);
            anno.setOuterExtent(5);
            xAxis.addAnnotation(anno);
            JCAnno anno2 = new JCAnno();
            anno2.setDrawLabels(false);
            anno2.setPrecision(1);
            anno2.setStartValue(60*6);
            anno2.setIncrementValue(60*6);
            xAxis.addAnnotation(anno2);
        }
    }

    private void setContFeatures(int chartType, boolean isGraphFirstCreation, GraphModelType modelType) {

        // The Statistics template gets a plain one-column, six-row JClass legend with no
        // MyLegendManager; every other template gets MyLegend.
        if (parentView.graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Statistics.getName())) {
            JCMultiColLegend multiLegend = new JCMultiColLegend();

            multiLegend.setNumColumns(1);
            multiLegend.setNumRows(6);

            chart.setLegend(multiLegend);
            chart.getLegend().setVisible(true);

        } else {
            chart.setLegend(new MyLegend(this));
            MyLegendManager legendManager = new MyLegendManager(chart, this);
            chart.getLegend().setLegendPopulator(legendManager);
            chart.getLegend().setLegendRenderer(legendManager);
        }

        // Model types 7 and 8 take the time-of-day setup. The others use time annotation with US
        // locale and a time unit of 1000 ms, so x values are seconds, which setAndPutChartLabel
        // relies on when it multiplies x by 1000.
        if ((modelType.getValue() != 7) && (modelType.getValue() != 8)) {
            xAxis.setAnnotationMethod(2);

            xAxis.setLocale(Locale.US);
            xAxis.setTimeUnit(1000L);
        } else {
            setContFeaturesForTOD();
        }

        // Mobile graphs keep the axis color that setMainLook applied.
        if (!parentView.graphDef.getGraphTemplate().isMobileGraph()) {
            xAxis.setFont(axisValuesFont);
            xAxis.setForeground(xAxisColor);
        }

        // The grid defaults are applied only on first creation; later appearance changes keep the
        // grid the user has.
        if (!isGraphFirstCreation) {
            return;
        }

        handleGridIssue(chartType);
    }

    protected void handleGridIssue(int chartType) {
        //grid
        Boolean isGrid = parentView.graphDef.getDisplayDef().getShowGrid();
        if (isGrid != null) {
            setAxisGrid(isGrid);
            return;
        }

        if (chartType == 0) {
            parentView.graphDef.getDisplayDef().setShowGrid(true);
            setAxisGrid(true);
        }
        if (chartType == 12) {
            parentView.graphDef.getDisplayDef().setShowGrid(true);
            setAxisGrid(true);
        }
        if (chartType == 11) {
            setAxisGrid(false);
        }
    }

    public boolean isAdjustablePointsInViewSupported() {
        parentView.graphDef.getDisplayDef().getShowGrid();

        // Time-of-day graphs never allow it; otherwise only chart types 0 and 12 do.
        if (parentView.getGraphDef().getGraphTemplate().isTimeOfDayGraph()) {
            return false;
        }

        int chartType = parentView.getCurrentView().getSubViewDefs().getCurrentChartType();
        if ((chartType == 0) || (chartType == 12)) {
            return true;
        } else {
            return false;
        }
    }

    protected void adjustXaxisRotation(int chartType) {
        // Only chart types 9, 10 and 11 have their rotation changed, and auto-system templates
        // keep whatever rotation they already have.
        if (!((chartType == 10) || (chartType == 9) || (chartType == 11))) {
            return;
        }
        boolean isConversation = false;
        boolean isHost = false;
        boolean isMobile = false;
        int degree = -90;
        if (parentView != null) {
            if (parentView.graphDef.getGraphTemplate().isAutoSystemGraph()) {
                return;
            }
            if (parentView.graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Most_Active_Conversations.getName())) {
                isConversation = true;
            }
            if (parentView.graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Most_Active_Hosts.getName()) || parentView.graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Most_Active_Internal_Hosts.getName()) || parentView.graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Most_Active_External_Hosts.getName())) {
                isHost = true;
            }
            if (parentView.graphDef.getGraphTemplate().isMobileGraph()) {
                isMobile = true;
            }
        }

        // Rotated labels are used only for type 10 with the "Name Only" naming: -90 degrees by
        // default and -65 for the three mobile range or percentile templates. Host templates get
        // an 11-point font, others 12, and conversation templates keep their font.
        if (parentView.getCurrentNameConvention().equals("Name Only") && (chartType == 10)) {
            if (isMobile && (parentView.graphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Subs_Volume_percentiles_VALUE || parentView.graphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Sessions_Bitrate_Ranges_VALUE || parentView.graphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Sessions_Duration_Ranges_VALUE)) {
                degree = -65;
            }

            xAxis.setAnnotationRotation(4);
            xAxis.setAnnotationRotationAngle(1, degree);
            if (!isConversation) {
                if (isHost) {
                    xAxis.setFont(new Font("Dialog", Font.PLAIN, 11));
                } else {
                    xAxis.setFont(new Font("Dialog", Font.PLAIN, 12));
                }
            }
        } else {
            // Every other case turns rotation off and, except for conversation templates, uses an
            // 11-point font.
            xAxis.setAnnotationRotation(0);
            if (!isConversation) {
                xAxis.setFont(new Font("Dialog", Font.PLAIN, 11));
            }
        }
    }

    public void adjustXaxisMin(boolean isSingleSample) {
        // Models type 10 is treated as a quota-in-SP graph, matching the check in
        // setXAxisTimeFormat.
        boolean isQuotaInSpGraph = parentView.getCurrentView().getSubViewDefs().getModelsType().getValue() == 10;

        if (isSingleSample) {
            // With a single sample, quota graphs narrow the bar clusters to 30 or pin the axis
            // minimum to 0 when not drawn as bars.
            if (isQuotaInSpGraph) {
                if (chart.getDataView(0).getChartFormat() instanceof JCBarChartFormat) {
                    ((JCBarChartFormat) chart.getDataView(0).getChartFormat()).setClusterWidth(30);
                } else {
                    xAxis.setMinIsDefault(false);
                    xAxis.setMin(0);
                }

            } else if (isTimeAxisBarChart) {
                // A time-axis bar graph centres its one sample: a sample at x = 3600 gives an axis
                // from 3599 to 3601, and the cluster is widened to 80.
                double val = ((GraphContModel) parentView.currentView.getMyModels().get(0)).getXSeries(0)[0];
                xAxis.setMax(val + 1);
                xAxis.setMinIsDefault(false);
                xAxis.setMin(val - 1);
                ((JCBarChartFormat) chart.getDataView(0).getChartFormat()).setClusterWidth(80);
            } else {
                xAxis.setMinIsDefault(false);
                xAxis.setMin(0);
            }
        } else {
            // With more samples the quota bar width returns to 60 and every other case goes back
            // to the automatic minimum.
            if (isQuotaInSpGraph) {
                if (chart.getDataView(0).getChartFormat() instanceof JCBarChartFormat) {
                    ((JCBarChartFormat) chart.getDataView(0).getChartFormat()).setClusterWidth(60);
                } else {
                    xAxis.setMinIsDefault(true);
                }
            } else {
                xAxis.setMinIsDefault(true);
            }
        }
    }

    public void setXAxisTimeFormat() {
        // Reset first, so any failure below leaves the default format in place.
        xAxis.setTimeFormatIsDefault(true, true);

        AggregationResType res = parentView.getGraphDef().getResolutionType();
        //adjust x axis time format to the span of the displayed samples
        try {
            GraphModel model = (GraphModel) parentView.getCurrentView().getMyModels().elementAt(0);
            long startTime = model.getFirstSampleEndTime();
            long endTime = model.getLastSampleEndTime();

            // Sample end times are converted to client time before comparing calendar fields, so
            // the day boundary is the user's local one.
            startCalendar.setTime(TimeUtil.getInstance().getClientDateForUtcTime(startTime));
            endCalendar.setTime(TimeUtil.getInstance().getClientDateForUtcTime(endTime));

            boolean exceedYear = (startCalendar.get(Calendar.YEAR) != endCalendar.get(Calendar.YEAR));
            boolean exceedMonth = (startCalendar.get(Calendar.MONTH) != endCalendar.get(Calendar.MONTH));
            boolean exceedDay = (startCalendar.get(Calendar.DAY_OF_MONTH) != endCalendar.get(Calendar.DAY_OF_MONTH));
            boolean isQuotaInSpGraph = false;
            if (parentView.getCurrentView().getSubViewDefs().getModelsType().getValue() == 10) {
                isQuotaInSpGraph = true;
            }

            // Resolution values up to 3 show times: samples from 23:00 on day 5 to 02:00 on day 6
            // of the same month use "HH:mm (dd)", a change of month adds the month name, and
            // samples within one day keep the default.
            if (res.getValue() <= 3) {
                if (exceedMonth) {
                    chart.getChartArea().getXAxis(0).setTimeFormat("HH:mm MMM dd");
                } else if (exceedDay) {
                    chart.getChartArea().getXAxis(0).setTimeFormat("HH:mm (dd)");
                } else {
                    xAxis.setTimeFormatIsDefault(true, true);
                }
            } else if (res.getValue() <= 4) {
                if (exceedMonth || exceedDay || isQuotaInSpGraph) {
                    chart.getChartArea().getXAxis(0).setTimeFormat("MMM dd");
                } else {
                    xAxis.setTimeFormatIsDefault(true, true);
                }
            } else if (res.getValue() <= 5) {
                if (exceedYear || isQuotaInSpGraph) {
                    chart.getChartArea().getXAxis(0).setTimeFormat("MMM yyyy");
                } else {
                    chart.getChartArea().getXAxis(0).setTimeFormat("MMM dd");
                }
            }
        } catch (Exception e) {
            LogUtils.info(getClass(), "could not set x-axis time format because " + e.getLocalizedMessage());
        }
    }

    public void setChartFooter(String str) {
        ((ChartFooter) chart.getFooter()).setLabelText(str);

        //different look for mobile graphs
        if (parentView.graphDef.getGraphTemplate().isMobileGraph()) {
            ChartFooter footerPanel = (ChartFooter) chart.getFooter();
            footerPanel.setBackground(parentView.parentGraphObj.mobileChartColor);
            Border etchedBorder = BorderFactory.createEtchedBorder();
            Border margin = new EmptyBorder(4, 4, 4, 4); //space between border and text
            ((JLabel) footerPanel.getComponent(0)).setOpaque(true);
            ((JLabel) footerPanel.getComponent(0)).setBackground(Color.white);
            Border compounds = new CompoundBorder(etchedBorder, margin);
            ((JLabel) footerPanel.getComponent(0)).setBorder(compounds);
        }

        // recalc makes the chart re-layout with the new footer height.
        chart.recalc();
    }

    private void setChartFeatures(GraphModelType modelType, int chartType) {

        //main look
        setMainLook();

        //more
        setMiscSmallDetails();

        createChartFooter();

        //adjust texts for chart display
        boolean forChartDisplay = true;
        // Built before layout, so if the chart area has no width yet, truncateHeaderIfNeeded falls
        // back to 470 pixels.
        String str = constructChartHeaderStr(forChartDisplay);
        ((JLabel) chart.getHeader()).setText(str);

        chart.getHeader().setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));
        chart.getHeader().setVisible(true);
        // The header font is derived from the current one as bold 13 point, keeping its family.
        chart.getHeader().setFont(chart.getHeader().getFont().deriveFont(Font.BOLD, 13));
        chart.getHeader().setForeground(new Color(72, 72, 72));

        createYaxisTitle();
        boolean isGraphFirstCreation = true;
        setSpecificAppearance(modelType, chartType, isGraphFirstCreation);
    }

    private void setMiscSmallDetails() {
        // The optimal unit is stored in the display definition so the header, pick labels and axis
        // titles all use the same one.
        if (parentView.graphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Sessions_Bitrate_Ranges_VALUE) {
            String bytesUnit = BitrateUtil.getOptimalByteUnitForRanges(parentView.graphDef);
            parentView.graphDef.getDisplayDef().setBytesUnit(bytesUnit);
        }

        if (parentView.graphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Sessions_Duration_Ranges_VALUE) {
            // The duration template stores its time unit through setBytesUnit as well;
            // constructChartHeaderStr reads it back with getBytesUnit for the duration distributor
            // header.
            String timeUnit = DurationUtil.getOptimalTimeUnitForRanges(parentView.graphDef);
            parentView.graphDef.getDisplayDef().setBytesUnit(timeUnit);
        }
    }

    private void createChartFooter() {
        //create footer
        ChartFooter footerPanel = new ChartFooter();
        // All later footer code casts chart.getFooter() to ChartFooter, so it depends on this
        // footer.
        chart.setFooter(footerPanel);
        chart.recalc();
    }

    public void doTableToChartAdjustments() {
        try {
            // With automatic units on, firing a chart event lets the unit check run again after a
            // switch from the table; any failure is only logged.
            if (parentView.graphDef.getDisplayDef().isAutomaticUnit()) {
                parentView.fireEventToChart(true);
            }
        } catch (Throwable t) { //non vital
            LogUtils.info(getClass(), "problem in checking automatic bandwidth units when shifting to chart, because " + t.getMessage());
        }
    }

    public void setHeaderTooltip() {
        // Only graphs hosted in the work pane get this tooltip; marking isGui also changes how
        // later headers are built.
        if (parentView.getParentGraphObj().isParentIsWorkPane()) {
            isGui = true;
            parentView.setGuiEventFired();
            String graphTemplateDisplayName = parentView.graphDef.getGraphTemplate().getGraphTemplateDisplayName();
            ((JLabel) chart.getHeader()).setToolTipText(constructHeaderToolTipStr(graphTemplateDisplayName, true));
        }
    }

    private void setMainLook() {
        // Background colors come from the parent graph object, while the plot area itself is
        // always white.
        chart.setBackground(parentView.parentGraphObj.getBasicGraphColor());
        chart.getChartArea().setOpaque(true);
        chart.getChartArea().setBackground(parentView.parentGraphObj.getChartAreaColor());
        chart.getChartArea().getPlotArea().setBackground(Color.white);
        chart.getChartArea().getPlotArea().setForeground(new Color(0, 102, 102));

        Border chartBorder = BorderFactory.createLoweredBevelBorder();
        chart.setBorder(chartBorder);

        //grid colors
        chart.getDataView(0).getYAxis().getGridStyle().getLineStyle().setColor(Color.LIGHT_GRAY);
        chart.getDataView(0).getXAxis().getGridStyle().getLineStyle().setColor(new Color(225, 225, 225));
        // Mobile graphs override the axis colors and replace the lowered bevel border with a
        // mobile-colored one.
        if (parentView.graphDef.getGraphTemplate().isMobileGraph()) {
            chart.getDataView(0).getXAxis().setForeground(parentView.getMobileForegroundColor());
            chart.getDataView(0).getYAxis().setForeground(parentView.getMobileForegroundColor());

            Border mobileBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, parentView.getMobileBorderHighlightColor(), new Color(112, 112, 120));
            chart.setBorder(mobileBorder);
        }
    }

    public void setAxisGrid(boolean set) {
        try {
            if (set) {
                // Turning the grid on also tints the plot area grey, and the x grid spacing equals
                // the resolution in seconds because x values are seconds: a resolution of 300000
                // ms gives a spacing of 300.
                chart.getChartArea().getPlotArea().setBackground(new Color(240, 240, 240));
                //grid spacing follows the graph resolution
                double  resolutionInSec = ResolutionParams.getInstance().getMillisecResolution(parentView.graphDef.getResolutionType()) / 1000.;
                chart.getDataView(0).getXAxis().setGridSpacing(resolutionInSec);
                // Time-of-day graphs go back to default x spacing.
                if (parentView.graphDef.getGraphTemplate().isTimeOfDayGraph()) {
                    chart.getDataView(0).getXAxis().setGridSpacingIsDefault(true);
                }
                // Turning on changes only the y grid's visibility, while turning off hides both
                // grids and restores the white background.
                chart.getDataView(0).getYAxis().setGridVisible(set); //only y axis is enabled
            } else {
                chart.getDataView(0).getYAxis().setGridVisible(set);
                chart.getDataView(0).getXAxis().setGridVisible(set);
                chart.getChartArea().getPlotArea().setBackground(Color.white); //default color
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public boolean isGridVisible() {
        // Only the y grid is checked, matching setAxisGrid, which turns only that grid on.
        return chart.getDataView(0).getYAxis().isGridVisible();
    }

    public String constructHeaderToolTipStr(String graphTemplateDisplayName, boolean inGraphDisplay) {
        // Inside the graph display the text is dark blue and gets the module prefix plus the
        // filter, selection and view sections; otherwise it is black and ends after the target
        // list.
        Color color = new Color(0, 0, 160);
        Color myColor = inGraphDisplay ? color : Color.BLACK;

        LinkTreeBuilderUtil builder = null;
        // A failure to create the path builder is ignored, and targets are then listed without
        // their tree path.
        try {
            builder = new LinkTreeBuilderUtil();
        } catch (Throwable t) { //catch all errors and exceptions
        }

        //main header title
        String headerName = graphTemplateDisplayName;
        HtmlStringBuffer displayStr = GuiUtils.createHtmlStringBuffer();

        if (inGraphDisplay) {
            ModuleType appType = parentView.graphDef.getAppType();
            // Short-term modules get the short-term label; otherwise the template decides between
            // the mobile and long-term labels.
            String prefix = (appType == ModuleType.SHORT_TERM) ? MonLabels.SHORT_TERM_MONITORING :
                    (parentView.graphDef.getGraphTemplate().isMobileGraph() ? MonLabels.MOBILE_MONITORING :
                            MonLabels.LONG_TERM_MONITORING);
            displayStr.appendString(prefix);
            displayStr.appendBreak();
        }
        displayStr.appendFont(true, myColor);
        displayStr.appendString(headerName);
        displayStr.appendString(" " + MonLabels.ON + " ");
        Subject[] targets = parentView.graphDef.getHeaderEntitiesSubjectArr();
        // Needs a non-empty target array, since the type label comes from the first target; the
        // enterprise type gets no type label at all.
        String type = MonUtil.getLabelForTypeName(targets[0].getType().getName());
        if (!type.equals(MonLabels.ENTERPRISE_SUBJECT_TYPE)) {
            if (targets.length == 1) {
                displayStr.appendString(type);
            } else {
                displayStr.appendString(MonUtil.getLabelForTypeName_many(targets[0].getType().getName()));
            }
            displayStr.appendString(":");
        }
        // One target follows on the same line after a space; several targets are each put on their
        // own line.
        for (int i = 0; i < targets.length; i++) {
            if (targets.length > 1) {
                displayStr.appendBreak();
            } else {
                displayStr.appendString(" ");
            }
            String path = (builder != null) ? builder.getPathForItem(targets[i]) : null;
            String targetStr = targets[i].getDefiner().getName();
            if ((path != null) && (path.length() != 0)) {
                targetStr += "  [" + path + "]";
            }
            // The secondary-policy suffix is checked against the first target's type for every
            // target.
            if ((parentView.graphDef.getPolicyType() == 1) && (targets[0].getType().getValue() != SubjectType.SubjectTypeConstants.VC_VALUE)) {
                targetStr += " (Secondary Policy)";
            }
            displayStr.appendString(targetStr);
        }
        if (!inGraphDisplay) {
            return displayStr.getText();
        }

        displayStr.appendFont(false, myColor);

        //prepare needed prerequisites
        String[] filtersArr = parentView.graphDef.getFiltersEntitiesArr();
        boolean isFilter = ((filtersArr != null) && filtersArr.length > 0);
        boolean isSorting = false;
        boolean isUtilizationGraph = false;
        if (parentView.graphDef.isMostSelectionType()) {
            isUtilizationGraph = parentView.graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Utilization.getName());
            if (!isUtilizationGraph) {
                isSorting = true;
            }
        }
        // The y-axis title doubles as the current chart view name, so setYaxisTitle must already
        // have run for this text to mean anything.
        String currentChartViewStr = chart.getDataView(0).getYAxis().getTitle().getText();

        // With no filters, no sorting and no utilization graph, only the chart view section is
        // added.
        if (!isFilter && !isSorting && !isUtilizationGraph) {
            //only chart view, no limited to/ranking based on
            displayStr.appendBreak();
            displayStr.appendBreak();
            displayStr.appendString(MonLabels.CURRENT_CHART_VIEW);
            displayStr.appendFont(true, myColor);
            displayStr.appendBreak();
            displayStr.appendString(currentChartViewStr);
            displayStr.appendFont(false, myColor);
            return displayStr.getText();
        }

        //filters
        if (isFilter) {
            displayStr.appendBreak();
            displayStr.appendBreak();
            displayStr.appendString(MonLabels.LIMITED_TO);
            displayStr.appendFont(true, myColor);
            displayStr.appendBreak();
            int i = 0;
            int j  = 0;
            // Filters wrap after five names. Seven filters give "f1, f2, f3, f4, f5, " on one line
            // and "f6, f7" on the next, because the comma is written before the break.
            while (i < filtersArr.length) {
                if (j > 0) {
                    displayStr.appendString(", ");
                }
                if (j == 5) {
                    displayStr.appendBreak();
                    j = 0;
                }
                displayStr.appendString(filtersArr[i]);
                i++;
                j++;
            }

            //add quota type if relevant
            if (parentView.graphDef.getIsQuotaGraph()) {
                if (parentView.graphDef.getQuotaType().getValue() == 2) {
                    displayStr.appendString(" " + MonLabels.DAILY_QUOTA);
                } else if (parentView.graphDef.getQuotaType().getValue() == 1) {
                    displayStr.appendString(" " + MonLabels.MONTHLY_QUOTA);
                }
            }
            displayStr.appendFont(false, myColor);
        }

        //sorting
        if (isSorting) {
            // If the sorting criteria cannot be resolved, the error is logged and the section is
            // left out.
            try {
                StatisticType sortingCriteria = parentView.graphDef.getSortingCriteria();
                String sortingCriteriaStr = MonUtil.getDisplayNameForStatisticType(sortingCriteria, parentView.graphDef.getGraphTemplate());
                displayStr.appendBreak();
                displayStr.appendBreak();
                displayStr.appendString(MonLabels.SELECTION_BASED_ON);
                displayStr.appendFont(true, myColor);
                displayStr.appendBreak();
                displayStr.appendString(sortingCriteriaStr);
                displayStr.appendFont(false, myColor);
            } catch (Exception e) {
                LogUtils.error(getClass(), e.getMessage());
            }
        }

        //chart view - doesn't apply to utilization
        if (!isUtilizationGraph) {
            displayStr.appendBreak();
            displayStr.appendBreak();
            displayStr.appendString(MonLabels.CURRENT_CHART_VIEW);
            displayStr.appendFont(true, myColor);
            displayStr.appendBreak();
            displayStr.appendString(currentChartViewStr);
            displayStr.appendFont(false, myColor);
        }
        return displayStr.getText();
    }

    private String getChartViewPrefix() {
        // Period definitions that are not mixed configurations, or a missing current view, get no
        // prefix; otherwise the view title is followed by a space.
        if (!parentView.graphDef.isMixedConfig() && parentView.graphDef.isPeriodGraphDef()) {
            return "";
        }
        if (parentView.currentView == null) {
            return "";
        }
        return (parentView.currentView.getSubViewDefs().getViewTitle(parentView.graphDef) + " ");
    }

    private String truncateHeaderIfNeeded(String line, double panelWidth, FontMetrics fm, int maxLengthForZeroPanel) {
        boolean wasTruncated = false;
        int maxLengthForZeroPanelWidth = (maxLengthForZeroPanel == -1) ? 33 : maxLengthForZeroPanel;
        // A width that is zero or negative, as before the first layout, is replaced by 470 pixels.
        if (panelWidth <= 0) {
            panelWidth = (double) 470;
        }

        if (panelWidth <= 0) {
            if (line.length() > maxLengthForZeroPanelWidth) {
                line = (line.substring(0, maxLengthForZeroPanelWidth));
                wasTruncated = true;
            }
        } else {
            // Characters are dropped from the end one at a time until the text fits panelWidth
            // minus 20, then "..." is appended, which can push the result slightly past the limit.
            // With a 200-pixel width a 300-pixel line is cut to at most 180 pixels.
            while (fm.stringWidth(line) > (panelWidth - 20) && !line.isEmpty()) {
                line = (line.substring(0, line.length() - 1));
                if (!wasTruncated) {
                    wasTruncated = true;
                }
            }
        }
        if (wasTruncated) {
            line += "...";
        }
        return line;
    }

    protected String constructChartHeaderStr(boolean forChartDisplay) {
        try {
            // Any failure in this method is caught at the end and yields an empty header.
            String[] targetsStrArr = graphDefUtil.constructHeaderTargetStrArrForVisibleChartTitle(isGui(), parentView.graphDef);

            //truncate header
            double panelWidth = 0;
            FontMetrics fm = null;
            // For the chart the width and font come from the chart area and header; for the table
            // they come from GraphTablePanel, which must then be the display panel.
            if (forChartDisplay) {
                panelWidth = chart.getChartArea().getWidth();
                Font font = chart.getHeader().getFont();
                fm = chart.getFontMetrics(font);
            } else {
                GraphTablePanel tablePanel = (GraphTablePanel) (parentView.parentGraphObj.getDisplayPanel());
                panelWidth = tablePanel.getTitleReqWidth();
                fm = ((GraphTablePanel) parentView.parentGraphObj.getDisplayPanel()).getFontMetrics();
            }

            String targetsStr;
            // Two parts are joined with "  -  ", and an empty first part leaves just the second.
            // When too wide, the second part is truncated against half the space and the first
            // gets what remains: with 400 pixels the second fits 170 plus "...", and if it
            // measures 175 the first is cut against 205.
            if (targetsStrArr.length == 2) {
                targetsStr = targetsStrArr[0] + "  -  " + targetsStrArr[1];
                if (targetsStrArr[0] != null && targetsStrArr[0].equals("")) {
                    targetsStr = targetsStrArr[1];
                }
                if (fm.stringWidth(targetsStr) > panelWidth - 20) {
                    targetsStrArr[1] = truncateHeaderIfNeeded(targetsStrArr[1], (panelWidth - 20) / 2, fm, -1);
                    targetsStrArr[0] = truncateHeaderIfNeeded(targetsStrArr[0], (panelWidth - 20 - fm.stringWidth(targetsStrArr[1])), fm, -1);
                    targetsStr = targetsStrArr[0] + "   -   " + targetsStrArr[1];
                    if (targetsStrArr[0] != null && targetsStrArr[0].equals("")) {
                        targetsStr = targetsStrArr[1];
                    }
                }
            } else {
                targetsStr = targetsStrArr[0];
                // A single target string is truncated against the whole width.
                targetsStr = truncateHeaderIfNeeded(targetsStr, panelWidth, fm, 66);
            }

            //filter string
            StringBuffer buff = null;
            String filtersStr = null;
            String[] filtersArr = parentView.graphDef.getFiltersEntitiesArr();
            if ((filtersArr != null) && (filtersArr.length != 0)) {
                // The 40-character cut counts the "<U>" tag and the label, and it happens before
                // the quota suffix and the closing tag are added.
                buff = new StringBuffer("<U>" + MonLabels.LIMITED_TO + " ");
                for (int i = 0; i < filtersArr.length; i++) {
                    if (i > 0) {
                        buff.append(", ");
                    }
                    buff.append(filtersArr[i]);
                }
                filtersStr = buff.toString();
                if (filtersStr.length() > 40) {
                    filtersStr = filtersStr.substring(0, 40) + "...";
                }
                //add quota type if relevant
                if (parentView.graphDef.getIsQuotaGraph()) {
                    if (parentView.graphDef.getQuotaType().getValue() == 2) {
                        filtersStr += " " + MonLabels.DAILY_QUOTA;
                    } else if (parentView.graphDef.getQuotaType().getValue() == 1) {
                        filtersStr += " " + MonLabels.MONTHLY_QUOTA;
                    }
                }
                filtersStr += "</U>";
            }

            //sorted [selection] string
            String sortedStr = null;
            try {
                // Only most-selection graphs get a selection line; failures are not logged for the
                // UtilizationChartPanel subclass.
                if (parentView.graphDef.isMostSelectionType()) {
                    StatisticType sortingCriteria = parentView.graphDef.getSortingCriteria();
                    String sortingCriteriaStr = MonUtil.getDisplayNameForStatisticType(sortingCriteria, parentView.graphDef.getGraphTemplate());
                    sortedStr = MonLabels.SELECTION_BASED_ON + " " + sortingCriteriaStr;
                }
            } catch (Exception e) {
                if (!(this instanceof UtilizationChartPanel)) {
                    LogUtils.error(getClass(), e.getMessage());
                }
            }

            //assemble header
            HtmlStringBuffer displayStr = GuiUtils.createHtmlStringBuffer();
            displayStr.appendString("<center>");
            displayStr.appendString(targetsStr);

            //an extra line for asymmetry graphs
            if (parentView.graphDef.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.ASYMMETRIC_CONVERSATION_VALUE) {
                String asymAddition = MonAsyUtil.getSpecialAdditionToHeader(parentView);
                if (asymAddition != null) {
                    displayStr.appendBreak();
                    displayStr.appendFontSize(true, 11);
                    displayStr.appendString(asymAddition);
                }
            }

            //an exception for mobile bitrate graph
            if (parentView.graphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Sessions_Bitrate_Ranges_VALUE) {
                StatisticType bitrateRangeCriteria = BitrateUtil.getBitrateCriteriaTypeFromDef(parentView.graphDef);
                UserInfoType criteriaInfoType = BitrateUtil.getBitrateCriteriaInfoTypeForStatisticType(bitrateRangeCriteria);
                String sortingCriteriaStr = MonUtil.getLabelForUserInfoTypeName(criteriaInfoType.getName());
                String unitSizeStr = parentView.graphDef.getDisplayDef().getBytesUnit();
                String displayUnitStr = MonUtil.getDisplayStrForUnit("bytes", false, unitSizeStr);
                sortedStr = MonLabels.SELECTION_BASED_ON + " " + sortingCriteriaStr + " (" + displayUnitStr + ")";
            }

            //an exception for mobile duration range distribution
            if ((isDistributor) && (graphTemplateNameVal == 208)) {
                String timeUnitSizeStr = parentView.graphDef.getDisplayDef().getBytesUnit();
                String displayUnitStr = MonUtil.getDisplayStrForMiscUnit("time",timeUnitSizeStr);
                sortedStr = MonLabels.SELECTION_BASED_ON + " " + MonLabels.MOBILE_SESSION_DURATION_RANGE_SUBJECT_TYPE + " (" + displayUnitStr + ")";
            }

            boolean isUtilizationGraph = parentView.graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Utilization.getName());
            // Utilization and non-most-selection graphs use this layout. A table header without
            // filters ends after the optional selection line.
            if (isUtilizationGraph || !(parentView.graphDef.isMostSelectionType())) {
                if (filtersStr == null && !forChartDisplay) {
                    if (sortedStr != null) {
                        displayStr.appendBreak();
                        displayStr.appendBreak();
                        displayStr.appendFontSize(true, 11);
                        displayStr.appendString(sortedStr);
                    }
                    displayStr.appendString("</center>");
                    return displayStr.getText();
                }
                String lineStr = null;
                displayStr.appendBreak();
                displayStr.appendBreak();
                displayStr.appendFontSize(true, 11);
                // for pie, add chart title to header
                if (forChartDisplay) {
                    // In the chart, the line starts with the view prefix, and chart type 11 adds
                    // the first model's unit in brackets.
                    lineStr = getChartViewPrefix();
                    if (parentView.currentView.getSubViewDefs().getCurrentChartType() == 11) {
                        GraphModel model = (GraphModel) parentView.getCurrentView().getMyModels().elementAt(0);
                        String infoTypeUnit = model.getUserInfoDef().getUnits();
                        String displayUnitStr = MonUtil.getDisplayStrForUnit(infoTypeUnit, parentView.graphDef.isVolumeReq(), parentView.graphDef.getDisplayDef().getBytesUnit());
                        if (!displayUnitStr.equals("")) {
                            lineStr += " [" + displayUnitStr + "]";
                        }
                    }
                }
                if (filtersStr != null) {
                    // Filters follow the prefix after " ;   ", and the combined line is truncated
                    // to the width.
                    lineStr = (lineStr == null) ? filtersStr : (lineStr + " ;   " + filtersStr);
                }
                lineStr = truncateHeaderIfNeeded(lineStr, panelWidth, fm, -1);
                displayStr.appendFontSize(true, 11);
                displayStr.appendString(lineStr);
                if (sortedStr != null) {
                    displayStr.appendBreak();
                    displayStr.appendString(sortedStr);
                }
                displayStr.appendString("</center>");
                return displayStr.getText();
            }

            //first line: filters and selection criteria, second line: displayed view
            String lineStr = null;
            displayStr.appendBreak();
            displayStr.appendBreak();
            if (filtersStr != null) {
                lineStr = filtersStr;
            }
            if (sortedStr != null) {
                if (filtersStr != null) {
                    lineStr = filtersStr + " ;   " + sortedStr;
                } else {
                    lineStr = sortedStr;
                }
            }
            lineStr = truncateHeaderIfNeeded(lineStr, panelWidth, fm, -1);
            displayStr.appendFontSize(true, 11);
            // Truncating an empty line returns it empty, and an empty line is skipped so no blank
            // row appears.
            if (!lineStr.equals("")) {
                displayStr.appendString(lineStr);
                displayStr.appendBreak();
            }

            String viewName = MonUtil.getLabelForUserInfoTypeName(parentView.currentView.subViewDefs.getUserInfoDefs()[0].getUserInfoType(), parentView.graphDef);
            // for pie, add chart title to header
            if (parentView.currentView.getSubViewDefs().getCurrentChartType() == 11) {
                GraphModel model = (GraphModel) parentView.getCurrentView().getMyModels().elementAt(0);
                String infoTypeUnit = model.getUserInfoDef().getUnits();
                String displayUnitStr = MonUtil.getDisplayStrForUnit(infoTypeUnit, parentView.graphDef.isVolumeReq(), parentView.graphDef.getDisplayDef().getBytesUnit());
                if (!displayUnitStr.equals("")) {
                    viewName += " [" + displayUnitStr + "]";
                }
            }
            displayStr.appendString(MonLabels.DISPLAYING + ": " + viewName);
            // Closes the 11-point size opened above before the centre tag.
            displayStr.appendFontSize(false, 0);
            displayStr.appendString("</center>");
            return displayStr.getText();
        } catch (Throwable t) {
            LogUtils.info(getClass(), "in constructChartHeaderStr; could not construct header because " + t.getMessage(), t);
            return "";
        }
    }  //constructChartHeaderStr

    public void setView(GraphSubViewDef view) {
        // The y title is set first because setHeaderTooltip reads its text as the current chart
        // view.
        setYaxisTitle(view);
        setHeaderTooltip();
    }

    protected void createYaxisTitle() {
        // A single space is a placeholder; setYaxisTitle fills in the real text later.
        String yAxisText = " ";
        JCAxisTitle yAxisTitle = new JCAxisTitle(yAxisText);

        int fontSize = 11;
        int fontStyle = Font.PLAIN;
        yAxisTitle.setFont(new Font(elementsFontName, fontStyle, fontSize));
        yAxisTitle.setRotation(3);
        yAxisTitle.setPlacement(2);
        yAxisTitle.setInsets(new Insets(0, 5, 0, 20));
        // Mobile graphs color only the title here, since setMainLook already colored their axes;
        // other graphs also get the y-axis color.
        if (parentView.getGraphDef().getGraphTemplate().isMobileGraph()) {
            yAxisTitle.setForeground(parentView.getMobileForegroundColor());
        } else {
            yAxisTitle.setForeground(yAxisTitlColor);
            chart.getDataView(0).getYAxis().setForeground(yAxisColor);
        }

        chart.getDataView(0).getYAxis().setTitle(yAxisTitle);
        chart.getDataView(0).getYAxis().setFont(axisValuesFont);
    }

    private void setYaxisTitle(GraphSubViewDef view) {
        // The label comes from the sub-view's first user info type, while the unit comes from the
        // current model. An empty unit string leaves the bare label, otherwise the unit follows in
        // parentheses.
        UserInfoType infoType = view.getUserInfoDefs()[0].getUserInfoType();

        String yAxisText = MonUtil.getLabelForUserInfoTypeName(infoType, parentView.graphDef);

        //determine units from actual model
        GraphModel model = (GraphModel) parentView.getCurrentView().getMyModels().elementAt(0);
        String infoTypeUnit = model.getUserInfoDef().getUnits();
        String displayUnitStr = MonUtil.getDisplayStrForUnit(infoTypeUnit, parentView.graphDef.isVolumeReq(), parentView.graphDef.getDisplayDef().getBytesUnit());
        if (!displayUnitStr.equals("")) {
            yAxisText += " (" + displayUnitStr + ")";
        }
        chart.getDataView(0).getYAxis().getTitle().setText(yAxisText);
    }

    public void clean() {
        try {
            // Listeners are detached from the split pane and chart before the components are
            // dismantled, and the scroller listener is removed before the scroller is cleaned.
            chart.cancel();
            chart.removePropertyChangeListener(myPCListener);
            splitPane.removePropertyChangeListener(myPCListener);
            myPCListener = null;
            splitPane.removeAll();
            splitPane = null;
            legendScroll.removeAll();
            legendScroll.getViewport().removeAll();
            legendScroll = null;
            if (chartScroller != null) {
                chartScroller.getScroller().removeAdjustmentListener(adjustmentListener);
                chartScroller.clean();
                chartScroller = null;
            }
            // Clears the chart's data view list before the chart components are removed.
            chart.getDataView().clear();
            chart.getHeader().removeMouseListener(myMouseListener);
            chart.getLegend().removeMouseListener(myMouseListener);
            chart.getLegend().removeFocusListener(myFocusListener);
            chart.getLegend().removeMouseMotionListener(myMouseMotionListener);
            chart.removeAll();
            chart.removeFocusListener(myFocusListener);
            myFocusListener = null;
            chart.removeMouseListener(myMouseListener);
            myMouseListener = null;
            chart.removeChartListener(this);
            removeKeyListener(myKeyListener);
            myKeyListener = null;
            // Everything runs in one try block, so the first failure skips all later steps and is
            // only logged.
            chart = null;
            removeAll();
            parentView = null;
            chartScroller = null;
            dragSource = null;

            errorLabel = null;
            headerPanel = null;
            pickLabel = null;
            xAxis = null;

            if (colorCache != null) {
                colorCache.clean();
            }
            colorCache = null;

            graphDefUtil = null;
            // These Boolean fields are synchronized on elsewhere, so setBounds, paintChart and
            // chartEventIsAboutToBeFired must not run after clean.
            isAboutToResize = null;
            scrollerWasChecked = null;
            startCalendar = null;
            endCalendar = null;
            dynamicIcon = null;

            legendsColor = null;
            yAxisTitlColor = null;
            yAxisColor = null;
            xAxisColor = null;
            axisValuesFont = null;
            elementsFontName = null;

        } catch (Throwable t) {
            LogUtils.info(getClass(), "Encountered an error in clean of GraphChartPanel, because " + t.getMessage(), t);
        }
    }

    // listeners
    private class MyMML extends MouseMotionAdapter {

        public void mouseMoved(MouseEvent event) {
            // Highlighting is suspended while the legend popup is shown, so a right-click menu
            // does not change line widths underneath it.
            if ((legendPopup != null) && legendPopup.isVisible()) {
                return; //no highlighting while the legend popup is shown
            }
            parentView.getCurrentView().getSubViewDefs().getCurrentChartType();

            boolean multipleViews = (chart.getDataView().size() > 1);
            ChartDataView arr = chart.getDataView(0);
            List seriesList = arr.getSeries();
            Object source = event.getSource();

            // Only legend events are handled, since this listener is registered only on the
            // legend.
            if (source instanceof JCLegend) {
                JCLegendItem legendItem = ((JCLegend) source).pick(event.getPoint());
                // With no legend item under the pointer, every series in every data view goes back
                // to regular width, regular symbol size and solid fill.
                if (legendItem == null) {
                    //not on a legend series: turn all back to regular thickness
                    for (int dv=0;  dv < chart.getDataView().size(); dv++) {
                        seriesList = chart.getDataView(dv).getSeries();
                        for (int i=0; i < seriesList.size(); i++) {
                            ((ChartDataViewSeries)seriesList.get(i)).getStyle().setLineWidth(regularLineWidth);
                            ((ChartDataViewSeries)seriesList.get(i)).getStyle().setSymbolSize(regularSymbolSize);
                            ((ChartDataViewSeries)seriesList.get(i)).getStyle().setFillPattern(1);
                        }
                    }
                    return;
                }

                JCDataIndex di = (JCDataIndex)legendItem.itemInfo;
                int serieIndex = di.getSeriesIndex();

                // A legend item without a series, index -1, also resets every series to regular
                // size.
                if (serieIndex == -1) {
                    //not on a legend series: turn all back to regular thickness
                    for (int dv=0;  dv < chart.getDataView().size(); dv++) {
                        seriesList = chart.getDataView(dv).getSeries();
                        for (int i = 0; i < seriesList.size(); i++) {
                            ((ChartDataViewSeries) seriesList.get(i)).getStyle().setLineWidth(regularLineWidth);
                            ((ChartDataViewSeries) seriesList.get(i)).getStyle().setSymbolSize(regularSymbolSize);
                            ((ChartDataViewSeries)seriesList.get(i)).getStyle().setFillPattern(1);
                        }
                    }
                    return;
                }
                // The drawing order is used as the index into the chart's data views, so it must
                // match the view's position in that list.
                int selectedViewIndex = di.getDataView().getDrawingOrder();
                seriesList = chart.getDataView(selectedViewIndex).getSeries();

                ChartDataViewSeries oneSerie = ((ChartDataViewSeries) seriesList.get(serieIndex));
                // The hovered series gets width 3, symbol size 11 and fill pattern 3 on blue;
                // every other series in its view and in any other view drops to width 1 and symbol
                // size 4.
                oneSerie.getStyle().setLineWidth(GraphChartPanel.this.selectedLineWidth);
                oneSerie.getStyle().setSymbolSize(GraphChartPanel.this.selectedSymbolSize);
                oneSerie.getStyle().setFillPattern(3);
                oneSerie.getStyle().setFillBackground(Color.blue);

                //make all other series thinner
                for (int i = 0; i < seriesList.size(); i++) {
                    if (i == di.getSeriesIndex()) {
                        continue;
                    }
                    ((ChartDataViewSeries) seriesList.get(i)).getStyle().setLineWidth(GraphChartPanel.this.unselectedLineWidth);
                    ((ChartDataViewSeries) seriesList.get(i)).getStyle().setSymbolSize(GraphChartPanel.this.unselectedSymbolSize);
                    ((ChartDataViewSeries)seriesList.get(i)).getStyle().setFillPattern(1);
                }

                //same for the series of the other views
                if (multipleViews) {
                    for (int dv=0;  dv < chart.getDataView().size(); dv++) {
                        if (dv == selectedViewIndex) continue;
                        seriesList = chart.getDataView(dv).getSeries();
                        for (int i = 0; i < seriesList.size(); i++) {
                            ((ChartDataViewSeries) seriesList.get(i)).getStyle().setLineWidth(GraphChartPanel.this.unselectedLineWidth);
                            ((ChartDataViewSeries) seriesList.get(i)).getStyle().setSymbolSize(GraphChartPanel.this.unselectedSymbolSize);
                            ((ChartDataViewSeries)seriesList.get(i)).getStyle().setFillPattern(1);
                        }
                    }
                }
            }
        }
    }

    private class MyML extends MouseAdapter {
        public void mouseReleased(MouseEvent event) {
            // Hiding the label on release means a pick label is visible only while the button is
            // held.
            if (pickLabel != null) {
                pickLabel.getComponent().setVisible(false);
                setChartChangedForRepaint(true);
            }
        }

        public void mouseExited(MouseEvent event) {
        }

        public void mousePressed(MouseEvent event) {
            // The focus request happens even for right clicks, so the panel is selected before its
            // popup appears.
            requestFocus(); //for mouse tabbing

            // Right-button popups are shown by the components' popup menus; nothing else is done
            // here for them.
            if (SwingUtilities.isRightMouseButton(event)) {
                return;
            }

            ReportPanel reportPanel = parentView.parentGraphObj.getReportPanel();
            int hostingAppType = parentView.parentGraphObj.getHostingAppType();
            // Same module selection as the focus listener.
            if (hostingAppType == AppConsts.APP_MON_SHORT_TERM) {
                MonContext.getInstance().setSelection(ModuleType.SHORT_TERM, reportPanel);
            }
            if (hostingAppType == AppConsts.APP_MON_LONG_TERM) {
                MonContext.getInstance().setSelection(ModuleType.LONG_TERM, reportPanel);
            }
            if (hostingAppType == AppConsts.APP_MON_MOBILE) {
                MonContext.getInstance().setSelection(ModuleType.MOBILE_MON, reportPanel);
            }
            if (hostingAppType == AppConsts.APP_MON_FAVORITE) {
                MonContext.getInstance().setSelection(ModuleType.FAVORITE_VIEW, reportPanel);
            }

            Object source = event.getSource();
            boolean doToggle = false;
            JCLegendItem jcLegendItem = null;

            // Legend toggling applies only to graphs that are not period definitions, not
            // Statistics or VOIP minutes templates and not mixed configurations; title items are
            // never toggled.
            if (source instanceof JCLegend && !parentView.graphDef.isPeriodGraphDef() && !parentView.graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Statistics.getName()) && !parentView.graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.VOIP_Minutes_of_Use.getName()) && !parentView.graphDef.isMixedConfig()) {
                double x = event.getPoint().getX();
                double y = event.getPoint().getY();
                List list = chart.getLegend().getLegendItems();
                Vector vector;
                Rectangle rect;
                // Legend items come as a list of vectors; the outer loop stops once doToggle is
                // set.
                for (int i = 0; i < list.size() && !doToggle; i++) {
                    vector = (Vector) list.get(i);
                    for (int j = 0; j < vector.size(); j++) {
                        jcLegendItem = (JCLegendItem) vector.elementAt(j);
                        rect = jcLegendItem.pickRectangle;
                        if (rect.contains(x, y) && !chart.getLegend().getLegendPopulator().isTitleItem(jcLegendItem)) {
                            doToggle = true;
                            // The break leaves the inner loop; the outer loop then stops too, so
                            // jcLegendItem stays the item under the pointer.
                            break;
                        }
                    }
                }
            }

            // A double click on a legend series toggles it; any other double click toggles the
            // internal frame between maximised and normal, or, in full-screen mode, fires the
            // full/regular screen action. Failures there are ignored.
            if (event.getClickCount() == 2) {
                if (doToggle) {
                    JCDataIndex dataIndex = (JCDataIndex) jcLegendItem.itemInfo;
                    ChartDataViewSeries serie = dataIndex.getDataView().getSeries(dataIndex.getSeriesIndex());
                    toggleSerie(serie);
                    return;
                }

                //maximize
                MonViewElemIf viewElem = parentView.parentGraphObj.getReportPanel().getCurrentViewWrapper();
                if (viewElem instanceof MoInternalFrameObj) {
                    try {
                        MoInternalFrameObj monFrame = (MoInternalFrameObj) viewElem;
                        if (!monFrame.getMonViewMgr().isFullScreenMode()) {
                            if (monFrame.isMaximum()) {
                                monFrame.setMaximum(false);
                            } else {
                                monFrame.setMaximum(true);
                            }
                        } else {
                            ActionEvent actionEvent = new ActionEvent(event.getSource(), event.getID(), event.toString());
                            MonActionsRepository.getInstance().getAction(MonActionType.FULL_REG_SCREEN).actionPerformed(actionEvent);
                        }
                    } catch (Exception ex) {
                    }
                }
            }
            // Only presses on the chart itself show pick labels; legend and header presses stop
            // here.
            if (!(source instanceof JCChart)) {
                return;
            }

            int chartViewsNum = chart.getDataView().size(); //mixed config has a second view on top of main
            boolean labelDisplayed = false;
            // Data views are tried in order and the first one that shows a label wins, so view 0
            // takes precedence where views overlap.
            for (int viewIndex = 0; viewIndex < chartViewsNum; viewIndex++) {
                JCDataIndex di = ((JCChart) source).pick(event.getPoint(), ((JCChart) source).getDataView(viewIndex));
                labelDisplayed = setAndPutChartLabel(di, event, viewIndex, null);
                if (labelDisplayed) {
                    break;
                }
            }
        }
    }

    private class MyKL extends KeyAdapter {
        public void keyReleased(KeyEvent e) {
            int iKeyCode = e.getKeyCode();
            // Tab moves the application to the alarm log area; other keys are ignored.
            if (iKeyCode == KeyEvent.VK_TAB) {
                Controller.getInstance().tabToArea(AppConsts.TAB_ALARM_LOG);
            }
        }
    }

    private class MyAdjstL implements AdjustmentListener {

        public void adjustmentValueChanged(AdjustmentEvent e) {

            // Ignores events from any other scrollbar that might share this listener.
            if (e.getSource() != chartScroller.getScroller()) {
                return;
            }

            // After echoing the value to the scroller, the chart axis is moved to the new scroll
            // position.
            chartScroller.getScroller().setValue(e.getValue());
            chartScroller.updateChartAxis();
        }
    } //listener for adjustment change of scroller

    private class MyPCL implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            try {
                // Only the split pane's last-divider-location property is handled; other property
                // changes from the chart or split pane are ignored.
                if (!evt.getPropertyName().equals(JSplitPane.LAST_DIVIDER_LOCATION_PROPERTY)) {
                    return;
                }

                testCounter++;
                //in case graph is in a screen which hides it
                if (splitPane.getSize().getWidth() == 0) {
                    return;
                }
                setChartChangedForRepaint(true);

                //relative divider position
                if (showLegendsFeatureWasChecked) {
                    int maxForNoLegend = -1;
                    if (parentView.graphDef.getDisplayDef().isShowLegends()) {
                        maxForNoLegend = splitPane.getMaximumDividerLocation() + legendScroll.getMinimumSize().width;
                        lastMaxForNoLegend = maxForNoLegend;
                    } else {
                        maxForNoLegend = lastMaxForNoLegend;
                    }

                    double relativeLocation = (double) chart.getWidth() / getWidth();
                    if (relativeLocation != lastRelativeLocation) {
                        parentView.graphDef.getDisplayDef().setSplitPaneDividerLocation(relativeLocation);
                        parentView.getParentGraphObj().getReportPanel().getCurrentViewWrapper().changeOccured();
                        lastRelativeLocation = relativeLocation;
                    }
                } else {
                    // Before the first paint, the stored ratio is restored instead, and only when
                    // positive; JSplitPane reads a double as a proportion of its size.
                    double relativeLocation = parentView.graphDef.getDisplayDef().getSplitPaneDividerLocation();
                    lastRelativeLocation = relativeLocation;
                    if (relativeLocation > 0) {
                        splitPane.setDividerLocation(relativeLocation);
                    }
                    lastMaxForNoLegend = splitPane.getMaximumDividerLocation() + legendScroll.getMinimumSize().width;
                }
            } catch (Throwable t) {
                // Any failure, such as events arriving after clean, is only logged at debug level.
                LogUtils.debug(getClass(), "possibly graph has been closed by now, which caused this execption: " + t.getMessage());
            }
        }
    } //listener for split pane location

    private Subject[] getPressedEntityForDrillDownGraphs(JComponent source) {
        Subject entity = null;
        JCDataIndex di = null;
        boolean isLegendsPick = false;
        boolean isInChartAreaPick = true;
        boolean isLegendSource = false;
        if (source instanceof JCLegend) {
            isLegendSource = true;
            // The pick uses the component's current mouse position, not a stored event, so this
            // must run while the pointer is still over the source.
            JCLegendItem legendItem = ((JCLegend) source).pick(source.getMousePosition());
            if (legendItem == null) {
                return null;
            } //not pressed on legends series
            // A legend press resolves to the series subject, or to null when there is none or it
            // is the all-others series.
            di = (JCDataIndex) legendItem.itemInfo;
        }

        if (!(source instanceof JCChart) && !(source instanceof JCLegend)) {
            return null;
        }

        if (source instanceof JCChart) {
            // Chart picks look only at data view 0.
            di = ((JCChart) source).pick(source.getMousePosition(), ((JCChart) source).getDataView(0));
        }

        int dist = 0;

        if (di != null) {
            Object obj = di.getObject();
            dist = di.getDistance();
            isLegendsPick = (isLegendSource);
            isInChartAreaPick = obj instanceof JCChartArea;
        }

        if (isLegendsPick) {
            entity = getPressedEntity(di);

            if ((entity == null) || entity.getDefiner().isAllOthers()) {
                return null;
            } else {
                Subject[] subjectArr = new Subject[1];
                subjectArr[0] = entity;
                return subjectArr;
            }
        }

        if (!isInChartAreaPick) {
            return null;
        }

        //utilization works here even if not clicking on a series
        if (parentView.graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Utilization.getName())) {
            GraphTarget graphTarget = parentView.graphDef.getGraphTreeSelectedItem();
            MonitorDefiner definer = graphTarget.getSingleTargetDefiner();
            if (definer != null) {
                entity = new Subject(graphTarget.getGraphTargetType(), definer);
                Subject[] subjectArr = new Subject[1];
                subjectArr[0] = entity;
                return subjectArr;
            }
        }

        // Picks within 6 pixels resolve to the series subject. A null pick leaves dist at 0, and
        // getPressedEntity(null) then returns null.
        if ((dist == 0) || (dist < 6)) {
            entity = getPressedEntity(di);
            if (entity == null) {
                return null;
            } else if (entity.getDefiner().isAllOthers()) {
                return null;
            }

            GraphModel model = (GraphModel) parentView.getCurrentView().getMyModels().elementAt(0);
            // For stack bars whose bar owner has a different subject type, the owner is added: a
            // non-rule owner, or a rule owner over a non-rule series, gives two entries, or three
            // for conversation graphs, where the conversation is split into internal and external
            // hosts. When both are rules the higher type value becomes the entity and one entry is
            // returned.
            if (di != null && model instanceof GraphStackBarModel) {
                Subject barOwner = ((GraphStackBarModel) model).getPointLabelSubject(di.getPoint());
                if (barOwner.getType().getValue() != entity.getType().getValue()) {
                    boolean barOwnerMeaningfull = false;
                    //check bar owner type
                    if (!barOwner.getType().isRule()) {
                        barOwnerMeaningfull = true;
                    }

                    if (barOwner.getType().isRule() && !entity.getType().isRule()) {
                        barOwnerMeaningfull = true;
                    }
                    if (barOwner.getType().isRule() && entity.getType().isRule()) {
                        //take the higher one
                        if (barOwner.getType().getValue() > entity.getType().getValue()) {
                            entity = barOwner;
                        }
                    }

                    if (barOwnerMeaningfull) {
                        if (parentView.graphDef.getGraphTemplate().getGraphSubjectType().getValue() != SubjectType.SubjectTypeConstants.CONVERSATION_VALUE) {
                            Subject[] subjectArr = new Subject[2];
                            subjectArr[0] = entity;
                            subjectArr[1] = ((GraphStackBarModel) model).getPointLabelSubject(di.getPoint());
                            return subjectArr;
                        } else {
                            Subject[] subjectArr = new Subject[3];
                            //add conversation hosts separately
                            subjectArr[0] = entity;
                            Subject conversation = ((GraphStackBarModel) model).getPointLabelSubject(di.getPoint());
                            HostDefiner internalHost = ((ConversationDefiner) conversation.getDefiner()).getInternalHost();
                            HostDefiner externalHost = ((ConversationDefiner) conversation.getDefiner()).getExternalHost();
                            subjectArr[1] = new Subject(SubjectType.INTERNAL_HOST, internalHost);
                            subjectArr[2] = new Subject(SubjectType.EXTERNAL_HOST, externalHost);
                            return subjectArr;
                        }
                    }
                }
            }

            Subject[] subjectArr = new Subject[1];
            subjectArr[0] = entity;
            return subjectArr;
        } else {
            // Farther picks still resolve when the continuous model has exactly one series;
            // otherwise nothing is returned.
            if (dist > 0) {
                GraphModel model = (GraphModel) parentView.getCurrentView().getMyModels().elementAt(0);
                if (model.getNumSeries() == 1 && (model instanceof GraphContModel)) {
                    entity = getPressedEntity(di);
                    if (entity.getDefiner().isAllOthers()) {
                        return null;
                    }
                    Subject[] subjectArr = new Subject[1];
                    subjectArr[0] = entity;
                    return subjectArr;
                }
            }
            return null;
        }
    }

    private Subject getPressedEntity(JCDataIndex di) {
        if (di == null) {
            return null;
        }

        ChartDataView dataView = di.getDataView();
        int seriesNum = di.getSeriesIndex();
        // A pick without a data view or with a negative series index has no subject.
        if ((dataView == null) || (seriesNum < 0)) {
            return null;
        }

        // The series index is always looked up in the first model, whichever data view the pick
        // came from.
        return ((GraphModel) parentView.getCurrentView().getMyModels().elementAt(0)).getSeriesSubject(seriesNum);
    }

    /**
     * Uses the same pick rules as the drill-down lookup but returns the chart series; utilization
     * graphs, stack bar models and picks farther than 6 pixels give null.
     */
    private ChartDataViewSeries getPressedSeriesForToggleSerie(JComponent source) {
        ChartDataViewSeries serie = null;
        JCDataIndex di = null;
        boolean isLegendsPick = false;
        boolean isInChartAreaPick = true;
        boolean isLegendSource = false;
        if (source instanceof JCLegend) {
            isLegendSource = true;
            JCLegendItem legendItem = ((JCLegend) source).pick(source.getMousePosition());
            if (legendItem == null) {
                return null;
            } //not pressed on legends series
            di = (JCDataIndex) legendItem.itemInfo;
        }

        if (!(source instanceof JCChart) && !(source instanceof JCLegend)) {
            return null;
        }

        if (source instanceof JCChart) {
            di = ((JCChart) source).pick(source.getMousePosition(), ((JCChart) source).getDataView(0));
        }

        int dist = 0;

        if (di != null) {
            Object obj = di.getObject();
            dist = di.getDistance();
            isLegendsPick = (isLegendSource);
            isInChartAreaPick = obj instanceof JCChartArea;
        }

        if (isLegendsPick) {
            Subject entity = getPressedEntity(di);

            if ((entity == null) || entity.getDefiner().isAllOthers()) {
                return null;
            } else {
                serie = di.getDataView().getSeries(di.getSeriesIndex());
                return serie;
            }
        }

        if (!isInChartAreaPick) {
            return null;
        }

        if (parentView.graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Utilization.getName())) {
            return null;
        }

        if ((dist == 0) || (dist < 6)) {
            Subject entity = getPressedEntity(di);
            if (entity == null) {
                return null;
            } else if (entity.getDefiner().isAllOthers()) {
                return null;
            }

            GraphModel model = (GraphModel) parentView.getCurrentView().getMyModels().elementAt(0);
            if (di != null && model instanceof GraphStackBarModel) {
                return null;
            }

            serie = di.getDataView().getSeries(di.getSeriesIndex());
            return serie;
        } else {
            if (dist > 0) {
                GraphModel model = (GraphModel) parentView.getCurrentView().getMyModels().elementAt(0);
                if (model.getNumSeries() == 1 && (model instanceof GraphContModel)) {
                    return null;
                }
            }
            return null;
        }
    }

    public void showRightClickPopup(ReportPanel reportPanel, JPopupMenu ownerPopup, JComponent source) {
        int hostingAppType = parentView.parentGraphObj.getHostingAppType();

        // The selection is set to this graph's report panel so the repository actions added below
        // act on it; it is restored at the end.
        requestFocus(); //for mouse tabbing

        if (hostingAppType == AppConsts.APP_MON_SHORT_TERM) {
            MonContext.getInstance().setSelection(ModuleType.SHORT_TERM, reportPanel);
        }
        if (hostingAppType == AppConsts.APP_MON_LONG_TERM) {
            MonContext.getInstance().setSelection(ModuleType.LONG_TERM, reportPanel);
        }
        if (hostingAppType == AppConsts.APP_MON_MOBILE) {
            MonContext.getInstance().setSelection(ModuleType.MOBILE_MON, reportPanel);
        }
        if (hostingAppType == AppConsts.APP_MON_FAVORITE) {
            MonContext.getInstance().setSelection(ModuleType.FAVORITE_VIEW, reportPanel);
        }

        MonActionsRepository monRep = MonActionsRepository.getInstance();
        MonMenusRepository monMenusRep = MonMenusRepository.getInstance();

        JPopupMenu popup = ownerPopup;

        //remove old menu items
        popup.removeAll();

        popup.addPopupMenuListener(new MonPopupMenuListener(popup));

        //add menu items
        popup.add(monMenusRep.getMenu(MonMenuType.SHOW_BY));

        popup.add(monMenusRep.getMenu(MonMenuType.CHART_STYLE));

        //show legends
        popup.add(monRep.getAction(MonActionType.SHOW_LEGENDS));

        //adjust view ranges
        popup.add(monRep.getAction(MonActionType.LESS_POINTS));
        popup.add(monRep.getAction(MonActionType.MORE_POINTS));

        popup.add(monMenusRep.getMenu(MonMenuType.DISPLAY_OPTIONS));
        //chart to table
        popup.add(monRep.getAction(MonActionType.CHART_TABLE));
        //errors log
        popup.add(monRep.getAction(MonActionType.ERRORS_LOG));

        popup.addSeparator();

        popup.add(monRep.getAction(MonActionType.BACKWARD));
        popup.add(monRep.getAction(MonActionType.FORWARD));
        popup.add(monRep.getAction(MonActionType.STOP_UPDATE));

        popup.addSeparator();

        //drilldown
        Subject[] pressedEntity = null;
        try {
            // Resolved from the current pointer position over the source; the time and resolution
            // for drill-down are fetched only when an entity was found.
            pressedEntity = getPressedEntityForDrillDownGraphs(source);

            TimeAndResolutionObj timeAndResObj = null;
            if (pressedEntity != null) {
                timeAndResObj = parentView.parentGraphObj.getTimeAndResObjForDrillDownGraph();
            }
            boolean isGeneralHostGraph = false;
            if (parentView.graphDef.getGraphTemplate().getGraphSubjectType() == SubjectType.HOST) {
                isGeneralHostGraph = true;
            }

            // Host graphs, percentile graphs other than the percentile bandwidth template, the two
            // service-plan templates, quota-in-SP, integrated-server or domain-name entities,
            // secondary policy and a missing entity all disable drill-down. The later checks run
            // after the percentile re-enable, so they still win.
            boolean isDrillDownEnabled = true;
            if (isGeneralHostGraph) {
                isDrillDownEnabled = false;
            }
            if (parentView.graphDef.getGraphTemplate().isPercentileGraph()) {
                isDrillDownEnabled = false;
            }
            if (parentView.graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Percentile_Bandwidth_Usage.getName())) {
                isDrillDownEnabled = true;
            }
            if ((parentView.graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Most_Popular_Service_Plans.getName())) || (parentView.graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Service_Plans_Popularity_Distribution.getName()))) {
                isDrillDownEnabled = false;
            }

            //for quota in sp
            if (parentView.graphDef.getSubjectType().isQuotaInSP()) {
                isDrillDownEnabled = false;
            }

            if ((pressedEntity != null) && (pressedEntity[0].getType().getValue() == SubjectType.SubjectTypeConstants.INTEGRATED_SRV_SERVER_VALUE)) {
                isDrillDownEnabled = false;
            }
            if ((pressedEntity != null) && (pressedEntity[0].getType().getValue() == SubjectType.SubjectTypeConstants.DOMAIN_NAME_VALUE)) {
                isDrillDownEnabled = false;
            }

            //for secondary policy
            if (parentView.graphDef.getPolicyType() == 1) {
                isDrillDownEnabled = false;
            }

            if (pressedEntity == null) {
                isDrillDownEnabled = false;
            }

            if (isDrillDownEnabled) {
                // Two entities are named as "A and B"; with three entities only the first is
                // named.
                String drilldownName = MonUtil.getElementPopupMenuItemName(pressedEntity[0]);
                if (pressedEntity.length == 2) {
                    drilldownName += " and " + MonUtil.getElementPopupMenuItemName(pressedEntity[1]);
                }
                popup.add(monMenusRep.getDrillDownMenu(pressedEntity, timeAndResObj, drilldownName));
            } else {
                popup.add(monMenusRep.getDrillDownMenu());  //empty non-enabled menu
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            LogUtils.info(getClass(), "cannot add drill-down option in popup because " + exception, exception);
        }

        //details popup option
        try {
            // The details entry appears only when an openable subject exists; on failure it is
            // added with a null subject.
            Subject toOpenSubject = OpenCatalogEntryAction.getSubjectForOpenEntry(parentView.graphDef, pressedEntity);
            if (toOpenSubject != null) {
                popup.add(monRep.getOpenPolicyForLink(toOpenSubject));
            }
        } catch (Exception ex) {
            popup.add(monRep.getOpenPolicyForLink(null));
            LogUtils.info(getClass(), "cannot show details because " + ex);
        }

        try {
            //hide serie - not in ranking or utilization graphs
            if (!parentView.graphDef.isPeriodGraphDef() && !parentView.graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Statistics.getName()) && !parentView.graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Utilization.getName()) && !parentView.graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.VOIP_Minutes_of_Use.getName()) && !parentView.graphDef.isMixedConfig()) {
                ChartDataViewSeries pressedSerie = getPressedSeriesForToggleSerie(source);
                if (pressedSerie != null) {
                    Subject[] togglledEntity = getPressedEntityForDrillDownGraphs(source);
                    popup.add(MonActionsRepository.getInstance().getHideShowSerieAction(pressedSerie, MonUtil.getElementPopupMenuItemName(togglledEntity[0]), pressedSerie.isVisible()));
                }
            }
        } catch (Exception exception) {
            LogUtils.info(getClass(), "cannot add hide-serie option in popup because " + exception);
        }

        popup.addSeparator();

        //add to FV
        popup.add(monRep.getAction(MonActionType.ADD_TO_FV));

        //add to reports
        popup.add(monRep.getAction(MonActionType.ADD_TO_REPORTS));

        popup.addSeparator();

        popup.add(monRep.getAction(MonActionType.EXPORT));

        //add export to CLIs
        popup.add(monRep.getAction(MonActionType.EXPORT_TO_CLI));

        //add print
        popup.add(monRep.getAction(MonActionType.PRINT_MON));

        //close / delete
        if (hostingAppType == AppConsts.APP_MON_FAVORITE) {
            // Favorite views get delete, full-screen and default-view actions from the general
            // repository; other hosts get close and full/regular screen.
            popup.add(Controller.getInstance().getActionsRepository().getAction(ActionType.DELETE));
            popup.addSeparator();
            popup.add(Controller.getInstance().getActionsRepository().getFullScreenAction());
            popup.add(Controller.getInstance().getActionsRepository().getAction(ActionType.FV_DEFAULT_VIEW));
        } else {
            popup.add(monRep.getAction(MonActionType.CLOSE_MON));
            popup.addSeparator();
            popup.add(monRep.getAction(MonActionType.FULL_REG_SCREEN));
        }

        popup.addSeparator();

        //properties
        popup.add(monRep.getAction(MonActionType.PROPERTIES));

        //restore the selection of the active module
        if (MonContext.getInstance().isMonObjectSelected(parentView.parentGraphObj)) {
            AppContext generalContext = AppContext.getInstance();
            ModuleType currTab = generalContext.getActiveModuleMgr().getAppType();
            Object currSelection = generalContext.getActiveModuleMgr().getSelection();
            MonContext.getInstance().setSelection(currTab, currSelection);
        }
    }

    public JCChart getChart() {
        return chart;
    }

    public void changeChart(JCChartEvent e) {
        JCAxis modAxis = e.getModifiedAxis();
        // User edits to the x axis, allowed by setAllowUserChanges(true), must move the scroller
        // too; changes to other axes are ignored.
        if ((modAxis == xAxis) && (chartScroller != null)) {
            chartScroller.updateChartAxis();
        }
    }

    public void paint(Graphics g) {
        super.paint(g);
    }

    public void paintChart(JCChart jcChart) {
        // Line/bar shifting runs on every paint, before the repaint flag is cleared and deferred
        // work is done.
        parentView.shiftToLineTypeIfNecessary();

        parentView.shiftToBarTypeIfNecessary();

        setChartChangedForRepaint(false);

        // The stored legend visibility is applied only once, on the first paint, when the panel
        // has its real width.
        if (showLegendsFeatureWasChecked == false) {
            showLegends(parentView.graphDef.getDisplayDef().isShowLegends());
            showLegendsFeatureWasChecked = true;
        }

        if (chartScroller != null) {

            // After a chart event the scroller values are refreshed once and the axis is synced;
            // scrollerWasChecked then blocks repeats until the next event.
            if (scrollerWasChecked == Boolean.FALSE) {
                chartScroller.updateValuesIfNeeded();
                synchronized (scrollerWasChecked) {
                    scrollerWasChecked = Boolean.TRUE;
                }
                chartScroller.updateChartAxis();
            }
            int chartAreaWidth = chart.getChartArea().getWidth();
            // The scroller is resized only when the chart area width has changed since the last
            // paint.
            if (lastChartAreaWidth != chartAreaWidth) {
                adjustScrollerWidth();
                lastChartAreaWidth = chartAreaWidth;
            }
        } else {
            // Without a scroller, one is added as soon as the model can scroll and holds more data
            // than may show unscrolled; this is how removeScroller callers get a new scroller.
            if (parentView.currentView.isModelScrollable() && isScrollerNeeded()) {
                try {
                    addScroller();
                } catch (Exception e) {
                    LogUtils.info(getClass(), "problem in adding scroller because " + e.getMessage());
                }
            }
        }
        // Ends any batching started by hasBeenResized, adjustIfTimeAxisBarGraph or
        // adjustMaxAllowedUnscrolledPoint.
        setChartBatched(false);
    }

    protected void adjustScrollerWidth() {
        if (chartScroller == null) {
            return;
        }

        // Keeps the scroller as wide as the chart area.
        int chartAreaWidth = chart.getChartArea().getWidth();
        ((ChartFooter) chart.getFooter()).setScrollerWidth(chartAreaWidth);
    }

    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        synchronized (isAboutToResize) {
            isAboutToResize = Boolean.TRUE;
        }

        // With the legend in the split pane, it only gets a zero-sized hint inside the chart.
        if (isLegendSplit) {
            chart.setLayoutHints(chart.getLegend(), new Rectangle(0, 0, 0, 0));
            return;
        }

        String nameConvention = parentView.getCurrentNameConvention();
        boolean simpleConv = false;
        if (nameConvention.equals("Name Only")) {
            simpleConv = true;
        }
        SubjectType subjectType = parentView.getGraphDef().getSubjectType();
        boolean isConversation = (subjectType.getValue() == SubjectType.SubjectTypeConstants.CONVERSATION_VALUE);
        // Unless the naming is "Name Only" and the subject is not a conversation, the legend gets
        // unbounded hints.
        if (!simpleConv || isConversation) {
            chart.setLayoutHints(chart.getLegend(), new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE));
            return;
        }

        // The legend is kept near a fifth of the panel width, at least 70 pixels, in 5-pixel
        // steps: a 200-pixel legend in a 600-pixel panel shrinks to 120, since 120/600 is no
        // longer above 0.2.
        int legendsWidth = chart.getLegend().getWidth();
        int minLegendsWidth = 70;
        if (chart.getChartArea().getWidth() == 0) {
            return;
        }

        if (legendsWidth < minLegendsWidth) {
            chart.setLayoutHints(chart.getLegend(), new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, minLegendsWidth, Integer.MAX_VALUE));
            legendsWidth = minLegendsWidth;
        }

        //keep the legend at about a fifth of the panel width
        boolean isSubstract = false;
        while (((float) legendsWidth / (float) getWidth()) > 0.2F) {
            if (legendsWidth <= minLegendsWidth) {
                return;
            }
            isSubstract = true;
            if ((legendsWidth - 5) <= minLegendsWidth) {
                legendsWidth = minLegendsWidth;
                chart.setLayoutHints(chart.getLegend(), new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, legendsWidth, Integer.MAX_VALUE));
                return;
            }
            legendsWidth -= 5;
        }
        if (isSubstract) {
            chart.setLayoutHints(chart.getLegend(), new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, legendsWidth, Integer.MAX_VALUE));
            return;
        }

        // A narrow legend grows in 5-pixel steps while the next step stays under a fifth of the
        // width.
        boolean isAdd = false;
        while ((float) (legendsWidth + 5) / (float) getWidth() < 0.2F) {
            legendsWidth += 5;
            isAdd = true;
        }
        if (isAdd) {
            chart.setLayoutHints(chart.getLegend(), new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, legendsWidth, Integer.MAX_VALUE));
        }
        return;
    }

    public void hasBeenResized() {
        // Only time-axis bar graphs, whose capacity depends on the plot width, need this.
        if (!isTimeAxisBarChart) {
            return;
        }

        // this method only handles bar graph
        int idealMaxPoints = calcIdealMaxPointsForTimeBarGraph();
        // When the capacity changes, the scroller is removed under batching and the new capacity
        // is stored; the next paintChart adds a scroller again if it is still needed.
        if (maxUnScrolledPoints != idealMaxPoints) {
            setChartBatched(true);
            removeScroller();
            maxUnScrolledPoints = idealMaxPoints;
        }
    }

    private int calcIdealMaxPointsForTimeBarGraph() {
        int plotWidth = chart.getChartArea().plotRect.width;
        int elementsNum = ((GraphModel) parentView.currentView.getMyModels().elementAt(0)).getNumSeries();
        // A bar takes 14 pixels with one series and 7.45 with more. Two series with a 700-pixel
        // plot give 7.45*2/60*100 = 24.83 per cluster, so 700/24.83 rounds to 28 points. With no
        // series the cluster is 0, Math.round(infinity) is Long.MAX_VALUE and intValue() keeps its
        // low 32 bits, -1.
        double idealSingleBarWidth = (elementsNum == 1) ? 14.0 : 7.45;
        if (elementsNum != 0) {
            // One or two series at resolution values up to 3 rotate the labels by -65 degrees;
            // otherwise rotation is off.
            if ((elementsNum <= 2) && (parentView.getGraphDef().getResolutionType().getValue() <= 3)) {
                xAxis.setAnnotationRotation(4);
                xAxis.setAnnotationRotationAngle(1, -65);
            } else {
                xAxis.setAnnotationRotation(0);
            }
        }
        double clusterWidth = (((idealSingleBarWidth * elementsNum) / 60) * 100);
        return (new Long(Math.round(((double) plotWidth / clusterWidth)))).intValue();
    }

    public int getAllTimePointsNum() {
        GraphModel model = (GraphModel) parentView.currentView.getMyModels().elementAt(0);
        // The point count is the length of the first x series, or 0 when the model has none.
        double[] timeArr = model.getXSeries(0);
        if (timeArr != null) {
            return timeArr.length;
        }
        return 0;
    }

    public int getAllBarsNumForStackBarGraph() {
        GraphModel model = (GraphModel) parentView.currentView.getMyModels().elementAt(0);
        // Returns -1 for any model other than a stack bar model.
        if (model instanceof GraphStackBarModel) {
            return ((GraphStackBarModel) model).getXSeriesNum();
        }
        return -1;
    }

    public void chartEventIsAboutToBeFired() {
        synchronized (scrollerWasChecked) {
            // Clearing the flag makes the next paintChart re-sync the scroller.
            scrollerWasChecked = Boolean.FALSE;
        }

        //refresh the legend tooltip while the mouse is over the legend
        if (chart.getLegend().getMousePosition() != null) {
            ToolTipManager.sharedInstance().setEnabled(false);
            ToolTipManager.sharedInstance().setEnabled(true);
        }
    }

    public boolean isScrollerNeeded() {
        GraphModel model = (GraphModel) parentView.currentView.getMyModels().elementAt(0);
        // Utilization models never scroll. Stack bars compare the bar count with the template
        // limit, and a count of -1 never needs a scroller; other models scroll when the points
        // exceed a known limit, e.g. 500 points against 300.
        if (model instanceof GraphUtilizationModel) {
            return false;
        }

        if (model instanceof GraphStackBarModel) {
            return (getBarsNum() > getMaxUnScrolledBars());
        } else {
            if ((getMaxUnScrolledPoints() == -1) || (getAllTimePointsNum() <= getMaxUnScrolledPoints())) {
                return false;
            }
        }
        return true;
    }

    public ChartScrollerIf getScroller() {
        return chartScroller;
    }

    private boolean setAndPutChartLabel(JCDataIndex di, MouseEvent event, int viewIndex, JCLegendItem legendItem) {
        ChartDataView dataView = chart.getDataView(0);
        int seriesNum = 0;
        int point = 0;
        int dist = 0;
        boolean isLegendsPick = false;
        boolean isChartAreaPick = true;

        // Returns true only when a value or bar label is shown from the chart area; a legend label
        // is shown but the method still returns false.
        if (di == null) {
            return false;
        }

        Object obj = di.getObject();
        dataView = di.getDataView();
        seriesNum = di.getSeriesIndex();
        point = di.getPoint();
        dist = di.getDistance();
        if ((dataView != null) && (seriesNum >= 0)) {
            isLegendsPick = ((obj instanceof JCLegend) || (legendItem != null));
            isChartAreaPick = obj instanceof JCChartArea;

            boolean isStatisticsGraph = MonUtil.getIsStatisticsLikeGraph(parentView.getGraphDef().getGraphTemplate().getGraphTemplateName());
            boolean isGroup = false;
            if (parentView.getParentGraphObj().getGraphDef().getGraphTreeSelectedItem().isGroup()) {
                isGroup = true;
            }

            if (isLegendsPick) {
                String text = "";
                // A legend pick shows the series path, or group details for a statistics-like
                // graph on a group, anchored with mode 2.
                createPickLabel(2);
                JCDataIndex index = new JCDataIndex(0, dataView.getSeries(seriesNum));
                pickLabel.setDataIndex(index);
                Subject seriesSubject = ((GraphModel) parentView.getCurrentView().getMyModels().elementAt(viewIndex)).getSeriesSubject(seriesNum);
                if (seriesSubject == null) {
                    return false;
                }

                if (isGroup && isStatisticsGraph) {
                    text = MonUtil.getGroupDetails(parentView.getParentGraphObj().getGraphDef().getGraphTreeSelectedItem());
                } else {
                    text = MonUtil.getSeriesSubjectPath(seriesSubject);
                }
                if (text == null) {
                    return false;
                }
                displayPickLabel(text, event);
            }

            if (!isChartAreaPick) {
                return false;
            }

            boolean isContModel = false;
            GraphModel model = (GraphModel) parentView.getCurrentView().getMyModels().elementAt(viewIndex);
            if (model instanceof GraphContModel) {
                isContModel = true;
            }

            // For stack bars, a click below the x axis shows the label of the bar under it; both
            // positions are in chart coordinates.
            if (!isContModel && (model instanceof GraphStackBarModel)) {
                int xAxisY = chart.getChartArea().getXAxis(0).location().y;
                int chartAreaY = getChart().getChartArea().getLocation().y;

                //click below the x axis: show the bar label
                if (event.getPoint().getY() > xAxisY + chartAreaY) {
                    if (point >= 0) {
                        // The bar subject is always taken from the first model, and its definer
                        // name is used when it has no path.
                        Subject pointSubject = ((GraphStackBarModel) (parentView.getCurrentView().getMyModels().elementAt(0))).getPointLabelSubject(point);
                        if (pointSubject == null) {
                            return false;
                        } else {
                            //create text from bar subject
                            String text = MonUtil.getSeriesSubjectPath(pointSubject);
                            if (text == null) {
                                text = pointSubject.getDefiner().getName();
                            }

                            //show text
                            createPickLabel(10);
                            displayPickLabel(text, event);
                            return true;
                        }
                    }
                    return false;
                }
            }

            // Only points within 6 pixels get a value label; negative distances are rejected too.
            if ((dist < 0) || (dist >= 6)) {
                return false;
            }

            Subject seriesSubject = ((GraphModel) parentView.getCurrentView().getMyModels().elementAt(viewIndex)).getSeriesSubject(seriesNum);
            if (seriesSubject == null) {
                return false;
            }

            // The value is cast to float for display, so long values lose precision in the label.
            float pickValue = (float) dataView.getSeries(seriesNum).getY(point);

            UserInfoType infoType = model.getUserInfoDef().getUserInfoType();
            String infoTypeStr = MonUtil.getLabelForUserInfoTypeName(infoType, parentView.graphDef);
            String infoTypeUnit = model.getUserInfoDef().getUnits();
            String displayUnitStr = MonUtil.getDisplayStrForUnit(infoTypeUnit, parentView.getGraphDef().isVolumeReq(), parentView.graphDef.getDisplayDef().getBytesUnit());
            String dataValStr = infoTypeStr + ": " + pickValue + " " + displayUnitStr;

            //add appropriate time info
            String timeStr = null;
            if (isContModel) {
                int timeIndex = point;
                // Time-of-day models format the original sample time with the preferred pattern.
                // Other continuous models add x seconds to the chart time base: a base of
                // 1,000,000,000 ms and x = 300 give 1,000,300,000 ms.
                if (model instanceof GraphContModelTOD) {
                    double xVal = ((GraphContModelTOD) model).getOrgSamplesTimes()[timeIndex];
                    String timePattern = MonUtil.getPreferredDateStr(parentView.graphDef.isTODgraphDetails(), parentView.graphDef.isTypicalWeek());
                    timeStr = MonLabels.TIME_STR + ": " + TimeUtil.getInstance().formatByGivenPattern((long) xVal, timePattern);
                } else {
                    double difDouble = model.getXSeries(0)[timeIndex]; //should not matter which serie
                    long dif = (new Double(difDouble)).longValue();
                    //x values are seconds from the chart time base
                    long selectedTime = parentView.getChartTimeBaseUTCtime() + (dif * 1000);
                    timeStr = MonLabels.DATE_STR + ": " + TimeUtil.getInstance().formatUtcTimeToStr(selectedTime);
                }
            } //end if isCont

            createPickLabel(10);
            String text = MonUtil.getSeriesSubjectFullLabel(seriesSubject, dataValStr, timeStr, isStatisticsGraph, seriesNum, model, parentView.graphDef.getGraphTemplate().getGraphTemplateNameEnum(), point, parentView.graphDef.getDisplayDef().getBytesUnit());
            if (text == null) {
                return false;
            }

            displayPickLabel(text, event);

            return true;
        }

        return false;
    }

    private void displayPickLabel(String text, MouseEvent event) {
        pickLabel.setText(text);
        pickLabel.getComponent().setVisible(true);
        JCChartLabelManager clm = chart.getChartLabelManager();
        // The label is taken off the manager before being added back, so the same label is never
        // registered twice.
        clm.removeChartLabel(pickLabel); //must remove first
        clm.addChartLabel(pickLabel);
        // The label is put 6 pixels above the click and then kept inside the chart: with a
        // 120-pixel label a click at x = 30 moves it to 61, and in a 600-pixel chart a click at
        // 570 moves it to 539.
        pickLabel.setCoord(new Point(event.getX(), event.getY() - 6));

        //keep the label inside the chart
        int labelWidth = pickLabel.getComponent().getWidth();
        if (event.getX() < (labelWidth / 2)) {
            pickLabel.setCoord(new Point((labelWidth / 2) + 1, event.getY() - 6));
        }
        int chartWidth = chart.getWidth();
        if ((event.getX() + (labelWidth / 2)) > chartWidth) {
            pickLabel.setCoord(new Point(chartWidth - (labelWidth / 2) - 1, event.getY() - 6));
        }
    }

    protected String getLegendToolTipText(JCDataIndex di, MouseEvent event) {
        ChartDataView dataView = chart.getDataView(0);
        int seriesNum = 0;
        if (di == null) {
            return "";
        }

        dataView = di.getDataView();
        seriesNum = di.getSeriesIndex();
        // Percentile series use their own label; group statistics graphs show group details;
        // others show the subject path. Any missing piece gives an empty string.
        if ((dataView != null) && (seriesNum >= 0)) {
            boolean isStatisticsGraph = false;
            boolean isGroup = false;
            if (parentView.getParentGraphObj().getGraphDef().getGraphTreeSelectedItem().isGroup()) {
                isGroup = true;
            }
            if (parentView.getParentGraphObj().getGraphDef().getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Statistics.getName())) {
                isStatisticsGraph = true;
            }
            String text = "";
            Subject seriesSubject = ((GraphModel) parentView.getCurrentView().getMyModels().elementAt(0)).getSeriesSubject(seriesNum);
            if (seriesSubject == null) {
                return "";
            } else if (seriesSubject.getDefiner() instanceof PercentileDefiner) {
                text = di.getSeries().getLabel();
                return text;
            }

            if (isGroup && isStatisticsGraph) {
                text = MonUtil.getGroupDetails(parentView.getParentGraphObj().getGraphDef().getGraphTreeSelectedItem());
            } else {
                text = MonUtil.getSeriesSubjectPath(seriesSubject);
            }
            if (text == null) {
                return "";
            }
            return text;
        }
        return "";
    }

    public void hidePickLabel() {
        if (pickLabel != null) {
            pickLabel.getComponent().setVisible(false);
        }
    }

    protected void createPickLabel(int anchorMode) {
        pickLabel = null;
        // A fresh label each time, hidden until displayPickLabel sets its text and position.
        pickLabel = new JCChartLabel();

        pickLabel.getComponent().setOpaque(true);
        Border emptyBorder = BorderFactory.createEmptyBorder(3, 5, 3, 5); //edge spacing
        Border lineBorder = BorderFactory.createLineBorder(SystemColor.BLACK);
        pickLabel.getComponent().setBorder(BorderFactory.createCompoundBorder(lineBorder, emptyBorder));

        // Attach method 1 lets displayPickLabel position the label by pixel coordinates.
        pickLabel.setAttachMethod(1);

        pickLabel.setAnchor(anchorMode);
        pickLabel.getComponent().setBackground(SystemColor.info);
        pickLabel.getComponent().setVisible(false);
    }

    public void showGraphBusySymbol(boolean busy) {
        // While busy the header shows an animated icon before its text; afterwards it shows an
        // empty icon, or the dynamic icon when the graph is in update mode.
        if (busy) {
            setChartChangedForRepaint(true);

            ((JLabel) chart.getHeader()).setIcon(Images.getImageIcon("common/aniwait16.gif"));
            ((JLabel) chart.getHeader()).setHorizontalTextPosition(SwingConstants.LEADING);
        } else if (!parentView.getParentGraphObj().isInUpdateMode()) {
            ((JLabel) chart.getHeader()).setIcon(Images.getImageIcon("common/empty16.png"));
        } else {
            //continue animation
            setHeaderDynamicIcon();
        }
    }

    public void setHeaderDynamicIcon() {
        ((JLabel) chart.getHeader()).setIcon(dynamicIcon);
    }

    private void createErrorLabel() {
        // Attached by pixel coordinates with anchor 4 and red text; setErrorLabelLocation puts it
        // at (5, 10).
        errorLabel = new JCChartLabel("");
        errorLabel.getComponent().setForeground(Color.RED);
        errorLabel.setAttachMethod(1);
        errorLabel.setAnchor(4);
    }

    public void showErrorLabel(boolean show, String msgType) {
        LogUtils.debug(getClass(), "in chartPanel showErrorLabel with value: " + show);
        if (show) {
            errorLabel.setText(msgType);
            setErrorLabelLocation();
            chart.getChartLabelManager().addChartLabel(errorLabel);
        } else {
            chart.getChartLabelManager().removeChartLabel(errorLabel);
        }
    }

    private void setErrorLabelLocation() {
        errorLabel.setCoord(new Point(5, 10));
    }

    protected void adjustLegendsWidth() {
        // The legend's required width plus 10, never less than the preset width: 150 needed gives
        // 160, raised to 190 for template 208.
        int legendRequiredWidth = (((MyLegend) chart.getLegend()).getRequiredWidth()) + 10;

        //protection from too small legend names
        int predefinedVal = getChartLegendsPreferredWidth(parentView);
        if (legendRequiredWidth < predefinedVal) {
            legendRequiredWidth = predefinedVal;
        }

        legendScroll.setPreferredSize(new Dimension(legendRequiredWidth, 0));
        // Resetting to preferred sizes moves the divider to honour the new legend width.
        splitPane.resetToPreferredSizes();
    }

    public void setChartSeriesFeatures() {
        // Runs after the model is filled: colors first, then the all-others visibility, then the
        // header tooltip.
        setChartSeriesColors();
        showAllOthers(parentView.getGraphDef().getDisplayDef().isShowAllOthers());
        setHeaderTooltip();
        // A BarsScroller is initialised only here, after the series exist, and then sized to the
        // chart area.
        if ((chartScroller != null) && (chartScroller instanceof BarsScroller)) {
            ((BarsScroller) chartScroller).init();
            int chartAreaWidth = chart.getChartArea().getWidth();
            ((ChartFooter) chart.getFooter()).setScrollerWidth(chartAreaWidth);
            chart.recalc();
            validate();
        }

        // Templates 207 and 208 size the legend to its content.
        if (graphTemplateNameVal == 208 || graphTemplateNameVal == 207) {
            adjustLegendsWidth();
        }
    }

    protected void setChartSeriesColors() {
        LogUtils.debug(getClass(), "in setChartSeriesColors");
        long testTime = System.currentTimeMillis();

        Color darkGreen = new Color(0, 187, 0);
        Color purple = new Color(128, 0, 255);
        Color lightGreen = new Color(191, 255, 191);
        Color myOrange = new Color(255, 128, 0);
        Color lila = new Color(255, 191, 255);
        Color myBlue = new Color(143, 173, 224);

        Color someBlue = new Color(43, 131, 239);
        Color someCyan = new Color(33, 209, 206);
        Color someOrange = new Color(252, 102, 65);
        Color somePurple = new Color(146, 82, 158);
        Color someGreen = new Color(196, 239, 101);
        Color someBrown = new Color(146, 82, 101);
        Color newVarodAtik = new Color(206, 124, 124);
        Color newDirtyRed = new Color(232, 78, 78);
        Color newBordo = new Color(173, 32, 32);
        Color newDirtyBeige = new Color(248, 207, 134);
        Color newOrangeTapuz = new Color(249, 160, 4);
        Color newBrownOrange = new Color(169, 129, 7);
        Color newBrownAdama = new Color(130, 84, 7);
        Color newMilkiBeige = new Color(240, 218, 178);
        Color newOliveGreen = new Color(191, 192, 72);
        Color newDarkOliveGreen = new Color(128, 142, 35);
        Color newDarkestOliveGreen = new Color(75, 94, 28);
        Color newGreenCyan = new Color(159, 246, 180);
        Color newDarkGreenCyan = new Color(9, 220, 132);
        Color newSkyCyan = new Color(81, 238, 233);
        Color newGreenGrey = new Color(1, 165, 142);
        Color newGreyGreenish = new Color(111, 146, 141);
        Color newShinyCyan = new Color(63, 204, 243);
        Color newBlueGrey = new Color(20, 140, 173);
        Color newLightBlue = new Color(200, 207, 247);
        Color newBlueBlue = new Color(117, 136, 238);
        Color newSexyBlue = new Color(5, 113, 242);
        Color newBluePurple = new Color(104, 102, 240);
        Color newPurplePastel = new Color(147, 146, 232);
        Color newGreyPurple = new Color(167, 167, 206);
        Color newLilaPurple = new Color(200, 180, 243);
        Color newCleanPurple = new Color(171, 84, 243);
        Color newPinkPurple = new Color(227, 146, 238);
        Color newFaintPink = new Color(255, 201, 212);
        Color newStrongPink = new Color(229, 91, 95);
        Color newPinkMud = new Color(183, 133, 154);

        // A new palette and cache are built on every call, so colors are assigned afresh to the
        // current series names.
        Color[] highColorsPallete = {myBlue, Color.pink, Color.blue, Color.green, Color.yellow, lila, Color.cyan, Color.magenta, someBlue, myOrange, someGreen, someCyan, purple, Color.orange, darkGreen, Color.red, Color.gray, someOrange, lightGreen, someBrown, somePurple, newPinkMud, newVarodAtik, newDirtyRed, newBordo, newDirtyBeige, newOrangeTapuz, newBrownOrange, newBrownAdama, newMilkiBeige, newOliveGreen, newDarkOliveGreen, newDarkestOliveGreen, newGreenCyan, newDarkGreenCyan, newSkyCyan, newGreenGrey, newGreyGreenish, newShinyCyan, newBlueGrey, newLightBlue, newBlueBlue, newSexyBlue, newBluePurple, newPurplePastel, newGreyPurple, newLilaPurple, newCleanPurple, newPinkPurple, newFaintPink, newStrongPink};
        colorCache = new MonColorCache(new Vector(Arrays.asList(highColorsPallete)));

        // The fixed protocol names take their colors from the cache before the series names do.
        handleFixProtocolsColors();
        setColorsFromCache();
        LogUtils.debug(getClass(), "out setChartSeriesColors; took " + (System.currentTimeMillis() - testTime));
    }

    protected void setColorsFromCache() {
        LogUtils.debug(getClass(), "in setColorsFromCache");
        long testTime = System.currentTimeMillis();
        ChartDataView arr = chart.getDataView(0);
        List seriesList = arr.getSeries();
        Subject[] seriesSubjects = ((GraphModel) parentView.getCurrentView().getMyModels().elementAt(0)).getSeriesSubjects();

        Vector seriesFullNames = new Vector(seriesSubjects.length);
        // All-others subjects are left out of the names, so they never take a palette color.
        for (int i = 0; i < seriesSubjects.length; i++) {
            if (seriesSubjects[i].getDefiner().isAllOthers()) {
                continue;
            }
            seriesFullNames.addElement(seriesSubjects[i].getDefiner().getComparisonStr());
        }

        //only "all others" series: paint the first serie gray
        if ((seriesSubjects.length > 0) && (seriesFullNames.isEmpty()) && (!seriesList.isEmpty())) {
            ChartDataViewSeries oneSerie = (ChartDataViewSeries) seriesList.get(0);
            oneSerie.getStyle().setFillColor(Color.lightGray);
            oneSerie.getStyle().setLineColor(Color.lightGray);
            oneSerie.getStyle().setSymbolColor(Color.lightGray);
            oneSerie.getStyle().setLineWidth(regularLineWidth);
            oneSerie.getStyle().setSymbolShape(1);
            oneSerie.getStyle().setSymbolSize(regularSymbolSize);

            return;
        }

        Vector colors = colorCache.getFromCache(seriesFullNames);
        if (colors.isEmpty()) {
            LogUtils.info(getClass(), "returning from setColorsFromCach because colorCache.getFromCache returns empty vector");
            return;
        }

        // Colors wrap around when there are more series than colors. Series [A, All Others, B]
        // with colors [c0, c1] give A c0, gray for All Others and B c1, because all-others series
        // step j back; this keeps j in step with seriesFullNames, which omits them.
        int seriesNum = seriesList.size();
        int colorsNum = colors.size();
        int i = 0, j = 0;
        while (i < seriesNum) {
            if (j == colorsNum) {
                j = 0;
            }

            ChartDataViewSeries oneSerie = (ChartDataViewSeries) seriesList.get(i);
            Color color = (Color) colors.elementAt(j);
            boolean serieVisible = oneSerie.isVisible();
            oneSerie.getStyle().setFillColor((serieVisible) ? color : Color.LIGHT_GRAY);
            oneSerie.getStyle().setLineColor(color);
            oneSerie.getStyle().setSymbolColor(serieVisible ? color : Color.LIGHT_GRAY);

            oneSerie.getStyle().setLineWidth(regularLineWidth);
            oneSerie.getStyle().setSymbolShape(1);
            oneSerie.getStyle().setSymbolSize(regularSymbolSize);
            boolean isAllOther = false;
            if (oneSerie.getLabel().startsWith("All Others") || oneSerie.getLabel().startsWith("All Others, All Others")) {
                isAllOther = true;
            }
            // Hidden series keep their line color but get gray fill and symbols, a hidden suffix
            // on the label, symbol shape 7 and fill pattern 5.
            if (!oneSerie.isVisible() && !isAllOther) {
                //mark hidden serie
                oneSerie.setLabel(oneSerie.getLabel() + " (" + MonLabels.HIDDEN + ")");

                oneSerie.getStyle().setSymbolShape(7);
                oneSerie.getStyle().setFillPattern(5);
            } else {
                oneSerie.getStyle().setFillPattern(1);
            }

            // A series hidden by the specific-selection rule is removed from chart and legend and
            // gives its color to the next series.
            if (checkIfSpecificVisibilityCase(oneSerie)) {
                oneSerie.setVisible(false);
                oneSerie.setVisibleInLegend(false);

                //this serie doesn't consume a color
                j--;
            }

            if (isAllOther) {
                oneSerie.getStyle().setFillColor(Color.lightGray);
                oneSerie.getStyle().setLineColor(Color.lightGray);
                oneSerie.getStyle().setSymbolColor(Color.lightGray);

                if (oneSerie.isVisibleInLegend() && !oneSerie.isVisible()) {
                    //mark hidden serie
                    oneSerie.setLabel(oneSerie.getLabel() + " (" + MonLabels.HIDDEN + ")");

                    oneSerie.getStyle().setSymbolShape(7);
                    oneSerie.getStyle().setFillPattern(5);
                } else {
                    oneSerie.getStyle().setFillPattern(1);
                }
                j--;
            }

            i++;
            j++;
        }

        int chartViewsNum = chart.getDataView().size();
        if (chartViewsNum > 1) {
            setColorsForAdditionalViews();
        }
        LogUtils.debug(getClass(), "out setColorsFromCache; took " + (System.currentTimeMillis() - testTime));
    }

    public void setColorsForAdditionalViews() {
        // Additional views color only their first series: magenta for view 1 and green for every
        // later view. An empty view stops the loop.
        int chartViewsNum = chart.getDataView().size();

        if (chartViewsNum > 1) {
            Color secondColor = Color.magenta;
            Color thirdColor = Color.GREEN;
            for (int i = 1; i < chartViewsNum; i++) {
                ChartDataView additionalView = chart.getDataView(i);

                List series = additionalView.getSeries();
                if ((series == null) || series.isEmpty()) {
                    return;
                }
                ChartDataViewSeries oneSerie = (ChartDataViewSeries) series.get(0);

                Color color = (i == 1) ? secondColor : thirdColor;
                oneSerie.getStyle().setFillColor(color);
                oneSerie.getStyle().setLineColor(color);
                oneSerie.getStyle().setSymbolColor(color);

                oneSerie.getStyle().setLineWidth(regularLineWidth);
                oneSerie.getStyle().setSymbolShape(1);
                oneSerie.getStyle().setSymbolSize(regularSymbolSize);
            }
        }
    }

    public JComponent[] getAllInnerJcomps() {
        // Returns the chart, its header and its legend, in that order.
        JComponent[] comps = new JComponent[3];
        comps[0] = getChart();
        comps[1] = getChart().getHeader();
        comps[2] = getChart().getLegend();
        return comps;
    }

    public void showAllSeries(boolean show) {
        // Only data view 0 is affected; visibility, inclusion and legend entry all follow the
        // flag.
        ChartDataView arr = chart.getDataView(0);
        List seriesList = arr.getSeries();
        Iterator iter = seriesList.iterator();
        ChartDataViewSeries serie;

        while (iter.hasNext()) {
            serie = (ChartDataViewSeries) iter.next();
            serie.setVisible(show);
            serie.setIncluded(show);
            serie.setVisibleInLegend(show);
        }
    }

    public void showAllOthers(boolean show) {
        GraphModelType modelType = parentView.getCurrentView().subViewDefs.getModelsType();
        // Model type 3 toggles all-others in the raw graph data and fires a chart event; the other
        // types toggle the first series whose label starts with "All Others".
        if (modelType.getValue() == 3) {
            //reflect change in the raw data and refresh the chart
            parentView.getParentGraphObj().getGraphDataSource().getGraphData().showAllOthersElem(show);
            try {
                boolean doAutomaticUnitCheck = true;
                parentView.fireEventToChart(doAutomaticUnitCheck);
            } catch (Exception e) {
                LogUtils.error(getClass(), e.getMessage(), e);
            }
            return;
        }

        ChartDataView arr = chart.getDataView(0);
        List seriesList = arr.getSeries();
        Iterator iter = seriesList.iterator();
        boolean allOthersFound = false;
        ChartDataViewSeries serie;

        while (iter.hasNext()) {
            serie = (ChartDataViewSeries) iter.next();
            if ((serie.getLabel().startsWith("All Others")) || (serie.getLabel().startsWith("All Others, All Others"))) {
                serie.setVisible(show);
                serie.setIncluded(show);
                serie.setVisibleInLegend(show);

                allOthersFound = true;
                break;
            }
        }

        if (!allOthersFound) {
            return;
        }
    }

    public void showLegends(boolean isShow) {
        boolean show = isShow;
        // Does nothing until the split pane exists.
        if (splitPane == null) {
            return; //initing
        }

        isLegendMenuItemAction = true;
        // Hiding drops the legend's minimum width to 0 and puts the divider at 1.0, the full
        // width; showing puts it at the panel width minus the preset legend width, e.g. 680 - 165
        // = 515.
        if (!show) {
            legendScroll.setMinimumSize(new Dimension(0, 0));
            double relativeLocation = 1.0;
            splitPane.setDividerLocation(relativeLocation);
            splitPane.validate();
        } else {
            int minimumLegendWidth = getChartLegendsPreferredWidth(parentView);
            splitPane.setLastDividerLocation(getWidth() - minimumLegendWidth);
            splitPane.setDividerLocation(splitPane.getLastDividerLocation());
            splitPane.validate();
        }
    }

    private void handleFixProtocolsColors() {
        boolean isProtocolsDistributor = false;
        // Protocol subjects and protocol distributors get the fixed protocol colors.
        if (parentView.getGraphDef() instanceof PeriodGraphDef) {
            DistributorType distType = ((PeriodGraphDef) parentView.getGraphDef()).getDistributorType();
            if (distType != null && (distType.getValue() == DistributorType.DistributorTypeConstants.PROTOCOL_VALUE)) {
                isProtocolsDistributor = true;
            }
        }

        //reserve the fixed protocol colors first
        if (parentView.getGraphDef().getSubjectType().getValue() == SubjectType.SubjectTypeConstants.PROTOCOL_VALUE || isProtocolsDistributor) {
            Vector fixProtocols = MonFactory.getFixProtoctolsList();
            if (fixProtocols != null) {
                colorCache.getFromCache(fixProtocols);
            }
        }
    }

    public boolean isGui() {
        return isGui;
    }

    public int getMaxUnScrolledPoints() {
        // Time-axis bar graphs compute their capacity from the plot width; others read the
        // template's unscrolled point count.
        if (maxUnScrolledPoints == -1) {
            if (isTimeAxisBarChart) {
                maxUnScrolledPoints = calcIdealMaxPointsForTimeBarGraph();
            } else {
                maxUnScrolledPoints = OpenGraphFlowMgr.getInstance().getMonTemplates().getUnscrolledTimePoints();
            }
        }
        return maxUnScrolledPoints;
    }

    private int getMaxUnScrolledBars() {
        return OpenGraphFlowMgr.getInstance().getMonTemplates().getUnscrolledBarsNum();
    }

    private int getBarsNum() {
        // Only period definitions have a bar count: most-selection graphs use the capacity plus
        // one, others the subject list size, or the stack bar count for all-in-scope. Anything
        // else gives -1, which isScrollerNeeded treats as no scroller.
        if (parentView.graphDef instanceof PeriodGraphDef) {
            if (parentView.graphDef.isMostSelectionType()) {
                return parentView.graphDef.getSubjectCapacity() + 1;
            } else {
                Vector subjectList = parentView.graphDef.getSubjectIdentifierList();
                if (subjectList != null) {
                    return subjectList.size();
                }
                //in case of all in scope let the model count it
                if (parentView.graphDef.isAllSubjectsInScope()) {
                    GraphModel graphModel = (GraphModel)parentView.getCurrentView().getMyModels().get(0);
                    if (graphModel instanceof GraphStackBarModel) {
                        return ((GraphStackBarModel)graphModel).getXSeriesNum();
                    }
                }
            }
        }
        return -1;
    }

    protected String getErrorLabelText() {
        if (errorLabel.getComponent() instanceof JLabel) {
            return ((JLabel) errorLabel.getComponent()).getText();
        } else {
            return "";
        }
    }

    public ExportableChart getExportableChart() {
        // The whole split pane is exported, so the legend is included.
        return new ExportableChart(splitPane);
    }

    public void setChartBatched(boolean val) {
        // The first data view is batched along with the chart itself, when it exists.
        chart.setBatched(val);
        if (chart.getDataView(0) != null) {
            chart.getDataView(0).setBatched(val);
        }
    }

    public void setChartChangedForRepaint(boolean val) {
        // Clearing the flag is skipped while the graph is busy, so it stays set until a paint
        // after the busy state ends.
        if (!val) {
            if (parentView.parentGraphObj.isGraphBusy()) {
                return;
            }
        }
        ((MyChart) chart).setMyChartChangedFlag(val);
    }

    public void toggleSerie(ChartDataViewSeries serie) {
        // Visibility and inclusion change together, then a chart event rebuilds the chart;
        // failures are only printed.
        if (serie.isVisible()) {
            serie.setVisible(false);
            serie.setIncluded(false);
        } else {
            serie.setVisible(true);
            serie.setIncluded(true);
        }

        try {
            parentView.fireEventToChart(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected boolean isShowValueLabels() {
        int hostingAppType = parentView.parentGraphObj.getHostingAppType();
        // Favorite views always show value labels; other hosts must be in a MoInternalFrameObj,
        // whose view manager decides.
        if (hostingAppType == AppConsts.APP_MON_FAVORITE) {
            return true;
        }
        MoInternalFrameObj myInternalFrame = (MoInternalFrameObj)parentView.getParentGraphObj().getReportPanel().getCurrentViewWrapper();
        MonViewMgr monMgr = myInternalFrame.getMonViewMgr();
        return monMgr.isShowValueLabelsForGraph(myInternalFrame);
    }

    public void adjustMaxAllowedUnscrolledPoint(int val) {
        int allPoints = getAllTimePointsNum();
        // When shrinking and there are fewer points than the limit, the limit first drops to the
        // point count so the decrease shows: 100 points, limit 300, val -10 gives 90. A result of
        // 0 or less is ignored.
        if ((val < 0) && (allPoints < maxUnScrolledPoints)) {
            maxUnScrolledPoints = allPoints;
        }
        int newVal = maxUnScrolledPoints +  val;
        if (newVal > 0) {
            // Removing the scroller lets the next paintChart add one with the new limit.
            removeScroller();
            maxUnScrolledPoints = newVal;
        }
    }

    protected void addLegendItemListeners() {
        chart.getLegend().getLegendItems();
    }

    protected void handleSeriesVisibilityByQuotaDirection() {
        int quotaDirectionVal = MonQuotaUtil.getQuotaViewQuotaDirection(parentView.getCurrentView()).getValue();

        boolean isRegisteredSubsView = false;
        if (parentView.currentView.subViewDefs.getViewName().equals("spRegisteredSubscribersView")) {
            isRegisteredSubsView = true;
        }

        // Series and subjects are matched by position, so both lists must be in the same order.
        Subject[] seriesSubjects = ((GraphModel) parentView.getCurrentView().getMyModels().elementAt(0)).getSubjects();

        ChartDataView arr = chart.getDataView(0);
        List seriesList = arr.getSeries();
        Iterator iter = seriesList.iterator();
        int i = 0;
        while (iter.hasNext()) {
            boolean show = false;
            Object definer = seriesSubjects[i].getDefiner();
            // A series shows when its quota direction matches the view's, or always in the
            // registered subscribers view.
            if (definer instanceof QuotaInSpDefiner) {
                if ((((QuotaInSpDefiner) definer).getInfo().getQuotaDefiner().getQuotaDirection().getValue() == quotaDirectionVal) || isRegisteredSubsView) {
                    show = true;
                }
            }

            ChartDataViewSeries serie = (ChartDataViewSeries) iter.next();

            // A series the user hid stays hidden but keeps its legend entry; every other series
            // takes the computed visibility.
            if (show && !serie.isVisible() && serie.isVisibleInLegend() && !isRegisteredSubsView) {
                serie.setVisible(false);
                serie.setIncluded(false);
                serie.setVisibleInLegend(true);
            } else {
                serie.setVisible(show);
                serie.setIncluded(show);
                serie.setVisibleInLegend(show);
            }
            i++;
        }

    }

    protected void handleDisplayOfChartValueLabels(boolean showAll) {
        List chartLabels = getChart().getChartLabelManager().getChartLabels();
        if (chartLabels == null){
            return;
        }
        Iterator iter = chartLabels.iterator();
        JCChartLabel label;
        while (iter.hasNext()) {
            label = (JCChartLabel) iter.next();
            // A label whose component is not a JLabel stops the loop, and the repaint flag is then
            // not set.
            if (!(label.getComponent() instanceof JLabel)) {
                return;
            }
            // Only labels with attach method 3 are changed: showing all makes them permanent,
            // opaque and bordered; otherwise they appear only on dwell and are transparent.
            if (label.getAttachMethod() != 3) {
                continue;
            }
            if (showAll) {
                label.setDwellLabel(false);
                label.getComponent().setBorder(BorderFactory.createEtchedBorder());
                label.getComponent().setOpaque(true);
            } else {
                label.setDwellLabel(true);
                label.getComponent().setOpaque(false);
            }
        }
        setChartChangedForRepaint(true);
    }

    private void adjustFullXnames() {
        // A stored preference wins; otherwise the default is true for the most-active-subscribers
        // and two mobile range templates, false for others, and it is stored.
        Boolean isFullNames = parentView.graphDef.getDisplayDef().isShowFullXnamesInStackBars();
        //if user has adjusted graph setting - accept
        if (isFullNames != null) {
            return;
        }

        boolean doShowVal = false;
        if (parentView.graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Most_Active_Subscribers.getName())) {
            doShowVal = true;
        }
        if (parentView.graphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Sessions_Bitrate_Ranges_VALUE) {
            doShowVal = true;
        }
        if (parentView.graphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Sessions_Duration_Ranges_VALUE) {
            doShowVal = true;
        }
        parentView.graphDef.getDisplayDef().setShowFullXnamesInStackBars(doShowVal);
    }

    public boolean isTimeAxisBarChart() {
        return isTimeAxisBarChart;
    }

    private boolean checkIfSpecificVisibilityCase(ChartDataViewSeries oneSerie) {
        //mobile distribution with specific selection: hide the "No Element" series
        if (isSpecificSelection && isDistributor){
            if (((graphTemplateNameVal == 206) || (graphTemplateNameVal == 207) || (graphTemplateNameVal == 208))
                    && (oneSerie.getLabel().startsWith(NO_ELEM))){
                return true;
            }
        }

        return false;
    }

    public double getGraphResolutionInSeconds() {
        // The resolution in milliseconds divided by 1000, e.g. 300000 ms gives 300.0.
        return ResolutionParams.getInstance().getMillisecResolution(parentView.graphDef.getResolutionType()) / 1000.;
    }

    private void initChartElementsColors() {
        // One gray serves the legend, y title, y axis and x axis; axis values always use Tahoma.
        legendsColor = new Color(75, 75, 75);
        yAxisTitlColor = legendsColor;
        yAxisColor = legendsColor;
        xAxisColor = legendsColor;
        axisValuesFont = new Font("Tahoma", Font.PLAIN, 11);

        // Tahoma is used for legend and title text unless the look and feel's default font is
        // Dialog.
        elementsFontName = "Tahoma";
        if (AppLookAndFeel.getDefaultFontName().equals("Dialog")) {
            elementsFontName = "Dialog";
        }
    }

    public void adjustIfTimeAxisBarGraph(int chartType, boolean forceAdjust) {
        // Only the mobile session signaling and network usage templates can become time-axis bar
        // graphs.
        boolean isMobileSessionSignaling = (parentView.getGraphDef().getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Session_Signaling_VALUE) ||
                (parentView.getGraphDef().getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Network_Usage_VALUE);

        if (!isMobileSessionSignaling) {
            return;
        }

        // A forced adjustment applies only when the graph is already a time-axis bar graph.
        if (forceAdjust && !isTimeAxisBarChart) {
            return;
        }

        boolean previousFlagVal = isTimeAxisBarChart;
        boolean isBarType = chartType == 9;
        // Chart type -1 keeps the current mode. Type 9 switches to bar mode with cluster width 60
        // and annotation method 3; any other type goes back to time annotation in seconds with no
        // rotation.
        if (chartType != -1) {

            if (isMobileSessionSignaling && isBarType) {
                isTimeAxisBarChart = true;
                ((JCBarChartFormat) chart.getDataView(0).getChartFormat()).setClusterWidth(60);
                chart.getDataView(0).setAutoLabel(false);
                xAxis.setAnnotationMethod(3);
            } else {
                isTimeAxisBarChart = false;
                chart.getDataView(0).setAutoLabel(true);
                xAxis.setAnnotationMethod(2);
                xAxis.setTimeUnit(1000L);
                xAxis.setAnnotationRotation(0);
                setXAxisTimeFormat();
            }
        }

        //adjust scroller
        if (forceAdjust || (previousFlagVal != isTimeAxisBarChart)) {
            maxUnScrolledPoints = -1;
            if (getScroller() != null) {
                setChartBatched(true);
                removeScroller();
            }
        }
    }
}
