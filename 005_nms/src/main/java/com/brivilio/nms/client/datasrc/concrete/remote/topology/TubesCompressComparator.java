package com.brivilio.nms.client.datasrc.concrete.remote.topology;

import com.brivilio.nms.policy.dto.TubeDTO;

import java.util.Comparator;

/**
 * 
 * This class represents a Comperator that enables tranactions sorting after compression.
 * Sorting is made by the following logic:
 * 1) compare transction by its changeStatus.
 * 2) if changeStatus is equal - use hierarchy orderring: Line comes first, then Pipe,
 * then VC. Device transactions rank together with VC.
 */
public class TubesCompressComparator implements Comparator<TubeDTO> {

    /**
     * Larger level means higher in the hierarchy, so subtracting the levels in reverse order sorts
     * lines before pipes before VCs.
     */
    private static final int VC_LEVEL = 0;
    private static final int PIPE_LEVEL = 1;
    private static final int LINE_LEVEL = 2;
    @Override
    public int compare(TubeDTO tube1, TubeDTO tube2) {
        // Change statuses are compared by subtraction, so lower status values sort first.
        int cmpr = tube1.getChangeStatus().intValue() - tube2.getChangeStatus().intValue();
        if (cmpr == 0) {
            return hierarchyOrder(tube1, tube2);
        }
        return cmpr;
    }

    /**
     * A tube's level comes from the lowest nonzero id: vc, then pipe, then line. A tube whose ids
     * are all zero keeps level 0 and ranks with VCs.
     */
    private int hierarchyOrder(TubeDTO tube1, TubeDTO tube2) {

        int[] tubeLevel = { 0, 0 };
        TubeDTO[] tubes = { tube1, tube2 };
        for (int i = 0; i < 2; i++) {
            if (tubes[i].getVc().intValue() != 0) {

                tubeLevel[i] = VC_LEVEL; //VC transaction
            } else if (tubes[i].getPipe().intValue() != 0) { //Pipe transaction
                tubeLevel[i] = PIPE_LEVEL;
            } else if (tubes[i].getLine().intValue() != 0) { //Line transaction
                tubeLevel[i] = LINE_LEVEL;
            }
        }

        // Reversed subtraction gives a descending level order; for example, line (2) against VC
        // (0) gives -2, so the line comes first.
        return tubeLevel[1] - tubeLevel[0];
    }
}
