/*
 * Declares the local EJB view that returns all event definitions, MIB translations and MIB
 * translation values as collections for filling the event cache. EventCacheController exposes the
 * same methods remotely.
 */
package com.brivilio.nms.events.ejb;

import com.brivilio.nms.events.dto.EventDefCoreDTO;
import com.brivilio.nms.events.dto.MibTranslValueDTO;
import com.brivilio.nms.events.dto.MibTranslationDTO;
import com.brivilio.nms.events.exception.EventException;

import java.util.Collection;

import javax.ejb.Local;

/**
 * This Interface is the API for the event cache service
 *
 */
@Local
public interface EventCacheControllerInternal
{
    /**
     * Resolves to NMS/EventCacheControllerBean/local, since getSimpleName returns the remote
     * interface's simple name.
     */
    static final String JNDI_NAME = "NMS/" + EventCacheController.class.getSimpleName() + "Bean/local";

    public Collection<EventDefCoreDTO> getAllEventsDefCoreForCache() throws EventException;
    public Collection<MibTranslationDTO> getAllMibTranslationForCache() throws EventException;
    public Collection<MibTranslValueDTO> getAllMibTranslationValueForCache() throws EventException;
}
