/*
 * Parses role text case-insensitively by exact match. For example, "regular user" yields
 * REGULAR_USER, and unknown text yields null.
 */
package common.constants;

public enum Roles {
	ADMINSTRATOR("ADMINISTRATOR"),
	REGULAR_USER("REGULAR USER");
	
	private String stringValue;
	
	private Roles(String stringValue) {
		this.stringValue = stringValue;
	}
	
	public static Roles getRoleFromStringValue(String stringValue) {
		stringValue = stringValue.toUpperCase();
		
		for (Roles role : Roles.values()) {
			// Prints every role it checks, before comparing, until one matches.
			System.out.println(role.getStringValue());
			if (stringValue.equals(role.getStringValue())) {
				return role;
			}
		}
		
		// no role matches the given string
		return null;
	}
	
	public String getStringValue() {
		return this.stringValue;
	}
}
