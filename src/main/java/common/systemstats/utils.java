/*
 * Reports how many processors are available to the Java runtime.
 */
package common.systemstats;

public class utils {
	public int getAvalaibleCores() {
		return Runtime.getRuntime().availableProcessors();
	}
	
}
