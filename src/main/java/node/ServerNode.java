/*
 * A processing node that receives requests on its address and hands them through the server's
 * request queue to a ProcessorWorker, which does the work and replies. The constructors differ
 * only in where the address and the work come from. start runs the server and the worker on
 * separate threads.
 */
package node;

import common.communication.Address;
import common.communication.ClientSocket;
import common.communication.ServerBlockingQueue;
import common.constants.NetworkConstants;
import common.requests.Util;
import common.work.ServerWork;
import common.work.serverwork.SimulateWork;

public class ServerNode implements Node {

	private ServerBlockingQueue server;

	private ClientSocket clientSocket;

	private Address nodeAddress;

	private Address distributorAddress = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);

	private ProcessorWorker worker;

	private String nodeName;

	public ServerNode(ServerWork work, Address nodeAddress, String nodeName) {
		this.nodeAddress = nodeAddress;
		this.nodeName = nodeName;
		this.server = new ServerBlockingQueue(nodeAddress.port, NetworkConstants.MAX_CONNECTIONS);
		this.clientSocket = new ClientSocket(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);
		this.worker = new ProcessorWorker(this.server.getRequestQueue(), work, this.nodeName);
	}

	public ServerNode(Address nodeAddress, String nodeName) {
		this.nodeAddress = nodeAddress;
		this.nodeName = nodeName;
		this.server = new ServerBlockingQueue(nodeAddress.port, NetworkConstants.MAX_CONNECTIONS);
		this.clientSocket = new ClientSocket(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);
		// With no ServerWork argument, the node uses SimulateWork.
		this.worker = new ProcessorWorker(this.server.getRequestQueue(), new SimulateWork(), this.nodeName);
	}

	public ServerNode(String nodeName) {
		// The address uses this host's public IP from Util and the fixed server-node port, the
		// same port the server is created on.
		this.nodeAddress = new Address(Util.getPublicIPAddress(), NetworkConstants.SERVER_NODE_PORT);
		this.nodeName = nodeName;
		this.server = new ServerBlockingQueue(NetworkConstants.SERVER_NODE_PORT, NetworkConstants.MAX_CONNECTIONS);
		this.clientSocket = new ClientSocket(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);
		this.worker = new ProcessorWorker(this.server.getRequestQueue(), new SimulateWork(), this.nodeName);
	}

	@Override
	public void start() {
		// The two threads share the request queue the worker received in the constructor.
		new Thread(this.server).start();
		new Thread(this.worker).start();
	}

	@Override
	public void stop() {
		// The server is shut down before the worker is stopped.
		this.server.deconstructServer();
		this.worker.stop();
	}

	public String getNodeName() {
		return this.nodeName;
	}

}
