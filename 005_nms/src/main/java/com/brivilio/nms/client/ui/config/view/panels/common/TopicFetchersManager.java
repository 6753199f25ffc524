package com.brivilio.nms.client.ui.config.view.panels.common;

import com.brivilio.nms.common.logging.LogUtils;

import java.util.Vector;

/**
 * the manager of all topic fetching threads.
 *
 */
public class TopicFetchersManager extends Thread{
	
	Vector<TopicDTOFetcher> fetchersVec;
	boolean isStopRequested = false;
	boolean allowedToWork = false;
	
	TopicsTabbedPane tabbedPane = null;

	// set to true if it was determined that an exception has been raised in one of the
	// threads; then all threads should be terminated
	// see TopicDTOFetcher code
	boolean terminateStatus = false;
	
	boolean taskCompleted = false;
	
	Throwable exception = null;





	
	public TopicFetchersManager(TopicsTabbedPane tabbedPane){		
		this.tabbedPane = tabbedPane;
		fetchersVec = new Vector<TopicDTOFetcher>();
	}
	
	public void run(){		
		// Stays blocked until allowedToWork is set and fetchersVec is notified; an interrupt here
		// is only printed and the loop continues. The flag is tested under the fetchersVec
		// monitor, so a notifyAll between the test and the wait cannot be missed.
		synchronized(fetchersVec){
			while (allowedToWork == false){
				try{ fetchersVec.wait(); }
				catch(InterruptedException ie){ie.printStackTrace();}
			}
		}
		while (isStopRequested == false){
			synchronized(fetchersVec){				
				while (!fetchersVec.isEmpty()){
					try{fetchersVec.wait();}
					catch(InterruptedException ie){
						LogUtils.info(getClass(), "FetchersManager has been interrupted !");
						cleanInnerStuff();						
						LogUtils.info(getClass(),"manager is going to set exception string and set taskCompleted as true.");
						// taskCompleted is set and notified under topicDTOsMap's lock, so a thread
						// waiting on that map sees the change when it wakes.
						synchronized(tabbedPane.topicDTOsMap){
						    taskCompleted = true;
						    tabbedPane.topicDTOsMap.notify();
						}
						return;					
					}
				}									
			}			
			isStopRequested = true;			
		}
		// if we've reached this point; then all fetchers have
		// removed themselves from the vector

		LogUtils.info(getClass(),"getting out of fetchersManager's run because isStopRequested flag is true.");
		cleanInnerStuff();
		
		LogUtils.info(getClass(),"OK!!! exiting manager without exception; setting taskCompleted to true.");
		synchronized(tabbedPane.topicDTOsMap){	    
		    taskCompleted = true;
		    tabbedPane.topicDTOsMap.notify();
		}
	}
	
	private void cleanInnerStuff(){
		long time = System.currentTimeMillis();
		LogUtils.info(getClass(), "in manager cleanInnerStuff; going to kill and remove all fetchers from vec");

		synchronized(fetchersVec){			
			int size = fetchersVec.size();
			// Goes from the end so removing by index does not shift elements not yet visited.
			for (int i=size-1; i >=0; i--){
				TopicDTOFetcher fetcher = fetchersVec.elementAt(i);
				fetchersVec.removeElementAt(i);
				fetcher.terminateThread();
			}
		    fetchersVec.notifyAll();
		}
		// After this, fetchersVec is null; nothing may synchronize on it or use it again.
		fetchersVec = null;
		LogUtils.info(getClass(), "end of manager cleanInnerStuff; took "+(System.currentTimeMillis()-time));

	}
	
	/**
	 * this method is called by failing fetcher threads.
	 * set the manager to terminate all threads
	 */
	// don't syn on fetchersVec, since we don't touch it here.
	protected void terminateAll(Throwable t){
		LogUtils.info(getClass(), "in terminateAll");
		interrupt();
	}

	
	protected void setException(Throwable t){
			this.exception = t;
	}

	
	
}
