/*
 * Holds one value together with an int SQL type code for a statement parameter; toString shows
 * only the value.
 */
package com.brivilio.nms.sms.serviceplan.utils.mediator;

final class SqlParam {

    final Object value;
    
    final int sqlType;
    
    @Override
    public String toString() {
        return "SqlParam: value=" + value;
    }

    SqlParam(Object value, int sqlType) {
        this.value = value;
        this.sqlType = sqlType;
    }
}
