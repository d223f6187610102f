package node;

import common.requests.Request;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public abstract class RequestWorker implements Runnable {

	private BlockingQueue<Request> requestQueue;

	/**
	 * Volatile so that a stop() call from another thread is seen by the polling loop on its next
	 * pass.
	 */
	private volatile boolean running = true;

	public RequestWorker(BlockingQueue<Request> requestQueue) {
		this.requestQueue = requestQueue;
	}

	@Override
	public void run() {
		while (this.running) {
			try {
				// wakes up each second to see whether it should still run
				Request request = this.requestQueue.poll(1, TimeUnit.SECONDS);
				if (request != null) {
					this.process(request);
				}
			} catch (InterruptedException e) {
				// An interrupt does not end the loop; only stop() does, within about one second.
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
