/*
 * Wraps a system user and the Action done on it for the event bus.
 */
package com.brivilio.nms.catalog.common.dto;

import com.brivilio.nms.admin.users.dto.SystemUserDTO;

import java.util.Map;

public class EventUserDTO implements EventBusDTO {
    private static final String USER_RESULT = "UserResult";
    private SystemUserDTO dto;
    private Action action;

    public EventUserDTO(SystemUserDTO dto, Action action){
        this.dto = dto;
        this.action = action;
    }


    public SystemUserDTO getDto() {
        return dto;
    }

    public void setDto(SystemUserDTO dto) {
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
        // Arguments are never read, so any result type name containing UserResult accepts every
        // user event, with no per-user filtering.
        return resultTypeName.contains(USER_RESULT);
    }
}
