/*
 * Pushes device alert assignments to the device's alarm-definitions HTTP endpoint. create and
 * update turn the entity into JSON with AlertConverterImpl, and delete sends no body. All three
 * build the URL from the device's address and SSL setting, then pass the request to sendRequest,
 * which runs it on the MEDIATION_COMM pool and returns at once. sync calls the device directly to
 * delete all definitions under "all", then re-creates each catalog assignment through create.
 * Every path does nothing for devices without the tcaKpiSupports property.
 */
package com.brivilio.nms.sms.configuration.smfclient.alert.client.impl;

import com.brivilio.nms.catalog.alert.client.AlertCatalogHelper;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.CommunicationException;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.http.HTTPUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.policy.ejb.Device2Alert2ActionEntity;
import com.brivilio.nms.sms.configuration.smfclient.alert.client.AlertSmpClient;
import com.brivilio.nms.sms.configuration.smfclient.alert.converter.impl.AlertConverterImpl;

import java.util.Collection;

public class AlertSmpClientImpl implements AlertSmpClient {

    private static final String ALERTS_BASE_PATH = "/config/alarm-definitions";

    private static final String URL_PATH_SEPARATOR = "/";

    private final AlertConverterImpl alertConverter = new AlertConverterImpl();

    private final DeviceHelper deviceHelper = new DeviceHelper();

    @Override
    public void create(Device2Alert2ActionEntity device2Alert2ActionEntity) {
        String json = alertConverter.toJson(device2Alert2ActionEntity);
        String url = getUrl(device2Alert2ActionEntity.getDeviceId());
        sendRequest("POST", url, json, device2Alert2ActionEntity.getDeviceId());
    }

    @Override
    public void update(Device2Alert2ActionEntity device2Alert2ActionEntity) {
        String json = alertConverter.toJson(device2Alert2ActionEntity);
        String url = getUrl(device2Alert2ActionEntity.getDeviceId()) + URL_PATH_SEPARATOR + device2Alert2ActionEntity.getId();
        sendRequest("PUT", url, json, device2Alert2ActionEntity.getDeviceId());
    }

    @Override
    public void delete(Device2Alert2ActionEntity device2Alert2ActionEntity) {
        String url = getUrl(device2Alert2ActionEntity.getDeviceId()) + URL_PATH_SEPARATOR + device2Alert2ActionEntity.getId();
        sendRequest("DELETE", url, "", device2Alert2ActionEntity.getDeviceId());
    }

    @Override
    public void sync(Integer deviceId) {

        if (!DevicePropertyHelper.isPropertySupportedByDevice(Property.tcaKpiSupports, deviceId)) {
            return;
        }

        String url = getUrl(deviceId) + URL_PATH_SEPARATOR + "all";
        try {
            // This request runs on the calling thread, so a CommunicationException stops sync
            // before any create and is rethrown unchecked.
            HTTPUtils.post(url, "", HTTPUtils.getJsonHeaders(), false, "DELETE");

            AlertCatalogHelper alertCatalogHelper = new AlertCatalogHelper();
            Collection<Device2Alert2ActionEntity> assignedAlerts = alertCatalogHelper.getDeviceTCAs(deviceId);
            // Each create is handed to the thread pool, and a failure there is only logged, so it
            // never reaches the caller of sync.
            assignedAlerts.forEach(this::create);

        } catch (CommunicationException e) {
            LogUtils.error(getClass(), e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }

    private void sendRequest(String requestMethod, String url, String body, Integer deviceId) {

        if (!DevicePropertyHelper.isPropertySupportedByDevice(Property.tcaKpiSupports, deviceId)) {
            return;
        }

        // The task catches and logs its own CommunicationException because by the time it runs,
        // sendRequest has already returned to its caller.
        Runnable task = () -> {
            try {
                HTTPUtils.post(url, body, HTTPUtils.getJsonHeaders(), false, requestMethod);
            } catch (CommunicationException e) {
                LogUtils.error(getClass(), e.getMessage(), e);
            }
        };

        ThreadPoolFactory
                .getInstance()
                .getPool("MEDIATION_COMM")
                .execute(task);
    }

    private String getUrl(Integer deviceId) {
        // The scheme follows the device's SSL enforcement flag, and the address goes through
        // NetAddr.encloseIpv6InBrackets before the base path is appended.
        return (deviceHelper.isEnforceSSLConnectionToDevice(deviceId) ? "https" : "http") +
                "://" + NetAddr.encloseIpv6InBrackets(deviceHelper.getDeviceNetAddrById(deviceId)) + ALERTS_BASE_PATH;
    }


}
