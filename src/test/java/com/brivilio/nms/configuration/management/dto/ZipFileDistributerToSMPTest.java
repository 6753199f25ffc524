/*
 * Runs one ZipFileDistributerToSMP task for device 7 on the test thread. ServiceLocator returns a
 * DeviceController mock whose address lookup throws a ConfigurationException.
 */
package com.brivilio.nms.configuration.management.dto;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.configuration.device.ejb.DeviceController;
import com.brivilio.nms.configuration.exception.ConfigurationException;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.mockito.MockedStatic;

/**
 * A device whose address cannot be read still releases its count of the distributor's latch, so
 * the distributor waiting on all devices goes on.
 */
public class ZipFileDistributerToSMPTest {

	@Test
	public void failedAddressLookupStillCountsDown() throws Exception {
		DeviceController devices = mock(DeviceController.class);
		when(devices.getDeviceNetAddrById(7)).thenThrow(new ConfigurationException("device 7 not found"));
		ServiceLocator locator = mock(ServiceLocator.class);
		when(locator.getRemoteEJB3(DeviceController.class)).thenReturn(devices);
		// The latch starts at one, so its count reaches 0 only if the task counts down despite the
		// failure.
		CountDownLatch latch = new CountDownLatch(1);
		try (MockedStatic<ServiceLocator> locators = mockStatic(ServiceLocator.class)) {
			locators.when(ServiceLocator::getInstance).thenReturn(locator);
			// run is called directly rather than on a new thread, so the latch can be checked as
			// soon as it returns, with no waiting.
			new ZipFileDistributerToSMP(7, "00", latch).run();
		}
		assertEquals(0, latch.getCount());
	}
}
