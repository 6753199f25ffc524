/*
 * Pushes mediation configuration and catalogs to one DM host as JSON over HTTP POST. Each handler
 * builds the URL from the scheme chosen by enforceSSL, the address returned by
 * NetAddr.encloseIpv6InBrackets and a fixed path. It serializes the dto with Gson, posts it with
 * the shared JSON headers and logs the response. Send failures are logged and swallowed, so
 * callers get no signal that a push failed.
 */
package com.brivilio.nms.configuration.management.datamediation.util;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.http.HTTPUtils;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCatalogsDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMConfigDTO;
import com.google.gson.Gson;

import java.util.Hashtable;

public class DmConfigHandler
{
    /**
     * Both fields are set once by the constructor and read on every call; no setter is offered for
     * either.
     */
    private String ipAddress;
    private boolean enforceSSL;
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String CONTENT_TYPE_JSON = "application/json";

    public DmConfigHandler(String ipAddress, boolean enforceSSL)
    {
        this.ipAddress = ipAddress;
        this.enforceSSL = enforceSSL;
    }

    public void handleConfig(DMConfigDTO dmConfigDTO)
    {
        LogUtils.info(this.getClass(), "Handle config for DM with ip:" + ipAddress + " started.");
        // The scheme is https when SSL is enforced and http otherwise. The path /dm/config is
        // joined directly after the host with no port, so the scheme's default port is used.
        String httpPrefix = enforceSSL ? "https" : "http";
        String postReq = httpPrefix + "://" + NetAddr.encloseIpv6InBrackets(ipAddress) + "/dm/config";
        Hashtable<String,String> headers = getPostHeaders();
        Gson gson = new Gson();
        String json = gson.toJson(dmConfigDTO, DMConfigDTO.class);
        String response = "";
        // The empty string stays as the response when the post throws, so the closing log line
        // then shows "response:[]".
        try
            {
                response = HTTPUtils.post(postReq, json, headers, false, null);
            }
        catch(Throwable e)
            {
                LogUtils.error(this.getClass(), "Problem sending DMConfigDTO to DM: " + postReq + ". ERROR MESSAGE: " + e.getMessage());
            }
        LogUtils.info(this.getClass(), "Handle config for DM with ip:" + ipAddress + " finished. response:[" + response + "]" );
    }

    public void  handleCatalogs(DMCatalogsDTO dmCatalogsDto)
    {
        LogUtils.info(this.getClass(), "Handle catalog for DM with ip:" + ipAddress + " started.");
        String httpPrefix = enforceSSL ? "https" : "http";
        // This is the same URL scheme as handleConfig, but the path is /dm/catalogs.
        String postReq = httpPrefix+ "://" + NetAddr.encloseIpv6InBrackets(ipAddress) + "/dm/catalogs";
        Hashtable<String, String> headers = getPostHeaders();
        Gson gson = new Gson();
        String json = gson.toJson(dmCatalogsDto, DMCatalogsDTO.class);
        String response = "";
        try
            {
                response = HTTPUtils.post(postReq, json, headers, false, null);
            }
        catch(Throwable e)
            {
                LogUtils.error(this.getClass(), "Problem sending DMCatalogsDTO to DM: " + postReq + ". ERROR MESSAGE: " + e.getMessage());

            }
        LogUtils.info(this.getClass(), "Handle catalog for DM with ip:" + ipAddress + " finished. response:[" + response + "]" );
    }

    /**
     * Builds a new table on each call, so a caller that adds headers does not affect other
     * requests. The only entry is Content-Type: application/json.
     */
    public static Hashtable<String, String> getPostHeaders()
    {
        Hashtable<String, String> headers = new Hashtable<>();
        headers.put(CONTENT_TYPE, CONTENT_TYPE_JSON);
        return headers;
    }
}
