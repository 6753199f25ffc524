/*
 * Lets each bus event decide, from the request's arguments and result type name, whether it
 * matches.
 */
package com.brivilio.nms.catalog.common.dto;

import java.util.Map;

public interface EventBusDTO {
    boolean isAccepted(Map<String, Object> arguments, String resultTypeName);
}
