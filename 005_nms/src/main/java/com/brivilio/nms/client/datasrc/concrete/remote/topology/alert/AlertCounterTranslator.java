package com.brivilio.nms.client.datasrc.concrete.remote.topology.alert;

import com.brivilio.nms.catalog.alert.ejb.AlertCounterEntity;
import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertCounter;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertTypeId;
import com.brivilio.nms.client.data.catalogs.content.alert.Direction;
import com.brivilio.nms.client.data.catalogs.content.alert.ObjectLevel;
import com.brivilio.nms.client.data.catalogs.content.alert.UnitType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

/**
* Translate between AlertCounter and AlertCounterDTO.
* Translation is done using Dto2AlertCounter and AlertCounter2Dto
* classes that map each AlertCounterDTO or AlertCounter field into
* its matching equivalent.
*/
public class AlertCounterTranslator  {

	/**
	 * Translate from DTO entity to Alert Counter object.
	 * @param alertCounterDTO object.  
	 * @return AlertCounter - translated alert counter.  
	 */
	public AlertCounter dto2alertCounter(AlertCounterEntity alertCounterDTO ) throws DataSrcException {
		
		  
		// Each field below comes from a Dto2AlertCounter lookup that may throw, so no partial
		// AlertCounter is ever built.
		AlertCounter alertCounter = null;

		// The DTO id must be non-null, or unboxing throws a NullPointerException before any field
		// is translated.
		int counterId = alertCounterDTO.getId().intValue();
		AlertTypeId alertTypeId = Dto2AlertCounter.getAlertTypeId(alertCounterDTO);
		UnitType unitType = Dto2AlertCounter.getUnitType(alertCounterDTO);
		Direction direction = Dto2AlertCounter.getDirection(alertCounterDTO);
		Severity severity = Dto2AlertCounter.getSeverity(alertCounterDTO);
		String description = Dto2AlertCounter.getDescription(alertCounterDTO);
		String oid = Dto2AlertCounter.getOid(alertCounterDTO);
		ObjectLevel objectLevel = Dto2AlertCounter.getObjectLevel(alertCounterDTO);
		
		alertCounter = new AlertCounter(counterId, alertTypeId, unitType, direction, severity, description, 
				oid, objectLevel);
		
		return alertCounter; 
	}
	
	/**
	 * Translate Alert Counter object to Alert Counter DTO.
	 * @param alertCounter object.  
	 * @return AlertCounterDTO entity.  
	 */
	public AlertCounterEntity alertCounter2Dto(AlertCounter alertCounter) throws DataSrcException {
		
		// Object level is not copied back into the entity, so it is lost on this direction of
		// translation.
		AlertCounterEntity alertCounterDTO = new AlertCounterEntity();
		Integer changeStatus ;
		
		// The change status is always set to CLEAN, regardless of the counter's own state.
		changeStatus = TranslationUtils.getChangeStatus(State.CLEAN);
		alertCounterDTO.setChangeStatus(changeStatus);
		alertCounterDTO.setDescription(alertCounter.getDescription());
		alertCounterDTO.setDirection(AlertCounter2Dto.getDirection(alertCounter));
		alertCounterDTO.setId(AlertCounter2Dto.getId(alertCounter));
		alertCounterDTO.setOid(AlertCounter2Dto.getOid(alertCounter));
		alertCounterDTO.setSeverity(AlertCounter2Dto.getSeverity(alertCounter));
		alertCounterDTO.setType(AlertCounter2Dto.getType(alertCounter));
		alertCounterDTO.setUnitType(AlertCounter2Dto.getUnitType(alertCounter));
		return alertCounterDTO; 
	}
}
