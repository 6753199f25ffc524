/*
 * Orders Subject objects for a monitoring graph by one of several modes kept in mutable state:
 * alphabetic via Subject.compareTo, quota-in-SP position, percentile rank, or descending value of
 * a chosen statistic type from the newest sample in the attached GraphData. Callers choose the
 * mode directly, or by name through setDisplaySortingFeatures. Statistic-type sorting needs
 * setGraphData first. When the compared subjects lack the matching definer, the quota and
 * percentile modes switch the comparator to another mode, and that switch stays in effect for all
 * later comparisons.
 */
package com.brivilio.nms.client.ui.mon.graph.models.comparators;

import com.brivilio.nms.client.ui.mon.graph.data.DataObj;
import com.brivilio.nms.client.ui.mon.graph.data.ElementData;
import com.brivilio.nms.client.ui.mon.graph.data.ElementSample;
import com.brivilio.nms.client.ui.mon.graph.data.GraphData;
import com.brivilio.nms.monitor.common.PercentileDefiner;
import com.brivilio.nms.monitor.common.QuotaInSpDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;

import java.util.Comparator;

public class MonComparator implements Comparator {

    StatisticType displaySortingType = null;
    int sortingMode = ALPHABETIC_MODE;
    GraphData graphData = null;

    public static final int UNDEFINED_MODE = -1;
    public static final int STATISTIC_TYPE_MODE = 0;
    public static final int ALPHABETIC_MODE = 1;
    public static final int PERCENTILE_MODE = 2;
    public static final int QUOTA_IN_SP_MODE = 3;

    public MonComparator() {
    }

    public void setGraphData(GraphData graphData) {
        this.graphData = graphData;
    }

    public int compare(Object obj1, Object obj2) {
        if (sortingMode == ALPHABETIC_MODE) {
            return (((Subject) obj1).compareTo((Subject) obj2)); //Alphabetic
        }
        else if (sortingMode == QUOTA_IN_SP_MODE) { //position in SP
            // Only obj1's definer is type-checked; obj2's definer is cast to the same type without
            // a check.
            if (((Subject)obj1).getDefiner() instanceof QuotaInSpDefiner) {
                QuotaInSpDefiner qInSp1 = (QuotaInSpDefiner)((Subject)obj1).getDefiner();
                QuotaInSpDefiner qInSp2 = (QuotaInSpDefiner)((Subject)obj2).getDefiner();

                // When both infos are valid, a subject with rule parent id -1 sorts ahead of one
                // with any other parent id. Every other combination, including invalid info on
                // either side, falls through to alphabetic order.
                if (qInSp1.isInfoValid() && qInSp1.getInfo().getRuleDefParentId() == -1 &&
						qInSp2.isInfoValid() && qInSp2.getInfo().getRuleDefParentId() != -1)
                    return -1;

                else if (qInSp2.isInfoValid() && qInSp2.getInfo().getRuleDefParentId() == -1 &&
						qInSp1.isInfoValid() && qInSp1.getInfo().getRuleDefParentId() != -1)
                    return  1;


                return (((Subject) obj1).compareTo((Subject) obj2));
            } else {
			// The switch to alphabetic mode persists for the rest of the sort, so the recursive
			// call ends in the alphabetic branch.
			setDisplaySortingFeatures("AlphabeticOrder"); //if we didn't draw by inside of SP, default sorting is Alphabetic
			return compare(obj1, obj2);
            }
        }
        else if (sortingMode == PERCENTILE_MODE) {
            if (((Subject)obj1).getDefiner() instanceof PercentileDefiner) {
                PercentileDefiner percentileDefiner1 = (PercentileDefiner)((Subject)obj1).getDefiner();
                PercentileDefiner percentileDefiner2 = (PercentileDefiner)((Subject)obj2).getDefiner();

                // Negating reverses the order so larger percentiles come first: 95 and 50 become
                // -95 and -50, and -95 < -50 puts the 95 subject ahead.
                Integer int1 = new Integer(-1 * percentileDefiner1.getPercentileType().getValue());
                Integer int2 = new Integer(-1 * percentileDefiner2.getPercentileType().getValue());

                return int1.compareTo(int2);

            } else { //if we didn't draw by percentile, fall back to sorting by the current statistic type, or alphabetic if none is set
				// A set statistic type resolves by name to STATISTIC_TYPE_MODE with that type;
				// otherwise alphabetic mode is chosen, and the new mode persists.
				setDisplaySortingFeatures(displaySortingType != null ? displaySortingType.getName() : "AlphabeticOrder");
				return compare(obj1, obj2);
            }
        }
        else if (sortingMode == STATISTIC_TYPE_MODE) {
            // Each subject keys an ElementData; the last sample in its vector is the newest, and
            // the DataObj stored under that sample's own monitored element supplies the value.
            ElementData elemData1 = (ElementData)graphData.getOrgMap().get(obj1);
            ElementSample elemSample1 = (ElementSample)elemData1.getElementSamplesVec().lastElement();
            DataObj dataObj1 = (DataObj)elemSample1.getDataObjsMap().get(elemSample1.getMonElem());
            ElementData elemData2 = (ElementData)graphData.getOrgMap().get(obj2);
            ElementSample elemSample2 = (ElementSample)elemData2.getElementSamplesVec().lastElement();
            DataObj dataObj2 = (DataObj)elemSample2.getDataObjsMap().get(elemSample2.getMonElem());
            double computedVal1 = dataObj1.getComputedValue(displaySortingType, null);
            double computedVal2 = dataObj2.getComputedValue(displaySortingType, null);
            // Negating Double.compare puts the larger value first: 7.0 against 3.0 gives 1,
            // negated to -1, so obj1 precedes obj2.
            int result = -1 * Double.compare(computedVal1, computedVal2);
            if (result != 0)
                return result;
            else //if values are the same - sort alphabetic
                return ((Subject) obj1).compareTo((Subject) obj2);
        }
        // Reached for UNDEFINED_MODE: this call reports the pair as equal.
        return 0;
    }

    /*
      * @return Returns the displaySortingType.
      */
    public StatisticType getDisplaySortingType() {
        return displaySortingType;
    }

    /*
     * @param displaySortingType The displaySortingType to set.
     */
    public void setDisplaySortingType(StatisticType displaySortingType) {
        this.displaySortingType = displaySortingType;
    }

    public int getSortingMode() {
        return sortingMode;
    }

    public void setSortingMode(int sortingMode) {
        this.sortingMode = sortingMode;
    }


    /**
     * A null name changes nothing. Any name other than the three fixed ones is looked up as a
     * statistic type name, and whatever findByName returns is stored.
     */
    public void setDisplaySortingFeatures(String displayOrder) {
        if (displayOrder == null)
            return;
        if (displayOrder.equals("AlphabeticOrder")) {
            sortingMode = ALPHABETIC_MODE;
            displaySortingType = null;
        } else if (displayOrder.equals("QuotaInSpOrder")) {
            sortingMode = QUOTA_IN_SP_MODE;
        } else if (displayOrder.equals("PercentileOrder")) {
            sortingMode = PERCENTILE_MODE;
        } else { //presumably StatisticTypeOrder
            sortingMode = STATISTIC_TYPE_MODE;
            StatisticType foundType = StatisticType.findByName(displayOrder);
            displaySortingType = foundType;
        }
    }
}
