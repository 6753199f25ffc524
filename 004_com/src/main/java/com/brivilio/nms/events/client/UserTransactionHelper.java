/*
 * Client-side wrapper that forwards alarm, event and change-log maintenance requests to a remote
 * UserTransactionController obtained through ServiceLocator. Each public method looks up the
 * controller again, delegates one call to it, and catches any exception, logging it instead of
 * passing it on. The count methods therefore return 0 when the lookup or the remote call fails,
 * the same value as a real count of zero. No state is kept between calls apart from the two public
 * constants.
 */
package com.brivilio.nms.events.client;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.events.ejb.UserTransactionController;
import com.brivilio.nms.events.exception.EventException;

import java.sql.Timestamp;
import java.util.Date;

public class UserTransactionHelper {
    public static final Integer NMS_EVENTS = new Integer(0);
    public static final Integer QUOTA_EVENTS = new Integer(1);

    /**
     * The lookup runs on every call and nothing is cached, so a failed lookup affects only the
     * current request and lands in that method's catch block.
     */
    private UserTransactionController getController() throws ServiceLocatorException {
        return ServiceLocator.getInstance().getRemoteEJB3(UserTransactionController.class);
    }

    public void clearAlarmsOfDeletedDevicesJDBC() {
        try {
            UserTransactionController controller = getController();
            controller.clearAlarmsOfDeletedDevicesJDBC();
        } catch (Exception e) {
            LogUtils.error(getClass(), "Error in clearAlarmsOfDeletedDevicesJDBC", e);
        }
    }

    /**
     * The three limits are passed to the controller unchanged; this class does not check their
     * range or apply defaults.
     */
    public void clearAlarmsJDBC(int numAlarmsToClear, int numWaitToClear, int clearAlarmsSleep) {
        try {
            UserTransactionController controller = getController();
            controller.clearAlarmsJDBC(numAlarmsToClear, numWaitToClear, clearAlarmsSleep);
        } catch (Exception e) {
            LogUtils.error(getClass(), "Error in clearAlarmsJDBC", e);
        }
    }

    /**
     * Starts at 0 and keeps that value if anything below throws, so a caller cannot tell a failure
     * from an empty alarm table.
     */
    public int getAlarmCount() {
        int alarmCount = 0;
        try {
            UserTransactionController controller = getController();
            alarmCount = controller.getAlarmCount();
        } catch (Exception e) {
            LogUtils.error(getClass(), "Error in getAlarmCount", e);
        }
        return alarmCount;
    }

    public int getEventCountToDelete(Date date, int eventTypeId) {
        int eventCountToDelete = 0;
        try {
            UserTransactionController controller = getController();
            // The date and event type id go to the remote count query as given; on any exception
            // the method returns 0.
            eventCountToDelete = controller.getEventCountToDelete(date, eventTypeId);
        } catch (Exception e) {
            LogUtils.error(getClass(), "Error in getEventCountToDelete", e);
        }
        return eventCountToDelete;
    }

    /**
     * Failures are only logged, so the caller gets no sign of whether any events were removed.
     */
    public void deleteEventsBefore(Date date, int deleteEventsNum, int eventTypeId) {
        try {
            UserTransactionController controller = getController();
            controller.deleteEventsBefore(date, deleteEventsNum, eventTypeId);
        } catch (Exception e) {
            LogUtils.error(getClass(), "Error in deleteEventsBefore", e);
        }
    }

    public void deleteWSEventsBefore(Date date, int deleteEventsNum) throws EventException {
        try {
            UserTransactionController controller = getController();
            controller.deleteWSEventsBefore(date, deleteEventsNum);
        } catch (Exception ex) {
            // Only the exception message is logged here, not the exception object, so no stack
            // trace is written for this failure.
            LogUtils.error(getClass(), "Problem with deleteWSEventsBefore " + ex.getMessage());
        }
    }

    /*
     * Gets the num of events to delete
     */
    public int getWSEventCountToDelete(Date date) throws EventException {
        // Stays 0 if the lookup or the remote count throws, because the catch below swallows the
        // exception.
        int eventCountToDelete = 0;
        try {
            UserTransactionController controller = getController();
            eventCountToDelete = controller.getWSEventCountToDelete(date);
        } catch (Exception e) {
            LogUtils.error(getClass(), "Error in getEventCountToDelete", e);
        }
        return eventCountToDelete;
    }

    public void deleteCollectorAlarms(Integer collectorId, Integer alarmId) {
        try {
            UserTransactionController controller = getController();
            controller.deleteCollectorAlarms(collectorId, alarmId);
        } catch (Exception e) {
            LogUtils.error(getClass(), "Error in getEventCountToDelete", e);
        }

    }

    /**
     * Any exception from the lookup or the remote call is caught below, so this method returns 0
     * on failure instead of throwing.
     */
    public int getChangeLogCountToDelete(Timestamp sqlDate) throws CatalogException {
        int changeLogCountToDelete = 0;
        try {
            UserTransactionController controller = getController();
            changeLogCountToDelete = controller.getChangeLogCountToDelete(sqlDate);
        } catch (Exception e) {
            LogUtils.error(getClass(), "Error in getChangeLogCountToDelete", e);
        }
        return changeLogCountToDelete;
    }

    /**
     * Errors are logged and swallowed, so the caller cannot see whether any change-log rows were
     * cleared.
     */
    public void clearChangeLogJDBC(Timestamp sqlDate, int numOfChangeLogsToClear) throws CatalogException {
        try {
            UserTransactionController controller = getController();
            controller.clearChangeLogJDBC(sqlDate, numOfChangeLogsToClear);
        } catch (Exception e) {
            LogUtils.error(getClass(), "Error in clearChangeLogJDBC", e);
        }
    }
}
