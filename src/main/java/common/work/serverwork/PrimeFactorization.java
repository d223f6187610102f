package common.work.serverwork;

import common.requests.Request;
import common.work.ServerWork;

import java.util.ArrayList;
import java.util.List;

public class PrimeFactorization implements ServerWork {

	@Override
	public void process(String message) {
		
	}

	@Override
	public void process(Request request) {
		int number = 0;
		List<Integer> factors = new ArrayList<>();
      for (int i = 2; i <= number; i++) {
          while (number % i == 0) {
              factors.add(i);
              number /= i;
          }
      }
	}

}
