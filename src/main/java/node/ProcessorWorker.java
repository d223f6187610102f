/*
 * Runs on a processing node: compute requests go through the node's ServerWork and are then
 * returned to their sender.
 */
package node;

import common.communication.ClientSocket;
import common.constants.NetworkConstants;
import common.requests.Request;
import common.work.ServerWork;

import java.util.concurrent.BlockingQueue;

public class ProcessorWorker extends RequestWorker {

	private ServerWork work;

	private String nodeName;

	public ProcessorWorker(BlockingQueue<Request> requestQueue, ServerWork work, String nodeName) {
		super(requestQueue);
		this.work = work;
		this.nodeName = nodeName;
	}

	@Override
	protected void process(Request request) {
		request.addRecallMessage("The processing node (" + this.nodeName + ") has received the request");
		if (request.messageType() == NetworkConstants.MessageTypes.COMPUTE_WORK) {

			System.out.println("The processing node (" + this.nodeName + ") has received the work request");

			this.work.process(request);
			// The processed request itself is the reply, sent to its source address; other message
			// types get no reply.
			ClientSocket.send(request, request.getSourceAddress());
		}
	}
}
