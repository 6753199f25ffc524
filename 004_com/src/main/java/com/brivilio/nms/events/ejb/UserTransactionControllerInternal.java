/*
 * Local bean contract for housekeeping: counting and deleting old events, web-service events and
 * change-log rows, and clearing or deleting alarms, some through direct JDBC. Each count method
 * takes the same cutoff as the delete method it pairs with. Event operations report failures as
 * EventException; the change-log pair throws CatalogException instead.
 */
package com.brivilio.nms.events.ejb;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.events.exception.EventException;

import java.sql.Timestamp;
import java.util.Date;

import javax.ejb.Local;

@Local
public interface UserTransactionControllerInternal
{
    public int getEventCountToDelete(Date date, Integer limit) throws EventException;
    
    public void deleteEventsBefore(Date date, int expireTimeInDays, Integer collectorID) throws EventException;
    
    public void deleteCollectorAlarms(Integer collectorID, Integer bulkSize) throws EventException;

    public void clearAlarmsJDBC(int expireTimeInDays, int severity, int key) throws EventException;

    public int getAlarmCount() throws EventException;

    /**
     * Clears alarms of deleted devices.
     */
    public void clearAlarmsOfDeletedDevicesJDBC();

    public void deleteWSEventsBefore(Date date, int expireTimeInDays) throws EventException;

    public int getWSEventCountToDelete(Date date) throws EventException;

    public void clearChangeLogJDBC(Timestamp timestamp, int size) throws CatalogException;
    
    public int getChangeLogCountToDelete(Timestamp garbageCollectTimestamp) throws CatalogException;
    
}
