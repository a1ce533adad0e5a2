/*
 * Holds the id, name, command and args of one command, all fixed at construction. The
 * three-argument constructor fills the id from the current time in milliseconds.
 */
package unnamed;

public class CommandRecord
{
	private String id =null;
	private String name =null;
	private String command =null;
	private String args =null;

	private CommandRecord(){}

	public CommandRecord(String name, String command, String args)
	{
		// The id is the millisecond clock value as a decimal string, so two records made within
		// the same millisecond get the same id.
		this(Long.toString(System.currentTimeMillis()),
				name,command, args);             
	}

	public CommandRecord(String id, String name, String command,
			String args)
	{
		this.id = id;
		this.name = name;
		this.command = command;
		this.args = args;            
	}
        
        public final String getId(){ return id; } 

        public final String getName(){ return name; }

        public final String getCommand(){ return command; }

        public final String getArgs(){ return args; }

        /**
         * Returns the fixed text Command for every record, whatever its fields hold.
         */
        public final String toString(){ return "Command"; };
}
