/*
 * Applies the same ordered checks as QuotaEntryNameValidator, but its forbidden set has no colon,
 * so a name such as a:b is accepted here and rejected there; a null result means the name is
 * valid.
 */
package com.brivilio.nms.client.data.catalogs.common;

import com.brivilio.nms.client.common.msgs.Msg;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.validators.ValidatorI;
import com.brivilio.nms.common.util.msg.MsgId;

import org.apache.commons.lang.StringUtils;

/**
 *         Validates entry names like EntryNameValidator, but allows the
 *         colon character
 */
public final class SPEntryNameValidator implements ValidatorI
{

	public static final MsgId EMPTY_NAME = new MsgId("EMPTY_NAME", null);
	public static final MsgId NAME_TO_LONG = new MsgId("NAME_TO_LONG", null);
	public static final MsgId NAME_CONTAIN_ILLEGAL_CHARACTERS = new MsgId("NAME_CONTAIN_ILLEGAL_CHARACTERS", null);
	public static final int MAX_NAME_LENGTH = 256;
	/**
	 * The same set as the quota validator's, minus the colon.
	 */
	public static final String QUOTA_ILLEGAL_NAME_CHARACTERS = "\\'\"`%|/*?<>~,;!#$";

	@Override
	public MsgI validate(String sToValidate)
	{
		// Check for empty name
		if (sToValidate == null)
		{
			// Null and empty input both give EMPTY_NAME with no arguments.
			return new Msg(EMPTY_NAME, (new Object[] {}));
		}

		if ("".equals(sToValidate))
		{
			return new Msg(EMPTY_NAME, (new Object[] {}));
		}

		// Check for maximal length
		if (sToValidate.length() > MAX_NAME_LENGTH)
		{
			// Length is checked before characters, so an over-long name that also holds forbidden
			// characters reports only NAME_TO_LONG.
			Object[] args = { new Integer(MAX_NAME_LENGTH) };

			return new Msg(NAME_TO_LONG, args);
		}

		if (!StringUtils.containsNone(sToValidate, QUOTA_ILLEGAL_NAME_CHARACTERS))
		{
			Object[] args = { QUOTA_ILLEGAL_NAME_CHARACTERS };

			return new Msg(NAME_CONTAIN_ILLEGAL_CHARACTERS, args);
		}

		return null;
	}

}
