/*
 * Serializes each application entity separately with the XMLMappingManager singleton and joins the
 * pieces, pairing the text with the source collection in an XmlResult.
 */
package test.com.allot.nms.catalogs.application.importexport;

import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.common.communication.XMLMappingManager;

import java.util.Collection;

class DtoToXml {
	
	static XmlResult getXmlResult(Collection<ApplicationEntity> dtos)  {
		
		String lf = System.getProperty("line.separator");
		StringBuilder strBuilder = new StringBuilder();
		// Each piece is followed by the platform line separator, so two entities give x1 + lf + x2
		// + lf. An empty collection gives an empty string.
		for(ApplicationEntity appDto : dtos) {
				String xml = XMLMappingManager.getInstance().toXML(appDto);

				strBuilder.append(xml)
				.append(lf);
		}

		return new XmlResult(strBuilder.toString(), dtos);
	}

}
