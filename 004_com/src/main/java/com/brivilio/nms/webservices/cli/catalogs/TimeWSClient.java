/*
 * Handles command-line operations on time catalog entries, sending them to a web service binding.
 * getCatalog loads an entry by name into the dto field; buildDTO then edits that entry, or a new
 * one, from the option map. Its comma-separated time-item specs are parsed into definition
 * entities, checked for duplicates and marked as new or deleted. addCatalog, updateCatalog and
 * deleteCatalog each send the same dto field with a matching change status, so it must be loaded
 * or built before them. listAll and printToLog write readable blocks to standard output.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.time.ejb.TimeCatalogEntryEntity;
import com.brivilio.nms.catalog.time.ejb.TimeDefinitionEntity;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

public class TimeWSClient extends CatalogWSClient {
        /**
         * Shared entry that getCatalog loads and buildDTO edits or creates; the add, update and
         * delete methods and the no-argument printToLog all read it, so it must be set before they
         * run.
         */
        TimeCatalogEntryEntity dto = null;

        public TimeWSClient(CatalogCommand.Actions action, Hashtable params) {
            super(action, params);
        }

        /**
         * Names of built-in time catalogs; validateDefaults refuses any name equal to one of
         * these, compared case-sensitively.
         */
        private static final String [] DEFAULTS = {
                "",
                "Anytime",
        };

        /**
         * Throws when the NAME option is missing or equals a built-in name, with a message saying
         * such catalogs cannot be deleted or updated.
         */
        void validateDefaults() throws CatalogsClientException {
            String name = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
            if (name == null) {
                throw new CatalogsClientException("Time catalog name not defined");
            }
            for (String val:DEFAULTS) {
                if (val.equals(name))
                    throw new CatalogsClientException("Time catalog:["+name+"] cannot be deleted/updated.");
            }
        }

        void getCatalog() throws RemoteException, CatalogsClientException {
            // Resolves the name to an id through the time catalog lookup, then fetches by that id
            // and keeps only the first entry returned.
            Integer id = getCatalogID(Catalogs.ID_TIME_CATALOG, params.get(CatalogsOptionBuilder.globalOptions.NAME.name()));
            Integer [] ids = {id};
            TimeCatalogEntryEntity [] dtoList = binding.getTimeEntriesByIds(ids);
            dto = dtoList[0];
        }

        /**
         * Ordinals are the stored week-day numbers: INVALID takes 0, so SUNDAY is 1 and SATURDAY
         * is 7; printToLog maps the numbers back with values().
         */
        enum WeekDays{INVALID,SUNDAY,MONDAY,TUESDAY,WEDNESDAY,THURSDAY,FRIDAY,SATURDAY};

        void buildDTO()  throws RemoteException, CatalogsClientException {
            if (dto == null)
                dto = new TimeCatalogEntryEntity();

            Set timeItemList;
            if (dto.getTimeDefinitions() == null) {
                timeItemList = new HashSet();
            } else {
                // Copies the existing definitions into a new set, so additions and deletion marks
                // are made on the copy, which is stored back on the entry at the end.
                timeItemList = new HashSet(dto.getTimeDefinitions());
            }

            // Hashtable keys come back in no set order, so when ADD_ITEM and REMOVE_ITEM are both
            // given, which runs first does not follow the order they were typed.
            Set keys = params.keySet();
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = params.get(key);
                // A separate if, not part of the else chain below; the value must be numeric or
                // Integer.valueOf throws NumberFormatException.
                if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name())) {
                    dto.setAccessRight(Integer.valueOf(value));
                }
                if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())) {
                    dto.setName(value);
                } else if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())) {
                    dto.setDescription(value);
                } else if (key.equals(CatalogsOptionBuilder.timeOptions.ADD_ITEM.name())) {
                    updateTimeItems(timeItemList, value, ItemsActions.ADD);
                } else if (key.equals(CatalogsOptionBuilder.timeOptions.REMOVE_ITEM.name())) {
                    updateTimeItems(timeItemList, value, ItemsActions.REMOVE);
                }
            }
            dto.setTimeDefinitions(timeItemList);
        }

        /**
         * Each comma-separated item is split on ':', '-' and '.'. For example,
         * "weekly:MONDAY:9:30-17.00" gives WEEKLY, week day MONDAY (ordinal 2), and 9:30 to 17:00,
         * while "monthly:15" gives month day 15 with whole day left true.
         */
        private void updateTimeItems(Set timeItemList, String itemStr, ItemsActions action) throws CatalogsClientException {
            StringTokenizer tokenizer = new StringTokenizer(itemStr, ",");
            while (tokenizer.hasMoreElements()) {
                TimeDefinitionEntity timeItemDto = new TimeDefinitionEntity();
                String timeStr = tokenizer.nextToken();
                StringTokenizer timeTokenizer = new StringTokenizer(timeStr, ":-.");
                // The frequency is upper-cased, so its case does not matter, but Enum.valueOf
                // throws IllegalArgumentException for an unknown name; the week day below is not
                // upper-cased and must be written in capitals.
                String frequency = timeTokenizer.nextToken().toUpperCase();
                int type = DTOConstants.timeFrequency.valueOf(frequency).ordinal(); //type by index from enum
                timeItemDto.setType(type);
                timeItemDto.setWholeDay(true);  //default value if the string containes only type
                switch (DTOConstants.timeFrequency.valueOf(frequency)) {
                    case DAILY:
                        // A daily item always reads a time part, so a daily item with nothing
                        // after the frequency makes nextToken throw NoSuchElementException.
                        setTime(timeItemDto, timeTokenizer);
                        break;
                    case WEEKLY:
                        timeItemDto.setWeekDay(WeekDays.valueOf(timeTokenizer.nextToken()).ordinal());
                        if (timeTokenizer.hasMoreElements()) //can be weekly without setting time
                            setTime(timeItemDto, timeTokenizer);
                        break;
                    case MONTHLY:
                        timeItemDto.setMonthDay(Integer.valueOf(timeTokenizer.nextToken()));
                        if (timeTokenizer.hasMoreElements()) //can be monthly without setting time
                            setTime(timeItemDto, timeTokenizer);
                        break;
                    case ANNUALLY:
                        // Annual items read the month first, then the month day; for example,
                        // "annually:12:25" is month 12, day 25.
                        timeItemDto.setMonth(Integer.valueOf(timeTokenizer.nextToken()));
                        timeItemDto.setMonthDay(Integer.valueOf(timeTokenizer.nextToken()));
                        if (timeTokenizer.hasMoreElements()) //can be annualy without setting time
                            setTime(timeItemDto, timeTokenizer);
                        break;
                    default:
                }

                switch (action) {
                    case ADD:
                        // The duplicate check runs against the set before the item is added; a
                        // clash throws out of buildDTO before the set is stored on the entry.
                        validateDuplicate(timeItemList, timeItemDto);
                        timeItemDto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
                        timeItemList.add(timeItemDto);
                        break;
                    case REMOVE:
                        // Removal only marks the matching existing item as deleted and leaves it
                        // in the set, so the deletion travels with the entry; when no item
                        // matches, nothing changes.
                        TimeDefinitionEntity itemForDeletion = findTimeItem(timeItemList, timeItemDto);
                        if (itemForDeletion != null)
                            itemForDeletion.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                        break;
                }

            }

        }

        /**
         * Compares the new item with each existing item that has the same type number. Type 0
         * compares times only, type 1 also needs the same week day, type 2 the same month day, and
         * type 3 the same month and month day. An existing item whose type is outside 0 to 3 makes
         * it throw.
         */
        private void validateDuplicate(Set timeItemList, TimeDefinitionEntity timeItemDto) throws CatalogsClientException {
            for(Object obj:timeItemList) {
                TimeDefinitionEntity tmp = (TimeDefinitionEntity) obj;
                // type holds the timeFrequency ordinal
                int type = tmp.getType();
                switch(type) {
                    case 0:
                        if (timeItemDto.getType().intValue() == 0) {
                            validateDuplicateTime(tmp,timeItemDto);
                        }
                        break;
                    case 1:
                        if (timeItemDto.getType().intValue() == 1) {
                            if (tmp.getWeekDay().equals(timeItemDto.getWeekDay()))
                                validateDuplicateTime(tmp,timeItemDto);
                        }
                        break;
                    case 2:
                        if (timeItemDto.getType().intValue() == 2) {
                            if (tmp.getMonthDay().equals(timeItemDto.getMonthDay()))
                                validateDuplicateTime(tmp,timeItemDto);
                        }
                        break;
                    case 3:
                        if (timeItemDto.getType().intValue() == 3) {
                            if (tmp.getMonthDay().equals(timeItemDto.getMonthDay()) &&
                                    tmp.getMonth().equals(timeItemDto.getMonth()))
                                validateDuplicateTime(tmp,timeItemDto);
                        }
                        break;
                    default:
                        throw new CatalogsClientException("Wrong type value. Cannot proceed.");
                }
            }
        }

        /**
         * Two items clash when both are whole-day, or when both are timed with equal from and to
         * hours and minutes; a whole-day item and a timed one never clash.
         */
        private void validateDuplicateTime(TimeDefinitionEntity tmp, TimeDefinitionEntity timeItemDto) throws CatalogsClientException {
            if (tmp.getWholeDay().equals(timeItemDto.getWholeDay())) {
                if (timeItemDto.getWholeDay())
                    throw new CatalogsClientException("Cannot set duplicate time value");
                else if (!timeItemDto.getWholeDay()) {
                    if (tmp.getFromHour() != null && tmp.getFromHour().equals(timeItemDto.getFromHour()) &&
                        tmp.getFromMinute() != null && tmp.getFromMinute().equals(timeItemDto.getFromMinute()) &&
                        tmp.getToHour() != null && tmp.getToHour().equals(timeItemDto.getToHour()) &&
                        tmp.getToMinute() != null && tmp.getToMinute().equals(timeItemDto.getToMinute())) {
                        throw new CatalogsClientException("Cannot set duplicate time value");
                    }
                }
            }
        }

        /**
         * Reads either the single word all_day, in any case, which clears all four times, or four
         * numbers in order: from hour, from minute, to hour, to minute.
         */
        private void setTime(TimeDefinitionEntity timeItemDto, StringTokenizer timeTokenizer) {
            String firstToken = timeTokenizer.nextToken();
            if (firstToken.equalsIgnoreCase("all_day")) {
                timeItemDto.setFromHour(null);
                timeItemDto.setFromMinute(null);
                timeItemDto.setToHour(null);
                timeItemDto.setToMinute(null);
                timeItemDto.setWholeDay(true);
            } else {
                timeItemDto.setFromHour(Integer.valueOf(firstToken));
                timeItemDto.setFromMinute(Integer.valueOf(timeTokenizer.nextToken()));
                timeItemDto.setToHour(Integer.valueOf(timeTokenizer.nextToken()));
                timeItemDto.setToMinute(Integer.valueOf(timeTokenizer.nextToken()));
                timeItemDto.setWholeDay(false);
            }
        }

        /**
         * Matches on type, all four times, week day, month and month day, treating two nulls as
         * equal, and returns the first match; change status is not compared, so an item already
         * marked deleted can match again.
         */
        private TimeDefinitionEntity findTimeItem(Set<TimeDefinitionEntity> list, TimeDefinitionEntity item) {
            Iterator<TimeDefinitionEntity> it = list.iterator();
            while (it.hasNext()) {
                TimeDefinitionEntity listItem = it.next();
                if (listItem.getType().equals(item.getType())) {
                    if ((listItem.getFromHour() == null ? item.getFromHour() == null : listItem.getFromHour().equals(item.getFromHour())) &&
                            (listItem.getToHour() == null ? item.getToHour() == null : listItem.getToHour().equals(item.getToHour()))) {
                        if ((listItem.getFromMinute() == null ? item.getFromMinute() == null : listItem.getFromMinute().equals(item.getFromMinute())) &&
                                (listItem.getToMinute() == null ? item.getToMinute() == null : listItem.getToMinute().equals(item.getToMinute()))) {
                            if ((listItem.getWeekDay() == null ? item.getWeekDay() == null : listItem.getWeekDay().equals(item.getWeekDay())) &&
                                (listItem.getMonth() == null ? item.getMonth() == null : listItem.getMonth().equals(item.getMonth())) &&
                                (listItem.getMonthDay() == null ? item.getMonthDay() == null : listItem.getMonthDay().equals(item.getMonthDay())))
                                return listItem;
                        }
                    }
                }
            }
            // Prints to standard output rather than throwing; the caller then skips the item.
            System.out.println("Time item for deletion does not exist");
            return null;
        }


        void addCatalog() throws RemoteException, CatalogsClientException {
            // Marks a new entry as admin, gives it the super provisioning access right when none
            // was given, and stamps it with the current time.
            dto.setAdmin(DTOConstants.ADMIN_ON);
            if (dto.getAccessRight() == null)
                dto.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
            dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            dto.setLastChange(new java.sql.Timestamp(new GregorianCalendar().getTimeInMillis()));
            TimeCatalogEntryEntity [] dtoArray = {dto};
            binding.addTimeCatalogEntries(dtoArray);
        }

        void deleteCatalog() throws RemoteException, CatalogsClientException {
            dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            TimeCatalogEntryEntity [] dtoArray = {dto};
            binding.deleteTimeCatalogEntries(dtoArray);
        }

        void updateCatalog() throws RemoteException, CatalogsClientException {
            dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            TimeCatalogEntryEntity [] dtoArray = {dto};
            binding.updateTimeCatalogEntries(dtoArray);
        }

        /**
         * Prints every time catalog entry the server returns, one block each, through the
         * one-argument printToLog.
         */
        void listAll() throws RemoteException, CatalogsClientException {
            TimeCatalogEntryEntity [] dtos = binding.getTimeCatalogEntries();
            for (TimeCatalogEntryEntity dto:dtos)
                printToLog(dto);
        }

        protected void printToLog() {
            printToLog(dto);
        }

        /**
         * Builds one text block and prints it to standard output; the frequency name and the
         * week-day name are looked up by index from the stored numbers.
         */
        protected void printToLog(TimeCatalogEntryEntity dto) {
            String lf = System.getProperty("line.separator");
            StringBuffer result = new StringBuffer();

            result.append("----------------------------------------").append(lf);
            result.append(" id : " + dto.getId()).append(lf);
            result.append(" name : " + dto.getName()).append(lf);
            result.append(" last-change : " + dto.getLastChange()).append(lf);
            result.append(" description : " + dto.getDescription()).append(lf);
            result.append(lf);
            result.append(" time-items: ").append(lf);

            if (dto.getTimeDefinitions() != null) {
                for (TimeDefinitionEntity item : dto.getTimeDefinitions()) {
                    result.append("\ttype : (" + item.getType() + ") " + DTOConstants.timeFrequency.values()[item.getType().intValue()]).append(lf);
                    result.append("\ttime : ");
                    if (item.getWholeDay()) {
                        result.append("whole-day").append(lf);
                    } else {
                        // Minutes are padded to two digits but hours are not, so 9, 5, 17 and 0
                        // print as 9:05 - 17:00.
                        NumberFormat formatter = new DecimalFormat("00");
                        result.append(item.getFromHour() + ":" + formatter.format(item.getFromMinute()) + " - " + item.getToHour() + ":" + formatter.format(item.getToMinute())).append(lf);
                    }
                    result.append("\tweek day : " + (item.getWeekDay() == null ? "null" : WeekDays.values()[item.getWeekDay().intValue()])).append(lf);
                    result.append("\tmonth : " + item.getMonth()).append(lf);
                    result.append("\tmonth-day : " + item.getMonthDay()).append(lf);
                    result.append("\tlastchange : " + item.getLastChange()).append(lf);
                    result.append(lf);
                }
            }
            result.append("----------------------------------------").append(lf);
            System.out.println(result);
        }

}
