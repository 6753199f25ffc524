/*
 * Writes a reporting code held as an Integer as its constant's name, testing it against four
 * DtoConstants reporting values in turn; ReportingDeserializer reads these names back.
 */
package com.brivilio.nms.policy.dto.serialization;

import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class ReportingSerializer extends JsonSerializer<Integer>{


	@Override
	public void serialize(Integer value, JsonGenerator gen, SerializerProvider serializers)
			throws IOException {
		// REPORTING_IGNORE is written by name here, and ReportingDeserializer maps it back only
		// through its default branch.
		if(value.equals(DtoConstants.REPORTING_IGNORE)){
			gen.writeObject("REPORTING_IGNORE");			
		}
		if(value.equals(DtoConstants.REPORTING_ENABLE_HDR_FOR_HTTP)){
			gen.writeObject("REPORTING_ENABLE_HDR_FOR_HTTP");			
		}
		if(value.equals(DtoConstants.REPORTING_ENABLE_HDR_FOR_HTTP_HTTPS_QUIC)){
			gen.writeObject("REPORTING_ENABLE_HDR_FOR_HTTP_HTTPS_QUIC");			
		}
		if(value.equals(DtoConstants.REPORTING_DISABLE)){
			gen.writeObject("REPORTING_DISABLE");			
		}

	}



}
