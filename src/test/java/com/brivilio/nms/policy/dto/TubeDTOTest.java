package com.brivilio.nms.policy.dto;

import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

/**
 * A new tube whose line, pipe and vc are not numbered yet can still be written as JSON and
 * described by shortStr.
 */
public class TubeDTOTest {

	@Test
	public void unnumberedTubeIsWrittenAndDescribed() throws Exception {
		TubeDTO tube = new TubeDTO();
		tube.setName("gold");
		tube.setLine(3);

		assertTrue(new ObjectMapper().writeValueAsString(tube).contains("\"name\":\"gold\""));
		assertTrue(tube.shortStr().contains("3:null:null"));
	}
}
