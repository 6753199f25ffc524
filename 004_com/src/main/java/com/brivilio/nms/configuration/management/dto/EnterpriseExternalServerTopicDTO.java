/*
 * Holds external authentication server settings as a serializable value: a list of work servers, a
 * retry count, a client identifier, an enable value, and one nested settings object each for
 * RADIUS, TACACS and LDAP. Every editable value has a companion boolean that callers set to mark
 * it edited. No method in the class sets these flags by itself, so a value and its flag stay in
 * step only through callers. The server list and the three nested settings objects are created
 * with the instance, so a fresh object can be navigated and printed without null checks. toString
 * assembles the outer values, without the outer flags, into one string.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EnterpriseExternalServerTopicDTO implements Serializable{
	/**
	 * Each constant is built with new, so it is a separate object from any equal Integer or
	 * string; compare against it with equals, because == returns false for another object holding
	 * the same value.
	 */
	public static final Integer EXT_SERVER_WORK_SERVER_TYPE = new Integer(12);
	public static final String PROTOCOL_RADIUS = new String("RADIUS");
	public static final String PROTOCOL_TACACS = new String("TACACS");
	public static final String PROTOCOL_LDAP   = new String("LDAP");
	public static final Integer EXTERNAL_AUTH_ENABLE  = new Integer(1);
	public static final Integer EXTERNAL_AUTH_DISABLE = new Integer(0);

	/**
	 * RADIUS settings hold only a request timeout and its changed flag; the timeout is an Integer
	 * with no default, so it is null until set and prints as null.
	 */
	public static class RadiusConfiguration implements Serializable{
	    private static final long serialVersionUID = 1L;
	    private Integer requestTimeout;
	    private boolean requestTimeoutChanged; 
	    
	    public Integer getRequestTimeout() {
	        return requestTimeout;
	    }

	    public void setRequestTimeout(Integer requestTimeout) {
	        this.requestTimeout = requestTimeout;
	    }
	    
	    public boolean isRequestTimeoutChanged() {
	        return requestTimeoutChanged;
	    }

	    public void setRequestTimeoutChanged(boolean requestTimeoutChanged) {
	        this.requestTimeoutChanged = requestTimeoutChanged;
	    }
	    
	    @Override
	    public String toString() {
	        return "radiusConfiguration=[requestTimeout=" + requestTimeout + ", requestTimeoutChanged=" + requestTimeoutChanged
	        + "]";
	    }
	}
	
    /**
     * Same shape as RadiusConfiguration but a separate type, so editing one never alters the
     * other; its toString label reads tacacsConfiguration.
     */
    public static class TacacsConfiguration implements Serializable{
        private static final long serialVersionUID = 1L;
        private Integer requestTimeout;
        private boolean requestTimeoutChanged; 
        
        public Integer getRequestTimeout() {
            return requestTimeout;
        }

        public void setRequestTimeout(Integer requestTimeout) {
            this.requestTimeout = requestTimeout;
        }
        
        public boolean isRequestTimeoutChanged() {
            return requestTimeoutChanged;
        }

        public void setRequestTimeoutChanged(boolean requestTimeoutChanged) {
            this.requestTimeoutChanged = requestTimeoutChanged;
        }
        
        @Override
        public String toString() {
            return "tacacsConfiguration=[requestTimeout=" + requestTimeout + ", requestTimeoutChanged=" + requestTimeoutChanged
            + "]";
        }
    }
	
	/**
	 * LDAP settings hold a user context string, a map from integer keys to group names, and four
	 * change flags. The map starts empty and its getter returns the live map, so callers can add
	 * entries in place, while setRolesToGroups replaces the reference.
	 */
	public static class LdapConfiguration implements Serializable{
    	private static final long serialVersionUID = 1L;
    	private String contextUsers;
    	private Map<Integer, String> rolesToGroups = new HashMap<Integer, String>();
    	private boolean isContextUsersChanged;
        private boolean isSecurityPrincipalChanged;
        private boolean isSecurityCredentialsChanged;
        private boolean isRolesToGroupsChanged;
        
		public String getContextUsers() {
			return contextUsers;
		}

		public void setContextUsers(String contextUsers) {
			this.contextUsers = contextUsers;
		}

		public Map<Integer, String> getRolesToGroups() {
			return rolesToGroups;
		}

		public void setRolesToGroups(Map<Integer, String> rolesToGroups) {
			this.rolesToGroups = rolesToGroups;
		}
		
		public void setRolesToGroupsChanged(boolean isRolesToGroupsChanged) {
			this.isRolesToGroupsChanged = isRolesToGroupsChanged;
		}
		
    	/**
    	 * Unlike the RADIUS and TACACS forms, this output leaves out every change flag.
    	 */
    	@Override
    	public String toString() {
    		return "ldapConfiguration=[contextUsers=" + contextUsers + ", rolesToGroups=" +
    			rolesToGroups + "]";
    	}

        public boolean isContextUsersChanged()
        {
            return isContextUsersChanged;
        }

        public void setContextUsersChanged(boolean isContextUsersChanged)
        {
            this.isContextUsersChanged = isContextUsersChanged;
        }


        public boolean isSecurityPrincipalChanged()
        {
            return isSecurityPrincipalChanged;
        }

        public void setSecurityPrincipalChanged(boolean isSecurityPrincipalChanged)
        {
            this.isSecurityPrincipalChanged = isSecurityPrincipalChanged;
        }

        public boolean isSecurityCredentialsChanged()
        {
            return isSecurityCredentialsChanged;
        }

        public void setSecurityCredentialsChanged(boolean isSecurityCredentialsChanged)
        {
            this.isSecurityCredentialsChanged = isSecurityCredentialsChanged;
        }
        
        public boolean isRolesToGroupsChanged() {
			return isRolesToGroupsChanged;
		}
    }

	/**
	 * Starts empty and the getter returns this same list; toString iterates it without a null
	 * check, so passing null to setExtServerList makes toString throw NullPointerException.
	 */
	private ArrayList<WorkServerDTO> extServerList = new ArrayList<WorkServerDTO>();
	private boolean extServerListChanged;

	/**
	 * requestRetries and extAuthEnable are Integers with no default and stay null until set.
	 */
	private Integer requestRetries;
	
	private String clientIdentifier;
	
	private Integer extAuthEnable;
	private boolean extAuthEnableChanged;

	private boolean requestRetriesChanged;
	private boolean clientIdentifierChanged;
	
	/**
	 * Created eagerly so each getter returns an object at once; if a setter replaces one with
	 * null, toString prints the word null in its place through string concatenation.
	 */
	private RadiusConfiguration radiusConfiguration = new RadiusConfiguration();
	private TacacsConfiguration tacacsConfiguration = new TacacsConfiguration();
	private LdapConfiguration ldapConfiguration = new LdapConfiguration();
	public ArrayList<WorkServerDTO> getExtServerList()
	{
		return extServerList;
	}

	public void setExtServerList(ArrayList<WorkServerDTO> extServerList)
	{
		this.extServerList = extServerList;
	}

	public Integer getRequestRetries()
	{
		return requestRetries;
	}

	public void setRequestRetries(Integer requestRetries)
	{
		this.requestRetries = requestRetries;
	}

	public String getClientIdentifier()
	{
		return clientIdentifier;
	}

	public void setClientIdentifier(String clientIdentifier)
	{
		this.clientIdentifier = clientIdentifier;
	}

	public boolean isExtServerListChanged()
	{
		return extServerListChanged;
	}

	public void setExtServerListChanged(boolean extServerListChanged)
	{
		this.extServerListChanged = extServerListChanged;
	}

	public boolean isRequestRetriesChanged()
	{
		return requestRetriesChanged;
	}

	public void setRequestRetriesChanged(boolean requestRetriesChanged)
	{
		this.requestRetriesChanged = requestRetriesChanged;
	}

	public boolean isClientIdentifierChanged()
	{
		return clientIdentifierChanged;
	}

	public void setClientIdentifierChanged(boolean clientIdentifierChanged) {
		this.clientIdentifierChanged = clientIdentifierChanged;
	}

	public Integer getExtAuthEnable() {
		return extAuthEnable;
	}

	public void setExtAuthEnable(Integer extAuthEnable) {
		this.extAuthEnable = extAuthEnable;
	}

	public boolean isExtAuthEnableChanged() {
		return extAuthEnableChanged;
	}

	public void setExtAuthEnableChanged(boolean extAuthEnableChanged) {
		this.extAuthEnableChanged = extAuthEnableChanged;
	}

	public LdapConfiguration getLdapConfiguration() {
		return ldapConfiguration;
	}

	public void setLdapConfiguration(LdapConfiguration ldapConfiguration) {
		this.ldapConfiguration = ldapConfiguration;
	}

	public RadiusConfiguration getRadiusConfiguration() {
		return radiusConfiguration;
	}

	public void setRadiusConfiguration(RadiusConfiguration radiusConfiguration) {
		this.radiusConfiguration = radiusConfiguration;
	}
	
	public TacacsConfiguration getTacacsConfiguration() {
        return tacacsConfiguration;
    }

    public void setTacacsConfiguration(TacacsConfiguration tacacsConfiguration) {
        this.tacacsConfiguration = tacacsConfiguration;
    }

    @Override
	public String toString()
	{
		// Example: a fresh object with only requestRetries set to 3 gives "{requestRetries=3
		// clientIdentifier=null extAuthEnable=null radiusConfiguration=[requestTimeout=null,
		// requestTimeoutChanged=false] ", the TACACS part in the same form,
		// "ldapConfiguration=[contextUsers=null, rolesToGroups={}] ", then a newline, a tab,
		// "WorkServers:", a newline and the closing brace.
		StringBuffer str = new StringBuffer("{");
		str.append("requestRetries=" + getRequestRetries() + " ");
		str.append("clientIdentifier=" + getClientIdentifier() + " ");
		str.append("extAuthEnable=" + getExtAuthEnable() + " ");
		str.append(getRadiusConfiguration() + " ");
		str.append(getTacacsConfiguration() + " ");
		str.append(getLdapConfiguration() + " ");
		str.append("\n\tWorkServers:\n");
		// Server entries are appended back to back with no separator, so any spacing between them
		// comes from WorkServerDTO.toString.
		for ( WorkServerDTO wsDto : extServerList )
		{
			str.append(wsDto.toString());
		}
		
		str.append('}');
		return str.toString();
	}
}
