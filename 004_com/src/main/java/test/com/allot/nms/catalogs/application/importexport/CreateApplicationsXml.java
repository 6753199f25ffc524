/*
 * Exports application entities from the backend: fetches them, prints the application lines,
 * serializes them and writes the wrapped XML file. A context entry named from the current thread
 * id, with value 1, is present from before serialization until after the file write.
 */
package test.com.allot.nms.catalogs.application.importexport;

import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.common.util.NMSUtils;

import java.util.Collection;

public class CreateApplicationsXml {
	
	public static void main(String[] args) {
		Collection<ApplicationEntity> dtos = DtoFetcher.getDtosFromDatabase(false);
		NMSUtils.putInContext(Thread.currentThread().getId() + "_modelType", 1);
		ConsoleResult.printAll(dtos, true);
		XmlResult xmlResult = DtoToXml.getXmlResult(dtos);
		FileOutput.printToFormattedFile(xmlResult.getXml(), Constants.XML_OUTPUT_FILE_NAME);
		NMSUtils.removeFromContext(Thread.currentThread().getId() + "_modelType");
	}
}
