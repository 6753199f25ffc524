/*
 * Keeps per-statistic-type totals of a sample, the 'All Other' values and their combined total in
 * three maps. Totals are seeded with initKeys, grown with addValToTotal or overwritten with
 * setTotal, and 'All Other' values are stored with setAllOthersBandwidth. calcTotalWithAllOthers
 * must run after both are filled so that getTotalWithAllOthers has values. Later changes to totals
 * are not reflected until it is called again.
 */
package com.brivilio.nms.client.ui.mon.graph.data;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.MathUtils;
import com.brivilio.nms.monitor.common.StatisticType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DataTotalObj implements Cloneable {

    private Map<StatisticType, Number> totalMap = new HashMap<StatisticType, Number>();
    private Map<StatisticType, Number> allOthersMap = new HashMap<StatisticType, Number>();
    private Map<StatisticType, Number> totalWithAllOthersMap = new HashMap<StatisticType, Number>();

    protected Number getTotal(StatisticType statisticType) {
        return totalMap.get(statisticType);
    }

    protected void setTotal(StatisticType statisticType, Number total) {
        totalMap.put(statisticType, total);
    }

    protected void initKeys(ArrayList<StatisticType> keys) {
        for (int i = 0; i < keys.size(); i++) {
            // Each key starts at Integer 0, so the first addValToTotal sums onto zero. A key
            // listed twice, or one already present, is reset to 0.
            totalMap.put(keys.get(i), 0);
        }
    }

    protected ArrayList<StatisticType> getKeys() {
        // Returns a new list, so callers can change it without touching the map. Its order follows
        // HashMap iteration and is unspecified.
        ArrayList<StatisticType> keys = new ArrayList<StatisticType>();
        for (StatisticType key : totalMap.keySet()) {
            keys.add(key);
        }
        return keys;
    }

    /**
     * check if any total is held
     *
     * @return true if the total map is not empty
     */
    protected boolean isRelevant() {
        // True as soon as initKeys has seeded any key, even if every total is still zero.
        return !totalMap.isEmpty();
    }

    /**
     * calculate the total with all others
     */
    protected void calcTotalWithAllOthers() {
        StatisticType statisticType = null;
        Iterator<Map.Entry<StatisticType, Number>> i = totalMap.entrySet().iterator();
        Map.Entry<StatisticType, Number> entry;
        Number totalVal = null;
        Number allOthersVal = null;
        Number sum = null;
        // Only types present in totalMap are combined. 'All Other' values whose type has no total
        // are ignored.
        while (i.hasNext()) {
            try {
                entry = i.next();
                statisticType = entry.getKey();
                totalVal = entry.getValue();
                allOthersVal = allOthersMap.get(statisticType);
                if (allOthersVal == null) {
                    // no 'All Other' element at current sample.
                    LogUtils.info(this.getClass(), "no 'All Other' element; totalWithAllOthers will be same as total");
                    sum = totalVal;
                } else {
                    sum = MathUtils.sum(totalVal, allOthersVal);

                }
                totalWithAllOthersMap.put(statisticType, sum);
                LogUtils.info(this.getClass(), "TotalWithAllOthers for " +
                        statisticType.getName() + " is: " + getTotalWithAllOthers(statisticType).toString());
            } catch (Throwable t) {
                LogUtils.info(this.getClass(), "could not calc totalWithAllOthers for this statisticType: " + statisticType.getName());
            }
        }
    }

    protected void addValToTotal(StatisticType statisticType, Number num) {
        Number currentVal = totalMap.get(statisticType);
        // Replaces the stored value with the MathUtils.sum result, so repeated calls accumulate
        // per statistic type.
        totalMap.put(statisticType, MathUtils.sum(currentVal, num));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        DataTotalObj clonedObj = null;
        try {
            // All three maps are rebuilt instead of shared, so changes to the clone do not reach
            // this object's maps.
            clonedObj = new DataTotalObj();
            clonedObj.totalMap = getClonedMap(totalMap);
            clonedObj.allOthersMap = getClonedMap(allOthersMap);
            clonedObj.totalWithAllOthersMap = getClonedMap(totalWithAllOthersMap);
            return clonedObj;
        } catch (Throwable t) {
            LogUtils.error(this.getClass(), "error when tyring to clone DataTotalObj", t);
            throw new CloneNotSupportedException(t.getMessage());
        }
    }

    private Map<StatisticType, Number> getClonedMap(Map<StatisticType, Number> orgMap) {
        Map<StatisticType, Number> clonedMap = new HashMap<StatisticType, Number>();
        Iterator<Map.Entry<StatisticType, Number>> i = orgMap.entrySet().iterator();
        Map.Entry<StatisticType, Number> entry;
        while (i.hasNext()) {
            entry = i.next();
            // Every value becomes a BigDecimal parsed from its string form, whatever its original
            // Number type. For example, Long 42 becomes 42 and Double 1.5 becomes 1.5. A null
            // value throws here, and clone turns that into a CloneNotSupportedException.
            clonedMap.put(entry.getKey(), new BigDecimal(entry.getValue().toString()));
        }
        return clonedMap;
    }

    /**
     * @param statisticType
     * @return All others volume/bandwidth
     */
    protected Number getAllOthersBandwidth(StatisticType statisticType) {
        return allOthersMap.get(statisticType);
    }

    protected void setAllOthersBandwidth(StatisticType statisticType, Number allOthersVal) {
        allOthersMap.put(statisticType, allOthersVal);
    }

    /**
     * @return the totalWithAllOthers
     */
    protected Number getTotalWithAllOthers(StatisticType statisticType) {
        // Null for any type skipped or failed in calcTotalWithAllOthers, or before that method has
        // run.
        return totalWithAllOthersMap.get(statisticType);
    }
}
