package node;

import common.requests.Request;

import java.util.concurrent.BlockingQueue;

public abstract class RequestWorker implements Runnable {

	private BlockingQueue<Request> requestQueue;

	private volatile boolean running = true;

	public RequestWorker(BlockingQueue<Request> requestQueue) {
		this.requestQueue = requestQueue;
	}

	@Override
	public void run() {
		while (this.running) {
			try {
				this.process(this.requestQueue.take());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 *
	 * @param request : request taken off the node's queue, one at a time
	 */
	protected abstract void process(Request request);

	public void stop() {
		this.running = false;
	}
}
