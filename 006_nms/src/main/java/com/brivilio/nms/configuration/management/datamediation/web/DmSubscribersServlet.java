/*
 * Answers POST requests with DM subscriber configuration in JSON. doPost first rejects plain HTTP
 * with 403 when the server transport is marked secure. If security is enforced, it then requires
 * Basic credentials and authenticates them, answering 401 on any failure. The body is parsed into
 * a request DTO and handed to DmConfigHelper, and the resulting instance config is written back
 * with the same Gson settings. doGet does nothing.
 */
package com.brivilio.nms.configuration.management.datamediation.web;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityTransportManager;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.datamediation.dto.DMSubscribersConfigRequestDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMSubscribersInstanceConfigDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Base64;
import java.util.Optional;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DmSubscribersServlet extends HttpServlet  {

    private static final long serialVersionUID = 1L;
    /**
     * getHeader matches header names case-insensitively, so this upper-case key still finds a
     * standard Authorization header.
     */
    private static final String headerKey = "AUTHORIZATION";
    private static final int headerPrefixLength = "Basic ".length(); // i.e. AUTHORIZATION: Basic [encoded value]" 
    private static final String headerDelimeter = ":";
    private static final int headerParts = 2;
    private static final Base64.Decoder base64Decoder = Base64.getDecoder();

    public void init() throws ServletException {
    	LogUtils.info(this.getClass(), "DmServlet Started");
    }

    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
    }

    public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        
    	LogUtils.info(getClass(), "in doPost");
		if (SecurityTransportManager.getInstance().isSecure() && !req.isSecure()) {
			LogUtils.error(getClass(),
					"SSL required - Server uses secured transport layer. this request is UNSECURED (HTTP and not HTTPS)");
			res.sendError(HttpServletResponse.SC_FORBIDDEN, "SSL required");
			return;
		}
		
    	// When security is not enforced, the request goes straight to body handling with no
    	// authentication.
    	if (ParameterHelper.getInstance().isSecurityEnforced()) {
	    	// The first six characters are cut off without checking that they read "Basic ". The
	    	// rest is Base64-decoded and split at the first colon only, so decoded text
	    	// "admin:a:b" yields user "admin" and password "a:b". A header shorter than six
	    	// characters, or invalid Base64, throws from doPost itself, before any 401 is sent.
	    	String[] authorizationHeader = 
	    			Optional.ofNullable(req.getHeader(headerKey))
	    			.map(str -> str.substring(headerPrefixLength))
	    			.map(base64Decoder::decode)
	    			.map(String::new)
	    			.map(str -> str.split(headerDelimeter, headerParts))
	    			.orElse(new String[0]);
	    	// A missing header, or decoded text with no colon, leaves fewer than two parts and
	    	// gets 401.
	    	if (authorizationHeader.length < headerParts) {
	    		LogUtils.error(getClass(), "DmSubscribersServlet PostRequest: username and password must be sent in request header");
				res.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Authentication failed");
				return;
	    	}
	    	String username = authorizationHeader[0];
	    	String password = authorizationHeader[1];
	    	SystemUserDTO user = null;
			try {
				// The password is RSA-encrypted by the server security manager before the lookup.
				// An exception from the lookup is logged and treated like an unknown user, so both
				// cases end in the 401 below.
				user =  new AdminHelper().findAuthenticatedUser(username, SecurityUtils.getServerSecurityManager().encryptRSA(password), false, req.getRemoteHost());
			} catch (Exception e) {
				LogUtils.error(getClass(), "User not found: " + e.getMessage());
			}
			if (user == null) {
				LogUtils.error(getClass(), "DmSubscribersServlet PostRequest: Authentication failed: username or password are incorrect");
				res.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Authentication failed");
				return;
			}
    	}
    	
         
        // Lines are concatenated without their line breaks, which JSON tolerates because newlines
        // there are only whitespace between tokens.
        StringBuffer jb = new StringBuffer();
        String line = null;
        try {
            BufferedReader reader = req.getReader();
            while ((line = reader.readLine()) != null)
                jb.append(line);
            
            // Only @Expose-annotated fields are read from the request and written to the response,
            // so a new DTO field needs that annotation to appear on either side.
            GsonBuilder builder = new GsonBuilder();
            builder.excludeFieldsWithoutExposeAnnotation();
            Gson gson = builder.create();
            
            
            DMSubscribersConfigRequestDTO dmSubReq = gson.fromJson(jb.toString(), DMSubscribersConfigRequestDTO.class);
            
            DmConfigHelper dmHelper = new DmConfigHelper();
            DMSubscribersInstanceConfigDTO subs = dmHelper.getDMSubscribersConfigDTO(dmSubReq, true);
            
            res.setContentType("application/json");
            res.setCharacterEncoding("UTF-8");
            res.getWriter().write(gson.toJson(subs));
            
        } catch (Throwable t) {
        	LogUtils.error(getClass(), t.getMessage(), t);
        	// Once output is committed, the status can no longer be changed, so an error raised
        	// after writing has started is only logged.
        	if (!res.isCommitted()) {
        		res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Request failed");
        	}
        }

        
    }

    @Override
    public void destroy() {
        super.destroy();
        LogUtils.info(this.getClass(), "DmServlet Destroy Process Started");
    }

}
