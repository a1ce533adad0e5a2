package unnamed;

/**
 * File entry of one Exchange mail message found by ExchangeMessageScanner: its path in the mail
 * tree, its message id, sender, recipients, subject, received and sent dates, size and the
 * message type. Messages carry no modification time.
 */
public class MailItem extends BaseFile
{
	public MailItem(String path, boolean isDirectory, String id, String from, String to, String subject,
			String receivedDate, String sentDate, long size, String type)
	{
		super(path, (short)0, !isDirectory, isDirectory, 0L, "", 0L, 0L, 0L, 0L, 0L, id, from, to, subject,
				receivedDate, sentDate, "", type, size);
	}
}
