/*
 * Lazily creates and hands out the client's topology and alarms data sources, choosing their
 * implementation classes by name from the client configuration and instantiating them by
 * reflection. The factory is one shared instance, and its getters are synchronized. When one
 * created object implements both interfaces, the two getters share it, so the order of calls
 * decides which object both return.
 */
package com.brivilio.nms.client.datasrc.concrete.factory;

import com.brivilio.nms.client.datasrc.spec.alarms.AlarmsDataSrcI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.datasrc.spec.topology.DataSrcI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;

public class DatasrcFactory
{
    /**
     * These defaults are replaced in the constructor by the configured values for the keys datasrc
     * and datasrc.alarm under client.
     */
    private static String dataSrcClass = "com.brivilio.nms.client.datasrc.concrete.remote.topology.DataSrc";
    private String alarmsDataSrcClass = "com.brivilio.nms.client.datasrc.concrete.remote.alarms.DataSrc";
    private static DatasrcFactory datasrcFactory;
    private DataSrcI dataSrcI;
    private AlarmsDataSrcI alarmsDataSrcI;

    /**
     * Synchronized so that concurrent first calls create only one factory.
     */
    public static synchronized DatasrcFactory getInstance()
    {
        if (datasrcFactory == null){
            datasrcFactory = new DatasrcFactory();
        }
        return datasrcFactory;
    }

    private DatasrcFactory()
    {
        dataSrcClass = ConfigManager.getProperty("datasrc", "client");
        alarmsDataSrcClass = ConfigManager.getProperty("datasrc.alarm", "client");
    }

    /**
     * Creates the topology source on first call. On every call, if that object also implements
     * AlarmsDataSrcI it is stored as the alarms source, replacing any separate one created
     * earlier, so later getAlarmsDataSrc calls return it and the alarms class is not loaded.
     */
    public synchronized DataSrcI getDataSrcI() throws DataSrcException
    {
        if (dataSrcI == null){
            dataSrcI = createDataSrc();
        }
        if (dataSrcI instanceof AlarmsDataSrcI){
            alarmsDataSrcI = (AlarmsDataSrcI)dataSrcI;
        }
        return dataSrcI;
    }

    /**
     * Mirror of getDataSrcI: an alarms source that also implements DataSrcI replaces the stored
     * topology source.
     */
    public synchronized AlarmsDataSrcI getAlarmsDataSrc() throws DataSrcException
    {
        if (alarmsDataSrcI == null)
        {
            alarmsDataSrcI = createAlarmsDataSrc();
        }
        if (alarmsDataSrcI instanceof DataSrcI){
            dataSrcI = (DataSrcI)alarmsDataSrcI;
        }
        return alarmsDataSrcI;
    }

    /**
     * The configured class needs a no-argument constructor reachable by newInstance. The three
     * reflective failures are logged and reported as one DataSrcException with the DSC_004
     * message, and the original exception is only logged. A class that does not implement DataSrcI
     * fails the cast with a ClassCastException that is not caught here.
     */
    private DataSrcI createDataSrc() throws DataSrcException
    {
        LogUtils.info(getClass(), "in createDataSrc...");

        Class aClass = null;
        try
        {
            aClass = Class.forName(dataSrcClass);
            DataSrcI dataSrcI = (DataSrcI)aClass.newInstance();
            LogUtils.info(getClass(), "*** exiting createDataSrc...");
            return dataSrcI;
        }
        catch (ClassNotFoundException e)
        {
            LogUtils.error(getClass(), "createDataSrc", e);
            throw new DataSrcException(AppMsgs.DSC_004_FAILED_TO_CREATE_DATA_SOURCE);
        }
        catch (IllegalAccessException e)
        {
            LogUtils.error(getClass(), "createDataSrc", e);
            throw new DataSrcException(AppMsgs.DSC_004_FAILED_TO_CREATE_DATA_SOURCE);
        }
        catch (InstantiationException e)
        {
            LogUtils.error(getClass(), "createDataSrc", e);
            throw new DataSrcException(AppMsgs.DSC_004_FAILED_TO_CREATE_DATA_SOURCE);
        }
    }

    /**
     * Same steps as createDataSrc for the configured alarms class, with extra progress logging.
     */
    private AlarmsDataSrcI createAlarmsDataSrc() throws DataSrcException
    {
        LogUtils.info(getClass(), "in createAlarmsDataSrc()...");
        Class aClass = null;
        try
        {
            LogUtils.info(getClass(), "going to do Class.forName(alarmsDataSrcClass)...");
            aClass = Class.forName(alarmsDataSrcClass);
            LogUtils.info(getClass(), "going to do (AlarmsDataSrcI) aClass.newInstance()...");
            AlarmsDataSrcI alarmsDataSrcI = (AlarmsDataSrcI)aClass.newInstance();
            LogUtils.info(getClass(), "*** exiting createAlarmsDataSrc()...");
            return alarmsDataSrcI;
        }
        catch (ClassNotFoundException e)
        {
            LogUtils.error(getClass(), "createAlarmsDataSrc()", e);
            throw new DataSrcException(AppMsgs.DSC_004_FAILED_TO_CREATE_DATA_SOURCE);
        }
        catch (IllegalAccessException e)
        {
            LogUtils.error(getClass(), "createAlarmsDataSrc()", e);
            throw new DataSrcException(AppMsgs.DSC_004_FAILED_TO_CREATE_DATA_SOURCE);
        }
        catch (InstantiationException e)
        {
            LogUtils.error(getClass(), "createAlarmsDataSrc()", e);
            throw new DataSrcException(AppMsgs.DSC_004_FAILED_TO_CREATE_DATA_SOURCE);
        }
    }
}
