/*
 * Converts catalog DTO decorators to and from XStream elements. marshal writes the id and name as
 * attributes and writes each child as a nested element named by the mapper. unmarshal reads them
 * back into a new CatalogEntity. The object it returns comes from getCatalogDTODecorator, so each
 * subclass picks the decorator type while sharing this element layout.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Base XStream converter for catalog DTO decorators.
 *
 */
public abstract class AbstractCatalogDTODecoratorConverter implements Converter {

	/**
	 * Maps child classes to element names when writing, and element names back to classes when
	 * reading, so both directions must use the same mapper.
	 */
	Mapper cmapper = null;

	
	/**
	 * Constructor
	 * @param cm
	 */
	public AbstractCatalogDTODecoratorConverter(Mapper cm) {
		this.cmapper = cm;
	}

	/* (non-Javadoc)
	 * @see com.thoughtworks.xstream.converters.ConverterMatcher#canConvert(java.lang.Class)
	 */
	public boolean canConvert(Class cl)  {
		// This is an exact class match, so an instance of a subclass does not match here; each
		// concrete converter supplies its own check.
		return cl.equals(AbstractCatalogDTODecorator.class);
	}

	/* (non-Javadoc)
	 * @see com.thoughtworks.xstream.converters.Converter#marshal(java.lang.Object, com.thoughtworks.xstream.io.HierarchicalStreamWriter, com.thoughtworks.xstream.converters.MarshallingContext)
	 */
	public void marshal(Object o,  
			HierarchicalStreamWriter hsw,
			MarshallingContext mc) {
		
		AbstractCatalogDTODecorator dto = (AbstractCatalogDTODecorator) o;
		// A null id or name is written as an empty attribute, which unmarshal reads back as unset;
		// an id of 7 becomes id="7".
		String id = dto.getId() == null ? "" : dto.getId().toString();
		hsw.addAttribute("id", id);

		String name = dto.getName() == null ? "" : dto.getName().toString();
		hsw.addAttribute("name", name);

		
		List childs = dto.getChilds();
		if (childs != null) {
			
			Iterator iter = childs.iterator();
			while (iter.hasNext()) {
				
				Object element = iter.next();

				// Each child becomes an element named after its mapped class, and the context
				// converts its contents, so unmarshal can recover the class from the element name.
				hsw.startNode(this.cmapper.serializedClass(element.getClass()));
				
		        mc.convertAnother(element);
		        hsw.endNode();
			}
						
		}		
	}

	/* (non-Javadoc)
	 * @see com.thoughtworks.xstream.converters.Converter#unmarshal(com.thoughtworks.xstream.io.HierarchicalStreamReader, com.thoughtworks.xstream.converters.UnmarshallingContext)
	 */
	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext uc) {

		AbstractCatalogDTODecorator dto;
    	CatalogEntity catDTO = new CatalogEntity();

		String idStr = hsr.getAttribute("id");
		// An empty attribute leaves the id unset; any other value must parse as an integer or
		// Integer.valueOf throws NumberFormatException.
		if (!idStr.equals("")) {
			catDTO.setId(Integer.valueOf(idStr)); 		    					
		}

		String nameStr = hsr.getAttribute("name");
		if (!nameStr.equals("")) {
			catDTO.setName(nameStr);
		}

		// The subclass hook wraps the entity before the children are read, so the concrete
		// decorator type is fixed here.
		dto = getCatalogDTODecorator(catDTO);
		List childs = new ArrayList();

		String name;
		Object data;

		while (hsr.hasMoreChildren()) {
			hsr.moveDown();
			name = hsr.getNodeName();
			
			// The element name is resolved to a class through the mapper, the reverse of marshal;
			// the child list is empty, not null, when there are no children.
			data = uc.convertAnother(uc.currentObject(), this.cmapper.realClass(name)); 
			childs.add(data);
			hsr.moveUp();
	    }
		dto.setChilds(childs);
	    return dto;
	
	}

	/**
	 * Interface to implement by inheriting classes.
	 * @param dto
	 * @return
	 */
	protected abstract AbstractCatalogDTODecorator getCatalogDTODecorator(CatalogEntity dto);
}
