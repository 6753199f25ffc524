/*
 * Builds a DMDataDicBucketVersion from an XML element for XStream. The bucketVersion attribute
 * becomes the version number. Each child element named field is handed back to XStream, which
 * builds it with the converter for the class the mapper gives for that name. The resulting fields
 * are collected into one list and set on the version.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketField;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketVersion;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.Collection;

public class DmDataDictionaryBucketVersionConverter implements Converter {
/**
 * Mapper from the constructor; it turns a child node name into the class that convertAnother
 * should build.
 */
Mapper cmapper=null;

	public DmDataDictionaryBucketVersionConverter(Mapper  cm) {
		cmapper = cm;		
	}
	@Override
	public boolean canConvert(Class paramClass) {
		return paramClass.equals(DMDataDicBucketVersion.class);
	}

	@Override
	public void marshal(Object obj, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {	
		
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext umc) {
		DMDataDicBucketVersion DdBucketVerion = new DMDataDicBucketVersion();
		String bucketVersion = hsr.getAttribute("bucketVersion");
		// An empty string skips parsing, so the version number keeps whatever the new object
		// starts with; "3" becomes 3.
		if(!bucketVersion.equals("")){
		DdBucketVerion.setVersionNumber(Integer.parseInt(bucketVersion));}
		Collection<DMDataDicBucketField> fields = new ArrayList<DMDataDicBucketField>();
		// Children with other names are entered and left unread; the moveUp after each child
		// returns the reader to this element's level.
		while(hsr.hasMoreChildren()){
			hsr.moveDown();
			String name = hsr.getNodeName();
			if(name.equals("field"))
			{
				DMDataDicBucketField field = (DMDataDicBucketField)umc.convertAnother(umc.currentObject(), cmapper.realClass(name));
				fields.add(field);
			}
			hsr.moveUp();
		}
		DdBucketVerion.setFields( fields);
		return DdBucketVerion;
	}

}
