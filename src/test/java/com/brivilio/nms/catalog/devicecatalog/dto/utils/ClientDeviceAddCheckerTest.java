/*
 * Checks that ClientDeviceAddChecker sends each device to the controller for validation and
 * records one problem for each device the controller rejects. A mocked controller throws only for
 * the device whose name holds a semicolon. The test therefore expects exactly one problem,
 * carrying the rejected entity and the exception's message.
 */
package com.brivilio.nms.catalog.devicecatalog.dto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;

import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceEntity;
import com.brivilio.nms.catalog.devicecatalog.ejb.ClientDeviceController;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The checker the client device bean runs before it adds devices.
 */
public class ClientDeviceAddCheckerTest {

	@Test
	public void reportsEachInvalidDeviceAndGoesOn() {
		ClientDeviceEntity valid = new ClientDeviceEntity();
		valid.setName("phone");
		ClientDeviceEntity invalid = new ClientDeviceEntity();
		invalid.setName("phone;");
		ClientDeviceController controller = mock(ClientDeviceController.class);
		// Only the invalid instance is stubbed. For the valid one the mock does nothing, so any
		// problem recorded for it would show up as a second entry.
		doThrow(new CatalogException("Illegal character (;) in catalog name.")).when(controller).checkClientDeviceValidity(invalid);

		List<ProblemsDTO> problems = new ArrayList<ProblemsDTO>();
		new ClientDeviceAddChecker(Arrays.asList(invalid, valid), problems, controller).validate();

		assertEquals(1, problems.size());
		assertSame(invalid, problems.get(0).getProblemDto());
		assertEquals("Illegal character (;) in catalog name.", problems.get(0).getProblemMessage());
	}
}
