/*
 * Common contract for anything that handles a received Request.
 */
package common.work;

import common.requests.Request;

public interface Work {
	
	public void process(Request request);
}
