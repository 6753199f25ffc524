/*
 * Maps rows of the TUBE_GRP_MEMBER table, each linking a tube to a group for one instance
 * identified by a type and three key columns. The JPA mapping annotations sit on the getters, so
 * the provider reads and writes state through the getter and setter pairs. The named query finds a
 * membership by exact match on six values, bound in this order: tube id, group id, instance type,
 * key1 high, key1 low, key2.
 */
package com.brivilio.nms.policy.ejb;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * Because the annotations are on the getters, JPA uses property access. An annotated field added
 * here would mix access types. The named query does not test TEMPLATE_INSTANCE_ID, and it matches
 * only rows where all six bound values are equal. A null argument matches nothing under SQL
 * equality.
 */
@Entity
@Table(name = "TUBE_GRP_MEMBER")
@NamedQueries({ @NamedQuery(name = "TubeGroupMemberEntity.findtubeGroupByTubeIdAndGroupIdAndTemplateInstanceId", query = "SELECT c FROM TubeGroupMemberEntity AS c WHERE c.tubeId = ?1 AND c.groupId = ?2 AND c.instanceType = ?3 AND c.instanceKey1High = ?4 AND c.instanceKey1Low = ?5 AND c.instanceKey2 = ?6")})
public class TubeGroupMemberEntity
{
       private Integer id;
       private Integer groupId;
       private Integer tubeId;
       private Integer  instanceType;
       // The first instance key is stored in two Long columns, high and low, and a lookup must
       // supply both halves.
       private Long instanceKey1High;
       private Long instanceKey1Low;
       private Long instanceKey2;
       private Integer templateInstanceId;

       // With IDENTITY the database assigns this value when the row is inserted, so it stays null
       // on a new entity until the persist is flushed.
       @Id
       @GeneratedValue(strategy = GenerationType.IDENTITY)
       @Column(name = "ID")
       public Integer getId()
       {
          return id;
       }

       public void setId(Integer id)
       {
          this.id = id;
       }

       @Column(name = "GROUP_ID")
       public Integer getGroupId()
       {
          return groupId;
       }

       // The parameter is named id, but it sets the group id, not the primary key. The other
       // setters below follow the same pattern.
       public void setGroupId(Integer id)
       {
          this.groupId = id;
       }

       @Column(name = "TUBE_ID")
       public Integer getTubeId()
       {
          return tubeId;
       }

       public void setTubeId(Integer id)
       {
          this.tubeId = id;
       }

       @Column(name = "INSTANCE_TYPE")
       public Integer getInstanceType()
       {
          return instanceType;
       }

       public void setInstanceType(Integer id)
       {
          this.instanceType = id;
       }

       @Column(name = "INSTANCE_KEY1_HIGH")
       public Long getInstanceKey1High()
       {
          return instanceKey1High;
       }

       public void setInstanceKey1High(Long id)
       {
          this.instanceKey1High = id;
       }

       @Column(name = "INSTANCE_KEY1_LOW")
       public Long getInstanceKey1Low()
       {
          return instanceKey1Low;
       }

       public void setInstanceKey1Low(Long id)
       {
          this.instanceKey1Low = id;
       }

       @Column(name = "INSTANCE_KEY2")
       public Long getInstanceKey2()
       {
          return instanceKey2;
       }

       public void setInstanceKey2(Long id)
       {
          this.instanceKey2 = id;
       }

       @Column(name = "TEMPLATE_INSTANCE_ID")
       public Integer getTemplateInstanceId()
       {
          return templateInstanceId;
       }

       public void setTemplateInstanceId(Integer id)
       {
          this.templateInstanceId = id;
       }

    }
