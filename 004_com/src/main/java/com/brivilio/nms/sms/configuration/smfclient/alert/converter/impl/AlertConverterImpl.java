/*
 * Builds the AlertDto for one device alert assignment by combining the assignment's ids with the
 * catalog alert it refers to.
 */
package com.brivilio.nms.sms.configuration.smfclient.alert.converter.impl;

import com.brivilio.nms.catalog.alert.client.AlertCatalogHelper;
import com.brivilio.nms.catalog.alert.ejb.AlertCounterEntity;
import com.brivilio.nms.catalog.alert.ejb.AlertEntity;
import com.brivilio.nms.policy.ejb.Device2Alert2ActionEntity;
import com.brivilio.nms.sms.configuration.smfclient.alert.converter.BaseConverter;
import com.brivilio.nms.sms.configuration.smfclient.alert.dto.AlertDefinition;
import com.brivilio.nms.sms.configuration.smfclient.alert.dto.AlertDto;
import com.brivilio.nms.sms.configuration.smfclient.alert.dto.AlertRule;
import com.brivilio.nms.sms.configuration.smfclient.alert.dto.AlertSeverity;
import com.brivilio.nms.sms.configuration.smfclient.alert.dto.LogicalOperation;

import java.util.Optional;

public class AlertConverterImpl implements BaseConverter<Device2Alert2ActionEntity, AlertDto> {

    @Override
    public AlertDto toDto(Device2Alert2ActionEntity entity) {

        AlertCatalogHelper alertCatalogHelper = new AlertCatalogHelper();
        // Apart from the two ids, every DTO field comes from this catalog alert, so the alert must
        // exist for the given alertId.
        AlertEntity alert = alertCatalogHelper.getAlertById(entity.getAlertId());

        AlertDto alertDto = new AlertDto();
        // Integer ids widen to Long, and a null id leaves the DTO field unset instead of failing.
        Optional.ofNullable(entity.getId()).map(Integer::longValue).ifPresent(alertDto::setAssignmentId);
        Optional.ofNullable(entity.getAlertId()).map(Integer::longValue).ifPresent(alertDto::setCatalogId);
        alertDto.setName(alert.getName());
        alertDto.setDescription(alert.getDescription());
        // A severity code with no matching constant becomes UNKNOWN.
        alertDto.setSeverity(AlertSeverity.getByCode(alert.getSeverity()));

        // The counter's id chooses the definition type. With no counter the field stays unset, and
        // an unmatched id gives UNDEFINED.
        Optional.ofNullable(alert.getCounter()).map(AlertCounterEntity::getId).map(AlertDefinition::getByCode).ifPresent(alertDto::setAlarmDefinitionType);

        // An unmatched relation code throws IllegalArgumentException from
        // LogicalOperation.getByCode, and a null threshold stays null.
        AlertRule upRule = new AlertRule(LogicalOperation.getByCode(alert.getRelation()), Optional.ofNullable(alert.getThreshold()).map(Integer::longValue).orElse(null));
        alertDto.setAlarmUpRule(upRule);

        // The down rule always uses less-or-equals against the normal value, so a normal value of
        // 10 gives LESS_OR_EQUALS_TO 10.
        AlertRule downRule = new AlertRule(LogicalOperation.LESS_OR_EQUALS_TO, Optional.ofNullable(alert.getNormal()).map(Integer::longValue).orElse(null));
        alertDto.setAlarmDownRule(downRule);

        return alertDto;
    }
}
