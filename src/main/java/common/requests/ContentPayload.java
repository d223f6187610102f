package common.requests;

import common.communication.Address;
import common.constants.NetworkConstants;

/**
 * This class describes some contents that should be sent through TCP sockets, along with the
 * MessageType of the request. If the contents are in the form of a String, it is saved in message.
 *
 */
public class ContentPayload extends Request {

	/**
	 * Sender and receiver must hold the same value, or deserialization fails with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -773085642489212229L;
	private String message;
	
	/**
	 * Leaves message null. Request sets no type, so every constructor here must assign messageType
	 * itself.
	 */
	public ContentPayload(NetworkConstants.MessageTypes messageType, Address sourceAddress) {
		super(sourceAddress);
		this.messageType = messageType;
	}
	
	/**
	 * The contents of this message are supposed to be some text 
	 * @param messageType The type of message specified in the NetworkConstants
	 * @param sourceAddress The address of the requesting client of the server
	 * @param message The text that we want to send to the recipient  
	 */
	public ContentPayload(NetworkConstants.MessageTypes messageType, Address sourceAddress, String message) {
		super(sourceAddress);
		this.messageType = messageType;
		this.message = message;
	}
	
	/**
	 * @return the text contents of this payload
	 */
	public String getMessage() {
		return this.message;
	}
	
}
