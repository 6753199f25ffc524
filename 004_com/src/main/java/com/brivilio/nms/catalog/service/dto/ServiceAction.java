/*
 * Lists the kinds of service change a checker validates: add, update or import.
 */
package com.brivilio.nms.catalog.service.dto;

public enum ServiceAction {
    ADD,
    UPDATE,
    IMPORT;
}
