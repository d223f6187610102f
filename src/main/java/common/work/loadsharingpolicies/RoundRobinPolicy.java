package common.work.loadsharingpolicies;

import common.communication.Address;
import common.communication.ClientSocket;
import common.requests.Request;

import node.CentralDistributor;

public class RoundRobinPolicy implements LoadSharingPolicy{
	
	private CentralDistributor node;
	
	//Keep track of the next server to transfer the work to
	private int transferCounter;
	
	public RoundRobinPolicy(CentralDistributor node) {
		this.node = node;		
		transferCounter = 0;
	}
	
	/**
	 * The counter is taken modulo the list size; with 3 addresses, counts 0 to 5 pick indexes
	 * 0,1,2,0,1,2. An empty list throws ArithmeticException. The recall message is added before
	 * sending so that it reaches the target.
	 */
	@Override
	public void process(Request request) {
		//Get the proper target address from the set of ip addresses
		Address transferAddress = this.node.getAddresses().get(transferCounter%this.node.getAddresses().size());
		
		//append the work distribution message to the recall message
		request.addRecallMessage("The load balancer has transfered the work to the address " + transferAddress.ipAddress + ":" + transferAddress.port + " using the round robin load sharing policy");
		
		//open the socket to send the message through client socket with respect to the target address
		ClientSocket.send(request, transferAddress);
		
		//advance the counter to the next server
		transferCounter++;
		
		//print the transfered address to the terminal
		System.out.println("RoundRobin load sharing policy transfered the load to " + transferAddress.ipAddress + ":" + transferAddress.port);
		
	}
	

}
