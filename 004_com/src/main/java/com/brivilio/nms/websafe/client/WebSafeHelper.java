/*
 * Forwards WebSafe operations to a remote WebSafeController obtained through ServiceLocator. The
 * operations cover operator and update sources, NE synchronization, blacklist and whitelist
 * editing, imported-file staging, categories, users and authentication. Each public method has the
 * same shape: fetch a controller with getController, make exactly one controller call, return its
 * result unchanged, and turn any failure into a WebSafeException. The class has no fields, so it
 * keeps no state between calls, and whatever state the operations touch lives behind the
 * controller. The methods differ mainly in how they build the exception's message and error
 * description, which decides what text a caller can show.
 */
package com.brivilio.nms.websafe.client;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.websafe.dto.AuditBlackListCategoryDTO;
import com.brivilio.nms.websafe.dto.BlackListCategoryDTO;
import com.brivilio.nms.websafe.dto.OperatorSource;
import com.brivilio.nms.websafe.dto.WebSafeImportSaveMode;
import com.brivilio.nms.websafe.dto.WebSafePartResponse;
import com.brivilio.nms.websafe.dto.WebSafeRowDTO;
import com.brivilio.nms.websafe.ejb.WebSafeController;
import com.brivilio.nms.websafe.ejb.WebSafeUserEntity;
import com.brivilio.nms.websafe.enumeration.SourceDownloadStatus;
import com.brivilio.nms.websafe.enumeration.SourceStatus;
import com.brivilio.nms.websafe.enumeration.UpdateServerStatus;
import com.brivilio.nms.websafe.exception.WebSafeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Holds no fields and needs no setup, so an instance can be created wherever needed. No call order
 * is enforced here, and each method can be called on its own without any earlier call.
 */
public class WebSafeHelper {
    /**
     * Looks the controller up afresh on every call instead of caching it, so each public method
     * pays one ServiceLocator lookup. Every caller runs it inside its own try block, so a
     * ServiceLocatorException from the lookup is wrapped exactly like a failure of the remote call
     * itself.
     */
    private WebSafeController getController() throws ServiceLocatorException {
        return ServiceLocator.getInstance().getRemoteEJB3(WebSafeController.class);
    }

    public Collection<String> getExternalSources() throws WebSafeException {
        // The empty list assigned here is never returned. On success it is replaced by the
        // controller's collection, and on failure the method throws, so callers receive exactly
        // what the controller returned.
        Collection<String> operatorSources = new ArrayList<String>();
        try {
            WebSafeController controller = getController();
            operatorSources = controller.getExternalSources();
        } catch (Exception e) {
            // The description is the fixed prefix, the platform line separator, then the text
            // NMSUtils extracts from the exception. The message appends ". Message:" and the raw
            // getMessage. If the extracted text and getMessage are both "timeout", the message
            // ends "timeout. Message:timeout", showing the detail twice, while the description
            // shows it once.
            String errorMessage = "Error has occurred when trying to copy Operator Warning File";
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
            // Message and description both start from the fully built errorMessage, because the
            // concat on the line above runs before the exception is constructed. Several methods
            // further down construct first and so produce a shorter message.
            final WebSafeException wse = new WebSafeException(errorMessage + ". Message:" + e.getMessage());
            wse.setErrorDescription(errorMessage);

            throw wse;
        }
        return operatorSources;
    }

    public void setOperatorSources(Collection<String> operatorSources) throws WebSafeException {
        try {
            WebSafeController controller = getController();
            // Passes the caller's collection straight through with no null, empty or duplicate
            // check, so any such rule belongs to the controller.
            controller.setOperatorSources(operatorSources);
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to set Operator Sources";
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
            final WebSafeException wse = new WebSafeException(errorMessage + ". Message:" + e.getMessage());
            wse.setErrorDescription(errorMessage);

            throw wse;
        }
    }

    public String[] getUSSources() throws WebSafeException {
        String [] sources = null;
        try {
            WebSafeController controller = getController();
            // toArray with a zero-length array lets the JDK allocate a String array of the right
            // size. If the controller returned null, the resulting NullPointerException is caught
            // below and surfaces as WebSafeException, not as a null return.
            sources = controller.getUSSources().toArray(new String[0]);
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to sync";
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
            final WebSafeException wse = new WebSafeException(errorMessage + ". Message:" + e.getMessage());
            wse.setErrorDescription(errorMessage);

            throw wse;
				

        }
        return sources;
    }
    
    public UpdateServerStatus getUpdateServerStatus() throws WebSafeException {
        // UNKNOWN is only a placeholder, since every failure throws instead of returning it. A
        // returned UNKNOWN therefore comes from the controller, not from a lookup or remote error
        // in this method.
        UpdateServerStatus updateServerStatus = UpdateServerStatus.UNKNOWN;
        try {
            WebSafeController controller = getController();
            updateServerStatus = controller.getUpdateServerStatus();
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to sync";
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
            final WebSafeException wse = new WebSafeException(errorMessage + ". Message:" + e.getMessage());
            wse.setErrorDescription(errorMessage);

            throw wse;
				

        }
        return updateServerStatus;

    }

    public SourceDownloadStatus getSourceDownloadStatus(String source) throws WebSafeException {
        SourceDownloadStatus sourceDownloadStatus = null;
        try {
            WebSafeController controller = getController();
            sourceDownloadStatus = controller.getSourceDownloadStatus(source);
        } catch (Exception e) {
            // The source name is concatenated into both message and description, so a null source
            // shows as the text "null" rather than causing a failure while the exception is built.
            String errorMessage = "Error has occurred when trying to get " + source + " Source Download Status";
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
            final WebSafeException wse = new WebSafeException(errorMessage + ". Message:" + e.getMessage());
            wse.setErrorDescription(errorMessage);

            throw wse;
				

        }
        return sourceDownloadStatus;

    }
   
    public SourceStatus getSourceStatus(String source) throws WebSafeException {
        SourceStatus sourceStatus = null;
        try {
            WebSafeController controller = getController();
            sourceStatus = controller.getSourceStatus(source);
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to get " + source + " Source Status";
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
            final WebSafeException wse = new WebSafeException(errorMessage + ". Message:" + e.getMessage());
            wse.setErrorDescription(errorMessage);

            throw wse;
				

        }
        return sourceStatus;

    }
   
    
    public Collection<DeviceTopologyDTO> syncAll() throws WebSafeException {
        // As with the other collection getters, this starting list is overwritten by the
        // controller's result or abandoned by the throw, so it never reaches the caller.
        Collection<DeviceTopologyDTO> failedNEs = new ArrayList<DeviceTopologyDTO>();
        try {
            WebSafeController controller = getController();
            failedNEs = controller.syncAll();
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to sync All";
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
            final WebSafeException wse = new WebSafeException(errorMessage + ". Message:" + e.getMessage());
            wse.setErrorDescription(errorMessage);

            throw wse;
				

        }
        return failedNEs;

    }
    
    public void syncNXLists() throws WebSafeException {
        try {
            WebSafeController controller = getController();
            // Unlike syncAll, this call returns nothing, so a caller learns of a problem only
            // through the thrown WebSafeException.
            controller.syncNXLists();
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to sync NX Black Lists";
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
            final WebSafeException wse = new WebSafeException(errorMessage + ". Message:" + e.getMessage());
            wse.setErrorDescription(errorMessage);

            throw wse;
				

        }
    }
    
	public Collection<DeviceTopologyDTO> syncWebsafePack()
			throws WebSafeException {
		Collection<DeviceTopologyDTO> failedNEs = new ArrayList<DeviceTopologyDTO>();
		try {
			WebSafeController controller = getController();
			failedNEs = controller.syncWebsafePack();
		} catch (Exception e) {
			String errorMessage = "Error has occurred when trying to sync NEs Websafe Pack failed";
			// Unlike the methods above, the exception is constructed before errorMessage is
			// extended. Java strings are immutable, so the later concat changes only the
			// description. With a cause whose getMessage is "refused", the message is "Error has
			// occurred when trying to sync NEs Websafe Pack failed. Message:refused", while the
			// description adds the line separator and the extracted text.
			final WebSafeException wse = new WebSafeException(errorMessage
					+ ". Message:" + e.getMessage());
			// Reassigning errorMessage builds a new string; wse already holds the shorter one, so
			// only setErrorDescription receives the extracted detail.
			errorMessage = errorMessage.concat(System
					.getProperty("line.separator")
					+ NMSUtils
							.extractErrorMessageFromException(e));
			wse.setErrorDescription(errorMessage);
			throw wse;

		}
		return failedNEs;
	}
	
	/**
	 * Sends a single DeviceTopologyDTO and returns nothing, so failure is visible only as an
	 * exception. syncNEs is the batch form and returns the controller's collection.
	 */
	public void syncNE(DeviceTopologyDTO topologyDevice) throws WebSafeException {
        try {
            WebSafeController controller = getController();
            controller.syncNE(topologyDevice);
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to sync NE";
            // Same construct-then-extend order as syncWebsafePack: the message lacks the extracted
            // text, which only the description carries.
            final WebSafeException wse = new WebSafeException(errorMessage + ". Message:" + e.getMessage());
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
            wse.setErrorDescription(errorMessage);

            throw wse;
				

        }
    }

	/**
	 * Hands the whole collection to the controller in one remote call rather than looping over
	 * syncNE. A failed lookup therefore aborts the batch before this method sends any device.
	 */
	public Collection<DeviceTopologyDTO> syncNEs(Collection<DeviceTopologyDTO> topologyDevices) throws WebSafeException {
		Collection<DeviceTopologyDTO> failedNEs = new ArrayList<DeviceTopologyDTO>();
		try {
			WebSafeController controller = getController();
			failedNEs = controller.syncNEs(topologyDevices);
		} catch (Exception e) {
			String errorMessage = "Error has occurred when trying to sync NEs";
			final WebSafeException wse = new WebSafeException(errorMessage + ". Message:" + e.getMessage());
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			wse.setErrorDescription(errorMessage);
			throw wse;
		}
		return failedNEs;
	}
    
	/**
	 * false is only the starting value; on failure the method throws, so a false result always
	 * comes from the controller. A caller must catch WebSafeException to tell "not ready" apart
	 * from "could not ask".
	 */
	public boolean isRequiredFilesReady() throws WebSafeException {
        boolean isRequiredFilesReady = false;
        try {
            WebSafeController controller = getController();
            isRequiredFilesReady = controller.isRequiredFilesReady();
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to test isRequiredFilesReady";
            final WebSafeException wse = new WebSafeException(errorMessage + ". Message:" + e.getMessage());
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
            wse.setErrorDescription(errorMessage);

            throw wse;
				

        }
        return isRequiredFilesReady;

    }
  
    public Collection<DeviceTopologyDTO> getAllSupportedNEs() throws WebSafeException {
        // The controller's collection replaces this starting list; on failure the throw below
        // means the empty list is not returned.
        Collection<DeviceTopologyDTO> supportedNEs = new ArrayList<DeviceTopologyDTO>();
        try {
            WebSafeController controller = getController();
            supportedNEs = controller.getAllSupportedNEs();
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to test isRequiredFilesReady";
            final WebSafeException wse = new WebSafeException(errorMessage + ". Message:" + e.getMessage());
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
            wse.setErrorDescription(errorMessage);

            throw wse;
		
        }
        return supportedNEs;

    }
    
    /**
     * downloadPerDay is forwarded without a range check, so zero or negative counts reach the
     * controller as given.
     */
    public void setBlacklistDownloads(int downloadPerDay) throws WebSafeException {
        try {
            WebSafeController controller = getController();
            controller.setBlacklistDownloads(downloadPerDay);
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to set Blacklist Downloads";
            final WebSafeException wse = new WebSafeException(errorMessage + ". Message:" + e.getMessage());
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
            wse.setErrorDescription(errorMessage);

            throw wse;
				

        }
    }
    
	public void setUpdateServerTrackingRate(int seconds) throws WebSafeException {
		try {
			WebSafeController controller = getController();
			// seconds is forwarded unconverted and unchecked. This method builds errorMessage
			// before constructing the exception, so its message includes the extracted detail, as
			// in the first group of methods.
			controller.setUpdateServerTrackingRate(seconds);
		} catch (Exception e) {
			String errorMessage = "Error has occurred when trying to set Update Server Traking Rate";
			errorMessage = errorMessage.concat(System
					.getProperty("line.separator")
					+ NMSUtils
							.extractErrorMessageFromException(e));
			final WebSafeException wse = new WebSafeException(errorMessage
					+ ". Message:" + e.getMessage());
			wse.setErrorDescription(errorMessage);
			throw wse;

		}
	}
    
    /**
     * timeoutHours is boxed, so null may be passed. If unboxing for the controller call fails, the
     * NullPointerException is caught below and rethrown as WebSafeException.
     */
    public void setUpdateTimeout(Integer timeoutHours) throws WebSafeException {
        try {
            WebSafeController controller = getController();
            controller.setUpdateTimeout(timeoutHours);
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to set Update timeout";
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
            final WebSafeException wse = new WebSafeException(errorMessage + ". Message:" + e.getMessage());
            wse.setErrorDescription(errorMessage);

            throw wse;
				

        }
    }
	/**
	 * The user methods wrap failures differently: there is no prefix and no error description. The
	 * message is only the extracted text, then ". Message:", then the raw getMessage. A caller
	 * reading getErrorDescription after these methods gets nothing set by this class.
	 */
	public Collection<WebSafeUserEntity> getUsers() throws WebSafeException {
		try {
			WebSafeController controller = getController();
			return controller.getUsers();
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			throw new WebSafeException(errorMessage + ". Message:"
					+ e.getMessage());
		}

	}
	/**
	 * userId is forwarded as a boxed Integer. The method is void, so it reports nothing except by
	 * rethrowing a controller failure.
	 */
	public void deleteUser(Integer userId) throws WebSafeException {
		try {
			WebSafeController controller = getController();
			controller.deleteUser(userId);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			throw new WebSafeException(errorMessage + ". Message:"
					+ e.getMessage());

		}
	}
	public Integer getUserIdByName(String userName) throws WebSafeException {
		// The null start value is replaced by the controller's answer on success and is never
		// returned after a failure, so a null result always originates in the controller.
		Integer userId = null;
		try {
			WebSafeController controller = getController();
			 userId = controller.getUserIdByName(userName);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			throw new WebSafeException(errorMessage + ". Message:"
					+ e.getMessage());

		}
		return userId;
	}

	/**
	 * getUserIdByName and getUserByName are separate remote calls, so needing both the id and the
	 * entity costs two lookups and two calls.
	 */
	public WebSafeUserEntity getUserByName(String userName) throws WebSafeException {
		try {
			WebSafeController controller = getController();
			return controller.getUserByName(userName);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			throw new WebSafeException(errorMessage + ". Message:"
					+ e.getMessage());

		}
	}

	public void updateUser(WebSafeUserEntity updatedUser) throws WebSafeException {
		try {
			WebSafeController controller = getController();
			controller.updateUser(updatedUser);
		} catch (Throwable e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			throw new WebSafeException(errorMessage + ". Message:"
					+ e.getMessage());
		}
	}

	/**
	 * Returns the entity the controller produces, not the argument passed in; callers that need
	 * server-side values should read the returned object.
	 */
	public WebSafeUserEntity addUser(WebSafeUserEntity user) throws WebSafeException {
		try {
			WebSafeController controller = getController();
			return controller.addUser(user);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			throw new WebSafeException(errorMessage + ". Message:"
					+ e.getMessage());
		}
	}
	
    public WebSafeUserEntity getWebSafeAuthenticatedUser(String user, String password)
        throws WebSafeException
    {
        WebSafeUserEntity accountUserDTO = null;

        try {
            WebSafeController controller = getController();
            // Credentials are forwarded exactly as given. No null check is made on the result, so
            // a null from the controller is returned as is.
            accountUserDTO = controller.getAuthenticatedUser(user, password);
        } catch (Exception e) {
            // Logs at info level before wrapping. The logged line carries only the exception's
            // getMessage; neither the user name nor the password is part of the logged text.
            LogUtils.info(getClass(), "Error in getWebSafeAuthenticatedUser. Message:" + e.getMessage());
            String errorMessage = NMSUtils.extractErrorMessageFromException(e);
            // The message uses a fixed "Getting User Failed" prefix, while the description is the
            // bare extracted text without prefix or line separator.
            WebSafeException ce = new WebSafeException("Getting User Failed. Message:" + e.getMessage());
            ce.setErrorDescription(errorMessage);
            throw ce;
			

        }
        return accountUserDTO;
    }
	
	/**
	 * From here most list methods use a short form. The message is the method name, " failed.
	 * Message:" and getMessage, and the description is the bare extracted text. The filter string
	 * is forwarded unchanged.
	 */
	public Collection<WebSafeRowDTO> getBlackList(String filter) throws WebSafeException {
		try {
			WebSafeController controller = getController();
			return controller.getBlackList(filter);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("getBlackList() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}
	
	/**
	 * Sends a whole list and returns the controller's collection. The later saveBlackList overload
	 * instead sends separate new, updated and deleted-id collections and returns nothing.
	 */
	public Collection<WebSafeRowDTO> saveBlackList(Collection<WebSafeRowDTO> list, String filter) throws WebSafeException {
		try {
			WebSafeController controller = getController();
			return controller.saveBlackList(list, filter);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("saveBlackList() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}        
	}
	
	public Collection<BlackListCategoryDTO> getBlackListCategories() throws WebSafeException {
        Collection<BlackListCategoryDTO> categories = new ArrayList<BlackListCategoryDTO>();

        try {
            WebSafeController controller = getController();
            categories = controller.getBlackListCategories();
        } catch (Exception e) {
            String errorMessage = NMSUtils.extractErrorMessageFromException(e);
            WebSafeException ce = new WebSafeException("getBlackListCategories() failed. Message:" + e.getMessage());
            ce.setErrorDescription(errorMessage);
            throw ce;
        }

        return categories;
    }
    
	public Collection<BlackListCategoryDTO> saveBlackListCategories(Collection<BlackListCategoryDTO> list) throws WebSafeException {
		// The empty starting list is discarded on both paths, so the result is the controller's
		// collection, not the list passed in.
		Collection<BlackListCategoryDTO> categories = new ArrayList<BlackListCategoryDTO>();
		try {
			WebSafeController controller = getController();
			categories = controller.saveBlackListCategories(list);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("saveBlackListCategories() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
		return categories;
	}
	
	public Collection<WebSafeRowDTO> loadWebSafeImportFile(Collection<String> strs, OperatorSource operatorSource, long expDate) throws WebSafeException {
		// Delegates to the four-argument overload with needValidation set to true, so both forms
		// share one remote call and one error path.
		return loadWebSafeImportFile(strs, operatorSource, expDate, true);
	}
	
	/**
	 * expDate is a primitive long, so it cannot be null here. Its unit and meaning are left to the
	 * controller.
	 */
	public Collection<WebSafeRowDTO> loadWebSafeImportFile(Collection<String> strs, OperatorSource operatorSource, long expDate,
            boolean needValidation) throws WebSafeException {
		try {
			WebSafeController controller = getController();
			return controller.loadWebSafeImportFile(strs, operatorSource, expDate, needValidation);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("loadWebSafeImportFile() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}        
	}
	
	public Collection<WebSafeRowDTO> getWhiteList(String filter) throws WebSafeException {
		try {
			WebSafeController controller = getController();
			return controller.getWhiteList(filter);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("getWhiteList() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	public Collection<WebSafeRowDTO> saveWhiteList(Collection<WebSafeRowDTO> list, String filter) throws WebSafeException {
		try {
			WebSafeController controller = getController();
			return controller.saveWhiteList(list, filter);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("saveWhiteList() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}
	
	/**
	 * Declares no throws clause yet throws WebSafeException, which compiles only because that
	 * exception is unchecked. The same holds for every other method here without a throws clause,
	 * so callers are not forced to catch anything.
	 */
	public String getWarningPageContent(String filter) {
		try {
			WebSafeController controller = getController();
			return controller.getWarningPageContent(filter);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("getWarningPageContent() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}        
	}
	
	public String saveWarningPageContent(String warningPageContent, String filter) {
		try {
			WebSafeController controller = getController();
			// The controller takes the filter first and the content second, the reverse of this
			// method's parameters, so the arguments are swapped on this line. Both strings are
			// Strings, so swapping them by mistake would still compile.
			return controller.saveWarningPageContent(filter, warningPageContent);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("saveWarningPageContent(String warningPageContent) failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}        
	}
	
	
	public void loadAndSaveWebSafeImportFile(Collection<String> strs, OperatorSource operatorSource, long expDate, String filter, WebSafeImportSaveMode mode) {
		try {
			WebSafeController controller = getController();
			// Passes a literal false in the boolean position after expDate, the same position
			// where the other import call receives needValidation, then appends filter and mode.
			// Nothing is returned, so the outcome is visible only through an exception.
			controller.loadAndSaveWebSafeImportFile(strs, operatorSource, expDate, false, filter, mode);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("loadAndSaveWebSafeImportFile() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	/**
	 * Returns the controller's Integer without unboxing it, so this method raises no
	 * NullPointerException of its own on a null count.
	 */
	public Integer getBlackListSize(String filter) {
		try {
			WebSafeController controller = getController();
			return controller.getBlackListSize(filter);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("getBlackListSize() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}
	
	public Integer getWhiteListSize(String filter) {
		try {
			WebSafeController controller = getController();
			return controller.getWhiteListSize(filter);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("getWhiteListSize() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}
	
	/**
	 * startPoint and chunkSize go to the controller unchecked. The helper neither validates the
	 * range nor splits the request into several calls.
	 */
	public WebSafePartResponse getBlackListPart(Integer startPoint, String filter, Integer chunkSize) {
		try {
			WebSafeController controller = getController();
			return controller.getBlackListPart(startPoint, filter, chunkSize);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("getBlackListPart() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}
	
	public WebSafePartResponse getWhiteListPart(Integer startPoint, String filter, Integer chunkSize) {
		try {
			WebSafeController controller = getController();
			return controller.getWhiteListPart(startPoint, filter, chunkSize);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("getWhiteListPart() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	/**
	 * This overload sends only the changes: new rows, edited rows and the Integer ids of deleted
	 * rows. Applying them to the stored list is left to the controller.
	 */
	public void saveBlackList(String filter, Collection<WebSafeRowDTO> newLines, Collection<WebSafeRowDTO> updatedLines, Collection<Integer> idDeletedLines) {
		try {
			WebSafeController controller = getController();
			controller.saveBlackList(filter, newLines, updatedLines, idDeletedLines);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("saveBlackList() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	public void saveWhiteList(String filter, Collection<WebSafeRowDTO> newLines, Collection<WebSafeRowDTO> updatedLines, Collection<Integer> idDeletedLines) {
		try {
			WebSafeController controller = getController();
			controller.saveWhiteList(filter, newLines, updatedLines, idDeletedLines);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("saveWhiteList() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}
	
	/**
	 * filter, toFind, startPoint and chunkSize are passed in the same order the controller takes
	 * them, with no change.
	 */
	public WebSafePartResponse getWhiteListByCriteriaAndLines(String filter, String toFind, Integer startPoint, Integer chunkSize) {
		try {
			WebSafeController controller = getController();
			return controller.getWhiteListByCriteriaAndLines(filter, toFind, startPoint, chunkSize);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("getWhiteListByCriteriaAndLines() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	public WebSafePartResponse getBlackListByCriteriaAndLines(String filter, String toFind, Integer startPoint, Integer chunkSize) {
		try {
			WebSafeController controller = getController();
			return controller.getBlackListByCriteriaAndLines(filter, toFind, startPoint, chunkSize);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("getBlackListByCriteriaAndLines() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	/**
	 * Returns the controller's boolean as is. A failure is thrown, never turned into false, so
	 * false always comes from the controller.
	 */
	public boolean addNewFilterIds(String filter) {
		try {
			WebSafeController controller = getController();
			return controller.addNewFilterIds(filter);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("addNewFilterIds() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	public boolean deleteFilterIds(String filter) {
		try {
			WebSafeController controller = getController();
			return controller.deleteFilterIds(filter);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("deleteFilterIds() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	/**
	 * oldFilter precedes newFilter in both this signature and the controller call; a failure
	 * throws rather than returning false.
	 */
	public boolean updateFilterIds(String oldFilter, String newFilter) {
		try {
			WebSafeController controller = getController();
			return controller.updateFilterIds(oldFilter, newFilter);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("updateFilterIds() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	public void distributeFile(OperatorSource operatorSource, String filter) {
		try {
			WebSafeController controller = getController();
			// The operator source and filter go to the controller unchanged, and nothing comes
			// back except through an exception.
			controller.distributeFile(operatorSource, filter);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("distributeFile() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	/**
	 * Returns the controller's String. expirationDate is a boxed Long, unlike the primitive
	 * expDate of the import-file methods, so null can be passed through.
	 */
	public String loadImportedBlackListByFile(Collection<String> strs, String filename, String filter, Long expirationDate) {
		try {
			WebSafeController controller = getController();
			return controller.loadImportedBlackListByFile(strs, filename, filter, expirationDate);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("loadImportedBlackListByFile() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	/**
	 * Same as the blacklist variant, except that it takes no expiration argument.
	 */
	public String loadImportedWhiteListByFile(Collection<String> strs, String filename, String filter) {
		try {
			WebSafeController controller = getController();
			return controller.loadImportedWhiteListByFile(strs, filename, filter);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("loadImportedWhiteListByFile() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	/**
	 * The imported-list part, search, save-by-lines and end-edit methods all take the same filter
	 * and uuid strings; this one forwards them with startLine and chunkSize in the order received.
	 */
	public WebSafePartResponse getImportedBlackListPart(Integer startLine, String filter, String uuid, Integer chunkSize) {
		try {
			WebSafeController controller = getController();
			return controller.getImportedBlackListPart(startLine, filter, uuid, chunkSize);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("getImportedBlackListPart() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}
	
	public WebSafePartResponse getImportedWhiteListPart(Integer startLine, String filter, String uuid, Integer chunkSize) {
		try {
			WebSafeController controller = getController();
			return controller.getImportedWhiteListPart(startLine, filter, uuid, chunkSize);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("getImportedWhiteListPart() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	/**
	 * Like the non-imported saveBlackList delta overload, this sends new rows, edited rows and
	 * deleted ids, with the uuid added after the filter.
	 */
	public void saveImportedBlackListByLines(String filter, String uuid, Collection<WebSafeRowDTO> newLines, Collection<WebSafeRowDTO> updatedLines, Collection<Integer> idDeletedLines) {
		try {
			WebSafeController controller = getController();
			controller.saveImportedBlackListByLines(filter, uuid, newLines, updatedLines, idDeletedLines);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("saveImportedBlackListByLines() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	public void saveImportedWhiteListByLines(String filter, String uuid, Collection<WebSafeRowDTO> newLines, Collection<WebSafeRowDTO> updatedLines, Collection<Integer> idDeletedLines) {
		try {
			WebSafeController controller = getController();
			controller.saveImportedWhiteListByLines(filter, uuid, newLines, updatedLines, idDeletedLines);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("saveImportedWhiteListByLines() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	/**
	 * This method takes uuid before urlToFind, but the controller call passes urlToFind before
	 * uuid. Callers must use this method's order; both are Strings, so a mismatch would still
	 * compile.
	 */
	public WebSafePartResponse getImportedWhiteListByCriteriaAndLines(String filter, String uuid, String urlToFind, Integer startPoint, Integer chunkSize) {
		try {
			WebSafeController controller = getController();
			return controller.getImportedWhiteListByCriteriaAndLines(filter, urlToFind, uuid, startPoint, chunkSize);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("getImportedWhiteListByCriteriaAndLines() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	/**
	 * Same reordering as the whitelist search: uuid is the second parameter here but is passed
	 * third to the controller.
	 */
	public WebSafePartResponse getImportedBlackListByCriteriaAndLines(String filter, String uuid, String urlToFind, Integer startPoint, Integer chunkSize) {
		try {
			WebSafeController controller = getController();
			return controller.getImportedBlackListByCriteriaAndLines(filter, urlToFind, uuid, startPoint, chunkSize);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("getImportedBlackListByCriteriaAndLines() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	/**
	 * Returns the controller's boolean. mode is the same WebSafeImportSaveMode type that
	 * loadAndSaveWebSafeImportFile takes.
	 */
	public boolean endEditImportBlackList(String filter, String uuid, WebSafeImportSaveMode mode) {
		try {
			WebSafeController controller = getController();
			return controller.endEditImportBlackList(filter, uuid, mode);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("endEditImportBlackList() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	public boolean endEditImportWhiteList(String filter, String uuid, WebSafeImportSaveMode mode) {
		try {
			WebSafeController controller = getController();
			return controller.endEditImportWhiteList(filter, uuid, mode);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("endEditImportWhiteList() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	/**
	 * Returns the map exactly as the controller call yields it. This method neither wraps nor
	 * copies it.
	 */
	public Map<String, Set<String>> getImportedTempFileMap() {
		try {
			WebSafeController controller = getController();
			return controller.getImportedTempFileMap();
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("getImportedTempFileMap() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	/**
	 * Takes no arguments, so which files are deleted is decided entirely by the controller.
	 */
	public void deleteTemporaryImportedFiles() {
		try {
			WebSafeController controller = getController();
			controller.deleteTemporaryImportedFiles();
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("deleteTemporaryImportedFiles() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	/**
	 * Returns the Integer from the controller unchanged; this class neither computes nor checks
	 * the count.
	 */
	public Integer removeDuplicatesFromBlackList(String filter) {
		try {
			WebSafeController controller = getController();
			return controller.removeDuplicatesFromBlackList(filter);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("removeDuplicatesFromBlackList() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	public Integer removeDuplicatesFromWhiteList(String filter) {
		try {
			WebSafeController controller = getController();
			return controller.removeDuplicatesFromWhiteList(filter);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("removeDuplicatesFromWhiteList() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	/**
	 * strs, filename and filter are forwarded together. The blacklist and whitelist variants
	 * differ only in the controller method they call.
	 */
	public Integer removeBlackListByFile(Collection<String> strs, String filename, String filter) {
		try {
			WebSafeController controller = getController();
			return controller.removeBlackListByFile(strs, filename, filter);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("removeDuplicatesFromWhiteList() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	public Integer removeWhiteListByFile(Collection<String> strs, String filename, String filter) {
		try {
			WebSafeController controller = getController();
			return controller.removeWhiteListByFile(strs, filename, filter);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("removeDuplicatesFromWhiteList() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	/**
	 * wsFilter is forwarded exactly as the other methods forward filter.
	 */
	public Integer removeAllExpiredFromBlackList(String wsFilter) {
		try {
			WebSafeController controller = getController();
			return controller.removeAllExpiredFromBlackList(wsFilter);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("removeAllExpiredFromBlackList() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}

	/**
	 * Declares throws WebSafeException although, being unchecked, it need not. The declaration
	 * only tells callers about the failure; it does not change behavior.
	 */
	public void deleteAllFromBlackList(String wsFilter) throws WebSafeException {
		try {
			WebSafeController controller = getController();
			controller.deleteAllFromBlackList(wsFilter);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("deleteAllFromBlackList() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}
	
	public void deleteAllFromWhiteList(String wsFilter) throws WebSafeException {
		try {
			WebSafeController controller = getController();
			controller.deleteAllFromWhiteList(wsFilter);
		} catch (Exception e) {
			String errorMessage = NMSUtils.extractErrorMessageFromException(e);
			WebSafeException ce = new WebSafeException("deleteAllFromWhiteList() failed. Message:" + e.getMessage());
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}
	
	/**
	 * This last group returns to prefixed descriptions. The description is a fixed prefix, the
	 * line separator and the extracted text, while the message is the method name with " failed.
	 * Message:" and getMessage. For a cause whose getMessage is "closed", the message is "logout()
	 * failed. Message:closed".
	 */
	public void logout() throws WebSafeException {
        try {
            WebSafeController controller = getController();
            controller.logout();
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to logout";
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
            final WebSafeException ce = new WebSafeException("logout() failed. Message:" + e.getMessage());
            ce.setErrorDescription(errorMessage);
            throw ce;
		}
    }
	
	/**
	 * Takes BlackListCategoryDTO items but returns AuditBlackListCategoryDTO items.
	 * saveBlackListCategories, by contrast, returns the same type it receives.
	 */
	public Collection<AuditBlackListCategoryDTO> mergeCategories(Collection<BlackListCategoryDTO> list) throws WebSafeException {
        try {
            WebSafeController controller = getController();
            return controller.mergeCategories(list);
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to mergeCategories";
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
            final WebSafeException ce = new WebSafeException("mergeCategories() failed. Message:" + e.getMessage());
            ce.setErrorDescription(errorMessage);
            throw ce;
		}
    }
	
	/**
	 * Returns an Integer-keyed map built by the controller from the operator source, filter and
	 * updated rows. This helper adds nothing to the lookup.
	 */
	public Map<Integer, WebSafeRowDTO> getOldWebsafeRowsForUpdated(OperatorSource operatorSource, String filter, Collection<WebSafeRowDTO> updatedLines) throws WebSafeException {
        try {
            WebSafeController controller = getController();
            return controller.getOldWebsafeRowsForUpdated(operatorSource, filter, updatedLines);
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to getOldWebsafeRowsForUpdated";
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
            final WebSafeException ce = new WebSafeException("getOldWebsafeRowsForUpdated() failed. Message:" + e.getMessage());
            ce.setErrorDescription(errorMessage);
            throw ce;
		}
    }
	
	/**
	 * Takes the same filter and uuid pair as the other imported-list methods, plus an operator
	 * source.
	 */
	public Collection<WebSafeRowDTO> getImportedSourceList(String filter, String uuid, OperatorSource operatorSource) throws WebSafeException {
        try {
            WebSafeController controller = getController();
            return controller.getImportedSourceList(filter, uuid, operatorSource);
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to getImportedSourceList";
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
            final WebSafeException ce = new WebSafeException("getImportedSourceList() failed. Message:" + e.getMessage());
            ce.setErrorDescription(errorMessage);
            throw ce;
		}
    }
	
	/**
	 * importedFilename and isValidate are forwarded unchanged along with the filter and operator
	 * source.
	 */
	public Collection<WebSafeRowDTO> getOperatorSourceList(String filter, OperatorSource operatorSource, String importedFilename, boolean isValidate) throws WebSafeException {
        try {
            WebSafeController controller = getController();
            return controller.getOperatorSourceList(filter, operatorSource, importedFilename, isValidate);
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to getOperatorSourceList";
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
            final WebSafeException ce = new WebSafeException("getOperatorSourceList() failed. Message:" + e.getMessage());
            ce.setErrorDescription(errorMessage);
            throw ce;
		}
    }

	/**
	 * Takes the same strs, filename and filter as removeBlackListByFile, with the operator source
	 * placed first. It returns the controller's rows rather than a count.
	 */
	public Collection<WebSafeRowDTO> mergeRemovedRowsWhenRemoveListByFile(OperatorSource operatorSource, Collection<String> strs, String filename, String filter) throws WebSafeException {
        try {
            WebSafeController controller = getController();
            return controller.mergeRemovedRowsWhenRemoveListByFile(operatorSource, strs, filename, filter);
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to mergeRemovedRowsWhenRemoveListByFile";
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
            final WebSafeException ce = new WebSafeException("mergeRemovedRowsWhenRemoveListByFile() failed. Message:" + e.getMessage());
            ce.setErrorDescription(errorMessage);
            throw ce;
		}
    }
}
