package com.brivilio.nms.configuration.threadpool;

import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.infra.thread.pool.ConfMngPoolLoader;
import com.brivilio.nms.infra.thread.pool.PoolConfigParams;

import java.util.regex.Pattern;

/**
 * NMS configuration manager pool loader
 * load pool parameters from DB
 */
public class NMSConfMngPoolLoader extends ConfMngPoolLoader {

	// Construction
	public NMSConfMngPoolLoader() {
	}

	@Override
	public void loadPoolConfig(PoolConfigParams params, String category) {

		try {
			ParameterHelper parameterHelper = ParameterHelper.getInstance();
			
			// Read parameter from DB as string (*., d,d,d,l)
			ParameterDTO parameterDTO =
				parameterHelper.getParameter("THREAD_POOL", category);
			
			// A missing or empty THREAD_POOL parameter leaves params untouched before the base
			// loader runs.
			if (null != parameterDTO && parameterDTO.getStrVal() != null &&
				!parameterDTO.getStrVal().isEmpty()) {
				
				// Extract threads properties( core-size, max-size,queue-size, keep-alive) from 
				// fetched string parameter
				String threadPoolPropArray[] = parameterDTO.getStrVal().split(
								Pattern.quote(","));
				
				// Exactly four comma-separated values are required, in the order core size, max
				// size, queue capacity, keep-alive; e.g. "5,10,100,60000". Any other count is
				// ignored silently.
				if (null != threadPoolPropArray && threadPoolPropArray.length == 4) {
					// Integer.parseInt does not trim, so a value like "5, 10,100,60000" throws and
					// the catch below resets all four fields.
					params.setCorePoolSize(Integer.parseInt(threadPoolPropArray[0]));
					params.setMaxPoolSize(Integer.parseInt(threadPoolPropArray[1]));
					params.setBlockingQueueCapacity(Integer.parseInt(threadPoolPropArray[2]));
					params.setKeepAliveTime(Long.parseLong(threadPoolPropArray[3]));
					
				}
			} 
		} catch (Exception e) {
			// Fall back to defaults when the DB parameter cannot be read or parsed
			params.setCorePoolSize(PoolConfigParams.NOT_SET_VALUE);
			params.setMaxPoolSize(PoolConfigParams.NOT_SET_VALUE);
			params.setBlockingQueueCapacity(PoolConfigParams.NOT_SET_VALUE);
			params.setKeepAliveTime(PoolConfigParams.NOT_SET_VALUE);
		}
		
		// Always delegates to the base loader, whether the DB values were applied, skipped or
		// reset.
		super.loadPoolConfig(params, category);
	}
}
