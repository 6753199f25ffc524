/*
 * Reads a JSON text value into a reporting code, matching three names in any letter case and
 * mapping every other text, null included, to DtoConstants.REPORTING_IGNORE.
 */
package com.brivilio.nms.policy.dto.serialization;

import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class ReportingDeserializer extends JsonDeserializer<Integer> {


	@Override
	public Integer deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

		String value = jp.getText();
		
		// Unlike the access deserializer, only the full REPORTING_ names are accepted, so a bare
		// DISABLE falls through to REPORTING_IGNORE.
		if("REPORTING_ENABLE_HDR_FOR_HTTP".equalsIgnoreCase(value)){			
			return DtoConstants.REPORTING_ENABLE_HDR_FOR_HTTP;			
		}
		else if("REPORTING_ENABLE_HDR_FOR_HTTP_HTTPS_QUIC".equalsIgnoreCase(value)){			
			return DtoConstants.REPORTING_ENABLE_HDR_FOR_HTTP_HTTPS_QUIC;			
		}
		else if("REPORTING_DISABLE".equalsIgnoreCase(value)){
			return DtoConstants.REPORTING_DISABLE;
		}
		
		// REPORTING_IGNORE has no explicit match, so its own name also reaches this default.
		return DtoConstants.REPORTING_IGNORE;


	}

}
