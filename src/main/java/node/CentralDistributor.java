/*
 * Receives requests on its own address and passes them through a shared request queue to a
 * DistributorWorker, which dispatches work with the current load-sharing policy and keeps the node
 * address list up to date. start subscribes this node to the registry and starts the server and
 * worker threads; stop undoes all three.
 */
package node;

import ServiceRegistry.LoadDistributor;
import ServiceRegistry.ServiceRegistry_2;

import common.communication.Address;
import common.communication.ServerBlockingQueue;
import common.constants.NetworkConstants;
import common.work.loadsharingpolicies.LoadSharingPolicy;
import common.work.loadsharingpolicies.RandomPolicy;

import java.util.ArrayList;

public class CentralDistributor implements LoadDistributor, Node {

	/**
	 * Processing-node addresses in the order they joined; adding does not check for duplicates.
	 */
	public ArrayList<Address> addresses = new ArrayList<>();

	private ServerBlockingQueue server;

	private ServiceRegistry_2 registry;

	private LoadSharingPolicy policy;

	private Address nodeAddress;

	private DistributorWorker worker;


	public CentralDistributor() {
		this.nodeAddress = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);
		this.policy = new RandomPolicy(this);
		this.registry = new ServiceRegistry_2();
		this.server = new ServerBlockingQueue(this.nodeAddress.port, NetworkConstants.MAX_CONNECTIONS);
		// Created last because it needs the server's request queue and the policy built on the
		// lines above.
		this.worker = new DistributorWorker(this.server.getRequestQueue(), this, this.policy);
	}

	public CentralDistributor(Address nodeAddress) {
		this.nodeAddress = nodeAddress;
		this.policy = new RandomPolicy(this);
		this.registry = new ServiceRegistry_2();
		this.server = new ServerBlockingQueue(nodeAddress.port, NetworkConstants.MAX_CONNECTIONS);
		this.worker = new DistributorWorker(this.server.getRequestQueue(), this, this.policy);
	}

	/**
	 * Like the default constructor, but it keeps a registry supplied by the caller instead of
	 * creating one.
	 */
	public CentralDistributor(ServiceRegistry_2 registry) {
		this.nodeAddress = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);
		this.policy = new RandomPolicy(this);
		this.registry = registry;
		this.server = new ServerBlockingQueue(this.nodeAddress.port, NetworkConstants.MAX_CONNECTIONS);
		this.worker = new DistributorWorker(this.server.getRequestQueue(), this, this.policy);
	}

	public void setLoadSharingPolicy(LoadSharingPolicy policy) {
		this.policy = policy;
		// The worker holds its own reference to the policy, so it must be updated as well or it
		// would keep dispatching with the old one.
		this.worker.setPolicy(this.policy);
	}

	public LoadSharingPolicy getWork() {
		return this.policy;
	}

	@Override
	public void start() {
		// The node subscribes to the registry before its server and worker threads start.
		this.registry.registerSubscriber(this, this.nodeAddress);
		new Thread(this.server).start();
		new Thread(this.worker).start();
	}

	@Override
	public void stop() {
		// Shutdown runs in reverse order: server, then worker, then the registry subscription.
		this.server.deconstructServer();
		this.worker.stop();
		this.registry.unregisterSubscriber(this, this.nodeAddress);
	}

	public ArrayList<Address> getAddresses() {
		return this.addresses;
	}

	@Override
	public void addAddressNotify(String ipAddress, int port) {
		this.addresses.add(new Address(ipAddress, port));
		System.out.println("Load distributor added the processing node with address " + ipAddress + ":" + port + " to its address table");
	}

	@Override
	public void removeAddressNotify(String ipAddress, int port) {
		// ArrayList.remove(Object) drops only the first element equal to the new Address, so if a
		// node joined twice one entry stays.
		this.addresses.remove(new Address(ipAddress, port));
	}

	@Override
	public void setLoadSharingPolicyNotify(LoadSharingPolicy policy) {
		this.policy = policy;
		this.worker.setPolicy(policy);
	}

}
