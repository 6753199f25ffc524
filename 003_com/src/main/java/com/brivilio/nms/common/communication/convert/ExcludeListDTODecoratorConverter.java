package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.ExcludeListDTODecorater;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * Converter for <code>ExcludeListDTODecorater</code>.
 */
public class ExcludeListDTODecoratorConverter extends AbstractCatalogDTODecoratorConverter {
	
	/**
	 * Holds the same mapper that is handed to the superclass.
	 */
	Mapper cmapper = null;
	
	public ExcludeListDTODecoratorConverter(Mapper cm) {
		super(cm);
		cmapper = cm;
	}
	
	/**
	 * Checks whether this converter can handle objects of a specified type.
	 */
	@Override
	public boolean canConvert(Class cl) {
		// Matches only the exact ExcludeListDTODecorater class, not its subclasses.
		return (cl.equals( ExcludeListDTODecorater.class ));
	}
	
	/**
	 * Writes the specified object to the given writer.
	 * This is where the marshaling happens.
	 */
	@Override
	public void marshal(Object o, HierarchicalStreamWriter hsw,
	                    MarshallingContext mc) {
		// All writing is done by the superclass, which wraps entities with getCatalogDTODecorator.
		super.marshal(o, hsw, mc);
	}
	
	/**
	 * Reads an instance of the object from the given reader.
	 * Returns the read object to be used by the caller.
	 */
	@Override
  public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
		// All reading is done by the superclass.
		return super.unmarshal(hsr, uc);
	}

		/**
	 * Factory method that gets an implementation for the decorator
	 * that this converter should work on.
	 *
	 * @param dto the entity that the new decorator should decorate
	 * @return an exclude list decorator for the entity
	 */
	@Override
  protected AbstractCatalogDTODecorator getCatalogDTODecorator(CatalogEntity dto) {
		// The superclass calls this to wrap a catalog entity in the exclude list decorator.
		return new ExcludeListDTODecorater(dto);
	}

}
