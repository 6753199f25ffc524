/*
 * Shrinks a batch of tube change records, each addressed by device, line, pipe and vc ids.
 * compress keys the tubes by address and sorts them children first. It then folds a new tube into
 * a new parent, dropping it from the output, and an updated tube into an updated parent, and
 * returns the survivors sorted by change status and line-pipe-vc hierarchy. compressServicePlans
 * separately moves new VCs out of the collection into the child slots of tubes that carry a
 * service plan. Both paths change the child arrays of the passed-in tube objects.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.policy.dto.TubeDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class compresses tube transactions by merging child tubes into their parent tubes.
 */
public class TubesCompressor {

    /**
     * Only static methods are offered, so no instance is ever made.
     */
    private TubesCompressor() {
    }

    /**
     * Worked case: new line L, new pipe P under L and new vc V under P give an output of just [L],
     * with P among L's children and V among P's. If L were updated instead, the output is L and P,
     * with V inside P and an untouched-status clone of P inside L.
     */
    public static Collection<TubeDTO> compress(Collection<TubeDTO> tubes) {
        List<TubeDTO> tempList = new ArrayList<TubeDTO>();
        List<TubeDTO> compressedList = new ArrayList<TubeDTO>();
        // Tubes with the same device, line, pipe and vc address overwrite one another, so
        // duplicates collapse to the last one met in iteration order.
        Map<String, TubeDTO> tubeHash2newTubeMap = new HashMap<String, TubeDTO>();
        for (TubeDTO tubeDTO : tubes) {
            String hashS = getHash(tubeDTO);
            tubeHash2newTubeMap.put(hashS, tubeDTO);
        }
        // HashMap values come out in no set order; the sort below fixes the processing order.
        tempList.addAll(tubeHash2newTubeMap.values());
        TubeDTO[] tempArr = tempList.toArray(new TubeDTO[tempList.size()]);
        // sort by tube type: vc, pipe, line
        Arrays.sort(tempArr, new TubesTypeComperator());
        // The tube-type sort puts vc before pipe before line, with unknown type strings first, so
        // a parent is handled after its children. When a pipe is placed in its line, it already
        // holds its merged vcs.
        for (TubeDTO tubeDTO : tempArr) {
            // getParentHash throws IllegalArgumentException for a device-level tube, so the batch
            // may hold only line, pipe or vc tubes.
            String parentHash = getParentHash(tubeDTO);
            TubeDTO parentTubeDTO = tubeHash2newTubeMap.get(parentHash);
            // a new tube whose parent is also new is sent only inside its parent
            if (!tubeDTO.getChangeStatus().equals(DtoConstants.CHANGE_STATUS_NEW) || parentTubeDTO == null
                    || !parentTubeDTO.getChangeStatus().equals(DtoConstants.CHANGE_STATUS_NEW)) {
                // A tube is kept unless it and its parent in the batch are both new; a tube whose
                // parent is absent from the batch is always kept.
                compressedList.add(tubeDTO);
            }
            // Only two pairings merge. New into new and updated into updated place the tube itself
            // in the parent. A new tube under an updated parent puts an untouched-status clone
            // there and is still sent on its own. Any other pairing leaves the parent's children
            // as they were.
            if (parentTubeDTO != null) {
                if ((tubeDTO.getChangeStatus().equals(DtoConstants.CHANGE_STATUS_NEW) && parentTubeDTO.getChangeStatus()
                        .equals(DtoConstants.CHANGE_STATUS_NEW))
                        || (tubeDTO.getChangeStatus().equals(DtoConstants.CHANGE_STATUS_UPDATED) && parentTubeDTO
                                .getChangeStatus().equals(DtoConstants.CHANGE_STATUS_UPDATED))) {
                    replaceChildInParent(tubeHash2newTubeMap, tubeDTO, parentTubeDTO, false);
                } else if (tubeDTO.getChangeStatus().equals(DtoConstants.CHANGE_STATUS_NEW)
                        && parentTubeDTO.getChangeStatus().equals(DtoConstants.CHANGE_STATUS_UPDATED)) {
                    replaceChildInParent(tubeHash2newTubeMap, tubeDTO, parentTubeDTO, true);
                }
            }

        }

        // sort the compressed list by change status, then by hierarchy (line, pipe, vc).
        TubeDTO[] tubesArr = compressedList.toArray(new TubeDTO[] {});
        // Sorts by change status ascending, then line before pipe before vc; a tube whose vc, pipe
        // and line are all 0 ranks with vc.
        Arrays.sort(tubesArr, new TubesCompressComparator());
        // The returned list is new, but its tubes are the objects passed in, now carrying merged
        // child arrays.
        List<TubeDTO> sortedList = new ArrayList<TubeDTO>();
        for (TubeDTO tube : tubesArr) {
            sortedList.add(tube);
        }

        return sortedList;
    }

    /**
     * This method used for hybrid line where a line containing service plan associated to node.
     * Put all new VC's in their parent Tube
     *
     * @param tubes
     */
    public static void compressServicePlans(Collection<TubeDTO> tubes) {
        ArrayList<TubeDTO> parentPipes = new ArrayList<TubeDTO>();

        //Find parent pipes with sp
        for (Iterator it = tubes.iterator(); it.hasNext();) {
            TubeDTO dto = (TubeDTO) it.next();
            // Parent candidates are tubes with a service plan id and vc 0, so line tubes qualify
            // as well as pipe tubes.
            if (dto.getServicePlanId() != null && dto.getVc().intValue() == 0)
                parentPipes.add(dto);
        }

        for (TubeDTO parentPipe : parentPipes) {
            // Each call may remove VCs from the collection, so later parents see the collection as
            // earlier calls left it.
            setVcAppInParent(parentPipe, tubes);

        }
    }

    private static void setVcAppInParent(TubeDTO parentPipe, Collection<TubeDTO> tubes) {
        ArrayList<TubeDTO> vcAppsChilds = new ArrayList<TubeDTO>();

        //Find new VCs of the parent pipe and remove them
        for (Iterator it = tubes.iterator(); it.hasNext();) {
            TubeDTO dto = (TubeDTO) it.next();
            // A child is matched on pipe id only, not on device or line, and only when its status
            // is DTOConstants.CHANGE_STATUS_NEW by identity (==).
            if (dto.getVc().intValue() !=0 && dto.getChangeStatus() == DTOConstants.CHANGE_STATUS_NEW && dto.getPipe().equals(parentPipe.getPipe()))
                vcAppsChilds.add(dto);
        }

        // The caller's collection must support removeAll and add, since unplaced VCs are added
        // back to it below.
        if (vcAppsChilds.size() > 0)
            tubes.removeAll(vcAppsChilds);

        for (TubeDTO newChild : vcAppsChilds) {
            // A new VC replaces only an existing child slot with the same vc id; a VC with no
            // matching slot is put back in the collection.
            boolean placed = false;
            // There is no break, so every slot with the same vc id is overwritten. Example:
            // children vc 3 and 5 with new VCs 5 and 7 leave the children as [3, new 5] and put VC
            // 7 back into the collection.
            for (int i = 0; i < parentPipe.getChildTubes().length; i++) {
                if (newChild.getVc().equals(parentPipe.getChildTubes()[i].getVc())) {
                    parentPipe.getChildTubes()[i] = newChild;
                    placed = true;
                }
            }
            if (!placed)
                tubes.add(newChild);
        }

    }

    private static void replaceChildInParent(Map<String, TubeDTO> tubeHash2newTubeMap, TubeDTO tubeDTO,
            TubeDTO parentTubeDTO, boolean changeNewCloned) {

        // If clone throws CloneNotSupportedException, the exception is ignored and the original
        // tube, still marked new, is placed instead.
        if (changeNewCloned)
            try {
                TubeDTO clonedTubeDTO = (TubeDTO) tubeDTO.clone();
                clonedTubeDTO.setChangeStatus(DtoConstants.CHANGE_STATUS_UNTOUCHED);
                tubeDTO = clonedTubeDTO;
            } catch (CloneNotSupportedException dontcare) {
            }

        TubeDTO[] childTubesList = parentTubeDTO.getChildTubes();
        if (childTubesList != null) {
            // Works on a copied list and writes a fresh array back through setChildTubes. A child
            // with the same int id replaces that slot; otherwise the child is appended.
            ArrayList<TubeDTO> tmp = new ArrayList<TubeDTO>(Arrays.asList(childTubesList));
            int index = 0;
            boolean isInList = false;
            for (TubeDTO tube : tmp) {
                if (tube.getId().intValue() == tubeDTO.getId().intValue()) {
                    tmp.set(index, tubeDTO);
                    isInList = true;
                    break;
                }
                index++;
            }
            if (!isInList) {

                tmp.add(tubeDTO);
            }
            parentTubeDTO.setChildTubes(tmp.toArray(new TubeDTO[tmp.size()]));
            String parentHash = getParentHash(parentTubeDTO);
            TubeDTO parentOfParentTubeDTO = tubeHash2newTubeMap.get(parentHash);
            // Climbs one more level when parent and grandparent are both new or both updated, so a
            // change several levels down reaches the line without waiting for the main loop.
            if (parentOfParentTubeDTO != null) {
                if ((parentTubeDTO.getChangeStatus().equals(DtoConstants.CHANGE_STATUS_NEW) && parentOfParentTubeDTO
                        .getChangeStatus().equals(DtoConstants.CHANGE_STATUS_NEW))
                        || (parentTubeDTO.getChangeStatus().equals(DtoConstants.CHANGE_STATUS_UPDATED) && parentOfParentTubeDTO
                                .getChangeStatus().equals(DtoConstants.CHANGE_STATUS_UPDATED))) {
                    replaceChildInParent(tubeHash2newTubeMap, parentTubeDTO, parentOfParentTubeDTO, false);
                }

            }
        } else {
            // A parent with no child array gets a one-element array and takes no upward step here;
            // it reaches its own parent when the main loop processes it later.
            parentTubeDTO.setChildTubes(new TubeDTO[] { tubeDTO });
        }
    }

    private static String getHash(TubeDTO tubeDTO) {
        return buildTubeHash(tubeDTO.getDeviceId(), tubeDTO.getLine(), tubeDTO.getPipe(), tubeDTO.getVc());
    }

    private static String buildTubeHash(Integer device, Integer line, Integer pipe, Integer vc) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(device);
        buffer.append(',');
        buffer.append(line);
        buffer.append(',');
        buffer.append(pipe);
        buffer.append(',');
        buffer.append(vc);
        return buffer.toString();
    }

    private static String getParentHash(TubeDTO tubeDTO) {
        Integer device = tubeDTO.getDeviceId();
        Integer line = tubeDTO.getLine();
        Integer pipe = tubeDTO.getPipe();
        Integer vc = tubeDTO.getVc();
        if (!vc.equals(DtoConstants.COMMON_TUBE_NULL_ID)) {
            // tube is vc, hence parent is the pipe.
            return buildTubeHash(device, line, pipe, DtoConstants.COMMON_TUBE_NULL_ID);
        }
        if (!pipe.equals(DtoConstants.COMMON_TUBE_NULL_ID)) {
            // tube is pipe, hence parent is the line.
            return buildTubeHash(device, line, DtoConstants.COMMON_TUBE_NULL_ID, DtoConstants.COMMON_TUBE_NULL_ID);
        }
        if (!line.equals(DtoConstants.COMMON_TUBE_NULL_ID)) {
            // tube is line, hence parent is the device.
            return buildTubeHash(device, DtoConstants.COMMON_TUBE_NULL_ID, DtoConstants.COMMON_TUBE_NULL_ID,
                    DtoConstants.COMMON_TUBE_NULL_ID);
        }
        // tube is device (no parent).
        throw new IllegalArgumentException(tubeDTO.toString());

    }

}
