/*
 * Runs a console thread that reads one command per line and sends it to the administrator or
 * regular client it was built with; the constructor fixes which command set applies. Commands
 * match case-insensitively but need exact spacing. Unknown lines are ignored, and QUIT ends the
 * loop for either role.
 */
package console;

import common.constants.LoadSharingPolicies;
import common.constants.NetworkConstants;
import common.constants.Roles;
import common.requests.ContentPayload;
import common.work.Work;

import java.util.Scanner;

import node.Node;

public class UserConsole extends Thread {
	private Roles userRole;
	private Work configuredPolicy;
	private boolean listening = true;
	private Node node;
	private Administrator administrator;
	private RegularClient regularClient;
	private Scanner scanner;
	
	public UserConsole(Administrator administrator, Scanner scanner) {
		super("User Console");
		this.userRole = Roles.ADMINSTRATOR;
		this.administrator = administrator;
		this.scanner = scanner;
	}

	public UserConsole(RegularClient regularClient, Scanner scanner) {
		super("User Console");
		this.userRole = Roles.REGULAR_USER;
		this.regularClient = regularClient;
		this.scanner = scanner;
	}

	@Override
	public void run() {
		System.out.println("---------- Node ----------");
		
		System.out.println("Listening for commands...");
		while(this.listening) {
			// commands span two words, so read the whole line
			String commandInput = this.scanner.nextLine();
			// Only the field for the constructor's role is set, so branching on userRole keeps the
			// other, null reference unused.
			if (userRole == Roles.REGULAR_USER) {
				if (commandInput.toUpperCase().equals("JOIN NETWORK")) {
					this.regularClient.sendJoinNetworkRequest();
				} else if (commandInput.toUpperCase().equals("COMPUTE WORK")) {
					// The payload names the client's own address as the place for the response and
					// carries the fixed text hello world.
					this.regularClient.sendComputeWorkRequest(new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, this.regularClient.clientAddress, "hello world"));
				} else if (commandInput.toUpperCase().equals("LEAVE NETWORK")) {
					this.regularClient.sendLeaveNetworkRequest();
				}
			} else if (userRole == Roles.ADMINSTRATOR) {
				if (commandInput.toUpperCase().equals("BOOT NETWORK")) {
					// Creates and starts a new distributor at the node address, replacing the
					// reference to the one booted at startup.
					this.administrator.bootNetwork();
				} else if (commandInput.toUpperCase().equals("DISMANTLE NETWORK")) {
					this.administrator.dismantleNetwork();
				} else if (commandInput.toUpperCase().equals("SET LOADSHARING POLICY")) {
					System.out.println("Please enter a load sharing policy (Random/RoundRobin): ");
					// The policy name is read from the line that follows the command.
					LoadSharingPolicies policy = LoadSharingPolicies.getPolicyFromStringValue(this.scanner.nextLine());
					// only these two have a policy class
					if (policy == LoadSharingPolicies.RANDOM || policy == LoadSharingPolicies.ROUNDROBIN) {
						this.administrator.setLoadSharingPolicy(policy);
					} else {
						System.out.println("Invalid policy");
					}
				}
			}
			// Checked after dispatch for either role, so QUIT is never treated as a role command.
			if (commandInput.toUpperCase().equals("QUIT")) {
				this.listening = false;
			}
		}
		
		System.out.println("END");
	}
	

	/**
	 * Prompts until a recognized role is entered and stores it in userRole, so a later run
	 * dispatches on the new role.
	 */
	public Roles requestRoleFromUser() {
		boolean validRole = false;
		System.out.println("Please enter your role (Administrator/Regular_user): ");
		while(!validRole) {
			String roleInput = this.scanner.nextLine(); 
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
