/*
 * Base for console users. The constructor starts a socket server on the client port in its own
 * thread. run, on the client's own thread, takes each incoming response from that server's queue,
 * prints it with its recall, and buffers the recall lines for getRecall. stopListening ends the
 * run loop from another thread.
 */
package console;

import common.communication.Address;
import common.communication.ServerBlockingQueue;
import common.constants.NetworkConstants;
import common.requests.Request;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import node.Node;

public abstract class Client implements Runnable {
	
	protected Address clientAddress;
	protected Address nodeAddress;
	
	protected String machineName;
	
	/**
	 * Volatile because stopListening is called from a different thread than run.
	 */
	private volatile boolean listening = true;
	
	private Node node;

	private ServerBlockingQueue clientServer;
	
	/**
	 * Holds at most 10 recalls; offer drops new ones when the queue is full rather than blocking
	 * the listener.
	 */
	private BlockingQueue<List<String>> recallQueue;

	public Client(Address clientAddress, Address nodeAddress, String machineName) {
		this.clientAddress = clientAddress;
		this.nodeAddress = nodeAddress;
		this.machineName = machineName;
		
		this.recallQueue = new LinkedBlockingQueue<>(10);
		
		this.clientServer = new ServerBlockingQueue(this.clientAddress.port, NetworkConstants.MAX_CONNECTIONS);
		new Thread(this.clientServer).start();
		
		System.out.println("The client on "+this.machineName+" has initialized a new socket server with address: "+this.clientAddress.ipAddress+":"+this.clientAddress.port);
	}
	
	@Override
	public void run() {
		while(this.listening) {
			try {
				// wakes up each second to see whether it should still listen
				Request response = this.clientServer.getRequestQueue().poll(1, TimeUnit.SECONDS);
				// A null means the one-second poll timed out with nothing received.
				if (response == null) {
					continue;
				}
				System.out.println("The client on machine " + this.machineName+" has received a response message on address " + this.clientAddress.ipAddress + ":" + this.clientAddress.port);
				System.out.println("Response message: " + response.getResponseMessage());
				this.DisplayRecall(response);
				this.recallQueue.offer(response.getRecall());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		
		}
	}
	
	public void stopListening() {
		this.listening = false;
	}
	
	private void DisplayRecall(Request response) {
		System.out.println();
		System.out.println("----------------------------");
		System.out.println("Displaying recall...");
		System.out.println();
		for(String recall : response.getRecall()) {
			System.out.println(recall);
		}
		System.out.println("End of recall\n");
		System.out.println("----------------------------");
	}
	
	/**
	 * Drains up to numOfMessages recalls without waiting and joins their lines with no separator.
	 * With an empty queue the result is only the header and footer, and "next recall" markers
	 * appear only between recalls actually found.
	 */
	protected String getRecall(int numOfMessages) {
		String recallPrint = "\n----------------------------Displaying recall...\n";
		for (int recallCounter = 0; recallCounter < numOfMessages; recallCounter++) {
			List<String> recall = this.recallQueue.poll();
			if (recall != null) { 
				if (recallCounter > 0) {
					recallPrint += " next recall... \n";
				}
				for(String recallLines : recall) {
					recallPrint += recallLines;
				}
				recallPrint += "\n End of recall \n";
			}
		}
		recallPrint += "----------------------------\n";
		return recallPrint;
	}
}
