/*
 * Stateless bean that reads three tables whole and turns each row into a serializable DTO. Each
 * method runs one named query, copies the rows field by field into a list sized to the result, and
 * returns that list. Any failure is logged once and rethrown as EventException with its cause
 * kept.
 */
package com.brivilio.nms.events.ejb;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.events.dto.EventDefCoreDTO;
import com.brivilio.nms.events.dto.MibTranslValueDTO;
import com.brivilio.nms.events.dto.MibTranslationDTO;
import com.brivilio.nms.events.exception.EventException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Module events: reads the event definitions and the MIB translations the server cache (NMSCache)
 * loads at start-up.
 */
@Stateless
public class EventCacheControllerBean implements EventCacheController, EventCacheControllerInternal {

    /**
     * Container-injected persistence context of unit nms; the entities read here are only copied,
     * never changed.
     */
    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    public Collection<EventDefCoreDTO> getAllEventsDefCoreForCache() throws EventException {
        try {
            // No filter or paging: every definition row is loaded at once.
            List<EventDefCoreEntity> entities = manager.createNamedQuery("EventDefCore.findAll", EventDefCoreEntity.class).getResultList();
            Collection<EventDefCoreDTO> result = new ArrayList<EventDefCoreDTO>(entities.size());
            for (EventDefCoreEntity entity : entities) {
                // The constructor takes nine fields in this order. id, configCapability and
                // isScript are not constructor arguments, so they are set afterwards. toDefDTO in
                // EventControllerBean does the same mapping, so keep the two in step.
                EventDefCoreDTO dto = new EventDefCoreDTO(entity.getCategory(), entity.getSeverity(), entity.getTrapOid(),
                        entity.getName(), entity.getIsAlarm(), entity.getFromType(), entity.getNValues(),
                        entity.getEventText(), entity.getIsTrap());
                dto.setId(entity.getId());
                dto.setConfigCapability(entity.getConfigCapability());
                dto.setIsScript(entity.getIsScript());
                result.add(dto);
            }
            return result;
        } catch (Exception e) {
            // Any exception, including runtime ones from the persistence provider, is wrapped, so
            // callers only ever see EventException.
            throw eventException("Failed to read the event definitions", e);
        }
    }

    public Collection<MibTranslationDTO> getAllMibTranslationForCache() throws EventException {
        try {
            List<MibTranslationEntity> entities = manager.createNamedQuery("MibTranslation.findAll", MibTranslationEntity.class).getResultList();
            Collection<MibTranslationDTO> result = new ArrayList<MibTranslationDTO>(entities.size());
            for (MibTranslationEntity entity : entities) {
                MibTranslationDTO dto = new MibTranslationDTO();
                dto.setOid(entity.getOid());
                dto.setName(entity.getName());
                result.add(dto);
            }
            return result;
        } catch (Exception e) {
            throw eventException("Failed to read the MIB translations", e);
        }
    }

    public Collection<MibTranslValueDTO> getAllMibTranslationValueForCache() throws EventException {
        try {
            List<MibTranslValueEntity> entities = manager.createNamedQuery("MibTranslValue.findAll", MibTranslValueEntity.class).getResultList();
            // Sized to the result so the list never grows; an empty table gives an empty list, not
            // null.
            Collection<MibTranslValueDTO> result = new ArrayList<MibTranslValueDTO>(entities.size());
            for (MibTranslValueEntity entity : entities) {
                MibTranslValueDTO dto = new MibTranslValueDTO();
                dto.setOid(entity.getOid());
                dto.setCodeVal(entity.getCodeVal());
                dto.setValue(entity.getValue());
                result.add(dto);
            }
            return result;
        } catch (Exception e) {
            throw eventException("Failed to read the MIB value translations", e);
        }
    }

    /**
     * Logs at error level and returns the exception for the caller to throw, so each throw stays
     * visible in its own catch block.
     */
    private EventException eventException(String message, Exception cause) {
        LogUtils.error(getClass(), message, cause);
        return new EventException(message, cause);
    }
}
