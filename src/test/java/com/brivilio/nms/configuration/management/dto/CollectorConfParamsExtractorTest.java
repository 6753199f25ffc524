/*
 * Builds CollectorConfParamsExtractor audit text for a single CollectorTopologyDTO. It checks the
 * kind name the text puts before the collector's UI name and address.
 */
package com.brivilio.nms.configuration.management.dto;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.common.enterprise.audit.ActionContext;
import com.brivilio.nms.common.enterprise.audit.StringFormatter;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;

import org.junit.Test;

/**
 * The audit text of a collector configuration change names the collector by its kind.
 */
public class CollectorConfParamsExtractorTest {

	private static String auditText(int type, Integer mdType) {
		CollectorTopologyDTO collector = new CollectorTopologyDTO();
		collector.setType(type);
		collector.setMdType(mdType);
		collector.setUiName("c1");
		collector.setNetAddress("10.0.0.1");
		ActionContext context = new ActionContext("admin", "127.0.0.1", null, new Object[] { collector });
		return new CollectorConfParamsExtractor().extract(context, new StringFormatter());
	}

	@Test
	public void smpOfRouterMdTypeIsAuditedAsSmpRouter() {
		// For TYPE_SMF the md type picks the name: 5 gives "SMP Router" and 2 gives plain "SMP".
		assertEquals(" SMP Router(c1) IP(10.0.0.1)", auditText(CollectorTopologyDTO.TYPE_SMF, 5));
		assertEquals(" SMP(c1) IP(10.0.0.1)", auditText(CollectorTopologyDTO.TYPE_SMF, 2));
	}

	@Test
	public void collectorWithoutOwnMnemonicIsNotSupported() {
		// A long-term collector gets "Not Supported" as its kind.
		assertEquals(" Not Supported(c1) IP(10.0.0.1)", auditText(CollectorTopologyDTO.TYPE_LONG_TERM_COLLECTOR, 1));
	}
}
