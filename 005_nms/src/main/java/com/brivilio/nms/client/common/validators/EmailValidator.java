package com.brivilio.nms.client.common.validators;

import com.brivilio.nms.client.common.msgs.Msg;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.common.util.msg.MsgId;

/**
 *
 * This class determines if a given string is a valid email address.
 *
 */
public final class EmailValidator implements ValidatorI {
    /**
     * Public and non-final, so reassigning it changes the message id every later failure reports.
     */
    public static MsgId INVALID_EMAIL_FORMAT = new MsgId("INVALID_EMAIL_FORMAT", EmailValidator.class.getName());

    /**
     * Validate
     *
     * @param sToValidate String to validate
     * @return null if OK
     */
    @Override
    public MsgI validate(String sToValidate) {
        // Only a failure allocates a message; null means the address passed.
        if (isValidEmailAddress(sToValidate)) {
            return null;
        }
        else {
            return new Msg(INVALID_EMAIL_FORMAT);
        }
    }



    /**
     * Checks the address with the common email validator.
     *
     * @param emailAddress - The email address to check
     * @return true   if the email address is in a valid format
     *         false  if the email address is in an invalid format
     */
    public static boolean isValidEmailAddress(String emailAddress) {
        // Delegates to the shared utility class of the same simple name, so the fully qualified
        // name is needed to avoid calling this method recursively.
        return com.brivilio.nms.common.util.validators.EmailValidator.isValidEmailAddress(emailAddress);
    }


    /**
     * Creates a new email validator
     *
     * @return Validator
     */
    public static ValidatorI getInstance() {
        // A new instance on every call; the class holds no state, so instances are
        // interchangeable.
        return (new EmailValidator());
        }
}
