/*
 * Holds one alarm rule as a comparison operator plus a value; AlertConverterImpl builds one for
 * the up direction and one for the down direction.
 */
package com.brivilio.nms.sms.configuration.smfclient.alert.dto;

public class AlertRule {

    private LogicalOperation logicalOperation;

    /**
     * Null when the catalog alert has no threshold or normal value, because the converter passes
     * the missing value through as null.
     */
    private Long comparisonValue;

    public AlertRule() {
    }

    public AlertRule(LogicalOperation logicalOperation, Long comparisonValue) {
        this.logicalOperation = logicalOperation;
        this.comparisonValue = comparisonValue;
    }

    public LogicalOperation getLogicalOperation() {
        return logicalOperation;
    }

    public void setLogicalOperation(LogicalOperation logicalOperation) {
        this.logicalOperation = logicalOperation;
    }

    public Long getComparisonValue() {
        return comparisonValue;
    }

    public void setComparisonValue(Long comparisonValue) {
        this.comparisonValue = comparisonValue;
    }
}
