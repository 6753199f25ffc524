package com.brivilio.nms.client.data.catalogs.common;

import com.brivilio.nms.client.common.msgs.Msg;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.validators.ValidatorI;
import com.brivilio.nms.common.util.msg.MsgId;

import org.apache.commons.lang.StringUtils;

/**
 *         Validator  allowing to validate  Name :
 *         Name :
 *         - can have a  maximal length of 256
 *         - can't be empty
 *         - can't have any of the characters in ILLEGAL_NAME_CHARACTERS
 *         This validator uses MsgI  to set errors in a readable way
 */
public final class EntryNameValidator implements ValidatorI
{

	/**
	 * Same checks as validate(String) but with a caller-supplied length limit; a name of exactly
	 * maxLen characters passes.
	 */
	public MsgI validate(String sToValidate,int maxLen)
	{
		// Check for empty name
		if (sToValidate == null)
		{
			return new Msg(EMPTY_NAME,(new Object[]
			{}));
		}

		// Null and empty both map to EMPTY_NAME; a whitespace-only name is not treated as empty.
		if ("".equals(sToValidate))
		{
			return new Msg(EMPTY_NAME,(new Object[]
			{}));
		}

		// Check for maximal length
		if (sToValidate.length() > maxLen)
		{
			Object[] args =
			{ new Integer(maxLen) };

			return new Msg(NAME_TOO_LONG,args);
		}

		// containsNone tests each character of the name against the set, so one illegal character
		// anywhere rejects the name.
		if (!StringUtils.containsNone(sToValidate,ILLEGAL_NAME_CHARACTERS))
		{
			Object[] args =
			{ ILLEGAL_NAME_CHARACTERS };

			return new Msg(NAME_CONTAIN_ILLEGAL_CHARACTERS,args);
		}

		// Null means the name is valid; callers must treat any non-null MsgI as an error.
		return null;
	}

	public static final MsgId EMPTY_NAME = new MsgId("EMPTY_NAME",null);
	/**
	 * The message key is spelled NAME_TO_LONG, which differs from the constant name, so lookups
	 * use that key.
	 */
	public static final MsgId NAME_TOO_LONG = new MsgId("NAME_TO_LONG",null);
	public static final MsgId NAME_CONTAIN_ILLEGAL_CHARACTERS = new MsgId("NAME_CONTAIN_ILLEGAL_CHARACTERS",null);
	public static final int MAX_NAME_LENGTH = 256;
	/**
	 * The backslash and double quote are Java escapes; the set holds single characters, not a
	 * sequence.
	 */
	public static final String ILLEGAL_NAME_CHARACTERS = "\\'\"`%|/:*?<>~,;!#$";

	@Override
	public MsgI validate(String sToValidate)
	{
		// Check for empty name
		if (sToValidate == null)
		{
			return new Msg(EMPTY_NAME,(new Object[]
			{}));
		}

		if ("".equals(sToValidate))
		{
			return new Msg(EMPTY_NAME,(new Object[]
			{}));
		}

		// Check for maximal length
		if (sToValidate.length() > MAX_NAME_LENGTH)
		{
			Object[] args =
			{ new Integer(MAX_NAME_LENGTH) };

			return new Msg(NAME_TOO_LONG,args);
		}

		if (!StringUtils.containsNone(sToValidate,ILLEGAL_NAME_CHARACTERS))
		{
			Object[] args =
			{ ILLEGAL_NAME_CHARACTERS };

			return new Msg(NAME_CONTAIN_ILLEGAL_CHARACTERS,args);
		}

		return null;
	}

}
