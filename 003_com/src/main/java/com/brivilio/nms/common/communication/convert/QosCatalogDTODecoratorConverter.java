/*
 * Handles QosCatalogDTODecorator by passing marshal and unmarshal straight to
 * AbstractCatalogDTODecoratorConverter. Its only own logic is getCatalogDTODecorator, which
 * supplies the QoS decorator type. canConvert matches the exact class, so subclasses are not
 * picked up.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.QosCatalogDTODecorator;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class QosCatalogDTODecoratorConverter extends
		AbstractCatalogDTODecoratorConverter {

	/**
	 * Keeps its own reference to the same mapper that is also passed to the super constructor.
	 */
	Mapper cmapper = null;

	public QosCatalogDTODecoratorConverter(Mapper cm) {
		super(cm);
		this.cmapper = cm;
	}

	public boolean canConvert(Class cl) {
		return cl.equals(QosCatalogDTODecorator.class);
	}

	public void marshal(Object o, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {
		super.marshal(o, hsw, mc);
	}

	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext uc) {
		return super.unmarshal(hsr, uc);
	}

	protected AbstractCatalogDTODecorator getCatalogDTODecorator(
			CatalogEntity dto) {
		// Each call wraps the given entity in a new QosCatalogDTODecorator.
		return new QosCatalogDTODecorator(dto);
	}

}
