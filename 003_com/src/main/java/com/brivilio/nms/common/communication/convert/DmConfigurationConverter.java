/*
 * Writes a DmConfigurationDTO as the root of an output bucket configuration document. It first
 * adds the XML Schema instance namespace and a schema location attribute. It then flattens every
 * bucket profile of every output profile into sibling child elements, with no wrapper per profile.
 * Each child is named by the mapper's alias for its class and filled by XStream's own conversion.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.datamediation.dto.DmConfigurationDTO;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Collection;
import java.util.Set;

public class DmConfigurationConverter implements Converter {
	Mapper cmapper = null;

	public DmConfigurationConverter(Mapper cm) {
		cmapper = cm;
	}

	public boolean canConvert(Class clazz) {
		return clazz.equals(DmConfigurationDTO.class);
	}

	public void marshal(Object obj, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {
		DmConfigurationDTO dmConfig = (DmConfigurationDTO) obj;

		// These attributes must come before any child node, since the writer can attach attributes
		// to the current element only before its children start.
		hsw.addAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		hsw.addAttribute("xsi:noNamespaceSchemaLocation", "./OutputBucketsConfig.xsd");
		
		
		
		Collection<DmOutputProfileEntity> dmProfileEntities = dmConfig.getProfileEntities();
		// A null or empty profile collection writes only the two attributes.
		if (dmProfileEntities != null && dmProfileEntities.size() > 0) {
			for (DmOutputProfileEntity dmOutputProfileEntity : dmProfileEntities) {
				// Each profile's bucket-profile set must be non-null, since the loop iterates it
				// without a check.
				Set<DmOutputBucketProfileEntity> outputBucketProfileEntities = dmOutputProfileEntity.getOutputBucketProfileEntities();
				for (DmOutputBucketProfileEntity outputBucketProfileEntity : outputBucketProfileEntities) {
					hsw.startNode(cmapper.serializedClass(outputBucketProfileEntity.getClass()));
					mc.convertAnother(outputBucketProfileEntity);
					hsw.endNode();
				}
				
			}
		}
	}

	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext uc) {
		return null;
	}

}
