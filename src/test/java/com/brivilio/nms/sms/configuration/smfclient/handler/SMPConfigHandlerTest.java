/*
 * Hands two monthly volume quotas to SMPConfigHandler.addQuota over a mocked SMPConfigPortType and
 * captures the ArrayOfQuotaDefData passed to addQuotasData. The first quota has only an incoming
 * limit and the second has both an incoming and a total limit, so the pair shows which limit
 * becomes the capacity. Entries are read back by index, which relies on the handler keeping the
 * input order.
 */
package com.brivilio.nms.sms.configuration.smfclient.handler;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.brivilio.nms.sms.quota.dto.QuotaEntity;
import com.brivilio.smf.configws.SMPConfigPortType;
import com.brivilio.smf.configws.dataobject.enums.QuotaDataDirection;
import com.brivilio.smf.configws.dataobject.enums.QuotaPeriod;
import com.brivilio.smf.configws.dataobject.quota.ArrayOfQuotaDefData;
import com.brivilio.smf.configws.dataobject.quota.QuotaDefData;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * Sends quotas through the handler to an SMPConfig port and reads what the port is given.
 */
public class SMPConfigHandlerTest {

    /**
     * Fills every field a quota needs apart from the two limits. Each quota is named q plus its id
     * (for example q2), and lastChange is stamped with the current time.
     */
    private static QuotaEntity quota(int id, BigDecimal bytesIn, BigDecimal bytesAll) {
        QuotaEntity quota = new QuotaEntity();
        quota.setId(id);
        quota.setName("q" + id);
        quota.setLastChange(new Date());
        quota.setType(QuotaEntity.TYPE_VOLUME);
        quota.setTimeType(QuotaEntity.TIME_TYPE_MONTHLY);
        quota.setStartsAt(1);
        quota.setBytesIn(bytesIn);
        quota.setBytesAll(bytesAll);
        return quota;
    }

    @Test
    public void sendsVolumeQuotaWithTheDirectionOfItsLimit() throws Exception {
        SMPConfigPortType port = mock(SMPConfigPortType.class);
        // Quota 1 has bytesIn 500 and bytesAll null. Quota 2 has bytesIn 500 and bytesAll 900.
        new SMPConfigHandler(port).addQuota(Arrays.asList(quota(1, BigDecimal.valueOf(500), null),
            quota(2, BigDecimal.valueOf(500), BigDecimal.valueOf(900))));

        ArgumentCaptor<ArrayOfQuotaDefData> quotas = ArgumentCaptor.forClass(ArrayOfQuotaDefData.class);
        // Without times(), verify also requires that the whole batch went out in exactly one
        // addQuotasData call.
        verify(port).addQuotasData(quotas.capture());
        List<QuotaDefData> sent = quotas.getValue().getQuotaDefData();
        assertEquals(2, sent.size());
        assertEquals(QuotaDataDirection.BYTES_IN, sent.get(0).getCapacity().getValue().getDirection().getValue());
        // The BigDecimal 500 arrives as the long 500L.
        assertEquals(500L, sent.get(0).getCapacity().getValue().getAmount());
        // a total limit wins over an incoming one
        assertEquals(QuotaDataDirection.BYTES_TOTAL, sent.get(1).getCapacity().getValue().getDirection().getValue());
        assertEquals(900L, sent.get(1).getCapacity().getValue().getAmount());
        // TIME_TYPE_MONTHLY is expected to arrive as the MONTHLY period.
        assertEquals(QuotaPeriod.MONTHLY, sent.get(1).getTimeCoverage().getValue().getPeriod().getValue());
    }
}
