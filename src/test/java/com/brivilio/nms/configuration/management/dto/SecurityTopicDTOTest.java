package com.brivilio.nms.configuration.management.dto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivilio.nms.configuration.management.collector.dto.CSecurityConfDTO;

import org.junit.Test;

/**
 * A reset after the settings were applied clears only the change flags; unlimited access, a
 * setting, stays as the user chose it.
 */
public class SecurityTopicDTOTest {

	@Test
	public void resetKeepsUnlimitedAccess() {
		SecurityTopicDTO dto = new SecurityTopicDTO();
		dto.setUnLimitedAccess(true);
		dto.setAllowedHostsChanged(true);
		dto.resetChanges();
		assertTrue(dto.isUnLimitedAccess());
		assertFalse(dto.isAllowedHostsChanged());
	}

	@Test
	public void collectorResetKeepsUnlimitedAccess() {
		CSecurityConfDTO dto = new CSecurityConfDTO();
		dto.setUnLimitedAccess(true);
		dto.setAllowedHostsChanged(true);
		dto.resetChanges();
		assertTrue(dto.isUnLimitedAccess());
		assertFalse(dto.isAllowedHostsChanged());
	}
}
