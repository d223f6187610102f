/*
 * Names the load sharing policies and parses a policy name case-insensitively. For example,
 * "roundRobin" yields ROUNDROBIN. Names are single words with no spaces, so "round robin" matches
 * nothing and yields null.
 */
package common.constants;

public enum LoadSharingPolicies {
	RANDOM("RANDOM"),
	ROUNDROBIN("ROUNDROBIN"),
	WEIGHTEDPROBABILITY("WEIGHTEDPROBABILITY"),
	SHORTEST("SHORTEST");
	
	private String stringValue;
	
	private LoadSharingPolicies(String stringValue) {
		this.stringValue = stringValue;
	}
	
	public static LoadSharingPolicies getPolicyFromStringValue(String stringValue) {
		// A null argument throws NullPointerException here.
		stringValue = stringValue.toUpperCase();
		
		for (LoadSharingPolicies policy : LoadSharingPolicies.values()) {
			if (stringValue.equals(policy.getStringValue())) {
				return policy;
			}
		}
		
		// no policy matches the given string
		return null;
	}
	
	public String getStringValue() {
		return this.stringValue;
	}
}
