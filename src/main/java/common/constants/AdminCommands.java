/*
 * Maps admin command text to its constant by an exact, case-insensitive match on the spaced form.
 * For example, "boot network" yields BOOT_NETWORK, and text that matches no command yields null.
 */
package common.constants;

public enum AdminCommands {
	
	BOOT_NETWORK("BOOT NETWORK"),
	DISMANTLE_NETWORK("DISMANTLE NETWORK"),
	SET_LOADSHARING_POLICY("SET LOADSHARING POLICY");
	
	private String stringValue;
	
	private AdminCommands(String stringValue) {
		this.stringValue = stringValue;
	}
	
	public static AdminCommands getCommandFromStringValue(String stringValue) {
		// Calling toUpperCase on a null argument throws NullPointerException.
		stringValue = stringValue.toUpperCase();
		
		for (AdminCommands cmd : AdminCommands.values()) {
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
