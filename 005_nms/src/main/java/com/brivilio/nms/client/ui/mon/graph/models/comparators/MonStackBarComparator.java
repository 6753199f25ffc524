/*
 * Stacked-bar variant of MonComparator that keeps only alphabetic and statistic-type ordering,
 * ranking subjects by the summed inner objects of their newest sample.
 */
package com.brivilio.nms.client.ui.mon.graph.models.comparators;

import com.brivilio.nms.client.ui.mon.graph.data.ElementData;
import com.brivilio.nms.client.ui.mon.graph.data.ElementSample;
import com.brivilio.nms.monitor.common.Subject;

public  class MonStackBarComparator extends MonComparator{

    public int compare(Object obj1, Object obj2) {

        if (sortingMode == ALPHABETIC_MODE) {
            return (((Subject) obj1).compareTo((Subject) obj2)); //Alphabetic
        }
        else if (sortingMode == STATISTIC_TYPE_MODE) {
            ElementData elemData1 = (ElementData)graphData.getOrgMap().get(obj1);
            ElementSample elemSample1 = (ElementSample)elemData1.getElementSamplesVec().lastElement();
            // The newest sample's inner objects are totalled for the selected statistic type; the
            // negated compare below puts larger sums first, and equal sums fall back to alphabetic
            // order.
            double dataObj1 = elemSample1.getInnerObjsSum(displaySortingType);

            ElementData elemData2 = (ElementData)graphData.getOrgMap().get(obj2);
            ElementSample elemSample2 = (ElementSample)elemData2.getElementSamplesVec().lastElement();
            double dataObj2 = elemSample2.getInnerObjsSum(displaySortingType);

            int result = -1 * Double.compare(dataObj1, dataObj2);
            if (result != 0)
                return result;
            else //if values are the same - sort alphabetic
                return ((Subject) obj1).compareTo((Subject) obj2);
        }
        // Quota, percentile and undefined modes get no handling here, so every pair reports as
        // equal.
        return 0;
    }

}
