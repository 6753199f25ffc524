package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.GreCatalogDTODecorator;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * Converter for <code>GreCatalogDTODecorator</code>.
 */
public class GreCatalogDTODecoratorConverter extends AbstractCatalogDTODecoratorConverter {

    /**
     * Holds the same mapper that is handed to the superclass.
     */
    Mapper cmapper = null;

    public GreCatalogDTODecoratorConverter(Mapper cm) {
        super(cm);
        cmapper = cm;
    }

	/**
	 * Checks whether this converter can handle objects of a specified type.
	 */
	@Override
	public boolean canConvert(Class cl) {
		// Matches only the exact GreCatalogDTODecorator class, not its subclasses.
		return (cl.equals( GreCatalogDTODecorator.class ));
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
	 * @return a GRE catalog decorator for the entity
	 */
	@Override
  protected AbstractCatalogDTODecorator getCatalogDTODecorator(CatalogEntity dto) {
		// The superclass calls this to wrap a catalog entity in the GRE decorator.
		return new GreCatalogDTODecorator(dto);
	}

}
