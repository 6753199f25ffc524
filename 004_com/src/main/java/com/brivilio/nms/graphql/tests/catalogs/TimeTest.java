/*
 * Exercises the time-catalog GraphQL queries and mutations against a mocked TimeCatalogFacade.
 * Each test puts its own mock into FacadeFactory, stubs the facade calls the request should reach,
 * and sends a query text resource through doRequest. It then reads either the payload or the
 * status map from the result string. Success cases check fields of the returned time entry.
 * Failure cases check that a CatalogException message, or a not-found message, comes back as the
 * status description, while createTime and getAnswer supply the entities the stubs return.
 */
package com.brivilio.nms.graphql.tests.catalogs;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.time.ejb.TimeCatalogEntryEntity;
import com.brivilio.nms.catalog.time.ejb.TimeDefinitionEntity;
import com.brivilio.nms.graphql.facade.FacadeFactory;
import com.brivilio.nms.graphql.facade.TimeCatalogFacade;
import com.brivilio.nms.graphql.tests.BaseGraphQLTest;
import com.brivilio.nms.graphql.tests.FacadeMocks;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.mockito.invocation.InvocationOnMock;

public class TimeTest extends BaseGraphQLTest {

    @Override
    @Before
    public void init() {
        super.init();
    }

    @Test
    public void testLoadTimes() throws Exception {
        // Unlike the other tests, this one uses the prepared mock from FacadeMocks, so the
        // expected name "Time Catalog" depends on what that mock returns and not on createTime.
        FacadeFactory.setTimeCatalogFacade(FacadeMocks.mockTimeCatalogFacade());
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/time/Times.txt"));
        Map<String, Object> payload = this.getPayload(result);
        Assert.assertEquals(payload.get("name"), "Time Catalog");
        verify(FacadeFactory.getTimeCatalogFacade()).getTimeCatalogEntries();
    }

    @Test
    public void testLoadTimesThrowsException() throws Exception {
        TimeCatalogFacade mockFacade = mock(TimeCatalogFacade.class);
        FacadeFactory.setTimeCatalogFacade(mockFacade);
        // The status description must equal the exception message "error", so the request handling
        // is expected to pass the CatalogException message through unchanged.
        when(mockFacade.getTimeCatalogEntries()).thenThrow(new CatalogException("error"));
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/time/Times.txt"));
        Map<String, Object> status = this.getStatus(result);
        Assert.assertEquals("error", status.get("description"));
        verify(FacadeFactory.getTimeCatalogFacade()).getTimeCatalogEntries();
    }

    @Test
    public void testLoadTimeByName() throws Exception {
        TimeCatalogFacade mockFacade = mock(TimeCatalogFacade.class);
        FacadeFactory.setTimeCatalogFacade(mockFacade);
        // anyString lets the stub answer whatever name the query resource carries; the verify
        // below then pins that name to "time1", tying the test to the contents of timeByName.txt.
        when(mockFacade.getByName(anyString())).thenReturn(createTime());
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/time/timeByName.txt"));
        Map<String, Object> payload = this.getPayload(result);
        Assert.assertEquals("time1", payload.get("name"));
        // Walks payload.timeItems[0].recurrence.__typename. The entry from createTime has exactly
        // one time definition, so index 0 is that definition, and WeeklyRecurrence is the type
        // expected for its fields.
        Assert.assertEquals("WeeklyRecurrence", ((Map) ((Map) ((List) payload.get("timeItems")).get(0)).get("recurrence")).get("__typename"));
        verify(mockFacade).getByName("time1");
    }

    @Test
    public void testLoadTimeByNameThrowException() throws Exception {
        TimeCatalogFacade mockFacade = mock(TimeCatalogFacade.class);
        FacadeFactory.setTimeCatalogFacade(mockFacade);
        when(mockFacade.getByName(anyString())).thenThrow(new CatalogException("error"));
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/time/timeByName.txt"));
        Map<String, Object> status = this.getStatus(result);
        Assert.assertEquals("error", status.get("description"));
        verify(mockFacade).getByName("time1");
    }

    @Test
    public void testLoadTimeByNameNotFound() throws Exception {
        TimeCatalogFacade mockFacade = mock(TimeCatalogFacade.class);
        FacadeFactory.setTimeCatalogFacade(mockFacade);
        // Returning null instead of throwing exercises the separate not-found branch, whose
        // message embeds the requested name in brackets.
        when(mockFacade.getByName(anyString())).thenReturn(null);
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/time/timeByName.txt"));
        Map<String, Object> status = this.getStatus(result);
        Assert.assertEquals("time catalog with name:[time1] doesnt exist", status.get("description"));
        verify(mockFacade).getByName("time1");
    }

    @Test
    public void testDeleteTimeByName() throws Exception {
        TimeCatalogFacade mockFacade = mock(TimeCatalogFacade.class);
        FacadeFactory.setTimeCatalogFacade(mockFacade);
        // The delete path looks the entry up first, so this stub must return an entity before
        // deleteTimeCatalogEntries can be reached; the payload name "time1" comes from this
        // looked-up entity.
        when(mockFacade.getByName("time1")).thenReturn(createTime());
        // deleteTimeCatalogEntries is stubbed with doNothing and doThrow instead of when(...), the
        // form Mockito needs for a void method.
        doNothing().when(mockFacade).deleteTimeCatalogEntries(anyCollection());
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/time/DeleteTimeByName.txt"));
        Map<String, Object> payload = this.getPayload(result);
        Assert.assertEquals("time1", payload.get("name"));
        verify(mockFacade).getByName("time1");
        verify(mockFacade).deleteTimeCatalogEntries(anyCollection());
    }

    @Test
    public void testDeleteTimeByNameThrowException() throws Exception {
        TimeCatalogFacade mockFacade = mock(TimeCatalogFacade.class);
        FacadeFactory.setTimeCatalogFacade(mockFacade);
        when(mockFacade.getByName(anyString())).thenReturn(createTime());
        doThrow(new CatalogException("error")).when(mockFacade).deleteTimeCatalogEntries(anyCollection());
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/time/DeleteTimeByName.txt"));
        Map<String, Object> status = this.getStatus(result);
        Assert.assertEquals("error", status.get("description"));
        verify(mockFacade).getByName("time1");
        verify(mockFacade).deleteTimeCatalogEntries(anyCollection());
    }

    @Test
    public void testDeleteTimeByNameNotFound() throws Exception {
        TimeCatalogFacade mockFacade = mock(TimeCatalogFacade.class);
        FacadeFactory.setTimeCatalogFacade(mockFacade);
        // With no entry found, deleteTimeCatalogEntries is left unstubbed and only the lookup is
        // verified.
        when(mockFacade.getByName(anyString())).thenReturn(null);
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/time/DeleteTimeByName.txt"));
        Map<String, Object> status = this.getStatus(result);
        Assert.assertEquals("time catalog with name:[time1] doesnt exist", status.get("description"));
        verify(mockFacade).getByName("time1");
    }

    @Test
    public void testCreateTimeByName() throws Exception {
        TimeCatalogFacade mockFacade = mock(TimeCatalogFacade.class);
        FacadeFactory.setTimeCatalogFacade(mockFacade);
        // getAnswer hands back the entity the GraphQL layer built from the mutation input. The
        // expected "My Time" and MonthlyRecurrence therefore come from CreateTime.txt, not from
        // createTime.
        when(mockFacade.addTimeCatalogEntries(anyCollection())).thenAnswer(this::getAnswer);
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/time/CreateTime.txt"));
        Map<String, Object> payload = this.getPayload(result);
        Assert.assertEquals("My Time", payload.get("name"));
        Assert.assertEquals("MonthlyRecurrence", ((Map) ((Map) ((List) payload.get("timeItems")).get(0)).get("recurrence")).get("__typename"));
        verify(mockFacade).addTimeCatalogEntries(anyCollection());
    }

    @Test
    public void testCreateTimeByNameThrowException() throws Exception {
        TimeCatalogFacade mockFacade = mock(TimeCatalogFacade.class);
        FacadeFactory.setTimeCatalogFacade(mockFacade);
        when(mockFacade.addTimeCatalogEntries(anyCollection())).thenThrow(new CatalogException("error"));
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/time/CreateTime.txt"));
        Map<String, Object> status = this.getStatus(result);
        Assert.assertEquals("error", status.get("description"));
        verify(mockFacade).addTimeCatalogEntries(anyCollection());
    }

    @Test
    public void testUpdateTimeByName() throws Exception {
        TimeCatalogFacade mockFacade = mock(TimeCatalogFacade.class);
        FacadeFactory.setTimeCatalogFacade(mockFacade);
        // The update path looks the entry up by name before updating. The answer then returns the
        // entity passed to updateTimeCatalogEntries, which is why the payload name is "My Time"
        // and not the stubbed "time1".
        when(mockFacade.getByName(anyString())).thenReturn(createTime());
        when(mockFacade.updateTimeCatalogEntries(anyCollection())).thenAnswer(this::getAnswer);
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/time/UpdateTimeByName.txt"));
        Map<String, Object> payload = this.getPayload(result);
        Assert.assertEquals("My Time", payload.get("name"));
        Assert.assertEquals("WeeklyRecurrence", ((Map) ((Map) ((List) payload.get("timeItems")).get(0)).get("recurrence")).get("__typename"));
    }

    @Test
    public void testUpdateTimeByNameThrowException() throws Exception {
        TimeCatalogFacade mockFacade = mock(TimeCatalogFacade.class);
        FacadeFactory.setTimeCatalogFacade(mockFacade);
        when(mockFacade.getByName(anyString())).thenReturn(createTime());
        when(mockFacade.updateTimeCatalogEntries(anyCollection())).thenThrow(new CatalogException("error"));
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/time/UpdateTimeByName.txt"));
        Map<String, Object> status = this.getStatus(result);
        Assert.assertEquals("error", status.get("description"));
        verify(mockFacade).getByName("time1");
        verify(mockFacade).updateTimeCatalogEntries(anyCollection());
    }

    @Test
    public void testUpdateTimeByNameNotFound() throws Exception {
        TimeCatalogFacade mockFacade = mock(TimeCatalogFacade.class);
        FacadeFactory.setTimeCatalogFacade(mockFacade);
        // Returning null from the lookup is expected to stop the update before
        // updateTimeCatalogEntries, so only getByName is verified.
        when(mockFacade.getByName(anyString())).thenReturn(null);
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/time/UpdateTimeByName.txt"));
        Map<String, Object> status = this.getStatus(result);
        Assert.assertEquals("time catalog with name:[time1] doesnt exist", status.get("description"));
        verify(mockFacade).getByName("time1");
    }

    /**
     * Stands in for both add and update. It takes the first entity of the collection passed to the
     * facade, gives it id 1 and the current time as last change, and returns it as a one-element
     * list, the shape of a stored entry. An empty collection would make iterator().next() throw
     * NoSuchElementException. The cast is unchecked because Mockito hands arguments over as
     * Object.
     */
    private Collection<TimeCatalogEntryEntity> getAnswer(InvocationOnMock invocation) {
        Object[] args = invocation.getArguments();
        Collection<TimeCatalogEntryEntity> arg = (Collection<TimeCatalogEntryEntity>) args[0];
        TimeCatalogEntryEntity res = arg.iterator().next();
        res.setId(1);
        res.setLastChange(new Date());
        return Collections.singletonList(res);
    }

    /**
     * Builds the fixture entry named "time1" with id 1 and a single whole-day time definition.
     * testLoadTimeByName expects that item's recurrence typename to be WeeklyRecurrence, so
     * changing type or weekDay here can break that assertion.
     */
    private TimeCatalogEntryEntity createTime() {
        TimeCatalogEntryEntity timeCatalogEntryEntity = new TimeCatalogEntryEntity();
        timeCatalogEntryEntity.setId(1);
        timeCatalogEntryEntity.setName("time1");
        timeCatalogEntryEntity.setLastChange(new Date());
        Set<TimeDefinitionEntity> timeDefinitionEntitySet = new LinkedHashSet<>();
        TimeDefinitionEntity timeDef = new TimeDefinitionEntity();
        timeDef.setName("def");
        timeDef.setType(1);
        timeDef.setWeekDay(2);
        timeDef.setWholeDay(true);
        timeDefinitionEntitySet.add(timeDef);
        timeCatalogEntryEntity.setTimeDefinitions(timeDefinitionEntitySet);
        return timeCatalogEntryEntity;
    }

}
