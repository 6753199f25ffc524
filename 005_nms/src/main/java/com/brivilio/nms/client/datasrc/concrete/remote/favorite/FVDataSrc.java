/*
 * Loads and saves one user's Favorite View graphs through ReportHelper, converting between
 * ReportDTO records and FVElem objects. get takes the user id from the controller's principal,
 * converts each returned DTO with reportDto2FVElem and skips any that fail. If some failed and
 * askToDelProblems is set, it asks the user and may pass the surviving list to save. save converts
 * each FVElem back with fvElem2ReportDto and sends the whole list to saveFavoriteView in one call.
 * An FVElem id or report id of -1 becomes a null id in the DTO.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.favorite;

import com.brivilio.nms.client.data.favorite.FVElem;
import com.brivilio.nms.client.datasrc.concrete.remote.graph.GraphTranslator;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.login.principal.AppPrincipal;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.reporting.client.ReportHelper;
import com.brivilio.nms.reporting.dto.ReportDTO;
import com.brivilio.nms.reporting.dto.ReportFavoriteDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class FVDataSrc {

  /**
   * Created once in the constructor and shared by get and save for every server call.
   */
  private ReportHelper helper;

  public FVDataSrc() {
    helper = new ReportHelper();
  }

  /**
   * Get all Graph Def that specify as favorite
   * @param askToDelProblems whether to ask the user to delete graphs that could not be loaded
   * @return array list of FVElem
   */
  public ArrayList get(boolean askToDelProblems) {
    try {
      // Stays 0 when no principal is logged in, so the lookup is still made with user id 0.
      int userId = 0;
      final AppPrincipal principal = Controller.getInstance().getUserPrincipal();
      if (principal != null) {
        userId = principal.getUserId();
      }
      Collection fv = helper.getFavoriteView(new Integer(userId));
      ArrayList fvElems = new ArrayList();
      Iterator iter = fv.iterator();
      boolean isProblem = false;
      while (iter.hasNext()) {
        ReportDTO dto = (ReportDTO) iter.next();
        // The try sits inside the loop, so one graph that cannot be translated is logged and
        // skipped instead of aborting the whole list; isProblem remembers that at least one was
        // skipped.
        try {
          fvElems.add(reportDto2FVElem(dto));
        } catch (Exception e) {
          LogUtils.error(this.getClass(), "could not fetch FV graph report-id: " + dto.getId() + " because " + e.getMessage(), e);
          isProblem = true;
        }
      }
      if (isProblem && askToDelProblems) {
        String message = "There is a problem to display some of the Favorite View graphs.\n" +
                "Do you want to delete the problematic graphs from the Favorite View definitions?";
        String title = "Problem with some FV graphs";
        boolean del = AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(), message, title);
        if (del) {
          // Passing null makes save resolve the same principal user, and the list holds only the
          // elements that converted, so the saved view leaves out the failed graphs.
          save(fvElems, null);
        }
      }
      return fvElems;
    } catch (Throwable ex) {
      LogUtils.error(this.getClass(), "Problem in fetching Favorite View graphs, because " + ex.getMessage(), ex);
      return null;
    }
  }

  /**
   *
   * @param fv fv ArrayList
   * @param idForUser create favorit for this user
   * @return boolean
   */
  public boolean save(ArrayList fv, Integer idForUser) {
    try {
      int userId = 0;
      // An explicit user id takes precedence over the logged-in principal.
      if (idForUser != null) {
        userId = idForUser.intValue();
      } else {
        final AppPrincipal principal = Controller.getInstance().getUserPrincipal();
        if (principal != null) {
          userId = principal.getUserId();
        }
      }
      ArrayList dtos = new ArrayList();
      Iterator iter = fv.iterator();
      while (iter.hasNext()) {
        FVElem fvElem = (FVElem) iter.next();
        // A conversion exception here ends the loop before saveFavoriteView runs, so nothing is
        // sent and false is returned.
        dtos.add(fvElem2ReportDto(fvElem));
      }
      helper.saveFavoriteView(dtos, new Integer(userId));
      return true;
    } catch (Exception ex) {
      ex.printStackTrace();
      return false;
    }
  }

  /**
   * Creates FVElem from report dto
   *
   * @param reportDto report dto
   * @return FVElem
   * @throws Exception if problem in creating translating graph def
   */
  public FVElem reportDto2FVElem(ReportDTO reportDto) throws Exception {
    ReportFavoriteDTO favoriteDTO = reportDto.getFavoriteDTO();
    int id = favoriteDTO.getId();
    int reportId = favoriteDTO.getReportId();
    int userId = reportDto.getUser_id();
    // The translator can throw MonClientException, which get catches per element.
    GraphDef graphDef = GraphTranslator.dto2Graph(reportDto.getGraphDefDTO());
    int place = favoriteDTO.getGraphNumber();
    float relativeWidth = favoriteDTO.getWidth();
    float relativeHeight = favoriteDTO.getHeight();
    return new FVElem(id, reportId, userId, graphDef, place, relativeWidth, relativeHeight);
  }

  /**
   * creates report dto from fv elem
   *
   * @param fvElem FVElem
   * @return report dto
   * @throws Exception if problem in translating graph
   */
  public ReportDTO fvElem2ReportDto(FVElem fvElem) throws Exception {
    ReportDTO reportDTO = new ReportDTO();
    // A value of -1 marks a report not yet stored, so it goes out as a null id; this same value is
    // reused as the favorite's report id.
    Integer reportId = fvElem.getReportId() == -1 ? null : new Integer(fvElem.getReportId());
    reportDTO.setId(reportId);

    reportDTO.setName("FV");

    reportDTO.setDescription(null);
    reportDTO.setUser_id(new Integer(fvElem.getUserId()));

    reportDTO.setReport_type(new Integer(1));
    reportDTO.setGraphDefDTO(GraphTranslator.graph2Dto(fvElem.getGraphDef()));
    reportDTO.setScheduleDTO(null);
    reportDTO.setEntityType(null);
    // The same -1 to null rule applies to the favorite's own id.
    Integer id = fvElem.getId() == -1 ? null : new Integer(fvElem.getId());
    ReportFavoriteDTO favoriteDTO = new ReportFavoriteDTO();
    favoriteDTO.setId(id);
    favoriteDTO.setHeight(new Float(fvElem.getHeight()));
    favoriteDTO.setWidth(new Float(fvElem.getWidth()));
    favoriteDTO.setGraphNumber(new Integer(fvElem.getPlace()));
    favoriteDTO.setReportId(reportId);
    reportDTO.setFavoriteDTO(favoriteDTO);
    return reportDTO;
  }

}
