/*
 * A request carrying integers to factor, always tagged COMPUTE_WORK.
 */
package common.requests;

import common.communication.Address;
import common.constants.NetworkConstants;

import java.util.List;

public class PrimeFactorizationRequest extends Request {

	private static final long serialVersionUID = 1L;
	private List<Integer> numbersToFactor;
	
	public PrimeFactorizationRequest(List<Integer> numbers, Address sourceAddress) {
		super(sourceAddress);
		
		this.messageType = NetworkConstants.MessageTypes.COMPUTE_WORK;
		
		// The caller's list is stored by reference, so later changes to it show in the request.
		numbersToFactor = numbers;
	}
	
	public List<Integer> getNumbersToFactor() {
		return this.numbersToFactor;
	}
}
