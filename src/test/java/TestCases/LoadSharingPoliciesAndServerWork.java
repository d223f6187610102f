/*
 * Integration tests that run the distributor, processing nodes and user listeners over real
 * localhost sockets, then check the path a request takes. A typical test boots a network through
 * an Administrator and starts a ServerBlockingQueue at the address where the response returns. It
 * then joins RegularClient nodes, sends work and polls the listener's queue. In finally it leaves,
 * dismantles, stops the listener and waits until the distributor's port can be bound again, so the
 * next test can boot there. Each test uses its own block of ports. The static methods at the end
 * have no @Test and run only when called by hand.
 */
package TestCases;

import ServiceRegistry.ServiceRegistry_2;

import common.communication.Address;
import common.communication.ClientSocket;
import common.communication.Server;
import common.communication.ServerBlockingQueue;
import common.constants.LoadSharingPolicies;
import common.constants.NetworkConstants;
import common.requests.ContentPayload;
import common.requests.PrimeFactorizationRequest;
import common.requests.Request;
import common.requests.Util;
import common.work.serverwork.PrimeFactorization;
import common.work.serverwork.SimulateWork;

import console.Administrator;
import console.RegularClient;
import console.UserConsole;

import node.CentralDistributor;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

class LoadSharingPoliciesAndServerWork {

	private static final String IP = NetworkConstants.PRIMARY_DISTRIBUTOR_IP;

	private static final Address DISTRIBUTOR = new Address(IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);

	// a server at a request's source address, where its response comes back
	private static ServerBlockingQueue listen(int port) throws InterruptedException {
		// Uses a backlog of 6, and the 500 ms sleep gives the thread time to bind before anything
		// is sent to the port.
		ServerBlockingQueue server = new ServerBlockingQueue(port, 6);
		new Thread(server).start();
		Thread.sleep(500);
		return server;
	}

	private static Request response(ServerBlockingQueue server) throws InterruptedException {
		// Waits at most 20 seconds, so a lost response fails the test instead of hanging it.
		Request response = server.getRequestQueue().poll(20, TimeUnit.SECONDS);
		Assertions.assertNotNull(response, "no response came back");
		return response;
	}

	// the accept that was waiting when the distributor's port closed holds it until it wakes up
	private static void awaitDistributorPortFree() throws InterruptedException {
		// Makes up to 50 tries 100 ms apart, about 5 seconds in all; a ServerSocket can be bound
		// and closed only once the old one has let go of the port.
		for (int tries = 0; tries < 50; tries++) {
			try {
				new ServerSocket(NetworkConstants.PRIMARY_DISTRIBUTOR_PORT).close();
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		Assertions.fail("the distributor's port is still bound");
	}

	@Test
	void computeWorkComesBackToTheUser() throws InterruptedException, IOException {
		// Ports 5120 to 5123 are used only in this test, and 5123 is the listener that the work's
		// source address points to.
		Administrator admin = new Administrator(new Address(IP, 5120), DISTRIBUTOR, "Admin");
		admin.bootNetwork();
		ServerBlockingQueue user = listen(5123);
		RegularClient regular = new RegularClient(new Address(IP, 5121), new Address(IP, 5122), "Node");
		try {
			// an object that is not a request is not read, and the distributor goes on serving
			try (Socket peer = new Socket(IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);
					ObjectOutputStream out = new ObjectOutputStream(peer.getOutputStream())) {
				// BigInteger.TEN is serializable but is not a Request, and the steps after it show
				// the distributor still serves.
				out.writeObject(BigInteger.TEN);
			}
			regular.sendJoinNetworkRequest();
			// The sleep gives the distributor time to record the new node before work is sent.
			Thread.sleep(500);
			regular.sendComputeWorkRequest(new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, new Address(IP, 5123), "hello world"));
			Request response = response(user);
			// The response is the processed request; its recall list records each hop in order,
			// and entry 1 names 5122, the second address given to the node.
			Assertions.assertTrue(response.getResponseMessage().startsWith("Simulate Work has been completed"));
			Assertions.assertEquals("The load distributor received the request", response.getRecall().get(0));
			Assertions.assertTrue(response.getRecall().get(1).contains("sent the work to the address " + IP + ":5122"));
			Assertions.assertEquals("The processing node (Node) has received the request", response.getRecall().get(2));
		} finally {
			regular.sendLeaveNetworkRequest();
			admin.dismantleNetwork();
			user.deconstructServer();
			awaitDistributorPortFree();
		}
	}

	@Test
	void nodeJoinedWithPrimeFactorizationSendsBackTheFactors() throws InterruptedException {
		Administrator admin = new Administrator(new Address(IP, 5170), DISTRIBUTOR, "Admin");
		admin.bootNetwork();
		ServerBlockingQueue user = listen(5173);
		RegularClient regular = new RegularClient(new Address(IP, 5171), new Address(IP, 5172), "Node");
		try {
			// Joining with a PrimeFactorization makes this node factor the numbers it receives.
			regular.sendJoinNetworkRequest(new PrimeFactorization());
			Thread.sleep(500);
			regular.sendComputeWorkRequest(new PrimeFactorizationRequest(List.of(12, 97, 1, 360), new Address(IP, 5173)));
			// Worked through the inputs: 12 = 2·2·3, 97 is prime, 1 has no prime factors so its
			// list is empty, and 360 = 2·2·2·3·3·5, with factors in ascending order.
			Assertions.assertEquals("12 = [2, 2, 3], 97 = [97], 1 = [], 360 = [2, 2, 2, 3, 3, 5]", response(user).getResponseMessage());
		} finally {
			regular.sendLeaveNetworkRequest();
			admin.dismantleNetwork();
			user.deconstructServer();
			awaitDistributorPortFree();
		}
	}

	@Test
	void nodeThatLeftGetsNoMoreWork() throws InterruptedException {
		Administrator admin = new Administrator(new Address(IP, 5130), DISTRIBUTOR, "Admin");
		admin.bootNetwork(LoadSharingPolicies.ROUNDROBIN);
		ServerBlockingQueue user = listen(5135);
		RegularClient left = new RegularClient(new Address(IP, 5131), new Address(IP, 5132), "Left");
		RegularClient stayed = new RegularClient(new Address(IP, 5133), new Address(IP, 5134), "Stayed");
		try {
			left.sendJoinNetworkRequest();
			Thread.sleep(300);
			stayed.sendJoinNetworkRequest();
			Thread.sleep(300);
			// Once Left has gone, Stayed is the only registered node, so the work has to reach it.
			left.sendLeaveNetworkRequest();
			Thread.sleep(300);
			// round robin would send this first one to the node that joined first
			stayed.sendComputeWorkRequest(new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, new Address(IP, 5135), "hello world"));
			// Checks with contains rather than a fixed index, since only this node's entry matters
			// here.
			Assertions.assertTrue(response(user).getRecall().contains("The processing node (Stayed) has received the request"));
		} finally {
			stayed.sendLeaveNetworkRequest();
			admin.dismantleNetwork();
			user.deconstructServer();
			awaitDistributorPortFree();
		}
	}

	@Test
	void dismantledDistributorTakesNothingAndFreesItsPort() throws InterruptedException {
		Administrator admin = new Administrator(new Address(IP, 5140), DISTRIBUTOR, "Admin");
		admin.bootNetwork();
		Thread.sleep(500);
		admin.dismantleNetwork();
		awaitDistributorPortFree();
		// Once the port is free nothing listens on it, so the one-shot send cannot connect and
		// returns false.
		Assertions.assertFalse(ClientSocket.send(new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, new Address(IP, 5141), "hello world"), DISTRIBUTOR));
	}

	@Test
	void distributorsSharingARegistryLearnAndForgetAddresses() throws InterruptedException {
		ServiceRegistry_2 registry = new ServiceRegistry_2();
		CentralDistributor primary = new CentralDistributor(registry);
		CentralDistributor other = new CentralDistributor(registry);
		primary.start();
		// The other distributor is subscribed by hand under port 5150, so its address list changes
		// only through registry callbacks.
		registry.registerSubscriber(other, new Address(IP, 5150));
		Thread.sleep(500);
		try {
			registry.addAddress(IP, 5151);
			// After addAddress, each subscriber holds exactly one Address, the one for port 5151.
			Assertions.assertEquals(List.of(new Address(IP, 5151)), primary.getAddresses());
			Assertions.assertEquals(List.of(new Address(IP, 5151)), other.getAddresses());
			// The port matches the stored one, so the entry is removed and both lists become
			// empty.
			registry.deleteAddress(IP, 5151);
			Assertions.assertTrue(primary.getAddresses().isEmpty());
			Assertions.assertTrue(other.getAddresses().isEmpty());
		} finally {
			primary.stop();
			// Only primary was started, so only it has to be stopped before the port is free.
			awaitDistributorPortFree();
		}
	}

	@Test
	void consoleCommandsReachTheAdministratorAndTheRegularUser() {
		List<String> calls = new ArrayList<>();
		// These subclasses record calls instead of using the network, so only the console's
		// command handling is tested.
		Administrator admin = new Administrator(new Address(IP, 5160), DISTRIBUTOR, "Admin") {
			@Override
			public void bootNetwork() {
				calls.add("boot");
			}

			@Override
			public void dismantleNetwork() {
				calls.add("dismantle");
			}

			@Override
			public void setLoadSharingPolicy(LoadSharingPolicies policy) {
				calls.add("policy " + policy);
			}
		};
		// The script mixes letter cases, and the expected list holds one policy call, so FASTEST
		// and SHORTEST must lead to no setLoadSharingPolicy call.
		new UserConsole(admin, new Scanner("boot network\nSET LOADSHARING POLICY\nroundrobin\nSET LOADSHARING POLICY\nFASTEST\n"
				+ "SET LOADSHARING POLICY\nSHORTEST\nDISMANTLE NETWORK\nQUIT\n")).run();
		RegularClient regular = new RegularClient(new Address(IP, 5161), new Address(IP, 5162), "Node") {
			@Override
			public void sendJoinNetworkRequest() {
				calls.add("join");
			}

			@Override
			public void sendComputeWorkRequest(Request request) {
				// The expected port 5161 is the first address given to this client, which the
				// console puts on the request as its source.
				calls.add("work " + request.messageType() + " from " + request.getSourceAddress().port);
			}

			@Override
			public void sendLeaveNetworkRequest() {
				calls.add("leave");
			}
		};
		new UserConsole(regular, new Scanner("JOIN NETWORK\nCOMPUTE WORK\nLEAVE NETWORK\nQUIT\n")).run();
		// The calls from both consoles appear in the order their scripts issue them.
		Assertions.assertEquals(List.of("boot", "policy ROUNDROBIN", "dismantle", "join", "work COMPUTE_WORK from 5161", "leave"), calls);
	}

	@Test
	void standaloneServerSendsComputedWorkBackToItsSource() throws InterruptedException {
		// A standalone Server with the factoring work: HandleRequest processes each request and
		// sends it to its source, the listener on 5181.
		Server server = new Server(5180, 6, new PrimeFactorization());
		new Thread(server).start();
		ServerBlockingQueue user = listen(5181);
		try {
			ClientSocket client = new ClientSocket(IP, 5180);
			client.send(new PrimeFactorizationRequest(List.of(12), new Address(IP, 5181)));
			// After this close the old socket reports isClosed, so the second send below opens a
			// new one.
			client.disconnect();
			Assertions.assertEquals("12 = [2, 2, 3]", response(user).getResponseMessage());
			// the same client sends again once it has disconnected
			Assertions.assertTrue(client.send(new PrimeFactorizationRequest(List.of(97), new Address(IP, 5181))));
			client.disconnect();
			Assertions.assertEquals("97 = [97]", response(user).getResponseMessage());
		} finally {
			server.deconstructServer();
			user.deconstructServer();
		}
	}

	@Test
	void publicAddressComesFromTheConfiguredService() throws IOException {
		// Starts a child JVM from the same Java installation, running the stub service on port
		// 5190.
		Process checkIp = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/CheckIp.java", "5190").start();
		try {
			// Reading one line waits until the stub has written its first output.
			new BufferedReader(new InputStreamReader(checkIp.getInputStream())).readLine();
			// Util.getPublicIPAddress is expected to query the URL held in this property.
			System.setProperty("checkip.url", "http://127.0.0.1:5190");
			Assertions.assertEquals("127.0.0.1", Util.getPublicIPAddress());
		} finally {
			checkIp.destroy();
			// Clearing the property keeps later code from reaching the stopped stub.
			System.clearProperty("checkip.url");
		}
	}

	/**
	 * Manual scenario: two nodes join under the default policy and one work request is sent, with
	 * nothing asserted.
	 */
	public static void testRandomPolicyComputeWorkRequest() throws InterruptedException {

		/*
		 * Administrator is playing a role of the distributer node and server is the
		 * abstract client/server node
		 */

		Address clientServer = new Address("localhost", 5020);
		Address nodeServer = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);

		Administrator admin = new Administrator(clientServer, nodeServer, "Distributor node");

		/*
		 * First boot the network and then we can add Servernodes. As distributor node
		 * is between the servernodes it needs to be booted up first
		 */

		admin.bootNetwork();
		Thread administratorThread = new Thread(admin);
		administratorThread.start();

		// The fixed two-second sleeps give the distributor and nodes time to start, since nothing
		// here checks that they are ready.
		Thread.sleep(2000);

		// lets add 2 mocked serverNodes to the network
		Address clientServer2 = new Address("localhost", 5023);
		Address nodeServer2 = new Address("localhost", 5024);

		RegularClient regular = new RegularClient(clientServer2, nodeServer2, "ServerNode1");
		Thread regularThread = new Thread(regular);
		regularThread.start();
		regular.sendJoinNetworkRequest();

		Address clientServer3 = new Address("localhost", 5025);
		Address nodeServer3 = new Address("localhost", 5026);

		RegularClient regular2 = new RegularClient(clientServer3, nodeServer3, "ServerNode2");
		Thread regularThread2 = new Thread(regular2);
		regularThread2.start();
		regular2.sendJoinNetworkRequest();

		/*
		 * Lets wait for a bit and make a computework request. administrator has a
		 * randompolicy set by default so we expect to be redirected to of the servers
		 */

		Thread.sleep(2000);

		// The source address is the first node's first address, so the response returns to that
		// client.
		Request workRequest = new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, clientServer2, "hello world");
		regular.sendComputeWorkRequest(workRequest);

	}

	/**
	 * Only boots the network, using port 5021 for the distributor side.
	 */
	public static void testAdministrator() {

		Address clientServer = new Address("localhost", 5020);
		Address nodeServer = new Address("localhost", 5021);

		Administrator admin = new Administrator(clientServer, nodeServer, "Distributor node");

		/*
		 * First boot the network and then we can add Servernodes. As distributor node
		 * is between the servernodes it needs to be booted up first
		 */

		admin.bootNetwork();

	}

	public static void testRegularNetwork() {

		Address clientServer = new Address("localhost", 5022);
		Address nodeServer = new Address("localhost", 5023);

		RegularClient user = new RegularClient(clientServer, nodeServer, "ServerNode1");

		user.sendJoinNetworkRequest();

		/*
		 * try to make a workrequest to test requests through distributor. When we
		 * have servers in the network it should redirect the request and then at the
		 * end this server should get it.
		 */

		Request workRequest = new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, new Address("localhost", 5022));

		// This request carries no message text, only its type and source address.
		user.sendComputeWorkRequest(workRequest);
	}

	/**
	 * Runs a Server with SimulateWork on the distributor port; the join request sent here is only
	 * printed by HandleRequest.
	 */
	public static void testClientServer() throws InterruptedException {
		Server server = new Server(NetworkConstants.PRIMARY_DISTRIBUTOR_PORT, 50, new SimulateWork());
		new Thread(server).start();

		Thread.sleep(2000);
		ClientSocket client = new ClientSocket("127.0.0.1", NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);
		Request joinRequest = new ContentPayload(NetworkConstants.MessageTypes.JOIN_NETWORK, new Address("localhost", 5112),
				"hello world");

		client.send(joinRequest);
		client.disconnect();
	}

	/**
	 * The consumer thread below loops forever, printing the type of each queued request, and never
	 * exits.
	 */
	public static void testJoinRequest() throws InterruptedException {

		ServerBlockingQueue server = new ServerBlockingQueue(NetworkConstants.PRIMARY_DISTRIBUTOR_PORT, 20);
		new Thread(server).start();

		new Thread(new Runnable() {

			@Override
			public void run() {
				while (true) {
					try {
						Request request = server.getRequestQueue().take();
						System.out.println(request.messageType());
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}

			}

		}).start();

		Thread.sleep(2000);
		ClientSocket client = new ClientSocket("127.0.0.1", NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);
		Request joinRequest = new ContentPayload(NetworkConstants.MessageTypes.JOIN_NETWORK, new Address("localhost", 5112),
				"hello world");
		client.send(joinRequest);
		client.disconnect();
	}

	/**
	 * Sends three work requests in a row so that round robin spreads them over the two joined
	 * nodes.
	 */
	public static void testRoundRobinComputeWorkRequest() throws InterruptedException {

		/*
		 * Administrator is playing a role of the distributer node and server is the
		 * abstract client/server node
		 */

		Address clientServer = new Address("localhost", 5020);
		Address nodeServer = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);

		Administrator admin = new Administrator(clientServer, nodeServer, "Distributor node");

		/*
		 * First boot the network and then we can add Servernodes. As distributor node
		 * is between the servernodes it needs to be booted up first
		 */

		admin.bootNetwork(LoadSharingPolicies.ROUNDROBIN);
		Thread administratorThread = new Thread(admin);
		administratorThread.start();

		Thread.sleep(2000);

		// lets add 2 mocked serverNodes to the network
		Address clientServer2 = new Address("localhost", 5023);
		Address nodeServer2 = new Address("localhost", 5024);

		RegularClient regular = new RegularClient(clientServer2, nodeServer2, "ServerNode1");
		Thread regularThread = new Thread(regular);
		regularThread.start();
		regular.sendJoinNetworkRequest();

		Address clientServer3 = new Address("localhost", 5025);
		Address nodeServer3 = new Address("localhost", 5026);

		RegularClient regular2 = new RegularClient(clientServer3, nodeServer3, "ServerNode2");
		Thread regularThread2 = new Thread(regular2);
		regularThread2.start();
		regular2.sendJoinNetworkRequest();

		/*
		 * Lets wait for a bit and make computework requests. administrator uses the
		 * round robin policy so we expect the requests to be spread over the servers
		 */

		Thread.sleep(2000);

		regular.sendComputeWorkRequest(new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, clientServer2, "hello world"));
		regular.sendComputeWorkRequest(new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, clientServer2, "hello world"));
		regular.sendComputeWorkRequest(new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, clientServer2, "hello world"));
	}
}
