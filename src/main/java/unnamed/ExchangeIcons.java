package unnamed;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icons of the Microsoft Exchange mail tree nodes: domain, mailbox container, public folders, user
 * and the mailbox folder types.
 */
public class ExchangeIcons
{
    public static final Icon DOMAIN_ICON = new ImageIcon(ExchangeIcons.class.getResource("/image/node_ex_svrs.gif"));
    public static final Icon MAILBOX_ICON = new ImageIcon(ExchangeIcons.class.getResource("/image/node_ex_mbs.gif"));
    public static final Icon PUBLIC_FOLDERS_ICON = new ImageIcon(ExchangeIcons.class.getResource("/image/node_ex_pfs.gif"));
    public static final Icon USER_ICON = new ImageIcon(ExchangeIcons.class.getResource("/image/nodeProfile.gif"));
    public static final Icon FOLDER_ICON = new ImageIcon(ExchangeIcons.class.getResource("/image/fDirClosed.gif"));
    public static final Icon INBOX_ICON = new ImageIcon(ExchangeIcons.class.getResource("/icon/mapimail.gif"));
    public static final Icon OUTBOX_ICON = new ImageIcon(ExchangeIcons.class.getResource("/icon/mapimail.gif"));
    public static final Icon SENT_ITEMS_ICON = new ImageIcon(ExchangeIcons.class.getResource("/icon/mapimail.gif"));
    public static final Icon DRAFTS_ICON = new ImageIcon(ExchangeIcons.class.getResource("/icon/msg.gif"));
    public static final Icon DELETED_ITEMS_ICON = new ImageIcon(ExchangeIcons.class.getResource("/icon/msg.gif"));
    public static final Icon JUNK_ICON = new ImageIcon(ExchangeIcons.class.getResource("/icon/msg.gif"));
    public static final Icon CALENDAR_ICON = new ImageIcon(ExchangeIcons.class.getResource("/icon/job.gif"));
    public static final Icon TASKS_ICON = new ImageIcon(ExchangeIcons.class.getResource("/icon/job.gif"));
    public static final Icon CONTACTS_ICON = new ImageIcon(ExchangeIcons.class.getResource("/icon/vcf.gif"));
    public static final Icon JOURNAL_ICON = new ImageIcon(ExchangeIcons.class.getResource("/icon/wri.gif"));
    public static final Icon NOTES_ICON = new ImageIcon(ExchangeIcons.class.getResource("/icon/txt.gif"));
}
