/*
 * Reads a web-update site configuration into a WuSiteConfDTO. From a web_update child it takes the
 * current version. From each version element nested inside, it records the last update number
 * against that version's id. Other top-level children, and inner children other than version, are
 * stepped over without being read.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.webupdates.dto.WuSiteConfDTO;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class WuConfConverter implements Converter {

	Mapper cmapper = null;

	public WuConfConverter(Mapper cm) {
		cmapper = cm;
	}

	// can convert according to the given class.
	public boolean canConvert(Class c) {
		return c.equals(WuSiteConfDTO.class);
	}

	public void marshal(Object obj, HierarchicalStreamWriter writer,
			MarshallingContext context) {
	}

	/*
	 * Expected children: <web_update current_version="6"> <version id="3"
	 * last_update="5"/> <version id="4" last_update="6"/> </web_update>
	 */
	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext uc) {

		WuSiteConfDTO siteXML = new WuSiteConfDTO();

		while (hsr.hasMoreChildren()) {
			hsr.moveDown();
			String name = hsr.getNodeName();

			if (name.equals("web_update")) {
				// current_version is required; Integer.valueOf throws NumberFormatException when
				// it is missing or not numeric.
				siteXML.setCurrentVersion(Integer.valueOf(hsr
						.getAttribute("current_version")));

				while (hsr.hasMoreChildren()) {
					hsr.moveDown();
					String nameInner = hsr.getNodeName();

					if (nameInner.equals("version")) {
						// Each version element needs numeric id and last_update attributes. With
						// the example above, ids 3 and 4 are recorded with last updates 5 and 6.
						Integer id = Integer.valueOf(hsr.getAttribute("id"));
						Integer lastUpdate = Integer.valueOf(hsr.getAttribute("last_update"));

						siteXML.addValueToVerUpdateMap(id,lastUpdate);
					}
					// Pairs with the inner moveDown, so the outer moveUp leaves web_update itself.
					hsr.moveUp();
				}
			}
			hsr.moveUp();
		}
		return siteXML;
	}
}
