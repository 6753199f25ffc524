/*
 * Command-line entry point; all work happens in the AsraParser constructor.
 */
package com.brivilio.nms.webservices.cli.asra;

public class Asra {

	public static void main(String[] args) {

		new AsraParser(args);
	}
}
