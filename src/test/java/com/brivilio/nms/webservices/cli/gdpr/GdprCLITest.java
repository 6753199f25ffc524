/*
 * Runs GdprCLI end to end with its WsGdprClient constructions mocked so getService hands out a
 * WsGdpr mock. launch reaches the String[] constructor by reflection, made accessible, and calls
 * launch on the new instance. The tests cover the time stored for an access request, an invalid
 * date that ends the process without a request, and writing a downloaded data file where a larger
 * temporary file already lies.
 */
package com.brivilio.nms.webservices.cli.gdpr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.gdpr.dto.GdprRequestParams;
import com.brivilio.nms.webservices.cli.WsGdprClient;
import com.brivilio.nms.webservices.services.WsGdpr;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;

public class GdprCLITest {

    private static void launch(WsGdpr service, String... args) throws Exception {
        try (MockedConstruction<WsGdprClient> clients = mockConstruction(WsGdprClient.class,
                (client, context) -> when(client.getService(any(), anyString(), anyString())).thenReturn(service))) {
            Constructor<GdprCLI> constructor = GdprCLI.class.getDeclaredConstructor(String[].class);
            constructor.setAccessible(true);
            // The Object cast makes args the one String[] argument of newInstance instead of its
            // varargs array.
            constructor.newInstance((Object) args).launch();
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void accessRequestSendsEachTransactionUpToTheEndOfItsDay() throws Exception {
        WsGdpr service = mock(WsGdpr.class);
        when(service.getSubscriberDataRequest(any())).thenReturn(Collections.emptyList());
        launch(service, "-user", "dpo", "-password", "pw", "-getSubscriberDataRequest",
                "-transactions", "-subscriberId 'sub 1' -upToTime '05-03-2020'");

        ArgumentCaptor<Collection<GdprRequestParams>> sent = ArgumentCaptor.forClass(Collection.class);
        verify(service).getSubscriberDataRequest(sent.capture());
        assertEquals(1, sent.getValue().size());
        GdprRequestParams params = sent.getValue().iterator().next();
        assertEquals("sub 1", params.getSubscriberId());
        // A date-only upToTime of 05-03-2020 is expected to become 23:59:59 of that day, formatted
        // here in the JVM's default time zone.
        assertEquals("05-03-2020 23:59:59", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(params.getUpToTime()));
    }

    /** A day that the month does not have is refused, not rolled into the next month. */
    @Test
    public void deleteRequestWithDayTheMonthLacksIsRefused() throws Exception {
        WsGdpr service = mock(WsGdpr.class);
        when(service.deleteSubscriberDataRequest(any())).thenReturn(Collections.emptyList());
        List<Integer> exits = new ArrayList<>();
        SecurityManager previous = System.getSecurityManager();
        // Every permission check passes so the test run is unaffected; only checkExit records the
        // status and throws, so System.exit returns control to the test.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            launch(service, "-user", "dpo", "-password", "pw", "-deleteSubscriberDataRequest",
                    "-transactions", "-subscriberId 'sub 1' -upToTime '31-02-2020'");
        } catch (Exception e) {
            // the tool ends the process
        } finally {
            // Restored even on failure, since an exit-blocking manager left installed would affect
            // every later test.
            System.setSecurityManager(previous);
        }
        verify(service, never()).deleteSubscriberDataRequest(any());
        // 31-02-2020 ends the run with status 1 before any delete is sent.
        assertEquals(Integer.valueOf(1), exits.get(0));
    }

    /** The data file of a transaction replaces the longer leftover of an earlier, broken-off run. */
    @Test
    public void dataFileReplacesLongerLeftoverOfEarlierRun() throws Exception {
        File dir = Files.createTempDirectory("gdpr").toFile();
        // A 4096-byte t1.zip.tmp lies in the target directory, longer than the 11 bytes served.
        Files.write(new File(dir, "t1.zip.tmp").toPath(), new byte[4096]);
        File data = new File(dir, "served.zip");
        Files.write(data.toPath(), "PK new data".getBytes());
        WsGdpr service = mock(WsGdpr.class);
        when(service.getSubscriberData("t1")).thenReturn(new DataHandler(new FileDataSource(data)));

        launch(service, "-user", "dpo", "-password", "pw", "-getSubscriberData", "-transactionId", "t1",
                "-location", dir.getPath());

        // t1.zip must hold exactly the served bytes, with no tail left from the larger file.
        assertArrayEquals("PK new data".getBytes(), Files.readAllBytes(new File(dir, "t1.zip").toPath()));
    }
}
