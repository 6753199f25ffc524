/*
 * Builds a horizontal bar chart of link utilization against the QoS bandwidth limits of the
 * selected link, pipe, line or virtual channel. The constructor first resolves the in and out
 * minimum and maximum values from the tube's QoS wires and throws MonClientException when no
 * usable maximum exists, so the panel is never built without limits. setView then binds the
 * utilization model, and setChartSeriesColors applies the colours and, on its first call only, the
 * axis and label layout. setChartFooter refreshes the current bandwidth labels, and both the
 * footer and axis labels format values in the unit chosen in the display definition. The limits
 * stored in the fields are read back by the model and other panels through the getters.
 */
package com.brivilio.nms.client.ui.mon.graph.view;

import com.brivilio.nms.catalog.qos.client.QosCatalogHelper;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.qos.ejb.QosWireEntity;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphSubViewDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.graph.models.GraphModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphUtilizationModel;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkTreeBuilderUtil;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.reporting.common.graph.GraphModelType;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCBarChartFormat;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCDataCoord;

import java.awt.Color;
import java.awt.Font;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class UtilizationChartPanel extends GraphChartPanel {

    /**
     * The chart returned by getChart(), cached after the limits are resolved in the constructor.
     */
    JCChart chart = null;
    GraphUtilizationModel utilModel = null;
    /**
     * Limits start at -1, which means not defined; setMinMaxScope later clamps the minimums to 0
     * and leaves an undefined maximum at -1.
     */
    float inMin = -1;
    float inMax = -1;
    float outMin = -1;
    float outMax = -1;
    /**
     * Copies of the minimums taken before they are clamped, so a min/max panel can still tell an
     * undefined value (-1) from a real one.
     */
    float inMinForMinMaxPanel = -1;
    float outMinForMinMaxPanel = -1;
    /**
     * Integer 90% marks of each maximum; for example an inMax of 1000 gives 900.
     */
    int inCriticPoint = -1;
    int outCriticPoint = -1;
    boolean isIn = false;
    boolean isOut = false;
    /**
     * Turned false when the direction has no real minimum, either because none was defined or
     * because it equals the maximum.
     */
    boolean isInMin = true;
    boolean isOutMin = true;
    /**
     * Maximums rounded to int, used as the base for the Y axis range and label placement.
     */
    int scopeIn = 0;
    int scopeOut = 0;
    JCChartLabel inBandwidthLabel = new JCChartLabel(MonLabels.BANDWIDTH_STR);
    JCChartLabel outBandwidthLabel = new JCChartLabel(MonLabels.BANDWIDTH_STR);
    /**
     * Guards the one-time layout in setUtilizationAppearance, because setChartSeriesColors can be
     * called more than once.
     */
    boolean appearanceWasSet = false;
    private boolean halfDuplex = false;
    /**
     * Title of the in bar, set in setChartShape to the total title for half duplex and the in
     * title otherwise; updateBandwidthLabel prefixes the in label with it.
     */
    String inBarLabel = null;

    public UtilizationChartPanel(GraphSubViewDef subView,
                                 GraphView parent) throws MonClientException {
        super(subView, parent);
        // Limits must be resolved before anything else, because a missing QoS aborts construction
        // with MonClientException.
        setMinMaxScope();
        this.chart = getChart();
    }

    /**
     * Turns the raw QoS values from setMinMax into the chart's limits, flags, scopes and 90%
     * marks, failing when no positive maximum remains. The pre-clamp minimums are saved first,
     * then minimums below zero or equal to the maximum become 0 with their flag cleared. For
     * example in 200/1000 and out undefined gives isIn true, isOut false, scopeIn 1000,
     * inCriticPoint 900.
     */
    private void setMinMaxScope() throws MonClientException {
        setMinMax();

        if (halfDuplex) {

            // Half duplex needs a minimum, since it becomes the single bar's maximum.
            if (inMin == -1) {
                String basicMessage = "Utilization chart is not available for this item since "
                                      + "\nno available QoS was defined for it.";
                throw new MonClientException(getMessage(basicMessage));
            }

            // Half duplex shares one capacity, so the single bar uses the QoS minimum as its max
            // and the out side is cleared, both its minimum and its maximum.
            inMax = inMin;
            outMin = -1;
            outMax = -1;
        }

        isIn = (inMax != -1);
        isOut = (outMax != -1);

        // The two checks differ: the first catches both maximums undefined (-1), the second also
        // rejects zero values, such as inMax 0 with outMax -1.
        if (!isIn && !isOut) {
            String basicMessage = "Utilization chart is not available for this item since \nno max QoS was defined for it.";
            throw new MonClientException(getMessage(basicMessage));
        }
        
        if(inMax <= 0 && outMax <=0){
        	String basicMessage = "Utilization chart is not available for this item since \nmax QoS values are not legitimate.";
            throw new MonClientException(getMessage(basicMessage));
        }

        this.inMinForMinMaxPanel = inMin;
        this.outMinForMinMaxPanel = outMin;

        if (inMin < 0) {
            inMin = 0;
            isInMin = false;
        }
        if (outMin < 0) {
            outMin = 0;
            isOutMin = false;
        }


        // A minimum equal to its maximum is treated as no minimum, so no below-minimum band is
        // drawn.
        if (inMin == inMax) {
            inMin = 0;
            isInMin = false;
        }

        if (outMin == outMax) {
            outMin = 0;
            isOutMin = false;
        }

        scopeIn = calculateScope(inMax);
        scopeOut = calculateScope(outMax);

        if (isIn) {
            inCriticPoint = Math.round(inMax * 90 / 100);
        }
        if (isOut) {
            outCriticPoint = Math.round(outMax * 90 / 100);
        }
    }


    /**
     * Appends the selected item's name, and its tree path in brackets when the path is not empty,
     * to an error message; without a single definer the message is returned unchanged.
     */
    private String getMessage(String message) {
        GraphTarget graphTarget = parentView.graphDef.getGraphTreeSelectedItem();
        String itemDetails = null;
        MonitorDefiner definer = graphTarget.getSingleTargetDefiner();
        if (definer != null) {
            LinkTreeBuilderUtil util = new LinkTreeBuilderUtil();
            itemDetails = definer.getName();
            //get the path of the item..
            String path = util.getPathForItem(new Subject(graphTarget.getGraphTargetType(), definer));
            if (!(path.equals("")))
                itemDetails = itemDetails + " [" + path + "] ";
        }

        //add the definer details
        if (itemDetails != null)
            message = message + " (" + itemDetails + ")";
        return message;
    }
    
    /**
     * Reads raw limits for the selected item from the QoS attached to its tube's action and may
     * set halfDuplex. Groups, devices and percentage-based QoS are rejected, and every failure,
     * including the ones thrown here, is rewrapped into a MonClientException carrying the cause's
     * message.
     */
    private void setMinMax() throws MonClientException {
        try {
            GraphTarget graphTarget = parentView.getGraphDef().getGraphTreeSelectedItem();
            if (graphTarget.isGroup())
                throw new MonClientException("Utilization graph is not available on groups");

            LinkDefiner definer = (LinkDefiner) graphTarget.getSingleTargetDefiner();

            //fixed min/max values for a link with comparison string "0000"
            if (definer.getComparisonStr().equals("0000")) {
                inMin = 100;
                inMax = 6000;
                outMax = 6000;
                return;
            }


            //devices have no min/max values
            if (graphTarget.getGraphTargetType().getValue() == SubjectType.NET_ENFORCER.getValue())
                throw new MonClientException("device min/max values were not found.");


            Integer deviceId = new Integer(definer.getNetEnforcerId());
            Integer lineId = new Integer(definer.getLineId());
            Integer pipeId = new Integer(definer.getPipeId());
            Integer vcId = new Integer(definer.getVcId());

                //get min/max values from the QoS of the tube
                PolicyHelper policyHelper = new PolicyHelper();
                // The tube is looked up by the device, line, pipe and VC ids of the link definer.
                TubeDTO tube = policyHelper.getTubeDTOUsePolicyName(deviceId, null, lineId, pipeId, vcId, true);


                ActionDTO actionDto = tube.getAction();
                Integer qosId = actionDto.getQos();
                QosCatalogHelper qosH = new QosCatalogHelper();
                Collection qos = new ArrayList();
                qos.add(qosId);
                Collection qosDTOs = qosH.getQosEntriesByIds(qos);
                QosEntity qosDTO = (QosEntity) qosDTOs.iterator().next();

                if (qosDTO == null) {
                    throw new MonClientException("problem in finding min/max values.");
                }

                if (qosDTO.hasBandwidthPercent()) {
                    throw new MonClientException("QoS is defined in percentages");
                }

                boolean isPipe = graphTarget.getGraphTargetType().getName().equals(SubjectType.PIPE.getName());
                boolean isLine = graphTarget.getGraphTargetType().getName().equals(SubjectType.LINE.getName());
                // Half duplex applies only when the QoS type matches the target kind: a
                // half-duplex pipe QoS on a pipe or a half-duplex line QoS on a line.
                if (isPipe && qosDTO.getType().equals(DtoConstants.QOS_TYPE_HALF_DUPLEX_PIPE) ||
                        isLine && qosDTO.getType().equals(DtoConstants.QOS_TYPE_HALF_DUPLEX_LINE)) {
                    halfDuplex = true;
                }

                Collection<QosWireEntity> wires = qosDTO.getQosWires();
                int kiloVal = OpenGraphFlowMgr.getInstance().getMonTemplates().getBandKiloValue();
                // Wires with direction BOTH set both sides; a later wire overwrites values from an
                // earlier one. A missing maximum resets that side to -1, but a missing minimum
                // keeps the previous value.
                for (QosWireEntity wireDTO : wires) {
                    Integer direction = wireDTO.getDirection();
                    if (direction.equals(DtoConstants.QOS_WIRE_DIRECTION_IN) ||
                            direction.equals(DtoConstants.QOS_WIRE_DIRECTION_BOTH)) {
                        if (wireDTO.getMinimumBandwidth() != null)
                            inMin = (float) Math.round((float) wireDTO.getMinimumBandwidth().longValue() / kiloVal * 8);
                        if (wireDTO.getMaximumBandwidth() != null)
                            inMax = (float) Math.round((float) wireDTO.getMaximumBandwidth().longValue() / kiloVal * 8);
                        else
                            inMax = -1;


                    }
                    if (direction.equals(DtoConstants.QOS_WIRE_DIRECTION_OUT) ||
                            direction.equals(DtoConstants.QOS_WIRE_DIRECTION_BOTH)) {
                        if (wireDTO.getMinimumBandwidth() != null)
                            outMin = (float) Math.round((float) wireDTO.getMinimumBandwidth().longValue() / kiloVal * 8);
                        if (wireDTO.getMaximumBandwidth() != null)
                            outMax = (float) Math.round((float) wireDTO.getMaximumBandwidth().longValue() / kiloVal * 8);
                        else
                            outMax = -1;

                    }
                }
        } catch (Throwable e) {
            e.printStackTrace();
            throw new MonClientException("could not set min/max because " + e.getMessage());
        }

    }

/**
 * Calculates the max value of the Y-Axis
 */
    protected int calculateScope(float max) {
        if (max != 0) {
            return Math.round(max);
        }
        return 0;
    }

    @Override
    public void setView(GraphSubViewDef view) {
        // Uses the first model of the first graph view and hands it this panel, so the model can
        // read the limits resolved above.
        this.utilModel = (GraphUtilizationModel) parentView.graphViews[0].getMyModels().elementAt(0);
        utilModel.initModel(this);
        setHeaderTooltip();
    }

    @Override
    public void setChartFooter(String str) {
        // The base footer is set first, then the bandwidth labels and the axis max labels are
        // refreshed with the model's current real data.
        super.setChartFooter(str);
        if (isIn) {
            updateBandwidthLabel(MonLabels.IN_BANDWIDTH_VIEW_TITLE, utilModel.getRealDataIn());
        }
        if (isOut) {
            updateBandwidthLabel(MonLabels.OUT_BANDWIDTH_VIEW_TITLE, utilModel.getRealDataOut());
        }

        updateAxisValueLabelsUnits();
    }

    /**
     * Rewrites the text of each MaxChartLabel on the chart from its stored raw max, so a change of
     * display unit is reflected without rebuilding the labels; other labels are left alone.
     */
    private void updateAxisValueLabelsUnits() {
        String infoTypeUnit = utilModel.getUserInfoDef().getUnits();
        String bytesUnitSize = parentView.getGraphDef().getDisplayDef().getBytesUnit();
        String displayUnitStr = MonUtil.getDisplayStrForUnit(infoTypeUnit, parentView.getGraphDef().isVolumeReq(), bytesUnitSize);
        List labels = this.chart.getChartLabelManager().getChartLabels();
        for (int i = 0; i < labels.size(); i++) {
            Object label = labels.get(i);
            if (label instanceof MaxChartLabel) {
                MaxChartLabel maxLabel = (MaxChartLabel) label;
                float maxInKb = maxLabel.getMaxInKb();
                double maxInUnit = this.getRightUnitVal(maxInKb, bytesUnitSize);
                String maxInUnitStr = "" + maxInUnit;
                if (bytesUnitSize.equals("Kb")) {
                    maxInUnitStr = "" + Math.round(maxInUnit);
                }
                maxLabel.setText(MonLabels.MAX + ": " + maxInUnitStr + " " + displayUnitStr);
            }
        }

    }

    /**
     * Converts a value kept in Kb into the display unit. Kb is returned unchanged; Mb divides by
     * the kilo value and Gb by its square, both rounded half-up to three decimals. With kiloVal
     * 1000, 1536 becomes 1.536 Mb. Any other unit string returns the value as given.
     */
    public double getRightUnitVal(double value, String bytesUnitSize) {
        if (bytesUnitSize.equals("Kb")) {
            return value;
        }
        else {
        	int kiloVal = GraphModel.kiloVal;
        	// GraphModel's kilo value is used unless it is still -1, in which case the monitor
        	// templates' band kilo value is read instead.
        	if (kiloVal == -1)
        	  kiloVal = OpenGraphFlowMgr.getInstance().getMonTemplates().getBandKiloValue();
            if (bytesUnitSize.equals("Mb")) {
                value = value / kiloVal;
                BigDecimal bd = new BigDecimal(value);
                value = bd.setScale(3, RoundingMode.HALF_UP).doubleValue();
                return value;
            }
            else if (bytesUnitSize.equals("Gb")) {
                value = value / (kiloVal * kiloVal);
                BigDecimal bd = new BigDecimal(value);
                value = bd.setScale(3, RoundingMode.HALF_UP).doubleValue();
                return value;
            }
        }
        return value;
    }

    /**
     * Sets the text of the in or out bandwidth label to the percentage of that side's maximum and
     * the converted value. For example bVal 450 with inMax 1000 gives 45%. Any direction other
     * than the in title is treated as out.
     */
    protected void updateBandwidthLabel(String direction, double bVal) {
        String infoTypeUnit = utilModel.getUserInfoDef().getUnits();
        String bytesUnitSize = parentView.getGraphDef().getDisplayDef().getBytesUnit();
        String displayUnitStr = MonUtil.getDisplayStrForUnit(infoTypeUnit, parentView.getGraphDef().isVolumeReq(), bytesUnitSize);
        double rightUnitVal = this.getRightUnitVal(bVal, bytesUnitSize);
        if (direction.equals(MonLabels.IN_BANDWIDTH_VIEW_TITLE)) {
            // The percent uses the raw bVal, not the converted value, so it matches the maximum,
            // which is in the same Kb base.
            int inPercent = Math.round((float) (bVal * 100 / inMax));
            ((JLabel)inBandwidthLabel.getComponent()).setText(this.inBarLabel + " "  + inPercent + "% (" + rightUnitVal + " " + displayUnitStr + " )");
            inBandwidthLabel.setAnchor(1);
        }
        else {
            int outPercent = Math.round((float) (bVal * 100 / outMax));
            ((JLabel)outBandwidthLabel.getComponent()).setText(MonLabels.OUT_BANDWIDTH_VIEW_TITLE + " "  + outPercent + "% (" + rightUnitVal + " " + displayUnitStr + " )");
            outBandwidthLabel.setAnchor(1);
        }
    }

    /**
     * Left empty; this chart's look is applied through setChartSeriesColors and
     * setUtilizationAppearance.
     */
    protected void setSpecificAppearance(GraphModelType modelType, int chartType) {
    }

    private void setUtilizationAppearance() {
        // Batching holds back chart redraws until the shape and bar settings are all applied.
        this.chart.setBatched(true);
        setChartShape();
        setBarChartProperties();
        this.chart.setBatched(false);
        appearanceWasSet = true;
    }

    /**
     * Lays out the axes and labels per direction. The in side takes Y axis 0, and the out side
     * takes a new axis when the in side exists and axis 0 otherwise. The placement value positions
     * each side's labels: 1.8 and 0.8 when both sides show, 0.7 when only one does.
     */
    private void setChartShape() {
        //set x-axis
        JCAxis x = getChart().getChartArea().getXAxis(0);

        x.setVisible(false);

        JCAxis y1 = null;
        JCAxis y2 = null;
        //Y-Axis: style,labels,max
        if (inMax > 0) {
            y1 = getChart().getChartArea().getYAxis(0);
            double y1Placement = 1.8;
            if (!(outMax > 0)) {
                y1Placement = 0.7;
            }

            // Headroom of one sixtieth by integer division; scopeIn 1000 gives 1000 + 16 = 1016.
            y1.setMax(scopeIn + scopeIn / 60);

            inBarLabel = halfDuplex ? MonLabels.TOTAL_BANDWIDTH_VIEW_TITLE : MonLabels.IN_BANDWIDTH_VIEW_TITLE;
            setBandwidthLabels(inBandwidthLabel, scopeIn, y1Placement, inBarLabel);
            setAxisValueLabels(y1, inMin, inMax, y1Placement, scopeIn, isInMin);

            y1.setFont(new Font("Dialog", 0, 11));

            // Axes start hidden; setYAxisVisible shows them again.
            y1.setVisible(false);
        }


        if (outMax > 0) {
            if (inMax > 0) { //already have one y axis:
                y2 = new JCAxis();
            }
            else {
                y2 = getChart().getChartArea().getYAxis(0);
            }

            double y2Placement = 0.8;
            if (!(inMax > 0)) {
                y2Placement = 0.7;
            }
            y2.setMax(scopeOut + scopeOut / 60);
            y2.setVisible(false);

            //make sure max is equal!
            if (inMax > 0 && outMax > 0) {
                // With both sides present both axes get the same maximum, taken from the larger
                // limit, so the two bars share one scale; a bigger max of 1000 gives
                // round(1016.67) = 1017.
                float biggerMax = (inMax > outMax ? inMax : outMax);
                y1.setMax(Math.round(biggerMax + biggerMax / 60));
                y2.setMax(Math.round(biggerMax + biggerMax / 60));

            }

            setBandwidthLabels(outBandwidthLabel, scopeOut, y2Placement, MonLabels.OUT_BANDWIDTH_VIEW_TITLE);
            setAxisValueLabels(y2, outMin, outMax, y2Placement, scopeOut, isOutMin);

            y2.setFont(new Font("Dialog", 0, 11));
        }


        getChart().getChartArea().setForeground(new Color(0, 102, 102));

        //hiding the data view name and y-axis title
        getChart().getDataView(0).setName("");
        getChart().getDataView(0).getYAxis().getTitle().setVisible(false);


        if (inMax <= 0 || outMax <= 0) {
            BorderFactory.createEmptyBorder(10, 0, 10, 0);
            BorderFactory.createEtchedBorder();
        }
        else {
            BorderFactory.createEmptyBorder(0, 0, 0, 0);
            BorderFactory.createEtchedBorder();
        }

        this.getChart().setBorder(BorderFactory.createTitledBorder(""));
    }

    /**
     * Adds a connected label at the side's maximum showing it in the display unit, rounded to an
     * integer for Kb. The raw max is stored on the label so updateAxisValueLabelsUnits can
     * reformat it later.
     */
    private void setAxisValueLabels(JCAxis yAxis, float min, float max, double yPlacement, int scope, boolean isMin) {

        String infoTypeUnit = utilModel.getUserInfoDef().getUnits();
        String bytesUnitSize = parentView.getGraphDef().getDisplayDef().getBytesUnit();
        String displayUnitStr = MonUtil.getDisplayStrForUnit(infoTypeUnit, parentView.getGraphDef().isVolumeReq(), bytesUnitSize);

        double maxInUnit = this.getRightUnitVal(max, bytesUnitSize);
        String maxInUnitStr = "" + maxInUnit;
        if (bytesUnitSize.equals("Kb")) {
            maxInUnitStr = "" + Math.round(maxInUnit);
        }
        MaxChartLabel maxLabel = new MaxChartLabel(MonLabels.MAX + ": " + maxInUnitStr + " " + displayUnitStr);
        maxLabel.setMaxInKb(max);
        
        maxLabel.setDataCoord(new JCDataCoord(yPlacement, max));
        maxLabel.setAnchor(8);
        maxLabel.setConnected(true);
        maxLabel.setAttachMethod(2);
        maxLabel.getComponent().setFont(new Font("Dialog", 0, 11));
        this.chart.getChartLabelManager().addChartLabel(maxLabel);
    }


    /**
     * Places the current bandwidth label at zero on the value scale, offset from the side's
     * placement by 0.4, or by 0.6 when only one direction is shown. Its final text is filled in
     * later by updateBandwidthLabel.
     */
    protected void setBandwidthLabels(JCChartLabel bandwidthLabel, int scope, double yPlacement, String text) {
        bandwidthLabel.setAnchor(1);
        bandwidthLabel.setText(text);
        bandwidthLabel.setDataCoord(new JCDataCoord(yPlacement + 0.4, 0));
        if (!isIn || !isOut)
            bandwidthLabel.setDataCoord(new JCDataCoord(yPlacement + 0.6, 0));

        bandwidthLabel.setAnchor(2);
        bandwidthLabel.setAttachMethod(2);
        this.chart.getChartLabelManager().addChartLabel(bandwidthLabel);
    }

    private void setBarChartProperties() {
        ChartDataView dv = getChart().getDataView(0);
        ((JCBarChartFormat) dv.getChartFormat()).setClusterWidth(22);
        ((JCBarChartFormat) dv.getChartFormat()).setClusterOverlap(0);
        // Inverted so the bars run horizontally along the value scale.
        dv.setInverted(true);
        getChart().getFooter().setFont(new Font("Dialog", 0, 12));
        this.getChart().getFooter().setVisible(true);
    }

    @Override
    protected void setChartSeriesColors() {
        Color belowMin = Color.yellow;
        Color regular = new Color(0, 188, 69);
        Color myOrange = new Color(255, 128, 0);
        Color critical = myOrange;
        Color red = Color.red;
        Color white = Color.white;
        Color[] colors = {belowMin, regular, critical, red, white};
        ChartDataView dv = getChart().getDataView(0);
        List seriesList = dv.getSeries();
        ChartDataViewSeries serie;
        Iterator iter = seriesList.iterator();
        getChart().setBatched(true);
        int i = 0;
        while (iter.hasNext()) {
            serie = (ChartDataViewSeries) iter.next();
            serie.getStyle().setFillColor(colors[i]);
            serie.getStyle().getFillStyle().setBackground(Color.white);
            i++;
        }
        if (!appearanceWasSet)
            setUtilizationAppearance();
        setLegendsVisibility();
        this.getChart().setBatched(false);
    }

    /**
     * Shows every Y axis of the chart area, undoing the hiding done in setChartShape.
     */
    protected void setYAxisVisible() {
        List yAxisCollection = this.chart.getChartArea().getYAxes();

        Iterator iter = yAxisCollection.iterator();

        JCAxis yAxis;
        while (iter.hasNext()) {
            yAxis = (JCAxis) iter.next();

            //this is true for both the in/out axises
            yAxis.setVisible(true);
        }
    }

    /**
     * Series 3 and 4 never appear in the legend. The below-minimum series 0 is also hidden when
     * both clamped minimums are 0, meaning neither side has a real minimum.
     */
    private void setLegendsVisibility() {
        ChartDataViewSeries whiteSerie = chart.getDataView(0).getSeries(4);
        whiteSerie.setVisibleInLegend(false);
        ChartDataViewSeries maxSerie = chart.getDataView(0).getSeries(3);
        maxSerie.setVisibleInLegend(false);
        if (inMin == 0 && outMin == 0)
            chart.getDataView(0).getSeries(0).setVisibleInLegend(false);
    }

    public int getInCriticPoint() {
        return inCriticPoint;
    }

    public float getInMax() {
        return inMax;
    }

    /**
     * Returns the clamped minimum (0 when none exists); getInMinForMinMaxPanel returns the value
     * from before clamping.
     */
    public float getInMin() {
        return inMin;
    }

    public boolean isIn() {
        return isIn;
    }

    public boolean isInMin() {
        return isInMin;
    }

    public boolean isOut() {
        return isOut;
    }

    public boolean isOutMin() {
        return isOutMin;
    }

    public int getOutCriticPoint() {
        return outCriticPoint;
    }

    public float getOutMax() {
        return outMax;
    }

    public float getOutMin() {
        return outMin;
    }

    public int getScopeIn() {
        return scopeIn;
    }

    public int getScopeOut() {
        return scopeOut;
    }

    public boolean isHalfDuplex() {
        return halfDuplex;
    }

    /**
     * Can be -1 when no minimum was defined, unlike getInMin.
     */
    public float getInMinForMinMaxPanel() {
        return inMinForMinMaxPanel;
    }

    public float getOutMinForMinMaxPanel() {
        return outMinForMinMaxPanel;
    }
}
