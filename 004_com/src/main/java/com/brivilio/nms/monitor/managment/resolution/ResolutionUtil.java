package com.brivilio.nms.monitor.managment.resolution;

import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Time arithmetic of the monitoring resolutions. A sample of a resolution covers one period (level
 * 0: 30 seconds, level 1: 5 minutes, hour, day, month) between two timemarks, the period
 * boundaries counted in UTC. All times are UTC milliseconds.
 */
public class ResolutionUtil {

    private static final long SECOND = 1000L;
    private static final long LEVEL_0_PERIOD = 30 * SECOND;
    private static final long LEVEL_1_PERIOD = 5 * 60 * SECOND;
    private static final long HOUR_PERIOD = 60 * 60 * SECOND;

    /**
     * Holds no state, so one shared instance serves every caller.
     */
    private static final ResolutionUtil instance = new ResolutionUtil();

    public static ResolutionUtil getInstance() {
        return instance;
    }

    /**
     * The resolution the request's data is stored in.
     */
    public static AggregationResType getBasicResolution(MonitorRequestDTO request) {
        return request.getResolution();
    }

    public AggregationResType getAggregationResType(int value) {
        return AggregationResType.findByValue(value);
    }

    /**
     * The resolution code the database procedures take.
     */
    public int getDBValue(AggregationResType resolution) {
        return resolution.getValue();
    }

    /**
     * One second, the smallest step between two sample times.
     */
    public long getSecondPeriod() {
        return SECOND;
    }

    /**
     * The timemark at or below the time.
     */
    public long adjustBelowTimemark(long time, AggregationResType resolution) {
        return adjustBelowTimemark(time, resolution, 1);
    }

    /**
     * The timemark at or below the time, moved back by periods - 1 periods: 1 gives the timemark
     * itself, 25 hours gives the timemark of 24 hours earlier.
     */
    public long adjustBelowTimemark(long time, AggregationResType resolution, int periods) {
        // Periods 0 moves forward by one period instead, giving the timemark above.
        return addPeriods(floor(time, resolution), resolution, -(periods - 1));
    }

    /**
     * The first timemark strictly above the time.
     */
    public long adjustAboveTimemark(long time, AggregationResType resolution) {
        // Floor is at or below the time, so one more period is strictly above it even when the
        // time is itself a timemark. At level 1, 10:00:00 gives 10:05:00.
        return addPeriods(floor(time, resolution), resolution, 1);
    }

    /**
     * The start of the sample sampleIndex periods after the sample holding the time.
     */
    public long adjustSampleStartTime(AggregationResType resolution, long time, int sampleIndex) {
        return addPeriods(floor(time, resolution), resolution, sampleIndex);
    }

    /**
     * The start of the sample that ends at the given timemark.
     */
    public long getStartUTCTime(long sampleEndTime, AggregationResType resolution) {
        // Correct only when sampleEndTime is itself a timemark.
        return addPeriods(sampleEndTime, resolution, -1);
    }

    /**
     * The index of a sample counted from the sample holding the request start (0); negative for a
     * sample that starts before it.
     */
    public int getSampleIndex(long requestStartTime, long sampleStartTime, long sampleEndTime) {
        long period = sampleEndTime - sampleStartTime;
        // Level 1 example: period 300000, request start 1000, sample start 600000.
        // floorMod(-599000, 300000) is 1000, so the first sample starts at 0 and the index is 2.
        // Equal start and end times make the period zero, and floorMod then throws
        // ArithmeticException.
        long firstSampleStart = requestStartTime - Math.floorMod(requestStartTime - sampleStartTime, period);
        return (int) Math.floorDiv(sampleStartTime - firstSampleStart, period);
    }

    private long floor(long time, AggregationResType resolution) {
        switch (resolution) {
            case DAY:
            case MONTH:
                // A UTC calendar puts day and month boundaries at UTC midnight, whatever the JVM
                // default time zone is.
                Calendar calendar = utc(time);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                if (resolution == AggregationResType.MONTH) {
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                }
                return calendar.getTimeInMillis();
            default:
                long period = fixedPeriod(resolution);
                // floorDiv also rounds times before 1970 downward. At level 0, -1 ms gives -30000,
                // not 0.
                return Math.floorDiv(time, period) * period;
        }
    }

    private long addPeriods(long time, AggregationResType resolution, int periods) {
        switch (resolution) {
            case DAY:
            case MONTH:
                Calendar calendar = utc(time);
                // A day or a month is not a fixed number of milliseconds, so calendar arithmetic
                // is used. For a month timemark (the 1st at midnight) the day of the month never
                // needs clamping.
                calendar.add(resolution == AggregationResType.DAY ? Calendar.DAY_OF_MONTH : Calendar.MONTH, periods);
                return calendar.getTimeInMillis();
            default:
                // The int periods is widened to long by the long period, so the product does not
                // overflow int.
                return time + periods * fixedPeriod(resolution);
        }
    }

    private long fixedPeriod(AggregationResType resolution) {
        switch (resolution) {
            case LEVEL_0:
                return LEVEL_0_PERIOD;
            case LEVEL_1:
                return LEVEL_1_PERIOD;
            default:
                // HOUR and any resolution not listed get one hour. DAY and MONTH never reach here,
                // because they are handled by the calendar.
                return HOUR_PERIOD;
        }
    }

    private Calendar utc(long time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(time);
        return calendar;
    }
}
