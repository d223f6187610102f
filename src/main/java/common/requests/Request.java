package common.requests;

import common.communication.Address;
import common.constants.NetworkConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Everything here is written by Java serialization, so recall messages and the work response
 * travel with the request. Address must also be Serializable for writing to succeed.
 */
public abstract class Request implements Serializable{
	
	//serialVersionUID is used during deserialization to verify that the sender and receiver of a serialized object have loaded compatible classes for that object
	private static final long serialVersionUID = 1L; 
	
	/**
	 * Message types describe to the server the method of the request that is received.  
	 */
	protected NetworkConstants.MessageTypes messageType;
	
	/**
	 * For simplicity, we store the client addresses in the request frames, so that the server
	 * can keep track of the requests it receives from the clients
	 */
	protected Address userAddress;
	

	
	/**
	 * the list of the recall messages that would keep updating in terms of the work stage
	 */
	protected List<String> recallList;
	
	/**
	 * the response to show the user the result of their work request
	 */
	
	protected String workResponse;
	
	/**
	 * initialize the request
	 * @param sourceAddress the address of the request sender
	 */
	public Request(Address sourceAddress) {
		this.userAddress = sourceAddress;
		// Created here so addRecallMessage never meets a null list, even on a fresh request.
		this.recallList = new ArrayList<String>();
	}
	
	
	/**
	 * add to the recall list when a new job is going to be assigned
	 * @param message the message represents the recall
	 */
	public void addRecallMessage(String message) {
		this.recallList.add(message);
	}
	
	/**
	 * add the work response to the message frame in order to provide the user with the work assignment result
	 */
	public void addWorkResponse(String message) {
		// Replaces any earlier response, so only the last one is kept.
		this.workResponse = message;
	}

	/**
	 * @return the recall list
	 */
	public List<String> getRecall() {
		// Returns the live list, so changes made by the caller show up in the request.
		return this.recallList;
	}
	
	/**
	 * @return the work response
	 */
	public String getResponseMessage() {
		return this.workResponse;
	}
	
	/**
	 * @return the message type of the request object
	 */
	public NetworkConstants.MessageTypes messageType() {
		return this.messageType;
	}
	
	/*
	 * Returns the source address of the user that has sent the request in the network
	 */
	public Address getSourceAddress() {
		return this.userAddress;
	}
	
}
