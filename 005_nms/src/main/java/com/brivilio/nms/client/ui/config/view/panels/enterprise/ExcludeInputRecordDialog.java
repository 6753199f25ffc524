/*
 * Adds no behaviour: the constructor passes both parent panels, the condition entity and the mode
 * unchanged to GlobalExcludeInputRecordDialog.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleConditionEntity;

public class ExcludeInputRecordDialog extends GlobalExcludeInputRecordDialog {

	public ExcludeInputRecordDialog(EnterpriseDM14GlobalDefinitionPanel dmParentPanel, InputRecordFilteringRuleDetailsDialog parentPanel,
			DmInputFilteringRuleConditionEntity inputR, int dialogMode) {
		super(dmParentPanel, parentPanel, inputR, dialogMode);
	}


}
