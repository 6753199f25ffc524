/*
 * Holds one alert as a mutable bean with no logic of its own. Each field has only a plain getter
 * and setter and starts null until set, so a partly filled alert carries nulls in the parts left
 * out, the rules included.
 */
package com.brivilio.nms.sms.configuration.smfclient.alert.dto;

/**
 * An alert as sent to the SMP in JSON: the device's alert assignment and catalog ids, the
 * catalog alert's name, severity and counter, and the rules raising and clearing the alarm.
 */
public class AlertDto {

    /**
     * A boxed Long, so an assignment or catalog id that was never set stays null rather than 0.
     */
    private Long assignmentId;

    private Long catalogId;

    private String name;

    private String description;

    private AlertSeverity severity;

    private AlertDefinition alarmDefinitionType;

    /**
     * Raising and clearing use separate AlertRule objects; setting one leaves the other as it was.
     */
    private AlertRule alarmUpRule;

    private AlertRule alarmDownRule;

    public Long getAssignmentId() {
        return assignmentId;
    }

    public void setAssignmentId(Long assignmentId) {
        this.assignmentId = assignmentId;
    }

    public Long getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(Long catalogId) {
        this.catalogId = catalogId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public AlertSeverity getSeverity() {
        return severity;
    }

    public void setSeverity(AlertSeverity severity) {
        this.severity = severity;
    }

    public AlertDefinition getAlarmDefinitionType() {
        return alarmDefinitionType;
    }

    public void setAlarmDefinitionType(AlertDefinition alarmDefinitionType) {
        this.alarmDefinitionType = alarmDefinitionType;
    }

    public AlertRule getAlarmUpRule() {
        return alarmUpRule;
    }

    public void setAlarmUpRule(AlertRule alarmUpRule) {
        this.alarmUpRule = alarmUpRule;
    }

    public AlertRule getAlarmDownRule() {
        return alarmDownRule;
    }

    public void setAlarmDownRule(AlertRule alarmDownRule) {
        this.alarmDownRule = alarmDownRule;
    }
}
