package unnamed;

/**
 * Checks the login names and email addresses typed into the trial registration and contact forms.
 * Both allow the characters that the forms' key filters let through: letters, digits and . @ _ -.
 * The checks also cover pasted text, which the key filters do not see.
 */
public class InputValidator
{
	/**
	 * A login name is not empty and holds only letters, digits and . @ _ -.
	 */
	public final static boolean isValidLoginName(String loginName)
	{
		if (loginName == null || loginName.length() == 0) return false;

		for (int i = 0; i < loginName.length(); i++)
		{
			if (!isAllowed(loginName.charAt(i))) return false;
		}
		return true;
	}

	/**
	 * An email address is a non-empty local part, one '@' and a domain of at least two non-empty
	 * labels separated by dots, e.g. "john.doe@mail.example.com". Only letters, digits and . _ -
	 * are allowed around the '@'.
	 */
	public final static boolean isValidEmail(String email)
	{
		if (email == null) return false;

		int at = email.indexOf('@');
		if (at <= 0 || at != email.lastIndexOf('@')) return false;

		String local = email.substring(0, at);
		String domain = email.substring(at + 1);

		// The local part may not start or end with a dot or hold two dots in a row.
		if (local.startsWith(".") || local.endsWith(".") || local.indexOf("..") != -1) return false;
		for (int i = 0; i < local.length(); i++)
		{
			if (!isAllowed(local.charAt(i))) return false;
		}

		// Splitting with limit -1 keeps empty labels, so "a@b." and "a@.b" are rejected.
		String[] labels = domain.split("\\.", -1);
		if (labels.length < 2) return false;
		for (int i = 0; i < labels.length; i++)
		{
			String label = labels[i];
			if (label.length() == 0) return false;
			for (int j = 0; j < label.length(); j++)
			{
				char c = label.charAt(j);
				if (!Character.isLetterOrDigit(c) && c != '-' && c != '_') return false;
			}
		}
		return true;
	}

	private final static boolean isAllowed(char c)
	{
		return Character.isLetterOrDigit(c) || c == '.' || c == '@' || c == '_' || c == '-';
	}
}
