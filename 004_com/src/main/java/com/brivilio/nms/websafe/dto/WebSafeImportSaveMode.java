/*
 * Names the three modes an import save can run in.
 */
package com.brivilio.nms.websafe.dto;

public enum WebSafeImportSaveMode{
	append, 
	overwrite, 
	delete
}
