/*
 * Turns an access code held as an Integer into its JSON name by comparing it with each
 * DtoConstants access value in turn and writing the matching string.
 */
package com.brivilio.nms.policy.dto.serialization;

import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class AccessSerializer extends JsonSerializer<Integer>{


	@Override
	public void serialize(Integer value, JsonGenerator gen, SerializerProvider serializers)
			throws IOException {
		// The names written carry the ACCESS_ prefix, which AccessDeserializer accepts with or
		// without, so ACCESS_DROP reads back as DtoConstants.ACCESS_DROP.
		if(value.equals(DtoConstants.ACCESS_ADMIT)){
			gen.writeObject("ACCESS_ADMIT");			
		}
		if(value.equals(DtoConstants.ACCESS_REJECT)){
			gen.writeObject("ACCESS_REJECT");			
		}
		if(value.equals(DtoConstants.ACCESS_DROP)){
			gen.writeObject("ACCESS_DROP");			
		}
		if(value.equals(DtoConstants.ACCESS_BYPASS)){
			gen.writeObject("ACCESS_BYPASS");			
		}

	}



}
