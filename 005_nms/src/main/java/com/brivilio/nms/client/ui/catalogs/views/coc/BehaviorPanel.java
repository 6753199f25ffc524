/*
 * Small grid-bag form that edits one setting, what to do when HTTP redirection fails, chosen from
 * two unavailable-server policies in a combo box. It defaults to UNAVAIL_DROP, can be set and read
 * through the policy accessors, and becomes read-only unless the access rights are READ_WRITE.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.content.coc.UnavailableServersPolicy;
import com.brivilio.nms.client.data.common.AccessRights;

import javax.swing.JComboBox;
import javax.swing.JLabel;

final class BehaviorPanel extends GridbagPanel
{

	private JLabel unavailableLabel = new JLabel("Http Redirection Fail Action: ");
	/**
	 * This instance field can use the static array declared below it, because static fields are
	 * set up when the class is initialised, before any instance exists.
	 */
	private JComboBox actionComboBox = new JComboBox(UNAVAIL_SERVERS_POLICIES);

	private static final UnavailableServersPolicy[] UNAVAIL_SERVERS_POLICIES = new UnavailableServersPolicy[]
			{
					UnavailableServersPolicy.UNAVAIL_PASS_AS_IS,
					UnavailableServersPolicy.UNAVAIL_DROP
			};

	BehaviorPanel(CocSettings settings)
	{
		// A new panel shows UNAVAIL_DROP until setUnavailableServersPolicy is called.
		actionComboBox.setSelectedItem(UnavailableServersPolicy.UNAVAIL_DROP);
		add(unavailableLabel,0,0,1,1);
		// The combo takes weight 100 in both directions, so it absorbs the extra space while the
		// label keeps its natural size.
		add(actionComboBox, 1,0,1,1,100,100);
	}

	void setAccessRights(AccessRights accessRight)
	{
		// Any right other than READ_WRITE leaves the combo disabled.
		boolean b = accessRight == AccessRights.READ_WRITE;
		actionComboBox.setEnabled(b);
	}

	public UnavailableServersPolicy getUnavailableServersPolicy()
	{
		return (UnavailableServersPolicy) actionComboBox.getSelectedItem();
	}

	public void setUnavailableServersPolicy(UnavailableServersPolicy serversPolicy)
	{
		actionComboBox.setSelectedItem(serversPolicy);
	}

	public JLabel getUnavailableLabel()
	{
		return unavailableLabel;
	}

	public JComboBox getActionComboBox()
	{
		return actionComboBox;
	}

}
