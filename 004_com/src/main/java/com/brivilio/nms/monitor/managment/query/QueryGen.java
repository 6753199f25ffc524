package com.brivilio.nms.monitor.managment.query;

/**
 * The monitoring query generator; the scheduled report jobs log under its name.
 */
public class QueryGen {
}
