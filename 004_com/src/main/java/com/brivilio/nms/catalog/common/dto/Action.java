package com.brivilio.nms.catalog.common.dto;

/**
 * Operation kinds carried with a DTO on the configuration bus, for example in ConfigurationBusDTO.
 */
public enum Action {
    CREATE,
    RETRIEVE,
    UPDATE,
    /* Explicitly denote deleteAll operation. */
    DELETE_ALL,
    DELETE,
    REORDER
}
