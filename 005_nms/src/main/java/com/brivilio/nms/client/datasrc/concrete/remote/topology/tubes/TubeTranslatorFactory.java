package com.brivilio.nms.client.datasrc.concrete.remote.topology.tubes;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.policy.dto.TubeDTO;

/**
 * The factory for creating and caching TubeTranslatorI object
 * instances.
 */
public class TubeTranslatorFactory {

    /**
     * the single class' instance
     */
    private static TubeTranslatorFactory tubeTranslatorFactory;

    /**
     * the translator to translate line tubes
     */
    private TubeTranslatorI lineTranslator;

    /**
     * the translator to translate pipes
     */
    private TubeTranslatorI pipeTranslator;

    /**
     * the translator to translate vcs
     */
    private TubeTranslatorI vcTranslator;

    /**
     * the translator to translate vc applications
     */
    private TubeTranslatorI vcAppTranslator;


    /**
     * function that returns a singleton instance of this class.
     *
     * @return the instance
     */
    public static synchronized TubeTranslatorFactory getInstance() {
        // The whole method is synchronized, so concurrent first calls still create exactly one
        // factory.
        if (tubeTranslatorFactory == null) {
            tubeTranslatorFactory = new TubeTranslatorFactory();
        }

        return tubeTranslatorFactory;
    }

    /**
     * ctor declared private
     */
    private TubeTranslatorFactory() {

        // All four translators are created once here and shared by every caller of the singleton.
        lineTranslator = new LineTranslator();
        pipeTranslator = new PipeTranslator();
        vcTranslator = new VcTranslator();

        vcAppTranslator = new VcAppTranslator();
    }

    /**
     * returns the own lineTranslator field
     *
     * @return the lineTranslator
     */
    public synchronized TubeTranslatorI getLineTranslator() {
        return lineTranslator;
    }

    /**
     * returns the own pipeTranslator field
     *
     * @return the pipeTranslator
     */
    public synchronized TubeTranslatorI getPipeTranslator() {
        return pipeTranslator;
    }

    /**
     * returns the own vcTranslator field
     *
     * @return the vcTranslator
     */
    public synchronized TubeTranslatorI getVcTranslator() {

        return vcTranslator;
    }

    /**
     * returns the vcAppTranslator field
     *
     * @return the vcAppTranslator
     */
    public synchronized TubeTranslatorI getVcAppTranslator() {

        return vcAppTranslator;
    }


    /**
     * get the tube translator for tube childs
     *
     * @param parentTubeDTO the parent tube whose children are translated
     * @return the Translator, or null if the parent has no translatable children
     */
    public TubeTranslatorI getChildsTranslator(TubeDTO parentTubeDTO) {
        if (parentTubeDTO == null) {
            throw new NullPointerException("parent tube DTO must not be null");
        }
        TubeTranslatorI tubeTranslator = null;
        // A parent whose pipe field is 0 is read as a line, so its children are pipes.
        if (new Integer(0).equals(parentTubeDTO.getPipe())) {
            //child is a pipe
            tubeTranslator = pipeTranslator;
        } else if (new Integer(0).equals(parentTubeDTO.getVc())) {
            //child is a VC
            if (parentTubeDTO.getServicePlanId() == null) {
                //normal vc
                tubeTranslator = vcTranslator;
            }else{
                //vc inside service plan
                tubeTranslator = vcAppTranslator;
            }
        }
        // Null is returned when the parent is neither a line nor a pipe by these rules, e.g. a VC.
        return tubeTranslator;
    }

    /**
     * returns the tube translator,
     * according to its type.
     *
     * @param type of the required translator tube
     * @return the translator
     */
    public synchronized TubeTranslatorI getTranslator(CmsObjType type) {
        if (type == null) {
            throw new NullPointerException("type must not be null");
        }
        if (CmsObjType.LINE == type) {
            return lineTranslator;
        } else if ((CmsObjType.PIPE == type) || CmsObjType.SERVICE_PLAN_PIPE == type) {
            return pipeTranslator;
        } else if ((CmsObjType.VC == type) || (CmsObjType.SERVICE_PLAN_VC == type)) {
            return vcTranslator;
        } else if (CmsObjType.VC_APPLICATION == type) {
            return vcAppTranslator;
        } else {
            // Any other type is rejected here rather than returning null.
            throw new IllegalArgumentException("type must be line, pipe or vc");
        }
    }
}
