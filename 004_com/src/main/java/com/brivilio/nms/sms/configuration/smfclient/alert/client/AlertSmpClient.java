/*
 * Declares how device alert assignments are created, updated and deleted on a device, and how one
 * device's full set is re-synced.
 */
package com.brivilio.nms.sms.configuration.smfclient.alert.client;

import com.brivilio.nms.policy.ejb.Device2Alert2ActionEntity;

public interface AlertSmpClient {

    void create(Device2Alert2ActionEntity device2Alert2ActionEntity);

    void update(Device2Alert2ActionEntity device2Alert2ActionEntity);

    void delete(Device2Alert2ActionEntity device2Alert2ActionEntity);

    void sync(Integer deviceId);
}
