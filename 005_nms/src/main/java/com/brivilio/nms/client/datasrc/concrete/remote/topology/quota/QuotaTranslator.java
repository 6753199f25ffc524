/*
 * Converts quota catalog entries in both directions between the client's CatalogEntry and
 * QuotaData model and the server's QuotaEntity. entry2Dto flattens QuotaData into entity fields,
 * using Quota2Dto for the enum codes. dto2entry rebuilds a CatalogEntry through createQuotaData,
 * using Dto2Quota. Volume capacities are scaled by KILO_VALUE between the client value and the
 * entity's byte fields. Peak fields that do not apply are left null on the entity and read back as
 * all day or all month.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.quota;

import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.quota.CapacityType;
import com.brivilio.nms.client.data.catalogs.content.quota.QuotaData;
import com.brivilio.nms.client.data.catalogs.content.quota.QuotaTimeData;
import com.brivilio.nms.client.data.catalogs.content.quota.QuotaType;
import com.brivilio.nms.client.data.catalogs.content.quota.TimeType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;

import java.math.BigDecimal;
import java.util.Date;

public class QuotaTranslator implements EntryTranslatorI
	{

	/**
	 * Scale between the client capacity and the entity's byte counts. It stays 1000 unless the
	 * parameter cache supplies an integer.
	 */
	private int KILO_VALUE = 1000;

	public QuotaTranslator()
		{
		// Read only at construction, so a later change to the parameter is not seen by an existing
		// translator.
		ParameterDTO p = ParamCacheMGR.getInstance().getParameter("MONITOR", "KILO_VALUE");
		if (p != null && p.getIntVal() != null)
			{
			KILO_VALUE = p.getIntVal();
			}
		}

	@Override
	public Object entry2Dto(CatalogEntry catalogEntry) throws DataSrcException
		{
		QuotaEntity quotaDTO = new QuotaEntity();
		Integer accessRights = TranslationUtils.getAccessRights(catalogEntry.getAccessRights());
		quotaDTO.setAccessRight(accessRights);
		Integer changeStatus = TranslationUtils.getChangeStatus(catalogEntry.getState());
		quotaDTO.setChangeStatus(changeStatus);
		quotaDTO.setName(catalogEntry.getName());
		quotaDTO.setDescription(catalogEntry.getDescription());
		quotaDTO.setId(new Integer(catalogEntry.getId()));
		quotaDTO.setLastChange(new Date(System.currentTimeMillis()));
		QuotaData quotaData = (QuotaData)catalogEntry.getData();
		quotaDTO.setTimeType(Quota2Dto.getTimeType(quotaData));
		// A zero sliding day count or monthly start day is treated as unset and left off the
		// entity.
		Integer numOfDays = quotaData.getTimeData().getSlidingNumOfDays();
		if (numOfDays.intValue() != 0)
			{
			quotaDTO.setNumOfDays(numOfDays);
			}
		Integer startAt = quotaData.getTimeData().getMonthlystartAt();
		if (startAt.intValue() != 0)
			{
			quotaDTO.setStartsAt(startAt);
			}

		if (quotaData.getType().equals(QuotaType.Volume))
			{
			// longValue drops any fraction before scaling. For example, a capacity of 2.5 with
			// KILO_VALUE 1000 becomes 2000 bytes.
			Long bytes = (quotaData.getCapacityValue()).longValue();
			BigDecimal bdBytes = new BigDecimal(bytes * KILO_VALUE);
			CapacityType capacityType = quotaData.getCapacityType();
			// Only one of the three byte fields is set, chosen by capacity type. createQuotaData
			// reads them back in the order all, in, out.
			if (capacityType.equals(CapacityType.BOTH))
				{
				quotaDTO.setBytesAll(bdBytes);
				}
			else if (capacityType.equals(CapacityType.INCOMING))
				{
				quotaDTO.setBytesIn(bdBytes);
				}
			else if (capacityType.equals(CapacityType.OUTGOING))
				{
				quotaDTO.setBytesOut(bdBytes);
				}
			}
		else if (quotaData.getType().equals(QuotaType.Timely))
			{
			quotaDTO.setTimeLimit(quotaData.getTimeLimit());
			}
		// Throws DataSrcException for any type with no code in Quota2Dto, and the partly filled
		// local entity is discarded.
		quotaDTO.setType(Quota2Dto.getType(quotaData));

		// Peak hours are sent only for a daily quota that covers part of the day. createQuotaData
		// reads their absence back as all day.
		if (quotaData.getTimeType().equals(TimeType.DAILY) && !quotaData.getTimeData().isDailyAllDay())
			{
			quotaDTO.setPeakStartHour(quotaData.getTimeData().getDailyPeakStartHour());
			quotaDTO.setPeakStartMinutes(quotaData.getTimeData().getDailyPeakStartMin());
			quotaDTO.setPeakEndHour(quotaData.getTimeData().getDailyPeakEndHour());
			quotaDTO.setPeakEndMinutes(quotaData.getTimeData().getDailyPeakEndMin());
			}
		// Peak days are sent only for a monthly quota that does not cover the whole month. A null
		// start day reads back as all month.
		if (quotaData.getTimeType().equals(TimeType.MONTHLY) && !quotaData.getTimeData().isMonthlyAllMonth())
			{
			quotaDTO.setPeakStartDay(quotaData.getTimeData().getMonthlyPeakStartDay());
			quotaDTO.setPeakEndDay(quotaData.getTimeData().getMonthlyPeakEndDay());
			}

		return quotaDTO;
		}

	@Override
	public CatalogEntry dto2entry(Object dto) throws DataSrcException
		{
		QuotaEntity quotaDto = (QuotaEntity)dto;
		AccessRights accessRights = null;
		QuotaData quotaData = null;
		int id = quotaDto.getId();

		accessRights = TranslationUtils.getAccessRights(quotaDto.getAccessRight());
		long lastChanged = TranslationUtils.getLastChanged(quotaDto.getLastChange());
		quotaData = this.createQuotaData(quotaDto);
		// Every entry built here starts in State.CLEAN, whatever the entity's change status is.
		CatalogEntry catalogEntry = new CatalogEntry(id, quotaDto.getName(), quotaDto.getDescription(), accessRights, State.CLEAN, lastChanged, quotaData);
		return catalogEntry;
		}

	private QuotaData createQuotaData(QuotaEntity quotaDTO) throws DataSrcException
		{
		QuotaData data = new QuotaData();
		// Both codes are resolved before the UNLIMITED check, so an unknown type code throws even
		// for an unlimited quota.
		TimeType timeType = Dto2Quota.getTimeType(quotaDTO);
		data.setTimeType(timeType);
		QuotaType type = Dto2Quota.getType(quotaDTO);
		if (timeType.equals(TimeType.UNLIMITED))
			{
			// An unlimited quota returns with only its time type set: no type, capacity, time
			// limit or time data.
			return data;
			}

		if (type.equals(QuotaType.Volume))
			{
			BigDecimal bytesAll = quotaDTO.getBytesAll();
			BigDecimal bytesIn = quotaDTO.getBytesIn();
			BigDecimal bytesOut = quotaDTO.getBytesOut();

			if (bytesAll != null)
				{
				data.setCapacityType(CapacityType.BOTH);
				// Integer division truncates. For example, bytesAll 5999 with KILO_VALUE 1000
				// gives a capacity of 5.
				data.setCapacityValue(new BigDecimal(bytesAll.longValue() / KILO_VALUE));
				}
			else if (bytesIn != null)
				{
				data.setCapacityValue(new BigDecimal(bytesIn.longValue() / KILO_VALUE));
				data.setCapacityType(CapacityType.INCOMING);
				}
			else if (bytesOut != null)
				{
				data.setCapacityValue(new BigDecimal(bytesOut.longValue() / KILO_VALUE));
				data.setCapacityType(CapacityType.OUTGOING);
				}
			else
				{
				// A volume quota with none of the three byte fields set is rejected.
				throw DataSrcException.createUnsupportedArgumentException(quotaDTO);
				}
			}
		else if (type.equals(QuotaType.Timely))
			{
			data.setTimeLimit(quotaDTO.getTimeLimit());
			}
		data.setType(type);
		// In case there's no monthly starts at/sliding num of days we get exception;
		int startAt = 0;
		int numOfDays = 0;
		try
			{
			if (timeType.equals(TimeType.MONTHLY))
				{
				// Unboxing a null startsAt or numOfDays throws NullPointerException, which the
				// catch turns into an illegal-argument DataSrcException.
				startAt = quotaDTO.getStartsAt();
				}
			else if (timeType.equals(TimeType.SLIDING))
				{
				numOfDays = quotaDTO.getNumOfDays();
				}
			}
		catch (NullPointerException npe)
			{
			throw DataSrcException.createIllegalArgumentException(quotaDTO);
			}
		QuotaTimeData timeData = new QuotaTimeData();
		// Both fields are always set, and the one that does not match the time type stays 0.
		timeData.setMonthlystartAt(startAt);
		timeData.setSlidingNumOfDays(numOfDays);
		if (timeType.equals(TimeType.MONTHLY))
			{
			Integer startDay = quotaDTO.getPeakStartDay();
			Integer endDay = quotaDTO.getPeakEndDay();
			// Only the start day decides all-month. The end day is copied without a check.
			if (startDay == null)
				{
				timeData.setMonthlyAllMonth(true);
				}
			else
				{
				timeData.setMonthlyAllMonth(false);
				timeData.setMonthlyPeakStartDay(startDay);
				timeData.setMonthlyPeakEndDay(endDay);
				}
			}
		else if (timeType.equals(TimeType.DAILY))
			{
			Integer startHour = quotaDTO.getPeakStartHour();
			Integer startMinutes = quotaDTO.getPeakStartMinutes();
			Integer endHour = quotaDTO.getPeakEndHour();
			Integer endMinutes = quotaDTO.getPeakEndMinutes();
			// If any one of the four peak values is missing, the quota becomes all-day, so a
			// partial peak window is dropped.
			if (startHour == null || startMinutes == null || endHour == null || endMinutes == null)
				{
				timeData.setDailyAllDay(true);
				}
			else
				{
				timeData.setDailyAllDay(false);
				timeData.setDailyPeakStartHour(startHour);
				timeData.setDailyPeakStartMin(startMinutes);
				timeData.setDailyPeakEndHour(endHour);
				timeData.setDailyPeakEndMin(endMinutes);
				}
			}
		data.setTimeData(timeData);
		return data;
		}

	}
