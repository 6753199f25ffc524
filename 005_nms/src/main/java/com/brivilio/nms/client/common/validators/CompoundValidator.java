package com.brivilio.nms.client.common.validators;

import com.brivilio.nms.client.common.msgs.MsgI;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Compound Validator
 * Combines a set of validators with an OR or AND relation.
 * 2 ways of usage:
 *    1) use ValidatorsFactory.createCompoundValidator or the pre-defined compound creation methods there
 *    2)
 * <pre>
 *     CompoundValidator compound = new CompoundValidator(CompoundValidator.OR, ValidatorsFactory.createIpValidator());
 *     compound.add(ValidatorsFactory.createHostNameValidator());
 *     ...
 * </pre>
 */
public class CompoundValidator implements ValidatorI {
    //Relation types
    public static int OR = 1;   //OR - at least one of validators in the set should pass
    /**
     * OR and AND are mutable statics, so validate() compares against whatever they hold at call
     * time; any other relation value makes validate() always return null.
     */
    public static int AND = 2;  //AND - all validators in the set should pass

    private int relation;
    private ArrayList<ValidatorI> validatorsList;

    /**
     * Constructor
     * @param relation relation type (CompoundValidator.OR or CompoundValidator.AND )
     * @param validators validators array
     */
    public CompoundValidator (int relation, ValidatorI[] validators) {
        this.relation = relation;
        // Copies the array into a growable list so add() can append later; a null array throws
        // here.
        validatorsList = new ArrayList<ValidatorI>(Arrays.asList(validators));
    }

    /**
     * Constructor
     * @param relation relation type (CompoundValidator.OR or CompoundValidator.AND )
     * @param validator  validator
     */
    public CompoundValidator (int relation, ValidatorI validator) {
        this.relation = relation;
        validatorsList = new ArrayList<ValidatorI>();
        validatorsList.add(validator);
    }

    /**
     * Add a validator to the compound
     * @param validatorI validator to add
     */
    public void add(ValidatorI validatorI) {
       validatorsList.add(validatorI);
    }

    /**
     * Validate
     * @param sToValidate String to validate
     * @return null if OK
     */
    @Override
    public MsgI validate(String sToValidate) {
        // Set by any passing validator whatever the relation, but only read when the relation is
        // OR.
        boolean orPassed = false;
        MsgI sResult=null;
        for (int i=0; i<validatorsList.size(); i++) {
            ValidatorI validator = validatorsList.get(i);
            // Every validator runs in list order; under OR the loop does not stop at the first
            // pass, so later validators still execute.
            sResult = validator.validate(sToValidate);
            //if AND relation and a validator failed -> also the relation
            if ((relation==AND) && (sResult!=null)) {
                //return error
                return sResult;
            }

            //if we got a passed in OR - remember by setting the flag
            if (sResult==null) {
                // On OR failure the message returned is the last validator's, not the first one's.
                orPassed = true;
            }
        }
        //if OR check if the flag is set
        if ((relation==OR) && (!orPassed)) {
            //return error
            return sResult;
        }
        //all AND validators passed, or at least one OR validator passed
        return null;
    }



}
