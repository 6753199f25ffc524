/*
 * A policy filter record that holds a numeric id wrapped with its life-cycle state, plus an
 * enabled/disabled status, a direction, an optional tethering and congestion state, and one
 * reference per entry of REF_TYPES. All fields are final and the constructor enforces the
 * reference set, so every change builds a fresh Filter through that constructor. toDeleted,
 * toDirty and asClean derive a new state for the same number. The replace methods always return a
 * dirty copy, and asNew draws a fresh number and starts in state NEW. Direction and Status are
 * closed sets of shared constants that compare by identity.
 */
package com.brivilio.nms.client.data.policy;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.policy.ejb.CongestionStateEnum;

import java.util.Arrays;
import java.util.Enumeration;

public class Filter implements CmsObjI, StatableI {

   /**
    * These are the required reference types. The constructor demands exactly this many refs and
    * one ref for each type, so these twelve distinct entries fix both the count and the coverage.
    */
   public static RefType[] REF_TYPES = {
                                          RefType.SOURCE,
                                          RefType.DESTINATION,
                                          RefType.SERVICE,
                                          RefType.TIME,
                                          RefType.TOS_COND,
                                          RefType.VLAN_COND,
                                          RefType.INTERFACE,
                                          RefType.NEXT_HOP_AS,
                                          RefType.DEST_AS,
                                          RefType.SRC_AS_PATH,
                                          RefType.USS,
                                          RefType.QOE_RULE,
   };


   /**
    * Built in the constructor from the numeric id, the state and FILTER. Both equals and hashCode
    * go through it.
    */
   private final StatableObjId id; /* immutable */
   private final State state; /* immutable */
   private final Status status; /* immutable */
   private final Direction filterDirection; /* immutable */
   private final Tethering tethering; /* immutable */
   /**
    * May be null. equals compares it null-safely.
    */
   private final CongestionStateEnum congState;

   /**
    * Holds the array passed to the constructor. The replace methods and asNew copy it before
    * building a new Filter, while toDeleted, asClean and toDirty pass this same array on.
    */
   public final Ref[] refs; /* immutable */

   /**
    * State, status, refs and direction must not be null; tethering and qoeState may be null here,
    * and equals treats a null congestion state as equal only to another null one.
    */
   public Filter(int id, State state, Status status,
         Direction direction,Tethering tethering, CongestionStateEnum qoeState, Ref[] refs) {
      if (state == null) {
         throw new NullPointerException("lifeCycleState cannot be null");
      }
      if (status == null) {
         throw new NullPointerException("filterStatus");
      }
      if (refs == null) {
         throw new NullPointerException("filter references cannot be null");
      }
      if (direction == null) {
         throw new NullPointerException("filter direction type cannot be null");
      }

      // The length check and the presence loop together mean each type appears exactly once. With
      // 12 types and 12 refs, a duplicated type leaves some other type missing, which fails the
      // loop. A null element throws NullPointerException at getRefType.
      if (refs.length != REF_TYPES.length) {
         throw new IllegalArgumentException("Illegal number of references for filter");
      }
      for (int i = 0; i < REF_TYPES.length; i++) {
         RefType refType = REF_TYPES[i];
         boolean bRefExists = false;
         for (int j = 0; j < refs.length; j++) {
            Ref ref = refs[j];
            if (ref.getRefType().equals(refType)) {
               bRefExists = true;
               break;
            }
         }
         if (!bRefExists) {
            throw new IllegalArgumentException("filter missing reference for reference type " + refType);
         }
      }

      this.status = status;
      this.refs = refs;
      this.state = state;
      this.id = new StatableObjId(id, state, CmsObjType.FILTER);
      this.filterDirection = direction;
      this.tethering=tethering;
      this.congState=qoeState;
   }

   /**
    * Prints only id, state and status, as <id=...,state=...,enabled=...>. The status part uses
    * Status.toString, for example FilterStatus{name='Enabled'}.
    */
   public String toString() {
      StringBuffer buffer = new StringBuffer();
      buffer.append('<');
      buffer.append("id=");
      buffer.append(id);
      buffer.append(',');
      buffer.append("state=");
      buffer.append(state);

      buffer.append(',');
      buffer.append("enabled=");
      buffer.append(status);

      buffer.append('>');
      return buffer.toString();
   }

   /**
    * An identity comparison is enough because Status has a private constructor and exactly two
    * instances.
    */
   public boolean isEnabled() {
      return Status.ENABLED == status;
   }

   public CmsObjType getCmsObjType() {
      return CmsObjType.FILTER;
   }

   /**
    * A linear scan that returns the first ref of the given type. The constructor ran the same
    * equals test for every REF_TYPES entry, so the exception can only arise for a type outside
    * that list.
    */
   public Ref getRef(RefType refType) {
      for (int i = 0; i < refs.length; i++) {
         Ref ref = refs[i];
         if (ref.getRefType().equals(refType)) {
            return ref;
         }
      }

      throw new IllegalArgumentException("filter reference for type " + refType + " does not exist in filter");
   }

   public String getIconIdentifier() {
      return CmsObjType.FILTER.getIconIdentifier();
   }

   public CmsObjIdI getCmsObjId() {
      return this.id;
   }

   /**
    * Returns the shared type name, so every filter reports the same name.
    */
   public String getName() {
      return getCmsObjType().getName();
   }

   public Status getFilterStatus() {
      return this.status;
   }

   public StatableObjId getStatableObjId() {
      return this.id;
   }

   public State getState() {
      return this.state;
   }

   /**
    * Keeps the same number and advances the state through State.toDeleted. Every other field,
    * including the refs array, carries over.
    */
   public StatableI toDeleted() {
      return new Filter(id.getId(), state.toDeleted(), status,filterDirection,tethering,congState, refs);
   }

   /**
    * Keeps the numeric id and resets only the state to CLEAN.
    */
   public StatableI asClean() {
      return new Filter(id.getId(), State.CLEAN, status,filterDirection,tethering,congState, refs);
   }

   public StatableI toDirty() {
      return new Filter(id.getId(), state.toDirty(), status, filterDirection,tethering,congState, refs);
   }

   public Enumeration refs() {
      return new RefsEnum(this.refs);
   }

   public Filter.Direction getDirection() {
      return this.filterDirection;
   }

   public Tethering getTethering() {
      return this.tethering;
   }

   public CongestionStateEnum getCongState(){
      return this.congState;
   }

   /**
    * Copies the array and swaps in each ref whose type is the same instance as the given ref's
    * type, then returns a dirty filter. If no entry matches, the refs stay as they were but the
    * state is still dirtied.
    */
   public Filter replaceRef(Ref ref) {
      Ref[] refs = new Ref[this.refs.length];
      System.arraycopy(this.refs, 0, refs, 0, this.refs.length);
      for (int i = 0; i < refs.length; i++) {
         Ref ref1 = refs[i];
         if (ref1.getRefType() == ref.getRefType()) {
            refs[i] = ref;
         }
      }

      return new Filter(this.id.getId(), state.toDirty(), this.status, this.filterDirection,this.tethering,this.congState, refs);
   }

   /**
    * Like the other replace methods, this copies refs, changes one field and returns a dirty
    * filter. A null direction is rejected by the constructor.
    */
   public Filter replaceDirectionType(Filter.Direction filterDirection) {
      Ref[] refs = new Ref[this.refs.length];
      System.arraycopy(this.refs, 0, refs, 0, this.refs.length);

      return new Filter(this.id.getId(), state.toDirty(), this.status, filterDirection,this.tethering,this.congState, refs);
   }
   /**
    * A null tethering is accepted, because the constructor does not check it.
    */
   public Filter replaceTethering(Tethering tethering) {
      Ref[] refs = new Ref[this.refs.length];
      System.arraycopy(this.refs, 0, refs, 0, this.refs.length);

      return new Filter(this.id.getId(), state.toDirty(), this.status, this.filterDirection,tethering,this.congState, refs);
   }
   /**
    * A null congestion state is accepted, and equals handles it null-safely.
    */
   public Filter replaceCongState(CongestionStateEnum congState) {
      Ref[] refs = new Ref[this.refs.length];
      System.arraycopy(this.refs, 0, refs, 0, this.refs.length);

      return new Filter(this.id.getId(), state.toDirty(), this.status, this.filterDirection,this.tethering,congState, refs);
   }

   /**
    * A null status makes the constructor throw NullPointerException.
    */
   public Filter replaceFilterStatus(Status status) {
      Ref[] refs = new Ref[this.refs.length];
      System.arraycopy(this.refs, 0, refs, 0, this.refs.length);

      return new Filter(this.id.getId(), state.toDirty(), status, this.filterDirection,this.tethering, this.congState, refs);
   }

   /**
    * The copy gets a new number from the IdGenerator singleton and starts in state NEW, so its id
    * differs from this filter's number.
    */
   public Filter asNew() {
      Ref[] newRefs = new Ref[this.refs.length];
      System.arraycopy(this.refs, 0, newRefs, 0, this.refs.length);

      return new Filter(IdGenerator.getInstance().getId(), State.NEW, this.status,this.filterDirection,this.tethering,this.congState,  newRefs);
   }

   /**
    * A closed set of three directions: the private constructor allows no others. equals is not
    * overridden, so equality is identity.
    */
   public static class Direction {
      public static final Direction INTERNAL_2_EXTERNAL = new Direction("Internal to External", "internal2external");
      public static final Direction EXTERNAL_2_INTERNAL = new Direction("External to Internal", "external2internal");
      public static final Direction BIDIRECTIONAL = new Direction("Bidirectional", "bidirectional");

      private String name;
      private String iconIdentifier;

      private Direction(String title, String icon) {
         this.name = title;
         this.iconIdentifier = icon;
      }

      public String getIconIdentifier() {
         return iconIdentifier;
      }

      public String toString() {
         return name;
      }

      public String getName() {
         return this.name;
      }
   }

   /**
    * A two-valued enabled flag built on the same closed-constant pattern. toString wraps the name
    * as FilterStatus{name='...'}, while getName gives the plain label.
    */
   public static class Status {
      public static final Status ENABLED = new Status("Enabled", "enabled");
      public static final Status DISABLED = new Status("Disabled", "disabled");

      private String name;
      private String iconIdentifier;

      private Status(String name, String icon) {
         this.name = name;
         this.iconIdentifier = icon;
      }

      public String getIconIdentifier() {
         return iconIdentifier;
      }

      public String getName() {
         return this.name;
      }

      public String toString() {
         return "FilterStatus{" +
               "name='" + name + "'" +
               '}';
      }
   }


   /**
    * Compares direction, id, refs element by element, state, status and then congestion state. It
    * returns false at the first difference.
    */
   public boolean equals(Object entryDto) {
      if (this == entryDto) return true;
      if (!(entryDto instanceof Filter)) return false;

      Filter filter = (Filter) entryDto;

      if (!filterDirection.equals(filter.filterDirection)) return false;
      if (!id.equals(filter.id)) return false;

      if (!Arrays.equals(refs, filter.refs)) return false;
      if (!state.equals(filter.state)) return false;
      if(!status.equals(filter.status)) return false;
      if(congState == null ? filter.congState != null : !congState.equals(filter.congState)) return false;

      return true;
   }

   /**
    * Hashes only the id. equals also requires the ids to match, so equal filters share a hash.
    */
   public int hashCode() {
      return  id.hashCode();
   }
}
