/*
 * Builds a DMDataDicBucketField from the attributes of a single element and ignores any children.
 * Name, dataType, valid operations, usability, the default and optional transform methods, the
 * default length and a deprecation flag are each read from one attribute. The transform methods
 * are merged into one formats array, with the default first.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketField;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

public class DmDataDictionaryBucketFieldConverter implements Converter {
	Mapper cmapper = null;

	public DmDataDictionaryBucketFieldConverter(Mapper cm) {
		cmapper = cm;
	}

	@SuppressWarnings("unchecked")
	public boolean canConvert(Class clazz) {
        return clazz.equals(DMDataDicBucketField.class);
    }

    public void marshal(Object obj, HierarchicalStreamWriter hsw, MarshallingContext mc) {
	}

	@SuppressWarnings("unchecked")
	public Object unmarshal(HierarchicalStreamReader hsr,UnmarshallingContext umc) {
		
		DMDataDicBucketField DdBucketField= new DMDataDicBucketField(); 
		Collection<String> allFormats = new ArrayList<String>();
		
		String name = hsr.getAttribute("name");
		// The name and dataType attributes are required: a missing one makes equals throw
		// NullPointerException, while an empty one leaves the field unset.
		if(!name.equals("")) {
			DdBucketField.setName(name);
		}
		
		String dataType = hsr.getAttribute("dataType");
		if(!dataType.equals("")) {
			DdBucketField.setDataType(dataType);
		}		
		
		String validOperStrings = hsr.getAttribute("dmValidOperations");
		if(validOperStrings !=null && !validOperStrings.equals("")){
		    List<String> arrList = new ArrayList<String>();
		    // StringTokenizer drops empty tokens, so "a,,b" yields [a, b].
		    StringTokenizer st = new StringTokenizer(validOperStrings,",");
		    while(st.hasMoreElements()){
		    	arrList.add(st.nextToken());
		    }
		    DdBucketField.setValidOperations(arrList);
		}
		
		
		// Usable defaults to true when the attribute is absent or empty; any value other than a
		// case-insensitive "true" gives false.
		boolean isDmUsable = true;
		String isUsable = hsr.getAttribute("dmIsUsable");
		if(isUsable != null && !isUsable.equals("")){
		    isDmUsable = Boolean.parseBoolean(isUsable);
		}
		DdBucketField.setUsable(isDmUsable);
		
		String defaultTransformMethod = hsr.getAttribute("dmDefaultTransformMethod");
		if(defaultTransformMethod != null && !defaultTransformMethod.equals("")){
			DdBucketField.setDefultFormat(defaultTransformMethod);
			// The default method is added first, so it becomes element 0 of the formats array.
			allFormats.add(defaultTransformMethod);
		}

		String optionalTransformMethods = hsr.getAttribute("dmOptionalTransformMethods");
		if(optionalTransformMethods != null && !optionalTransformMethods.equals("")){
			// Unlike the tokenizer above, split keeps empty middle tokens, so default "A" with
			// optionals "B,,C" gives formats [A, B, "", C].
			String[] allOptionalMethods = optionalTransformMethods.split(",");
			allFormats.addAll(Arrays.asList(allOptionalMethods));
		}
		// Formats is always set, as an empty array when neither transform attribute is present.
		DdBucketField.setAllFormats(allFormats.toArray(new String[allFormats.size()]));
		
		String aosDefLength = hsr.getAttribute("aosDefLength");
		if(aosDefLength != null && !aosDefLength.equals("")){
			// A non-numeric length makes Integer.valueOf throw NumberFormatException.
			Integer aosDefLenValue = Integer.valueOf(aosDefLength);
			DdBucketField.setDefaultAttrLength(aosDefLenValue);
		}
		// Boolean.valueOf of a missing attribute is false, so a field counts as deprecated only
		// when isDeprecated is "true", in any letter case.
		boolean isDeprecated = Boolean.valueOf(hsr.getAttribute("isDeprecated"));
		
		DdBucketField.setDeprecated(isDeprecated);
				
		return DdBucketField;
    }
}
