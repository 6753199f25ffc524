/*
 * Abstract menu type that adds nothing to Swing's JMenu.
 */
package com.brivilio.nms.client.ui.frm;

import javax.swing.JMenu;

public abstract class AppMenu extends JMenu
{
}
