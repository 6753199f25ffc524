package com.brivilio.nms.npp.jsf.graph;

import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;

/**
 * A request for a graph of one tube: the graph template and the ids of the tube (device, line,
 * pipe and VC; a VC id of 0 means the pipe itself). A request for a group of tubes has the group
 * flag set and a group type of 0 for pipes or another value for VCs.
 */
public class NppGraphRequest {

    /**
     * Only the generator's choice of pipe or VC reads these fields, through the getters.
     */
    private GraphTemplateName graphTemplateName;
    private int deviceId;
    private int lineId;
    private int pipeId;
    /**
     * A VC id of 0 makes NppGraphsGenerator graph the pipe itself instead of a VC.
     */
    private int vcId;
    /**
     * Nothing in this class sets the group fields. NppWebGraphRequest overrides both getters with
     * its own values.
     */
    private boolean group = false;
    private int groupType = 0;

    public GraphTemplateName getGraphTemplateName() {
        return graphTemplateName;
    }

    public void setGraphTemplateName(GraphTemplateName graphTemplateName) {
        this.graphTemplateName = graphTemplateName;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setPipeId(int pipeId) {
        this.pipeId = pipeId;
    }

    public int getVcId() {
        return vcId;
    }

    public void setVcId(int vcId) {
        this.vcId = vcId;
    }

    public boolean isGroup() {
        return group;
    }

    public int getGroupType() {
        return groupType;
    }
}
