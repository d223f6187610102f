/*
 * Value type for an IP and port pair. It is serializable so it can travel inside requests, and
 * both equality and hashing use the two fields, so equal pairs match as HashMap keys.
 */
package common.communication;

import java.io.Serializable;
import java.util.Objects;

public class Address implements Serializable{

	private static final long serialVersionUID = -349948478487211123L;
	public int port;
    public String ipAddress;
    
    public Address(String ipAddress, int port) {
    	this.port = port;
    	this.ipAddress = ipAddress;
    }

    @Override
    public boolean equals(Object other) {
    	if (!(other instanceof Address)) {
    		return false;
    	}
    	Address address = (Address) other;
    	// Objects.equals lets two addresses whose IP is null compare equal.
    	return this.port == address.port && Objects.equals(this.ipAddress, address.ipAddress);
    }

    @Override
    public int hashCode() {
    	return Objects.hash(this.ipAddress, this.port);
    }
    

}
