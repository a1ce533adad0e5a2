/*
 * Drives one socket connection to the backup server and sends requests and file data over it.
 * connect() opens the socket on a SocketConnector thread and then runs the handshake. Each request
 * follows the same pattern: reject it if interrupted, buffer one or more messages, flush with
 * CMD_FLUSH, then read a single reply, where type 0 means success and any other type carries an
 * error string. Files go out in chunks of up to 32768 bytes, followed by a CRC32 checksum and a
 * byte count. A failed send is retried after closing and reconnecting the socket. The socket,
 * streams and connected flag can also be set from outside through the static accessors at the end
 * of the file.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

/**
 * Sends files and commands to the backup server over a socket connection.
 */
class SendHandler extends BaseHandler2
{
    // Messages without payload and option messages shared by all requests.
    protected static final Message CMD_INIT     = new Message( (byte) 0,  new byte[0] );
    protected static final Message CMD_CLOSE    = new Message( (byte) 1,  new byte[0] );
    protected static final Message CMD_PING     = new Message( (byte) 7,  new byte[0] );
    
    protected static final Message OPTION_LIST  = new Message( (byte) 16, (byte) 2 );
    protected static final Message OPTION_DATA  = new Message( (byte) 16, (byte) 3 );
    protected static final Message COMPRESS_ON  = new Message( (byte) 4,  true );
    protected static final Message COMPRESS_OFF = new Message( (byte) 4,  false );
    protected static final Message CMD_FLUSH    = new Message( (byte) 3,  new byte[0] );

    /**
     * This wait object and recvWait are passed to throttle, which sendFileInternal calls
     * periodically during file transfers.
     */
    private Cursor2 sendWait    = Cursor2.create();
    private Cursor2 recvWait    = Cursor2.create();
    /**
     * A reply buffer reused by every listRemoteFiles call, so it is reset before each read.
     */
    private Message replyPacket = new Message ( (byte) 18, 32768L );
    /**
     * A chunk counter shared by every file this handler sends; it is not reset between files, so
     * throttling is spread over the whole session.
     */
    private short   logSeq      = 1;
    /**
     * Gates closeConnection. In this class it is set only by handshake on an OK reply and by
     * setConnectedOf.
     */
    private boolean connected   = false;
	
    private AbstractFileSet settings;
    private LogDispatcher   logger;
    private Socket          socket;
    private InputStream     inputStream;
    private OutputStream    outputStream;
    
    public SendHandler( AbstractFileSet settings, LogDispatcher logger )
	{
        this.settings   = settings;
        this.logger     = logger;
        
        this.reconnectSupported = false;
    }
    
    public final void markInterrupted() {	    
	    this.interrupted = true; 
    }

    public final OutputStream getOutputStream() {
        return this.outputStream;
    }
    
    public final void close()
	{    
        closeConnection(true);
    }

	/*
	 * Closes the socket and its streams; callers can reconnect later on by 
	 * calling {@link #connect} method.
	 */
	public final void closeConnection(boolean sendCloseMessage)
	{    
        // Calling this when not connected does nothing, so it will not write a close message to a
        // socket that was never opened.
        if ( !this.connected ) return;

        if (sendCloseMessage)
        {
	        // Try sending a close message. The command has no payload.
	        try
	        {
	            writeMessage( this.outputStream, CMD_CLOSE );
	        }
	        catch(IOException e) 
	        {
                String message= "[SendHandler.close] Unable to write close command. Error='"+e.getMessage()+"'";
                Exception exp = new Exception(message);
	            this.logger.error( exp );
	        }
	    }

        if( DebugFlags.DEBUG ) logger.debug("[SendHandler.close]Close Command Sent");

        // Each resource is closed in its own try block, so a failure on one still lets the others
        // close; errors are logged, not thrown.
        try
        {
            if(this.socket != null) this.socket.close();
        }
        catch (IOException e)
        {   
            String message= "[SendHandler.close] Unable to close socket. Error='"+e.getMessage()+"'";
            Exception exp = new Exception(message);
            this.logger.error( exp );
        }
        
        try
        {
            if (inputStream != null) inputStream.close();
        }
        catch (IOException e)
        {   
            String message= "[SendHandler.close] Unable to close inputStream. Error='"+e.getMessage()+"'";
            Exception exp = new Exception(message);
            this.logger.error( exp );
        }
       
        try
        {
            if (outputStream != null) outputStream.close();
        }
        catch (IOException e)
        {
            String message= "[SendHandler.close] Unable to close outputStream. Error='"+e.getMessage()+"'";
            Exception exp = new Exception(message);
            this.logger.error( exp );
        }
    }

	/*
	 * Sends a make-directory command which makes a directory on the backup server.
	 */
    public final void makeRemoteDir( String remotePath, long remaintime) throws IOException
	{
        if ( this.interrupted )
			throw new RemoteException (Thread.currentThread().getName()+"[SendHandler.newRemoteDir] interrupted!");

        // Send the make-directory command with the name of the directory.

        sendMessage( this, new Message((byte) 6, remotePath),false);
        // The second message carries the remaintime value. Both messages stay buffered until the
        // flush below.
        sendMessage( this, new Message((byte) 16, remaintime),false);

        // Flush the output stream and wait for reply.

        flushMessage( this, CMD_FLUSH );
        // Also flushes the underlying stream so the buffered command actually reaches the server
        // before the blocking read.
        this.outputStream.flush();

        Message reply = new Message();
        readMessage( this.inputStream, reply );

        // Throw error if the reply is not OK.
        if (reply.type != 0)
        {
            String message = "[SendHandler.newRemoteDir] Error='"+reply.getString()+"'";
            throw new RemoteException (message);
        }                
    }
    
	/*
	 * Sends a delete command which causes the specified file to be deleted on the backup server.
	 */
    public final void deleteRemoteFile( String remotePath ) throws IOException
	{
        if ( this.interrupted )
			throw new RemoteException (Thread.currentThread().getName() + "[SendHandler.deleteRemoteFile] interrupted!");

        // Send the delete command with the name of the file.
        this.logger.deleteFile(remotePath);
        sendMessage(this, new Message( (byte) 8, remotePath ),false);

        // Flush the output stream and wait for reply.

        flushMessage( this, CMD_FLUSH );
        this.outputStream.flush();

        Message reply = new Message();
        readMessage(this.inputStream,reply);
        
        // Throw error if the reply is not OK.
        if( reply.type != 0 )
        {
            String message = "[SendHandler.deleteRemoteFile] Error='"+reply.getString()+"'";
            throw new RemoteException (message);
        }
    }

	/*
	 * Sends a list-files command to get all files under the specified path on 
	 * the backup server.
	 */
    public final void listRemoteFiles( String remotePath, NamedNode root ) throws IOException
	{
        if ( this.interrupted )
			throw new RemoteException (Thread.currentThread().getName() + "[SendHandler.listRemoteFiles] interrupted!");

        this.logger.listFile(remotePath);
        writeData(this, new Message( (byte) 7, remotePath), false, (byte) 2);
        sendMessage(this, OPTION_LIST, false);
        
		// Flush the output stream and wait for the reply.

        flushMessage( this, CMD_FLUSH );
        this.outputStream.flush();

        // Clears what the previous listing left in the shared buffer before reading into it.
        this.replyPacket.reset();
        readMessage( this.inputStream, this.replyPacket );

        // Handle the reply.

        if(this.replyPacket.type == 7)
        {
        	// A type-7 reply carries the listing as a document that is parsed straight into the
        	// given root node, taken from the packet's offset and length.
        	InputStream stream = new ByteArrayInputStream( this.replyPacket.data, this.replyPacket.offset, this.replyPacket.length );

            try
            {
            	BackupSetXmlHandler.parseStream( stream, root );
            }
            finally
            {
            	stream.close();
            }
        }
        // Otherwise throw error if there is one.
        else
        {
            String message = "[SendHandler.listRemoteFiles] Error='" + this.replyPacket.getString() + "'";
            throw new RemoteException (message);
        }            
    }

    public final short getNextLogSeq() throws IOException
	{
        if ( this.interrupted )
			throw new RemoteException (Thread.currentThread().getName()+"[SendHandler.getNextLogSeq] interrupted!");
        // Asks for the server's next log sequence; the reply is expected to be type 9 with a
        // two-byte value.
        sendMessage( this, new Message((byte) 9, new byte[0]), false );

        // We have to flush all buffered command to make it works.
        flushMessage( this, CMD_FLUSH );
        this.outputStream.flush();
        Message reply = new Message();
        readMessage( this.inputStream, reply );

        // Handle the reply.
        if( reply.type == 9 )
        {
            // The short is decoded from the reply bytes starting at reply.offset.
            return DataUtil.bytesToShort(reply.data, reply.offset);
        }
        // Otherwise throw error if there is one.
        else
        {
            String message = "[SendHandler.getNextLogSeq] Error='"+reply.getString()+"'";
            throw new RemoteException (message);
        }
    }
    
    public final void setNextLogSeq(short val) throws IOException
	{
        if( this.interrupted )
			throw new RemoteException (Thread.currentThread().getName()+"[SendHandler.setNextLogSeq] interrupted!");
        sendMessage( this, new Message((byte) 10, val), false );
        // We have to flush all buffered command to make it works.
        flushMessage( this, CMD_FLUSH );
        this.outputStream.flush();
        Message reply = new Message();
        readMessage( this.inputStream, reply );
        // Throw error if the reply is not OK.
        if( reply.type != 0 )
        {
            String message = "[SendHandler.setNextLogSeq] Error='"+reply.getString()+"'";
            throw new RemoteException (message);
        }
    }

	/*
	 * Sends the file to the backup server with the given log sequence.
	 */
    public final void sendFileWithSeq(String fname, short seq) throws RemoteException
    {     
    	this.sendFileInternal(fname, seq);
    }

	/*
	 * Sends the whole file to the backup server.
	 */
    public final void sendFile(String fname) throws RemoteException
    {
    	// A sequence of -1 tells sendFileInternal to use the plain-file command instead of the
    	// sequenced one.
    	this.sendFileInternal( fname, (short) -1 );
    }

	private final void sendFileInternal(String fname, short seq) throws RemoteException
    {
    	if( this.interrupted )
			throw new RemoteException (Thread.currentThread().getName() + "[SendHandler.sendFile] interrupted!");

        // Allocate a buffer for the file data.

        Message packet = new Message( (byte) 18, new byte [32768] );

        // Compress unless disabled in the settings, the file is a hex address file 
        // or the file is already compressed.
        boolean useZip = this.settings.isUseEncryption() && !this.isHexAddress( fname ) && ! hasPrecompressedExtension( fname );

        if ( DebugFlags.DEBUG ) 
        {
            if ( useZip ) this.logger.debug("Using zip for " + fname );
            else          this.logger.debug("Using no-zip for " + fname );
        }
        
        InputStream     is;
        int             bytesRead;
        CRC32 cs  = new CRC32();
        File f    = new File(fname);
        long  csv = 0;
        
        // File.lastModified returns 0 when the file does not exist; the timestamp is sent with
        // each attempt as a type-17 message.
        long lastModifiedTime = f.lastModified();
        
        // Loop until the server replies OK, resending the file after a communication error.
        int retry_count = 0;
        // Each pass is one attempt. It ends by returning on an OK reply, a vanished file or an
        // interrupt, by throwing after too many retries, or by reconnecting and looping again
        // after an I/O error.
        while (true)
        {        
            if ( this.interrupted )
            {
            	return;
            }

            // Each attempt is paired with postReplicateFile in the finally block, which runs even
            // when the attempt returns early.
            this.logger.preReplicateFile(f);
            
            try
            {
                is = new FileInputStream(fname);
                try {
	                // The header messages are buffered in this order: the file command with its
	                // name, the sequence, the modification time, then the compression flag.
	                if( seq == -1)
	                {
	                    sendMessage( this, new Message( (byte) 5, fname) , false );
	                    sendMessage( this, new Message( (byte) 21, (short) -1 ), false );
	                }
	                else
	                {
	                    sendMessage( this, new Message( (byte) 11, fname) , false );
	                    sendMessage( this, new Message( (byte) 21, seq)     , false );
	                }
                	sendMessage(this, new Message((byte) 17, DataUtil.longToBytes(lastModifiedTime)),false);

	                if ( useZip )
	                {   
	                	sendMessage( this, COMPRESS_ON, false);
	                	is = new GzipReadInputStream(is, cs, true, false);
	                }
	                else
	                {   
	                    sendMessage( this, SendHandler.COMPRESS_OFF, false);
	                	is = new CheckedInputStream(is, cs);
	                }
	                
	                // The chunk size is the buffer length, 32768 bytes, so a 100000-byte file is
	                // read as 32768, 32768, 32768 and 1696 bytes, unless the stream returns
	                // shorter reads.
	                int length = packet.data.length;
					packet.reset();
	                
	                packet.type = 18;
	                
	                // Read the data and send it across to the server, units is packet

					while ((bytesRead = is.read(packet.data, 0, length)) != -1)
					{
						if ( this.interrupted )
						{
							// An interrupt during the transfer sends a type-22 message and returns
							// without reading a reply or reporting an error.
							flushMessage(this, new Message((byte) 22, new byte[0]));
							return;
						}

						// Throttles when the counter is a multiple of 16384 before it is
						// incremented. Starting from 1, the first throttle happens on the 16384th
						// chunk this handler reads, counting chunks of zero bytes.
						if ((logSeq++ & 16383) == 0)
						{   // Test every 16384 times
							throttle(settings, recvWait, sendWait);
						}
						// Without compression the byte count is the sum of the raw bytes read;
						// with compression it is taken from the wrapping stream after the loop.
						if (!useZip)
						{
							csv += bytesRead;
						}
						// A read of zero bytes sends no data packet but still counts toward
						// throttling.
						if (bytesRead == 0)
						{
							continue;
						}

						packet.length = bytesRead;
	                	writeData( this, packet, true, (byte) 1);

	                }
               } finally {
                    is.close();
                }
	            // Send the checksum and the data quantity to the server.
	            sendMessage( this, new Message( (byte) 19, DataUtil.longToBytes(cs.getValue()) ), false );

	            // The cast is safe here because useZip was set before the stream was wrapped in
	            // GzipReadInputStream.
	            if ( useZip)
	            {
	            	csv = ((GzipReadInputStream)is).getBytesRead();
	            }
	            sendMessage( this, new Message( (byte) 20, DataUtil.longToBytes(csv) ), false );
	            
	            // We have to flush all buffered command to make it works.
				sendMessage( this, CMD_FLUSH, true );

	            Message reply = new Message();
	            readMessage(this.inputStream, reply);

	            // Only a type-0 reply counts as success. Any other reply becomes a
	            // RemoteException, which, as an IOException, is caught below and triggers a
	            // resend.
	            if ( reply.type == 0 )
	            {
	            	return;
	            }

	            throw new RemoteException (reply.getString());
	        }
	        catch(FileNotFoundException fnfe)
	        {
                // A file that disappears before it is opened is logged and skipped, not treated as
                // a failure.
                this.logger.info( "'"+fname+"' has been removed." );
	        	return;
	        }
	        catch(IOException io)
	        {
	            String error = io.getMessage();

	        	// The count is checked before it is incremented, so the first failure sees 0. The
	        	// 41st failure sees 40 and gives up, which allows 41 attempts in all.
	        	if( retry_count >= 40 )
	        	{
	        		String message = "[SendHandler.sendFile] Stop resending '" + fname + "'" + " Reason='Failed to send file after " + Integer.toString( 40 ) + " retries' Exception='" + error + "'";
	        		throw new RemoteException ( message );
	        	}

	            String message = "[SendHandler.sendFile] Resending '"+fname+ "' Exception='" + error + "'"+" Sock : "+socket.toString();

				// Waits 30 seconds before tearing down the connection, so the server has time to
				// settle before the next attempt.
				new Sleeper().sleep(30000L); // milli
	            
	            this.logger.warn( message );

	            try
	            {
		        	socket.close();
	            }
	            catch(Exception ex1)
	            {
	                this.logger.warn("Error in closing: "+ex1.getMessage() );
	            }
	            
	            try
	            {
	            	this.inputStream.close();
	            }
	            catch(Exception ex1)
	            {
	                this.logger.warn("Error in is closing: "+ex1.getMessage() );
	            }
	            
	            try
	            {
	            	this.outputStream.close();
	            }
	            catch(Exception ex1)
	            {
	                this.logger.warn("Error in os closing: "+ex1.getMessage() );
	            }

	        	// Rebuilds the packet, the checksum, the byte counter and the modification time,
	        	// so the resend starts from a clean state.
	        	packet = new Message( (byte) 18, new byte [32768] );
		        useZip = this.settings.isUseEncryption() && !this.isHexAddress( fname ) && ! hasPrecompressedExtension( fname );
	        	cs = new CRC32();
	            f = new File(fname);
	        	csv = 0;
	            lastModifiedTime = f.lastModified();

	            // Reconnect before resending.
		        try
		        {
		        	// A reconnect failure is only logged. The next attempt then fails on the dead
		        	// streams and counts as another retry.
		        	connect();
		        }
		        catch(Exception ex1)
		        {
		            this.logger.warn("Error in connecting: "+ex1.getMessage() );
		        }
	        }
	        finally {
	            this.logger.postReplicateFile(f);
	        }
	        // Reached only after a caught I/O error, since every other path returns or throws.
	        retry_count++;
        }
    }
        
    public final void connect() throws IOException
	{
    	StringBuffer sb = new StringBuffer("[SendHandler.connect][Unable to connnect] ");
        
    	// The buffer is passed to the connector thread so it can add a failure reason to the
    	// message thrown below.
    	Thread socketConnector = new SocketConnector( this, sb  );

        try
		{
	        socketConnector.start();
            // Waits at most 180 seconds for the connector thread; if it is still running, this
            // call goes on without it.
            socketConnector.join(180000L);
		}

		catch(InterruptedException e)
		{
            if( DebugFlags.DEBUG )
                e.printStackTrace();

            String message = "[SendHandler.connect][InterruptedException]"+e.getMessage();
			throw new LocalizedIOException( message );
		}

        // The connector thread must have set the connected flag through setConnectedOf; otherwise
        // the collected reason is thrown.
        if(!this.connected)
        {
			throw new LocalizedIOException( sb.toString() );
        }
        
        handshake();
    }

    private final void handshake() throws IOException
	{            
        // Send START command to tell the connection to server.
        sendMessage( this, CMD_INIT, false );
        // After the init command, the compression mode, the timeout and then the client version
        // are sent.
        sendMessage( this, new Message((byte) 16, this.settings.getCompressionMode()), false);
        sendMessage( this, new Message((byte) 17, this.settings.getTimeoutMillis()), false );

        sendMessage( this, new Message((byte) 13,  Version.full), true );

        // We have to flush all buffered command to make it works.
        flushMessage( this, CMD_FLUSH );

        // Parse byte block of data got from network.
        Message reply = new Message();
        
        // Reads replies until one is not a version reply (type 13); a read length of -1 ends the
        // handshake with an error.
        while(true)
        {
            int len = readMessage(this.inputStream,reply);
            if ( len == -1 )
            {
                throw new RemoteException (reply.getString());
            }
            if ( reply.type != 13 )
            	break;
            // Only the first version reply is kept and logged; later ones still refresh the
            // reconnect check.
            if ( this.serverVersion == null )
            {
                this.serverVersion = reply.getString();
                this.logger.info("RPS Version: " + this.serverVersion );
            }
           if  ( this.serverVersion != null )
           {
               if( SystemInfo.isVersionAtLeast( this.serverVersion, "5.1.0.6" ) )
                this.reconnectSupported = true;
           }
            reply.reset();
        }
        
        // Done if that was all.       
        if( reply.type == 0 )
        {
	        // A type-0 reply completes the connection; any other final reply type is thrown as the
	        // server's error.
	        if ( !this.reconnectSupported )
	        {
	            this.logger.info("Reconnection is not available. Please upgrade RPS to version 5.1.0.6 or above to avoid this problem");
	        }
	        
            this.connected  = true;
        }
        // Otherwise throw error is that's what the server says.        
        else {
        	throw new RemoteException( reply.getString() );
        }
    }

    private final boolean hasPrecompressedExtension( String fileName )
    {
    	// Matching is case-insensitive on the name's suffix, so "Photo.JPG" counts as already
    	// compressed, while a null name returns false.
    	String [] target = {".zip", ".gz", ".bzip", ".rar", ".jpg", ".mp3", ".mpg", ".avi"};

    	if (fileName == null )
    	{
    		return false;
    	}

    	fileName = fileName.toLowerCase();

    	for (int i=0; i < target.length; i++)
    	{
    		if ( fileName.endsWith( target[i] ) )
    		{
    			return true;
    		}
    	}
    	return false;
    }
    
    // Checks if the file name is a number and its four parent directories are named like "0x??".
    private final boolean isHexAddress ( String fname )
    {
	    // For "a/0x1a/0x2b/0x3c/0x4d/1024", the base name "1024" parses as a number. The loop then
	    // climbs four parents, finding 0x4d, 0x3c, 0x2b and 0x1a, each four characters starting
	    // with "0x", so the result is true.
	    String slashHexString = FileUtils.getBaseFileName( fname );
	    try
	    {
		    try
		    {
			    Long.parseLong(slashHexString);
		    }
		    catch ( NumberFormatException e )
		    {
		    	return false;
		    }
		    // Any parent that is missing or fails the test, or any exception thrown while walking
		    // up, returns false.
		    for (int i=0; i<4; i++)
		    {
	        	String tmp = FileUtils.getParentPathPlatform(fname);
	        	slashHexString = FileUtils.getBaseFileName(tmp);
	        	if (slashHexString==null || !slashHexString.startsWith("0x") || slashHexString.length()!=4 )
		    		return false;
		    	fname = tmp;
		    }
			return true;
	    }
	    catch ( Exception e )
	    {
	    	return false;
	    }
    }
    
    public final void reconnect() throws IOException
    {
        // Sends the reconnect command; the same message is reused for the replies.
    	Message reply = new Message( (byte) 12, "0" );
        // One sleeper is shared by the initial one-second delay and the 10-second waits between
        // connection attempts.
        Sleeper sm = new Sleeper();
        
        try
        {
            // Write the command to the server and wait for reply.
            writeRaw( this.outputStream, reply, true );
            // The command message object is reused as the reply buffer, so it is cleared after
            // writing.
            reply.reset();
            
            // Replies of any type other than 0 are discarded until an OK arrives.
            do readMessage(this.inputStream, reply); while (reply.type != 0);
            
            if(DebugFlags.DEBUG) logger.info("[SendHandler.reconnect] Got REPLY_OK for CMD_RECONNECT");
			// close() sends the close command and shuts the socket and streams before the new
			// connection is made.
			close();

            if(DebugFlags.DEBUG) logger.info("[SendHandler.reconnect] Start Delay");
 			sm.sleep(1000L);

            // An attempt throws only once i exceeds 100, so up to 102 connect attempts are made,
            // with a 10-second sleep after each of the first 101 failures.
            for(int i = 0; true; i++)
            {
                try
                {
                    if(DebugFlags.DEBUG) logger.info("[SendHandler.reconnect] Trying to connect to the rps server");
                    // Try reconnection with backup server.
                    connect();
                    if(DebugFlags.DEBUG) logger.info("[SendHandler.reconnect] Connected to the rps server");
                }
                catch(IOException e)
                {
                    // Give up after more than 100 failed attempts.
                    if ( i > 100 )
                        throw e;
                    // Otherwise sleep 10 seconds and try again.
        			sm.sleep(10000L);
                    continue;
                }

                // After a successful connect, waits again for an OK reply before reporting
                // success.
                reply.reset();
                do readMessage(this.inputStream, reply); while (reply.type != 0);

                if(DebugFlags.DEBUG) logger.info("[SendHandler.reconnect] Got REPLY_OK for after reconnect");
                if(DebugFlags.DEBUG) logger.info("[SendHandler.reconnect] Completed successfully");
                return;
            }
        }
        catch(IOException e)
        {
            if(DebugFlags.DEBUG) logger.info("[SendHandler.reconnect] Fail to reconnect. Error='"+e.getMessage()+"'");
            // The reconnect counter is reset before the failure is passed to the caller.
            this.reconnectCount = 0;
            throw e;
        }
    }
	
    public final LogDispatcher getLogger()	
	{
    	return this.logger;
    }

    /**
     * The server the files are sent to, as host:port.
     */
    public final String getDestinationName()
    {
        // The host and port from the settings, joined by a colon.
        return this.settings.getHost() + ":" + this.settings.getPort();
    }

    static final AbstractFileSet settingsOf( SendHandler handler )
    {
        return handler.settings;
    }

    /**
     * Package-level accessors for the connector code. Each setter returns the value it stored.
     */
    static final Socket setSocketOf( SendHandler handler, Socket socket )
    {
        handler.socket = socket;
        return socket;
    }

    static final Socket socketOf( SendHandler handler )
    {
        return handler.socket;
    }

    static final OutputStream setOutputOf( SendHandler handler, OutputStream outputStream )
    {
        handler.outputStream = outputStream;
        return outputStream;
    }

    static final OutputStream outputOf( SendHandler handler )
    {
        return handler.outputStream;
    }

    static final Cursor2 recvWaitOf( SendHandler handler )
    {
        return handler.recvWait;
    }

    static final InputStream setInputOf( SendHandler handler, InputStream inputStream )
    {
        handler.inputStream = inputStream;
        return inputStream;
    }

    static final InputStream inputOf( SendHandler handler )
    {
        return handler.inputStream;
    }

    static final boolean setConnectedOf( SendHandler handler, boolean connected )
    {
        handler.connected = connected;
        return connected;
    }

    static final Cursor2 sendWaitOf( SendHandler handler )
    {
        return handler.sendWait;
    }

}
