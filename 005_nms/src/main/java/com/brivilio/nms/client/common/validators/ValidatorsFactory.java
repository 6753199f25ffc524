/*
 * Builds validators for text input, either single checks or a CompoundValidator joining several of
 * them; every call returns a new instance, so callers never share validator state.
 */
package com.brivilio.nms.client.common.validators;

import com.brivilio.nms.client.common.address.HostNameValidator;
import com.brivilio.nms.client.common.address.IpMaskValidator;
import com.brivilio.nms.client.common.address.IpValidator;
import com.brivilio.nms.client.common.address.MacValidator;
import com.brivilio.nms.client.common.address.PortValidator;

/**
 * ValidatorsFactory.
 * Create validators and compound validators
 */
public class ValidatorsFactory {

    /**
     * Private constructor: the class is used only through its static factory methods.
     */
    private ValidatorsFactory() {
    }

    public static ValidatorI createNotNullValidator() {
        return new NotNullValidator();
    }

    public static ValidatorI createIpValidator() {
        return new IpValidator();
    }

    /**
     * create Ip Mask validator
     * @return validator
     */
    public static ValidatorI createIpMaskValidator() {
        return new IpMaskValidator();
    }

    public static ValidatorI createMacValidator() {
        return new MacValidator();
    }

    public static ValidatorI createHostNameValidator() {
        return new HostNameValidator();
    }

    //Compound methods

    /**
     * Create compound validator
     * @param relation validators relation
     * @param validators validator array
     * @return Validator
     */
    public static ValidatorI createCompoundValidator(int relation, ValidatorI[] validators) {
        // The array's elements are copied into the compound's own list, so later writes to the
        // array do not change it.
        return new CompoundValidator(relation, validators);
    }


   /**
     * createHostOrIpValidator
     *
     * @return validator
     */
    public static ValidatorI createHostOrIpValidator() {
        ValidatorI[] validators = new ValidatorI[2];
        validators[0] = createIpValidator();
        validators[1] = createHostNameValidator();
        // OR relation: input passes if it is a valid IP or a valid host name; when both fail, the
        // host-name validator's message is returned because it ran last.
        return createCompoundValidator(CompoundValidator.OR, validators);
    }

    /**
     * Port validator
     *
     * @return validator
     */
    public static ValidatorI createPortValidator() {
        return new PortValidator();
    }


}
