/*
 * Tracks the site's current major version and the last update number published for each version.
 * From these it computes which "version.update" names a counter has not yet received. Each
 * version's entry is added once through addValueToVerUpdateMap and may later be lowered by
 * updateMap. getNewUpdates reads the entries through getVersionLastUpdate.
 */
package com.brivilio.nms.webupdates.dto;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.webupdates.exception.WuException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WuSiteConfDTO implements Serializable {
	
	private static final long serialVersionUID = -4247750103702838203L;
	private Integer currentVersion;
	private Map<Integer, Integer> VerUpdateMap = new HashMap<Integer, Integer>();
	
	
	
	/**
	 * A second entry for an existing version is logged and raises WuException, leaving the first
	 * value in place.
	 */
	public void addValueToVerUpdateMap(Integer version, Integer lastUpdate){
		
		if (! VerUpdateMap.containsKey(version) ){
			VerUpdateMap.put(version, lastUpdate);
		}
		else{
			String msg = "ERROR: key " + version + " already exists in  VerUpdateMap in WuSiteConfDTO ";
			LogUtils.error(this.getClass(), msg);
			throw new WuException(msg);
		}
	}
	
	public Integer getVersionLastUpdate(Integer version){
		if (VerUpdateMap.containsKey(version) )
			return VerUpdateMap.get(version);
		else 
			return null;
		
	}
	
	/**
	 * Example: current 5, map {3->4, 4->2, 5->3}; counter 3.2 gives 3.3, 3.4, 4.1, 4.2, 5.1, 5.2,
	 * 5.3, and counter 5.1 gives 5.2, 5.3. A counter newer than current returns an empty list.
	 * Every version from the counter's up to current needs a map entry, because a null last update
	 * fails on unboxing.
	 */
	public List<String> getNewUpdates(WuCounterDTO as){
		List<String> updates = new ArrayList<String>();
		if (currentVersion.equals(as.getVersion()) ){
			if (as.getUpdateNumber() < getVersionLastUpdate(currentVersion)){
				
				int beginCount = as.getUpdateNumber();
				int endCount = getVersionLastUpdate(currentVersion);
				beginCount++;
				createMissingUpdatesEntries(beginCount, endCount, currentVersion, updates);

			}
		}
		else if (as.getVersion() < currentVersion){
			
			// remaining updates of the older version, then all updates of every newer version
			int beginCount = as.getUpdateNumber();
			int endCount = getVersionLastUpdate(as.getVersion());
			beginCount++;
			createMissingUpdatesEntries(beginCount, endCount, as.getVersion(), updates);
			
			int tempAsVersion = as.getVersion();
			tempAsVersion++;
			while(tempAsVersion <= currentVersion){
				beginCount = 1;
				endCount = getVersionLastUpdate(tempAsVersion);
				createMissingUpdatesEntries(beginCount, endCount, tempAsVersion, updates);
				tempAsVersion++;
			}
			
		}
		return updates;
	}

	/**
	 * Appends version.i for each i from beginCount to endCount into the caller's list and returns
	 * that same list; nothing is added when beginCount exceeds endCount.
	 */
	private List<String> createMissingUpdatesEntries(int beginCount,
			int endCount, Integer version, List<String> updates) {
		for(int i=beginCount; i<=endCount; i++){
			String tempUpdate = version.toString().concat("."+i);
			updates.add(tempUpdate);
		}	
		return updates;
	}
	/**
	 * Prints to string all class fields
	 **/
	
	@Override
	public String toString()
	{
		StringBuilder str = new StringBuilder();
		
		str.append("{");
		str.append("currentVersion=" + this.getCurrentVersion() +" ");
		// HashMap iteration order is unspecified, so versions may print in any order.
		Set entries = VerUpdateMap.entrySet();
		Iterator iterator = entries.iterator();
		str.append("versionToLastUpdate Map: **[ ");
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			str.append("version(key): "+entry.getKey()+" last update(value): "+entry.getValue()+" ");
		}
		str.append(" ]** ");
		str.append('}');
		return str.toString();
		
	}

	public Integer getCurrentVersion() {
		return currentVersion;
	}

	public void setCurrentVersion(Integer currentVersion) {
		this.currentVersion = currentVersion;
	}
	
	/**
	 * Expects "major.minor" text; for example, "4.2" with {4->5} sets 4 to 2. It only lowers a
	 * value: an absent major, or a stored value not above the given minor, is left unchanged.
	 */
	public void updateMap(String ppVersion) {
		
		String splittedVersion[] = ppVersion.split("\\.");
		Integer majorVer = Integer.valueOf(splittedVersion[0]);
		Integer minorVer = Integer.valueOf(splittedVersion[1]);
		Integer minor = VerUpdateMap.get(majorVer);
		
		if (minor != null && minor.intValue()>minorVer){
			VerUpdateMap.put(majorVer, minorVer);
		}
	}

}
