/*
 * Shows a small undecorated search bar, owned by the application frame and placed directly above a
 * CatalogPanel, whose text filters that panel as the user types. Each key release in the field
 * sends the trimmed text to doFilter. Hiding the bar with the close button, Escape or
 * setVisible(false) restores the panel through updateView on its parent object. While the bar is
 * shown, a component listener on the panel keeps it aligned when the panel moves or resizes; the
 * listener is added on show and removed on hide. As a KeyListener on another component, it opens
 * itself when a plain letter or digit is released, seeded with that character.
 */
package com.brivilio.nms.client.ui.catalogs.table;

import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class CatalogsSearch extends JDialog implements KeyListener
{
	private JTextField tfSearch = new JTextField(20);

	private JButton bClose = new JButton(  Images.getImageIcon("common/close.png") );
	
	private CatalogPanel catalogsPanel ;

    private ComponentAdapter resizeListener;

	public CatalogsSearch( CatalogPanel cp  )
	{
		super( Controller.getInstance().getFrame()  );
		setUndecorated(true);

		catalogsPanel = cp;
        // Both callbacks put the bar's lower edge on the panel's top edge and raise the bar only
        // while it is visible. For example, a panel at screen (100, 300) and a bar 24 pixels high
        // put the bar at (100, 276).
        resizeListener = new ComponentAdapter(){
            public void componentResized(ComponentEvent e )
            {
                Point l = catalogsPanel.getLocationOnScreen();
                setLocation( l.x , l.y - getPreferredSize().height);
				
				if(isVisible()){
					CatalogsSearch.this.toFront();
				}
            }
			
            public void	componentMoved(ComponentEvent e)
			{
                Point l = catalogsPanel.getLocationOnScreen();
                setLocation( l.x , l.y - getPreferredSize().height);
				if(isVisible()){
					CatalogsSearch.this.toFront();
				}
			}
        };
		tfSearch.addKeyListener (
	    	 new KeyListener()
	    	 {
	    	 	public void keyPressed(KeyEvent e) {}
	    	 	public void keyReleased(KeyEvent e)
	    	 	{
					// This runs on every key release, including arrows and Shift, so the filter is
					// applied again even when the text did not change.
					catalogsPanel.doFilter( tfSearch.getText().trim() );
	    	 	}
			    public void keyTyped(KeyEvent e) {}
		     }
		);


		bClose.setToolTipText("Close");
        bClose.setPreferredSize(new Dimension( 20,20)   );
        bClose.setMinimumSize(new Dimension( 20,20 )   );
        bClose.setMaximumSize(new Dimension( 20,20)  );
		bClose.setSize(new Dimension( 20,20)   );
		bClose.addActionListener (
			new ActionListener ()
			{
				public void actionPerformed(ActionEvent e) 
				{
					setVisible( false );
				}
			}
		);
			
        // bind ESC to hiding the dialog
        KeyStroke stroke = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0);
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        inputMap.put( stroke,KeyEvent.getKeyText(KeyEvent.VK_ESCAPE));
        Action escapeAction = new EscActionListener();
        getRootPane().getActionMap().put( KeyEvent.getKeyText(KeyEvent.VK_ESCAPE), escapeAction);

		getContentPane().add ( tfSearch , "West" );
		getContentPane().add ( bClose, "East"  );
		
		pack();

		toFront();
	}

	private class EscActionListener extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
			setVisible( false );
		}
	}

	public void setVisible( boolean b )
	{
		setVisible(b ,"");
	}

	public void setVisible( boolean b , String text )
	{
		// The dialog is shown first and then positioned; getLocationOnScreen needs the panel to be
		// showing on screen.
		super.setVisible( b);

		if( b )
		{
            Point l = catalogsPanel.getLocationOnScreen();
            setLocation( l.x , l.y - getPreferredSize().height);
			tfSearch.setText(text);
            catalogsPanel.addComponentListener( resizeListener );
			// Only a non-empty seed filters at once; opening with empty text leaves the panel's
			// current view as it is.
			if (!text.equals(""))
			{
		        catalogsPanel.doFilter( tfSearch.getText().trim() );
	        }
		}
		
		tfSearch.requestFocus();
		
		if( !b )
		{
			catalogsPanel.updateView( catalogsPanel.getParentObj() );
            catalogsPanel.removeComponentListener( resizeListener   );
		}		
	}

	public String getFilterText()
	{
		return tfSearch.getText().trim();
	}
	
	    
    public void keyTyped(KeyEvent e)    {    }
    public void keyPressed(KeyEvent e)    {    }
    
    public void keyReleased(KeyEvent e)
    {
        // Any modifier cancels, including Shift, so a capital letter typed with Shift does not
        // open the bar.
        if( e.getModifiers() != 0 )
        return;
            
        char c = e.getKeyChar();
        if( Character.isLetterOrDigit( c ) )
        {
          // Skipped while the bar is open, so the text already in the bar is not replaced.
          if( !isVisible() )
          {
              setVisible( true ,""+c);
          }
        }

    }
}
