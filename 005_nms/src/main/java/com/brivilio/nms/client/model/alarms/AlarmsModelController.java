/*
 * Keeps an alarms model filled from an alarms data source and in step with live alarm messages.
 * run, as a timer task, and reload both fetch the full alarm list into the model. reload works
 * only when client alarm sync is enabled, and on its first successful pass it registers this
 * object as the message and exception listener. onReceive applies single add, delete or update
 * messages on the Swing event thread. onException blocks while retrying the connection every 30
 * seconds and then refetches everything; the ack and clear methods pass straight through to the
 * data source.
 */
package com.brivilio.nms.client.model.alarms;

import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.datasrc.concrete.factory.DatasrcFactory;
import com.brivilio.nms.client.datasrc.concrete.remote.alarms.AlarmTranslator;
import com.brivilio.nms.client.datasrc.spec.alarms.AlarmsDataSrcI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.messaging.NMSExceptionListener;
import com.brivilio.nms.common.messaging.NMSMessageListener;
import com.brivilio.nms.common.messaging.client.JMSMessagingHelper;
import com.brivilio.nms.common.messaging.enumeration.MessageType;
import com.brivilio.nms.common.messaging.exception.MessagingException;
import com.brivilio.nms.events.dto.AlarmClientDTO;

import java.util.ArrayList;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Loads data into the AlarmsModel. Signals model listeners when data is to be refreshed.
 */
public class AlarmsModelController extends TimerTask implements NMSMessageListener, NMSExceptionListener
{
    private AlarmsModel alarmsModel;
    private AlarmsDataSrcI dataSrc;
    /**
     * Becomes true once listeners are registered by reload, or after a successful refetch
     * following a reconnect; while it is false, each enabled reload tries to register them again.
     */
    private boolean bFirstAttempted = false;
    /**
     * Read once in the constructor; reload and doReconnectAttempt only consult this stored value.
     */
    private boolean bAlarmsEnabled = false;
    private JMSMessagingHelper messagingHelper = new JMSMessagingHelper();
    private AlarmTranslator alarmTranslator = new AlarmTranslator();
    

    /**
     * Constructor.
     * @param alarmsModel - The alarmsModel which is controlled by the AlarmsModelController.
     * @throws DataModelException
     */
    public AlarmsModelController(AlarmsModel alarmsModel) throws DataModelException
    {
        this.alarmsModel = alarmsModel;
        try
        {
            // If the factory cannot supply a data source, construction fails with a
            // DataModelException carrying the init-failure message, so no controller ever exists
            // without a data source.
            dataSrc = DatasrcFactory.getInstance().getAlarmsDataSrc();
        }
        catch (DataSrcException e)
        {
            LogUtils.error(this.getClass(), "AlarmsModelController()", e);
            throw new DataModelException(AppMsgs.DSC_014_FAILED_TO_INIT_ALARMS_MODEL_CONTROLLER, e);
        }

        LogUtils.info(this.getClass(),"in AlarmsModelController; getting property 'alarms.sync.enabled', 'client' from configManager...");
        // When this is false, reload does nothing at all and a reconnect skips the refetch, though
        // run still polls.
        bAlarmsEnabled = ConfigManager.getBooleanProperty("alarms.sync.enabled", "client");
        LogUtils.info(this.getClass(),"*** has got property from configManager...");
    }

    /** 
     * Loads data from datasrc and invokes the AlarmsModel 
     * to update its data and signal to its listeners.
     */
    public void run()
    {
        Alarm[] alarms = new Alarm[0];
        try
        {
            // The model is only replaced after a successful fetch; on any failure it keeps its
            // previous alarms.
            alarms = dataSrc.getAlarms();
            alarmsModel.setData(alarms);
            // Unlike reload, run also fires the data-changed signal explicitly after setting the
            // data.
            alarmsModel.fireAlarmsDataChanged();
        }
        catch (DataSrcException e)
        {
            LogUtils.error(this.getClass(), "failed to get alarms", e);
        }
        catch (Exception e1)
        {  
            LogUtils.error(this.getClass(), "failed to get alarms", e1);
        }
        catch (Throwable throwable)
        {
            // Catching Throwable keeps errors inside run, since anything escaping a TimerTask's
            // run would stop the java.util.Timer thread that runs it; an OutOfMemoryError
            // additionally gets a heap-usage report.
            if (throwable instanceof OutOfMemoryError)
            {
                String lineSeparator = System.getProperty("line.separator");
                LogUtils.error(this.getClass(), 
                        "Out-of-Memory-Error !!!!!!!!!!" + lineSeparator + 
                        "Free memory: " + Runtime.getRuntime().freeMemory() + lineSeparator + 
                        "Total memory " + Runtime.getRuntime().totalMemory() + lineSeparator + 
                        "Max memory " + Runtime.getRuntime().maxMemory());
            }
            LogUtils.error(this.getClass(), "Error in AlarmsModelController run: " + throwable.getClass(), throwable);
        }
    }

    /** 
     * Reloads data from datasrc into the AlarmsModel and, on the first
     * successful load, registers the messaging listeners.
     */
    public void reload() throws DataSrcException
    {
    	LogUtils.info(this.getClass(), "Entered alarms reload.");
		if(bAlarmsEnabled)
		{
			LogUtils.info(this.getClass(), "Entered reload");
			Alarm[] alarms = new Alarm[0];
			try
			{
			    LogUtils.debug(this.getClass(), "Start get alarms."); 
				alarms = dataSrc.getAlarms();
                                    LogUtils.debug(this.getClass(), "End server call - get alarms."); 
				    // The model is first set to null, as clearAllAlarms does to empty it, and then
				    // given the freshly fetched array.
				    alarmsModel.setData(null);
				alarmsModel.setData(alarms);
                              LogUtils.debug(this.getClass(), "End get alarms."); 
				if( ! bFirstAttempted )
				{
					// A MessagingException here is caught below and leaves bFirstAttempted false,
					// so the next reload retries the registration after fetching again.
					messagingHelper.setMessageListener(MessageType.ALARMS,this);
					messagingHelper.setExceptionListener(this);
					bFirstAttempted = true;
				}				
			}
			catch (DataSrcException e){
				LogUtils.error(this.getClass(), "failed to get alarms", e);
			} catch (MessagingException me) {
				LogUtils.error(this.getClass(), "Failed to get alarms. MessagingException", me);
			} catch (Exception e1){  
				LogUtils.error(this.getClass(), "failed to get alarms", e1);
			} catch(Throwable throwable) {
                checkIfOutOfMemory(throwable);
                LogUtils.error(this.getClass(), "Error in AlarmsModelController run: " + throwable.getClass(), throwable);
            } finally {
				LogUtils.info(this.getClass(), "Exiting alarms reload.");
            }
		}    		
    }
    
    /**
     * Adds a free, total and max heap report to the log only when the throwable is an
     * OutOfMemoryError; other throwables are left to the caller's own log line.
     */
    private void checkIfOutOfMemory(Throwable throwable)
    {
        if (throwable instanceof OutOfMemoryError)
        {
            String lineSeparator = System.getProperty("line.separator");
            LogUtils.error(this.getClass(), 
                    "Out-of-Memory-Error !!!!!!!!!!" + lineSeparator + 
                    "Free memory: " + Runtime.getRuntime().freeMemory() + lineSeparator + 
                    "Total memory " + Runtime.getRuntime().totalMemory() + lineSeparator + 
                    "Max memory " + Runtime.getRuntime().maxMemory());
        }        
    }

    
    /** 
     * Acks the selected alarms. 
     * @param alarms - The alarms to be acknowledged
     * @throws DataSrcException
     */
    public void ackSelectedAlarms(Alarm[] alarms) throws DataSrcException
    {
        LogUtils.info(this.getClass(), "Entered ack selected alarms .");
        // The model is not changed here, unlike clearAllAlarms; any exception from the data source
        // reaches the caller.
        dataSrc.ackSelectedAlarms(alarms);
        LogUtils.info(this.getClass(), "Exiting ack selected alarms .");
    }
    
    
    /** 
     * Clears the selected alarms. 
     * @param alarms - The alarms to be cleared
     * @throws DataSrcException
     */
    public void clearSelectedAlarms(ArrayList<Alarm> alarms) throws DataSrcException
    {
        dataSrc.clearSelectedAlarms(alarms);
    }
    
    
    /** 
     * Clears all current alarms data. 
     * @throws DataSrcException
     */
    public void clearAllAlarms() throws DataSrcException
    {
    	LogUtils.info(this.getClass(), "Entered clear all alarms .");
    	dataSrc.clearAllAlarms();
    	// The model is emptied only after the data source call returns; if clearAllAlarms throws,
    	// the model keeps its alarms.
    	alarmsModel.setData(null);
    	LogUtils.info(this.getClass(), "Exiting clear all alarms .");
    }
    

    
    /** 
     * Acks all current alarms data. 
     * @throws DataSrcException
     */
	public void ackAllAlarms() throws DataSrcException {
		LogUtils.info(this.getClass(), "Entering ack all alarms .");
		dataSrc.ackAllAlarms();
		LogUtils.info(this.getClass(), "Exiting ack all alarms .");
	}
	
	/**
	 *  Event listener for exception in JMS messaging.
	 *  Attempts to reconnect.
	 */
	public void onException(Exception ex) {
	  LogUtils.error(this.getClass(),"onException received. We received a:" + ex);
          LogUtils.info(this.getClass(),"We will attempt to reconnect now.");
          // This call blocks the thread that delivered the exception until a reconnect succeeds.
          doReconnectAttempt();
	}

        /**
	 * Handle received messages from JMS topic
	 * @param arg alarm message (AlarmClientDTO)
	 */
	public void onReceive(final Object arg) {
	  // The update is queued onto the Swing event thread, so model changes never run on the
	  // messaging thread that delivers the message.
	  SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
	      AlarmClientDTO alarmClientDTO=(AlarmClientDTO)arg;
              Alarm alarm=null;
	      try {
	    	  // A message with no action type is ignored, and so is any action type that no case
	    	  // below matches.
	    	  if(alarmClientDTO.getActionType()!=null) 
	    	  {
	    		  int actionType = alarmClientDTO.getActionType();
	    		  switch (actionType) 
	    		  {
	    		  case AlarmClientDTO.ALARM_ACTION_ADD:
	    			  String s = "Received alarm:ADD." + alarmClientDTO.getDescription();
	    			  LogUtils.info(this.getClass(),s);
        					alarm = alarmTranslator.dto2alarm(alarmClientDTO);
        					// Duplicate ADD messages are dropped: the translated alarm is added
        					// only if the model does not already hold it.
        					if (!alarmsModel.alarmExists(alarm)) {
        						alarmsModel.addAlarm(alarm);
	    					}
	    			  break;
	    		  case AlarmClientDTO.ALARM_ACTION_DELETE:
	    			  s = "Received alarm:DELETE";
                     LogUtils.info(this.getClass(),s);
                     // DELETE needs only the id, so the message is not translated into an Alarm.
                     alarmsModel.removeAlarm(alarmClientDTO.getId());
	    			  break;
	    		  case AlarmClientDTO.ALARM_ACTION_UPDATE:
	    			  alarm= alarmTranslator.dto2alarm(alarmClientDTO);	    			  
	    			  s = "Received alarm:UPDATE." + alarmClientDTO.getDescription();
	    			  LogUtils.info(this.getClass(),s);
	    			  alarmsModel.updateAlarm(alarm);
	    			  break;
	    		  }
	    	  }
	      } catch (DataSrcException e) {
	    	  LogUtils.error(this.getClass(), "onReceive() error", e);
	      }
	    }
	  });
	}

	/**
	 *  Close the messaging listener - in case we were dynamically attached
	 */
	public void closeMessagingListener() {
	  LogUtils.info(this.getClass(),"Entered closeMessagingListener() .");
          // bFirstAttempted is left as is, so a later reload will not register the listener again.
          messagingHelper.removeListener(this);
	  LogUtils.info(this.getClass(),"Exiting closeMessagingListener() .");
        }

        /**
         * Reconnect every 30 seconds while still dis-connected.
         * Once a connect is successful, fetch all alarms.
         */
        private void doReconnectAttempt() {
          boolean connected=false;
          // Loops until reConnect succeeds, with a 30 second pause after each failure; an
          // interrupt during the pause is logged and the next attempt starts at once.
          while (!connected) {
            try {
              LogUtils.info(this.getClass(), "Attempting reset of message listener");
              // This object is passed as both the message listener and the exception listener,
              // which is why the refetch below marks registration as done.
              messagingHelper.reConnect(MessageType.ALARMS,this,this);
              connected=true;
              LogUtils.info(this.getClass(),"Reconnect to JMS succeded");
            } catch(MessagingException ee) {
              try {
                LogUtils.error(this.getClass(),"Failed to reconnect to JMS", ee);
                // Now wait 30 seconds
                Thread.sleep(30000);
              } catch(InterruptedException e) {
                LogUtils.error(this.getClass(),"Interrupted exception in doReconnectAttempt()", e);
              }
            }
          }
          
          // Now just get all alarms. A failed fetch is only logged and not retried.
          if( bAlarmsEnabled)
          {
            Alarm[] alarms = new Alarm[0];
            try
            {
                    alarms = dataSrc.getAlarms();
                    // As in reload, the model is cleared with null and then refilled; any failure
                    // is logged and the model keeps its earlier contents.
                    alarmsModel.setData(null);
                    alarmsModel.setData(alarms);
                    bFirstAttempted=true;
            }
            catch (DataSrcException de){
                    LogUtils.error(this.getClass(), "Error attempting alarms fetch", de);
            } catch (MessagingException me) {
                    LogUtils.error(this.getClass(), "Messaging exception attempting to reestablish alarms messaging listener", me);
            }
            catch (Exception e1)
            {  
                LogUtils.error(this.getClass(), "General exception attempting to reestablish alarms messaging listener", e1);
            } catch(Throwable throwable) {
                    checkIfOutOfMemory(throwable);
                    LogUtils.error(this.getClass(), "Error in AlarmsModelController actionPerformed(): " + throwable.getClass(), throwable);
            } 
          }
        }
}
