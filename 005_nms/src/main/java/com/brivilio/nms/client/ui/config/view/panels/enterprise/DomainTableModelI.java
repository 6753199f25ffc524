/*
 * Declares one lookup: the Domain shown at a given table row.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.data.domain.Domain;

public interface DomainTableModelI  {
	
	public Domain getDomainAt(int rowIndex);
	
}
