package com.brivilio.nms.client.ui.config.view.panels.common;

import com.brivilio.nms.common.logging.LogUtils;

import java.nio.channels.ClosedByInterruptException;

/**
 * Fetches one topic's DTO on its own thread and, on success, stores it in the tabbed pane's map
 * under its ID and title.
 */
public class TopicDTOFetcher extends Thread{
	
	int iTopic;
	String sTitle;
	Object topicDTO = null;
	TopicsTabbedPane tabbedPane;
	boolean isStopRequested = false;
	
	public TopicDTOFetcher(int iTopic, String sTitle, TopicsTabbedPane tabbedPane){
		this.iTopic = iTopic;
		this.sTitle = sTitle;
		this.tabbedPane = tabbedPane;
	}	
	
	public void run(){
		LogUtils.info(getClass(), "starting topicDTOFetcher for "+sTitle+"...");
		long time = System.currentTimeMillis();

		try{				
			topicDTO = tabbedPane.fetchTopicDTO(iTopic, sTitle);		
		}
		catch(Throwable t){
			// An interrupt means the manager is stopping this fetcher; it exits quietly without
			// asking the manager to terminate others.
			if ( (t instanceof InterruptedException) || (t instanceof ClosedByInterruptException)){
				// Log
				LogUtils.info(getClass(), sTitle + ": thread was interrupted. will clean and exit. "+t.getMessage());
				// and exit
				cleanInnerStuff();
				return;
			}
			// otherwise; let's ask the fetcher's manager to kill all other threads.
			LogUtils.info(getClass(), sTitle + ": having an exception on the fetchingDTO; intend to ask manager to terminate all. "+t.getMessage());
			if (tabbedPane != null){				
				// Locking the manager makes only the first failing fetcher record its exception
				// and trigger termination; later failures see terminateStatus already true.
				synchronized(tabbedPane.fetchersManager) {
					if (tabbedPane.fetchersManager.terminateStatus == false){
						LogUtils.info(getClass(), sTitle + ": actually asking manager to terminate all. ");
						tabbedPane.fetchersManager.terminateStatus = true;
						tabbedPane.fetchersManager.setException(t);
						tabbedPane.fetchersManager.terminateAll(t);
					}
				}
			}
			cleanInnerStuff();			
			return;
		} // catch

		// otherwise we have made the fetchTopicDTO successfully

		LogUtils.info(getClass(), sTitle + ": fetchTopicDTO succeeded; took "+(System.currentTimeMillis()-time));

		// A fetcher stopped by the manager must not publish its result, because the manager has
		// already moved on.
		if (isStopRequested == false){
			LogUtils.info(getClass(), sTitle + ": putting my DTO in tabbedPane DTOs map");			
			tabbedPane.topicDTOsMap.put(new TopicIdAndTitle(iTopic, sTitle), topicDTO);				}
		else {
			LogUtils.info(getClass(), sTitle + ": but as isStopRequested will NOT put my DTO in tabbedPane");
		}
		// tell fetchersManager to remove me from Vec
		removeFromManager();
		// and do the rest of inner clean stuff
		cleanInnerStuff();
	}
	
	

	
	/**
	 * this is called by other threads, e.g. by the fetching manager when it is terminating
	 * all the fetcher threads
	 */
	protected void terminateThread(){
		LogUtils.info(getClass(), sTitle + ": triggering this.interrupt");
		// The flag is set before interrupting so that run() sees it even if the fetch finishes
		// normally despite the interrupt.
		isStopRequested = true;
		interrupt();
	}
	
	
	
	/**
	 * dispose all inner stuff
	 */
	protected void cleanInnerStuff(){	
		LogUtils.info(getClass(), sTitle + ": cleaning myself");
		tabbedPane = null;
		topicDTO = null;
		
	}

	private void removeFromManager(){
		LogUtils.info(getClass(), sTitle + ": intend to remove myself from manager..");
		// When stopped, the manager has already removed this fetcher from fetchersVec, and may
		// have set that vector to null.
		if (isStopRequested){
			LogUtils.info(getClass(), sTitle + ": but manager has already removed me..");
			return;
		}
		synchronized(tabbedPane.fetchersManager.fetchersVec){
			LogUtils.info(getClass(), sTitle + ":actually removing myself.");
			tabbedPane.fetchersManager.fetchersVec.removeElement(this);
			// Wakes the manager, which waits until fetchersVec is empty.
			tabbedPane.fetchersManager.fetchersVec.notify();
		}
	}
	



}
