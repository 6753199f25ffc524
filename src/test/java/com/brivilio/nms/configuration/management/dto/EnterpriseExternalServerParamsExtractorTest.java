/*
 * Runs EnterpriseExternalServerParamsExtractor on a topic holding one LDAP work server and checks
 * how its parameters appear in the audit text.
 */
package com.brivilio.nms.configuration.management.dto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivilio.nms.common.enterprise.audit.ActionContext;
import com.brivilio.nms.common.enterprise.audit.StringFormatter;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerParamDTO;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * The audit text of an external authentication server change shows its plain parameters but not
 * its credentials.
 */
public class EnterpriseExternalServerParamsExtractorTest {

	private static WorkServerParamDTO param(String name, String value) {
		WorkServerParamDTO param = new WorkServerParamDTO();
		param.setName(name);
		param.setValue(value);
		return param;
	}

	@Test
	public void credentialsAreMasked() {
		WorkServerDTO server = new WorkServerDTO();
		server.setNetAddr("10.0.0.5");
		// Four parameters in list order; initial_passw holds the credential that must be masked.
		server.setWorkServerParams(new ArrayList<>(Arrays.asList(param("port", "389"), param("protocol", "LDAP"),
				param("initial_dn", "cn=admin"), param("initial_passw", "ldapPw1"))));
		EnterpriseExternalServerTopicDTO topic = new EnterpriseExternalServerTopicDTO();
		topic.setExtServerList(new ArrayList<>(Arrays.asList(server)));
		ActionContext context = new ActionContext("admin", "127.0.0.1", null, new Object[] { topic });

		String text = new EnterpriseExternalServerParamsExtractor().extract(context, new StringFormatter());

		// Parameters are written as name=value, joined by commas in list order. A value that holds
		// '=', such as cn=admin, is kept as it is, and the value of initial_passw becomes six
		// asterisks.
		assertTrue(text, text.contains("port=389,protocol=LDAP,initial_dn=cn=admin,initial_passw=******"));
		// The plain password must appear nowhere in the text, not just in the parameter list.
		assertFalse(text, text.contains("ldapPw1"));
	}
}
