/*
 * Static helpers that prepare tube trees carried in device messages. synchLineId copies a line's
 * id onto every VC below it, or a pipe's id onto its VCs, for each operation holding a TubeDTO or
 * PolicyDTO. wrapWithDecorators builds a tree of decorators over a tube tree chosen by its type
 * string, and unwrapDecorators replaces each decorator in a policy's lines with the tube it wraps.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.common.communication.AbstractTubeDTODecorator;
import com.brivilio.nms.common.communication.DeviceMessage;
import com.brivilio.nms.common.communication.DeviceOperation;
import com.brivilio.nms.common.communication.LineDecorator;
import com.brivilio.nms.common.communication.PipeDecorator;
import com.brivilio.nms.common.communication.VcDecorator;
import com.brivilio.nms.policy.dto.PolicyDTO;
import com.brivilio.nms.policy.dto.TubeDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ConvertUtils {

	/**
	 * The class holds only static methods and is never instantiated.
	 */
	private ConvertUtils(){
		
		
	}
	
	public static void synchLineId(DeviceMessage dm){
		
		Collection operations = dm.getOperations();
		Iterator opersiter = operations.iterator();
		while(opersiter.hasNext()){
			DeviceOperation oper = (DeviceOperation)opersiter.next();
			Object data = oper.getData();
			// A tube with a non-null line id is handled as a line, and the pipe id is looked at
			// only when the line id is null, so a tube with both never gets pipe propagation.
			if (data instanceof TubeDTO) {
				TubeDTO aTube = (TubeDTO)data;
				Integer tubeLineId = aTube.getLine();
				Integer tubePipeId = aTube.getPipe();
	    			if(tubeLineId != null){
	    			
		    			if (!tubeLineId.equals(new Integer(0))){
		    				Integer lineId = aTube.getLine();
		    				TubeDTO pipes[] = aTube.getChildTubes();
		    				// Walks line, then pipes, then VCs. A null child array at either level
		    				// is skipped.
		    				for (TubeDTO pipe: pipes != null ? pipes : new TubeDTO[0]) {
		    					TubeDTO vcs[] = pipe.getChildTubes();
		    					for (TubeDTO vc: vcs != null ? vcs : new TubeDTO[0]) {
	    							vc.setLine(lineId);
		    					}
		    				}
		    			}   	  
	    			}else if(tubePipeId != null && !tubePipeId.equals(new Integer(0))){
	    				TubeDTO vcs[] = aTube.getChildTubes();
    					for (TubeDTO vc: vcs != null ? vcs : new TubeDTO[0]) {
							vc.setPipe(tubePipeId);
    					}
	    			}

			}else if (data instanceof PolicyDTO) {
		    			PolicyDTO policyDto= (PolicyDTO) data;
		    			// Every entry here must be a TubeDTO with a non-null line id, since the id
		    			// is compared with 0 directly.
		    			Collection lines = policyDto.getLines();
		    			Iterator iter = lines.iterator();
		    			while(iter.hasNext()){
		    				TubeDTO aTube = (TubeDTO)iter.next();
		    				Integer tubeLineId = aTube.getLine();
			    			if (!tubeLineId.equals(new Integer(0))){
			    				Integer lineId = aTube.getLine();
			    				TubeDTO pipes[] = aTube.getChildTubes();
			    				for (TubeDTO pipe: pipes != null ? pipes : new TubeDTO[0]) {
			    					TubeDTO vcs[] = pipe.getChildTubes();
			    					for (TubeDTO vc: vcs != null ? vcs : new TubeDTO[0]) {
		    							vc.setLine(lineId);
			    					}
			    				}
			    			}    				
		    			}
			}
		}
	}

	
	public static Object wrapWithDecorators(TubeDTO root){
		//unflatten the root as it is a father
		AbstractTubeDTODecorator decorator = null;
		// Types other than line, pipe or vc return null; the match is case-sensitive and the type
		// must be non-null.
		String type = root.getTubeType();
		if(type.equals("line")){
			
			decorator=wrapLine(root);
		
		}else if(type.equals("pipe")){
			
			decorator=wrapPipe(root);
		
		}else if(type.equals("vc")){
			
			decorator=wrapVc(root);
			
		}
		return decorator;
	}
	
	private static AbstractTubeDTODecorator wrapVc(TubeDTO root){
		return new VcDecorator(root);
	}
	
	private static AbstractTubeDTODecorator wrapPipe(TubeDTO root){
		AbstractTubeDTODecorator result = new PipeDecorator(root);
		TubeDTO vcs[] = root.getChildTubes();
		// With no child array, no child decorators are set at all, rather than an empty list.
		if(vcs != null){
			List vcDecor = new ArrayList(vcs.length);
			for(TubeDTO element:vcs){
				
				VcDecorator decor = (VcDecorator) wrapVc(element);
				vcDecor.add(decor);
			}
			result.setChildDecorators(vcDecor);
		}
		return result;
	}
	
	private static AbstractTubeDTODecorator wrapLine(TubeDTO root){
		AbstractTubeDTODecorator result = new LineDecorator(root);
		TubeDTO pipes[] = root.getChildTubes();
		if(pipes != null){
			List pipeDecor = new ArrayList(pipes.length);
			// Children of a line are always wrapped as pipes, and children of a pipe as VCs,
			// whatever their own type string, so the depth is fixed at line, pipe, VC.
			for(TubeDTO element:pipes){
				
				PipeDecorator decor = (PipeDecorator) wrapPipe(element);
				pipeDecor.add(decor);
			}
			result.setChildDecorators(pipeDecor);
		}
		return result;
	}
	
	
	public static PolicyDTO unwrapDecorators(PolicyDTO dto){
		Collection lines = dto.getLines();
		Collection stripped = new ArrayList(lines.size());
		
		Iterator iter = lines.iterator();
		while(iter.hasNext()){
			
			// Every entry must be an AbstractTubeDTODecorator or the cast fails; the policy is
			// changed in place and also returned.
			AbstractTubeDTODecorator decor = (AbstractTubeDTODecorator)iter.next();
			stripped.add(decor.getTube());
		}
		dto.setLines(stripped);
		return dto;
	}
	
	
}
