/*
 * Holds fixed Windows file paths for the import/export tools. XML_OUTPUT_FILE_NAME is the file
 * CreateApplicationsXml writes and CreateApplicationDtos reads back.
 */
package test.com.allot.nms.catalogs.application.importexport;

final class Constants {
	
	static final String 	XML_FILE_NAME =
		"C:\\DEV_ENV\\NMS810\\appWTypeXml.xml";
	static final String 	SER_FILE_NAME =
		"C:\\DEV_ENV\\NMS810\\appWTypeSer.txt";
	static final String 	XML_OUTPUT_FILE_NAME =
		"C:\\DEV_ENV\\NMS810\\resultXml.xml";

}
