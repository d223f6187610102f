package console;

import ServiceRegistry.ServiceRegistry_2;

import common.communication.ClientSocket;
import common.constants.NetworkConstants;
import common.constants.Roles;
import common.work.Work;

import java.util.Scanner;

import node.Node;

public class UserConsole extends Thread {
	private Roles userRole;
	private Work configuredPolicy;
	private boolean listening = true;
	private Node node;
	
	public UserConsole() {
		super("User Console");
	}

	@Override
	public void run() {
		System.out.println("---------- Node ----------");
		this.requestRoleFromUser();
		
		Scanner scanner = new Scanner(System.in);
		
		System.out.println("Listening for commands...");
		while(this.listening) {
			// commands span two words, so read the whole line
			String commandInput = scanner.nextLine();
			if (userRole == Roles.REGULAR_USER) {
				if (commandInput.toUpperCase().equals("JOIN NETWORK")) {
					ClientSocket client = new ClientSocket(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);
					client.send("join");
				} else if (commandInput.toUpperCase().equals("COMPUTE WORK")) {
					ClientSocket client = new ClientSocket(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);
					client.send("work");
				} else if (commandInput.toUpperCase().equals("LEAVE NETWORK")) {
					ClientSocket client = new ClientSocket(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);
					client.send("leave");
				}
			} else if (userRole == Roles.ADMINSTRATOR) {
				if (commandInput.toUpperCase().equals("BOOT NETWORK")) {
					
					new ServiceRegistry_2();
					this.node.start();
				}
			} else {
				if (commandInput.toUpperCase().equals("QUIT")) {
					this.listening = false;
				}
			}
		}
		
		System.out.println("END");
	}
	

	public Roles requestRoleFromUser() {
		boolean validRole = false;
		System.out.println("Please enter your role (Administrator/Regular_user): ");
		while(!validRole) {
			Scanner scanner = new Scanner(System.in);
			String roleInput = scanner.nextLine(); 
			userRole = Roles.getRoleFromStringValue(roleInput);
			if (userRole != null) {
				validRole = true;
			} else {
				System.out.println("Invalid Role");
				continue;
			}
		}
		
		return this.userRole;
	}
}
