package com.brivilio.nms.configuration.management.client;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;

import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.configuration.exception.ConfigurationException;

import org.junit.Test;
import org.mockito.MockedStatic;

/**
 * A rename of cell info whose bean lookup finds no bean reaches the caller as a failure.
 */
public class CsConfigHelperTest {

	@Test(expected = ConfigurationException.class)
	public void failedLookupOnCellInfoRenameIsThrown() {
		ServiceLocator locator = mock(ServiceLocator.class);
		try (MockedStatic<ServiceLocator> locators = mockStatic(ServiceLocator.class)) {
			locators.when(ServiceLocator::getInstance).thenReturn(locator);
			new CsConfigHelper().changeCellInfoNameByCsId(1, "cell1", "cell2");
		}
	}
}
