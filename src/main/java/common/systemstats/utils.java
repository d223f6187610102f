package common.systemstats;

public class utils {
	public int getAvalaibleCores() {
		int availableProcessors = Runtime.getRuntime().availableProcessors();
		return availableProcessors;
	}
	
}
