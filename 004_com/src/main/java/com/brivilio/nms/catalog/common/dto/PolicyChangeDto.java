/*
 * Immutable record of one policy change: the tube affected, the Action, and a path map that is
 * null when created through the two-argument addChange.
 */
package com.brivilio.nms.catalog.common.dto;

import com.brivilio.nms.policy.dto.TubeDTO;

import java.util.Map;

public class PolicyChangeDto {
    private final TubeDTO tubeDTO;
    private final Action action;
    private final Map<String, Object> path;

    public PolicyChangeDto(TubeDTO tubeDTO, Action action, Map<String, Object> path) {
        this.tubeDTO = tubeDTO;
        this.action = action;
        this.path = path;
    }

    public TubeDTO getTubeDTO() {
        return tubeDTO;
    }

    public Action getAction() {
        return action;
    }

    public Map<String, Object> getPath() {
        return path;
    }
}
