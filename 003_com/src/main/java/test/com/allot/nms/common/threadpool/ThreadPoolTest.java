/*
 * Builds 300 runnables that each print a timestamp and their index. It then hands the whole list
 * in one call to the pool that ThreadPoolFactory returns under the name DBCPs.
 */
package test.com.allot.nms.common.threadpool;

import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import junit.framework.TestCase;

public class ThreadPoolTest extends TestCase {
	private static final String JUNIT_TEST 		= "JUnit test";
	
	public ThreadPoolTest(String name) throws Exception {
		super(name);
	}
	
	public void testPolicy () throws Exception {
		List <ThreadRunnerTest> runnableList = new ArrayList<ThreadRunnerTest>();
		for (int id = 0 ; id < 300 ; id ++) {
			ThreadRunnerTest threadRunner = new ThreadRunnerTest (id);
			runnableList.add (threadRunner);
		}
		
		ThreadPoolFactory threadPoolFactory = ThreadPoolFactory.getInstance();
		ThreadPool threadPool = threadPoolFactory.getPool("DBCPs");
		// The test makes no assertions, so it passes whenever execute returns without throwing;
		// the printed lines show the order in which tasks ran.
		threadPool.execute(runnableList);
	}
	
	public class ThreadRunnerTest implements Runnable {
		private int id = 0;
		public ThreadRunnerTest (int id) {
			this.id = id;
		}
		@Override
		public void run() {
			System.out.println (new Date().toString() + " Task No." + this.id + " RUNs");
		}
	}
}
