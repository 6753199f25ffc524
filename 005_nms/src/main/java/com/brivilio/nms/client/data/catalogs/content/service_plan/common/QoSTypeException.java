/*
 * Checked exception that carries an already formatted QoS-mismatch message from PlanQosType.
 */
package com.brivilio.nms.client.data.catalogs.content.service_plan.common;

public class QoSTypeException extends Exception {
    public QoSTypeException(String msg) {
        super(msg);
    }
}
