/*
 * Immutable holder for a node, port and line number. The values are boxed, so any of them may be
 * null, and no equals or hashCode is defined.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne.tera2;

public class NodePortDef {
    private final Integer node;
    private final Integer port;
    private final Integer line;

    public NodePortDef(Integer node, Integer port, Integer line) {
        this.node = node;
        this.port = port;
        this.line = line;
    }

    public Integer getNode() {
        return node;
    }

    public Integer getPort() {
        return port;
    }

    public Integer getLine() {
        return line;
    }
}
