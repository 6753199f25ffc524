/*
 * Text field that beeps and swallows character-producing keys once its text has reached maxLength,
 * doing the check itself as its own key listener on both key-pressed and key-typed events.
 */
package com.brivilio.nms.client.ui.common;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class LimitedTextField extends JTextField
	implements KeyListener
{

	public LimitedTextField(int maxLength)
	{
		this.maxLength = maxLength;
		addKeyListener(this);
	}

	public LimitedTextField(String text, int maxLength)
	{
		super(text);
		this.maxLength = maxLength;
		addKeyListener(this);
	}

	/**
	 * Handle the key typed event from the text field.
	 */
	public void keyTyped(KeyEvent e)
	{

		// For typed events getKeyCode() is VK_UNDEFINED, whose English key text begins Unknown, so
		// at the limit every typed character matches and is consumed.
		if (getText().length() >= maxLength)
		{
			if (KeyEvent.getKeyText(e.getKeyCode()).length() == 1 || KeyEvent.getKeyText(e.getKeyCode()).startsWith("Unk") || 
				KeyEvent.getKeyText(e.getKeyCode()).startsWith("Space") || KeyEvent.getKeyText(e.getKeyCode()).startsWith("Num") || 
				KeyEvent.getKeyText(e.getKeyCode()).endsWith("Quote"))
			{
				e.consume();
				Toolkit.getDefaultToolkit().beep();
				return;
			}
		}
	}

	/**
	 * Handle the key pressed event from the text field.
	 */
	public void keyPressed(KeyEvent e)
	{
		if (getText().length() >= maxLength) // limit textfield to "maxLength" characters
		{
			// Keys named by one character, Space, Num or a Quote name are blocked, while
			// Backspace, Delete and arrows pass, so a full field can still be shortened; with
			// maxLength 3 and abc, A is blocked and Backspace is not.
			if (KeyEvent.getKeyText(e.getKeyCode()).length() == 1 || KeyEvent.getKeyText(e.getKeyCode()).startsWith("Unk") || 
				KeyEvent.getKeyText(e.getKeyCode()).startsWith("Space") || KeyEvent.getKeyText(e.getKeyCode()).startsWith("Num") || 
				KeyEvent.getKeyText(e.getKeyCode()).endsWith("Quote"))
			{
				e.consume();
				Toolkit.getDefaultToolkit().beep();
				return;
			}
		}
	}

	public void keyReleased(KeyEvent e)
	{
	}

	int maxLength;

}
