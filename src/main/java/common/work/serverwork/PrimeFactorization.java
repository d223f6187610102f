/*
 * Factors every number in a prime factorization request by trial division. Each number becomes an
 * "n = [factors]" entry, the entries are comma-joined into the work response, and a completion
 * recall message follows.
 */
package common.work.serverwork;

import common.requests.PrimeFactorizationRequest;
import common.requests.Request;
import common.work.ServerWork;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

public class PrimeFactorization implements ServerWork {

	@Override
	public void process(String message) {
		
	}

	@Override
	public void process(Request request) {
		StringJoiner response = new StringJoiner(", ");
		for (int numberToFactor : ((PrimeFactorizationRequest) request).getNumbersToFactor()) {
			int number = numberToFactor;
			List<Integer> factors = new ArrayList<>();
			// The bound shrinks as factors are divided out, so 12 gives [2, 2, 3] and the loop
			// stops once number reaches 1. Inputs below 2 give an empty list.
			for (int i = 2; i <= number; i++) {
				while (number % i == 0) {
					factors.add(i);
					number /= i;
				}
			}
			response.add(numberToFactor + " = " + factors);
		}
		request.addWorkResponse(response.toString());
		request.addRecallMessage("The prime factorization has been completed");
	}

}
