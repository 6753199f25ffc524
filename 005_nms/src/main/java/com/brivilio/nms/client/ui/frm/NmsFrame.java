/*
 * Main application window that restores its saved position, size and maximized state on
 * construction, clamping an origin beyond the screen back to 0, and saves them again when the user
 * closes it, then logs off through Controller. Busy notifications from AppContext reach setBusy,
 * which shows or hides a glass pane with a wait cursor on the event thread. buildGUISkeleton lays
 * out the split pane, toolbar panel and status line and binds cut, copy and paste keys. statusLine
 * stays null until that method runs, so the status methods need it called first. Toolbar, menu bar
 * and status line can later be swapped for module-specific ones.
 */
package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.common.swing.glasspane.BusyGlassPane;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppContextListener;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.catalogs.table.CatalogPanel;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class NmsFrame extends JFrame
{
    /**
     * Only busy changes are acted on; selection changes are ignored.
     */
    private class MyAppContextListener implements AppContextListener
    {
		public void selectionChanged(ModuleMgrI moduleMgr)
		{
		}

		public void applicationBusy(boolean bBusy)
		{
			setBusy(bBusy);
		}
    }
	private BusyGlassPane glassPane;
    
	private JPanel mainPanel = new JPanel();
	private JPanel toolbarPanel = new JPanel();
	private StatusLine statusLine = null;

	public NmsFrame()
	{
		super();
		glassPane = new BusyGlassPane();
		getContentPane().setLayout(new BorderLayout(0, 0));
		new AppLookAndFeel();
		setGlassPane(glassPane);
		// Replaced by DO_NOTHING_ON_CLOSE in setupWindowListener below, so closing goes through
		// the windowClosing handler instead.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		AppContext.getInstance().addAppContextListener(new MyAppContextListener());
		
		int x = FramePreferences.getInstance().getFrameX(0);
		int y = FramePreferences.getInstance().getFrameY(0);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// A saved x of 2000 on a 1920-pixel-wide screen lies past the edge, so the frame opens at
		// x 0; negative values are not checked here, but recordPreferences never stores them.
		if (x > d.getWidth())
		    x = 0;
		if (y > d.getHeight())
		    y = 0;
		int width = FramePreferences.getInstance().getFrameWidth(640);
		int height = FramePreferences.getInstance().getFrameHeight(480);
		setLocation(x, y);
		setSize(width, height);
		// With no stored state the frame opens maximized; the location and size set above stay as
		// its normal bounds.
		int extendedState = FramePreferences.getInstance().getFrameExtendedState(Frame.MAXIMIZED_BOTH); 
		setExtendedState(extendedState);

		setupWindowListener();
		
		//must act on Main Frame move (so as to reposition search dialog window if Main Frame is moved)
		addComponentListener(new ComponentAdapter()
		{
			public void componentMoved(ComponentEvent e)
			{
				super.componentMoved(e);
				// Null when no catalog table module is registered; otherwise the manager is cast
				// to CatalogPanel, so that module's manager must be one.
				ModuleMgrI mgr = Controller.getInstance().getModuleMgr(ModuleType.CATALOG_TABLE);
				if (mgr == null)
					return; 
				CatalogPanel p = (CatalogPanel)mgr;
				p.moveSearch();
			}
			
		});
	}

	private void recordPreferences()
	{
		// The logout event is recorded before the geometry checks, so it is logged even when no
		// geometry is stored.
		Controller c = Controller.getInstance();
		if (c != null)
		    c.recordLogInOutEvent(false);

		// frame geometry is not stored when it is off-screen or too small
		int x = getX();
		if (x < 0)
		    return; 
		int y = getY();
		if (y < 0)
		    return; 
		int width = getWidth();
		int height = getHeight();
		
		if (width < 100) 
		    return;
		if (height < 100)
		    return;

		int extendedState = getExtendedState();

		FramePreferences.getInstance().setFrameX(x);
		FramePreferences.getInstance().setFrameY(y);
		FramePreferences.getInstance().setFrameWidth(width);
		FramePreferences.getInstance().setFrameHeight(height);
		// This is the only place the state is stored and a minimized state is skipped, so the
		// previously saved state, or the maximized default, applies on the next start.
		if (extendedState == Frame.ICONIFIED)
		    return;
		FramePreferences.getInstance().setFrameExtendedState(extendedState);
	}
	
	private void setupWindowListener()
	{
		// closing is handled by the listener: preferences are saved and the user is logged off
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener	( new WindowAdapter() 
							{ 
								public void windowClosing(WindowEvent e) 
								{
									// Geometry is read before doLogOff so it reflects the window
									// as the user left it.
									recordPreferences();
									Controller.getInstance().doLogOff(false);
								}
							});		
	}

	/**
	 * @param title - String, the title of the application frame
	 */
	public NmsFrame(String title)
	{
		this();
		setTitle(title);
	}

	public void changeToolBar(AppToolbar appToolBar)
	{
		// The panel's BorderLayout is set in buildToolbar, so this relies on buildGUISkeleton
		// having run.
		toolbarPanel.removeAll();
		toolbarPanel.add(appToolBar, BorderLayout.CENTER);
	}

	public void changeMenuBar(AppMenubar appMenuBar)
	{
	    JMenuBar curMenuBar = getJMenuBar();
	    if (curMenuBar != null)
	    	curMenuBar.setVisible(false);
	    
	    // The new bar is installed hidden and shown only after setJMenuBar; the old one is hidden
	    // first.
	    appMenuBar.setVisible(false);
		setJMenuBar(appMenuBar);
		appMenuBar.setVisible(true);
	}

    private void buildToolbar(ActionsRepositoryI actionsRepository)
	{
		toolbarPanel.setLayout(new BorderLayout());
		mainPanel.add(BorderLayout.NORTH, toolbarPanel);
	}

	private void buildStatusLine()
	{
		// Five cells; cell 0 is the message cell written by writeStatusMessage and
		// clearStatusMessage.
		statusLine = new StatusLine(5);
		mainPanel.add(BorderLayout.SOUTH, statusLine);
		statusLine.writeCell(0, "");
	}

    public int getStatusCellCount() { return statusLine.getCellCount(); } 
	public StatusLine getStatusLine() { return statusLine; }

	public void changeStatusLine(StatusLine newStatusLine)
	{
		mainPanel.remove(statusLine);
		statusLine = newStatusLine;
		statusLine.setVisible(false);
		mainPanel.add(BorderLayout.SOUTH, statusLine);
		statusLine.setVisible(true);
	}

	/**
	 * Meant to run once: each call adds mainPanel to the content pane again and creates a fresh
	 * status line.
	 */
	public void buildGUISkeleton(SysSplitPane parentSplitPane, ActionsRepositoryI actionsRepository)
	{
		mainPanel.setLayout(new BorderLayout(0, 0));
		getContentPane().add(mainPanel);
		mainPanel.setBackground(Color.lightGray);
		mainPanel.add(BorderLayout.CENTER, parentSplitPane);
		buildToolbar(actionsRepository);
		buildStatusLine();
		// The white-labeling parameter selects which of two frame icons is used.
		if (ParameterHelper.getInstance().isToggleWhiteLabelingEnabled())
			setIconImage(Images.getImageIcon("common/allotFrameIconWl16.png").getImage());
		else
			setIconImage(Images.getImageIcon("common/allotFrameIcon16.png").getImage());
		initInputMap(actionsRepository);
		mainPanel.setVisible(true);
	}

    /**
     * Bindings use WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so the keys fire while focus is on any
     * component inside mainPanel; each action is keyed in the ActionMap by its NAME value, so two
     * actions with the same name would share one entry.
     */
    private void initInputMap(ActionsRepositoryI actionsRepository)
    {
		// The repository must return an action for each type, as getValue is called on it
		// directly.
		AbstractAction action = actionsRepository.getAction(ActionType.CUT);
		InputMap inputMap;
	    inputMap = mainPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK), action.getValue(Action.NAME));
		mainPanel.getActionMap().put(action.getValue(Action.NAME), action);         
	
		action = actionsRepository.getAction(ActionType.COPY);
	    inputMap = mainPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), action.getValue(Action.NAME));
		mainPanel.getActionMap().put(action.getValue(Action.NAME), action);         
	
		action = actionsRepository.getAction(ActionType.PASTE);
	    inputMap = mainPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), action.getValue(Action.NAME));
		mainPanel.getActionMap().put(action.getValue(Action.NAME), action);         
    }
    
    /**
     * Returns the first menu of type WindowMenu in the current bar, or null when there is no bar
     * or no such menu.
     */
    public WindowMenu getWindowMenu()
    {
        JMenuBar menuBar = getJMenuBar();
        if (menuBar == null) return null;
        
        int iCnt = menuBar.getMenuCount();

        for (int i = 0; i < iCnt; i ++)
        {
            JMenu menu = menuBar.getMenu(i);
            if (menu instanceof WindowMenu)
                return (WindowMenu)menu;
        }
        return null;
    }
	
    public void setBusy(boolean bBusy)
    {
		// Runs at once on the event dispatch thread and is queued otherwise, so any thread may
		// call it.
		MyRunnable myRunnable = new MyRunnable(bBusy);
		if (SwingUtilities.isEventDispatchThread())
			myRunnable.run();
	    else
			SwingUtilities.invokeLater(myRunnable);
    }
    
    private class MyRunnable implements Runnable
    {
		private final boolean bBusy;
		
		public MyRunnable(boolean bBusy)
		{
			super();
			this.bBusy = bBusy;
		}
		
		public void run()
		{
			// The wait cursor is set on every call but only shows while the glass pane is visible.
			glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			glassPane.setVisible(bBusy);
		}
    }

    public void writeStatusMessage(String sMsg) 
    {
    	// HTML messages are flattened to one line for the cell; the full text goes to the tooltip
    	if (sMsg.contains("<html>")) {
    		// For "<html>A<br>B" this split gives "" and "A<br>B", so line becomes "A<br>B "; the
    		// split on "<br>" then yields "A" and "B ", leaving "A B  " in the cell while the
    		// tooltip keeps the raw text. sMsg must not be null, and tags match case-sensitively.
    		String[] result = sMsg.split("<html>");
    		String line = "";
    		for (int i = 0; i < result.length; i++) {
    			if (!result[i].equals("")) {
    				line += result[i] + " ";
    			}
    		}
    		result = line.split("<br>");
    		line = "";
    		for (int i = 0; i < result.length; i++) {
    			if (!result[i].equals("")) {
    				line += result[i] + " ";
    			}
    		}
    		statusLine.writeCell(0, line, sMsg, (ImageIcon)null);
    	} else {
    		statusLine.writeCell(0, sMsg);
    	}
    }
    public void clearStatusMessage() 
    {
        // StatusLine shows an empty string as a single space.
        statusLine.writeCell(0, "");
    }
    public void writeStatusCell(int iCellIndex, String sMsg) 
    {
        // Indices outside the line's cell range are ignored by StatusLine.
        statusLine.writeCell(iCellIndex, sMsg);
    }
    public void writeStatusCell(int iCellIndex, String sMsg, String sToolTip, ImageIcon imageIcon) 
    {
        statusLine.writeCell(iCellIndex, sMsg, sToolTip, imageIcon);
    }
    

	class EscapeAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
			System.out.println();
		}
	}
}
