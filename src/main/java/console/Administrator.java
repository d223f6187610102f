/*
 * Extends the client with control of the load distributor. It creates and starts a
 * CentralDistributor at the node address, optionally installs a random or round-robin sharing
 * policy, and can later swap the policy or stop the distributor.
 */
package console;

import common.communication.Address;
import common.constants.LoadSharingPolicies;
import common.work.loadsharingpolicies.LoadSharingPolicy;
import common.work.loadsharingpolicies.RandomPolicy;
import common.work.loadsharingpolicies.RoundRobinPolicy;

import node.CentralDistributor;

public class Administrator extends Client {

	private CentralDistributor node;
	
	public Administrator(Address clientAddress, Address nodeAddress, String machineName) {
		super(clientAddress, nodeAddress, machineName);
		System.out.println("A new administrator has been initalized using the machine named: " + machineName);		
	}

	public void bootNetwork() {
		System.out.println(this.machineName + " has initalized a new load distributor using the address " + this.nodeAddress.ipAddress + ":" + this.nodeAddress.port);
		this.node = new CentralDistributor(this.nodeAddress);
		this.node.start();
	}
	
	
	/**
	 * The policy is built around the new distributor and set before start, so it is in place
	 * before the distributor runs. Any label other than RANDOM or ROUNDROBIN passes null.
	 */
	public void bootNetwork(LoadSharingPolicies policyLabel) {
		this.node = new CentralDistributor(this.nodeAddress);
		
		LoadSharingPolicy policy = null;
		
		if (policyLabel == LoadSharingPolicies.RANDOM) {
			policy = new RandomPolicy(this.node);
		} else if(policyLabel == LoadSharingPolicies.ROUNDROBIN) {
			policy = new RoundRobinPolicy(this.node);
		}
		
		this.node.setLoadSharingPolicy(policy);
		
		this.node.start();
	}
	
	/**
	 * Requires an earlier bootNetwork call; without one, node is null and this throws
	 * NullPointerException.
	 */
	public void dismantleNetwork() {
		this.node.stop();
	}

	public void setLoadSharingPolicy(LoadSharingPolicies policyLabel) {
		LoadSharingPolicy policy = null;
		
		if (policyLabel == LoadSharingPolicies.RANDOM) {
			policy = new RandomPolicy(this.node);
		} else if(policyLabel == LoadSharingPolicies.ROUNDROBIN) {
			policy = new RoundRobinPolicy(this.node);
		}
		
		this.node.setLoadSharingPolicy(policy);
	}
	
}
