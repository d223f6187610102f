package common.communication;

import java.io.Serializable;

public class Address implements Serializable{

	private static final long serialVersionUID = -349948478487211123L;
	public int port;
    public String ipAddress;
    
    public Address(String ipAddress, int port) {
    	this.port = port;
    	this.ipAddress = ipAddress;
    }
    

}
