/*
 * An event bus message that pairs any payload object with the Action taken on it. isAccepted
 * passes it only to subscribers whose result units include the global configuration result name.
 */
package com.brivilio.nms.catalog.common.dto;

import java.util.Map;

public class ConfigurationBusDTO implements EventBusDTO{

    private static final String CONFIGURATION_RESULT = "GlobalConfigResult";
    private Object dto;
    private Action action;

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

    public ConfigurationBusDTO(Object dto, Action action) {
        this.dto = dto;
        this.action = action;
    }

    /**
     * A substring test on resultUnits, so "GlobalConfigResult,Other" matches. criteriaArguments is
     * ignored, and a null resultUnits throws NullPointerException.
     */
    @Override
    public boolean isAccepted(Map<String, Object> criteriaArguments, String resultUnits) {
        if (resultUnits.contains(CONFIGURATION_RESULT)) {
            return true;
        } else {
            return false;
        }
    }
}
