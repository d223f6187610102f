/*
 * Parses user command text case-insensitively by exact match on the spaced form. For example,
 * "compute work" yields COMPUTE_WORK, and text that matches no command yields null.
 */
package common.constants;

public enum RegularUserCommands {
	JOIN_NETWORK("JOIN NETWORK"),
	LEAVE_NETWORK("LEAVE NETWORK"),
	COMPUTE_WORK("COMPUTE WORK");
	
	private String stringValue;
	
	private RegularUserCommands(String stringValue) {
		this.stringValue = stringValue;
	}
	
	public static RegularUserCommands getCommandFromStringValue(String stringValue) {
		// A null argument throws NullPointerException.
		stringValue = stringValue.toUpperCase();
		
		for (RegularUserCommands cmd : RegularUserCommands.values()) {
			if (stringValue.equals(cmd.getStringValue())) {
				return cmd;
			}
		}
		
		// no command matches the given string
		return null;
	}
	
	public String getStringValue() {
		return this.stringValue;
	}
}
