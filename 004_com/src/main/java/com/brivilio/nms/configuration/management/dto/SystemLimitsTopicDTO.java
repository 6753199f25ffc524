/*
 * Carries a device's numeric limits: pipes, VCs and lines per policy, VCs per pipe, and the maxima
 * named maxBW, maxConn and maxCer. Values are stored and printed as given, with no checks between
 * them, so a VC-per-pipe value above the VC-per-policy value is accepted.
 */
package com.brivilio.nms.configuration.management.dto;

import java.io.Serializable;

public class SystemLimitsTopicDTO implements Serializable {

    /**
     * The Long wrappers start null, so an unreported limit stays distinct from zero. Unboxing a
     * null one throws NullPointerException.
     */
    private Long pipePerPolicy;
    private Long vcPerPolicy;
    private Long linePerPolicy;
    private Long maxBW;
    private Long maxConn;
    private Long maxCer;
    private Long vcPerPipe;

    public Long getLinePerPolicy() {
        return linePerPolicy;
    }

    public void setLinePerPolicy(Long linePerPolicy) {
        this.linePerPolicy = linePerPolicy;
    }

    public Long getMaxBW() {
        return maxBW;
    }

    public void setMaxBW(Long maxBW) {
        this.maxBW = maxBW;
    }

    public Long getMaxCer() {
        return maxCer;
    }

    public void setMaxCer(Long maxCer) {
        this.maxCer = maxCer;
    }

    public Long getMaxConn() {
        return maxConn;
    }

    public void setMaxConn(Long maxConn) {
        this.maxConn = maxConn;
    }

    public Long getPipePerPolicy() {
        return pipePerPolicy;
    }

    public void setPipePerPolicy(Long pipePerPolicy) {
        this.pipePerPolicy = pipePerPolicy;
    }

    public Long getVcPerPipe() {
        return vcPerPipe;
    }

    public void setVcPerPipe(Long vcPerPipe) {
        this.vcPerPipe = vcPerPipe;
    }

    public Long getVcPerPolicy() {
        return vcPerPolicy;
    }

    public void setVcPerPolicy(Long vcPerPolicy) {
        this.vcPerPolicy = vcPerPolicy;
    }

    /**
     * Prints one name=value pair per line between braces, with a newline right after the opening
     * brace. Unset limits appear as null.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("{\n");
        sb.append("pipePerPolicy="+getPipePerPolicy()+"\n");
        sb.append("vcPerPolicy="+getVcPerPolicy()+"\n");
        sb.append("linePerPolicy="+getLinePerPolicy()+"\n");
        sb.append("maxBW="+getMaxBW()+"\n");
        sb.append("maxConn="+getMaxConn()+"\n");
        sb.append("maxCer="+getMaxCer()+"\n");
        sb.append("vcPerPipe="+getVcPerPipe()+"\n");
        sb.append('}');

        return sb.toString();
    }

}
