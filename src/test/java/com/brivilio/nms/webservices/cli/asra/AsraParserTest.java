/*
 * Checks AsraParser against a mocked web-service binding: each WsNxClient constructed inside the
 * try block is a mock whose getService returns the same binding, so the calls the parsers make can
 * be verified after the block closes.
 */
package com.brivilio.nms.webservices.cli.asra;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoMoreInteractions;
import static org.mockito.Mockito.when;

import com.brivilio.nms.webservices.cli.WsNxClient;
import com.brivilio.nms.webservices.services.WsNxServices;

import org.junit.Test;
import org.mockito.MockedConstruction;

public class AsraParserTest {

    @Test
    public void deleteNamesTheDeviceAddressInAnyCaseAndUnknownCommandsDoNothing() {
        WsNxServices binding = mock(WsNxServices.class);
        try (MockedConstruction<WsNxClient> clients = mockConstruction(WsNxClient.class,
                (client, context) -> when(client.getService(any())).thenReturn(binding))) {
            new AsraParser(new String[] { "delete", "10.0.0.1" });
            new AsraParser(new String[] { "LIST", "10.0.0.1" });
        }
        verify(binding).deleteAutonomousSystemFile("10.0.0.1");
        // Fails if the "LIST" line made any binding call, or if the delete line made any call
        // besides the deletion.
        verifyNoMoreInteractions(binding);
    }
}
