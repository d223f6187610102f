package console;

import common.communication.Address;
import common.communication.ClientSocket;
import common.constants.NetworkConstants;
import common.requests.ContentPayload;
import common.requests.Request;
import common.work.ServerWork;
import common.work.serverwork.SimulateWork;

import node.ServerNode;

public class RegularClient extends Client {

	/**
	 * This is null until the first join and reset to null on leave, so a rejoin builds a fresh
	 * node.
	 */
	private ServerNode node;
	private Address distributorAddress;
	
	public RegularClient(Address clientAddress, Address nodeAddress, String machineName) {
		super(clientAddress, nodeAddress, machineName);
		System.out.println("A new regular user has been initalized using the machine named: " + machineName);
		// Requests always go to the primary distributor, whatever nodeAddress is.
		this.distributorAddress = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);
	}

	/**
	 * 
	 * @param work - work policy the user wishes to apply to the processing node
	 */
	public void sendJoinNetworkRequest(ServerWork work) {
		// a node that is still running joins again as it is
		if (this.node == null) {
			System.out.println(this.machineName + " has initialized a new processing node with address: " + this.nodeAddress.ipAddress+":"+this.nodeAddress.port);
			this.node = new ServerNode(work, this.nodeAddress, this.machineName);
			this.node.start();
		}
		// The join is sent even if the node was already running. Its payload carries the node
		// address for work to be sent to.
		Request joinNetworkRequest = new ContentPayload(NetworkConstants.MessageTypes.JOIN_NETWORK, this.nodeAddress);
		ClientSocket.send(joinNetworkRequest, this.distributorAddress);
		System.out.println("Machine " + this.machineName +" sent a join request to the load distributor ("+this.distributorAddress.ipAddress+":"+this.distributorAddress.port+")");
	}
	
	
	/**
	 * By default, nodes sleep up to 15 s per job.
	 */
	public void sendJoinNetworkRequest() {
		this.sendJoinNetworkRequest(new SimulateWork());
	}
	
	/**
	 * Nothing happens when the client is not joined. The leave message is sent before the node
	 * stops.
	 */
	public void sendLeaveNetworkRequest() {
		if (this.node != null) {
			Request joinNetworkRequest = new ContentPayload(NetworkConstants.MessageTypes.LEAVE_NETWORK, this.nodeAddress);
			ClientSocket.send(joinNetworkRequest, this.distributorAddress);
			this.node.stop();
			this.node = null;
		}
	}
	
	/**
	 * 
	 * @param request - the payload of the components, which is the work (job) to be completed by the processing node
	 */
	public void sendComputeWorkRequest(Request request) {
		// The caller sets the reply address inside the payload.
		ClientSocket.send(request, this.distributorAddress);
	}
}
