/*
 * Feeds a three-line input file to SMPSubscriberCLI.main with a bulk size of 2 and checks how the
 * lines reach a mocked SimpleSubscriberHandler. A security manager catches the tool's closing
 * System.exit so the test can check the handler calls and the exit status.
 */
package com.brivilio.nms.webservices.cli.subscriber;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;

import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;
import com.brivilio.nms.sms.subscriber.smfclient.handler.common.SimpleSubscriberHandler;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;

public class SMPSubscriberCLITest {

    @SuppressWarnings("removal")
    @Test
    public void linesAreSentInBulksThatNeverMixCommands() throws Exception {
        File input = File.createTempFile("subscribers", ".txt");
        input.deleteOnExit();
        // Two ADD lines followed by one DEL line: with a bulk size of 2 the two adds fill one
        // bulk, and the delete must go in its own call.
        Files.write(input.toPath(), "ADD,s1,Gold\nADD,s2,Gold\nDEL,s3\n".getBytes());
        List<Integer> exits = new ArrayList<>();
        SecurityManager previous = System.getSecurityManager();
        // The empty checkPermission allows everything, including putting the previous manager back
        // later; checkExit records the status and throws, so the JVM keeps running.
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
        try (MockedConstruction<SimpleSubscriberHandler> handlers = mockConstruction(SimpleSubscriberHandler.class)) {
            try {
                SMPSubscriberCLI.main(new String[] { "-inputFile", input.getPath(), "-smpIp", "127.0.0.1", "-bulkSize", "2" });
            } catch (SecurityException e) {
                // the tool ends the process
            }
            ArgumentCaptor<SubscriberEntity[]> added = ArgumentCaptor.forClass(SubscriberEntity[].class);
            // Both adds must arrive in one addSubscribers call on the first handler built, with
            // true as the second argument.
            verify(handlers.constructed().get(0)).addSubscribers(added.capture(), eq(true));
            assertEquals(2, added.getValue().length);
            assertEquals("s2", added.getValue()[1].getExtId());
            verify(handlers.constructed().get(0)).removeSubscribers(new String[] { "s3" });
        } finally {
            // The manager is restored even if a verify fails, so later tests can exit normally.
            System.setSecurityManager(previous);
        }
        // The first recorded exit status must be 0.
        assertEquals(Integer.valueOf(0), exits.get(0));
    }
}
