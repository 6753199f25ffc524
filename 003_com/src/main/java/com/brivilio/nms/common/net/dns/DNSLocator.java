/*
 * Converts between a host's address (the ID) and its DNS host name in either direction, as chosen
 * by the inherited itemType and itemToLocate. locate does the lookup and returns the single result
 * in a collection. run calls locate and stores each result in the NameCache that NameCacheFactory
 * returns for this class, logging and swallowing any failure. Literal addresses are first passed
 * through getNameToResolve, which reverse-resolves addresses that name a single host. Retry,
 * refresh, cache-size and life-time settings are read from the common configuration category on
 * each call.
 */
package com.brivilio.nms.common.net.dns;

import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.namecache.IDLocator;
import com.brivilio.nms.common.namecache.NameCache;
import com.brivilio.nms.common.namecache.NameCacheFactory;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;

public class DNSLocator extends IDLocator {

	public static final String COMMON_CATEGORY = "common";
	public static final String DNS_RETRIES_PROPERTY = "dnsRetries";
	public static final String DNS_REFRESH_TIME_PROPERTY = "dnsRefreshTime";
	public static final String DNS_CACHE_SIZE_PROPERTY = "dnsCacheSize";
	/**
	 * The key text is spelled exactly as written here, so the configuration entry must use this
	 * same spelling.
	 */
	public static final String DNS_RESOLVED_ITEM_LIFE_TIME_PROPERTY = "dnsResoledItemLifeTime";
	public static final String DNS_SCHEDULAR_LAUNCHER_CYCLE_PROPERTY = "dnsSchedularLauncherCycle";
	
	
	/**
	 * id -> name
	 * name -> id
	 * 
	 */
	@Override
	public Collection<Object> locate() throws DNSException {
		String id;
		String name = null;
		
		try {
			Collection<Object> result = new ArrayList<Object>();
			InetAddress inetAddress;
			
			// ID case: the address is reverse-resolved, and if the outcome is still an IP literal
			// (getHostName returns the address text when no name is found), null is added so the
			// caller gets no name rather than the address echoed back.
			switch (itemType) {
			case ID:
				id = (String)itemToLocate;
				name = getNameToResolve(id);
				if (NetAddr.isIpAddress(name)) {
					name = null;
				}
				
				result.add(name);
				break;

			case NAME:
				name = (String)itemToLocate;			
				// A literal single-host address is first turned into a name and then
				// forward-resolved. Inet6Address.getByName is the static InetAddress.getByName, so
				// an IPv4 result is possible, and its address text becomes the ID.
				inetAddress = Inet6Address.getByName(getNameToResolve(name));
				id = inetAddress.getHostAddress();			
				result.add(id);
				
				break;
				
			// Any other itemType yields null rather than an empty collection.
			default:
				return null;
			}
			
			return result;
		} catch (Exception e){
			// Lookup failures, including an unknown host, surface as a DNSException that wraps the
			// cause.
			LogUtils.error(getClass(), "Error while trying to convert DNS name <-> id.", e);
			throw new DNSException(e);
		}
	}
	
	@Override
	public void run() 
	{
		String id = null;
		String name = null;		
		
		try {
			// The cache is fetched with this class as its key, so results from every lookup of
			// this kind land in that one cache.
			NameCache <String, String> cache = NameCacheFactory.getInstance().getCache(getClass());
			
			switch (itemType) {
			case ID:
				id = (String) itemToLocate;
				Collection<Object> result = locate();
				if (result == null) {
					cache.addResolvedName(id, name);
				} else {
					// Each returned value is stored against the ID, and a null name from locate is
					// passed to the cache as it is.
					for (Object obj : result) {
						name = (String)obj;
						cache.addResolvedName(id, name);
					}							
				}	
				break;
	
			case NAME:
				name = (String) itemToLocate;
				result = locate();
				if (result == null) {
					cache.addResolvedID(id, name);
				} else {
					for (Object obj : result) {
						id = (String)obj;
						cache.addResolvedID(id, name);
					}							
				}	
					
				break;
				
			default:
				break;
			}				
		}
		catch (Exception e)
		{
			// Errors are only logged because run returns void and declares no exception.
			LogUtils.error(getClass(), "run: Error while trying to convert DNS name <-> id.", e);
		}			
	}

	@Override
	public int getRetries() {
		return ConfigManager.getIntProperty(DNS_RETRIES_PROPERTY, COMMON_CATEGORY);
	}

	@Override
	public int getRefreshTime() {
		return ConfigManager.getIntProperty(DNS_REFRESH_TIME_PROPERTY, COMMON_CATEGORY);
	}

	@Override
	public int getCacheSize() {
		return ConfigManager.getIntProperty(DNS_CACHE_SIZE_PROPERTY, COMMON_CATEGORY);
	}

	@Override
	public int getResoledItemLifeTime() {
		return ConfigManager.getIntProperty(DNS_RESOLVED_ITEM_LIFE_TIME_PROPERTY, COMMON_CATEGORY);
	}

	@Override
	public boolean isNameResolvingSynchronously() {
		return false;
	}

	private String getNameToResolve(String value) {
		String result = value;
		IPAddress ipAddress = new IPAddress(value);
		IPAddress.IPAddressType ipAddressType = ipAddress.getIPAddressType();
		
		// Only addresses that name one host are reverse-resolved: IPv4, IPv4-mapped IPv6, and IPv6
		// with prefix length 128. For example, a /64 IPv6 prefix or a plain host name comes back
		// unchanged.
		if (ipAddressType==IPAddress.IPAddressType.IPV4 
				|| ipAddressType==IPAddress.IPAddressType.IPV4_MAPPED_IPV6
				|| (ipAddressType==IPAddress.IPAddressType.IPV6 && ipAddress.getMaskOrPrefixLength().intValue() == 128)) {
			
			try {
				// resolve a single host address to its host name
				result = Inet6Address.getByName(ipAddress.toString(ipAddressType, false)).getHostName();			
			} catch (UnknownHostException e) {
				// When the reverse lookup fails, the original value is returned, so the caller
				// still has usable input.
				LogUtils.error(getClass(), "Error in DNSLocator#getNameToResolve", e);
			}
			
		}
		
		return result;
	}
	
}
