/*
 * Writes 50,000 comma-separated test lines to a fixed CSV file, each with a sequential numeric
 * first field and a final field cycling 0, 1, 2.
 */
package com.brivilio.nms.client.ui.catalogs.views.mobile;

import java.io.File;
import java.io.FileWriter;

public class PerfTest {

	public static void main(String[] args) {
		File f =new File( "C:\\a.csv");
		try {
			FileWriter fw =new FileWriter( f);
			int initTac =10000000;
			for( int i=0 ; i<50000 ; i++ )
				fw.write( "" + (initTac+i) + ", IPHONE " + i + " , Apple , Iphone, Smart, Mac," + (i%3) + ", \n");
			fw.close();
		}catch( Exception e) {}
	}
}
