/*
 * Declares the client's alarm source operations: fetch the current alarms, add one, and
 * acknowledge or clear a chosen set or all of them; every operation except adding may throw
 * DataSrcException.
 */
package com.brivilio.nms.client.datasrc.spec.alarms;

import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.ArrayList;

public interface AlarmsDataSrcI
	{

    public Alarm[] getAlarms() throws DataSrcException;

    public void addAlarm(Alarm newAlarm);

    public void ackSelectedAlarms(Alarm[] selectedAlarms) throws DataSrcException;

    public void clearSelectedAlarms(ArrayList<Alarm> selectedAlarms)throws DataSrcException;

    public void clearAllAlarms() throws DataSrcException;


    public void ackAllAlarms() throws DataSrcException;

	}
