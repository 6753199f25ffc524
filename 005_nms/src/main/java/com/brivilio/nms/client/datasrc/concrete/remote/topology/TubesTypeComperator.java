package com.brivilio.nms.client.datasrc.concrete.remote.topology;

import com.brivilio.nms.policy.dto.TubeDTO;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * This comperator compares TubeDTO by its tube type, in the order vc, pipe, line.
 * Unknown types come first.
 */
public class TubesTypeComperator implements Comparator<TubeDTO> {

    /**
     * A type that is not listed gets index -1, which sorts it before vc.
     */
    private ArrayList<String> order = new ArrayList<String>();

    TubesTypeComperator() {
        order.add("vc");
        order.add("pipe");
        order.add("line");
    }

    @Override
    public int compare(TubeDTO o1, TubeDTO o2) {
        // Any exception, such as a null tube, makes the two tubes compare as equal, so sorting
        // continues instead of failing.
        try {
            return order.indexOf(o1.getTubeType()) - order.indexOf(o2.getTubeType());
        } catch (Exception e) {
            return 0;
        }
    }

}
