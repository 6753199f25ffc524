package com.brivilio.nms.configuration.management.cdc.sender;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.brivilio.nms.common.net.http.HTTPUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.servers.client.WorkServerHelper;

import java.util.Arrays;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

/**
 * The net unit status report asks the CDC for the named net units in one query parameter.
 */
public class CDCExternalSenderTest {

	@Test
	public void netUnitNamesWithSpacesAreSentAsOneParameter() {
		ParameterHelper parameters = mock(ParameterHelper.class);
		ParameterDTO port = new ParameterDTO();
		port.setIntVal(8080);
		// Only this section and name pair is stubbed; any other getParameter call on the mock
		// returns null.
		when(parameters.getParameter("NetAwareness CDC", "Connection_Port")).thenReturn(port);
		// HTTPUtils asks the server for its proxy when the class loads; a mocked helper answers none.
		try (MockedConstruction<WorkServerHelper> servers = mockConstruction(WorkServerHelper.class);
				MockedStatic<ParameterHelper> p = mockStatic(ParameterHelper.class);
				MockedStatic<HTTPUtils> http = mockStatic(HTTPUtils.class)) {
			// Inside the try block, every ParameterHelper.getInstance call returns the mock set up
			// above.
			p.when(ParameterHelper::getInstance).thenReturn(parameters);

			new CDCExternalSender("10.0.0.7", false).getNetunitStatusReport(Arrays.asList("Branch Office", "HQ"), null, null);

			ArgumentCaptor<String> url = ArgumentCaptor.forClass(String.class);
			// With no count given, verify requires exactly one getUrlResponse call, and the captor
			// keeps its URL.
			http.verify(() -> HTTPUtils.getUrlResponse(url.capture(), anyBoolean()));
			assertEquals("http://10.0.0.7:8080/netUnitsStatusReport?networkUnitNameList=Branch+Office%2CHQ", url.getValue());
		}
	}
}
