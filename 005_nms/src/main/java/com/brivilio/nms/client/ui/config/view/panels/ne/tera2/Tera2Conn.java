/*
 * Static lookup tables for a Tera2 switch. Given a switch port number, one method returns node ids
 * and the other returns node port labels that embed the switch id. Both are plain switch
 * statements that build a fresh list on every call and return an empty list for any port they do
 * not list. The shared switchPort2CN map is keyed by switch port, but neither method reads it.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne.tera2;

import java.util.ArrayList;
import java.util.HashMap;

public final class Tera2Conn {

    public static final HashMap<Integer, ArrayList<NodePortDef>> switchPort2CN = new HashMap<Integer, ArrayList<NodePortDef>>(); // key=switchPort

    /**
     * Odd ports 9 to 31 are listed one by one, and some give several ids (port 11 gives 1, 2, 3,
     * 4). From 32 to 59 each run of four ports gives one id, equal to (port - 32) / 4 + 3, so port
     * 45 gives 13 / 4 + 3 = 6.
     */
    public static ArrayList<Integer> getNodeIdsBySwitchPort(Integer switchPort) {
        ArrayList<Integer>  res = new ArrayList<Integer>();
        // Checked first because switching on a null Integer would unbox it and throw
        // NullPointerException.
        if (switchPort == null) {
            return res;
        }
        switch (switchPort) {
            case 9: res.add(1); break;
            case 11: res.add(1); res.add(2); res.add(3); res.add(4); break;
            case 13: res.add(1); break;
            case 15: res.add(5); res.add(6); res.add(7); res.add(8); break;
            case 17: res.add(2); break;
            case 19: res.add(9); res.add(10); break;
            case 21: res.add(2); break;
            case 25: res.add(1); break;
            case 27: res.add(1); break;
            case 29: res.add(2); break;
            case 31: res.add(2); break;
            case 32: case 33: case 34: case 35: res.add(3); break;
            case 36: case 37: case 38: case 39: res.add(4); break;
            case 40: case 41: case 42: case 43: res.add(5); break;
            case 44: case 45: case 46: case 47: res.add(6); break;
            case 48: case 49: case 50: case 51: res.add(7); break;
            case 52: case 53: case 54: case 55: res.add(8); break;
            case 56: case 57: case 58: case 59: res.add(9); break;
        }
        return res;
    }

    
    /**
     * switchPortId must be non-null, as the switch unboxes it. In the 32 to 59 range the first two
     * ports of each run of four give P1 and P2 labels and the last two give P4 and P5, so switch
     * 2, port 34 yields P4.L2 and P5.L2.
     */
    public static ArrayList<String> getNodePortsBySwitchIdPort(Integer switchId, Integer switchPortId) {
        ArrayList<String> res = new ArrayList<String>();        
        switch (switchPortId) {
            case 9: case 17: case 25: case 29: 
            case 32: case 33: case 36: case 37: 
            case 40: case 41: case 44: case 45: 
            case 48: case 49: case 52: case 53: 
            case 56: case 57:
                res.add("P1.L"+switchId); res.add("P2.L"+switchId); break;
            case 11: case 15: case 19:
                // Only switchId 1 gives M3; every other id gives M4.
                String pn=(switchId==1)?"M3":"M4";
                res.add(pn); break;
            case 13: case 21: case 27: case 31: 
            case 34: case 35: case 38: case 39: 
            case 42: case 43: case 46: case 47: 
            case 50: case 51: case 54: case 55: 
            case 58: case 59:
                res.add("P4.L" + switchId);
                res.add("P5.L" + switchId);
                break;
        }
        return res;
    }
    
}
