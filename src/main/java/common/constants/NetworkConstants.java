/*
 * Shared network settings: the distributor address, the fixed ports, a connection cap and the
 * one-byte markers that tag message types and response statuses. The address can be overridden
 * through the distributor.ip system property.
 */
package common.constants;

public class NetworkConstants {
	public static final String PRIMARY_DISTRIBUTOR_IP = System.getProperty("distributor.ip", "203.0.113.10");	
	public static final int PRIMARY_DISTRIBUTOR_PORT = 5001;
	
	public static final int CLIENT_SERVER_PORT = 5002;
	public static final int SERVER_NODE_PORT = 5003;
	
	public static final int MAX_CONNECTIONS = 36;
	/**
	 * Separates the decimal payload length from the payload in a packet frame.
	 */
	public static final byte NULL_BYTE = 0;
	
	public enum MessageTypes {
		/**
		 * Each marker keeps only its low eight bits, e.g. 0b000011111 is 31. The five values are
		 * distinct and non-zero, so none equals NULL_BYTE.
		 */
		JOIN_NETWORK		((byte) 0b000011111),
		LEAVE_NETWORK		((byte) 0b000101111),
		BOOT_NETWORK		((byte) 0b000111111),
		DISMANTLE_NETWORK 	((byte) 0b001001111),
		COMPUTE_WORK 		((byte) 0b001011111);
		
		private byte marker;
		
		MessageTypes(byte marker) {
			this.marker = marker;
		}
		
		public byte getMarker() {
			return this.marker;
		}
	}
	
	public enum ResponseStatus {
		// generic http-like response status codes 
		SUCCESS 			((byte) 0b00000001), // similar to http code 200-208
		SERVER_FAILURE 		((byte) 0b00000010), // similar to http code 500
		NOT_APPLICABLE 		((byte) 0b00000011); // similar to http code 501
		
		private byte marker;
		
		ResponseStatus(byte marker) {
			this.marker = marker;
		}
		
		public byte getMarker() {
			return this.marker;
		}
	}
}
