/*
 * Shows one bit as a small absolutely positioned panel: a number label on top, a toggle button in
 * the middle and a "1"/"0" state label below. A click on the toggle runs setSelected with the
 * toggle's new state, which recolours it and rewrites the state label, and then notifies listeners
 * registered on the panel itself. Those listeners live in the panel's own listener list, apart
 * from the toggle's, and receive an ActionEvent whose source is the BitComponent.
 */
package com.brivilio.nms.client.common.swing.bit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public final class BitComponent extends JPanel {
   	
	/**
	 * Set while fireActionEvent is looping; a nested call made by a listener during that loop
	 * returns without notifying anyone again.
	 */
	boolean firingActionEvent = false;

	private static final String ON = "1"; 
	private static final String OFF = "0"; 

	private JLabel labelNumber = null;
	private JToggleButton toggleState = null;
	private JLabel labelState = null;

	/**
	 * tooltip must be non-null; an empty string leaves all parts without a tooltip. Used alone,
	 * this constructor leaves the number at "1" and the toggle green until setSelected is called.
	 */
	public BitComponent(String tooltip) {

		// Null layout: every child is placed by its setBounds call, so those coordinates alone
		// decide the look.
		setLayout(null);
		setSize(32,68);
		
		// SET TOOL TIPS
		if (!tooltip.equals(""))
			setToolTipText(tooltip);

		// Only the maximum size keeps this 32x140 value, because getPreferredSize is overridden
		// below.
		Dimension dim = new Dimension(32, 140);
		setPreferredSize(dim);
		setMaximumSize(dim);

		labelNumber = new JLabel();
		labelNumber.setHorizontalTextPosition(SwingConstants.CENTER);
		labelNumber.setHorizontalAlignment(SwingConstants.CENTER);
		labelNumber.setText("1");
		// SET TOOL TIPS
		if (!tooltip.equals(""))
			labelNumber.setToolTipText(tooltip);

		labelNumber.setBounds(4,0,24,24);
		add(labelNumber);
		
		toggleState = new JToggleButton();
		toggleState.setHorizontalTextPosition(SwingConstants.LEFT);
		toggleState.setHorizontalAlignment(SwingConstants.LEFT);
		toggleState.setActionCommand("1");
		toggleState.setOpaque(true);
		toggleState.setBackground(new Color(0,102,0));
		toggleState.setFont(new Font("Dialog", Font.BOLD, 6));
		toggleState.setBounds(8, 23, 16, 16);
		// SET TOOL TIPS
		if (!tooltip.equals(""))
			toggleState.setToolTipText(tooltip);

		add(toggleState);
		
		labelState = new JLabel();
		labelState.setHorizontalTextPosition(SwingConstants.CENTER);
		labelState.setHorizontalAlignment(SwingConstants.CENTER);
		labelState.setText("0");
		labelState.setBounds(4,43,24,24);
		// SET TOOL TIPS
		if (!tooltip.equals(""))
			labelState.setToolTipText(tooltip);
		add(labelState);
		
	 	setBorder(BorderFactory.createEtchedBorder());

	 	JSeparator seperator;
		seperator = new JSeparator();
		 
		seperator.setOrientation(SwingConstants.HORIZONTAL);
		// Drawn along the top edge of the state label's area (y 43).
		seperator.setBounds(4,43,24,2);
		add(seperator);
		
		SymAction symAction = new SymAction();

		// SymAction receives only the toggle's clicks and hands them to
		// toggleState_actionPerformed.
		toggleState.addActionListener(symAction);
	}
	
	
	public BitComponent(int serialNumber, String tooltip) {
		this(tooltip);
		setSerialNumber(serialNumber);
		// Replaces the initial green background and shows "0", matching an unselected toggle.
		setSelected(false);
		
	}
	
	void setSerialNumber(int serialNumber){
		labelNumber.setText(String.valueOf(serialNumber));
	}
	
	/**
	 * Only the toggle is disabled; the panel's own enabled flag is not changed, and the labels
	 * switch to white text.
	 */
	public void setEnabled(boolean enabled){
		toggleState.setEnabled(enabled);
		if (enabled){
			labelState.setForeground(Color.black);
			labelNumber.setForeground(Color.black);
		}
		else{
			labelState.setForeground(Color.white);
			labelNumber.setForeground(Color.white);		
		}
	}
	
	/**
	 * Fires no action event, so programmatic changes stay silent. Selected gives a dark grey
	 * toggle and "1"; unselected copies the panel background and shows "0".
	 */
	public void setSelected(boolean selected){
		toggleState.setSelected(selected);
		if (selected){
			toggleState.setBackground(new Color(64,64,64));
			labelState.setText(ON);
		}
		else{
			toggleState.setBackground(getBackground());
			labelState.setText(OFF);
		}
	}
	
	public boolean isSelected(){
		return toggleState.isSelected();
	}
	
	/**
	 * Always 32x68, which just covers the children: the state label starts at y 43 and is 24 high,
	 * ending at 67.
	 */
	public Dimension getPreferredSize(){
		return new Dimension(32,68);
	}
	
	
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == toggleState)
				toggleState_actionPerformed(event);
		}
	}
	
	void toggleState_actionPerformed(ActionEvent event)
	{
		// The toggle has already flipped when the click arrives, so its state is mirrored into
		// colour and label before listeners are told.
		setSelected(toggleState.isSelected());
		fireActionEvent();
	}
	
	public void addActionListener(ActionListener l) {
	    // Stored on this panel's list, not on toggleState, so listeners see the BitComponent as
	    // the event source.
	    listenerList.add(ActionListener.class, l);
	}
	
	public void removeActionListener(ActionListener l) {
	     listenerList.remove(ActionListener.class, l);
	}
	
	protected void fireActionEvent() {
		if (!firingActionEvent ) {
			firingActionEvent = true;
			ActionEvent e = null;
			// Guaranteed to return a non-null array
			Object[] listeners = listenerList.getListenerList();
			// Process the listeners last to first, notifying
			// those that are interested in this event
			for (int i = listeners.length-2; i>=0; i-=2) {
				// The list alternates type and listener, so i holds the class and i+1 the
				// listener; with two listeners the length is 4 and i runs 2, then 0.
				if (listeners[i]== ActionListener.class) {
					// One event is built on first need and shared by all listeners; its action
					// command is empty.
					if (e == null) {
						e = new ActionEvent(this,
			        		                 ActionEvent.ACTION_PERFORMED,
			        		                 "");
					}
					((ActionListener)listeners[i+1]).actionPerformed(e);
				}
			}
			firingActionEvent = false;
	 	}
	}


}
