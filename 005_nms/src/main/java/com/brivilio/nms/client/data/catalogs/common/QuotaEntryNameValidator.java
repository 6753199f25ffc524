/*
 * Checks a name in a fixed order: null or empty, then length, then forbidden characters. It
 * returns a Msg for the first rule that fails and null when the name is valid.
 */
package com.brivilio.nms.client.data.catalogs.common;

import com.brivilio.nms.client.common.msgs.Msg;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.validators.ValidatorI;
import com.brivilio.nms.common.util.msg.MsgId;

import org.apache.commons.lang.StringUtils;

/**
 *         Validates entry names with the same rules as EntryNameValidator
 *         (not empty, at most 256 characters, none of
 *         QUOTA_ILLEGAL_NAME_CHARACTERS)
 */
public final class QuotaEntryNameValidator implements ValidatorI
{

	public static final MsgId EMPTY_NAME = new MsgId("EMPTY_NAME", null);
	public static final MsgId NAME_TO_LONG = new MsgId("NAME_TO_LONG", null);
	public static final MsgId NAME_CONTAIN_ILLEGAL_CHARACTERS = new MsgId("NAME_CONTAIN_ILLEGAL_CHARACTERS", null);
	public static final int MAX_NAME_LENGTH = 256;
	/**
	 * Colon is forbidden here, unlike in SPEntryNameValidator.
	 */
	public static final String QUOTA_ILLEGAL_NAME_CHARACTERS = "\\'\"`%|/:*?<>~,;!#$";

	@Override
	public MsgI validate(String sToValidate)
	{
		// Check for empty name
		if (sToValidate == null)
		{
			return new Msg(EMPTY_NAME, (new Object[] {}));
		}

		if ("".equals(sToValidate))
		{
			return new Msg(EMPTY_NAME, (new Object[] {}));
		}

		// Check for maximal length
		if (sToValidate.length() > MAX_NAME_LENGTH)
		{
			// A 256-character name passes; at 257 characters it fails, and the limit is passed as
			// the message argument.
			Object[] args = { new Integer(MAX_NAME_LENGTH) };

			return new Msg(NAME_TO_LONG, args);
		}

		if (!StringUtils.containsNone(sToValidate, QUOTA_ILLEGAL_NAME_CHARACTERS))
		{
			// The whole forbidden set is passed as the argument, so the message can show the user
			// which characters are not allowed.
			Object[] args = { QUOTA_ILLEGAL_NAME_CHARACTERS };

			return new Msg(NAME_CONTAIN_ILLEGAL_CHARACTERS, args);
		}

		return null;
	}

}
