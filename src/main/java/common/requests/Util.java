package common.requests;

import common.constants.NetworkConstants;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URL;

/**
 * This Utility class offers a couple of static methods for creating 
 * packets according to the network protocol and unpacking them.
 */
public class Util {
	
    public Util() {
    }
    
    
    // Create a packet frame: marker, payload length, delimiter, then the data
    public byte[] createPacket(byte[] data, NetworkConstants.MessageTypes messageType) {
    	// Create packet frame according to our network protocol
    	byte[] marker = new byte[1];
    	// Frame layout is marker, payload length as decimal ASCII digits, one zero byte, then the
    	// data. For 1234 data bytes the packet is 1 + 4 + 1 + 1234 = 1240 bytes.
    	marker[0] = messageType.getMarker();
    	byte[] delimiter = new byte[1];
    	delimiter[0] = NetworkConstants.NULL_BYTE;
    	byte[] payloadLength;

    	try {
    		// Digit bytes are never zero, so the NULL_BYTE after them marks the end of the length
    		// without ambiguity.
    		payloadLength = String.valueOf(data.length).getBytes("UTF8");

    		// Copy data to new packet
    		byte[] packet = new byte[marker.length + delimiter.length + payloadLength.length + data.length];

    		int messageOffset = 0;
    		System.arraycopy(marker, 0, packet, messageOffset, marker.length);
    		messageOffset+=marker.length;

    		System.arraycopy(payloadLength, 0, packet, messageOffset, payloadLength.length);
    		messageOffset+=payloadLength.length;

    		System.arraycopy(delimiter, 0, packet, messageOffset, delimiter.length);
    		messageOffset+=delimiter.length;

    		System.arraycopy(data, 0, packet, messageOffset, data.length);

    		return packet;

    	} catch (UnsupportedEncodingException e) {
    		e.printStackTrace();
    		// Returns null instead of throwing when the encoding is unavailable.
    		return null;
    	}
    }
    
    // creating the packet containing a request object
    public static byte[] createPacket(Request data) {
        // convert Request to bytes
    	   ByteArrayOutputStream message = new ByteArrayOutputStream();
    	      try {
				ObjectOutputStream stream = new ObjectOutputStream(message);
				stream.writeObject(data);
				// Closing flushes the object stream's buffer; without it toByteArray could miss
				// the trailing bytes.
				stream.close();
			} catch (IOException e) {
				// On failure the bytes written so far are returned, with no frame header.
				e.printStackTrace();
			}
    	    return message.toByteArray();
    	
    }
    
    // Function to read already established TCP connections
    public static byte[] readStream( Socket data) {
    	byte[] payload = null;
        try {
            int byteRead = 0;
            // obtain the socket input stream in a python recv()-like style
            InputStream din = data.getInputStream();
            // Read and store payload length
            String payloadLengthStr = "";
            // The first byte read is taken as a length digit, so any marker byte must already be
            // consumed. An empty or non-numeric header throws NumberFormatException, which is not
            // caught.
            do {
                byteRead = din.read();
                if (byteRead == -1) {
                    throw new EOFException("The connection closed before the payload length was read");
                }
                if (byteRead != NetworkConstants.NULL_BYTE) {
                    payloadLengthStr += (char) byteRead;
                }
            } while (byteRead != NetworkConstants.NULL_BYTE);
            int payloadLength = Integer.parseInt(payloadLengthStr);

            // Read payload
            payload = new byte[payloadLength];
            int numOfBytesRead = 0;
            int byteOffset = 0;
            // read may return fewer bytes than asked, so reading continues until the payload is
            // full. A zero length yields an empty array.
            while (byteOffset < payloadLength) {
                numOfBytesRead = din.read(payload, byteOffset, payloadLength - byteOffset);
                if (numOfBytesRead == -1) {
                    throw new EOFException("The connection closed before the whole payload was read");
                }
                byteOffset+=numOfBytesRead;
            }


        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return payload;
    }
    

    // reads a length-prefixed payload from the socket and returns its raw bytes
    public static byte[] getByteArray(Socket data) {
    	byte[] payload = null;
    	
        try {
            int byteRead = 0;
            //reading byte by byte from the stream of bytes (in a python recv() style)
            InputStream din = data.getInputStream();
            
            //reading the header, whose only field is the payload length (transmitted as a string)
            String payloadLengthStr = "";
            // Same framing as readStream: digits up to the zero byte, then exactly that many
            // payload bytes.
            do {
                byteRead = din.read();
                if (byteRead == -1) {
                    throw new EOFException("The connection closed before the payload length was read");
                }
                if (byteRead != NetworkConstants.NULL_BYTE) {
                    payloadLengthStr += (char) byteRead;
                }
            } while (byteRead != NetworkConstants.NULL_BYTE);
            int payloadLength = Integer.parseInt(payloadLengthStr);

            // Read payload
            payload = new byte[payloadLength];
            int numOfBytesRead = 0;
            int byteOffset = 0;
            while (byteOffset < payloadLength) {
                numOfBytesRead = din.read(payload, byteOffset, payloadLength - byteOffset);
                if (numOfBytesRead == -1) {
                    throw new EOFException("The connection closed before the whole payload was read");
                }
                byteOffset+=numOfBytesRead;
            }


        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
     // return the raw packets
        return payload;
    }

    
    // reading the stream and then convert it to the objects
    public static Request readStreamObject(Socket data) {
    	Request unpackedRequest;
        // iterating through the tcp byte streams
        try {
        	// There is no length header. Everything up to end of stream is read, so the sender
        	// must close or shut down its output. Closing this stream also closes the socket.
        	InputStream  in = data.getInputStream();
        	ByteArrayOutputStream  baos = new ByteArrayOutputStream();
        	int byteRead = 0;
        	// write the bytes into output stream
        	while (byteRead != -1) {
                byteRead = in.read();
                baos.write(byteRead);
            }
        	// close the in stream
        	in.close();
            
        	// create the byte array as the input for the object stream reader
        	ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        	 
        	// The filter admits classes under common and its subpackages, plus java.lang and
        	// java.util. Any other class is rejected and null is returned. A non-Request object
        	// throws an uncaught ClassCastException.
        	try {
        		//read the object
                ObjectInputStream oin = new ObjectInputStream(bais);
                // only the request classes and the java.lang / java.util values they hold are read
                oin.setObjectInputFilter(ObjectInputFilter.Config.createFilter("common.**;java.lang.*;java.util.*;!*"));
                unpackedRequest = (Request) oin.readObject();
            } catch (IOException|ClassNotFoundException e1) {
                e1.printStackTrace();
                return null;
            }

        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        }
        // return the object buffer
        return unpackedRequest;
    }
    
    // helper function to get the public ip address of this machine
    public static String getPublicIPAddress(){
    	String ip = null;
    	
    	try {
    		// The checkip.url system property replaces the default endpoint.
    		URL whatismyipEndPoint = new URL(System.getProperty("checkip.url", "http://checkip.amazonaws.com"));
    		BufferedReader in = new BufferedReader(new InputStreamReader(whatismyipEndPoint.openStream()));
    		// Only the first line is kept. The result stays null on any IOException.
    		ip = in.readLine();		
    		in.close();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	
		return ip;
    	
    }

}
