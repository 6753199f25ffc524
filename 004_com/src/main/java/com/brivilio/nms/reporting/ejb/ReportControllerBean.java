/*
 * Reads and writes report definitions, their schedules, favorite-view entries and report folders
 * through one container-managed EntityManager, and turns entities into DTOs on the way out. Every
 * report DTO built by toDTO runs its own schedule query. Folder DTOs are built by recursive
 * queries for child folders and reports, so reading a large tree issues many queries. Deletion
 * goes bottom-up: a report's schedules before the report, and a folder's children and reports
 * before the folder. Most failures are logged and rethrown as ReportingException with the cause
 * kept.
 */
package com.brivilio.nms.reporting.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.reporting.dto.FolderDTO;
import com.brivilio.nms.reporting.dto.ReportDTO;
import com.brivilio.nms.reporting.dto.ReportFavoriteDTO;
import com.brivilio.nms.reporting.dto.ReportScheduleDTO;
import com.brivilio.nms.reporting.exception.ReportingException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Module monitor: the report definitions, their schedules, the users' favorite views and the
 * folders of the reports tree. The tree has two roots with fixed ids, the system folder (1) and
 * the user-defined folder (2), which are created on first use.
 */
@Stateless
public class ReportControllerBean implements ReportController, ReportControllerInternal {

    /**
     * Fixed ids of the two roots. nextFolderId never hands these out, and deleteFolder refuses
     * them.
     */
    public static final int SYSTEM_FOLDER_ID = 1;
    public static final int USER_DEFINED_FOLDER_ID = 2;

    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    /**
     * Each returned report carries its schedule when one is stored, because toDTO looks it up.
     */
    public Collection<ReportDTO> getAllReports(boolean forExport) throws ReportingException {
        try {
            return toDTOs(manager.createNamedQuery("Report.findAll", ReportEntity.class).getResultList());
        } catch (Exception e) {
            throw reportingException("Failed to read the reports", e);
        }
    }

    public Collection<ReportDTO> getReportsByIds(Collection<Integer> reportIds) throws ReportingException {
        // A null or empty id collection returns a new empty list at once, with no query run and no
        // exception.
        if (reportIds == null || reportIds.isEmpty()) {
            return new ArrayList<ReportDTO>();
        }
        try {
            return toDTOs(manager.createNamedQuery("Report.findByIds", ReportEntity.class).setParameter("ids", reportIds).getResultList());
        } catch (Exception e) {
            throw reportingException("Failed to read the reports " + reportIds, e);
        }
    }

    /** The user's own reports and the system reports (no owner), without favorite-view entries. */
    public Collection<ReportDTO> getReportsVisibleToUser(Integer userId, boolean forExport) throws ReportingException {
        try {
            // Positional parameters: 1 takes the user id and 2 takes the favorite-view report
            // type.
            return toDTOs(manager.createNamedQuery("Report.findVisibleToUser", ReportEntity.class)
                    .setParameter(1, userId).setParameter(2, ReportDTO.FAVORITE_VIEW_REPORT_TYPE).getResultList());
        } catch (Exception e) {
            throw reportingException("Failed to read the reports of user " + userId, e);
        }
    }

    public Collection<ReportDTO> getReportsOwnedByUser(Integer userId, boolean forExport) throws ReportingException {
        try {
            return toDTOs(manager.createNamedQuery("Report.findByUser", ReportEntity.class).setParameter(1, userId).getResultList());
        } catch (Exception e) {
            throw reportingException("Failed to read the reports of user " + userId, e);
        }
    }

    public Collection<ReportDTO> getDueScheduledReports(Timestamp baseTime) throws ReportingException {
        try {
            Collection<ReportDTO> result = new ArrayList<ReportDTO>();
            // Parameter 1 is the never frequency and 2 is the base time the named query compares
            // with. Each due schedule's report is loaded separately.
            for (ReportScheduleEntity schedule : manager.createNamedQuery("ReportSchedule.findDue", ReportScheduleEntity.class)
                    .setParameter(1, ReportScheduleDTO.FREQUENCY_NEVER).setParameter(2, baseTime).getResultList()) {
                ReportEntity report = manager.find(ReportEntity.class, schedule.getReportDefId());
                // A schedule whose report no longer exists is skipped rather than failing the
                // whole call.
                if (report != null) {
                    result.add(toDTO(report));
                }
            }
            return result;
        } catch (Exception e) {
            throw reportingException("Failed to read the reports due at " + baseTime, e);
        }
    }

    public ReportDTO addReport(ReportDTO report) throws ReportingException {
        try {
            ReportEntity entity = new ReportEntity();
            copy(report, entity);
            manager.persist(entity);
            // Flushing writes the insert before the schedule is saved, so the report row exists
            // and its id is set when saveSchedule queries and stores that id.
            manager.flush();
            saveSchedule(entity.getId(), report.getScheduleDTO());
            return toDTO(entity);
        } catch (Exception e) {
            throw reportingException("Failed to add the report " + report.getName(), e);
        }
    }

    public ReportDTO updateReport(ReportDTO report) throws ReportingException {
        // The lookup is outside the try, so a missing report throws its own message and is not
        // logged through reportingException.
        ReportEntity entity = manager.find(ReportEntity.class, report.getId());
        if (entity == null) {
            throw new ReportingException("Report " + report.getId() + " was not found");
        }
        try {
            // The entity is managed, so the copied fields are written on commit without a merge.
            copy(report, entity);
            saveSchedule(entity.getId(), report.getScheduleDTO());
            return toDTO(entity);
        } catch (Exception e) {
            throw reportingException("Failed to update the report " + report.getId(), e);
        }
    }

    public void deleteReports(Collection<Integer> reportIds, boolean forExport) throws ReportingException {
        try {
            // Ids with no report are skipped. A null collection throws inside the try and comes
            // back as a ReportingException.
            for (Integer id : reportIds) {
                ReportEntity entity = manager.find(ReportEntity.class, id);
                if (entity != null) {
                    remove(entity);
                }
            }
        } catch (Exception e) {
            throw reportingException("Failed to delete the reports " + reportIds, e);
        }
    }

    /** The given reports replace the user's favorite view. */
    public void saveFavoriteView(Collection<ReportDTO> reportViewCol, Integer userId) throws ReportingException {
        try {
            // This replaces rather than merges: every existing favorite entry of the user is
            // removed first, with its schedules, before the given DTOs are stored.
            deleteUserFavoriteView(userId);
            for (ReportDTO report : reportViewCol) {
                ReportEntity entity = new ReportEntity();
                copy(report, entity);
                // These are set after copy, so each new row is owned by userId with the favorite
                // type, whatever owner and type the DTO carried.
                entity.setUserId(userId);
                entity.setReportType(ReportDTO.FAVORITE_VIEW_REPORT_TYPE);
                manager.persist(entity);
            }
        } catch (Exception e) {
            throw reportingException("Failed to save the favorite view of user " + userId, e);
        }
    }

    public Collection<ReportDTO> getFavoriteView(Integer userId) throws ReportingException {
        try {
            return toDTOs(manager.createNamedQuery("Report.findByUserAndType", ReportEntity.class)
                    .setParameter(1, userId).setParameter(2, ReportDTO.FAVORITE_VIEW_REPORT_TYPE).getResultList());
        } catch (Exception e) {
            throw reportingException("Failed to read the favorite view of user " + userId, e);
        }
    }

    /**
     * There is no try here, so a persistence error escapes unwrapped. When saveFavoriteView calls
     * this, its own catch wraps the error.
     */
    public void deleteUserFavoriteView(Integer userId) {
        for (ReportEntity entity : manager.createNamedQuery("Report.findByUserAndType", ReportEntity.class)
                .setParameter(1, userId).setParameter(2, ReportDTO.FAVORITE_VIEW_REPORT_TYPE).getResultList()) {
            remove(entity);
        }
    }

    /**
     * Removes each report that Report.findByUser returns for the user, schedules first through
     * remove, with no wrapping of errors.
     */
    public void deleteReportsForUser(Integer userId) {
        for (ReportEntity entity : manager.createNamedQuery("Report.findByUser", ReportEntity.class).setParameter(1, userId).getResultList()) {
            remove(entity);
        }
    }

    /**
     * The roots of the reports tree, each filled with the folders and reports of the given users
     * and the system ones (no owner).
     */
    public Collection<FolderDTO> getAllReportsFolders(Collection<Integer> folderIds) throws ReportingException {
        try {
            Collection<FolderDTO> result = new ArrayList<FolderDTO>();
            // Both roots come through root, which creates a missing one, so even this read can
            // insert the root rows. folderIds is handed to toDTO as its owner filter, and null
            // keeps everything below each root.
            result.add(toDTO(root(SYSTEM_FOLDER_ID, "System"), folderIds));
            result.add(toDTO(root(USER_DEFINED_FOLDER_ID, "User Defined"), folderIds));
            return result;
        } catch (Exception e) {
            throw reportingException("Failed to read the report folders", e);
        }
    }

    public FolderDTO updateReportsFolder(FolderDTO folderDto) throws ReportingException {
        // A missing folder fails before anything changes.
        ReportFolderEntity entity = manager.find(ReportFolderEntity.class, folderDto.getId());
        if (entity == null) {
            throw new ReportingException("Report folder " + folderDto.getId() + " was not found");
        }
        // copy overwrites the name, parent, owner, access right and admin with the DTO's values,
        // nulls included, and the managed entity writes them on commit. The returned DTO holds the
        // whole subtree, unfiltered.
        copy(folderDto, entity);
        return toDTO(entity, null);
    }

    public FolderDTO getReportsFolderByPk(Integer folderId) throws ReportingException {
        ReportFolderEntity entity = manager.find(ReportFolderEntity.class, folderId);
        if (entity == null) {
            throw new ReportingException("Report folder " + folderId + " was not found");
        }
        // No owner filter is passed, so every sub-folder and report under this folder is included.
        return toDTO(entity, null);
    }

    /** Deletes the folder with its sub-folders and their reports; the two roots stay. */
    public void deleteFolder(Integer folderId, boolean forExport) throws ReportingException {
        ReportFolderEntity entity = manager.find(ReportFolderEntity.class, folderId);
        if (entity == null) {
            // An unknown id returns quietly, so deleting the same folder twice is not an error.
            return;
        }
        // Roots are refused by id after the lookup has found them, so a missing root id returns
        // above instead of throwing.
        if (folderId.intValue() == SYSTEM_FOLDER_ID || folderId.intValue() == USER_DEFINED_FOLDER_ID) {
            throw new ReportingException("The root folder " + folderId + " cannot be deleted");
        }
        // Recursion empties and removes the children first, then removes this folder's reports
        // with their schedules, then the folder itself.
        removeFolder(entity);
    }

    public FolderDTO addReportsFolder(FolderDTO folderDto) throws ReportingException {
        try {
            ReportFolderEntity entity = new ReportFolderEntity();
            // The id is assigned here rather than generated, and must be set before persist.
            entity.setId(nextFolderId());
            copy(folderDto, entity);
            manager.persist(entity);
            return toDTO(entity, null);
        } catch (Exception e) {
            throw reportingException("Failed to add the report folder " + folderDto.getName(), e);
        }
    }

    // ---------------------------------------------------------------- helpers

    private ReportFolderEntity root(int id, String name) {
        // An existing root is returned as stored, keeping whatever name and rights it has. Only a
        // missing root is created with the fixed name.
        ReportFolderEntity root = manager.find(ReportFolderEntity.class, id);
        if (root == null) {
            root = new ReportFolderEntity();
            root.setId(id);
            root.setName(name);
            // the system reports' root can only be read; the user-defined root takes new folders
            root.setAccessRight(id == USER_DEFINED_FOLDER_ID ? DTOConstants.ACCESS_RIGHT_PROVISIONING_USER : DTOConstants.ACCESS_RIGHT_READ_ONLY);
            root.setLastChange(new Date());
            manager.persist(root);
        }
        return root;
    }

    private int nextFolderId() {
        // The maximum over an empty table comes back null, which counts as 0 below.
        Integer max = manager.createNamedQuery("ReportFolder.findMaxId", Integer.class).getSingleResult();
        // Never below 3, so the root ids stay free. Example: with folders 1, 2 and 7 stored, the
        // next id is 8; with none stored, it is 3.
        return Math.max(max == null ? 0 : max.intValue(), USER_DEFINED_FOLDER_ID) + 1;
    }

    /**
     * Depth-first: each child folder is emptied and removed before this folder's reports and the
     * folder itself, so a parent always goes after its children.
     */
    private void removeFolder(ReportFolderEntity folder) {
        for (ReportFolderEntity child : manager.createNamedQuery("ReportFolder.findChildren", ReportFolderEntity.class)
                .setParameter(1, folder.getId()).getResultList()) {
            removeFolder(child);
        }
        for (ReportEntity report : manager.createNamedQuery("Report.findByFolder", ReportEntity.class)
                .setParameter(1, folder.getId()).getResultList()) {
            remove(report);
        }
        manager.remove(folder);
    }

    /**
     * Schedules are removed before the report, so none is left keyed to a removed report id.
     */
    private void remove(ReportEntity report) {
        for (ReportScheduleEntity schedule : manager.createNamedQuery("ReportSchedule.findByReport", ReportScheduleEntity.class)
                .setParameter(1, report.getId()).getResultList()) {
            manager.remove(schedule);
        }
        manager.remove(report);
    }

    /**
     * A null DTO removes every schedule of the report. Otherwise the first row found is updated,
     * or a new one is made when none exists. Any further rows are left untouched.
     */
    private void saveSchedule(Integer reportId, ReportScheduleDTO dto) {
        List<ReportScheduleEntity> schedules = manager.createNamedQuery("ReportSchedule.findByReport", ReportScheduleEntity.class)
                .setParameter(1, reportId).getResultList();
        if (dto == null) {
            for (ReportScheduleEntity schedule : schedules) {
                manager.remove(schedule);
            }
            return;
        }
        ReportScheduleEntity schedule = schedules.isEmpty() ? new ReportScheduleEntity() : schedules.get(0);
        schedule.setReportDefId(reportId);
        schedule.setFrequency(dto.getFrequency());
        schedule.setLastCreate(dto.getLast_create());
        // The stored next time is worked out from the DTO and the current clock, not copied from
        // the DTO.
        schedule.setNextCreate(nextCreate(dto, System.currentTimeMillis()));
        schedule.setReturnStatus(dto.getReturn_status());
        schedule.setFormat(dto.getFormat());
        schedule.setEmail(dto.getEmail());
        schedule.setInitMinute(dto.getInit_minute());
        schedule.setInitHour(dto.getInit_hor());
        schedule.setInitDayOfWeek(dto.getInit_day_of_week());
        schedule.setInitDayOfMonth(dto.getInit_day_of_month());
        // A null id marks a row that is not yet persisted. A found row is already managed, so its
        // changes are written on commit.
        if (schedule.getId() == null) {
            manager.persist(schedule);
        }
    }

    /**
     * The first time after now the schedule produces the report: a one-time report at its own time
     * while that is still to come, a periodic one at its minute (of the hour, day, week day or day of
     * the month, LAST_DAY_OF_MONTH for the month's last); none for a report not produced by itself.
     */
    static Timestamp nextCreate(ReportScheduleDTO dto, long now) {
        // A missing frequency is treated as FREQUENCY_NEVER.
        int frequency = dto.getFrequency() == null ? ReportScheduleDTO.FREQUENCY_NEVER : dto.getFrequency();
        if (frequency == ReportScheduleDTO.FREQUENCY_ONCE) {
            // A one-time report whose time has been reached or passed gets null.
            return dto.getNext_create() != null && dto.getNext_create().getTime() > now ? dto.getNext_create() : null;
        }
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(now);
        // Seconds and milliseconds are cleared and the minute is set, so the candidate starts in
        // the current hour at the scheduled minute.
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        next.set(Calendar.MINUTE, dto.getInit_minute());
        int field;
        switch (frequency) {
            // Hourly example: now 10:40 with minute 15 gives 10:15, which is not after now, so one
            // hour is added below: 11:15.
            case ReportScheduleDTO.FREQUENCY_HOURLY:
                field = Calendar.HOUR_OF_DAY;
                break;
            // Daily: same day at the given hour and minute, moved one day on below if that time
            // has already passed.
            case ReportScheduleDTO.FREQUENCY_DAILY:
                next.set(Calendar.HOUR_OF_DAY, dto.getInit_hor());
                field = Calendar.DATE;
                break;
            case ReportScheduleDTO.FREQUENCY_WEEKLY:
                next.set(Calendar.HOUR_OF_DAY, dto.getInit_hor());
                // Setting DAY_OF_WEEK moves within the current calendar week, so the result can
                // fall before today. The check below then adds a week. Example: Thursday now and a
                // Monday schedule give this week's Monday, already past, so next Monday.
                next.set(Calendar.DAY_OF_WEEK, dto.getInit_day_of_week());
                field = Calendar.WEEK_OF_YEAR;
                break;
            case ReportScheduleDTO.FREQUENCY_MONTHLY:
                next.set(Calendar.HOUR_OF_DAY, dto.getInit_hor());
                // The day is capped at the month's length. Example: day 31 with now in April gives
                // April 30.
                next.set(Calendar.DAY_OF_MONTH, Math.min(dto.getInit_day_of_month(), next.getActualMaximum(Calendar.DAY_OF_MONTH)));
                if (next.getTimeInMillis() <= now) {
                    // The day goes to the 1st before the month is added, so the add cannot clamp
                    // from a long month's end. The day is then capped again for the new month.
                    // Example: day 31 after its time on 31 January gives 1 January, then 1
                    // February, then the 28th or 29th.
                    next.set(Calendar.DAY_OF_MONTH, 1);
                    next.add(Calendar.MONTH, 1);
                    next.set(Calendar.DAY_OF_MONTH, Math.min(dto.getInit_day_of_month(), next.getActualMaximum(Calendar.DAY_OF_MONTH)));
                }
                // Monthly returns here because the shared step below would add a month without
                // restoring the requested day: an April 30 capped from 31 would become May 30, not
                // May 31.
                return new Timestamp(next.getTimeInMillis());
            default:
                return null;
        }
        // One step is enough, because each candidate above is less than one period behind now.
        if (next.getTimeInMillis() <= now) {
            next.add(field, 1);
        }
        return new Timestamp(next.getTimeInMillis());
    }

    /**
     * Overwrites every mapped field, nulls included, and stamps lastChange with the current time.
     * The graph and compound strings are stored only when their DTO objects are present; otherwise
     * they are set to null.
     */
    private static void copy(ReportDTO dto, ReportEntity entity) {
        entity.setName(dto.getName());
        entity.setDescription(dto.getDescription());
        entity.setUserId(dto.getUser_id());
        entity.setReportType(dto.getReport_type());
        entity.setGraphDef(dto.getGraphDefDTO() == null ? null : dto.getGraphDefDTOStr());
        entity.setCompoundContent(dto.getCompoundReportContentDTO() == null ? null : dto.getCompoundReportContentDTOStr());
        entity.setLastChange(new Date());
        entity.setEntityType(dto.getEntityType());
        entity.setFolderId(dto.getFolderId());
        ReportFavoriteDTO favorite = dto.getFavoriteDTO();
        // The layout fields are copied only when a favorite DTO is attached. Without one, an
        // existing entity keeps its old values.
        if (favorite != null) {
            entity.setGraphNumber(favorite.getGraphNumber());
            entity.setWidth(favorite.getWidth());
            entity.setHeight(favorite.getHeight());
        }
    }

    /**
     * The id is not copied; callers set it or keep the managed one.
     */
    private static void copy(FolderDTO dto, ReportFolderEntity entity) {
        entity.setName(dto.getName());
        entity.setParentId(dto.getParentId());
        entity.setUserId(dto.getUserId());
        entity.setAccessRight(dto.getAccessRight());
        entity.setAdmin(dto.getAdmin());
        entity.setLastChange(new Date());
    }

    private Collection<ReportDTO> toDTOs(List<ReportEntity> entities) {
        // Presized to the result count. Order follows the query.
        Collection<ReportDTO> result = new ArrayList<ReportDTO>(entities.size());
        for (ReportEntity entity : entities) {
            result.add(toDTO(entity));
        }
        return result;
    }

    /**
     * Besides the field copies, this runs one schedule query per report. With no schedule, the
     * DTO's schedule stays unset.
     */
    private ReportDTO toDTO(ReportEntity entity) {
        ReportDTO dto = new ReportDTO();
        dto.setId(entity.getId());
        dto.setName(entity.getName());
        dto.setDescription(entity.getDescription());
        dto.setUser_id(entity.getUserId());
        dto.setReport_type(entity.getReportType());
        if (entity.getGraphDef() != null) {
            dto.setGraphDefDTO(entity.getGraphDef());
        }
        if (entity.getCompoundContent() != null) {
            dto.setCompoundReportContentDTO(entity.getCompoundContent());
        }
        dto.setLastChange(entity.getLastChange());
        dto.setEntityType(entity.getEntityType());
        dto.setFolderId(entity.getFolderId());
        if (entity.getReportType() != null && entity.getReportType().intValue() == ReportDTO.FAVORITE_VIEW_REPORT_TYPE) {
            // a favorite-view entry is its own favorite record
            ReportFavoriteDTO favorite = new ReportFavoriteDTO();
            // Both ids are the report's own, as no separate favorite table is read.
            favorite.setId(entity.getId());
            favorite.setReportId(entity.getId());
            favorite.setGraphNumber(entity.getGraphNumber());
            favorite.setWidth(entity.getWidth());
            favorite.setHeight(entity.getHeight());
            dto.setFavoriteDTO(favorite);
        }
        List<ReportScheduleEntity> schedules = manager.createNamedQuery("ReportSchedule.findByReport", ReportScheduleEntity.class)
                .setParameter(1, entity.getId()).getResultList();
        if (!schedules.isEmpty()) {
            // Only the first schedule found is exposed, matching the single row saveSchedule
            // updates.
            ReportScheduleEntity schedule = schedules.get(0);
            ReportScheduleDTO scheduleDTO = new ReportScheduleDTO();
            scheduleDTO.setId(schedule.getId());
            scheduleDTO.setReportDef_id(entity.getId());
            scheduleDTO.setFrequency(schedule.getFrequency());
            scheduleDTO.setLast_create(schedule.getLastCreate());
            scheduleDTO.setNext_create(schedule.getNextCreate());
            scheduleDTO.setReturn_status(schedule.getReturnStatus());
            scheduleDTO.setFormat(schedule.getFormat());
            scheduleDTO.setEmail(schedule.getEmail());
            scheduleDTO.setInit_minute(schedule.getInitMinute());
            scheduleDTO.setInit_hor(schedule.getInitHour());
            scheduleDTO.setInit_day_of_week(schedule.getInitDayOfWeek());
            scheduleDTO.setInit_day_of_month(schedule.getInitDayOfMonth());
            dto.setScheduleDTO(scheduleDTO);
        }
        return dto;
    }

    /**
     * The folder with its content; with users given, only the sub-folders and reports that belong
     * to one of them or to no one are included.
     */
    private FolderDTO toDTO(ReportFolderEntity entity, Collection<Integer> users) {
        FolderDTO dto = new FolderDTO();
        dto.setId(entity.getId());
        dto.setName(entity.getName());
        dto.setParentId(entity.getParentId());
        dto.setUserId(entity.getUserId());
        dto.setAccessRight(entity.getAccessRight());
        dto.setAdmin(entity.getAdmin());
        dto.setLastChange(entity.getLastChange());
        // Child folders and reports pass the same owner rule, and each child folder is built
        // recursively. A child folder that fails the rule hides its whole subtree.
        List<FolderDTO> folders = new ArrayList<FolderDTO>();
        for (ReportFolderEntity child : manager.createNamedQuery("ReportFolder.findChildren", ReportFolderEntity.class)
                .setParameter(1, entity.getId()).getResultList()) {
            if (belongs(child.getUserId(), users)) {
                folders.add(toDTO(child, users));
            }
        }
        List<ReportDTO> reports = new ArrayList<ReportDTO>();
        for (ReportEntity report : manager.createNamedQuery("Report.findByFolder", ReportEntity.class)
                .setParameter(1, entity.getId()).getResultList()) {
            if (belongs(report.getUserId(), users)) {
                reports.add(toDTO(report));
            }
        }
        // Empty lists give empty arrays, so folders built here never carry null content.
        dto.setFolderDTOs(folders.toArray(new FolderDTO[folders.size()]));
        dto.setReportDTOs(reports.toArray(new ReportDTO[reports.size()]));
        return dto;
    }

    private static boolean belongs(Integer owner, Collection<Integer> users) {
        // Null users means no filtering, and an unowned item always passes; otherwise the owner
        // must be in the collection. Example: users {5} keeps owner 5 and owner null and drops
        // owner 7.
        return users == null || owner == null || users.contains(owner);
    }

    /**
     * Logs the failure once and returns the exception rather than throwing it, so callers write
     * throw reportingException(...) and the compiler sees the branch end.
     */
    private ReportingException reportingException(String message, Exception cause) {
        LogUtils.error(getClass(), message, cause);
        return new ReportingException(message, cause);
    }
}
