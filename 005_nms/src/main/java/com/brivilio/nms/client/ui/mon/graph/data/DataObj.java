package com.brivilio.nms.client.ui.mon.graph.data;

import com.brivilio.nms.client.ui.mon.factory.MonClientRuntimeException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDefUtil;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.MathUtils;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DataObj implements Cloneable {

    Subject objOwner = null;
    Map<Object, Number> countersMap = null;
    private ElementSample elemSampleParent = null;

    public DataObj(Subject subject, ElementSample sample) {
        super();
        this.objOwner = subject;
        elemSampleParent = sample;
        StringBuffer buff = new StringBuffer("creating dataObj for : name = ").append(objOwner.getDefiner().getName())
                .append(" path = " + objOwner.getDefiner().getPathName())
                .append(" id = " + objOwner.getDefiner().getComparisonStr());
        LogUtils.debug(this.getClass(), buff.toString());
    }

    /**
     * Empty constructor
     */
    public DataObj() {
        super();
    }

    /**
     * create counter map with initial capacity
     *
     * @param countersNumber
     */
    private void createCountersMap(int countersNumber) {
        // Sizes the map for a 0.7 load factor, e.g. 7 counters give 700 / 70 = 10; integer
        // division happens before Math.round, so the rounding has no effect.
        int desiredCapacity = Math.round((countersNumber * 100) / 70);
        countersMap = new HashMap<Object, Number>(desiredCapacity);

    }

    /**
     * set counters values to data object
     *
     * @param statisticsMap	contains counter and value
     */
    public void setData(Map statisticsMap) {
        // Replaces any earlier counters; only the keys of this call survive, and every key must be
        // a StatisticType or the cast below fails.
        this.createCountersMap(statisticsMap.size());

        Number value;
        Iterator i = statisticsMap.entrySet().iterator();
        Map.Entry entry;
        Number handledVal;
        while (i.hasNext()) {
            entry = (Map.Entry) i.next();
            value = (Number) entry.getValue();
            StatisticType statisticType = (StatisticType) entry.getKey();
            // Server percentage types and type 208 keep their fractional rounding; every other
            // value is stored as a Long, e.g. 12.6 becomes 13.
            if (isServerPercentageType(statisticType)) {
                handledVal = handlePercentageVal(value);
                countersMap.put(entry.getKey(), handledVal);
                LogUtils.debug(this.getClass(), "data value: " + entry.getKey() + ": " + handledVal);
                continue;
            }
            // mobile sessions per subscriber
            if (statisticType.getValue() == StatisticType.StatisticTypeConstants.MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER_VALUE) {
                handledVal = handleMobSessionPerSubsVal(value);
                countersMap.put(entry.getKey(), handledVal);
                LogUtils.debug(this.getClass(), "data value: " + entry.getKey() + ": " + handledVal);
                continue;

            }
            if ((value instanceof Float) || (value instanceof Double))
            {
                long roundVal = Math.round(value.doubleValue());
                countersMap.put(entry.getKey(), new Long(roundVal));
                LogUtils.debug(this.getClass(), "data value: " + entry.getKey() + ": " + roundVal);
            } else {
                countersMap.put(entry.getKey(), new Long(value.longValue()));
                LogUtils.debug(this.getClass(), "data value: " + entry.getKey() + ": " + value.longValue());
            }
        }

    }

    /**
     * check if the type is percentage type but on the server
     *
     * @param type
     * @return true if the type is percentage type but on the server
     */
    private boolean isServerPercentageType(StatisticType type) {
        int value = type.getValue();
        // Only these server type values are treated as percentages when data is stored.
        if (value == 40 ||
                value == 11 ||
                value == 18 ||
                value == 12 ||
                value == 19 ||
                value == 13 ||
                value == 20) {
            return true;
        }
        return false;
    }

    private Number getCounterValue(StatisticType statisticType) {
        if (statisticType.isClientType()) {
            return getCounterValueForClientStatType(statisticType);
        }
        return countersMap.get(statisticType);
    }

    private Number getCounterValueForClientStatType(StatisticType clientType) {
        // sum of the unknown-origin, incoming and outgoing VoIP call durations
        if (clientType.getValue() == StatisticType.StatisticTypeConstants.TOTAL_VOIP_CALLS_DURATION_VALUE) {
            Number unknownVoip = getCounterValue(StatisticType.UNKNOWN_ORIGIN_VOIP_CALLS_DURATION);
            Number inVoip = getCounterValue(StatisticType.INCOMING_VOIP_CALLS_DURATION);
            Number outVoip = getCounterValue(StatisticType.OUTGOING_VOIP_CALLS_DURATION);
            if (unknownVoip == null) {
                throw new MonClientRuntimeException(1, "required StatisticType not found", StatisticType.UNKNOWN_ORIGIN_VOIP_CALLS_DURATION.getName());
            }

            if (inVoip == null) {
                throw new MonClientRuntimeException(1, "required StatisticType not found", StatisticType.INCOMING_VOIP_CALLS_DURATION.getName());
            }

            if (outVoip == null) {
                throw new MonClientRuntimeException(1, "required StatisticType not found", StatisticType.OUTGOING_VOIP_CALLS_DURATION.getName());
            }

            if (unknownVoip.doubleValue() != -1 && inVoip.doubleValue() != -1 && outVoip.doubleValue() != -1) {
                return unknownVoip.doubleValue() + inVoip.doubleValue() + outVoip.doubleValue();
            } else {
                return new Integer(-1);
            }
        }
        // Client types other than 1000 have no derived value and yield null.
        return null;
    }

    /**
     * Get the computed value of counter Based on strategy we need to return a
     * percentage of counter Or to check all other option 'on'/'off' for
     * percentage
     *
     * @param statisticType
     *            the stat Type
     * @param parentView
     * @return the requested value
     */
    public double getComputedValue(StatisticType statisticType, Object parentView) {
        boolean isPercentageType = false;
        // Type 40, or any client type that is also a percentage type, is shown as a share of the
        // total instead of its raw value.
        if (statisticType.getValue() == StatisticType.StatisticTypeConstants.PERCENTAGE_TOTAL_BANDWIDTH_VALUE) {
            isPercentageType = true;
        }
        if (statisticType.isClientType() && statisticType.isPercentageType()) {
            isPercentageType = true;
        }

        double counterVal;
        if (!isPercentageType) {
            counterVal = getCounterDoubleValue(statisticType);
        } else {
            boolean isConsiderAllOthers = false;
            if (parentView != null)
            {
                if (((GraphView) parentView).considerAllOthersForPercentageDisplay())
                {
                    isConsiderAllOthers = true;
                }
            }
            counterVal = getCounterDoubleValueForTotalPercentage(statisticType, isConsiderAllOthers);
        }
        return counterVal;
    }

    /**
     * Get value of counter as double
     *
     * @param counterType
     * @return double value
     */
    protected double getCounterDoubleValue(StatisticType counterType) {
        Number numberVal = this.getCounterValue(counterType);
        if (numberVal != null) {
            return numberVal.doubleValue();
        } else {
            throw new MonClientRuntimeException(1, "required StatisticType not found", counterType.getName());
        }
    }

    /**
     * Any failure, including a missing total or parent sample, comes out as a
     * MonClientRuntimeException with the cause's message.
     */
    protected double getCounterDoubleValueForTotalPercentage(StatisticType counterType, boolean isAllOthersDisplayed) {
        try
        {
            counterType = GraphDefUtil.getSimpleTypeForPercentageType(counterType);
            Number numberVal = getCounterValue(counterType);
            if (numberVal == null) {
                throw new MonClientRuntimeException(1, "required StatisticType not found", counterType.getName());
            }
            // -1 marks an undefined or not applicable value and is returned before any total is
            // read.
            if (numberVal.doubleValue() == -1) {
                return numberVal.doubleValue(); //"Undefined" or "Not applicable"
            }
            Number relevantTotal;
            if (isAllOthersDisplayed) {
                relevantTotal = elemSampleParent.totalObj.getTotalWithAllOthers(counterType);
            } else {
                relevantTotal = elemSampleParent.totalObj.getTotal(counterType);
            }
            //Calculate the percentage.
            Number percentage = null;
            // A zero total gives 0 percent rather than a division by zero; note intValue
            // truncates, so a total of 0.4 also counts as zero.
            if (relevantTotal.intValue() == 0) {
                percentage = 0;
            } else {
                percentage = MathUtils.divide(MathUtils.multiply(numberVal, 100), relevantTotal);
            }
            //Handle the rounding of the percentage value.
            Number handledVal = this.handlePercentageVal(percentage);
            if (handledVal == null) {
                throw new MonClientRuntimeException("Error in calculating percentage"); //TODO i18n
            }

            return handledVal.doubleValue();
        } catch (Throwable t) {
            throw new MonClientRuntimeException("Error in calculating percentage, because " + t.getMessage()); //TODO i18n
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Subject clonedObjOwner;
        DataObj clonedObj;
        try {
            // The owner and counters are copied, but the parent sample is not; the clone keeps a
            // null elemSampleParent until setElemSampleParent is called.
            clonedObjOwner = (Subject) objOwner.clone();
            clonedObj = new DataObj();
            clonedObj.objOwner = clonedObjOwner;

            clonedObj.createCountersMap(this.countersMap.size());

            int counter;
            Map backMap = this.countersMap;
            Iterator i = backMap.entrySet().iterator();
            Map.Entry entry;
            while (i.hasNext()) {
                entry = (Map.Entry) i.next();
                Number cloned = null;
                // Values of other Number types become null entries in the clone.
                if (entry.getValue() instanceof Long) {
                    Long counterObj = (Long) entry.getValue();
                    long counterLong = counterObj.longValue();
                    cloned = new Long(counterLong);
                } else if (entry.getValue() instanceof Double) {
                    Double counterObj = (Double) entry.getValue();
                    double counterDbl = counterObj.doubleValue();
                    cloned = new Double(counterDbl);
                } else if (entry.getValue() instanceof Float) {
                    Float counterObj = (Float) entry.getValue();
                    float counterFloat = counterObj.floatValue();
                    cloned = new Float(counterFloat);
                } else if (entry.getValue() instanceof Integer) {
                    Integer counterObj = (Integer) entry.getValue();
                    counter = counterObj.intValue();
                    cloned = new Integer(counter);
                }
                clonedObj.countersMap.put((StatisticType) entry.getKey(), cloned);
            }
            return clonedObj;
        }
        catch (Exception e) {
            throw new CloneNotSupportedException(e.getMessage());
        }
    }

    /**
     * @param sample
     *            the elemSampleParent to set
     */
    protected void setElemSampleParent(ElementSample sample) {
        this.elemSampleParent = sample;
    }

    /**
     * @return the elemSampleParent
     */
    public ElementSample getElemSampleParent() {
        return elemSampleParent;
    }

    /**
     * reset all data counters values to zero
     */
    protected void setValuesToZero() {
        // Only values of existing keys are replaced, so putting during iteration does not change
        // the map's structure.
        Iterator i = countersMap.entrySet().iterator();
        Map.Entry entry;
        while (i.hasNext()) {
            entry = (Map.Entry) i.next();
            Long zeroLong = new Long(0);
            countersMap.put((StatisticType) entry.getKey(), zeroLong);
        }
    }

    /**
     * @param objOwner the owner of the data as subject object (i.e.
     *                 cont,tent,category,pool,group...)
     */
    public void setObjOwner(Subject objOwner) {
        this.objOwner = objOwner;
    }

    /**
     * Get counter value for calculation There are counters that need special
     * formating, but for calculation its not necessary
     *
     * @param statisticType
     * @return counter value for calculation
     */
    protected Number getCounterValueForCalc(StatisticType statisticType) {
        return countersMap.get(statisticType);
    }

    /**
     * Values below 100 are rounded to one digit after the dot (15.13 --> 15.1),
     * larger values are rounded to a whole number.
     *
     * @param number
     * @return handled value
     */
    private Number handleMobSessionPerSubsVal(Number number) {
        double newVal;
        Double doubleVal = number.doubleValue();
        if (doubleVal < 100) {
            newVal = doubleVal.doubleValue();
            newVal = newVal * 10; //so we get one decimal place precision: for example: 0.1234=>1.234..Math.round()...=>1...1/10=0.1
            newVal = Math.round(newVal);
            newVal = newVal / 10;

            return newVal;
        }
        long roundVal = Math.round(doubleVal.doubleValue());
        return new Long(roundVal);
    }

    /**
     * Rounds a percentage value: values between 0 and 1 keep their first
     * significant digit (two digits after the dot from the third decimal place,
     * zero beyond it), other values keep one digit after the dot.
     *
     * @param value
     * @return handled value
     */
    private Number handlePercentageVal(Number value) {
        // Only an Integer -1 passes through unchanged; a Double -1.0 is rounded like any other
        // value.
        if (value instanceof Integer && value.intValue() == -1) {
            //Don't change "Not applicable" or "Undefined" values.
            return value;
        }

        // Reading through floatValue can shift values slightly before rounding.
        double newVal = value.floatValue();
        int multiplyIndex = 0;
        long roundVal = 0;
        // Example: 0.0456 is multiplied twice to 4.56, rounds to 5, giving 0.05; 0.00456 needs
        // three steps and becomes round(0.456) / 100 = 0.0; anything needing more than three steps
        // becomes 0.
        if (newVal > 0 && newVal < 1) {
            while (!(newVal >= 1)) {
                multiplyIndex++;
                newVal = newVal * 10;
            }
            roundVal = Math.round(newVal);

            newVal = roundVal / (Math.pow(10, multiplyIndex));

            if (multiplyIndex == 3) {
                newVal = Math.round(value.floatValue() * 100);
                newVal = newVal / 100;
            }

            if (multiplyIndex > 3) {
                newVal = 0;
            }
        } else {
            // Example: 37.46 gives 374.6, rounds to 375, then 37.5; negatives and values of 1 and
            // above take this path.
            newVal = Math.round(value.floatValue() * 10);
            newVal = newVal / 10;
        }

        return new Double(newVal);
    }

    /**
     * clear all data to help the gc
     */
    public void clean() {
        objOwner = null;
        elemSampleParent = null;
        // Any later call that reads counters throws after this.
        countersMap.clear();
        countersMap = null;
    }
}
