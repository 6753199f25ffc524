/*
 * Declares an empty class in the web update command line package.
 */
package com.brivilio.nms.webservices.cli.wu;

public class WuCLIUtils {
}
