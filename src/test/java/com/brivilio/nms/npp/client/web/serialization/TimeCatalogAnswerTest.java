/*
 * Checks that the Gson configuration used by the npp router writes a time catalog entry together
 * with its ranges, but leaves out each range's reference back to its entry.
 */
package com.brivilio.nms.npp.client.web.serialization;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.brivilio.nms.catalog.time.ejb.TimeCatalogEntryEntity;
import com.brivilio.nms.catalog.time.ejb.TimeDefinitionEntity;
import com.google.gson.GsonBuilder;
import com.softwarementors.extjs.djn.config.GlobalConfiguration;

import java.util.Collections;

import org.junit.Test;

/**
 * The npp router's answer to TimeCatalogFacade.getTimeCatalog: a time entry with a range is
 * written without the range's link back to its entry.
 */
public class TimeCatalogAnswerTest {

    @Test
    public void writesTimeEntryWithoutItsRangesBackLink() {
        GsonBuilder builder = new GsonBuilder();
        // The configurator is what adds the exclusion under test; the mocked global configuration
        // only satisfies its signature.
        new NmsGsonBuilderConfigurator().configure(builder, mock(GlobalConfiguration.class));
        TimeCatalogEntryEntity entry = new TimeCatalogEntryEntity();
        entry.setName("nights");
        TimeDefinitionEntity range = new TimeDefinitionEntity();
        range.setFromHour(22);
        // The range points back at the entry that holds it, which forms a cycle; without the
        // exclusion, Gson would recurse through that cycle without end.
        range.setTimeCatalogEntryEntity(entry);
        entry.setTimeDefinitions(Collections.singleton(range));

        String json = builder.create().toJson(entry);

        // The range's own fields must still be written, and only the back reference is left out.
        assertTrue(json, json.contains("\"fromHour\":22") && !json.contains("timeCatalogEntryEntity"));
    }
}
