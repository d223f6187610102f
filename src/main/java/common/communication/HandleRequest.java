/*
 * Handles one accepted connection on a pool thread. It reads a single request from the socket,
 * closes the connection, then acts on the message type. Join and leave messages are only printed.
 * A compute-work request is processed by the Work passed to the constructor and then sent to its
 * source address over a new connection.
 */
package common.communication;

import common.constants.NetworkConstants;
import common.requests.ContentPayload;
import common.requests.Request;
import common.requests.Util;
import common.work.Work;

import java.io.IOException;
import java.net.Socket;

public class HandleRequest implements Runnable {
	private Socket clientSocket;
	private Work work;

	public HandleRequest(Socket clientSocket, Work work) {
		this.clientSocket = clientSocket;
		this.work = work;
	}

	@Override
	public void run() {
		readInputBytes();
	}

	public void readInputBytes() {
		try {
			Request request = Util.readStreamObject(clientSocket);
			// The socket is closed before any processing, so no reply ever goes back over this
			// connection.
			this.clientSocket.close();
			byte marker = request.messageType().getMarker();

			if (marker == (NetworkConstants.MessageTypes.JOIN_NETWORK.getMarker())) {

				ContentPayload contentPayload = (ContentPayload) request;

				System.out.println(contentPayload.getMessage());

			} else if (marker == (NetworkConstants.MessageTypes.LEAVE_NETWORK.getMarker())) {

				ContentPayload contentPayload = (ContentPayload) request;
				System.out.println(contentPayload.getMessage());
			} else if (marker == (NetworkConstants.MessageTypes.COMPUTE_WORK.getMarker())) {
				work.process(request);
				// Sends the same request object that process handled, so any results travel back
				// inside it.
				ClientSocket.send(request, request.getSourceAddress());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
