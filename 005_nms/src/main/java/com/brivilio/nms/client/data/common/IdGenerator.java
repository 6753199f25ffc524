/*
 * Process-wide counter handing out ids 0, 1, 2, and so on. getInstance lazily creates the single
 * instance, and getId increments under that instance's lock. Past Integer.MAX_VALUE the counter
 * wraps to negative values.
 */
package com.brivilio.nms.client.data.common;

public class IdGenerator {
    private static IdGenerator idGenerator = null;
    private int counter;
    
    public static synchronized IdGenerator getInstance() {
        if (idGenerator == null) {
            idGenerator = new IdGenerator();
        }        
        return idGenerator;
    }
    private IdGenerator() {        
    }
    
    public synchronized int getId() {
        return counter ++;
    }
}
