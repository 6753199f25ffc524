/*
 * Holds one web-update pack: a forward DeviceMessage, an optional rollback DeviceMessage, a
 * supported version, a path and a counter. createActionDescription walks the operations of the
 * chosen message and appends one PackDescDTO per operation to actionsDescription. It then calls
 * printDescription, which logs every accumulated entry under the pack's counter number. The two
 * add methods merge operations from another message into the ones already held, so one pack can
 * gather operations from several messages.
 */
package com.brivilio.nms.webupdates.dto;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.common.communication.DeviceMessage;
import com.brivilio.nms.common.communication.DeviceOperation;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.webupdates.util.WuASInstallUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class represents WebUpdates Pack. Contains DeviceMessage (some set of operations), save it's content description
 * into special array and print this accumulated list of description
 *
 */
public class WuPackDTO implements Serializable {

	/**
	 * Forward operations, read by createActionDescription(false) and extended by
	 * addToDeviceMessage.
	 */
	private DeviceMessage deviceMessage;
	
	/**
	 * Operations used when the pack is undone, chosen by createActionDescription(true).
	 */
	private DeviceMessage deviceMessageRollback;
	
	private String supportedVersion;
	private String path;

	// contains ordered list of pack operations description
	private Collection<PackDescDTO> actionsDescription = new ArrayList<PackDescDTO>();
	// the number of pack in WebUpdate directory
	private WuCounterDTO counterId;

	public DeviceMessage getDeviceMessage() {
		return deviceMessage;
	}

	public void setDeviceMessage(DeviceMessage deviceMessage) {
		this.deviceMessage = deviceMessage;
	}

	
	public String getSupportedVersion() {
		return supportedVersion;
	}

	public void setSupportedVersion(String supportedVersion) {
		this.supportedVersion = supportedVersion;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
	/**
	 * Creates a string of pack operations description and prints it into logs
	 */
	public void printDescription() {
		StringBuilder packDescription = new StringBuilder();
		// Each entry yields two lines, type and name, then description, each ended by the
		// platform's line separator.
		for (PackDescDTO descDTO : actionsDescription) {
			packDescription.append(descDTO.getWuObjType() + ": " + descDTO.getName()+ System.getProperty("line.separator"));
			packDescription.append("Description: " + descDTO.getDescription() + " "+ System.getProperty("line.separator"));

		}
		// Requires counterId to be set, because a null counter fails here after the text has been
		// built.
		LogUtils.info(this.getClass(), "INFO: packDescription for pack number " + this.getCounterId().getCounterAsStr() + ": "
				+ System.getProperty("line.separator") + packDescription.toString());
	}
	/**
	 * This method saves pack operations description into an array 
	 * @param rollback is it rollback pack or not
	 */
	public void createActionDescription(boolean rollback) {
		DeviceMessage tempMsg;
		if(rollback){
			tempMsg = deviceMessageRollback;
		}
		else{
			tempMsg = deviceMessage;
		}
		// With no message of the requested kind, nothing is added and nothing is logged.
		if (tempMsg == null)
			return;
		
		PackDescDTO descDTO = new PackDescDTO();
		Collection oper = tempMsg.getOperations();
		for (Iterator i = oper.iterator(); i.hasNext();) {
			// Every operation's data must be a CommonDTO, otherwise the cast to CommonDTO below
			// throws ClassCastException.
			DeviceOperation dOper = (DeviceOperation) i.next();
			descDTO.setWuObjType(WuASInstallUtil.getObjectType(dOper.getData()));
			descDTO.setName(((CommonDTO) dOper.getData()).getName());
			descDTO.setDescription(dOper.getDescription());
			// setAction runs after the add but still shows in the list, since the list holds this
			// same object; a fresh DTO is made for the next operation.
			actionsDescription.add(descDTO);
			descDTO.setAction(dOper.getOpCode());
			descDTO = new PackDescDTO();
		}
		// Entries are never cleared, so calling with false and then true logs the forward
		// operations again along with the rollback ones.
		printDescription();
	}

	public Collection<PackDescDTO> getActionsDescription() {
		return actionsDescription;
	}

	public void setActionsDescription(Collection<PackDescDTO> actionsDescription) {
		this.actionsDescription = actionsDescription;
	}
	public WuCounterDTO getCounterId() {
		return counterId;
	}

	public void setCounterId(WuCounterDTO counterId) {
		this.counterId = counterId;
	}

	public DeviceMessage getDeviceMessageRollback() {
		return deviceMessageRollback;
	}

	public void setDeviceMessageRollback(DeviceMessage deviceMessageRollback) {
		this.deviceMessageRollback = deviceMessageRollback;
	}
	
	public void addToDeviceMessage(DeviceMessage deviceMessage){
		// If this pack has no message yet, the argument's operations are dropped rather than
		// adopted as the message.
		if(deviceMessage != null && this.deviceMessage != null){
			this.deviceMessage.getOperations().addAll(deviceMessage.getOperations());
		}
	}
	
	public void addToDeviceMessageRollback(DeviceMessage deviceMessageRollback){
		// Same rule as addToDeviceMessage: both rollback messages must be non-null for anything to
		// be merged.
		if(deviceMessageRollback != null && this.deviceMessageRollback != null){
			this.deviceMessageRollback.getOperations().addAll(deviceMessageRollback.getOperations());
		}
	}


}
