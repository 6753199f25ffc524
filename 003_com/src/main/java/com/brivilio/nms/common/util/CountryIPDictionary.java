/*
 * A lazily built singleton that inverts the full-name to short-name Properties from
 * CountryHostGroupsManager into a static short-to-full map, then answers lookups from it. The map
 * is filled once, in the constructor that getInstance runs on first use, so every lookup goes
 * through getInstance. If two full names share a short name, the one iterated last wins.
 */
package com.brivilio.nms.common.util;

import com.brivilio.nms.catalog.host.util.CountryHostGroupsManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class CountryIPDictionary {
	private static Map<String,String> dictionary = new HashMap<String,String>();
	
	private static CountryIPDictionary manager = null;
	
	private CountryIPDictionary(){
		createDictionary();
	}
	
	public static CountryIPDictionary getInstance(){
		if(manager == null){
			manager = new CountryIPDictionary();
		}
		return manager;
	}
	
	/**
	 * Returns the live values view of the static map, not a copy.
	 */
	public Collection<String> getAllLongNames(){
		return dictionary.values();
	}
	
	private void createDictionary(){
		CountryHostGroupsManager manager = new CountryHostGroupsManager();
		Properties full2shortDictionary = manager.getFull2shortDictionary();
	
		Set<Object> fullKeySet = full2shortDictionary.keySet();
		for (Object fullName : fullKeySet) {
			String shortName = (String) full2shortDictionary.get(fullName);
			dictionary.put(shortName, (String)fullName);
		}
	}
	
	public Collection<String> resolveCountryNames(Collection<String> shortNames){
		ArrayList<String> result = new ArrayList<String>();
		
		for (String name: shortNames){
			// An unknown short name adds a null entry, so the result keeps the input's size and
			// order.
			String full = dictionary.get(name);
			result.add(full); 
		}
		return result;
	}

	public String resolveCountryName(String shortName){
		return dictionary.get(shortName);
	}
}
