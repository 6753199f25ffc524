/*
 * Turns a tree of policy data nodes into a matching tree of TubeDTO objects. For each node, a
 * translator is chosen by the tube's CmsObjType from the TubeTranslatorFactory singleton. Only the
 * root is translated with the caller's change type. Every descendant is translated as UPDATE and
 * then marked CHANGE_STATUS_UNTOUCHED, so the change status marks the root alone. createSubTree
 * recurses once per level, so its depth matches the depth of the tree.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.tubes;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.policy.ChangeType;
import com.brivilio.nms.client.data.policy.PolicyDataNode;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.policy.dto.TubeDTO;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class DataNode2TubeDtoTranslator  {


    /**
     * Translates the root with the given change type and then attaches its descendants through
     * createSubTree.
     */
    public TubeDTO dataNode2tubeDto(PolicyDataNode dataNode, ChangeType changeType ) throws DataSrcException {
        Tube tube = dataNode.getTube();
        CmsObjType type = tube.getCmsObjType();
        TubeTranslatorI tubeTranslator = TubeTranslatorFactory.getInstance().getTranslator(type);
        TubeDTO tubeDTO = tubeTranslator.tube2Dto(tube, changeType);
        createSubTree(dataNode, tubeDTO);

        return tubeDTO;
    }

    public static void createSubTree(PolicyDataNode dataNode, TubeDTO parentTubeDTO) throws DataSrcException {
        Enumeration enumeration = dataNode.children();
        List tubeDtoChildList = new ArrayList();

        while (enumeration.hasMoreElements()) {
            PolicyDataNode childDataNode = (PolicyDataNode) enumeration.nextElement();
            Tube childTube = childDataNode.getTube();
            CmsObjType type = childTube.getCmsObjType();
            TubeTranslatorI tubeTranslator = TubeTranslatorFactory.getInstance().getTranslator(type);
            // Children are translated as UPDATE, but the next line overwrites the status so that
            // they reach the DTO as untouched.
            TubeDTO childTubeDTO = tubeTranslator.tube2Dto(childTube, ChangeType.UPDATE);
            childTubeDTO.setChangeStatus(DtoConstants.CHANGE_STATUS_UNTOUCHED);
            tubeDtoChildList.add(childTubeDTO);
        }

        // The array holds the same DTO objects as the list, so the recursive calls below fill in
        // grandchildren on objects already attached to the parent. A leaf node gets a zero-length
        // array rather than null.
        TubeDTO[] array =(TubeDTO[]) tubeDtoChildList.toArray(new TubeDTO[tubeDtoChildList.size()]);
        parentTubeDTO.setChildTubes(array);

        // second pass walks the children again in the same order to build their subtrees
        enumeration = dataNode.children();
        for (int i = 0; i < tubeDtoChildList.size(); i++) {
            TubeDTO tubeDTO = (TubeDTO) tubeDtoChildList.get(i);
            PolicyDataNode childDataNode = (PolicyDataNode) enumeration.nextElement();
            createSubTree(childDataNode, tubeDTO);
        }

    }





}
