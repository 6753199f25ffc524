package com.brivilio.nms.client.datasrc.concrete.remote.topology.tubes;

import com.brivilio.nms.client.data.policy.ChangeType;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.policy.dto.TubeDTO;

/**
 * <p>This interface defines methods for transfering tubes
 * objects to and from java policy DTO objects.
 */
public interface TubeTranslatorI {

    /**
     * transfers a java policy DTO object into a tube object
     *
     * @param tubeDTO to convert to a tube
     * @return a Tube object that corresponds to the object
     * @throws DataSrcException will be thrown if the tube could not be created
     */
    public Tube dto2Tube(TubeDTO tubeDTO)
            throws DataSrcException;

    /**
     * transfers a tube object to a java policy DTO object
     *
     * @param tube the Tube object to convert to an DTO
     * @param type the type of the change
     * @throws DataSrcException will be thrown if the DTO could not be created
     */
    public TubeDTO tube2Dto(Tube tube, ChangeType type)
            throws DataSrcException;


    /**
     * Variant taking a third string argument; VcAppTranslator receives it as policyName and passes
     * "0" from the two-argument form.
     */
    public TubeDTO tube2Dto
            (Tube tube, ChangeType changeType, String firstChild)
            throws DataSrcException;

}
