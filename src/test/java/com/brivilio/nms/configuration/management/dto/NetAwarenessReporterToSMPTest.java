/*
 * Runs one NetAwarenessReporterToSMP on the test thread, using a mocked DeviceController reached
 * through a mocked ServiceLocator, whose SSL check for device 7 throws. It then checks that the
 * latch the reporter was given has reached zero.
 */
package com.brivilio.nms.configuration.management.dto;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.configuration.device.ejb.DeviceController;
import com.brivilio.nms.configuration.exception.ConfigurationException;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.mockito.MockedStatic;

/**
 * A device whose SSL setting cannot be read still releases its count of the reporters' latch, so
 * the scheduler waiting on all SMPs goes on.
 */
public class NetAwarenessReporterToSMPTest {

	@Test
	public void failedSslLookupStillCountsDown() throws Exception {
		DeviceController devices = mock(DeviceController.class);
		// The reporter must absorb this ConfigurationException from the SSL lookup; run returning
		// normally is part of what the test checks.
		when(devices.isEnforceSSLConnectionToDevice(7)).thenThrow(new ConfigurationException("device 7 not found"));
		ServiceLocator locator = mock(ServiceLocator.class);
		when(locator.getRemoteEJB3(DeviceController.class)).thenReturn(devices);
		CountDownLatch latch = new CountDownLatch(1);
		try (MockedStatic<ServiceLocator> locators = mockStatic(ServiceLocator.class)) {
			locators.when(ServiceLocator::getInstance).thenReturn(locator);
			// run is called directly rather than on a thread, so the count can be read as soon as
			// it returns; the latch starts at 1, for this one reporter.
			new NetAwarenessReporterToSMP("10.0.0.7", new HashMap<>(), latch, 7).run();
		}
		// A count left at 1 would leave a scheduler waiting on the latch blocked.
		assertEquals(0, latch.getCount());
	}
}
