/*
 * Client side of a TCP link to a node. The constructors or connect(Address) set the target socket
 * address. Each instance send opens a new Socket when there is none, or when the current one is
 * closed or was never connected. It then writes either a text line and reads one reply line, or a
 * request packet built by Util.createPacket. The static send ignores the instance state and uses a
 * one-shot socket per request. Failures are printed and reported as null or false rather than
 * thrown.
 */
package common.communication;

import common.requests.Request;
import common.requests.Util;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

public class ClientSocket {
	private SocketAddress socketAddress;
	private int port;
	private String ipAddress;

	private Socket serverSocket;

	private DataInputStream din;
	private DataOutputStream dout;

	public ClientSocket(String ipPort) {

		String[] split = ipPort.split(":");
		if (split.length != 2) {
			throw new IllegalArgumentException("Must contain a port and IP address");
		}
		try {
			socketAddress = new InetSocketAddress(InetAddress.getByName(split[0]), Integer.parseInt(split[1]));
		} catch (NumberFormatException | UnknownHostException e) {
			// On a bad port number or an unknown host, socketAddress stays null, so later sends
			// fail in connect() and return null or false.
			e.printStackTrace();
		}

	}

	public ClientSocket(String host, int serverPort) {

		// The range check runs before the host lookup, so a port such as 70000 throws at once.
		if ((serverPort < 0) || (serverPort > 65535)) {
			throw new IllegalArgumentException("Invalid port: " + (Integer.toString(serverPort)));
		}
		try {
			socketAddress = new InetSocketAddress(InetAddress.getByName(host), serverPort);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

		this.port = serverPort;
		this.ipAddress = host;

	}

	public ClientSocket(SocketAddress serverAddress) {
		this.socketAddress = serverAddress;
	}

	public ClientSocket() {
	}

	private boolean connect() {
		// A closed Socket cannot be reconnected, so each attempt makes a fresh one.
		serverSocket = new Socket();
		if (socketAddress != null) {
			try {
				serverSocket.connect(socketAddress);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	public boolean connect(Address address) {
		int serverPort = address.port;
		String host = address.ipAddress;
		if ((serverPort < 0) || (serverPort > 65535)) {
			throw new IllegalArgumentException("Invalid port: " + (Integer.toString(serverPort)));
		}
		try {
			socketAddress = new InetSocketAddress(InetAddress.getByName(host), serverPort);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return false;
		}

		// Closes the previous connection before connecting to the new target.
		if (serverSocket != null && serverSocket.isConnected()) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}

		if (connect()) {
			return true;
		}
		
		return false;

	}

	public void disconnect() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String send(String message) {
		if (serverSocket == null || !serverSocket.isConnected() || serverSocket.isClosed()) { // initialize socket if not already connected
			if (!connect()) {
				return null;
			}
		}

		String output;
		// Closing these streams at the end of the try also closes the socket, so the next send
		// call reconnects.
		try (OutputStream outputstream = serverSocket.getOutputStream();
				InputStream inputStream = serverSocket.getInputStream();
				BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));) {
			PrintWriter out = new PrintWriter(outputstream, true);
			out.println(message);
			// Blocks until the peer sends a full line, and returns null if the peer closes without
			// sending one.
			output = in.readLine();

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return output;
	}

	// Sends the request as a packet over the current connection
	public boolean send(Request request) {
		if (serverSocket == null || !serverSocket.isConnected() || serverSocket.isClosed()) { // initialize socket if not already connected
			if (!connect()) {
				return false;
			}
		}

		byte[] buffer = Util.createPacket(request);

		try {
			// These streams wrap the live socket and are left open, so the connection stays usable
			// until disconnect().
			dout = new DataOutputStream(serverSocket.getOutputStream());
			din = new DataInputStream(serverSocket.getInputStream());
			dout.write(buffer);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static boolean send(Request request, Address sendAddress) {

		System.out.println("sent to address: " + sendAddress.ipAddress + ":" + sendAddress.port);

		byte[] buffer = Util.createPacket(request);
		// Opens one socket per call and closes it through try-with-resources once the packet is
		// written; no reply is read.
		try (Socket sendSocket = new Socket(sendAddress.ipAddress, sendAddress.port);
				DataOutputStream dout = new DataOutputStream(sendSocket.getOutputStream());
				DataInputStream din = new DataInputStream(sendSocket.getInputStream());) {

			dout.write(buffer);

		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;

	}

	public int getPort() {
		return port;
	}

	public String getIPAddress() {
		return ipAddress;
	}
}
