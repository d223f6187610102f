/*
 * Simulates work by sleeping for a random time; the request variant also reports that time in the
 * work response and the recall message.
 */
package common.work.serverwork;

import common.requests.Request;
import common.work.ServerWork;

import java.util.Random;

public class SimulateWork implements ServerWork {

	private Random rand;
	/**
	 * nextInt excludes the bound, so each sleep lasts 0 to 14999 ms.
	 */
	private final int workTimeUpperBoundms = 15000;
	
	public SimulateWork() {
		this.rand = new Random();
	}
	
	@Override
	public void process(String message) {
		int workTime = this.rand.nextInt(workTimeUpperBoundms);
		try {
			Thread.sleep(workTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void process(Request request) {
		System.out.println("Simulating work");
		int workTime = this.rand.nextInt(workTimeUpperBoundms);
		// If the sleep is interrupted, the trace is printed and processing goes on, so the time
		// drawn, not the time slept, is reported.
		try {
			Thread.sleep(workTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		request.addWorkResponse("Simulate Work has been completed (took "+workTime+"ms)");
		request.addRecallMessage("The work has been completed (work took "+workTime+"ms");
	}

}
