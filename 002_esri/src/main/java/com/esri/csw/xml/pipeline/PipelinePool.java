/*
 * Holds reusable PipelineExe instances in a commons-pool StackObjectPool whose supplied factory
 * builds them on demand. Borrowing and returning are synchronized on this wrapper, and their
 * checked pool exceptions are rethrown as IllegalStateException, while invalidation passes
 * exceptions through.
 */
package com.esri.csw.xml.pipeline;

import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.commons.pool.impl.StackObjectPool;

/** 
 * <code>PipelinePool</code> represents a pool of compiled
 * pipelines.
 */
public class PipelinePool {
	private StackObjectPool stackPool;
	
	public PipelinePool(PoolableObjectFactory factory, 
						int maxIdle,
						int initIdleCapacity)
	{
		// maxIdle caps how many returned instances are kept idle; initIdleCapacity only sizes the
		// initial stack.
		stackPool = new StackObjectPool(factory, maxIdle, initIdleCapacity);
	}
	

	/**
	 * Invalidate a pipeline.
	 * 
	 */
	public void invalidatePipeline(PipelineExe pipeline)
		throws java.lang.Exception
	{
		stackPool.invalidateObject(pipeline);
	}

	/**
	 * Borrow a pipeline from the pool.
	 * 
	 */
	public final synchronized PipelineExe borrowPipeline() {
		PipelineExe  result;
		try {
			// An empty stack makes the pool call the factory's makeObject for a fresh instance.
			result = (PipelineExe) this.stackPool.borrowObject();
		}
		catch(Exception exp) {
			exp.printStackTrace();
			throw new IllegalStateException(
				"error while borrowing executable pipeline: " + exp.getMessage()
			);
		}
		return result;
	}
	
	/**
	 * Return a pipeline to the pool.
	 * 
	 */
	public final synchronized void returnPipeline(PipelineExe pipeline) {
		// A null pipeline is ignored, so callers may return a borrow result without checking it.
		if (pipeline == null) {
			return;
		}
		
		try {
			this.stackPool.returnObject(pipeline);
		}
		catch(Exception exp) {
			exp.printStackTrace();
			throw new IllegalStateException(
				"error while returning executable pipeline: " + exp.getMessage()
			);
		}
	}
}
