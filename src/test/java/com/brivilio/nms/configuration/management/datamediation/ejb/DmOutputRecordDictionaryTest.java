/*
 * Runs DmConfigurationControllerBean.updateDmOutputBucketEntities on two one-field records without
 * a container. The entity manager, license, parameter, collector and configuration helpers are
 * Mockito mocks, and the data dictionary text comes from the repository file. The first record
 * must be persisted with a default value filled in. The second must be refused with a message
 * naming its field and bucket type.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.dto.LicenseHeaderDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.OutputFieldOperatorEnum;
import com.brivilio.nms.configuration.management.datamediation.util.OutputFileFormatTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.TimeDrivenTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.TriggerTypeEnum;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

/**
 * An output record is checked against the data dictionary and formatter dictionary the server ships
 * (server/conf/dataDictionary, installed by server/start-server.sh): a field of a dictionary bucket is
 * stored with the format's default value, a source field the dictionary lacks is refused.
 */
public class DmOutputRecordDictionaryTest {

    @Test
    public void recordIsCheckedAgainstTheShippedDictionaries() throws Exception {
        // The property points the server base directory at the repository's server/conf, the
        // directory that holds the shipped dataDictionary folder.
        System.setProperty("jboss.server.base.dir", "server/conf");
        // The dictionary is read as UTF-8 text and handed to the bean through the DmConfigHelper
        // mock's getDataDictionary below.
        String dictionary = new String(Files.readAllBytes(Paths.get("server/conf/dataDictionary/DataDictionary.xml")), StandardCharsets.UTF_8);
        DmConfigurationControllerBean bean = new DmConfigurationControllerBean();
        EntityManager manager = mock(EntityManager.class);
        Field field = DmConfigurationControllerBean.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(bean, manager);
        // Every named query the bean creates returns this empty list, so any lookup of existing
        // rows finds none.
        Query none = mock(Query.class);
        when(none.getResultList()).thenReturn(new ArrayList<Object>());
        when(manager.createNamedQuery(anyString())).thenReturn(none);
        // AdminHelper.getNewLicense, stubbed below, returns this license, whose header has key
        // version 1.
        LicenseAdapter licence = mock(LicenseAdapter.class);
        LicenseHeaderDTO header = new LicenseHeaderDTO();
        header.setKeyVersion(1);
        when(licence.getLicenseHeader()).thenReturn(header);

        // The static and construction mocks apply only inside this block. Each DmConfigHelper,
        // AdminHelper or CollectorManagerHelper the bean builds here is a mock set up by its
        // lambda, and no collectors are found for any md type.
        try (MockedStatic<ParameterHelper> p = mockStatic(ParameterHelper.class);
                MockedConstruction<DmConfigHelper> d = mockConstruction(DmConfigHelper.class,
                        (helper, context) -> when(helper.getDataDictionary()).thenReturn(dictionary));
                MockedConstruction<AdminHelper> a = mockConstruction(AdminHelper.class,
                        (helper, context) -> when(helper.getNewLicense()).thenReturn(licence));
                MockedConstruction<CollectorManagerHelper> c = mockConstruction(CollectorManagerHelper.class,
                        (helper, context) -> when(helper.findCollectorsOperByMdType(anyInt())).thenReturn(new ArrayList<Object[]>()))) {
            // ParameterHelper.getInstance returns a bare mock, whose methods give Mockito defaults
            // such as false, 0 or null.
            p.when(ParameterHelper::getInstance).thenReturn(mock(ParameterHelper.class));

            DmOutputBucketEntity record = record("ports", "ClientPort");
            bean.updateDmOutputBucketEntities(Collections.singletonList(record));
            verify(manager).persist(record);
            // ClientPort of the HDR bucket is accepted, and its field in the CSV record is stored
            // with the default value "0".
            assertEquals("0", record.getOutputFieldEntities().iterator().next().getDefaultValue());

            try {
                // A record of the same shape but with an unknown source field must throw before it
                // is persisted.
                bean.updateDmOutputBucketEntities(Collections.singletonList(record("other", "NoSuchField")));
                fail("a source field the dictionary lacks must be refused");
            } catch (RuntimeException e) {
                // The message must name the field and the bucket type HDR that record sets. If it
                // does not match, the message itself is shown as the failure text.
                assertTrue(e.getMessage(), e.getMessage().contains("Source field 'NoSuchField' is not supported for bucket type 'HDR'"));
            }
        }
    }

    /**
     * Builds a CSV output record, version 1, with one field named port that copies sourceField
     * from the HDR bucket, and one time-driven trigger on round time. The record, its field and
     * its trigger are all marked CHANGE_STATUS_NEW.
     */
    private static DmOutputBucketEntity record(String name, String sourceField) {
        DmOutputFieldEntity output = new DmOutputFieldEntity();
        output.setName("port");
        output.setSource(BucketTypeEnum.HDR);
        output.setField(sourceField);
        output.setOperator(OutputFieldOperatorEnum.COPY);
        output.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        DmOutputTDTriggerEntity trigger = new DmOutputTDTriggerEntity();
        trigger.setName("every5");
        trigger.setTriggerType(TriggerTypeEnum.TIME_DRIVEN);
        trigger.setTimeDrivenType(TimeDrivenTypeEnum.ON_ROUND_TIME);
        trigger.setTimeout(300);
        trigger.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        DmOutputBucketEntity record = new DmOutputBucketEntity();
        record.setName(name);
        record.setVersion(1);
        record.setFormatType(OutputFileFormatTypeEnum.CSV);
        record.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        record.setOutputFieldEntities(new HashSet<DmOutputFieldEntity>(Collections.singleton(output)));
        record.setTriggerEntities(new HashSet<DmOutputTriggerEntity>(Collections.singleton(trigger)));
        return record;
    }
}
