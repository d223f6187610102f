package ServiceRegistry;

import common.work.loadsharingpolicies.LoadSharingPolicy;

/**
 * Observer the registry calls back on every address or policy change, while the registry's lock is
 * held.
 */
public interface LoadDistributor 
{
	/*
	 * Method that is needed to be notified of address changes through the registry
	 */
	void addAddressNotify(String ipAdress, int port);
	void removeAddressNotify(String ipAdress, int port);
	
	/*
	 * Method that is needed to be notified of policy changes through the registry
	 */
	void setLoadSharingPolicyNotify(LoadSharingPolicy policy);
}
