/*
 * Two planes, control and user; name() and valueOf use these lowercase spellings.
 */
package com.brivilio.nms.sms.domain.ejb;

public enum Plane {
    control,
    user
}
