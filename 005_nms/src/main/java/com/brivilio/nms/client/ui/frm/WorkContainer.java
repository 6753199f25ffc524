/*
 * Frames one work pane with a header bar: a centered title label with a close icon on its right,
 * and the pane filling the center. The container follows an AbstractWorkObj, taking its title,
 * application type and pane from it, and updateWorkObj swaps in a new one. Clicks on the header
 * report the pane as selected, and activate restyles the header for focus. Both the close icon and
 * actionPerformed ask the controller to close the selected work pane.
 */
package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.eventtype.factory.EventTypeWorkObj;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

public class WorkContainer extends JPanel implements ActionListener, MouseListener
{
	private WorkPane		workPane 		= null;
	/**
	 * Placeholder text that refreshTitle replaces once a work object is installed.
	 */
	private JLabel 			headerLabel 	= new JLabel("Test label");
	private JPanel 			headerPanel 	= new JPanel(new BorderLayout(0, 0));
	private JLabel 			closeLabel;
	private AbstractWorkObj workObj 		= null;
	private Border 			inactiveBorder   = BorderFactory.createEmptyBorder(3,3,4,4);
	
	/**
	 * Builds only the header. It is private so that every instance gets its work object through
	 * the public constructor.
	 */
	private WorkContainer()
	{
		this.setLayout(new BorderLayout(0, 0));

		headerLabel.setOpaque(true);
		headerLabel.setHorizontalAlignment(SwingConstants.CENTER);

		closeLabel = new JLabel(Images.getImageIcon("common/close.png"));
		closeLabel.setOpaque(true);
		closeLabel.setBorder(inactiveBorder);

    	MouseInputListener mouseInputListener  = new MyMouseListener();
    	closeLabel.addMouseListener(mouseInputListener);
    	closeLabel.setToolTipText(Msgi18n.getString("Frame.TabbedPane.Tooltip.CLOSE"));
        
		headerPanel.add(BorderLayout.EAST,  closeLabel);
		headerPanel.add(BorderLayout.CENTER, headerLabel);
		this.add(BorderLayout.NORTH,  headerPanel);
		
		headerLabel.addMouseListener(this);
	}
	
	public WorkContainer(AbstractWorkObj wObj)
	{
		this();
		updateWorkObj(wObj);
	}

	private class MyMouseListener extends MouseInputAdapter
    {

		@Override
		public void mouseClicked(MouseEvent e)
		{
			Controller.getInstance().closeSelectedWorkPane();
		}
	    
    }
	
	public void updateWorkObj(AbstractWorkObj wObj)
	{
		// Only event-type work objects can veto replacement. If their pane's canClose returns
		// false, the old object and pane stay and wObj is ignored.
		if (workObj != null && workObj instanceof EventTypeWorkObj)
		{
			if (!canClose())
				return;
		}

		if (workPane != null)
			this.remove(workPane);
		
		// wObj must be non-null, since its pane is read on the next line.
		workObj = wObj;
		workPane = workObj.getWorkPane();
		this.add(BorderLayout.CENTER, workPane);
		refreshTitle(false);
	}
	
	/**
	 * A true content-changed flag adds " *" to the shown title, so "Rules" becomes "Rules *". The
	 * pane's name keeps the plain title.
	 */
	public void refreshTitle(boolean bContentChanged)
	{
		String sTitle = workObj.getTitle();
		if (bContentChanged)
			sTitle += " *";
		
		headerLabel.setText(sTitle);		
		workPane.setName(workObj.getTitle());
	}

	public AbstractWorkObj getWorkObj()
	{
		return workObj;
	}

	/**
	 * Returns -1 when no work object is set.
	 */
	public int getAppType()
	{
		if (workObj == null)
			return -1;
		else
			return workObj.getAppType();
	}
	
	public Object getAppSource()
	{
		if (workObj == null)
			return null;
		else
			return workObj.getTitle();
	}

	
	/**
	 * Reads the module type from the pane, not from the work object.
	 */
	public ModuleType getModuleType()
	{
		if (workObj == null)
			return null;

		return workObj.getWorkPane().getAppType();
	}

	/**
	 * Unlike the null-checked getters above, this method and the next two assume a work object is
	 * installed.
	 */
	public ImageIcon getTabIcon()
	{
		return workObj.getWorkPane().getTabIcon();
	}

	public boolean canClose()
	{
		return workPane.canClose();
	}
	
	public void hasClosed()
	{
		workPane.hasClosed();
	}

	/**
	 * Switches the header background, close icon background, close icon and title color between
	 * the focused and unfocused look-and-feel values.
	 */
	public void activate(boolean  activate)
	{
            if (activate)
            {
            	headerLabel.setBackground(AppLookAndFeel.APP_FOCUSED_BACKGROUND_COLOR);
            	closeLabel.setBackground(AppLookAndFeel.APP_FOCUSED_BACKGROUND_COLOR);
            	closeLabel.setIcon(AppLookAndFeel.SELECTED_WORKPANE_CLOSE_ICON);
            	headerLabel.setForeground(AppLookAndFeel.APP_FOCUSED_FOREGROUND_COLOR);
            } else
            {
            	headerLabel.setBackground(AppLookAndFeel.APP_UNFOCUSED_BACKGROUND_COLOR);
            	closeLabel.setBackground(AppLookAndFeel.APP_UNFOCUSED_BACKGROUND_COLOR);
            	closeLabel.setIcon(AppLookAndFeel.INTERNAL_FRAME_CLOSE_ICON);
            	headerLabel.setForeground(AppLookAndFeel.APP_UNFOCUSED_FOREGROUND_COLOR);
            }
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Controller.getInstance().closeSelectedWorkPane();
	}

	public void mouseClicked(MouseEvent e)
	{
		AppContext.getInstance().selectionChanged(workPane);
		// A second click within the double-click interval also calls the controller's
		// remaxSplitter.
		if (e.getClickCount() == 2)
		{
       		Controller.getInstance().remaxSplitter(true, false);
		}
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

}
