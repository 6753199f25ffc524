package com.brivilio.nms.client.ui.actions.favorite;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.favorite.FavoritePane;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * The Full Screen action which shows the favorite view in full screen.
 */
public class FullScreen extends AppAbstractAction {

	/**
	 * Favorite pane panel.
	 */
	private FavoritePane pane;
	
	/**
	 * Main frame state.
	 */
	private int mainFrameState = -1;

	/**
	 * Full screen window.
	 */
	private FullSrceenWindow fullWindow;
	
	
	/**
	 * Creates the action.  Creates the Full Screen action by setting it's name
	 * and associating an icon with the action.  Disables the action.
	 */
	public FullScreen() {
		
		super(Msgi18n.getString("FavoriteView.Action.FULL_SCREEN"), Images.getImageIcon("favorite/fullScreen16.png"));
		
		// action is disabled on construction, it gets enabled once the favorite pane is set
		setEnabled(false);
		
	}


	/**
	 * Sets the favorite pane.
	 */
	public void setFavoritePane(FavoritePane pane) {
		
		this.pane = pane;
		setEnabled(true);
		
	}
	
	
	/**
	 * Shows the favorite view in full view
	 * @see AppAbstractAction#actionPerformed(ActionEvent)  
	 */
	public void actionPerformed(ActionEvent event) {
		
		// Views 0 and 2 map to 1 and 3 in full screen; any other view is left as it is, but the
		// window is still opened.
		if (pane.getView() == 0)
			pane.setView(1);
		else if (pane.getView() == 2)
			pane.setView(3);

		setEnabled(false);
		// The frame state is saved before iconifying so that returnView can restore it; calling
		// the action twice would overwrite it, which the setEnabled(false) call above prevents.
		mainFrameState = Controller.getInstance().getFrame().getExtendedState();
		Controller.getInstance().getFrame().setExtendedState(JFrame.ICONIFIED);
		// The main frame is disabled so it cannot be used while the pane is moved into the
		// full-screen window.
		Controller.getInstance().getFrame().setEnabled(false);
		
		fullWindow = new FullSrceenWindow(pane);
		
		fullWindow.toFront();
		
	}
	
	  
	/**
	 * This method is to be called when selection has changed.
	 */
	public void selectionChanged(ModuleMgrI moduleMgr) {}
	
	
	/**
	 * @see AppAbstractAction#applicationBusy(boolean)
	 */
	public void applicationBusy(boolean bBusy) {}
	
	
	/**
	 * Returns the tooltips for the button.
	 */
	public String getTooltip() {
		
		return Msgi18n.getString("FavoriteView.Action.Tooltip.FULL_SCREEN");
	}


    /**
     * Returns the view to it's previous state - no longer in full screen mode.
     */
    public void returnView() {
    	
		// This throws a NullPointerException if full screen is not active, because fullWindow is
		// only set by actionPerformed.
		fullWindow.returnView();
		fullWindow = null;
    	
    }


	/**
	 * A borderless window the size of the screen that takes the pane from its parent and puts it
	 * back in returnView.
	 */
	public class FullSrceenWindow extends JFrame {

		public FavoritePane showPanel;
		public Container parent;

		
		/**
		 * Escape key action for returning to the non-full screen view.
		 */
		Action escape = new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				
				// Escape only changes the view back (1 to 0, 3 to 2); it does not close this
				// window or call returnView.
				if (showPanel.getView() == 1)
					showPanel.setView(0);
				else if (showPanel.getView() == 3)
					showPanel.setView(2);						
				
			}

		};

		public FullSrceenWindow(FavoritePane showPanel) {
			
			
			this.showPanel = showPanel;
			// The parent is kept so returnView can add the pane back; a Swing component can only
			// have one parent at a time.
			parent = showPanel.getParent();
			parent.remove(showPanel);
			
			getContentPane().add(showPanel);

            // Bind the Escape key to the escape action on the panel.
			showPanel.getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"),"escape");
			showPanel.getActionMap().put("escape", escape);

			// The window is sized to the whole screen before it is shown; setUndecorated must come
			// before show because it cannot be changed on a displayable frame.
			setSize(Toolkit.getDefaultToolkit().getScreenSize());
			setUndecorated(true);
			setIconImage(Images.getImageIcon("common/allotFrameIcon16.png").getImage());
			setTitle(Msgi18n.getString("FavoriteView.Action.Title.FAVORITE_VIEW"));

            // Show the window
            show();
			
            // Pass the focus to the panel when the window gains focus.
			addWindowFocusListener(new WindowAdapter() {

				// The focus is forwarded to the pane so that the Escape binding in the pane's
				// input map keeps working.
				public void windowGainedFocus(WindowEvent e) {
					showPanel.requestFocus();
				}

			});

            // Pass the focus to the panel when the window component gains focus.
            addFocusListener(new FocusAdapter() {

                public void focusGained(FocusEvent e) {
                    showPanel.requestFocus();
                }

            });
		}
		
		
		public void returnView() {
			
			FullScreen.this.setEnabled(true);
			// The content is removed before dispose so the pane is free to be added back to its
			// saved parent.
			removeAll();
			dispose();
			parent.add(showPanel);
			// This restores the state saved before the frame was iconified.
			Controller.getInstance().getFrame().setExtendedState(mainFrameState);
			Controller.getInstance().getFrame().setEnabled(true);
			
		}
		
	}
	
}
