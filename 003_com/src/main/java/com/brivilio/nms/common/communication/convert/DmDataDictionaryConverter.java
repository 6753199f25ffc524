/*
 * Builds a DMDataDictionary from an XML element for XStream. Each child named BucketRecord is
 * resolved through the mapper to a class and built by XStream's matching converter. The records
 * are collected in document order and set as the dictionary's buckets.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketRecord;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDictionary;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.Collection;

public class DmDataDictionaryConverter implements Converter{

	/**
	 * Mapper from the constructor, used only to look up the class mapped to the BucketRecord node
	 * name.
	 */
	Mapper cmapper=null;
	public DmDataDictionaryConverter(Mapper cm)
	{
		cmapper =cm;
	}
	@Override
	public boolean canConvert(Class paramClass) {
		return paramClass.equals(DMDataDictionary.class);
	}

	@Override
	public void marshal(Object obj, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {
		
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext umc) {
		DMDataDictionary dataDictionary =new DMDataDictionary ();
		Collection<DMDataDicBucketRecord> buckets = new ArrayList<DMDataDicBucketRecord>();
		while(hsr.hasMoreChildren()){
			hsr.moveDown();
			String name = hsr.getNodeName();
			// Children with any other name are skipped; the moveUp below still runs, so the reader
			// stays at this element's child level.
			if(name.equals("BucketRecord"))
			{
				DMDataDicBucketRecord bucket = (DMDataDicBucketRecord)umc.convertAnother(umc.currentObject(), cmapper.realClass(name));
				buckets.add(bucket);
			}
			hsr.moveUp();
		}
		// The list is always set, even with no BucketRecord children, so the dictionary gets an
		// empty collection rather than none.
		dataDictionary.setBuckets(buckets);
		return dataDictionary;
	}

}
