/*
 * Describes what a graph is drawn for: a named target of a SubjectType, marked as a group or not,
 * with its MonitorDefiner elements and a group id. Each accessor only reads or writes a single
 * field.
 */
package com.brivilio.nms.reporting.dto;

import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.SubjectType;

import java.io.Serializable;

public class GraphTargetDTO implements Serializable{

    private String graphTargetName = null;
    private SubjectType graphTargetType = null;
    private boolean isGroup = false;
    /**
     * Kept by reference and null until set; nothing ties its contents to isGroup.
     */
    private MonitorDefiner[] graphTargetElements = null;
    /**
     * Stays -1 until setGroupUniqueId is called, and it is stored whether or not isGroup is true.
     */
    private int groupUniqueId = -1;

    public MonitorDefiner[] getGraphTargetElements() {
        return graphTargetElements;
    }

    public void setGraphTargetElements(MonitorDefiner[] graphTargetElements) {
        this.graphTargetElements = graphTargetElements;
    }

    public String getGraphTargetName() {
        return graphTargetName;
    }

    public void setGraphTargetName(String graphTargetName) {
        this.graphTargetName = graphTargetName;
    }

    public SubjectType getGraphTargetType() {
        return graphTargetType;
    }

    public void setGraphTargetType(SubjectType graphTargetType) {
        this.graphTargetType = graphTargetType;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public int getGroupUniqueId() {
        return groupUniqueId;
    }

    public void setGroupUniqueId(int groupUniqueId) {
        this.groupUniqueId = groupUniqueId;
    }

}
