package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.common.utils.WLUtils;
import com.brivilio.nms.client.ui.actions.common.HelpAboutAction;
import com.brivilio.nms.client.ui.actions.common.HelpIndexAction;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

/**
 * Help Menu Class Allows User to Bind Help Menu Items
 */
public class HelpMenu extends AppMenu implements ActionListener
{
	HelpIndexAction indexMenuItem = new HelpIndexAction();
	HelpAboutAction aboutMenuItem = new HelpAboutAction();

	/**
	 * Constructor Sets 'Help' Item Look And Feel Params
	 */
	public HelpMenu()
	{
		super();

		this.setMnemonic(KeyEvent.VK_H);
		this.setText(Msgi18n.getString("Frame.HelpMenu.HELP"));

		// the help index item is left out when using the new Web Launcher
		if (!WLUtils.isNewWlOn())
			add(indexMenuItem);

		add(aboutMenuItem);

	}

	/**
	 * Does nothing.
	 *
	 * @param event the action event
	 */
	public void actionPerformed(ActionEvent event)
	{
	}
}
