/*
 * Work that can also process a request given as plain text.
 */
package common.work;

import common.requests.Request;

public interface ServerWork extends Work {
	public void process(String request);
	
	@Override
	public void process(Request request);
}
