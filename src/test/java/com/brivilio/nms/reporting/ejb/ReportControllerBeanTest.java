/*
 * Unit tests of ReportControllerBean with one mocked EntityManager set into the private manager
 * field by reflection in each test. answer stubs named queries per parameter value, so the same
 * query bound to different ids returns different lists. One test saves a report with an hourly
 * schedule and checks the order of persists and the schedule's next creation time. The other
 * deletes a folder tree and checks what is removed, and that the user-defined root folder cannot
 * be deleted.
 */
package com.brivilio.nms.reporting.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.reporting.dto.ReportDTO;
import com.brivilio.nms.reporting.dto.ReportScheduleDTO;
import com.brivilio.nms.reporting.exception.ReportingException;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class ReportControllerBeanTest {

    private final EntityManager manager = mock(EntityManager.class);

    @SuppressWarnings("unchecked")
    private <T> void answer(String name, Class<T> type, int param, List<T> result) {
        TypedQuery<T> named = manager.createNamedQuery(name, type);
        if (named == null) {
            named = mock(TypedQuery.class);
            when(manager.createNamedQuery(name, type)).thenReturn(named);
        }
        TypedQuery<T> bound = mock(TypedQuery.class);
        when(bound.getResultList()).thenReturn(result);
        when(named.setParameter(eq(1), eq(param))).thenReturn(bound);
    }

    private static ReportFolderEntity folder(int id) {
        ReportFolderEntity folder = new ReportFolderEntity();
        folder.setId(id);
        return folder;
    }

    /** A report saved with an hourly schedule is next made at its minute of the coming hour, so it falls due. */
    @Test
    public void savedScheduleGetsItsNextCreationTime() throws Exception {
        ReportControllerBean bean = new ReportControllerBean();
        Field field = ReportControllerBean.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(bean, manager);
        // Gives each persisted ReportEntity id 9, as a generated key would, so the schedule lookup
        // stubbed for report 9 matches.
        doAnswer(call -> {
            if (call.getArgument(0) instanceof ReportEntity) {
                ((ReportEntity) call.getArgument(0)).setId(9);
            }
            return null;
        }).when(manager).persist(any());
        answer("ReportSchedule.findByReport", ReportScheduleEntity.class, 9, Collections.<ReportScheduleEntity>emptyList());
        ReportScheduleDTO schedule = new ReportScheduleDTO();
        schedule.setFrequency(ReportScheduleDTO.FREQUENCY_HOURLY);
        schedule.setInit_minute(30);
        schedule.setFormat(ReportScheduleDTO.CSV_FORMAT);
        ReportDTO report = new ReportDTO();
        report.setName("hourly");
        report.setScheduleDTO(schedule);
        // Taken before addReport, so the next creation time must come strictly after it.
        long now = System.currentTimeMillis();

        bean.addReport(report);

        ArgumentCaptor<Object> persisted = ArgumentCaptor.forClass(Object.class);
        // Exactly two persists, the report and then its schedule; get(1) depends on that order.
        verify(manager, times(2)).persist(persisted.capture());
        long next = ((ReportScheduleEntity) persisted.getAllValues().get(1)).getNextCreate().getTime();
        // For example, if now is 10:40, the next run should be 11:30; if now is 10:10, it should
        // be 10:30, so it always falls within the coming hour.
        assertTrue(next > now && next <= now + 3600 * 1000L);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(next);
        assertEquals(30, at.get(Calendar.MINUTE));
    }

    /** Deleting a folder deletes its sub-folders and their reports; a root folder is refused. */
    @Test
    public void deleteFolderRemovesSubtreeButNotRoot() throws Exception {
        ReportControllerBean bean = new ReportControllerBean();
        Field field = ReportControllerBean.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(bean, manager);
        // Folder 5 is the one deleted, 6 is its sub-folder, and root carries the id the bean
        // treats as the user-defined root.
        ReportFolderEntity parent = folder(5), child = folder(6), root = folder(ReportControllerBean.USER_DEFINED_FOLDER_ID);
        ReportEntity report = new ReportEntity();
        report.setId(9);
        when(manager.find(ReportFolderEntity.class, 5)).thenReturn(parent);
        when(manager.find(ReportFolderEntity.class, ReportControllerBean.USER_DEFINED_FOLDER_ID)).thenReturn(root);
        // The tree is 5 with child 6; folder 5 holds no reports, folder 6 holds report 9, and
        // report 9 has no schedules.
        answer("ReportFolder.findChildren", ReportFolderEntity.class, 5, Collections.singletonList(child));
        answer("ReportFolder.findChildren", ReportFolderEntity.class, 6, Collections.<ReportFolderEntity>emptyList());
        answer("Report.findByFolder", ReportEntity.class, 5, Collections.<ReportEntity>emptyList());
        answer("Report.findByFolder", ReportEntity.class, 6, Collections.singletonList(report));
        answer("ReportSchedule.findByReport", ReportScheduleEntity.class, 9, Collections.<ReportScheduleEntity>emptyList());

        bean.deleteFolder(5, false);

        verify(manager).remove(report);
        verify(manager).remove(child);
        verify(manager).remove(parent);
        try {
            bean.deleteFolder(ReportControllerBean.USER_DEFINED_FOLDER_ID, false);
            fail("the root folder was deleted");
        } catch (ReportingException expected) {
            // Checked only once the refusal was thrown: the root entity must not have been
            // removed.
            verify(manager, never()).remove(root);
        }
    }
}
