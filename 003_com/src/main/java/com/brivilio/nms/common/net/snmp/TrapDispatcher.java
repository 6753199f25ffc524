/*
 * Runs a consumer thread that takes EventTrapDTO items from a shared LinkedBlockingQueue and
 * passes each to EventHelper.insertSnmpEventTraps. A trap is skipped instead when NMSUtils context
 * marks its device IP as part of a full-setup creation or an SG group policy update, or when the
 * device's md type is 1 or 7 and a new CS management installation is reported. Errors on one trap
 * are logged and the loop goes on; an interrupt while waiting on the queue ends the thread.
 */
package com.brivilio.nms.common.net.snmp;

import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.EventTrapDTO;
import com.brivilio.nms.events.exception.EventException;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * TrapDispatcher class. 
 * Takes trap events from the queue and inserts them as SNMP event traps.
 */
public class TrapDispatcher extends Thread {
	/**
	 * Overwritten by each take and used only by run, so it serves as a loop variable kept in a
	 * field.
	 */
	private EventTrapDTO eventTrapDTO	= null;
	LinkedBlockingQueue<EventTrapDTO> q;
	private static final String THREAD_NAME_ADD	= "TrapDispatcher";
	private static final String DASH			= "-";
	
	/**
	 * Constructor 
	 * @param q
	 * @param senderAddress
	 */
	TrapDispatcher(LinkedBlockingQueue<EventTrapDTO> q, String senderAddress){
		this.q = q;
		// getName() here still returns the default name set by Thread's constructor, so names look
		// like "TrapDispatcher-Thread-4-" followed by the sender address.
		StringBuilder sb	= 	new StringBuilder(THREAD_NAME_ADD).
								append(DASH).
								append(this.getName()).
								append(DASH).
								append(senderAddress);
		
		setName(sb.toString());
		
	}
	
	/**
	 * Override the thread run method
	 */
	@Override
	public void run(){
		while (true) {
			try {
			// Blocks until an item is queued; an interrupt while waiting reaches the outer catch
			// and ends the thread.
			eventTrapDTO = q.take();

	    	EventHelper eventHelper	= new EventHelper();
			try {
				//stop events from NEs in created full setup and update SG Group
				String deviceIp			= eventTrapDTO.getIp();
				DeviceHelper deviceHelper = new DeviceHelper();
				String deviceIpCreateFullSetup = (String) NMSUtils.getFromContext("createFullSetup_insert_deviceIp");
				String deviceIpCreateFullSetup1 = (String) NMSUtils.getFromContext("createFullSetup_insert_deviceIp1");
				// A null context value simply fails the equals check, while a null deviceIp throws
				// and is logged by the inner Throwable catch. Each continue skips the insert and
				// goes back to take.
				if(deviceIp.equals(deviceIpCreateFullSetup) || deviceIp.equals(deviceIpCreateFullSetup1)) {
					String msg = new String("NE type of device ip:[" + deviceIp + "] in createFullSetup, stop trap events");
                    LogUtils.info(getClass(), msg);
					continue;                                    		
				}
				String deviceIpUpdateSGGroupPolicy = (String)NMSUtils.getFromContext("update_SG_Group_policy_deviceIp_" + deviceIp);
				if(deviceIp.equals(deviceIpUpdateSGGroupPolicy)) {
					String msg = new String("NE type of device ip:[" + deviceIp + "] in update SG Group policy, stop trap events");
                    LogUtils.info(getClass(), msg);
					continue;
				} else {
					Integer deviceId = eventTrapDTO.getDeviceId();
					if (null == deviceId) {
						// Looks the id up by address when the DTO carries none.
						deviceId = deviceHelper.getDeviceIdByNetAddr(deviceIp);
					}
					Integer mdType = deviceHelper.getDeviceMdTypeByDeviceId(deviceId);
					// A null mdType would throw here and be logged by the inner catch.
					if (1 == mdType.intValue() || 7 == mdType.intValue()) {
						//stop collector events during a new CS management installation
						CollectorManagerHelper collectorManagerHelper = new CollectorManagerHelper();
						boolean newCsMngInstallation = collectorManagerHelper.isCsMngVerInstall();
						
						if (newCsMngInstallation) {
							String msg = new String("STC\\LTC\\ETC collector type of device ip:[" + deviceIp + "] in CS management new installation, stop trap events");
		                    LogUtils.info(getClass(), msg);
							continue;
						}
				    }
				}

				eventHelper.insertSnmpEventTraps(eventTrapDTO);
			}
			catch (EventException ex) {                    
				String errMsg = "ERROR: failed to insert snmp trap from TrapDispatcher: " + ex.getMessage();                                 
				LogUtils.error(getClass(), errMsg, ex);
			}
			catch (Throwable th) {
				String errMsg = "ERROR: failed to insert snmp trap from TrapDispatcher, Throwable was thrown: " + th.getMessage();                                 
                LogUtils.error(this.getClass(), errMsg, th);
			}
			
			} catch (InterruptedException e) {
				
				break;
			}catch (Throwable e) {
				
				// Only take, or a logging call inside the inner catches, can throw to this point;
				// the loop then ends without logging.
				break;
			}
		}
	}
}
