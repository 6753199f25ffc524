/*
 * Translates time catalog entries between the client model and the persistence entity in both
 * directions. entry2Dto copies the entry header, stamps the current time as last change, and turns
 * each kept time item into a TimeDefinitionEntity, using Time2Dto for frequency codes and months.
 * dto2entry rebuilds a CatalogEntry marked CLEAN, and createTimeData turns each definition back
 * into the matching time item subclass via Dto2Time. The whole-day flag written on the way out is
 * not read on the way back; an all-day span is instead recognised from equal start and end times.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.time;

import com.brivilio.nms.catalog.time.ejb.TimeCatalogEntryEntity;
import com.brivilio.nms.catalog.time.ejb.TimeDefinitionEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.time.AbstractTimeItem;
import com.brivilio.nms.client.data.catalogs.content.time.AnnuallyTimeItem;
import com.brivilio.nms.client.data.catalogs.content.time.DailyTimeItem;
import com.brivilio.nms.client.data.catalogs.content.time.DaySpan;
import com.brivilio.nms.client.data.catalogs.content.time.DaySpanType;
import com.brivilio.nms.client.data.catalogs.content.time.FrequencyType;
import com.brivilio.nms.client.data.catalogs.content.time.MonthlyTimeItem;
import com.brivilio.nms.client.data.catalogs.content.time.TimeData;
import com.brivilio.nms.client.data.catalogs.content.time.WeeklyTimeItem;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class TimeTranslator implements EntryTranslatorI {
    /**
     * @inheritDoc
     */
	public Object entry2Dto(CatalogEntry catalogEntry) throws DataSrcException
	{
		// transfer the entry to dto
		TimeCatalogEntryEntity entryDTO = new TimeCatalogEntryEntity();		
		
		// Access rights and the entry state are turned into integer codes by TranslationUtils.
		Integer accessRights = TranslationUtils.getAccessRights(catalogEntry.getAccessRights());
		entryDTO.setAccessRight(accessRights);
				
		Integer changeStatus = TranslationUtils.getChangeStatus(catalogEntry.getState());
		entryDTO.setChangeStatus(changeStatus);
				
		entryDTO.setName(catalogEntry.getName());
		
		entryDTO.setId(new Integer(catalogEntry.getId()));
		
		// Last change is set to the moment of translation, not copied from the entry.
		entryDTO.setLastChange(new Date(System.currentTimeMillis()));
		
		entryDTO.setDescription(catalogEntry.getDescription());
		
		// The cast expects the entry's data to be TimeData; any other data type fails with
		// ClassCastException.
		TimeData timeData = (TimeData)catalogEntry.getData();
		AbstractTimeItem []timeItems = timeData.getItems();
		// Definitions are collected in a HashSet, so their order in the entity need not follow the
		// item array order.
		Set<TimeDefinitionEntity> list = new HashSet<TimeDefinitionEntity>();
		for(int i=0; i<timeItems.length; i++)
		{
			AbstractTimeItem timeItem = timeItems[i];
			// Items in State.NEW_DELETED are left out entirely. Every other item is sent with its
			// state translated into a change status.
			if (State.NEW_DELETED != timeItem.getState())
			{
                TimeDefinitionEntity timeDefinitionDTO = new TimeDefinitionEntity();
			
			    timeDefinitionDTO.setLastChange(new Date(System.currentTimeMillis()));
				
			    changeStatus = TranslationUtils.getChangeStatus(timeItem.getState());
			    timeDefinitionDTO.setChangeStatus(changeStatus);
			
			    timeDefinitionDTO.setId(new Integer(timeItem.getId()));
			
			    FrequencyType frequencyType = timeItem.getFrequencyType();
			    // Throws UnsupportedOperationException for a frequency type missing from
			    // Time2Dto's table.
			    Integer frequency = Time2Dto.getFrequencyType(timeItem);
			    timeDefinitionDTO.setType(frequency);
			
			    DaySpan daySpan = timeItem.getDaySpan();
			    DaySpanType daySpanType = daySpan.getType(); 
			
			    // These defaults describe 00:00 through 23:59 but are only written to the entity
			    // in the FROM_THROUGH branch. For an all-day span the hour and minute fields stay
			    // as the new entity has them.
			    Integer fromHour = new Integer(0), fromMinute = new Integer(0);
			    Integer toHour = new Integer(23), toMinute = new Integer(59);
			
			    // Example: a span of 8:30 through 17:00 stores fromHour 8, fromMinute 30, toHour
			    // 17 and toMinute 0, with wholeDay false.
			    if (DaySpanType.FROM_THROUGH == daySpanType)
			    {
				    timeDefinitionDTO.setWholeDay(Boolean.FALSE);
				
				    fromHour = new Integer(daySpan.getFromHour());
				    fromMinute = new Integer(daySpan.getFromMinutes());
				    toHour = new Integer(daySpan.getThroughHour());
				    toMinute = new Integer(daySpan.getThroughMinutes());
				    timeDefinitionDTO.setFromHour(fromHour);
				    timeDefinitionDTO.setFromMinute(fromMinute);
				    timeDefinitionDTO.setToHour(toHour);
				    timeDefinitionDTO.setToMinute(toMinute);
				
				    timeDefinitionDTO.setWholeDay(Boolean.FALSE);
			    }
			    else // all day
			    {
				    timeDefinitionDTO.setWholeDay(Boolean.TRUE);			
			    } // else /
			
				
			    // Each branch casts to the subclass matching the frequency and copies only that
			    // subclass's own fields; daily items carry nothing beyond the span.
			    if (FrequencyType.ANNUALLY == frequencyType)
			    {
				    AnnuallyTimeItem annuallyTimeItem = (AnnuallyTimeItem)timeItem;
				
				    Integer dayOfMonth = new Integer(annuallyTimeItem.getDayOfMonth());
				    timeDefinitionDTO.setMonthDay(dayOfMonth);
				
				    // The client month is zero-based and Time2Dto stores it one-based, so 0
				    // becomes 1.
				    Integer month = Time2Dto.getMonth(annuallyTimeItem.getMonth());
                    timeDefinitionDTO.setMonth(month);				
			    }
			    else if (FrequencyType.DAILY == frequencyType)
			    {
                    // nothing to do			    
			    }
			    else if (FrequencyType.MONTHLY == frequencyType)
			    {
			        MonthlyTimeItem monthlyTimeItem = (MonthlyTimeItem)timeItem;				
    					
                    Integer dayOfMonth = new Integer(monthlyTimeItem.getDayOfMonth());
                    timeDefinitionDTO.setMonthDay(dayOfMonth);
                }
                else if (FrequencyType.WEEKLY == frequencyType)
                {
                    WeeklyTimeItem weeklyTimeItem = (WeeklyTimeItem)timeItem;				
				
                    Integer dayOfWeek = new Integer(weeklyTimeItem.getDayOfWeek());
                    timeDefinitionDTO.setWeekDay(dayOfWeek);
                } 			
			
			    list.add(timeDefinitionDTO);
		    }
		}
		
		entryDTO.setTimeDefinitions(list);		
		
		return entryDTO;		
	} // entry2Dto  /
	
    /**
     * @inheritDoc
     */
	public CatalogEntry dto2entry(Object dto) throws DataSrcException
	{
        // The argument must be a TimeCatalogEntryEntity. The rebuilt entry is marked CLEAN
        // whatever the entity's change status is.
        TimeCatalogEntryEntity timeDto = (TimeCatalogEntryEntity)dto;

        AccessRights accessRights = null; 
        TimeData timeData = null;
        
        int id = timeDto.getId();        
        accessRights = TranslationUtils.getAccessRights(timeDto.getAccessRight());        
        // TranslationUtils converts the entity's last-change date to a long.
        long lastChanged = TranslationUtils.getLastChanged(timeDto.getLastChange());     
        timeData = createTimeData(timeDto);
             
        CatalogEntry catalogEntry = new CatalogEntry(id, timeDto.getName(), timeDto.getDescription(), accessRights, State.CLEAN, lastChanged, timeData);
        
        return catalogEntry;        
	} // dto2entry  /
	
	/**
	 * Builds one time item per definition, in the iteration order of the entity's collection, and
	 * wraps them in a TimeData array. An entity with no definitions gives an empty array.
	 */
	private TimeData createTimeData(TimeCatalogEntryEntity timeDTO)
	{
		TimeData data = null;
		List list = new ArrayList();
		AbstractTimeItem timeItem = null;
		
		for(TimeDefinitionEntity iter : timeDTO.getTimeDefinitions())
		{
			TimeDefinitionEntity timeMask = iter;
		
			// An unknown type code throws here, before any other field is read.
			FrequencyType frequency = Dto2Time.getFrequencyType(timeMask);
		
			DaySpan daySpan;
			Integer fromHour = timeMask.getFromHour();
			Integer fromMinute = timeMask.getFromMinute();
			Integer toHour = timeMask.getToHour();
			Integer toMinute = timeMask.getToMinute();
		
			// Equal start and end mean all day, and that includes both pairs being null. For
			// example, 0:00 through 0:00 gives DaySpan.ALL_DAY, and so does a whole-day entity
			// with no hours set. Any other values form a from-through span.
			if (Objects.equals(fromHour, toHour) && Objects.equals(fromMinute, toMinute))
			{
				daySpan = DaySpan.ALL_DAY;
			}
	    	else
				daySpan = new DaySpan(fromHour, fromMinute, toHour, toMinute);
		
			if (FrequencyType.ANNUALLY == frequency)
			{
				// The stored one-based month becomes zero-based, so 12 becomes 11; a null month or
				// day fails when unboxed.
				int month = Dto2Time.getMonth(timeMask.getMonth());
				int dayOfMonth = timeMask.getMonthDay();
				timeItem = new AnnuallyTimeItem(timeMask.getId(), daySpan, State.CLEAN, month, dayOfMonth);
			}
			else if (FrequencyType.DAILY == frequency)
			{	    	
				timeItem = new DailyTimeItem(timeMask.getId(), daySpan, State.CLEAN);
			}
			else if (FrequencyType.MONTHLY == frequency)
			{	    	
				int dayOfMonth = timeMask.getMonthDay();
				timeItem = new MonthlyTimeItem(timeMask.getId(), daySpan, State.CLEAN, dayOfMonth);
			}
			else if (FrequencyType.WEEKLY == frequency)
			{	    	
				// The weekday number is passed through unchanged.
				int day = timeMask.getWeekDay();
				timeItem = new WeeklyTimeItem(timeMask.getId(), daySpan, State.CLEAN, day);
			}
			else
				throw new UnsupportedOperationException();
	    
			list.add(timeItem);		
		} // for /
		
		AbstractTimeItem []items = new AbstractTimeItem[list.size()];
		items = (AbstractTimeItem [])list.toArray(items);
	
		data = new TimeData(items);	
		return data;
	} // createTimeData /
}
