/*
 * Declares a process method with no parameters and an empty body.
 */
package common.work.loadsharingpolicies;

public class ShortestCPU {

	public void process(){
	}
}
