/*
 * Holds the names of the board named queries, so callers pass these constants to createNamedQuery
 * instead of string literals.
 */
package com.brivilio.nms.configuration.device.ejb;

public class BoardEntityQuery {
    	
        public static String findBoardByDeviceId = "Board.findBoardByDeviceId";
        
        public static String findCoreControllersByDeviceId = "Board.findCoreControllersByDeviceId";
        
        public static String findBoardByDeviceIdAndBoardId = "Board.findBoardByDeviceIdAndBoardId";
}
