package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.devicecatalog.dto.ClientDevice;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;

/**
 * Read-only converter. Although canConvert names ClientDevice, unmarshal returns an ArrayList of
 * ClientDevice, one per qualifying OSID element.
 */
public class ClientDeviceUIConverter implements Converter {

	Mapper cmapper = null;
	
	public ClientDeviceUIConverter(Mapper cm) {
		super();
		
		this.cmapper = cm;
	}

	@Override
	public boolean canConvert(Class c) {
		return c.equals(ClientDevice.class);
	}

	@Override
	public void marshal(Object obj, HierarchicalStreamWriter hsw, MarshallingContext mc) {
		// only reading is supported
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext umc) {
		ArrayList<ClientDevice> res = new ArrayList<ClientDevice>();
		ClientDevice cd = null;
		while (hsr.hasMoreChildren()) {
			hsr.moveDown();
			
			String name = hsr.getNodeName();
			
			// Only OSID children produce devices. Other siblings are entered and left without
			// being read.
			if (name.equals("OSID")) {
				cd = new ClientDevice();
				
				String idStr = hsr.getAttribute("id");
				
				if (idStr != null && !idStr.equals("")) {
					cd.setId(Integer.valueOf(idStr));
				}
				
				//moved to parameters
				while (hsr.hasMoreChildren()) {
					hsr.moveDown();
					// Children other than parameters are stepped into and out of without being
					// read.
					if (hsr.getNodeName().equals("parameters")) {
						//moved to class/vendor/..
						while (hsr.hasMoreChildren()) {
							hsr.moveDown();
							
							// Each parameter is identified by its name attribute. Its value is
							// read from its first child element, so a matched parameter must have
							// one.
							String attr = hsr.getAttribute("name");
							
							if (attr != null && attr.equals("Class")) {
								//moved to value of the found class
								hsr.moveDown();
								cd.setClassName(hsr.getValue());
								hsr.moveUp();
							} else if (attr != null && attr.equals("Vendor")) {
								//moved to value of the found vendor
								hsr.moveDown();
								cd.setVendorName(hsr.getValue());
								hsr.moveUp();
							} else if (attr != null && attr.equals("Model")) {
								//moved to value of the found model
								hsr.moveDown();
								cd.setModelName(hsr.getValue());
								hsr.moveUp();
							} else if (attr != null && attr.equals("OS")) {
								//moved to value of the found os
								hsr.moveDown();
								cd.setOSname(hsr.getValue());
								hsr.moveUp();
							} else if (attr != null && attr.equals("OSname")) {
								//moved to value of the found osname
								hsr.moveDown();
								// Both OS and OSname set the OS name. Whichever appears later in
								// the input wins.
								cd.setOSname(hsr.getValue());
								hsr.moveUp();
							} else if (attr != null && attr.equals("FullVersion")) {
								//moved to value of the found full version
								hsr.moveDown();
								cd.setOSfullVersion(hsr.getValue());
								hsr.moveUp();
							} else if (attr != null && attr.equals("MajorVersion")) {
								//moved to value of the found major version
								hsr.moveDown();
								cd.setOSMajorVersion(hsr.getValue());
								hsr.moveUp();
							}
							
							hsr.moveUp();
						}
					}
					
					hsr.moveUp();
				}
				
				// A device is kept only if model, class, vendor or OS name is set. An id or
				// version alone is not enough.
				if (cd.getModelName() != null || cd.getClassName() != null || cd.getVendorName() != null || cd.getOSname() != null) {
					res.add(cd);
				}
			}
			
			// Balances the moveDown at the loop start for every child, including non-OSID ones, so
			// the reader stays at the right depth.
			hsr.moveUp();
		}
		
		return res;
	}
}
