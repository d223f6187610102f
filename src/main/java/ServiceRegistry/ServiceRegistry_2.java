/*
 * Keeps the shared table of processing-node addresses and the current load sharing policy, and
 * passes every change on to each subscribed LoadDistributor. A subscriber joins through
 * registerSubscriber, which hands back the address map, and then learns of each add, delete and
 * policy change by callback. These methods run under the registry's lock, so each subscriber sees
 * the changes in the order they were made.
 */
package ServiceRegistry;

import common.communication.Address;
import common.work.loadsharingpolicies.LoadSharingPolicy;

import java.util.HashMap;

public class ServiceRegistry_2 {

	// key: ip address
	// value: port
    public HashMap<String, Integer> addresses = new HashMap<>();
      
    
    // server address, distributor node
    private HashMap<Address, LoadDistributor> loadDistributors = new HashMap<>();

    private LoadSharingPolicy policy;

    public synchronized void addAddress(String ipAddress, int port)
    {  	
    	addresses.put(ipAddress, port);
    	
    
    	// Every subscriber is notified, even when the same pair was already stored.
    	for(LoadDistributor node : loadDistributors.values()) 
    	{
    		node.addAddressNotify(ipAddress, port);
      }
    }

    public synchronized void deleteAddress(String ipAddress, int port)
    {
        // The two-argument remove drops the entry only when the stored port matches, but
        // subscribers are notified either way.
        addresses.remove(ipAddress, port);
        
        for(LoadDistributor node : loadDistributors.values()) {
            node.removeAddressNotify(ipAddress, port);
          }
    }

    public synchronized void setLoadSharingPolicy(LoadSharingPolicy policy) {
        this.policy = policy;


        for(LoadDistributor node : loadDistributors.values()) {
            node.setLoadSharingPolicyNotify(policy);
          }
    }

    public LoadSharingPolicy getLoadSharingPolicy(){
        return policy;
    }


    public synchronized HashMap<String, Integer> registerSubscriber(LoadDistributor observer, Address address) {
        loadDistributors.put(address, observer);
        // Returns the registry's own map, not a copy, so the caller sees later changes to it.
        return this.addresses;
    }

    public synchronized void unregisterSubscriber(LoadDistributor observer, Address address) {
        // Removes the subscription only when this address is mapped to this same observer.
        loadDistributors.remove(address, observer);
    }
}
