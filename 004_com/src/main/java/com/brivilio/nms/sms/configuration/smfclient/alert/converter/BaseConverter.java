/*
 * Maps an entity to a DTO, and toJson serializes that DTO with a new default Gson.
 */
package com.brivilio.nms.sms.configuration.smfclient.alert.converter;

import com.google.gson.Gson;

@FunctionalInterface
public interface BaseConverter<ENTITY, DTO> {

    DTO toDto(ENTITY t);

    default String toJson(ENTITY entity) {
        return new Gson().toJson(toDto(entity));
    }
}
