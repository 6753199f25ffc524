/*
 * Reads back the XML file written by CreateApplicationsXml and parses it through the
 * XMLMappingManager singleton into an ApplicationCatalogDTODecorator. It then prints the
 * application lines of the decorator's child entities: readFile loads the text, getFromXml parses
 * it and main prints the result.
 */
package test.com.allot.nms.catalogs.application.importexport;

import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.common.communication.ApplicationCatalogDTODecorator;
import com.brivilio.nms.common.communication.XMLMappingManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collection;
import java.util.List;

public class CreateApplicationDtos {
	
	public static void main(String[] args) {
		Collection<ApplicationEntity> dtosFromXml = getFromXml();
		ConsoleResult.printAll(dtosFromXml, true);
	}
	
	/**
	 * Any exception, such as a failed cast when the parsed object is not a decorator, is printed
	 * and turns into a null result. main passes that null to printAll, whose own catch prints the
	 * resulting error.
	 */
	@SuppressWarnings("unchecked")
	static Collection<ApplicationEntity> getFromXml() {
		try {
			String xml = readFile(Constants.XML_OUTPUT_FILE_NAME);
			ApplicationCatalogDTODecorator decorator = 
				(ApplicationCatalogDTODecorator)XMLMappingManager.getInstance().fromXML(xml);
			List<ApplicationEntity> dtos = decorator.getChilds();
			return dtos;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}

	private static String readFile(String fileName) {
		String content = null;
		try {
			// Sizes the char buffer from the stream's available byte count, reads once and decodes
			// with the platform default charset. On any exception content stays null and null is
			// returned.
			FileInputStream fis = new FileInputStream(new File(fileName));
			int size = fis.available();
			Reader reader = new InputStreamReader (fis);
			char []  buff = new char[size];
			reader.read(buff);
			reader.close();
			content = new String(buff);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}
}
