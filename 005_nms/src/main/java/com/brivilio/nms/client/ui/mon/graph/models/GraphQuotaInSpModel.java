/*
 * Adapts the continuous graph model for quota-in-service-plan graphs and implements the JClass
 * HoleValueChartDataModel interface. For quota-in-SP subject types the constructor installs a new
 * MonComparator in sorting mode 3, which verifySort applies to the data only when it is unsorted.
 * In the spRegisteredSubscribersView view the labels come from the filter entities and each series
 * subject is turned into a service plan subject. Series with a single x value are widened to four
 * points.
 */
package com.brivilio.nms.client.ui.mon.graph.models;

import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoDef;
import com.brivilio.nms.client.ui.mon.graph.models.comparators.MonComparator;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.client.ui.mon.util.quota.MonQuotaUtil;
import com.brivilio.nms.monitor.common.QuotaInSpDefiner;
import com.brivilio.nms.monitor.common.ServicePlanDefiner;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.klg.jclass.chart.HoleValueChartDataModel;

public class GraphQuotaInSpModel extends GraphContModel implements HoleValueChartDataModel
{
    /**
     * Records whether the constructor installed the quota-in-SP comparator.
     */
    boolean isComparator = false;

    public GraphQuotaInSpModel(UserInfoDef userInfoDef, GraphDataSource dataSource, GraphView graphView)
    {
        super(userInfoDef, dataSource, graphView);
        if (graphView.getGraphDef().getSubjectType().isQuotaInSP())
        {
            myComparator = new MonComparator();
            myComparator.setSortingMode(3);
            isComparator = true;
        }
    }

    public int getNumSeries()
    {
        int num = super.getNumSeries();
        // In display mode 1 with the registered subscribers view, the chart is limited to a single
        // series whatever the superclass counts.
        if (graphView.getParentGraphObj().getDisplayMode() == 1 &&
                graphView.getCurrentView().getSubViewDefs().getViewName().equals("spRegisteredSubscribersView"))
        {
            return 1;
        }
        return num;
    }

    /*
        * get series names
        */
    public String[] getSeriesLabels()
    {
        // The registered subscribers view labels series by the graph's filter entities instead of
        // the superclass names.
        if (graphView.getCurrentView().getSubViewDefs().getViewName().equals("spRegisteredSubscribersView"))
            return graphView.getGraphDef().getFiltersEntitiesArr();
        else
            return super.getSeriesLabels();
    }

    public String getDataSourceName()
    {
        super.getDataSourceName();
        // The returned title always comes from MonQuotaUtil.getLegendsTitle for this view.
        return MonQuotaUtil.getLegendsTitle(graphView);
    }


    /*
        * get series subject
        */
    public Subject getSeriesSubject(int serieIndex)
    {
        Subject quotaSubject = super.getSeriesSubject(serieIndex);
        // Outside the registered subscribers view the quota subject is returned unchanged.
        if (!graphView.getCurrentView().getSubViewDefs().getViewName().equals("spRegisteredSubscribersView"))
            return quotaSubject;

        if (quotaSubject == null)
            return null;

        // Without valid info, a service plan definer built with argument 1 is named after the
        // first filter entity; otherwise the plan definer comes from the quota info itself.
        if (!((QuotaInSpDefiner) quotaSubject.getDefiner()).isInfoValid())
        {
            ServicePlanDefiner spDefiner = new ServicePlanDefiner(1);
            spDefiner.setName(graphView.getGraphDef().getFiltersEntitiesArr()[0]);
            return new Subject(SubjectType.SERVICE_PLAN, spDefiner);
        }
        else
        {
            ServicePlanDefiner spDefiner = ((QuotaInSpDefiner) quotaSubject.getDefiner()).getInfo().getServicePlanDefiner();
            return new Subject(SubjectType.SERVICE_PLAN, spDefiner);
        }
    }

    protected void verifySort()
    {
        // Sorting runs only while the data is unsorted, using whichever comparator myComparator
        // holds at that moment.
        if (graphDataSource.getGraphData().isDataSorted())
            return;
        graphDataSource.getGraphData().sortData(myComparator);
    }

    public double[] getXSeries(int index)
    {
        double[] xVals = super.getXSeries(index);
        // A single x value is widened into four points at 1x to 4x, so x=5 becomes 5, 10, 15, 20.
        if (xVals.length == 1)
        {
            double[] newVals = {xVals[0], xVals[0] * 2, xVals[0] * 3, xVals[0] * 4};
            return newVals;
        }
        return xVals;
    }
}
