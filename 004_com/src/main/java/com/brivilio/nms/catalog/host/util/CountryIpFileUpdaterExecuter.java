/*
 * Downloads the country IP database archive into a temporary file in the groups directory and
 * renames it onto the archive path. It then re-parses the country groups and records an event. The
 * COUNTRY_IP download_url parameter picks the source. Value 1 uses the first fixed URL and answers
 * credential challenges through a default Authenticator; any other value uses the second URL. The
 * re-parse and event insert run after the try block, whether or not the download succeeded.
 */
package com.brivilio.nms.catalog.host.util;

import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.ASEventDTO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.URL;

public class CountryIpFileUpdaterExecuter implements Runnable {

    private static final String DOWNLOAD_URL_IP2LOCATION = "http://70.86.96.219/download.aspx?productcode=DB1";
    private static final String DOWNLOAD_URL_ALLOT = "https://downloads.vendor.example/ip2country/IPCountry-FULL.zip";
    private static final int DOWNLOAD_URL_SERVER_ALLOT = 1;
    private static final int DOWNLOAD_URL_SERVER_IP2LOCATION = 2;

    public void run() {
        try {
            String tmpName = CountryHostGroupsManager.getBaseGroupsDirectoryPath() + "tmpdb.zip";
            File tmpfile = new File(tmpName);
            // A leftover temporary archive from an earlier run is removed before downloading.
            if (tmpfile.exists())
                tmpfile.delete();

            LogUtils.info(getClass(), "Start retrieveCSVFile");
            String baseDir = CountryHostGroupsManager.getBaseGroupsDirectoryPath();
            LogUtils.debug(getClass(), "base dir:" + baseDir);
            if (baseDir == null) {
                LogUtils.error(getClass(), "Unable to resolve groups base directory");
                return;
            }
            ParameterHelper paramHelper = ParameterHelper.getInstance();
            ParameterDTO user = paramHelper.getParameter("COUNTRY_IP", "username");
            ParameterDTO password = paramHelper.getParameter("COUNTRY_IP", "password");
            ParameterDTO server = paramHelper.getParameter("COUNTRY_IP", "download_url");

            String paramURL = "password=" + password.getStrVal() + "&btnDownload=btnDownload&login=" + user.getStrVal();

            URL url = null;
            if (server.getIntVal().equals(DOWNLOAD_URL_SERVER_ALLOT)) {
                // Authenticator.setDefault is JVM-wide, so this authenticator also answers
                // challenges for every later URL connection in the process.
                Authenticator.setDefault(new CountryIpAuthenticator());
                url = new URL(DOWNLOAD_URL_ALLOT);
            } else {
                url = new URL(DOWNLOAD_URL_IP2LOCATION);
            }

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.addRequestProperty("User-Agent", "Mozilla");
            // Both timeouts are 15 seconds; a stalled connect or read throws a
            // SocketTimeoutException, which the catch below logs.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setDoOutput(true);

            // the second download server expects the credentials as form data
            if (server.getIntVal().equals(DOWNLOAD_URL_SERVER_IP2LOCATION)) {
                // Opening the output stream turns the request into a POST with the login fields as
                // its body; for value 1 no body is written.
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(paramURL);
                wr.flush();
            }

            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmpName);

            byte[] buf = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((len = in.read(buf)) >= 0) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();

            File oldZip = new File(tmpName);
            File newZip = new File(CountryHostGroupsManager.getZIPFilePath());
            // renameTo reports failure by returning false rather than throwing; that case is only
            // logged, and the parse below still runs.
            boolean success = oldZip.renameTo(newZip);
            if (!success) {
                LogUtils.error(getClass(), "Unable to rename ZIP file from tmp");
            }
        } catch (Exception e) {
            LogUtils.error(getClass(), "Retrieving CSV file failed. Exception: " + e.getMessage());

        }
        HostCatalogHelper helper = new HostCatalogHelper();
        helper.readAndParseCountryGroups();

        EventHelper eventHelper = new EventHelper();
        ASEventDTO eventDto = new ASEventDTO();
        // The event carries only this type id.
        eventDto.setEventTypeId("1.0.0.36");
        eventHelper.insertASEvent(eventDto);
    }

}
