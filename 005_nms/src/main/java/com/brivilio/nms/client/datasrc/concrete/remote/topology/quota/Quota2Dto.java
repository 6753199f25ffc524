/*
 * Translates the TimeType and QuotaType enum values on a QuotaData into the integer codes a
 * QuotaEntity stores, mirroring the tables in Dto2Quota so a value survives a round trip. The
 * static tables are filled once at class load. Each getter reads one enum from the QuotaData and
 * throws if that enum has no code.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.quota;

import com.brivilio.nms.client.data.catalogs.content.quota.QuotaData;
import com.brivilio.nms.client.data.catalogs.content.quota.QuotaType;
import com.brivilio.nms.client.data.catalogs.content.quota.TimeType;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;

import java.util.HashMap;

public class Quota2Dto
	{

	private static HashMap<TimeType,Integer> quotaTimeTypeMap = new HashMap<TimeType,Integer>();
	private static HashMap<QuotaType,Integer> quotaTypeMap = new HashMap<QuotaType,Integer>();

	// fill maps
	static
		{
		quotaTimeTypeMap.put(TimeType.DAILY, QuotaEntity.TIME_TYPE_DAILY);
		quotaTimeTypeMap.put(TimeType.MONTHLY, QuotaEntity.TIME_TYPE_MONTHLY);
		quotaTimeTypeMap.put(TimeType.SLIDING, QuotaEntity.TIME_TYPE_SLIDING);
		quotaTimeTypeMap.put(TimeType.UNLIMITED, QuotaEntity.TIME_TYPE_NO_QUOTA);

		quotaTypeMap.put(QuotaType.Timely, QuotaEntity.TYPE_TIMELY);
		quotaTypeMap.put(QuotaType.Volume, QuotaEntity.TYPE_VOLUME);
		};

	public static Integer getTimeType(QuotaData quotaData) throws DataSrcException
		{
		// A null time type, or any enum constant not put in the table above, finds no entry and is
		// reported as an unsupported argument.
		Integer timeType = quotaTimeTypeMap.get(quotaData.getTimeType());
		if (timeType == null)
			{
			throw DataSrcException.createUnsupportedArgumentException(quotaData);
			}
		return timeType;
		}

	public static Integer getType(QuotaData quotaData) throws DataSrcException
		{
		Integer type = quotaTypeMap.get(quotaData.getType());
		if (type == null)
			{
			throw DataSrcException.createUnsupportedArgumentException(quotaData);
			}
		return type;
		}

	}
