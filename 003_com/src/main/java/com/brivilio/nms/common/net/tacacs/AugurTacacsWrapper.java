/*
 * Checks a user with a TACACS+ server through PAP authentication, then authorization, and turns
 * the result into a role id. authenticate first validates host, key, port and timeout, but a bad
 * value is only logged. It then builds a new client, runs an authentication session and, if that
 * succeeds, a second session that authorizes the configured service. getRole reads the attribute
 * named by avpKey and accepts only four known role ids, falling back to monitor for anything else.
 * A failed session or rejected credentials return null, while a failed authorization still grants
 * the monitor role. The tc field is replaced and shut down on every call, so concurrent calls on
 * one instance share it.
 */
package com.brivilio.nms.common.net.tacacs;

import com.brivilio.nms.admin.users.dto.AAAClient;
import com.brivilio.nms.admin.users.dto.ExternalAuthRole;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.augur.tacacs.Argument;
import com.augur.tacacs.AuthenReply;
import com.augur.tacacs.AuthorReply;
import com.augur.tacacs.SessionClient;
import com.augur.tacacs.TAC_PLUS;

import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.TimeoutException;

public class AugurTacacsWrapper implements AAAClient {
	
	private TacacsClientWrapper tc = null;
	private String host;
	private String sharedKey;
	private Integer port = 49;
	/**
	 * This default is always replaced in the constructor by the configured request timeout.
	 */
	private Integer timeout = 500;
	private String serviceName;
	private String avpKey;
	/**
	 * Prefix for the log lines that mark the end of a user's authentication and authorization.
	 */
	private String msg = "=======================End authentication and authorization for user:[";
	
	public AugurTacacsWrapper(String host, String sharedKey, Integer port, String serviceName, String avpKey) {
		this.host = host;
		this.sharedKey = sharedKey;
		this.port = port;
		// The timeout comes from the EXTERNAL_SERVER_TACACS parameter requestTimeout, not from an
		// argument.
		this.timeout = ParameterHelper.getInstance().getParameter("EXTERNAL_SERVER_TACACS", "requestTimeout").getIntVal();
		this.serviceName = serviceName;
		this.avpKey = avpKey;
				
	}
	
	@Override
	public Integer authenticate(String username, String password, String clientIP) {

		try {
    		// init logs and swallows validation failures, so an invalid host, key, port or timeout
    		// does not stop the connection attempt.
    		init();
		} catch (SocketException e) {
    		LogUtils.error(getClass(),"Problem in Tacacs client initializing, message:["+e.getMessage()+"]");
		}
		Integer role = null;
		// A new client is created for each call and uses the host and port joined into one address
		// string.
		tc = new TacacsClientWrapper(NetAddr.toIpWithPortString(host, port), this.sharedKey, this.timeout, false);
        SessionClient authenSession = null;
        AuthenReply authentication = null;
        try {
			// The authentication session passes "console" and "localhost" as its port and remote
			// address, at user privilege, then sends the credentials with PAP.
			authenSession = tc.newSession(TAC_PLUS.AUTHEN.SVC.LOGIN, "console", "localhost", TAC_PLUS.PRIV_LVL.USER.code());
	        authentication =  authenSession.authenticate_PAP(username, password);
        } catch (TimeoutException | IOException e) {
        	LogUtils.error(getClass(),"Problem in Tacacs client session initializing or user not exists, message:["+e.getMessage()+"]", e);
        	// The client is shut down before returning null, so a timeout or I/O error counts as a
        	// failed login.
        	this.tc.shutdown();
        	return null;
		}
		AuthorReply authorization = null;
        // A null reply and a rejected reply both go to the else branch.
        if (authentication != null && authentication.isOK()) {
            LogUtils.debug(getClass(),"===========>authentication.isOK():["+username+"]");
            SessionClient authorSession = null;
        	try {
				// The authorization session passes the server port number as its port string and
				// the caller's IP as its remote address.
				authorSession = tc.newSession(TAC_PLUS.AUTHEN.SVC.LOGIN, port.toString(), clientIP, TAC_PLUS.PRIV_LVL.USER.code());
	            authorization = authorSession.authorize(username, TAC_PLUS.AUTHEN.METH.TACACSPLUS, TAC_PLUS.AUTHEN.TYPE.PAP, TAC_PLUS.AUTHEN.SVC.LOGIN, new Argument[]{new Argument("service="+serviceName)});
			} catch (TimeoutException | IOException e) {
	    		LogUtils.error(getClass(),"Problem in Tacacs client session authorization initializing, message:["+e.getMessage()+"]", e);
			}
            // The client is shut down before the reply is read, in both outcomes.
            this.tc.shutdown();
            if (authorization!=null && authorization.isOK()) {
	            LogUtils.debug(getClass(),"User:["+ username + "] ACCESS_ACCEPT, response:["+ authorization + "]");
				LogUtils.debug(getClass(),"===========>authorization.isOK():["+username+"]");
	            return this.getRole(authorization, username);
            }else{
	            if(authorization!=null){
	            	this.authorizeErrLog(authorization, username);
	            }
	            LogUtils.debug(getClass(),msg+username+"], accepted but not authorized. Set as "+ExternalAuthRole.monitor.name()+" user.=======================");
	            // A user who is authenticated but not authorized, or whose authorization session
	            // failed, still gets the monitor role.
	            return role = ExternalAuthRole.monitor.getId().intValue(); 
            }
        }else {
            this.tc.shutdown();
	        // A rejected reply is logged and returns null; a null reply falls through to return
	        // role, which is also null.
	        if(authentication!=null){
            	this.authenticateErrLog(authentication, username);
            	return null;
            }
		}
		return role;
	}

		/**
		 * The attribute value is compared as a string with the id strings of the four roles; for
		 * example, a value equal to administrator's id string is parsed with Integer.valueOf. Any
		 * other value, or a missing attribute, gives monitor.
		 */
		private Integer getRole(AuthorReply authorization, String username){
		Integer role = null;
        String roleValue = authorization.getValue(this.avpKey);
        if(roleValue!=null){
        	if(roleValue.equals(ExternalAuthRole.administrator.getIdStr()) ||
        	   roleValue.equals(ExternalAuthRole.configuration.getIdStr()) ||
        	   roleValue.equals(ExternalAuthRole.dpo.getIdStr()) ||
        	   roleValue.equals(ExternalAuthRole.monitor.getIdStr())){
            	role = Integer.valueOf(roleValue);
            	LogUtils.debug(getClass(),msg+username+"], accepted, role is ["+ExternalAuthRole.valueOf(role).name()+"].=======================");
           }else{
        		role = ExternalAuthRole.monitor.getId().intValue();
                LogUtils.debug(getClass(),msg+username+"], accepted, but role has not valid value ["+roleValue+"]. Set as "+ExternalAuthRole.monitor.name()+".=======================");
        	}
        }else{
        	role = ExternalAuthRole.monitor.getId().intValue();
            LogUtils.debug(getClass(),msg+username+"], accepted, but role not received. Set as monitor user.=======================");
        }
        return role;
        
	}

	/**
	 * Logs the most specific reason available: the reply data first, then the server message, then
	 * a generic line.
	 */
	private void authenticateErrLog(AuthenReply authentication, String username) {
		if (authentication.getData() != null) {
        	LogUtils.error(getClass(),"User (" + username + ") not authenticated: "+authentication.getData());
        } else {
            if (authentication.getServerMsg() != null) {
            	LogUtils.error(getClass(),"User (" + username + ") not authenticated: "+authentication.getServerMsg());
            } else {
            	LogUtils.error(getClass(),"User (" + username + ") not authenticated.");
            }
        }
	}

	private void authorizeErrLog(AuthorReply authorization, String username) {
		if (authorization.getData() != null) {
        	LogUtils.error(getClass(),"Problem authorizing '" + username + "': \"" + authorization.getData() + "\"");
        } else {
            if (authorization.getServerMsg() != null) {
            	LogUtils.error(getClass(),"Problem authorizing '" + username + "': \"" + authorization.getServerMsg() + "\"");
            } else {
            	LogUtils.error(getClass(),"User '" + username + "' is authenticated but not authorized.");
            }
        }
		
	}

	/**
	 * A ConfigurationException from validation is logged at info level and not rethrown.
	 */
	private void init() throws SocketException, ConfigurationException {
		try {
	        	dataValidation();
		} catch (ConfigurationException e) {
        	LogUtils.info(getClass(),"Data validation problem, message:["+e.getErrorDescription());
		}
	}

	/**
	 * The checks are nested in the order host, shared key, port, timeout, and only the first one
	 * that fails is logged and thrown. Port and timeout must both be above zero; for example, port
	 * 0 gives "Wrong port value:[0]" and the timeout is never checked.
	 */
	private void dataValidation() throws ConfigurationException {
        String msg;
        ConfigurationException ce;
        if ((this.host!=null)&&(!this.host.equals(""))) {
            if ((this.sharedKey !=null)&&(!this.sharedKey.equals(""))) {
                if ((this.port!=null)&&(this.port>0)) {
                    if (this.timeout <=0) {
                        msg=new String("Wrong timeout value:["+ this.timeout +"]");
                        LogUtils.error(getClass(),msg);
                        ce = new ConfigurationException();
                        ce.setErrorDescription(msg);
                        throw ce;
                    }
                }
                else {
                    msg=new String("Wrong port value:["+ this.port +"]");
                    LogUtils.error(getClass(),msg);
                    ce = new ConfigurationException();
                    ce.setErrorDescription(msg);
                    throw ce;
                }
            }
            else {
                msg=new String("Wrong sharedKey value:["+this.sharedKey +"]");
                LogUtils.error(getClass(),msg);
                ce = new ConfigurationException();
                ce.setErrorDescription(msg);
                throw ce;
            }    
        }
        else {
            msg=new String("Wrong host value:["+ this.host +"]");
            LogUtils.error(getClass(),msg);
            ce = new ConfigurationException();
            ce.setErrorDescription(msg);
            throw ce;
        }       
    }
}
