/*
 * Holds one saved report: its id, name, owner, type code, folder, entity type and last change
 * time, plus a graph definition or compound-report content, and an optional schedule and favorite
 * entry. The graph definition and the compound content each also have a pair of String accessors
 * that go through the XMLMappingManager singleton. These turn the nested object into XML text and
 * back, so text produced by a Str getter is meant to be passed to the matching String setter.
 */
package com.brivilio.nms.reporting.dto;

import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.common.communication.XMLMappingManager;

import java.io.Serializable;
import java.util.Date;

public class ReportDTO implements Serializable
{
		
	/**
	 * Codes for report_type; the field is an Integer and nothing in this class checks that it
	 * holds one of them.
	 */
	public final static int FAVORITE_VIEW_REPORT_TYPE = 1;
	public final static int REGULAR_REPORT_TYPE = 2;
	public final static int COMPOUND_REPORT_TYPE = 3;
	
	Integer id = null;
	String name = null;
	String description = null;
	Integer user_id = null;
	Integer report_type = null;
	GraphDefDTO graphDefDTO = null;
	Date lastChange = null;
	ReportScheduleDTO scheduleDTO = null;
	Integer entityType = null;
	ReportFavoriteDTO favoriteDTO = null;
	SystemUserDTO systemUserDTO = null;
	CRContentDTO compoundReportContentDTO = null;
	Integer folderId = null;
	
	public String getDescription()
	{
		return description;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	public GraphDefDTO getGraphDefDTO() {
		return graphDefDTO;
	}
	
	/**
	 * Serializes the current graph definition to XML through the shared mapping manager; the text
	 * is meant to be read back by setGraphDefDTO(String).
	 */
	public String getGraphDefDTOStr(){
		XMLMappingManager manager = XMLMappingManager.getInstance();
		return manager.toXML(graphDefDTO);
	}
	public void setGraphDefDTO(GraphDefDTO graphDefDTO) {
		this.graphDefDTO = graphDefDTO;
	}
	
	/**
	 * Parses XML text with the mapping manager and casts the result, so XML that maps to a type
	 * other than GraphDefDTO throws ClassCastException. Calling setGraphDefDTO with a bare null
	 * literal does not compile, because both overloads accept it; cast the null to pick one.
	 */
	public void setGraphDefDTO(String  graphDefDTOStr){
	if(graphDefDTOStr == null)
	graphDefDTO = null;

	XMLMappingManager manager = XMLMappingManager.getInstance();
	GraphDefDTO dto = (GraphDefDTO)manager.fromXML(graphDefDTOStr);
	graphDefDTO = dto;
	}
	public Integer getId()
	{
		return id;
	}
	public void setId(Integer id)
	{
		this.id = id;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public Integer getReport_type()
	{
		return report_type;
	}
	public void setReport_type(Integer report_type)
	{
		this.report_type = report_type;
	}
	public ReportScheduleDTO getScheduleDTO()
	{
		return scheduleDTO;
	}
	public void setScheduleDTO(ReportScheduleDTO scheduleDTO)
	{
		this.scheduleDTO = scheduleDTO;
	}
	public Integer getUser_id()
	{
		return user_id;
	}
	public void setUser_id(Integer user_id)
	{
		this.user_id = user_id;
	}
	public Date getLastChange() {
		return lastChange;
	}
	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}
	public Integer getEntityType() {
		return entityType;
	}
	public void setEntityType(Integer entityType) {
		this.entityType = entityType;
	}
	public ReportFavoriteDTO getFavoriteDTO() {
		return favoriteDTO;
	}
	public void setFavoriteDTO(ReportFavoriteDTO favoriteDTO) {
		this.favoriteDTO = favoriteDTO;
	}
	public SystemUserDTO getSystemUserDTO() {
		return systemUserDTO;
	}
	public void setSystemUserDTO(SystemUserDTO systemUserDTO) {
		this.systemUserDTO = systemUserDTO;
	}
	
	/**
	 * Prints only the scalar fields; nested DTOs and folderId are left out, so building the string
	 * never invokes XML mapping.
	 */
	public String toString()
	{
		StringBuffer result = new StringBuffer();
		result.append("******** [ReportDTO] ********");
		result.append(" id : " + id);
		result.append(" description : " + description);
		result.append(" reportType : " + report_type);
		result.append(" name : " + name);
		result.append(" lastChange : " + lastChange);
		result.append(" userId : " + user_id);
		result.append(" entityType : " + entityType);
		result.append("***************************************");
		return result.toString();
	}
	
	public CRContentDTO getCompoundReportContentDTO() {
		return compoundReportContentDTO;
	}
	public String getCompoundReportContentDTOStr(){
		XMLMappingManager manager = XMLMappingManager.getInstance();
		return manager.toXML(compoundReportContentDTO);
	}
	public void setCompoundReportContentDTO(CRContentDTO compoundReportContentDTO) {
		this.compoundReportContentDTO = compoundReportContentDTO;
	}
	/**
	 * Same pattern as setGraphDefDTO(String): text from getCompoundReportContentDTOStr is parsed
	 * and cast to CRContentDTO, so XML of another type throws ClassCastException.
	 */
	public void setCompoundReportContentDTO(String  compoundReportContentDTOStr){
		if(compoundReportContentDTOStr == null)
		compoundReportContentDTO = null;

		XMLMappingManager manager = XMLMappingManager.getInstance();
		compoundReportContentDTO = (CRContentDTO)manager.fromXML(compoundReportContentDTOStr);
		
	}
	public Integer getFolderId() {
		return folderId;
	}
	public void setFolderId(Integer folderId) {
		this.folderId = folderId;
	}
	
	
}
