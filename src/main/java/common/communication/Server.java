/*
 * Multithreaded TCP server: run binds the port, then accepts connections and hands each one to a
 * HandleRequest on a fixed thread pool whose size equals the backlog. stop() only sets the flag,
 * so the loop ends only after the next accepted connection. deconstructServer also closes the
 * socket, which makes the blocked accept throw; because the flag is already set, the loop then
 * ends without an error.
 */
package common.communication;

import common.constants.NetworkConstants;
import common.work.Work;
import common.work.serverwork.SimulateWork;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Server implements Runnable {

	private int port;
	private int backlog;
	private ServerSocket serverSocket;
	
	protected volatile boolean isStopped = false;

	protected ExecutorService threadPool;

	
	private Work work;


	public Server(int port, int backlog, Work work) {
		this.work = work;
		this.port = port;
		this.backlog = backlog;
		// With the backlog of 50 used in main, up to 50 requests are handled at once and any more
		// wait in the pool's queue.
		this.threadPool = Executors.newFixedThreadPool(backlog);
	}



	@Override
	public void run() {
		initServer();
		while (!isStopped()) {
			Socket clientSocket = null;
			
			try {

				clientSocket = serverSocket.accept();
				// The work is read when the handler is created, so setWork affects only
				// connections accepted afterwards.
				this.threadPool.execute(new HandleRequest(clientSocket, work));
				System.out.println("Client accepted");
			} catch (IOException e) {
				if (!isStopped()) {
					throw new RuntimeException("Error accepting client connection", e);
				} else {
					System.out.println("Server Stopped.");
					break;
				}
			}

		}
	}
	
	
	public synchronized void setWork(Work work) {
		this.work = work;
	}

	private void initServer() {
		try {
			if (serverSocket == null) {
				serverSocket = new ServerSocket(port, backlog);
				System.out.println("Server initialized");
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Setting the flag keeps run from entering the accept loop when binding fails.
			isStopped = true;
		}
	}

	public void deconstructServer() {
		this.isStopped = true;
		this.threadPool.shutdown();
		try {
			this.serverSocket.close();
		} catch (IOException e) {
			throw new RuntimeException("Error closing server", e);
		}
		System.out.println("Server Stopped.");
	}

	private boolean isStopped() {
		return isStopped;
	}

	public void stop() {

		isStopped = true;

	}

	public static void main(String[] args) {

		Server server = new Server(NetworkConstants.PRIMARY_DISTRIBUTOR_PORT, 50, new SimulateWork());

		Thread thread = new Thread(server);
		thread.start();
	}

}
