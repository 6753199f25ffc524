/*
 * Presents the sub-views' continuous graph models as table rows: column 0 holds subjects or sample
 * dates, and each later column k reads the first model of sub-view k-1. For statistics-like graph
 * templates, every sample time of the first model is a row and values come from y series 0.
 * Otherwise each series, one per subject, is a row and values come from the sample at
 * indicatorIndexForTable. The value -1.0 marks an empty sample, shown as an empty string and
 * counted as zero in totals. setIndicatorIndexForTable turns a selected end time into that index,
 * which the footer getters format with the preferred date pattern.
 */
package com.brivilio.nms.client.ui.mon.graph.models.table;

import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.models.GraphContModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphModel;
import com.brivilio.nms.client.ui.mon.graph.view.GraphSubView;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.monitor.common.Subject;

import java.util.Vector;

public class GraphTableContModel extends GraphTableModel {

    /**
     * Fixed in the constructor from the graph template; selects the layout used by getRowCount,
     * getValueAt and getColumnTotal.
     */
    boolean showAllDates = false; //if true, show in table ALL dates. Else-show only time
    /**
     * Default only; the constructor replaces it with MonUtil's pattern for TOD-details and
     * typical-week graphs.
     */
    String preferredTimeFormat = "MMM dd yyyy  HH:mm:ss";
    /**
     * Selected sample index for the specific-dates layout; -1 means nothing is selected, and the
     * footer getters then return empty strings.
     */
    int indicatorIndexForTable = -1;
    String emptyStr = "";

    public GraphTableContModel(GraphSubView[] graphSubViews,
                               GraphDataSource graphDataSource, GraphView parentGraphView) {
        super(graphSubViews, graphDataSource, parentGraphView);

        if (MonUtil.getIsStatisticsLikeGraph
				(parentView.getGraphDef().getGraphTemplate().getGraphTemplateName()))
            showAllDates = true;
        else
            showAllDates = false;
        preferredTimeFormat = MonUtil.getPreferredDateStr(
                parentGraphView.getGraphDef().isTODgraphDetails(),
                parentGraphView.getGraphDef().isTypicalWeek());
    }

    public String getColumnName(int column) {

        // In the all-dates layout column 0 holds sample times, so it gets the date header instead
        // of the inherited name.
        if ((showAllDates) && (column == 0))
            return MonLabels.DATE_STR;
         return super.getColumnName(column);
     }

    public int getRowCount() {
        Vector myGraphContModels = subViews[0].getMyModels();
        if (myGraphContModels == null)
            return 0;
        // for ALL dates table - its sample times = myModel samples times, each seria has equal x axis
        // for specific date table - one row per seria of the first model
        if (!showAllDates) {//specific dates table

            // One series per subject in the first model, so row i shows subject i.
            return (((GraphModel) myGraphContModels.elementAt(0)).getNumSeries());
        } else { //all dates table
            // All series share the x axis in this layout, so the length of series 0 gives the row
            // count.
            double[] xSeries = ((GraphModel) myGraphContModels.elementAt(0)).getXSeries(0);
            if (xSeries == null)
                return 0;
            return xSeries.length;
        }
    }


    public Object getValueAt(int rowIndex, int columnIndex) {

        if (!showAllDates) //specific dates table
            return getValueAtForSpecificDate(rowIndex, columnIndex);
        else
            return getValueAtForAllDatesTable(rowIndex, columnIndex);
     }


    public Object getColumnTotal(int colIndex) {

        if (!showAllDates) //specific dates table
            return getColumnTotalForSpecificDate(colIndex);
        return null; //no totals for all dates table

    }


    private Object getColumnTotalForSpecificDate(int colIndex) {


        if (colIndex == 0) {
            Vector myGraphContModels = subViews[0].getMyModels();
            if (myGraphContModels == null)
                return null;
            Subject[] subjects = ((GraphModel) myGraphContModels.elementAt(0)).getSubjects();
            Subject fake = null;
            try {
                // Labels the totals row with a clone of the first subject whose definer is renamed
                // "Total" with an empty path; if any step throws, null is returned as the label.
                fake = (Subject)subjects[0].clone();
                fake.getDefiner().setName("Total");
                fake.getDefiner().setPathName("");
            } catch (Exception e) {
                ;
            }
            return fake; //first column contain Subjects
        }

        Vector myGraphModels = subViews[colIndex - 1].getMyModels();
        double sum = 0d;
        int seriesNum = getRowCount();
        // Adds up each row's selected sample, taken as the last element of its y series. Row
        // values 2.5, -1.0 and 4.0 sum to 6.5, because the empty -1.0 counts as zero. The first
        // model then converts the sum for display.
        for (int rowIndex = 0; rowIndex < seriesNum; rowIndex++) {
            double[] ySeries = ((GraphContModel) myGraphModels.elementAt(0)).getYSeriesForTimeSample(rowIndex, indicatorIndexForTable);
            double yVal = ySeries[ySeries.length - 1];
            if (ySeries[ySeries.length - 1] == -1.0) //empty value counts as zero
                yVal = 0d;
            sum += yVal;
        }
        return new Double(((GraphModel)myGraphModels.elementAt(0)).getSumForDisplay(sum));
    }


    protected Object getValueAtForSpecificDate(int rowIndex, int columnIndex) {

        if (columnIndex == 0) { //first column contain Subjects, rowIndex reflects in each seria to different Subject
            Vector myGraphModels = subViews[0].getMyModels(); //take 1st graphSubView which always exists with 1st graphModel
            if (myGraphModels == null) return null;
            Subject[] subjects = ((GraphModel) myGraphModels.elementAt(0)).getSubjects();
            if (subjects == null) return null;
            return subjects[rowIndex];
        }
        else {
            //columnIndex>0, rowIndex - number of seria (= number of Subject)
            Vector myGraphModels_ = subViews[columnIndex - 1].getMyModels(); //because first col is the names col
            // Only the last element of the y series returned for this row and the selected index
            // is shown.
            double[] ySeries = ((GraphContModel) myGraphModels_.elementAt(0)).getYSeriesForTimeSample(rowIndex, indicatorIndexForTable);
            if (ySeries == null) return null;
            if (ySeries[ySeries.length - 1] == -1.0) //empty value
                return emptyStr;
            return new Double(ySeries[ySeries.length - 1]);
        }

    }


    private Object getValueAtForAllDatesTable(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            Vector myGraphContModels = subViews[0].getMyModels();
            if (myGraphContModels == null) return null;
            if (myGraphContModels.isEmpty()) return null;

            long[] xSeries = ((GraphContModel) myGraphContModels.elementAt(0)).getAllSamplesEndTime();
            if (xSeries == null) return null;

            // The row index maps directly onto the first model's sample end times.
            return new Long(xSeries[rowIndex]);

        } else { // get value for y series
            Vector myGraphModels_ = subViews[columnIndex - 1].getMyModels(); //because first col is the names col

            // Each value column reads series 0 of its own sub-view's first model at the same row
            // index as the dates column.
            double[] ySeries = ((GraphModel) myGraphModels_.elementAt(0)).getYSeries(0);
            if (ySeries == null) return null;
            if (ySeries[rowIndex] == -1.0) //empty value
                return emptyStr;
            return new Double(ySeries[rowIndex]);
        }
    }


    public void setIndicatorIndexForTable(Object selListItem) {
        try {
            // A null selection keeps the previous index. A non-Long selection, or any failure in
            // the lookup, is logged and resets the index to -1.
            if (selListItem == null)
                return; //=>use the prev sampletime
            long lastSelListTime = ((Long) selListItem).longValue();
            Vector myGraphModels = subViews[0].getMyModels(); //take 1st graphSubView which always exists with 1st graphModel
            if (myGraphModels == null) return;
            indicatorIndexForTable = ((GraphContModel) myGraphModels.elementAt(0)).findSampleTimeIndexBySampleEndTime(lastSelListTime);
        } catch (Throwable e) {
            LogUtils.error(this.getClass(), "problem in finding sampleTimeIndex by sampleTime", e);
            indicatorIndexForTable = -1;
        }

    }

    //for timeInterval Label
    public String getFooterLabelStart() {
        if (indicatorIndexForTable == -1)
            return "";
		
        Vector myGraphContModels = subViews[0].getMyModels(); //all models have same samplerate, so 1st is sufficient
        if (myGraphContModels == null)
            return "";
	    GraphContModel contModel = (GraphContModel)myGraphContModels.elementAt(0);
        // Start of the selected sample, formatted with the preferred pattern; getFooterLabelEnd
        // does the same with "end".
        long startTime = contModel.getTimeOfSpecificSample(indicatorIndexForTable, "start");
        TimeUtil monFormat = TimeUtil.getInstance();
        return monFormat.formatByGivenPattern(startTime, preferredTimeFormat);
    }

    public String getFooterLabelEnd() {
        if (indicatorIndexForTable == -1)
            return "";
		
        Vector myGraphContModels = subViews[0].getMyModels(); //all models have same samplerate, so 1st is sufficient
        if (myGraphContModels == null)
            return "";
	    GraphContModel contModel = (GraphContModel)myGraphContModels.elementAt(0);
        long endTime = contModel.getTimeOfSpecificSample(indicatorIndexForTable, "end");

        // special for TODGraphDetails:
        if (parentView.getGraphDef().isTODgraphDetails())
            endTime += 3600000; //3600000 millisec = 1 hour

        TimeUtil monFormat = TimeUtil.getInstance();
        return monFormat.formatByGivenPattern(endTime, preferredTimeFormat);
    }

    /**
     * Formats the end time the same way as getFooterLabelEnd, but for any given sample index
     * rather than the current selection.
     */
    public String getEndTimeStrForSpecificSample(int sampleIndex) {
        if (sampleIndex == -1)
            return "";
		
        Vector myGraphContModels = subViews[0].getMyModels(); //all models have same samplerate, so 1st is sufficient
        if (myGraphContModels == null)
            return "";
	    GraphContModel contModel = (GraphContModel)myGraphContModels.elementAt(0);
        long endTime = contModel.getTimeOfSpecificSample(sampleIndex, "end");

        // special for TODGraphDetails:
        if (parentView.getGraphDef().isTODgraphDetails())
            endTime += 3600000; //3600000 millisec = 1 hour

        TimeUtil monFormat = TimeUtil.getInstance();
        return monFormat.formatByGivenPattern(endTime, preferredTimeFormat);
    }

    public String getFooterLabelText() {

        // The specific-dates footer needs a selected sample; the all-dates footer does not.
        if (!showAllDates && indicatorIndexForTable == -1)
            return "";
        Vector myGraphContModels = subViews[0].getMyModels(); //all models have same samplerate, so 1st is sufficient
        if (myGraphContModels == null)
            return "";
        if (showAllDates) {
            try {
                // The all-dates footer reuses the parent chart's footer text, and any exception
                // yields an empty label.
                return parentView.getCurrChartFooter();
            } catch (Exception e) {
                return "";
            }
        } else { // specific dates table:
            GraphContModel contModel = (GraphContModel) myGraphContModels.elementAt(0);
            long startTime = contModel.getTimeOfSpecificSample(indicatorIndexForTable, "start");
            long endTime = contModel.getTimeOfSpecificSample(indicatorIndexForTable, "end");


            TimeUtil monFormat = TimeUtil.getInstance();
            String startStr = monFormat.formatByGivenPattern(startTime, preferredTimeFormat);

            // special for TODGraphDetails:
            if (parentView.getGraphDef().isTODgraphDetails())
                endTime += 3600000; //3600000 millisec = 1 hour

            String endStr = monFormat.formatByGivenPattern(endTime, preferredTimeFormat);
            // Joins start and end with the TO label between them, each padded by two spaces.
            return startStr +"  " + MonLabels.TO + "  " + endStr;
        }
    }


    public void clean() {
        super.clean();
        preferredTimeFormat = null;
    }

    public boolean isShowAllDates() {
        return showAllDates;
    }

    /**
     * One formatted string per sample start time of the first model; null when there are no models
     * or no times.
     */
    public String[] getAllStartTimes() {
        Vector myGraphContModels = subViews[0].getMyModels();
        if (myGraphContModels == null)
            return null;
        if (myGraphContModels.isEmpty())
            return null;
        long[] xSeries = ((GraphContModel) myGraphContModels.elementAt(0)).getAllSamplesStartTime();
        if (xSeries == null)
            return null;
        String[] startStrArr = new String[xSeries.length];
        for (int i = 0; i < startStrArr.length; i++) {
            startStrArr[i] = TimeUtil.getInstance().formatByGivenPattern(xSeries[i], preferredTimeFormat);
        }
        return startStrArr;
    }



    public Subject getFirstElementSubject() {
        Vector myGraphContModels = subViews[0].getMyModels();
        if (myGraphContModels == null)
            return null;
        if (myGraphContModels.isEmpty())
            return null;
        // Subject of series 0 in the first model, which is the first row in the specific-dates
        // layout.
        return ((GraphModel)myGraphContModels.elementAt(0)).getSeriesSubject(0);
    }

}
