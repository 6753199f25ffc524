package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.AlertCatalogDTODecorator;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * 
 * XStream converter for alert catalog DTO decorators.
 *
 */
public class AlertCatalogDTODecoratorConverter  extends AbstractCatalogDTODecoratorConverter  {

	/**
	 * Hides the parent's field of the same name; both are set to the same mapper in the
	 * constructor.
	 */
	Mapper cmapper = null;
	
	/**
	 * Constructor
	 * @param cm
	 */
	public AlertCatalogDTODecoratorConverter(Mapper cm) {
		super(cm);
		this.cmapper = cm;
	}

	/* (non-Javadoc)
	 * @see com.thoughtworks.xstream.converters.ConverterMatcher#canConvert(java.lang.Class)
	 */
	public boolean canConvert(Class cl)  {
		// Matches only AlertCatalogDTODecorator exactly, so this converter is chosen over the
		// abstract base for that type.
		return cl.equals(AlertCatalogDTODecorator.class);
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.convert.AbstractCatalogDTODecoratorConverter#marshal(java.lang.Object, com.thoughtworks.xstream.io.HierarchicalStreamWriter, com.thoughtworks.xstream.converters.MarshallingContext)
	 */
	public void marshal(Object o,  
			HierarchicalStreamWriter hsw,
			MarshallingContext mc) {
		super.marshal(o, hsw, mc);
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.convert.AbstractCatalogDTODecoratorConverter#unmarshal(com.thoughtworks.xstream.io.HierarchicalStreamReader, com.thoughtworks.xstream.converters.UnmarshallingContext)
	 */
	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext uc) {
	    return super.unmarshal(hsr, uc);
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.convert.AbstractCatalogDTODecoratorConverter#getCatalogDTODecorator(com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity)
	 */
	@Override
	protected AbstractCatalogDTODecorator getCatalogDTODecorator(
    		CatalogEntity dto) {
		
		// Supplies the concrete decorator that the shared unmarshal fills with children.
		return new AlertCatalogDTODecorator(dto);
	}

}
