/*
 * Converts time catalog entries between entities and GraphQL maps. Reading an entity turns each
 * time definition into a from/to item, merging weekly, monthly and yearly definitions that share
 * the same hours and kind into one item whose recurrence lists the days or dates. Daily items come
 * first, grouped ones after in first-seen order. Writing goes the other way: each input item
 * expands into one definition per listed day or date, flagged whole-day when the span equals 00:00
 * to 23:59, otherwise validated and split into hour and minute.
 */
package com.brivilio.nms.graphql.converter.catalogs;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.time.ejb.TimeCatalogEntryEntity;
import com.brivilio.nms.catalog.time.ejb.TimeDefinitionEntity;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.graphql.converter.CommonConverter;
import com.brivilio.nms.graphql.converter.exception.GraphQLConverterException;

import java.sql.Timestamp;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;

public class TimeCatalogConverter extends CommonConverter<TimeCatalogEntryEntity> {

    /**
     * Key and type names used in the produced recurrence maps; the three list keys are also read
     * directly from input items.
     */
    static final String WEEKLY_RECURRING_DAYS = "weeklyRecurringDays";
    static final String MONTHLY_RECURRING_DAYS = "monthlyRecurringDays";
    static final String YEARLY_RECURRING_DATES = "yearlyRecurringDates";
    static final String WEEKLY_RECURRENCE = "WeeklyRecurrence";
    static final String MONTHLY_RECURRENCE = "MonthlyRecurrence";
    static final String YEARLY_RECURRENCE = "YearlyRecurrence";
    static final String RECURRENCE = "recurrence";

    /**
     * Defaults applied to a missing from or to in input; a span equal to both counts as whole day.
     */
    public static final String FIELD_FROM_DEFAULT_VALUE = "00:00";
    public static final String FIELD_FROM_KEY = "from";
    public static final String FIELD_TO_DEFAULT_VALUE = "23:59";
    public static final String FIELD_TO_KEY = "to";

    @Override
    protected Map<String, Object> convert(TimeCatalogEntryEntity time, Action action) {
        Map<String, Object> map = new LinkedHashMap<>();

        map.put("id", time.getId());
        map.put("name", time.getName());
        map.put("description", time.getDescription());
        // Editable is false only for the read-only access right.
        map.put("editable", !DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(time.getAccessRight()));
        map.put("lastChangedOn", String.valueOf(TimeUtil.getInstance().createUTCLongForUTCDate(time.getLastChange())));
        map.put("objectType", "Time");

        Set<TimeDefinitionEntity> timeDefinitions = time.getTimeDefinitions();

        List<Map<String, Object>> defResults = new ArrayList<>();
        // Groups recurring definitions by their hours string plus kind, so definitions of one kind
        // with equal spans merge into one item.
        Map<String, Map<String, Object>> groupingMap = new LinkedHashMap<>();

        for (final TimeDefinitionEntity timeDefinition : timeDefinitions) {
            // Whole-day definitions keep this key, distinct from the 00:00,23:59 that a timed
            // definition over the same range gets, so the two never merge.
            String hours = "from-00:00,to-23:59";
            String from = "00:00";
            String to = "23:59";
            if (!timeDefinition.getWholeDay()) {
                StringBuilder sb = new StringBuilder();
                // Pads single-digit parts: hour 9, minute 5 becomes 09:05.
                sb.append((timeDefinition.getFromHour() < 10) ? "0" : "").append(timeDefinition.getFromHour())
                        .append(":")
                        .append((timeDefinition.getFromMinute() < 10) ? "0" : "")
                        .append(timeDefinition.getFromMinute());
                from = sb.toString();

                sb = new StringBuilder();
                sb.append((timeDefinition.getToHour() < 10) ? "0" : "").append(timeDefinition.getToHour())
                        .append(":")
                        .append((timeDefinition.getToMinute() < 10) ? "0" : "")
                        .append(timeDefinition.getToMinute());
                to = sb.toString();

                hours = from + "," + to;
            }

            // The stored type selects the output form: 0 daily, 1 weekly, 2 monthly, 3 yearly; any
            // other type is skipped.
            switch (timeDefinition.getType()) {
                case 0:
                    Map<String, Object> daily = new LinkedHashMap<>();
                    daily.put(FIELD_FROM_KEY, from);
                    daily.put(FIELD_TO_KEY, to);
                    defResults.add(daily);
                    break;
                case 1:
                    // The first weekly definition with these hours creates the item; later ones
                    // only append their day.
                    Map<String, Object> weeklyTmp = groupingMap.get(hours + ",weekly");
                    if (weeklyTmp == null) {
                        weeklyTmp = handleRecurrence(from, to, WEEKLY_RECURRENCE, WEEKLY_RECURRING_DAYS);
                        groupingMap.put(hours + ",weekly", weeklyTmp);
                    }

                    Map<String, Object> weeklyDays = (Map<String, Object>) weeklyTmp.get(RECURRENCE);
                    List<String> weeklyDaysOfWeek = (List<String>) weeklyDays.get(WEEKLY_RECURRING_DAYS);

                    // Stored week day runs 1 = Sunday .. 7 = Saturday; DayOfWeek runs 1 = Monday .. 7 = Sunday
                    int dayOfWeek = (timeDefinition.getWeekDay() + 5) % 7 + 1;
                    // The shift maps stored 1 to (1 + 5) % 7 + 1 = 7, SUNDAY, and stored 2 to 1,
                    // MONDAY, before the day name is added.
                    weeklyDaysOfWeek.add(DayOfWeek.of(dayOfWeek).name());
                    break;
                case 2:
                    Map<String, Object> monthlyTmp = groupingMap.get(hours + ",montly");
                    if (monthlyTmp == null) {
                        monthlyTmp = handleRecurrence(from, to, MONTHLY_RECURRENCE, MONTHLY_RECURRING_DAYS);
                        groupingMap.put(hours + ",montly", monthlyTmp);
                    }
                    List<String> monthlyDays = (List<String>) ((Map<String, Object>) monthlyTmp.get(RECURRENCE)).get(MONTHLY_RECURRING_DAYS);
                    // Month days are emitted as strings.
                    monthlyDays.add(String.valueOf(timeDefinition.getMonthDay()));
                    break;
                case 3:
                    Map<String, Object> yearlyTmp = groupingMap.get(hours + ",yearly");
                    if (yearlyTmp == null) {
                        yearlyTmp = handleRecurrence(from, to, YEARLY_RECURRENCE, YEARLY_RECURRING_DATES);
                        groupingMap.put(hours + ",yearly", yearlyTmp);
                    }
                    List<String> yearlyDays = (List<String>) ((Map<String, Object>) yearlyTmp.get(RECURRENCE)).get(YEARLY_RECURRING_DATES);
                    // Yearly dates are emitted as day.month, for example 25.12, the form the input
                    // side splits again.
                    yearlyDays.add(timeDefinition.getMonthDay() + "." + timeDefinition.getMonth());
                    break;
                default:
            }
        }
        // Grouped items follow all daily items, in the order their first definition was met.
        if (!groupingMap.isEmpty()) {
            defResults.addAll(groupingMap.values());
        }

        map.put("timeItems", defResults);

        return map;
    }

    /**
     * Builds {from, to, recurrence: {objectType, <list key>: []}}; callers fill the empty list
     * afterwards.
     */
    private Map<String, Object> handleRecurrence(String from, String to, String recurrenceType, String recurrenceValue) {
        Map<String, Object> recurrenceMap = new LinkedHashMap<>();
        recurrenceMap.put(FIELD_FROM_KEY, from);
        recurrenceMap.put(FIELD_TO_KEY, to);

        Map<String, Object> tmpRecurrenceMap = new LinkedHashMap<>();
        tmpRecurrenceMap.put("objectType", recurrenceType);
        tmpRecurrenceMap.put(recurrenceValue, new ArrayList<String>());
        recurrenceMap.put(RECURRENCE, tmpRecurrenceMap);

        return recurrenceMap;
    }

    /**
     * Always builds a new entry; changeStatus is copied to the entry and to every definition it
     * creates.
     */
    public TimeCatalogEntryEntity convert(final Map<String, Object> timeMap, final Integer changeStatus) {
        TimeCatalogEntryEntity time = new TimeCatalogEntryEntity();

        // Falls back to timeName when name is absent
        String catalogName = (String) timeMap.get("name");
        if (catalogName == null) {
            catalogName = (String) timeMap.get("timeName");
        }

        String catalogDescription = (String) timeMap.get("description");
        List<Map<String, Object>> timeItems = (List<Map<String, Object>>) timeMap.get("timeItems");

        time.setAdmin(DTOConstants.ADMIN_ON);
        time.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);
        time.setChangeStatus(changeStatus);
        time.setLastChange(new Timestamp(new GregorianCalendar().getTimeInMillis()));
        time.setName(catalogName);
        // A null description leaves the entity field unset instead of writing null.
        Optional.ofNullable(catalogDescription).ifPresent(time::setDescription);
        time.setTimeDefinitions(new LinkedHashSet<>());

        // timeItems must be a non-null list; each item yields one or more definitions, which
        // createTimeDefinitionEntity adds to the entry's set.
        for (final Map<String, Object> map : timeItems) {
            String toDef = map.get(FIELD_TO_KEY) == null ? FIELD_TO_DEFAULT_VALUE : (String) map.get(FIELD_TO_KEY);
            String fromDef = map.get(FIELD_FROM_KEY) == null ? FIELD_FROM_DEFAULT_VALUE : (String) map.get(FIELD_FROM_KEY);
            // Only the first non-empty list among weekly, monthly and yearly is used; an item with
            // none becomes a single daily definition.
            if (CollectionUtils.isNotEmpty((List) map.get(WEEKLY_RECURRING_DAYS))) {
                List<String> daysOfWeek = (List<String>) map.get(WEEKLY_RECURRING_DAYS);
                for (String dayOfWeek : daysOfWeek) {
                    TimeDefinitionEntity def = createTimeDefinitionEntity(time, fromDef, toDef, 1, changeStatus);
                    // Day names must be exact DayOfWeek constants such as MONDAY, or valueOf
                    // throws. The shift inverts the output one: MONDAY 1 becomes 2, SUNDAY 7
                    // becomes 1.
                    int dayValue = DayOfWeek.valueOf(dayOfWeek).getValue();
                    dayValue = ((dayValue % 7) + 1);
                    def.setWeekDay(dayValue);
                }
            } else if (CollectionUtils.isNotEmpty((List) map.get(MONTHLY_RECURRING_DAYS))) {
                // Monthly days are read here as numbers, while the output side emits them as
                // strings.
                List<Integer> daysOfMonth = (List<Integer>) map.get(MONTHLY_RECURRING_DAYS);
                for (Integer dayOfMonth : daysOfMonth) {
                    TimeDefinitionEntity def = createTimeDefinitionEntity(time, fromDef, toDef, 2, changeStatus);
                    def.setMonthDay(dayOfMonth);
                }
            } else if (CollectionUtils.isNotEmpty((List) map.get(YEARLY_RECURRING_DATES))) {
                List<String> datesInYear = (List<String>) map.get(YEARLY_RECURRING_DATES);
                for (String dateInYear : datesInYear) {
                    // The split is on a literal dot: 25.12 gives month day 25 and month 12.
                    String[] date = dateInYear.split("\\.");
                    TimeDefinitionEntity def = createTimeDefinitionEntity(time, fromDef, toDef, 3, changeStatus);
                    def.setMonthDay(Integer.valueOf(date[0]));
                    def.setMonth(Integer.valueOf(date[1]));
                }
            } else {
                createTimeDefinitionEntity(time, fromDef, toDef, 0, changeStatus);
            }
        }

        return time;
    }

    /**
     * Creates a definition, links it both ways (parent reference and the entry's set) and returns
     * it so callers can set the day fields.
     */
    private TimeDefinitionEntity createTimeDefinitionEntity(TimeCatalogEntryEntity time, String fromDef, String toDef, int type, int changeStatus) {
        TimeDefinitionEntity def = new TimeDefinitionEntity();
        def.setChangeStatus(changeStatus);
        def.setType(type);
        def.setTimeCatalogEntryEntity(time);
        // Whole day only when both values equal the defaults exactly; an item with neither from
        // nor to receives both defaults and so counts as whole day.
        if (FIELD_FROM_DEFAULT_VALUE.equals(fromDef) && FIELD_TO_DEFAULT_VALUE.equals(toDef)) {
            def.setWholeDay(true);
        } else {
            def.setWholeDay(false);
            // The label is the key with its first letter upper-cased, From or To, and appears only
            // in the error message.
            validateTime(fromDef, FIELD_FROM_KEY.substring(0, 1).toUpperCase() + FIELD_FROM_KEY.substring(1));
            validateTime(toDef, FIELD_TO_KEY.substring(0, 1).toUpperCase() + FIELD_TO_KEY.substring(1));
            // After validation the split always gives two numeric parts: 09:05 parses to hour 9,
            // minute 5.
            String[] hourAndMinutes = fromDef.split(":");
            def.setFromHour(Integer.valueOf(hourAndMinutes[0]));
            def.setFromMinute(Integer.valueOf(hourAndMinutes[1]));
            hourAndMinutes = toDef.split(":");
            def.setToHour(Integer.valueOf(hourAndMinutes[0]));
            def.setToMinute(Integer.valueOf(hourAndMinutes[1]));
        }
        time.getTimeDefinitions().add(def);

        return def;
    }

    private void validateTime(String timeValue, String fieldName) {
        // Accepts hours 0 to 23 with an optional leading zero and minutes 00 to 59: 9:30 and 23:59
        // pass, 24:00 and 9:5 fail.
        Pattern timePattern = Pattern.compile("^([0-1]?[0-9]|2[0-3]):[0-5][0-9]$");
        if (!timePattern.matcher(timeValue).matches()) {
            throw new GraphQLConverterException(String.format("%s field has invalid format.", fieldName));
        }
    }
}
