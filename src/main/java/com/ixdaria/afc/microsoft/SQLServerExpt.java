package com.ixdaria.afc.microsoft;

/**
 * Base of the exceptions thrown by the SQL Server backup managers.
 */
public class SQLServerExpt extends Exception
{
	private static final SQLServerRes SQLSERVER_RES = new SQLServerRes();

	/**
	 * Constructor to be used to create an object of this class
	 *
	 */
	public SQLServerExpt(String sMessage)
	{
		super(sMessage);
	}

	/**
	 * Constructor to be used to create an object of this class
	 *
	 */
	public SQLServerExpt(String sMessage, Throwable e)
	{
		super(sMessage, e);
	}

	/**
	 * Thrown when Microsoft SQL Server cannot be found on this computer.
	 */
	public static class SQLServerNotInstalled extends SQLServerExpt
	{
		/**
		 * Uses the localized "SQL Server not installed" message.
		 */
		public SQLServerNotInstalled()
		{
			super(SQLSERVER_RES.getMessage(SQLServerRes.MSSQL_NOT_INSTALLED));
		}
	}

	/**
	 * Thrown when the SQL Server native library cannot be loaded.
	 */
	public static class UnableToLoadLibrary extends SQLServerExpt
	{
		public UnableToLoadLibrary(String sMessage, Throwable e)
		{
			super(sMessage, e);
		}
	}
}
