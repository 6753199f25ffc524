/*
 * Lays out favorite graphs in a grid. fillDimension picks row lengths near the square root of the
 * graph count. computeDefaultLayout then gives each graph a height of one over the row count and a
 * width of one over the length of the row that its place falls in.
 */
package com.brivilio.nms.client.model.favorite;

import com.brivilio.nms.client.data.favorite.FVElem;

import java.util.ArrayList;

public class Algorithm {


    static public void computeDefaultLayout(ArrayList graphs) {
        if (graphs == null || graphs.size() == 0)
            return;
        if (graphs.size() == 1) {
            FVElem f = (FVElem) graphs.get(0);
            f.setWidth(1);
            f.setHeight(1);
            return;
        }
        int[] dimension = fillDimension(graphs.size());
        for (int i = 0; i < graphs.size(); i++) {
            FVElem f = (FVElem) graphs.get(i);
            // findRowLength maps the place to its row; with rows [3,2], places 0-2 get width 1/3
            // and places 3-4 get width 1/2.
            f.setWidth((float) 1 / findRowLength(f.getPlace(), dimension));
            f.setHeight((float) 1 / dimension.length);
        }

    }

    private static int findRowLength(int place, int[] dimension) {
        int passed = 0;
        int res = 1;
        // Walks the cumulative row ends; a place beyond the last row falls through and keeps the
        // default length 1, giving full width.
        for (int i = 0; i < dimension.length; i++) {
            if (place >= passed && place < passed + dimension[i]) {
                res = dimension[i];
                break;
            }
            passed = passed + dimension[i];
        }
        return res;

    }


    public static int[] fillDimension(int size) {
        // Splits size items into rows of near-equal length; the first rows take one extra item.
        int s1 = new Double(Math.sqrt(size)).intValue();
        int q2;
        // For 7 items s1 is 2 and 7 exceeds 2*3, so q2 is 3 rows and the first row takes the one
        // extra item: [3,2,2].
        if (size - (s1 * s1) > 0) {
            if (size - (s1 * (s1 + 1)) > 0) {
                q2 = s1 + 1;
            } else q2 = s1;
        } else {
            q2 = s1;
        }
        int[] dimension;
        if (size == 0) {
            dimension = new int[1];
        } else {
            dimension = new int[q2];
        }
        int itemToNotRandomize = (size - (s1 * q2));
        int j = 0;
        while (j < q2) {
            if (itemToNotRandomize > 0) {
                dimension[j] = s1 + 1;
            } else dimension[j] = s1;
            j++;
            itemToNotRandomize--;
        }
        return dimension;
    }
}
