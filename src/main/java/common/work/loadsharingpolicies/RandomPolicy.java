/*
 * Forwards each request to a uniformly random node from the distributor's address list. It first
 * records the chosen address in the request's recall list, then sends the request there and logs
 * the transfer.
 */
package common.work.loadsharingpolicies;

import common.communication.Address;
import common.communication.ClientSocket;
import common.requests.Request;

import java.util.Random;

import node.CentralDistributor;

public class RandomPolicy implements LoadSharingPolicy {

	private CentralDistributor node;

	private Random rand;
	
	public RandomPolicy(CentralDistributor node) {
		this.node = node;
		
		rand = new Random();
	}
	
	/**
	 * The random index is drawn below the size of the address list, so three addresses give index
	 * 0, 1 or 2. An empty list makes nextInt throw IllegalArgumentException.
	 */
	@Override
	public void process(Request request) {
		// Get a random address
		int transferNodeIndex = rand.nextInt(this.node.getAddresses().size());
		Address transferAddress = this.node.getAddresses().get(transferNodeIndex);
		request.addRecallMessage("The load balancer has sent the work to the address " + transferAddress.ipAddress + ":" + transferAddress.port + " using the random load sharing policy");
		ClientSocket.send(request, this.node.getAddresses().get(transferNodeIndex));
		System.out.println("Load distributor is transfering work to " + transferAddress.ipAddress + ":" + transferAddress.port);
	}

}
