/*
 * Named expansion modes kept as value objects: four shared constants, each holding a display label
 * that getName and toString both return.
 */
package com.brivilio.nms.client.data.policy;

public class ExpandMode {

   public static final ExpandMode DO_NOT_EXPAND = new ExpandMode( "Do Not Expand" );
   public static final ExpandMode EXPAND_NETUNIT = new ExpandMode( "Network Unit" );
   public static final ExpandMode EXPAND_SRC = new ExpandMode( "Internal" );
   public static final ExpandMode EXPAND_DEST = new ExpandMode( "External" );


   private final String name;

   /**
    * The constructor is public, so modes beyond the four constants can be created. No equals is
    * defined, so instances compare by identity.
    */
   public ExpandMode(String name) {
      this.name = name;
   }

   public String getName() {
      return name;
   }

   public String toString() {
      return name;
   }
}
