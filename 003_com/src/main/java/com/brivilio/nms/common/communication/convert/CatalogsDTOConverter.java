/*
 * Writes and reads a CatalogsDTO as a plain container. Each element of its catalog collection
 * becomes a child node named with the mapper's serialized name for the element's class, and the
 * element's content is handed back to XStream for whichever converter matches that class. Reading
 * reverses this by mapping each child node name back to a class through the same Mapper, so the
 * mapper's names must resolve in both directions.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.dto.CatalogsDTO;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class CatalogsDTOConverter implements Converter {
	
	Mapper cmapper = null;
	
	public CatalogsDTOConverter(Mapper cm) {
		super();
		cmapper = cm;
	}
	
	/* (non-Javadoc)
	 * @see com.thoughtworks.xstream.converters.ConverterMatcher#canConvert(java.lang.Class)
	 */
	@SuppressWarnings("unchecked")
	public boolean canConvert(Class c) {
		return c.equals(CatalogsDTO.class);
	}

	/* (non-Javadoc)
	 * @see com.thoughtworks.xstream.converters.Converter#marshal(java.lang.Object, com.thoughtworks.xstream.io.HierarchicalStreamWriter, com.thoughtworks.xstream.converters.MarshallingContext)
	 */
	public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
		
		CatalogsDTO dto = (CatalogsDTO)o;
        Collection c = dto.getCatalogs();

        // A null catalog collection produces a node with no children.
        if ( c != null ) {
            Iterator iter = c.iterator();
            while(iter.hasNext()) {
                Object element = iter.next();
                hsw.startNode(cmapper.serializedClass(element.getClass()));
                // convertAnother writes the element's content inside the node opened just before,
                // using the converter registered for its runtime class.
                mc.convertAnother(element);
                hsw.endNode();
            }
        }		
	}

	/* (non-Javadoc)
	 * @see com.thoughtworks.xstream.converters.Converter#unmarshal(com.thoughtworks.xstream.io.HierarchicalStreamReader, com.thoughtworks.xstream.converters.UnmarshallingContext)
	 */
	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
		
		CatalogsDTO dto = new CatalogsDTO();
        Collection children = new ArrayList();

        while( hsr.hasMoreChildren() ) {
            hsr.moveDown();

            final String name = hsr.getNodeName();
            final Object cur = uc.currentObject();
            // The node name alone decides which class is built for this child.
            Class clazz = cmapper.realClass(name);

            // The current object is passed as the parent context, and children are appended in
            // document order.
            final Object data = uc.convertAnother(cur, clazz);

            children.add(data);

            hsr.moveUp();
        }

        // The catalogs are always set to an ArrayList, which is empty, not null, when the node has
        // no children.
        dto.setCatalogs(children);		
		
		return dto;
	}

}
