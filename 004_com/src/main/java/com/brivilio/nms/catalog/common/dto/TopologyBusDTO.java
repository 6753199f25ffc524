/*
 * Wraps any topology object, typed only as Object, with the Action done on it for the event bus.
 */
package com.brivilio.nms.catalog.common.dto;

import java.util.Map;

public class TopologyBusDTO implements EventBusDTO {
    private static final String TOPOLOGY_RESULT = "TopologyResult";
    private Object dto;
    private Action action;

    public TopologyBusDTO(Object dto, Action action){
        this.dto = dto;
        this.action = action;
    }

    public Object getDto() {
        return dto;
    }

    public void setDto(Object dto) {
        this.dto = dto;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }


    @Override
    public boolean isAccepted(Map<String, Object> arguments, String resultTypeName) {
        // Acceptance depends on the result type name alone, so every topology event reaches any
        // matching request.
        return resultTypeName.contains(TOPOLOGY_RESULT);
    }
}
