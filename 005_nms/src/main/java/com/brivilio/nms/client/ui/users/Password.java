/*
 * Extends a password field with a policy check driven by server parameters under
 * PASSWORD_MANAGEMENT, plus a key filter that stops input at 20 characters. `isValid` reloads the
 * policy flags and special-character set on every call and stores them in fields.
 * `getErrorMessage` reads those same fields, so it describes the last policy checked and should be
 * called after `isValid`.
 */
package com.brivilio.nms.client.ui.users;

import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPasswordField;

public class Password extends JPasswordField implements KeyListener {
	private int maxLength = 20;
	private int minLength = 12;
	
	private boolean defMinimum = true;
	private boolean defChars = true;
	private String specChars = null;
	private static final String SPECIAL_CHARS = "!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~";
	
	public boolean isValid(String safetyStr) {
		// get parameters values
		ParameterHelper h = ParameterHelper.getInstance();
		ParameterDTO p = h.getParameter("PASSWORD_MANAGEMENT", "DEF_MIN_LENGTH");
		Integer intVal = p != null ? p.getIntVal() : null;
		// A missing parameter or a null integer value counts as 1, so each rule is enabled unless
		// a parameter explicitly turns it off.
		if (intVal == null) {
			intVal = 1;
		}
		defMinimum = intVal.intValue() == 1;
		p = h.getParameter("PASSWORD_MANAGEMENT", "DEF_CHAR_TYPES");
		intVal = p != null ? p.getIntVal() : null;
		if (intVal == null) {
			intVal = 1;
		}
		defChars = intVal.intValue() == 1;
		specChars = createSpecChars(h);

		String text = String.valueOf(getPassword());
		boolean isNotValidMinLength = false;
		// The 12-character minimum applies only when the rule is enabled, but the 20-character
		// maximum is always enforced.
		if (defMinimum) {
			isNotValidMinLength = text.length() < minLength;
		}
		if (text == null || isNotValidMinLength || text.length() > maxLength) {
			return false;
		}
		
		// check chars composition
		boolean containsDigit = false;
		boolean containsUpper = false;
		boolean containsLower = false;
		boolean containSpec = false;
		for (int i=0; i < text.length(); i++) {
			if (Character.isDigit(text.charAt(i))) {
				containsDigit = true;
			}
			if (Character.isUpperCase(text.charAt(i))) {
				containsUpper = true;
			}
			if (Character.isLowerCase(text.charAt(i))) {
				containsLower = true;
			}
			if (specChars.indexOf(text.charAt(i)) != -1) {
				containSpec = true;
			}
		}
		// With the rule on, "Abcdefgh123!" passes (upper, lower, digit, '!'), while "abcdefgh123!"
		// fails for lacking an uppercase letter.
		if (defChars) {
			return containsDigit && containsLower && containsUpper && containSpec;			
		} else {
			return true;
		}
	}
	
	private String createSpecChars(ParameterHelper h) {
		String res = SPECIAL_CHARS;
		ParameterDTO p = h.getParameter("PASSWORD_MANAGEMENT", "DEF_SPECIAL_CHARS");
		// A configured string replaces the default set entirely rather than adding to it.
		if (p != null && p.getStrVal() != null) {
			res = p.getStrVal();
		}
		return res;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		limitTyping(e);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		limitTyping(e);
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	private void limitTyping(KeyEvent e) {
        // Once 20 characters are present, keys whose names look printable (single character,
        // Space, Num…, …Quote, unknown) are consumed with a beep, while keys with longer names
        // such as Backspace or arrows pass so the user can still edit.
        if ((getPassword().length >= maxLength)
            && ((KeyEvent.getKeyText(e.getKeyCode()).length() == 1)
                ||(KeyEvent.getKeyText(e.getKeyCode()).startsWith("Unk"))
                ||(KeyEvent.getKeyText(e.getKeyCode()).startsWith("Space"))
                ||(KeyEvent.getKeyText(e.getKeyCode()).startsWith("Num"))
                ||(KeyEvent.getKeyText(e.getKeyCode()).endsWith("Quote")))) {
            e.consume();
            Toolkit.getDefaultToolkit().beep();
        }		
	}
	
	public String getErrorMessage() {
		// Before the first `isValid` call both flags are true, so the message then includes the
		// minimum-length and character-type clauses.
		String em = AppMsgs.USR_003_INVALID_PASSWORD_1;
		if (defMinimum) {
			em = em + " "+AppMsgs.USR_003_INVALID_PASSWORD_MIN + " " + AppMsgs.USR_003_INVALID_PASSWORD_AND;
		}
		em = em + " " + AppMsgs.USR_003_INVALID_PASSWORD_MAX + " ";
		if (defChars) {
			em = em + AppMsgs.USR_003_INVALID_PASSWORD_CHAR + " ";
		}
		em = em + AppMsgs.USR_003_INVALID_PASSWORD_USR4;
		return em;
	}
}
