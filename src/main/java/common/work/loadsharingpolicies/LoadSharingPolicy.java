package common.work.loadsharingpolicies;

import common.work.Work;

/**
 * This interface extends the Work interface, and may include other handy
 * methods and static constants related to the load sharing policies.
 *
 */

public interface LoadSharingPolicy extends Work{
	// A load sharing policy is just a common work request with a redirection to other nodes. 
}
