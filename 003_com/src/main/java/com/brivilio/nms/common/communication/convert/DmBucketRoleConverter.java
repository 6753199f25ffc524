/*
 * Writes a DmBucketRoleEntity as attributes only, with no child elements: name holds the bucket
 * type's label and type holds the role's label. The main method builds a sample role, aliases the
 * class as bucket and prints the resulting XML.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmBucketRoleEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.DmRoleKeyEnum;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.mapper.Mapper;

public class DmBucketRoleConverter implements Converter {
	Mapper cmapper = null;

	public DmBucketRoleConverter(Mapper cm) {
		cmapper = cm;
	}

	public boolean canConvert(Class clazz) {
		return clazz.equals(DmBucketRoleEntity.class);
	}

	public void marshal(Object obj, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {
		DmBucketRoleEntity role = (DmBucketRoleEntity) obj;
		
		// Both the bucket type and the role must be set, because getLabel is called on each
		// directly.
		hsw.addAttribute("name", role.getBucketType().getLabel());
		hsw.addAttribute("type", role.getRole().getLabel());
		
		
	}

	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext context) {
		
		return null;
	}

	public static void main(String[] args) {
		DmBucketRoleEntity role=new DmBucketRoleEntity();
		role.setBucketType(BucketTypeEnum.VDR);
		role.setRole(DmRoleKeyEnum.SECONDARY);

		XStream xstream = new XStream(new DomDriver());

		// A null mapper is enough here because marshal never touches cmapper.
		xstream.registerConverter(new DmBucketRoleConverter(null));
		// The alias sets the element name, so the output is a single bucket element carrying the
		// name and type attributes.
		xstream.alias("bucket", DmBucketRoleEntity.class);
		String xml = xstream.toXML(role);
		System.out.println("XML:\n" + xml.toString());
	}
}
