package com.brivilio.nms.graphql.datafetcher.impl.policy;

import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.graphql.converter.exception.GraphQLConverterException;
import com.brivilio.nms.policy.dto.TubeDTO;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the tube list ordered by cost and gives inserted tubes a cost that fits between their
 * neighbours. Every tube whose cost is changed during redistribution is added to updatedTubes.
 */
public class PolicyCostHelper {

    private List<TubeDTO> list;

    private Collection<TubeDTO> updatedTubes;

    public PolicyCostHelper(List<TubeDTO> tubes, Collection<TubeDTO> updatedTubes) {
        this.list = tubes;
        this.updatedTubes = updatedTubes;
    }

    /**
     * Method to calculate and set the next available cost for the ordered list of tubes.
     * In case it is impossible to calculate a cost that fits between two existing
     * the costs of the list of tubes are redistributed first (in case there is at least
     * one more slot available for that)
     *
     * @param tubeDTO the tube to set the cost for
     * @param positionToInsert the position index
     */
    public void calculateCost(TubeDTO tubeDTO, Integer positionToInsert) {
        int nextCost = Integer.MAX_VALUE;
        // Inserting at the end has no upper neighbour, so the bound is Integer.MAX_VALUE.
        if (positionToInsert < list.size()) {
            nextCost = list.get(positionToInsert).getCost();
        }
        int newCost = calculateNewCost(positionToInsert);
        // No gap left between the neighbours, so costs are spread out before trying again.
        if (newCost >= nextCost) {
            redistributeCosts();
            newCost = calculateNewCost(positionToInsert);
        }
        tubeDTO.setCost(newCost);
    }

    private int calculateNewCost(Integer positionToInsert) {
      int prevCost = 0;
      int nextCost = Integer.MAX_VALUE;
      if (positionToInsert > 0) {
        prevCost = list.get(positionToInsert - 1).getCost();
      }
      if (positionToInsert < list.size()) {
        nextCost = list.get(positionToInsert).getCost();
      }
      // Halving each value first keeps the sum from overflowing. Example: 10 and 20 give 16.
      int newCost = (prevCost / 2) + (nextCost / 2) + 1; // workaround to prevent integer overflow
      return newCost;
    }

    private void redistributeCosts() {
        int tubesCount = list.size();
        // Spacing the costs ratio apart leaves room to insert between tubes. One extra slot keeps
        // room after the last tube.
        int ratio = Integer.MAX_VALUE / (tubesCount + 1);
        if (ratio < 2) {
            throw new GraphQLConverterException("Number of policy rules is too large");
        }
        for (int i = 0; i < list.size(); i++) {
            TubeDTO tubeDTO = list.get(i);
            int newCost = (i + 1) * ratio;
            tubeDTO.setCost(newCost);
            // New tubes keep their NEW status; all others are marked UPDATED.
            if (!DtoConstants.CHANGE_STATUS_NEW.equals(tubeDTO.getChangeStatus())) {
                tubeDTO.setChangeStatus(DtoConstants.CHANGE_STATUS_UPDATED);
            }
            updatedTubes.add(tubeDTO);
        }
        list.sort(Comparator.comparing(TubeDTO::getCost)); //here we sort the list of tubes to prevent unordered state
    }

    /**
     * The last tube always gets MAX_VALUE and the others get i*ratio starting at 0. Example: 3
     * tubes give 0, 715827882 and MAX_VALUE.
     */
    public static void distributeCosts(TubeDTO[] childTubes) {
        if (childTubes != null) {
            final int count = childTubes.length;
            if (count > 0) {
                childTubes[count - 1].setCost(Integer.MAX_VALUE);
                int ratio = Integer.MAX_VALUE / count;
                for (int i = 0; i < count - 1; i++) {
                    int newCost = i * ratio;
                    childTubes[i].setCost(newCost);
                }
            }
        }
    }

}
