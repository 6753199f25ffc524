/*
 * Sends file catalogs to DM devices as JSON over HTTP PUT. Both sync overloads keep only the
 * device IDs for which the dmSupportsFileCatalogs property is supported. For each such device they
 * parse every catalog file that exists on disk and pass each result to putFileCatalog, along with
 * that device's address and SSL setting. putFileCatalog builds the URL from the catalog type's
 * endpoint. It logs failures from the send itself instead of rethrowing them, but an exception
 * raised while building the URL does reach the caller.
 */
package com.brivilio.nms.configuration.management.datamediation.util;

import com.brivilio.nms.catalog.catalogs.ejb.file.catalog.DmFileCatalogParserFactory;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.http.HttpUtilsWrapper;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFileCatalog;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFileCatalogType;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.ejb.EJB;
import javax.ejb.Singleton;

/**
 * A single container-managed instance serves all callers, so the injected beans and the two
 * helpers below are created once and shared by every call.
 */
@Singleton
public class DmClientImpl implements DmClient {

    @EJB
    private HttpUtilsWrapper httpUtilsWrapper;

    @EJB
    private DmFileCatalogParserFactory dmFileCatalogParserFactory;

    private DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
    private DeviceHelper deviceHelper = new DeviceHelper();

    @Override
    public void putFileCatalog(String ip, boolean ssl, DmFileCatalog<?> dmFileCatalog) {

        String url = String.format("%s://%s/dm/api/v1/catalogs%s", 
                ssl ? "https" : "http",
                NetAddr.encloseIpv6InBrackets(ip), 
                Optional.ofNullable(dmFileCatalog)
                .map(DmFileCatalog::getType)
                .map(DmFileCatalogType::getDmEndpoint)
                .orElseThrow(IllegalArgumentException::new)
                );

        // The catalog is serialized against the declared DmFileCatalog type, not its runtime
        // subclass, so the JSON follows DmFileCatalog's own fields.
        String json = new Gson().toJson(dmFileCatalog, DmFileCatalog.class);

        LogUtils.info(getClass(), String.format("Sending catalog to DM %s %s; data: %s", ip, dmFileCatalog.getType().name(), json));
        // Every Throwable from the send, Errors included, is only logged, so a failed PUT to one
        // device does not stop the remaining devices or catalogs.
        try {
            
            String response = httpUtilsWrapper.send(url, json, DmConfigHandler.getPostHeaders(), false, "PUT");
        
            LogUtils.info(getClass(), "DM response : " + response);
            
        } catch (Throwable e) {
            LogUtils.error(getClass(), "Sending file catalog to DM failed: " + e.getMessage());
        }
    }

    @Override
    public void syncFileCatalogs(List<Integer> dmIDs, DmFileCatalogType... dmFileCatalogTypes) {

        LogUtils.info(getClass(), "DM file catalogs sync started!");
        // Devices without catalog support are skipped without a log entry. An empty ID list
        // produces only the start and finish log lines.
        dmIDs.stream()
               .filter(dmId -> devicePropertyHelper.isSupported(dmId, Property.dmSupportsFileCatalogs))
               .forEach(id -> {
                    // Types whose file is missing are skipped. Each parser then reads the file of
                    // the type it reports through supports(), which is not necessarily the type
                    // that selected it. Parsing runs inside the per-device loop, so each file is
                    // parsed again for every supported device.
                    Arrays
                        .stream(dmFileCatalogTypes)
                        .filter(type -> type.getPathToFile().toFile().exists())
                        .map(dmFileCatalogParserFactory::getParser)
                        .map(parser -> parser.parse(parser.supports().getPathToFile().toFile()))
                        .forEach(catalog -> putFileCatalog(deviceHelper.getDeviceNetAddrById(id), 
                                deviceHelper.isEnforceSSLConnectionToDevice(id), catalog));
                });
        LogUtils.info(getClass(), "DM file catalogs sync finished!");
    }

    @Override
    public void syncFileCatalogs(List<Integer> dmIDs, String... fileNames) {

        dmIDs.stream()
               .filter(dmId -> devicePropertyHelper.isSupported(dmId, Property.dmSupportsFileCatalogs))
               .forEach(id -> {
                    // This follows the same flow as the type-based overload, but the parser is
                    // chosen by file name and parses that same file, and names of missing files
                    // are skipped. Unlike that overload, it writes no start or finish log lines.
                    Arrays
                        .stream(fileNames)
                        .filter(fileName -> Paths.get(fileName).toFile().exists())
                        .map(fileName -> dmFileCatalogParserFactory.getParser(fileName).parse(new File(fileName)))
                        .forEach(catalog -> putFileCatalog(deviceHelper.getDeviceNetAddrById(id), 
                                deviceHelper.isEnforceSSLConnectionToDevice(id), catalog));
               });
        
    }
}
