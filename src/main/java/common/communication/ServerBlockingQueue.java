/*
 * Single-threaded TCP server that turns connections into queued requests. Each accepted socket is
 * read for one request and closed, and the request is put on an unbounded queue. Consumers take
 * from getRequestQueue on their own threads. Shutdown works by setting the flag and closing the
 * socket, so the blocked accept throws and the loop exits.
 */
package common.communication;

import common.requests.Request;
import common.requests.Util;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ServerBlockingQueue implements Runnable {

	private int port;
	private int backlog;
	private ServerSocket serverSocket;

	private volatile boolean isStopped = false;

	private BlockingQueue<Request> requestQueue;

	public ServerBlockingQueue(int port, int backlog) {

		System.out.println("server started with port: " + port);
		this.port = port;
		this.backlog = backlog;
		this.requestQueue = new LinkedBlockingQueue<>();
	}

	@Override
	public void run() {

		Socket clientSocket = null;
		// Resetting the flag here means a stop() made before run starts is undone.
		isStopped = false;
		initServer();
		while (!isStopped()) {

			try {

				clientSocket = serverSocket.accept();
				// The request is read on the accept thread itself, so a slow sender delays the
				// next accept.
				Request request = Util.readStreamObject(clientSocket);
				clientSocket.close();

				// nothing to queue when the connection held no request that could be read
				if (request != null) {
					// The queue is unbounded, so put never waits for room.
					requestQueue.put(request);
				}

			} catch (IOException | InterruptedException e) {
				if (!isStopped()) {
					throw new RuntimeException("Error accepting client connection", e);
				} else {
					System.out.println("Server Stopped.");
					break;
				}
			}

		}
	}

	private void initServer() {
		try {
			if (serverSocket == null) {
				serverSocket = new ServerSocket(port, backlog);

			}
		} catch (IOException e) {
			e.printStackTrace();
			isStopped = true;
		}
	}

	public BlockingQueue<Request> getRequestQueue() {
		return requestQueue;
	}

	public void deconstructServer() {
		this.isStopped = true;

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

}
