package common.communication;

import common.constants.NetworkConstants;
import common.requests.ContentPayload;
import common.requests.Request;
import common.requests.Util;
import common.work.Work;

import java.io.DataInputStream;
import java.io.DataOutputStream;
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
		DataInputStream din;
		try {
			din = new DataInputStream(this.clientSocket.getInputStream());
			new DataOutputStream(this.clientSocket.getOutputStream());

			byte[] marker = new byte[1];

			Request request = Util.readStreamObject(clientSocket);
			this.clientSocket.close();
			marker[0] = request.messageType().getMarker();

			if (marker[0] == (NetworkConstants.MessageTypes.JOIN_NETWORK.getMarker())) {

				ContentPayload contentPayload = (ContentPayload) request;

				System.out.println(contentPayload.getMessage());

			} else if (marker[0] == (NetworkConstants.MessageTypes.LEAVE_NETWORK.getMarker())) {

				ContentPayload contentPayload = (ContentPayload) request;
				System.out.println(contentPayload.getMessage());
			} else if (marker[0] == (NetworkConstants.MessageTypes.COMPUTE_WORK.getMarker())) {
				work.process(request);
				ClientSocket.send(request, request.getSourceAddress());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
