/*
 * Collects per-subject monitoring results for one query. It keeps an ordered list of element
 * results and a map of the same elements keyed by each definer's comparison string, along with the
 * data start and end times and any throwables raised while gathering data. The add methods merge
 * into an element whose key is already present and otherwise insert a new one, keeping list and
 * map in step. Aggregate statistics across elements are computed on demand and cached per
 * statistic type. Each method here that adds, removes or trims elements clears that cache.
 */
package com.brivilio.nms.monitor.dto;

import com.brivilio.nms.common.enterprise.init.web.NmsWebIgnore;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.util.StatisticUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.time.DateFormatUtils;

public class MonitorResultDTO implements Serializable {

    /**
     * Element results in output order; new elements are inserted ahead of a trailing all-others
     * element.
     */
    protected List<MonitorElementResultDTO> monitorElementResultList;

    /**
     * Holds the same element objects as the list, keyed by MonitorDefiner.getComparisonStr(), so
     * definers with equal comparison strings share one element.
     */
    @NmsWebIgnore
    protected Map<String, MonitorElementResultDTO> elementResultDefinerMap;

    private List<Throwable> throwableList;

    /**
     * Bounds of the returned data in epoch milliseconds; matchElemetSamplesSize may move
     * dataEndTime back to the last kept sample.
     */
    private long dataEndTime, dataStartTime;

    /**
     * Per-type cache for getStatisticValue; null means nothing has been computed since the last
     * change.
     */
    @NmsWebIgnore
    private Map<StatisticType, Number> statisticValues = null;


    public MonitorResultDTO() {
        monitorElementResultList = new ArrayList<MonitorElementResultDTO>();
        elementResultDefinerMap = new HashMap<String, MonitorElementResultDTO>();
        throwableList = new ArrayList<Throwable>();
    }

    public void setThrowableList(List<Throwable> throwableList) {
        this.throwableList = throwableList;
    }

    public void addThrowable(Throwable throwable) {
        throwableList.add(throwable);
    }

    public List<Throwable> getThrowableList() {
        return throwableList;
    }

    public Throwable[] getThrowableArray() {
        return (throwableList == null) ? new Throwable[0] : throwableList.toArray(new Throwable[throwableList.size()]);
    }

    public int throwableArraySize() {
        return (throwableList == null) ? 0 : throwableList.size();
    }

    public boolean containsMonitorElementResultDefiner(MonitorDefiner definer) {
        return elementResultDefinerMap.containsKey(definer.getComparisonStr());
    }

    public MonitorElementResultDTO getMonitorElementResult(MonitorDefiner definer) {
        return elementResultDefinerMap.get(definer.getComparisonStr());
    }

    /**
     * When an element with the same comparison string exists, only the incoming sample list is
     * appended to it and the argument object is not kept. Otherwise the argument itself is stored
     * in both list and map.
     */
    public void addMonitorElementResult(MonitorElementResultDTO monitorElementResult) {

        statisticValues = null;

        MonitorDefiner definer = monitorElementResult.getSubject().getDefiner();

        if (containsMonitorElementResultDefiner(definer)) {
            MonitorElementResultDTO containedElementResult = getMonitorElementResult(definer);
            containedElementResult.addMonitorStatisticSampleList(monitorElementResult.getMonitorStatisticSampleList());

        } else {

            int index = getRecommendedIndex(monitorElementResult);
            monitorElementResultList.add(index, monitorElementResult);
            elementResultDefinerMap.put(definer.getComparisonStr(), monitorElementResult);
        }
    }

    /**
     * Creates an empty element result for the definer on first use, so callers can feed single
     * statistics without building elements first; placing the statistic within a sample is left to
     * MonitorElementResultDTO.add.
     */
    public void add(SubjectType elementSubjectType, MonitorDefiner elementResultDefiner, long startUTCTime, long endUTCTime, int sampleIndex, MonitorStatisticDTO statistic,
                    StatisticType[] statisticTypeArray) {
        statisticValues = null;
        MonitorElementResultDTO monitorElementResult = null;
        if (containsMonitorElementResultDefiner(elementResultDefiner)) {
            monitorElementResult = getMonitorElementResult(elementResultDefiner);
        } else {
            monitorElementResult = new MonitorElementResultDTO(elementSubjectType, elementResultDefiner);
            int index = getRecommendedIndex(monitorElementResult);
            monitorElementResultList.add(index, monitorElementResult);
            elementResultDefinerMap.put(elementResultDefiner.getComparisonStr(), monitorElementResult);
        }
        monitorElementResult.add(startUTCTime, endUTCTime, sampleIndex, statistic, statisticTypeArray);

    }

    /**
     * Returns the end of the list, or one slot earlier when the current last element is an
     * all-others entry and the new one is not. Example: with [A, Others], adding B gives index 1
     * and the list [A, B, Others]; adding another all-others entry gives index 2. Only the last
     * element is checked.
     */
    private int getRecommendedIndex(MonitorElementResultDTO monitorElementResult) {
        int index = monitorElementResultList.size();
        if (!monitorElementResultList.isEmpty()) {
            boolean isAllOthers = monitorElementResult.getSubject().getDefiner().isAllOthers();
            boolean isLastAllOthers = monitorElementResultList.get(index - 1).getSubject().getDefiner().isAllOthers();
            if (isLastAllOthers && !isAllOthers) {
                index--;
            }
        }
        return index;
    }

    public MonitorElementResultDTO[] getMonitorElementResultArray() {
        return (monitorElementResultList == null) ? new MonitorElementResultDTO[0]
                : monitorElementResultList.toArray(new MonitorElementResultDTO[monitorElementResultList.size()]);
    }

    public int monitorElementResultArraySize() {
        return (monitorElementResultList == null) ? 0 : monitorElementResultList.size();
    }

    public long getDataEndTime() {
        return dataEndTime;
    }

    public void setDataEndTime(long dataEndTime) {
        this.dataEndTime = dataEndTime;
    }

    public long getDataStartTime() {
        return dataStartTime;
    }

    public void setDataStartTime(long dataStartTime) {
        this.dataStartTime = dataStartTime;
    }

    /**
     * Removes the whole element result for the definer, with all its samples, from both list and
     * map.
     */
    public void removeMonitorStatisticSample(MonitorDefiner elementResultDefiner) {
        statisticValues = null;
        String elementResultDefinerKey = elementResultDefiner.getComparisonStr();
        MonitorElementResultDTO MonitorElementResult = elementResultDefinerMap.get(elementResultDefinerKey);
        monitorElementResultList.remove(MonitorElementResult);
        elementResultDefinerMap.remove(elementResultDefinerKey);
    }


    /**
     * Above this many elements, toString prints only a size note instead of each element.
     */
    public static final int TO_STRING_ARRAY_MAX_SIZE = 100;

    /**
     * Collects each element's value for the type, nulls included, and passes the array to
     * StatisticUtil.calculateStatisticTypeValue. The result is cached even when null, because
     * containsKey rather than a null check guards the calculation.
     */
    public Number getStatisticValue(StatisticType statisticType) {

        // check if the statistic value already calculated
        if (statisticValues == null) {
            statisticValues = new HashMap<StatisticType, Number>();
        }
        if (!statisticValues.containsKey(statisticType)) {   // calculate only once!!!
            Number[] statisticValueArray = new Number[monitorElementResultArraySize()];
            for (int i = 0; i < monitorElementResultArraySize(); i++) {
                MonitorElementResultDTO monitorElementResult = monitorElementResultList.get(i);
                statisticValueArray[i] = monitorElementResult.getStatisticValue(statisticType);
            }
            Number statisticValue = StatisticUtil.calculateStatisticTypeValue(statisticType, statisticValueArray);
            statisticValues.put(statisticType, statisticValue);
        }
        return statisticValues.get(statisticType);
    }

    /**
     * Trims every element to at most minSamples samples by dropping from the end, then returns the
     * data end time. A value of zero empties the result and leaves dataEndTime unchanged.
     * Otherwise each element's sample at index minSamples - 1 is read, so each element is expected
     * to hold at least minSamples samples, and the largest end time found becomes dataEndTime.
     * Example: with minSamples 3, an element with 5 samples loses indices 4 and 3, and sample 2
     * supplies its end time.
     */
    public long matchElemetSamplesSize(int minSamples) {
        LogUtils.debug(this.getClass(), "minSamples = " + minSamples);
        statisticValues = null;
        if (minSamples == 0) {
            monitorElementResultList = new ArrayList<MonitorElementResultDTO>();
            elementResultDefinerMap = new HashMap<String, MonitorElementResultDTO>();
            return dataEndTime;
        }
        long endTime = 0;
        for (int i = 0; i < monitorElementResultArraySize(); i++) {
            MonitorElementResultDTO monitorElementResult = monitorElementResultList.get(i);
            while (monitorElementResult.statisticSampleSize() > minSamples) {
                monitorElementResult.removeMonitorStatisticSample(monitorElementResult.statisticSampleSize() - 1);
            }
            if (minSamples > 0) {
                endTime = Math.max(endTime, monitorElementResult.getMonitorStatisticSample(minSamples - 1).getEndUTCTime());
            }
        }
        // An end time of 0, as when there are no elements, keeps the previous dataEndTime.
        if (endTime != 0) {
            dataEndTime = endTime;
        }
        return dataEndTime;

    }

    public List<MonitorElementResultDTO> getMonitorElementResultList() {
        return monitorElementResultList;
    }


    public Map<String, MonitorElementResultDTO> getElementResultDefinerMap() {
        return elementResultDefinerMap;
    }

    /**
     * These setters replace one structure without updating the other or clearing the statistic
     * cache, so the list and map must be given matching contents.
     */
    public void setElementResultDefinerMap(Map<String, MonitorElementResultDTO> elementResultDefinerMap) {
        this.elementResultDefinerMap = elementResultDefinerMap;
    }

    public void setMonitorElementResultList(List<MonitorElementResultDTO> monitorElementResultList) {
        this.monitorElementResultList = monitorElementResultList;
    }

    /**
     * Each time is printed three ways: as raw milliseconds, formatted in the default time zone,
     * and formatted in UTC.
     */
    public String toString() {
        String shortName = ClassUtils.getShortClassName(this.getClass());
        final String lineSeparator = System.getProperty("line.separator");
        StringBuffer sb = new StringBuffer(shortName + lineSeparator);
        sb.append("{" + lineSeparator);
        if (monitorElementResultList.size() > TO_STRING_ARRAY_MAX_SIZE) {
            sb.append("monitorElementResultArray.size() > " + TO_STRING_ARRAY_MAX_SIZE);
        } else {
            sb.append("monitorElementResultArray=" + ArrayUtils.toString(getMonitorElementResultArray()));
        }
        sb.append(lineSeparator + "dataStartTimeMills=" + dataStartTime);
        sb.append(lineSeparator + "dataStartTime=" + DateFormatUtils.format(dataStartTime, "dd-MM-yyyy HH:mm:ss") + ", dataStartUTCTime=" + DateFormatUtils.formatUTC(dataStartTime, "dd-MM-yyyy HH:mm:ss"));
        sb.append(lineSeparator + "dataEndTime=" + DateFormatUtils.format(dataEndTime, "dd-MM-yyyy HH:mm:ss") + ", dataEndUTCTime=" + DateFormatUtils.formatUTC(dataEndTime, "dd-MM-yyyy HH:mm:ss"));
        sb.append(lineSeparator + "dataEndTimeMills=" + dataEndTime);
        sb.append(lineSeparator + "throwableArray=" + ArrayUtils.toString(this.getThrowableArray()));
        sb.append(lineSeparator + "}");
        return sb.toString();
    }
}
