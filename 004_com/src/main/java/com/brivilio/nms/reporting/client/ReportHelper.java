/*
 * Client-side pass-through to the remote ReportController EJB for report, folder and favorite-view
 * operations. Each method looks the controller up through the ServiceLocator singleton on every
 * call, forwards its arguments unchanged and returns the controller's result as it comes back,
 * null included. Any failure in the lookup or the remote call is caught and rethrown as a
 * ReportingException that carries the original as its cause, so callers handle one exception type.
 * The class holds no fields, so its methods share no state and need no particular call order.
 */
package com.brivilio.nms.reporting.client;

import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.reporting.dto.FolderDTO;
import com.brivilio.nms.reporting.dto.ReportDTO;
import com.brivilio.nms.reporting.ejb.ReportController;
import com.brivilio.nms.reporting.exception.ReportingException;

import java.sql.Timestamp;
import java.util.Collection;

public class ReportHelper {
    /**
     * bFailOnError is not interpreted here; it only travels to the controller, which decides what
     * it means.
     */
    public Collection getAllReports( boolean bFailOnError ) throws ReportingException{
        Collection result =null;
        try{
            // The controller is fetched afresh on each call rather than kept in a field, so a
            // lookup failure surfaces from whichever method triggered it.
            ReportController facade = ServiceLocator.getInstance().getRemoteEJB3(ReportController.class);
            result = facade.getAllReports( bFailOnError );
            return result;
        }catch( Exception e ){
            // Catching Exception wraps both lookup and remote-call failures; Errors are not caught
            // here and reach the caller unwrapped.
            throw new ReportingException(null,e);
        }
    }

    public Collection<ReportDTO> getReportsVisibleToUser(Integer userId, boolean bFailOnError) throws ReportingException {
        Collection result = null;
        try {
            ReportController facade = ServiceLocator.getInstance().getRemoteEJB3(ReportController.class);
            result = facade.getReportsVisibleToUser(userId, bFailOnError);
            return result;
        } catch (Throwable e) {
            throw new ReportingException(null, e);
        }
    }

    public Collection getReportsByIds(Collection ids) throws ReportingException{
        Collection result =null;
        try{
            ReportController facade = ServiceLocator.getInstance().getRemoteEJB3(ReportController.class);
            result = facade.getReportsByIds(ids);
            return result;
        }catch( Exception e ){
            throw new ReportingException(null,e);
        }
    }

    public Collection getReportsOwnedByUser(Integer userId, boolean bFailOnError )throws ReportingException  {
         Collection result =null;
        try{
            ReportController facade = ServiceLocator.getInstance().getRemoteEJB3(ReportController.class);
            result = facade.getReportsOwnedByUser(userId, bFailOnError );
            return result;
        }catch(Exception e ){
            throw new ReportingException(null,e);
        }
    }

    /**
     * The timestamp is forwarded as is; no default is applied, so a null date reaches the
     * controller as null.
     */
    public Collection<ReportDTO> getDueScheduledReports(Timestamp date) throws ReportingException {
        Collection result = null;
        try {
            ReportController facade = ServiceLocator.getInstance().getRemoteEJB3(ReportController.class);
            result = facade.getDueScheduledReports(date);
            return result;
        } catch (Exception e) {
            throw new ReportingException(null, e);
        }
    }

    /**
     * The value returned is the DTO the controller sends back, not the dto argument.
     */
    public ReportDTO addReport( ReportDTO dto )throws ReportingException  {
        ReportDTO result = null;
        try{
            ReportController facade = ServiceLocator.getInstance().getRemoteEJB3(ReportController.class);
            result = facade.addReport(dto);
            return result;
        }catch( Exception e ){
            throw new ReportingException(null,e);
        }
    }

    /**
     * Like addReport, this returns the controller's DTO rather than the one passed in.
     */
    public ReportDTO updateReport(ReportDTO dto) throws ReportingException {
        try{
            ReportController facade = ServiceLocator.getInstance().getRemoteEJB3(ReportController.class);
            return facade.updateReport(dto);
        }catch( Exception e ){
            throw new ReportingException(null,e);
        }
    }

    /**
     * Returns nothing, so the ReportingException is the only sign that the delete failed; ids and
     * saveHistory go through unchanged.
     */
    public void deleteReports(Collection ids , boolean saveHistory) throws ReportingException{
        try{
            ReportController facade = ServiceLocator.getInstance().getRemoteEJB3(ReportController.class);
            facade.deleteReports(ids, saveHistory);
        }catch( Exception e ){
            throw new ReportingException(null,e);
        }
    }

    public Collection getFavoriteView (Integer userId) throws ReportingException {
         Collection ret = null;
         try{
            ReportController facade = ServiceLocator.getInstance().getRemoteEJB3(ReportController.class);
            ret = facade.getFavoriteView(userId);
            return ret;
        }catch( Exception e ){
            throw new ReportingException(null,e);
        }
    }
 /**
  * Returns nothing; a failed save shows only as a ReportingException.
  */
 public void saveFavoriteView(Collection favoriteViewDtos, Integer userId)throws ReportingException {
      try{
           ReportController facade = ServiceLocator.getInstance().getRemoteEJB3(ReportController.class);
           facade.saveFavoriteView(favoriteViewDtos,userId);
       }catch( Exception e ){
           throw new ReportingException(null,e);
       }

 }
 /**
  * Has no throws clause, yet its catch block rethrows ReportingException just like the other
  * methods, so callers still receive that exception on failure.
  */
 public void deleteUserFavoriteView(Integer userId ) {
      try{
           ReportController facade = ServiceLocator.getInstance().getRemoteEJB3(ReportController.class);
           facade.deleteUserFavoriteView(userId);
       }catch( Exception e ){
           throw new ReportingException(null,e);
       }
 }
   public void deleteReportsForUser(Integer userId ) throws ReportingException{
    try{
            ReportController facade = ServiceLocator.getInstance().getRemoteEJB3(ReportController.class);
            facade.deleteReportsForUser(userId);
        }catch( Exception e ){
            throw new ReportingException(null,e);
        }
}

    /**
     * The userIds collection is handed to the controller without copying or filtering here.
     */
    public Collection getAllReportsFolders(Collection<Integer> userIds) throws ReportingException {
         Collection result = null;
        try {
            ReportController facade = ServiceLocator.getInstance().getRemoteEJB3(ReportController.class);
            result = facade.getAllReportsFolders(userIds);
            return result;
        } catch (Exception e) {
            throw new ReportingException(null, e);
        }
    }

    public FolderDTO updateReportsFolder(FolderDTO folderDTO) throws ReportingException {
        try {
            ReportController facade = ServiceLocator.getInstance().getRemoteEJB3(ReportController.class);
            return facade.updateReportsFolder(folderDTO);
            } catch (Exception e) {
            throw new ReportingException(null, e);
        }
    }

    /**
     * No check is made on pk before the remote call.
     */
    public FolderDTO getReportsFolderByPk(Integer pk) throws ReportingException {
        try {
            ReportController facade = ServiceLocator.getInstance().getRemoteEJB3(ReportController.class);
            return facade.getReportsFolderByPk(pk);
        } catch (Exception e) {
            throw new ReportingException(null, e);
        }
    }

    /**
     * saveHistory is forwarded with pk unchanged; how history is kept is up to the controller.
     */
    public void deleteFolder(Integer pk, boolean saveHistory) throws ReportingException {
        try {
            ReportController facade = ServiceLocator.getInstance().getRemoteEJB3(ReportController.class);
            facade.deleteFolder(pk, saveHistory);
        } catch (Exception e) {
            throw new ReportingException(null, e);
        }
    }

    public FolderDTO addReportsFolder(FolderDTO folderDTO) throws ReportingException {
        try {
            ReportController facade = ServiceLocator.getInstance().getRemoteEJB3(ReportController.class);
            return facade.addReportsFolder(folderDTO);
        } catch (Exception e) {
            throw new ReportingException(null, e);
        }
    }
 }
