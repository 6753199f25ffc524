/*
 * Produces fixed, hand-built subscriber data for views: five session records, each with five quota
 * entries and two IP strings, and one detailed status combining twenty quota rows, one IP and
 * three addresses of differing types. Nothing is fetched from elsewhere, and the quota numbers
 * come from a seeded generator, so every call yields the same values.
 */
package com.brivilio.nms.client.ui.subscriber;

import com.brivilio.nms.sms.subscriber.dto.DetailedSubscriberStatusDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberAddress;
import com.brivilio.nms.sms.subscriber.dto.SubscriberIpAddressType;
import com.brivilio.nms.sms.subscriber.dto.SubscriberSessionDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberSessionDataDTO;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberQuotaEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;

/**
 * A utility class returning stubbed test data for subscriber views.
 */
public class SubscribersTestUtil
{

	public Collection<SubscriberSessionDataDTO> getTestSubscriberSessionData()
	{

		Collection<SubscriberSessionDataDTO> sessions = new ArrayList<SubscriberSessionDataDTO>();
		for (int i = 0; i < 5; i++)
		{
			Collection<SubscriberQuotaEntity> quotaArr = new ArrayList<SubscriberQuotaEntity>();
			// Each session gets its own quota list, but the values depend only on j, so all five
			// sessions carry identical quotas 0 to 4.
			for (int j = 0; j < 5; j++)
			{
				SubscriberQuotaEntity qDto = new SubscriberQuotaEntity();
				qDto.setAllowedUsage("Allowed_Usage_" + j);
				qDto.setCurrentUsage("Current_Usage_" + j);
				qDto.setQuotaId(j);
				qDto.setQuotaName("Quota_name" + j);
				qDto.setQuotaType("Quota_type" + j);
				qDto.setQuotaTimeType("Quota_time_type" + j);
				qDto.setRuleId(j);
				qDto.setRuleName("ruleName" + j);
				qDto.setService("service" + j);
				quotaArr.add(qDto);
			}
			SubscriberSessionDTO sessionDTO = new SubscriberSessionDTO(new Long(1000003344), i, "apn_" + i, 1, 1,
					"Imsi_" + i, 1999222, "Msisdn_" + i, "session id_" + i, i, "uli_" + i, i, null);
			// The same two addresses are set on every session.
			String[] ips = new String[]
			{ "2001:0db8:85a3:0000:0000:8a2e:0370:7334/24", "::ffff:203.0.113.1" };
			sessionDTO.setIpAddressArray(ips);
			SubscriberSessionDataDTO session = new SubscriberSessionDataDTO("ExtId_" + i, quotaArr, sessionDTO);
			sessions.add(session);
		}
		return sessions;
	}

	public DetailedSubscriberStatusDTO getDetailedSubscriberStatus(String extId)
	{
		DetailedSubscriberStatusDTO dto = new DetailedSubscriberStatusDTO();

		// Quotas, IPs and addresses are built as collections and copied into arrays sized to
		// match, since the DTO setters take arrays.
		Collection<SubscriberQuotaEntity> test = testQuotaUsage();
		dto.setSubscriberQuotas(test.toArray(new SubscriberQuotaEntity[test.size()]));

		Collection<String> subIps = testSubIps();
		dto.setIps(subIps.toArray(new String[subIps.size()]));

		Collection<SubscriberAddress> subAddresses = testSubAddresses();
		dto.setSubscriberAddress(subAddresses.toArray(new SubscriberAddress[subAddresses.size()]));

		return dto;
	}

	private Collection<SubscriberQuotaEntity> testQuotaUsage()
	{
		Collection<SubscriberQuotaEntity> subQuotaUsage = new ArrayList<SubscriberQuotaEntity>();
		SubscriberQuotaEntity dto = new SubscriberQuotaEntity("Service_1", "Allowed", "Current_usage", "Time_1",
				"Second Type", 1, 0);
		// The fixed seed makes the number sequence repeat on every call.
		Random generator2 = new Random(19580427);
		int rnd = generator2.nextInt();
		// i runs 1, 3, ..., 19: ten passes, each adding a daily and a monthly row, 20 rows in
		// total.
		for (int i = 1; i < 20; i = i + 2)
		{
			dto = new SubscriberQuotaEntity("SP_" + i, String.valueOf(rnd), String.valueOf(rnd - 10), "Daily",
					"Timely", 1, 0);
			subQuotaUsage.add(dto);
			// Advanced only between the two rows, so each monthly value is reused by the next
			// pass's daily row: pass one uses r0 then r1, pass two r1 then r2. Current usage is
			// always allowed minus 10.
			rnd = generator2.nextInt();

			dto = new SubscriberQuotaEntity("SP_" + i, String.valueOf(rnd), String.valueOf(rnd - 10), "Monthly",
					"Volume", 1, 0);
			subQuotaUsage.add(dto);
		}
		return subQuotaUsage;
	}

	private Collection<SubscriberAddress> testSubAddresses()
	{
		ArrayList<SubscriberAddress> subAddresses = new ArrayList<SubscriberAddress>();
		for (int i = 0; i < 3; i++)
		{
			subAddresses.add(new SubscriberAddress());
			SubscriberAddress addr = subAddresses.get(i);
			addr.setStartIp("127.0.0.1" + i);
			// The index picks the type: 0 is a single IP with no end, 1 a range ending at its own
			// start, 2 a subnet with end 127.0.0.1.
			if (i == 0)
			{
				addr.setIpAddressType(SubscriberIpAddressType.SINGLE_IP);
			}
			else if (i == 1)
			{
				addr.setEndIp("127.0.0.1" + i);
				addr.setIpAddressType(SubscriberIpAddressType.IP_RANGE);
			}
			else
			{
				addr.setEndIp("127.0.0.1");
				addr.setIpAddressType(SubscriberIpAddressType.NETWORK_SUBNET);
			}
		}
		return subAddresses;
	}

	private Collection<String> testSubIps()
	{
		Collection<String> subIps = new ArrayList<String>();
		// Runs once, for i = 1, giving the single address 203.0.113.1.
		for (int i = 1; i < 2; i = i + 2)
		{
			subIps.add("203.0.113." + i);

		}
		return subIps;
	}
}
