/*
 * Provides the console entry point and setup helpers. They wire an administrator, which boots the
 * central distributor, and regular clients, which each run a processing node and send join and
 * compute requests to the distributor at the primary address. Each helper builds client and node
 * addresses, constructs the client and starts its listener thread. main reads a role, port and
 * machine name from standard input and hands the resulting client to a UserConsole that shares the
 * same Scanner. The test methods add sleeps so servers are up before requests arrive.
 */
package console;

import common.communication.Address;
import common.constants.LoadSharingPolicies;
import common.constants.NetworkConstants;
import common.constants.Roles;
import common.requests.ContentPayload;
import common.requests.Util;

import java.util.Scanner;

public class Main {
	
	/**
	 * Boots a round-robin distributor and two regular clients on separate client and node ports
	 * and joins both. It then sends five compute requests from the first client, each naming
	 * client address 5023 for the reply.
	 */
	public static void testRoundRobinComputeWorkRequest() throws InterruptedException {
		Address clientServer = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, 5020);

		Address nodeServer = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);

		Administrator admin = new Administrator(clientServer, nodeServer, "FredAdmin");

		admin.bootNetwork(LoadSharingPolicies.ROUNDROBIN);
		new Thread(admin).start();

		// Gives the distributor time to start listening before any client joins.
		Thread.sleep(2000);
		
		clientServer = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, 5023);

		nodeServer = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP,5024);

		RegularClient regular = new RegularClient(clientServer, nodeServer, "GeorgeUser");		
		new Thread(regular).start();

		
		Address clientServer2 = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, 5025);

		Address nodeServer2 = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP,5026);

		RegularClient regular2 = new RegularClient(clientServer2, nodeServer2, "AlbertUser");		
		new Thread(regular2).start();
		
		// Waits for both clients' socket servers and threads to start before they send joins.
		Thread.sleep(3000);
		
		regular.sendJoinNetworkRequest();
		regular2.sendJoinNetworkRequest();
		
		// Lets the joins reach the distributor before work is requested.
		Thread.sleep(3000);
		
		regular.sendComputeWorkRequest(new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, clientServer, "hello world"));
		regular.sendComputeWorkRequest(new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, clientServer, "hello world"));
		regular.sendComputeWorkRequest(new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, clientServer, "hello world"));
		regular.sendComputeWorkRequest(new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, clientServer, "hello world"));
		regular.sendComputeWorkRequest(new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, clientServer, "hello world"));
	}
	
	/**
	 * Same setup, but it boots without setting a policy, uses localhost for the client addresses,
	 * waits less and sends a single compute request.
	 */
	public static void testRandomPolicyComputeWorkRequest() throws InterruptedException {
		Address clientServer = new Address("localhost", 5020);

		Address nodeServer = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);

		Administrator admin = new Administrator(clientServer, nodeServer, "FredAdmin");

		admin.bootNetwork();
		new Thread(admin).start();

		Thread.sleep(2000);
		
		clientServer = new Address("localhost", 5023);

		nodeServer = new Address("localhost",5024);

		RegularClient regular = new RegularClient(clientServer, nodeServer, "GeorgeUser");		
		new Thread(regular).start();

		
		Address clientServer2 = new Address("localhost", 5025);

		Address nodeServer2 = new Address("localhost",5026);

		RegularClient regular2 = new RegularClient(clientServer2, nodeServer2, "AlbertUser");		
		new Thread(regular2).start();
		
		Thread.sleep(1000);
		
		regular.sendJoinNetworkRequest();
		regular2.sendJoinNetworkRequest();
		
		Thread.sleep(1000);
		
		regular.sendComputeWorkRequest(new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, clientServer, "hello world"));
	}

	/**
	 * Starts a client whose client and node servers share the given host, then joins and requests
	 * work at once, with no wait for its servers to start.
	 */
	public static void initalizeRegularUser(String ipAddress, int clientPort, int nodePort, String machineName) {
		Address clientServer2 = new Address(ipAddress, clientPort);

		Address nodeServer2 = new Address(ipAddress, nodePort);

		RegularClient regular = new RegularClient(clientServer2, nodeServer2, machineName);		
		new Thread(regular).start();
		
		regular.sendJoinNetworkRequest();
		
		regular.sendComputeWorkRequest(new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, clientServer2, "hello world"));
	}
	
	public static RegularClient initalizeRegularUser(int clientPort, int nodePort, String machineName) {
		// Both addresses use the host's public IP, so the join request names the public address
		// rather than a local one.
		String publicIPAddress = Util.getPublicIPAddress();
		
		Address clientServer2 = new Address(publicIPAddress, clientPort);

		Address nodeServer2 = new Address(publicIPAddress, nodePort);

		RegularClient regular = new RegularClient(clientServer2, nodeServer2, machineName);		
		new Thread(regular).start();
		
		regular.sendJoinNetworkRequest();
		
		regular.sendComputeWorkRequest(new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, clientServer2, "hello world"));
		return regular;
	}
	
	/**
	 * ipAddress only sets the client address; the distributor always uses the primary distributor
	 * constants.
	 */
	public static void initalizeAdministrator(String ipAddress, int clientPort, String machineName) {
		Address clientServer = new Address(ipAddress, clientPort);

		Address nodeServer = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);

		Administrator admin = new Administrator(clientServer, nodeServer , machineName);

		admin.bootNetwork();
		new Thread(admin).start();
	}
	
	public static Administrator initalizeAdministrator(int clientPort, String machineName) {
		Address clientServer = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, clientPort);

		Address nodeServer = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);

		Administrator admin = new Administrator(clientServer, nodeServer , machineName);

		admin.bootNetwork();
		new Thread(admin).start();
		return admin;
	}
	
	public static void main(String[] args) throws InterruptedException {
		Scanner scanner = new Scanner(System.in);
		boolean roleValid = false;
		Roles role = null;
		
		// Repeats until Roles recognizes the input; null means the input was not recognized.
		while(!roleValid) {
			System.out.print("Please enter role: ");
			String roleInput = scanner.nextLine(); 
			System.out.println();
			role = Roles.getRoleFromStringValue(roleInput);
			if (role != null) {
				roleValid = true;
			}
		}
		System.out.print("Please enter a client port: ");
		// nextInt and next leave the rest of the line unread, so the console's first nextLine
		// returns that remainder, usually empty, which matches no command.
		int port = scanner.nextInt(); 
		System.out.println();
		System.out.print("Please enter a machine name: ");
		String machineName = scanner.next(); 
		System.out.println();

		// Any role other than these two starts no console, so main returns after the prompts.
		if (role == Roles.ADMINSTRATOR) {
			new UserConsole(initalizeAdministrator(port, machineName), scanner).start();
		} else if (role == Roles.REGULAR_USER) {
			System.out.print("Please enter a node port: ");
			int nodePort= scanner.nextInt(); 
			System.out.println();
			new UserConsole(initalizeRegularUser(port, nodePort, machineName), scanner).start();
		}
	}

}
