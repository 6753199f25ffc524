/*
 * Translates the integer quota codes carried by a QuotaEntity into the client's TimeType and
 * QuotaType enums, the inverse of the tables in Quota2Dto. Two static lookup tables are filled
 * once when the class loads and are only read afterward. Each getter looks up one code and rejects
 * any code that has no entry.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.quota;

import com.brivilio.nms.client.data.catalogs.content.quota.QuotaType;
import com.brivilio.nms.client.data.catalogs.content.quota.TimeType;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;

import java.util.HashMap;

public class Dto2Quota
	{

	private static HashMap<Integer,TimeType> quotaTimeTypeMap = new HashMap<Integer,TimeType>();
	private static HashMap<Integer,QuotaType> quotaTypeMap = new HashMap<Integer,QuotaType>();

	// fill maps
	static
		{
		quotaTimeTypeMap.put(QuotaEntity.TIME_TYPE_DAILY, TimeType.DAILY);
		quotaTimeTypeMap.put(QuotaEntity.TIME_TYPE_MONTHLY, TimeType.MONTHLY);
		quotaTimeTypeMap.put(QuotaEntity.TIME_TYPE_SLIDING, TimeType.SLIDING);
		quotaTimeTypeMap.put(QuotaEntity.TIME_TYPE_NO_QUOTA, TimeType.UNLIMITED);

		quotaTypeMap.put(QuotaEntity.TYPE_TIMELY, QuotaType.Timely);
		quotaTypeMap.put(QuotaEntity.TYPE_VOLUME, QuotaType.Volume);
		};

	public static TimeType getTimeType(QuotaEntity quotaData) throws DataSrcException
		{
		// Any code missing from the table yields null, which is turned into an
		// unsupported-argument DataSrcException instead of being returned.
		TimeType timeType = quotaTimeTypeMap.get(quotaData.getTimeType());
		if (timeType == null)
			{
			throw DataSrcException.createUnsupportedArgumentException(quotaData);
			}
		return timeType;
		}

	public static QuotaType getType(QuotaEntity quotaData) throws DataSrcException
		{
		QuotaType type = quotaTypeMap.get(quotaData.getType());
		if (type == null)
			{
			throw DataSrcException.createUnsupportedArgumentException(quotaData);
			}
		return type;
		}

	}
