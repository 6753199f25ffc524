/*
 * Base for the application's menu bars: subclasses fill in the four abstract hooks, and the
 * protected helpers build standard File, Edit, Window, Tools, Applications and Help menus from
 * actions held in an ActionsRepositoryI. Each helper appends its menu to the bar with add, so
 * menus appear left to right in the order the helpers are called. The File and Edit builders take
 * the repository as a parameter. The Applications builders use the repository fetched from the
 * Controller when the bar is constructed.
 */
package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Abstract class for the menu bars within the application.
 */
public abstract class AppMenubar extends JMenuBar {
    /**
     * Fetched once per bar at construction. Only the two addDefaultApplicationsMenu variants read
     * it; the other builders use their own parameter of the same name, which shadows this field.
     */
    private ActionsRepositoryI actionsRepository = Controller.getInstance().getActionsRepository();

    /**
     * Hooks a subclass implements to add its own Window, Tools, Applications and Help menus; the
     * addDefault*Menu helpers below are ready-made bodies a subclass can call from them.
     */
    protected abstract void addWindowMenu();

    protected abstract void addToolsMenu();

    protected abstract void addApplicationsMenu();

    protected abstract void addHelpMenu();

    
    /**
     * Builds File with Reload (F5), Save Policy (Ctrl+S) and Print (Ctrl+P) in separate groups.
     * menu.add(Action) returns the item it creates, which is why each result is kept: the
     * accelerator has to be set on that item.
     */
    protected void addDefaultFileMenu(ActionsRepositoryI actionsRepository) {
	JMenu menu = new JMenu(Msgi18n.getString("Frame.FileMenu.FILE"));
	// Alt+F opens this menu, while the Edit menu uses E, so the two mnemonics do not clash.
	menu.setMnemonic(KeyEvent.VK_F);

	// Add menu properties, here we can add the menuItem to the menu
	add(menu);

	JMenuItem menuItem = null;

	// Reload
	menuItem = menu.add(actionsRepository.getAction(ActionType.RELOAD));
	// set accelerator to this menuItem
	menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5,0));
	
	menu.addSeparator();


	// Save Policy.
	menuItem = menu.add(actionsRepository.getAction(ActionType.SAVE_POLICY));
	// set accelerator to this menuItem
	menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
	

	menu.addSeparator();

	// Print ..
	menuItem = menu.add(actionsRepository.getAction(ActionType.PRINT));
	// set accelerator to this menuItem
	menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK));
	
	// The final group is Log Off alone, added without an accelerator, so its returned item is not
	// kept.
	menu.addSeparator();
	
	// Log Off 
	menu.add(actionsRepository.getAction(ActionType.LOG_OFF));
    }
    
    /**
     * Same layout as addDefaultFileMenu except that Ctrl+S triggers SAVE_CP instead of
     * SAVE_POLICY; when the shared items change, both methods need the same edit.
     */
    protected void addDefaultFileMenuForCP(ActionsRepositoryI actionsRepository) {
	JMenu menu = new JMenu(Msgi18n.getString("Frame.FileMenu.FILE"));
	menu.setMnemonic(KeyEvent.VK_F);

	// Add menu properties, here we can add the menuItem to the menu
	add(menu);

	JMenuItem menuItem = null;

	// Reload
	menuItem = menu.add(actionsRepository.getAction(ActionType.RELOAD));
	// set accelerator to this menuItem
	menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5,0));
	
	menu.addSeparator();


	// Save .
	menuItem = menu.add(actionsRepository.getAction(ActionType.SAVE_CP));
	// set accelerator to this menuItem
	menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
	

	menu.addSeparator();

	// Print ..
	menuItem = menu.add(actionsRepository.getAction(ActionType.PRINT));
	// set accelerator to this menuItem
	menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK));
	
	menu.addSeparator();
	
	// Log Off 
	menu.add(actionsRepository.getAction(ActionType.LOG_OFF));
    }

    /**
     * Builds Edit with the usual Ctrl+X/C/V shortcuts. Delete is bound to the bare Delete key
     * (modifier 0), and Select All (Ctrl+A) and Find (Ctrl+F) each sit in their own separated
     * group.
     */
    public void addDefaultEditMenu(ActionsRepositoryI actionsRepository) {
	JMenu menu= new JMenu(Msgi18n.getString("Frame.FileMenu.EDIT"));
	menu.setMnemonic('E');
	// add the Edit menu.
	add(menu);
	
	JMenuItem menuItem= null;

	// Cut
	menuItem= menu.add(actionsRepository.getAction(ActionType.CUT));
	menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,InputEvent.CTRL_DOWN_MASK));
	
	// Copy
	menuItem= menu.add(actionsRepository.getAction(ActionType.COPY));
	menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
	
	// Paste
	menuItem= menu.add(actionsRepository.getAction(ActionType.PASTE));
	menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK));
	
	// Delete
	menuItem= menu.add(actionsRepository.getAction(ActionType.DELETE));
	menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0));
	
	menu.addSeparator();
	
	// Select All
	menuItem= menu.add(actionsRepository.getAction(ActionType.SELECT_ALL));
	menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK));
	
	menu.addSeparator();
	
	// Find ..
	menuItem= menu.add(actionsRepository.getAction(ActionType.FIND));
	menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK));
	
    }

    protected void addDefaultWindowsMenu() {
	add(new WindowMenu());
    }

    protected void addDefaultToolsMenu() {
	add(new ToolsMenu());
    }

    /**
     * The no-argument form behaves as if isMultiPolicySupported were false.
     */
    protected void addDefaultApplicationsMenu() {
	add(new ApplicationsMenu(actionsRepository, false));
    }
    
    protected void addDefaultApplicationsMenu(boolean isMultiPolicySupported) {
	add(new ApplicationsMenu(actionsRepository, isMultiPolicySupported));
    }

    protected void addDefaultHelpMenu() {
	add(new HelpMenu());
    }

}
