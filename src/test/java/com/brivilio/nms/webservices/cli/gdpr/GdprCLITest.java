package com.brivilio.nms.webservices.cli.gdpr;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.gdpr.dto.GdprRequestParams;
import com.brivilio.nms.webservices.cli.WsGdprClient;
import com.brivilio.nms.webservices.services.WsGdpr;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;

public class GdprCLITest {

    @SuppressWarnings("unchecked")
    @Test
    public void accessRequestSendsEachTransactionUpToTheEndOfItsDay() throws Exception {
        WsGdpr service = mock(WsGdpr.class);
        when(service.getSubscriberDataRequest(any())).thenReturn(Collections.emptyList());
        String[] args = { "-user", "dpo", "-password", "pw", "-getSubscriberDataRequest",
                "-transactions", "-subscriberId 'sub 1' -upToTime '05-03-2020'" };

        try (MockedConstruction<WsGdprClient> clients = mockConstruction(WsGdprClient.class,
                (client, context) -> when(client.getService(any(), anyString(), anyString())).thenReturn(service))) {
            Constructor<GdprCLI> constructor = GdprCLI.class.getDeclaredConstructor(String[].class);
            constructor.setAccessible(true);
            constructor.newInstance((Object) args).launch();
        }

        ArgumentCaptor<Collection<GdprRequestParams>> sent = ArgumentCaptor.forClass(Collection.class);
        verify(service).getSubscriberDataRequest(sent.capture());
        assertEquals(1, sent.getValue().size());
        GdprRequestParams params = sent.getValue().iterator().next();
        assertEquals("sub 1", params.getSubscriberId());
        assertEquals("05-03-2020 23:59:59", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(params.getUpToTime()));
    }
}
