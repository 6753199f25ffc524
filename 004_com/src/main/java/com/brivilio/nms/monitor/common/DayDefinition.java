package com.brivilio.nms.monitor.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ClassUtils;

/**
 * <p>DayDefinitions represents data structure to hold information
 * about list of Day-Hours Range for which Monitor Scheduler should validate
 * if User can view Statistics or not.</p>
 *
 * <p>There are two notation of DayDefinition:<p>
 * <ol>
 *   <li>{@code DayDefinition} - represent Day-Hours Range definition for specified Weekday and hours that belong to it.
 *       Can be represented by array of {@link com.brivilio.nms.monitor.common.DayDefinition}</li>
 *   <li>{@code DayDefinition(short)} - represents true day-hour mapping.
 *       Can be represented by array of {@code boolean[24]}</li>
 * </ol>
 *
 * <p>A list of DayDefinition array that includes Day-Hours information distributed over multiple weekdays
 * can be represented by one normalized compressed DayDefinition array.</p>
 *
 * <p>DayDefinition array optimization is done via static method
 * {@link com.brivilio.nms.monitor.common.DayDefinition#optimizeDayDefinition(com.brivilio.nms.monitor.common.DayDefinition[])}</p>
 *
 * <p><b>NOTE:</b> for the sake of comparison, we represent all 7 weekdays the same day hours range,
 * using {@code DayDefinition(0)}. If all 7 days in week share the same hours range,
 * DayDefinition will be rewritten using single {@code DayDefinition(0)}.</p>
 */
public class DayDefinition implements Serializable, Cloneable {
    /**
     * Weekday 0 stands for every day; 1 to 7 follow Calendar.DAY_OF_WEEK.
     */
    public static final int ALL_WEEK_DAYS = 0;

    /**
     * Day of the week (not Gregorian day). Specification same as
     * it defined by: {@link java.util.Calendar#DAY_OF_WEEK}
     */
    private int weekDay = ALL_WEEK_DAYS;
    private Set<HoursRange> rangeList;
    /**
     * One flag per hour 0 to 23; addRange keeps it in step with rangeList, and isInRange and
     * isEqualRanges read only this array.
     */
    private boolean[] hourArray = new boolean[24];

    /**
     * Default constructor
     */
    public DayDefinition() {
        this.rangeList = new HashSet<HoursRange>();
    }

    /**
     * Optimize provided dayDefinition. Result can be used in comparison.
     * @param dayDefinition to optimize
     * @return optimized dayDefinition
     *
     * @see {@link #optimizeDayDefinition(com.brivilio.nms.monitor.common.DayDefinition[])}
     */
    public static DayDefinition optimizeDayDefinition(DayDefinition dayDefinition) {
        // Scans the 24 hour flags and rebuilds them as maximal contiguous ranges, for example
        // hours 2,3,4 and 9 become ranges 2-4 and 9-9.
        HoursRange hoursRange = null;
        DayDefinition optimized = new DayDefinition();
        optimized.setWeekDay(dayDefinition.getWeekDay());
        boolean isPrevHour = false;
        for (int index = 0; index < dayDefinition.hourArray.length; index++) {
            if (dayDefinition.hourArray[index] && (hoursRange == null)) {
                hoursRange = new HoursRange();
                hoursRange.setStartHour(index);
                // A range first opened at hour 23 must be closed at once, because the loop ends
                // there.
                if (index == 23) hoursRange.setEndHour(index);
                optimized.addRange(hoursRange);
            } else if (((index == 23) && (dayDefinition.hourArray[index])
                || !dayDefinition.hourArray[index]) && isPrevHour && (hoursRange != null)) {
                if ((index == 23) && (dayDefinition.hourArray[index])) {
                    hoursRange.setEndHour(index);
                } else {
                    hoursRange.setEndHour(index - 1);
                }
                // The same range object was already added when opened, so adding it again relies
                // on the set holding it once.
                optimized.addRange(hoursRange);
                hoursRange = null;
            }
            isPrevHour = dayDefinition.hourArray[index];
        }
        // When no hour is set the input is returned as a clone instead of an empty definition;
        // null is returned if cloning fails.
        if (optimized.rangeSize() == 0) {
            try{
               optimized = (DayDefinition) dayDefinition.clone();
            } catch (Exception e) {
                 return null;
            }
        }

        return optimized;
    }

    /**
     * Optimize provided dayDefinition list. Result can be used in comparison.
     * <p>
     *     If multiple definitions share(not overlapping) same Day-Hour range
     *     it can be rewritten using more compact representation:
     *     single {@code DayDefinition(0)}
     * </p>
     *
     * @param dayDefinitionArray
     * @return optimized array
     * @see {@link #optimizeDayDefinition(com.brivilio.nms.monitor.common.DayDefinition)}
     */
    public static DayDefinition[] optimizeDayDefinition(DayDefinition[] dayDefinitionArray) {
        // Index 0 to 6 marks which of weekdays 1 to 7 were seen.
        boolean[] days = new boolean[7];
        boolean isEqualRanges = true;
        if (dayDefinitionArray != null) {
            DayDefinition optimizedDayDefinition;
            DayDefinition prevDayDefinition = null;
            Map<Integer, DayDefinition> optimizedDayDefinitionMap =
                new HashMap<Integer, DayDefinition>();
            // Definitions for the same weekday are merged by adding their ranges and
            // re-optimizing, so overlapping ranges collapse into one.
            for (DayDefinition dayDefinition : dayDefinitionArray) {
                optimizedDayDefinition =
                    optimizedDayDefinitionMap.get(dayDefinition.getWeekDay());
                if (optimizedDayDefinition == null) {
                    optimizedDayDefinition = optimizeDayDefinition(dayDefinition);
                } else {
                    for (int i = 0; i < dayDefinition.rangeSize(); i++) {
                        optimizedDayDefinition.addRange(dayDefinition.getRange(i));
                    }
                    optimizedDayDefinition =
                                    optimizeDayDefinition(optimizedDayDefinition);

                }
                optimizedDayDefinitionMap.put(optimizedDayDefinition.getWeekDay(), optimizedDayDefinition);
            }

            for (DayDefinition dayDefinition : optimizedDayDefinitionMap.values()) {
                if (prevDayDefinition != null) {
                    isEqualRanges &= dayDefinition.isEqualRanges(prevDayDefinition);
                }
                if (!dayDefinition.isAllWeekDays()) {
                    // Weekday 0 entries are left out of the day check, so they alone can never
                    // trigger the all-week rewrite.
                    days[dayDefinition.getWeekDay() - 1] = true;
                }
                prevDayDefinition = dayDefinition;

            }
            // Only when all seven weekdays appear and their hour flags match pairwise in iteration
            // order is the result reduced to one weekday-0 definition.
            if (!ArrayUtils.contains(days, false) && isEqualRanges) {
                //We have a case when multiple definitions share(not overlapping)
                // same Week-Hours range. DayDefinition can be rewritten using more
                // compact representation, using single {@code DayDefinition(0)}
                DayDefinition optimaizedDayDefinition = new DayDefinition();
                optimaizedDayDefinition.setWeekDay(ALL_WEEK_DAYS);
                for (int i = 0; i < prevDayDefinition.rangeSize(); i++) {
                   optimaizedDayDefinition.addRange(prevDayDefinition.getRange(i));
                }
                DayDefinition[] optimizedDayDefinitionArray =
                    new DayDefinition[1];
                optimizedDayDefinitionArray[0] = optimaizedDayDefinition;
                return optimizedDayDefinitionArray;

            }
            // A null input array gives null, not an empty array.
            Set<DayDefinition> dayDefinitionSet =
                new HashSet<DayDefinition>(optimizedDayDefinitionMap.values());
            return dayDefinitionSet.toArray(new DayDefinition[dayDefinitionSet.size()]);
        }
        return null;
    }

    /**
     * get Week day number for which current definition is defined
     * @return weekDay
     */
    public int getWeekDay() {
        return weekDay;
    }

    /**
     * Set day of the week (for Gregorian day). Specification same as
     * it defined by: {@link java.util.Calendar#DAY_OF_WEEK}
     *
     * @param weekDay
     */
    public void setWeekDay(int weekDay) {
        // Accepts 0 to 7 only; anything else is rejected.
        if (weekDay >= 0 && weekDay <= 7) {
            this.weekDay = weekDay;
        } else {
            throw new IllegalArgumentException("Specified startHour must be between 0 - 7");

        }
    }

    /**
     * Add range.
     * No validation performed if specified startHour > endHour
     * @param startHour
     * @param endHour
     */
    public void addRange(int startHour, int endHour) {
        addRange(new HoursRange(startHour, endHour));
    }

    /**
     * Add hour range and mark its hours as set.
     * @param hoursRange
     */
    public void addRange(HoursRange hoursRange) {
        // Hours must lie in 0 to 23 or the array access fails; a range with start above end marks
        // no hours but is still stored.
        for (int index = hoursRange.getStartHour();
             index <= hoursRange.getEndHour(); index++) {
            hourArray[index] = true;
        }
        this.rangeList.add(hoursRange);
    }


    /**
     * Get number of defined Hours range
     * @return num if Ranges for current object
     */
    public int rangeSize() {
        return this.rangeList.size();
    }


    /**
     * Get startHour for specified index
     * @param index
     * @return startHour
     */
    public int getStartRange(int index) {
        return getRange(index).getStartHour();
    }

    /**
     * Get endHour for specified index
     * @param index
     * @return endHour
     */
    public int getEndRange(int index) {
        return getRange(index).getEndHour();
    }

    /**
     * Get HoursRange for specified index
     * @param index
     * @return hoursRange
     */ 
    public HoursRange getRange(int index) {
        // Order follows HashSet iteration, so an index is stable only while the set is unchanged.
        List<HoursRange> hoursRangeList = new ArrayList<HoursRange>(this.rangeList);
        return hoursRangeList.get(index);
    }

    /**
     * Check, if current object specifies range for all week days or only
     * specified day
     * @return true if range is specified for all week days
     *         false if range is specified only for current weekDay
     */
    public boolean isAllWeekDays() {
        return this.weekDay == ALL_WEEK_DAYS;
    }


    /**
     * Check if specified hour belongs to current range definition
     *
     * @param weekDay specified week day
     * @param hour specified day hour
     * @return true, if contains
     */
    public boolean isInRange(int weekDay, int hour) {
        if (this.weekDay == weekDay) {
            return isInRange(hour);
        }
        return false;
    }

    /**
     * Check if specified hour belongs to current range definition
     * @param hour specified day hour
     * @return true, if contains
     */
    public boolean isInRange(int hour) {
        // An hour outside 0 to 23 throws ArrayIndexOutOfBoundsException.
        return hourArray[hour];
    }

    /**
     * Check if week is specified for entire day range
     * @return
     */
    public boolean is24Hr() {
        return !ArrayUtils.contains(hourArray, false);
    }

    /**
     * Return true, if other object Hours ranges list equals to this object hours rage list
     * Method suppose to be used for comparison in smart smarter comparison implementation
     *
     * @param dayDefinition - day definition to compare hoursRangeList
     * @return true if hoursRangeList list equals
     */
    public boolean isEqualRanges(DayDefinition dayDefinition) {
        if (dayDefinition == null) {
            return false;
        }
        // Compares only hour flags, ignoring weekday and how the hours are split into ranges.
        return ArrayUtils.isEquals(this.hourArray, dayDefinition.hourArray);
    }

    /**
     * Get all day hour specified by this DayDefinition as array of
     * Integer belonging to [0..23] set
     * <p><b>NOTE:</b>Implementation does not handle day of week.
     * This should be handled by client code</p>
     * @return the set of day hours
     */
    public Integer[] getHours() {
       List<Integer> hours = new ArrayList<Integer>();
       for (int index = 0; index < hourArray.length; index++ ) {
           if (hourArray[index]) {
              hours.add(index);
           }
       }
     return hours.toArray(new Integer[hours.size()]);
    }

    /**
     * Clone current object
     * @return clone
     * @throws CloneNotSupportedException
     */
    public Object clone()
            throws CloneNotSupportedException {
        try {
            DayDefinition dd = new DayDefinition();
            dd.weekDay = weekDay;
            // The cloned hour flags are copied first; addRange on cloned ranges then sets only
            // flags already present.
            dd.hourArray = ArrayUtils.clone(hourArray);
            if (rangeList == null) {
                 return dd;
            }
            for (HoursRange hoursRange : rangeList) {
                dd.addRange((HoursRange) hoursRange.clone());
            }
            return dd;
        } catch (Exception e) {
            throw new CloneNotSupportedException(e.getMessage());
        }
    }

    /**
     * Equality uses weekday and the range set, not hourArray, so 1-3 plus 4-5 differs from 1-5
     * though both cover the same hours; no matching hashCode is defined.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof DayDefinition) {
            DayDefinition other = (DayDefinition) obj;
            boolean lEquals = true;
            lEquals &= this.weekDay == other.weekDay;
            if (rangeList == null) {
                lEquals &= (other.rangeList == null);
            } else {
                lEquals &= CollectionUtils.isEqualCollection(rangeList, other.rangeList);
            }
            return lEquals;
        }
        return false;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("");
        sb.append(ClassUtils.getShortClassName(getClass()));
        sb.append("{weekDay=" + weekDay);
        sb.append(" hoursRangeArray=" + this.rangeList);
        sb.append("}");

        return sb.toString();
    }
}
