/*
 * Static HTTP helpers. The POST methods send a string or a file through HttpURLConnection, and the
 * GET methods use an Apache HttpClient built from a shared builder. The builder is created by
 * initHttpClient when the class loads, with the configured timeout and, when exactly one work
 * server of the queried type is configured with a valid address, a proxy with optional
 * credentials. The POST methods copy a Hashtable of headers onto the connection, send the body and
 * return the response text. Every POST failure becomes a CommunicationException, while GET
 * failures are logged and give null.
 */
package com.brivilio.nms.common.net.http;

import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.CommunicationException;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.servers.client.WorkServerHelper;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerParamDTO;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class HTTPUtils {
	
	/**
	 * HTTP client builder used for URL requests, with proxy server functionality if configured.
	 */
	public static HttpClientBuilder httpClientBuilder = null;

	public static final String COMMON_CATEGORY = "common";
    public static final String HTTP_CONNECTION_TIMEOUT_PROPERTY = "HTTPConnectionTimeout";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String CONTENT_TYPE_JSON = "application/json";
    
	/**
	 * This default holds only until initHttpClient overwrites it with the configured value, which
	 * happens at class load.
	 */
	public static int TIMEOUT = 5000;

    static {
    	// Runs when the class is first loaded, so configuration and the work server lookup must be
    	// reachable then, and an exception thrown here fails the class's initialization.
    	initHttpClient();
    }
	
	/**
	 * Create an Apache http client used for all http requests and add proxy server functionality if configured
	 */
	public static synchronized void initHttpClient() {
		// The same millisecond value is used for connection time to live, connect timeout and
		// socket timeout.
		TIMEOUT = ConfigManager.getIntProperty(HTTP_CONNECTION_TIMEOUT_PROPERTY, COMMON_CATEGORY);

		// The builder is assigned before any proxy checks, so every early return below still
		// leaves a working builder without a proxy. useSystemProperties makes it honour the
		// standard JVM networking properties.
		httpClientBuilder = HttpClients.custom()
				.setConnectionTimeToLive(TIMEOUT, TimeUnit.MILLISECONDS)
				.setDefaultRequestConfig(RequestConfig.custom()
						.setConnectTimeout(TIMEOUT)
						.setSocketTimeout(TIMEOUT)
						.build())
				.useSystemProperties();

		// Add and configure Proxy functionality, if needed
		WorkServerHelper workServerHelper = new WorkServerHelper();
		Collection proxyWorkServers = workServerHelper.getAllWorkServersByType(13);

		// With no proxy work servers, the direct-connection builder is kept.
		if (proxyWorkServers == null || proxyWorkServers.isEmpty()) return;

		String ip = null;
		String user = null;
		String pass = null;
		Integer port = null;

		// Currently supports only one Proxy server - make sure that there is no more than 1 proxy server configured
		if (proxyWorkServers.size() == 1) {

			// Exactly one proxy is supported here, and any other non-zero count goes to the else
			// branch.
			WorkServerDTO workServer = (WorkServerDTO) proxyWorkServers.iterator().next();
			ip = workServer.getNetAddr();

			Collection<WorkServerParamDTO> workServerParams = workServer.getWorkServerParams();

			if (workServerParams != null) {
				// Parameters are matched by exact name. Unknown names are ignored, and a repeated
				// name keeps its last value.
				for (WorkServerParamDTO param : workServerParams) {
					if ("port".equals(param.getName())) {
						// A non-numeric port is logged and the proxy server is not set.
						try {
							port = Integer.valueOf(param.getValue());
						} catch (NumberFormatException e) {
							LogUtils.warn(HTTPUtils.class, "Invalid proxy port, proxy server will not be set");
							return;
						}
					} else if ("user".equals(param.getName())) {
						user = param.getValue();
					} else if ("password".equals(param.getName())) {
						pass = param.getValue();
					}
				}
			}

			// The address must be a literal IP address, so a host name is rejected.
			if (ip == null || !NetAddr.isIpAddress(ip)) {
				LogUtils.warn(HTTPUtils.class, "Invalid proxy IP, proxy server will not be set");
				return;
			}

			if (port == null) {
				LogUtils.info(HTTPUtils.class, "Port has not been set, default port is 80");
				port = 80;
			}

			// The proxy is set before credentials are checked, so a proxy without authentication
			// still works.
			httpClientBuilder = httpClientBuilder.setProxy(new HttpHost(ip, port));

			// Both user and password are needed, and with either one missing the proxy is used
			// without authentication.
			if (user == null || pass == null) {
				LogUtils.info(HTTPUtils.class, "User name and password for proxy server not set");
				return;
			}

			Credentials cred = new UsernamePasswordCredentials(user, pass);
			BasicCredentialsProvider credentialsProvider = new BasicCredentialsProvider();
			// The credentials are offered only for the proxy host and port.
			credentialsProvider.setCredentials(new AuthScope(ip, port), cred);

			httpClientBuilder = httpClientBuilder.setDefaultCredentialsProvider(credentialsProvider);

		} else {
			// Reached for two or more proxy servers, and the builder stays without a proxy.
			LogUtils.warn(HTTPUtils.class, "Number of proxy server can't be more the one,"
					+ " proxy server will not be set");
			return;
		}
	}
	
	private HTTPUtils() {// no instance
	}

	/**
	 * Sends without headers or compression, using the configured character encoding.
	 */
	public static String post(String urlStr, String data, String requestMethod) throws CommunicationException {
		return post(urlStr, data, null, false, requestMethod);
	}


	public static String post(String urlStr, String data, Hashtable map, boolean isCompressed, String requestMethod) throws CommunicationException {
		return post(urlStr, data, map, ConfigManager.getProperty("postCharacterEncoding", "common"), isCompressed, requestMethod);
	}
	
	/**
	 * Uses HttpURLConnection, so the timeout and proxy set on the builder in initHttpClient do not
	 * apply here.
	 */
	public static String post(String urlStr, String data, Hashtable headers, String characterEncoding, boolean isCompressed, String requestMethod) throws CommunicationException {
		StringBuilder response = new StringBuilder();
		
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				
			// Each entry becomes a request property. Keys and values must be Strings, or the cast
			// throws and is reported as a CommunicationException.
			if (headers != null) {
				Enumeration enu = headers.keys();
				while(enu.hasMoreElements()) {
					String key = (String)enu.nextElement();
					String value = (String)headers.get(key);
					conn.setRequestProperty(key, value);
				}
			}
			
			// With no method given the default is kept, and because output is enabled,
			// HttpURLConnection sends the request as POST.
			if (requestMethod != null) {
				conn.setRequestMethod(requestMethod);
			}
			
			conn.setDoOutput(true);
			
			if (!isCompressed) {
				// In the uncompressed case the text is written in the given encoding and the reply
				// is read line by line with line terminators dropped, so a reply of a\nb returns
				// ab.
				OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream(), characterEncoding);
				wr.write(data);
				wr.flush();

				// Get the response					
				BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), characterEncoding));
				
				String line;
				while ((line = rd.readLine()) != null) {
					response.append(line);
				}
					
				wr.close();
				rd.close();
			} else {
				// In the compressed case the body is zlib-deflated, and finish writes the
				// remaining compressed data and trailer before the response is requested.
				DeflaterOutputStream wr = new DeflaterOutputStream(conn.getOutputStream());
				wr.write(data.getBytes(characterEncoding));
				wr.finish();
				wr.flush();
				
				// The response is expected to be deflated too and is read in 1024-char blocks, so
				// its line breaks are kept.
				InputStreamReader in = new InputStreamReader(new InflaterInputStream(conn.getInputStream()), characterEncoding);
				
				char[] block = new char[1024];
				int readLength;
				
				while ((readLength = in.read(block)) != -1) {
					response.append(block, 0, readLength);
				}
					
				wr.close();
				in.close();
			}
		}
		catch(Exception e)
		{
			// Any failure, including an error status that makes getInputStream throw, becomes a
			// CommunicationException carrying the cause.
			throw new CommunicationException(e.toString(), e);
		}
		
		return response.toString();
	}

    public static String post(String urlStr, File inFile, Hashtable headers) throws CommunicationException {
    	return post(urlStr, inFile, headers, false);
    }
	
    /**
     * getError chooses whether the body of a non-200 reply is read from the error stream instead
     * of failing.
     */
    public static String post(String urlStr, File inFile, Hashtable headers, boolean getError) throws CommunicationException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        
        StringBuilder response = new StringBuilder();
        
        try {
           URL url = new URL(urlStr);
           HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            
           if (headers != null) {
        	   Enumeration enu = headers.keys();
        	   while(enu.hasMoreElements()) {
        		   String key = (String)enu.nextElement();
        		   String value = (String)headers.get(key);
        		   conn.setRequestProperty(key, value);
        	   }
           }
            
           conn.setDoOutput(true);
            
	       int sent = 0;
	       
           try {
	            byte[] b = new byte[4096];
	            
	            OutputStream out = conn.getOutputStream();
	            bos = new BufferedOutputStream(out, 4096);
	            // The file is copied in 4096-byte chunks with a flush after each one, and sent
	            // counts the bytes written for the debug log only.
	            bis = new BufferedInputStream(new FileInputStream(inFile), 4096);
	            
	            int len;
	
	            while ((len = bis.read(b)) != -1) {
	               bos.write(b, 0, len);
	               bos.flush();
	               
	               sent += len;
	            }
           } finally {
        	   // Both streams are closed quietly even when the copy fails, and that failure still
        	   // reaches the outer catch.
        	   IOUtils.closeQuietly(bis);
        	   IOUtils.closeQuietly(bos);
           }
           
           LogUtils.debug(HTTPUtils.class, "Number of bytes that were sent are:" + sent);
           //Get the response
           BufferedReader rd = null;

           try {
	           int code = conn.getResponseCode();
	           
	           InputStream	in = null;
	           
	           // With getError, a non-200 status reads the error body and returns it like a normal
	           // response. Without it, getInputStream throws for error statuses and the call
	           // fails.
	           if (code != 200 && getError) {
	        	   in = conn.getErrorStream();
	           } else {
	        	   in = conn.getInputStream();
	           }
	           
			   // The reply is decoded with the platform default charset, and its line breaks are
			   // dropped.
			   rd = new BufferedReader(new InputStreamReader(in));
			   
			   String line;
			   
			   while ((line = rd.readLine()) != null) {
	               response.append(line);
	           }		           
           } finally {
        	   IOUtils.closeQuietly(rd);
           }
        } catch(Exception e) {
        	throw new CommunicationException(e.toString(), e);
        }
        
        return response.toString();
    }
    
    public static String getUrlResponse(String url) {
    	return getUrlResponse(url, false);
    }
	
    /**
     * Returns the body for status 200, or for any status when returnError is true, and null
     * otherwise.
     */
    public static String getUrlResponse(String url, boolean returnError) {
    	String result = null;
    	CloseableHttpClient httpClient = null;
    	CloseableHttpResponse response = null;
    	
    	try {   		
    		HttpGet get = new HttpGet(url);

    		// A new client is built from the current shared builder on every call and closed
    		// before returning, so a later initHttpClient takes effect on the next call.
    		httpClient = httpClientBuilder.build();
    		
    		response = httpClient.execute(get);

    		if (response.getStatusLine().getStatusCode() == 200
    				|| returnError) {
    			result = EntityUtils.toString(response.getEntity());
    		}
		} catch (Exception e) {
			// Failures are logged at debug level only, and the method then returns null.
			String msg = "Failed to get Url Response. reason: " +
			e.getMessage();
			LogUtils.debug(HTTPUtils.class, msg, e);
		} finally {
			// The response and the client are closed in separate try blocks, so a failure closing
			// one still closes the other.
			try {
				if (response != null) {
					response.close();
				}
			} catch (Exception e) {
				String msg = "Failed to release connection in get Url Response. reason: " + e.getMessage();
				LogUtils.debug(HTTPUtils.class, msg, e);
			}
			
			try {
				if (httpClient != null) {
					httpClient.close();
				}
			} catch (Exception e) {
				String msg = "Failed to release connection in get Url Response. reason: " + e.getMessage();
				LogUtils.debug(HTTPUtils.class, msg, e);
			}				
		}		
    	
		return result;
    }

    
	/**
	 * A new table is returned on every call, so callers may add headers without affecting each
	 * other.
	 */
	public static Hashtable<String, String> getJsonHeaders() {
		Hashtable<String, String> headers = new Hashtable<String, String>();
		
		headers.put(CONTENT_TYPE, CONTENT_TYPE_JSON);
		
		return headers;
	}
    
}
