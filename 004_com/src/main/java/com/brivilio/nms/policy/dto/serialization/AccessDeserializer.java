package com.brivilio.nms.policy.dto.serialization;

import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * Reads the access mode from a JSON string and returns the matching DtoConstants access code.
 */
public class AccessDeserializer extends JsonDeserializer<Integer> {


	@Override
	public Integer deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

		// Only REJECT, DROP and BYPASS, with or without the ACCESS_ prefix, are recognised,
		// in any letter case. Any other text,
		// including null, falls through to ACCESS_ADMIT.
		String value = jp.getText();
		
		if("REJECT".equalsIgnoreCase(value) || "ACCESS_REJECT".equalsIgnoreCase(value)){			
			return DtoConstants.ACCESS_REJECT;			
		}
		else if("DROP".equalsIgnoreCase(value) || "ACCESS_DROP".equalsIgnoreCase(value)){			
			return DtoConstants.ACCESS_DROP;			
		}
		else if("BYPASS".equalsIgnoreCase(value) || "ACCESS_BYPASS".equalsIgnoreCase(value)){
			return DtoConstants.ACCESS_BYPASS;
		}
		
		// Unrecognised input admits rather than failing.
		return DtoConstants.ACCESS_ADMIT;


	}

}
