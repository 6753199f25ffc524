package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.DosCatalogDTODecorator;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * Converter for  {@link com.brivilio.nms.common.communication.DosCatalogDTODecorator}.
 */
public class DosCatalogDTODecoratorConverter extends AbstractCatalogDTODecoratorConverter {
	
	/**
	 * Holds the same mapper that is handed to the superclass.
	 */
	Mapper cmapper = null;
	
	public DosCatalogDTODecoratorConverter(Mapper cm) {
		super(cm);
		cmapper = cm;
	}
	
	/**
	 * Checks whether this converter can handle objects of a specified type.
	 */
	@Override
	public boolean canConvert(Class cl) {
		// Matches only the exact class, so subclasses of DosCatalogDTODecorator fall to other
		// converters.
		return (cl.equals( DosCatalogDTODecorator.class ));
	}
	
	/**
	 * Writes the specified object to the given writer.
	 * This is where the marshaling happens.
	 */
	@Override
	public void marshal(Object o, HierarchicalStreamWriter hsw,
	                    MarshallingContext mc) {
		// All writing is done by the superclass, which gets its decorator from
		// getCatalogDTODecorator.
		super.marshal(o, hsw, mc);
	}
	
	/**
	 * Reads an instance of the object from the given reader.
	 * Returns the read object to be used by the caller.
	 */
	@Override
  public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
		return super.unmarshal(hsr, uc);
	}

		/**
	 * Factory method that gets an implementation for the decorator
	 * that this converter should work on.
	 *
	 * @param dto the entity that the new decorator should decorate
	 * @return a DoS catalog decorator for the entity
	 */
	@Override
  protected AbstractCatalogDTODecorator getCatalogDTODecorator(CatalogEntity dto) {
		// The superclass calls this when it needs a decorator to wrap a catalog entity for this
		// catalog type.
		return new DosCatalogDTODecorator(dto);
	}


}
