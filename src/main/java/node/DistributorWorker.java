/*
 * Runs on the distributor side: it sends compute requests to the active load-sharing policy and
 * applies join and leave messages to the distributor's address list.
 */
package node;

import common.communication.Address;
import common.constants.NetworkConstants;
import common.requests.ContentPayload;
import common.requests.Request;
import common.work.loadsharingpolicies.LoadSharingPolicy;

import java.util.concurrent.BlockingQueue;

public class DistributorWorker extends RequestWorker {

	private CentralDistributor distributor;

	/**
	 * Marked volatile so that a policy passed to setPolicy from another thread is used from the
	 * worker thread's next request on.
	 */
	private volatile LoadSharingPolicy policy;

	public DistributorWorker(BlockingQueue<Request> requestQueue, CentralDistributor distributor, LoadSharingPolicy policy) {
		super(requestQueue);
		this.distributor = distributor;
		this.policy = policy;
	}

	/**
	 *
	 * @param request : request to be processed
	 */
	@Override
	protected void process(Request request) {
		request.addRecallMessage("The load distributor received the request");
		/********************************************************************************
		 * If the request is to compute some work, delegate the load to some processor *
		 ********************************************************************************/
		if (request.messageType() == NetworkConstants.MessageTypes.COMPUTE_WORK) {
			// The policy chooses where the work goes. This is not an else branch, so the request
			// also reaches the membership checks below, which a COMPUTE_WORK type does not match.
			this.policy.process(request);
		}
		// Only ContentPayload requests can add or remove addresses, using the sender's source
		// address; any other request ends with only the recall message.
		if (request instanceof ContentPayload) {
			Address sourceAddress = request.getSourceAddress();
			if (request.messageType() == NetworkConstants.MessageTypes.JOIN_NETWORK) {
				request.addRecallMessage("Added the nodes address " + sourceAddress.ipAddress + ":" + sourceAddress.port + " to the service registry");
				this.distributor.addAddressNotify(sourceAddress.ipAddress, sourceAddress.port);
			}
			else if (request.messageType() == NetworkConstants.MessageTypes.LEAVE_NETWORK) {
				request.addRecallMessage("Removed the nodes address " + sourceAddress.ipAddress + ":" + sourceAddress.port + " from the service registry");
				this.distributor.removeAddressNotify(sourceAddress.ipAddress, sourceAddress.port);
			}
		}
	}

	/**
	 *
	 * @param policy : sets a policy to be used to allocate load to be processes
	 */
	public void setPolicy(LoadSharingPolicy policy) {
		this.policy = policy;
	}
}
