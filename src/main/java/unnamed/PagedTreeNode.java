/*
 * A lazily filled tree node for browsing a backup listing page by page. fetchItems asks the tree's
 * client for up to 1000 entries starting at pageOffset and records the server's totalCount.
 * loadItems, loadPreviousPage and skipBackPages add folders before files, then append marker nodes
 * whose pageDirection is 1 for the next page or 2 for the previous one. After a load, pageOffset
 * points just past the shown page. reloadAfterPage runs on a marker and rebuilds its parent, and
 * folder children get a placeholder child so they show as expandable.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

class PagedTreeNode extends BackupTreeNode
{
	protected boolean loaded;
	protected boolean selected;
	// 1 = next page node, 2 = previous page node
	private int pageDirection;
	/**
	 * Index of the next item to fetch; it rises by one for each item taken from a fetched page.
	 */
	private int pageOffset;
	/**
	 * Total child count from the last successful listBackupFiles call; it is 0 before any fetch.
	 */
	private int totalCount;
	private final BackupTreeView tree;

	public PagedTreeNode(BackupTreeView owner)
	{
		super(owner);
		this.tree = owner;
		this.loaded = true;
		this.selected = false;
		this.pageDirection = 0;
		this.pageOffset = 0;
		this.totalCount = 0;
	}

	public PagedTreeNode(BackupTreeView owner, Object userObj, Icon icon, String label, boolean folder, boolean enabled, boolean loaded, boolean selected)
	{
		super(owner, userObj, icon, label, folder, enabled);
		this.tree = owner;
		this.loaded = true;
		this.selected = false;
		this.pageDirection = 0;
		this.pageOffset = 0;
		this.totalCount = 0;

		this.loaded = loaded;
		this.selected = selected;
	}

	/**
	 * Rebuilds from the first page: children are dropped, page one is loaded, then each folder
	 * child gets a placeholder.
	 */
	public final void refresh()
	{
		removeAllChildren();
		loadItems();
		Enumeration childNodes = children();
		while (childNodes.hasMoreElements())
		{
			PagedTreeNode child = (PagedTreeNode)childNodes.nextElement();
			child.addPlaceholder();
		}
	}

	protected final void loadItems()
	{
		// Resetting both counters makes this start from the first page, whatever page was shown
		// before.
		this.totalCount = 0;
		this.pageOffset = 0;

		Object[] items = fetchItems();
		if (items == null)
			return;
		Object userObj = getUserObject();
		if ((userObj instanceof CheckSumInfo))
		{
			String itemType = ((CheckSumInfo)userObj).getExtra7();
			// Under these mail types, folders are sorted and placed before files.
			if (("INBOX".equals(itemType)) || ("OUTBOX".equals(itemType)) || ("USR_ITEM_TYPE".equals(itemType)))
			{
				ArrayList folderItems = new ArrayList();
				ArrayList fileItems = new ArrayList();
				for (int j = 0; j < items.length; j++)
				{
					Object item = items[j];
					if (isFolderItem(item))
						folderItems.add(item);
					else
						fileItems.add(item);
				}
				Object[] sortedFolderItems = folderItems.toArray();
				Object[] sortedFileItems = fileItems.toArray();
				sortItems(sortedFolderItems);
				sortItems(sortedFileItems);
				// Example: 3 folders and 5 files give items[0..2] as sorted folders and
				// items[3..7] as sorted files, filling the whole array again.
				int folderCount = sortedFolderItems.length;
				for (int j = 0; j < folderCount; j++)
					items[j] = sortedFolderItems[j];
				for (int j = 0; j < sortedFileItems.length; j++)
				{
					Object fileItem = sortedFileItems[j];
					items[(folderCount + j)] = fileItem;
				}
			}
		}
		// Folders are added first and files after, in fetched order.
		ArrayList files = new ArrayList();
		int i = 0;
		while (i < items.length)
		{
			this.pageOffset += 1;
			if (isFolderItem(items[i]))
				addItem(items[i], true);
			else
				files.add(items[i]);
			i++;
		}
		i = 0;
		while (i < files.size())
		{
			addItem(files.get(i), false);
			i++;
		}
		// Items are fetched in pages of 1000
		if (this.totalCount > this.pageOffset)
		{
			// Example: a total of 2500 after the first page gives pageOffset 1000 and a marker
			// labelled 1001 - 2000; last is capped at the total, so the third page reads 2001 -
			// 2500.
			int first = this.pageOffset + 1;
			int last = this.pageOffset + 1000;
			if (last > this.totalCount)
				last = this.totalCount;
			PagedTreeNode nextPageNode = new PagedTreeNode(this.tree, null, BackupTreeView.NEXT_PAGE_ICON, UIRes.OBM_UI_RES.getString("NEXT_PAGE") + " (" + first + " - " + last + "; " + UIRes.OBM_UI_RES.getString("TOTAL") + ": " + this.totalCount + ")", false, false, false, false);
			nextPageNode.setPageDirection(1);
			add(nextPageNode);
		}
	}

	protected final void addItem(Object item, boolean tagged)
	{
		// Items that are not CheckSumInfo, including null, are skipped; tagged marks a folder.
		if ((item != null) && ((item instanceof CheckSumInfo)))
		{
			CheckSumInfo info = (CheckSumInfo)item;
			Icon itemIcon = getIcon(info, tagged);
			String displayName = getDisplayName(info);
			boolean selectable = true;
			// Folders are not selectable when the backup set has an empty root path.
			if ((tagged) && ("".equals(this.tree.backupSet.getRootPath())))
				selectable = false;

			PagedTreeNode node = new PagedTreeNode(this.tree, info, itemIcon, displayName, tagged, selectable, true, false);
			add(node);
		}
		else
		{
			return;
		}
	}

	/**
	 * Called on a marker node. The parent loads the neighbouring page, its folder children get
	 * placeholders, and the tree model reloads the parent's subtree.
	 */
	protected final void reloadAfterPage(int direction)
	{
		TreeNode parent = getParent();
		if (!(parent instanceof PagedTreeNode))
			return;
		PagedTreeNode parentNode = (PagedTreeNode)parent;
		// Direction 1: the parent's pageOffset already points past its current page, so loading
		// from it gives the next page.
		if (direction == 1)
		{
			parentNode.removeAllChildren();
			parentNode.loadPreviousPage();
		}
		else if (direction == 2)
		{
			// Direction 2: only real items are counted, not the markers, so skipBackPages can step
			// back over them plus one more page. For example, 1000 items with both markers make
			// 1002 children and an itemCount of 1000.
			int itemCount = parentNode.getChildCount();
			TreeNode lastChild = parentNode.getLastChild();
			if ((lastChild instanceof PagedTreeNode))
			{
				PagedTreeNode lastNode = (PagedTreeNode)lastChild;
				if (lastNode.getPageDirection() == 1)
					itemCount--;
			}
			TreeNode firstChild = parentNode.getFirstChild();
			if ((firstChild instanceof PagedTreeNode))
			{
				PagedTreeNode firstNode = (PagedTreeNode)firstChild;
				if (firstNode.getPageDirection() == 2)
					itemCount--;
			}
			parentNode.removeAllChildren();
			parentNode.skipBackPages(itemCount);
		}
		Enumeration childNodes = parentNode.children();
		while (childNodes.hasMoreElements())
		{
			PagedTreeNode child = (PagedTreeNode)childNodes.nextElement();
			child.addPlaceholder();
		}
		((DefaultTreeModel)this.tree.tree.getModel()).reload(parentNode);
	}

	/**
	 * Loads the page starting at pageOffset, adding a previous-page marker first when at least
	 * 1000 items come before it. Example: a total of 2500 and an offset of 1000 give a marker for
	 * 1 - 1000, items 1001 - 2000, and a next marker for 2001 - 2500.
	 */
	protected final void loadPreviousPage()
	{
		// At or past the total nothing is added, so a parent cleared by the caller stays empty.
		if ((this.pageOffset < 0) || (this.pageOffset >= this.totalCount))
			return;
		if (this.pageOffset >= 1000)
		{
			int first = this.pageOffset - 1000 + 1;
			int last = this.pageOffset;
			PagedTreeNode previousPageNode = new PagedTreeNode(this.tree, null, BackupTreeView.PREVIOUS_PAGE_ICON, UIRes.OBM_UI_RES.getString("PREVIOUS_PAGE") + " (" + first + " - " + last + "; " + UIRes.OBM_UI_RES.getString("TOTAL") + ": " + this.totalCount + ")", false, false, false, false);
			previousPageNode.setPageDirection(2);
			add(previousPageNode);
		}
		Object[] items = fetchItems();
		if (items == null)
			return;
		ArrayList files = new ArrayList();
		int j = 0;
		while (j < items.length)
		{
			this.pageOffset += 1;

			if (isFolderItem(items[j]))
				addItem(items[j], true);
			else
				files.add(items[j]);
			j++;
		}
		j = 0;
		while (j < files.size())
		{
			addItem(files.get(j), false);
			j++;
		}
		if (this.pageOffset < this.totalCount)
		{
			int first = this.pageOffset + 1;
			int last = this.pageOffset + 1000;
			if (last > this.totalCount)
				last = this.totalCount;
			PagedTreeNode nextPageNode = new PagedTreeNode(this.tree, null, BackupTreeView.NEXT_PAGE_ICON, UIRes.OBM_UI_RES.getString("NEXT_PAGE") + " (" + first + " - " + last + "; " + UIRes.OBM_UI_RES.getString("TOTAL") + ": " + this.totalCount + ")", false, false, false, false);
			nextPageNode.setPageDirection(1);
			add(nextPageNode);
		}
	}

	/**
	 * Rewinds pageOffset past the shownCount items on screen and one more page, then loads from
	 * there. Example: an offset of 2000 with 1000 shown gives 0, so no previous marker is added
	 * and items 1 - 1000 are fetched. A last page of 500 items at offset 2500 gives 1000, a marker
	 * for 1 - 1000, and items 1001 - 2000.
	 */
	protected final void skipBackPages(int shownCount)
	{
		// Nothing is loaded when fewer than 1000 items come before the offset, when the offset
		// exceeds the total, or when shownCount is below 1.
		if ((this.pageOffset < 1000) || (this.pageOffset > this.totalCount) || (shownCount < 1))
			return;
		this.pageOffset = (this.pageOffset - shownCount - 1000);
		if (this.pageOffset > 0)
		{
			PagedTreeNode previousPageNode = new PagedTreeNode(this.tree, null, BackupTreeView.PREVIOUS_PAGE_ICON, UIRes.OBM_UI_RES.getString("PREVIOUS_PAGE") + " (" + (this.pageOffset - 1000 + 1) + " - " + this.pageOffset + "; " + UIRes.OBM_UI_RES.getString("TOTAL") + ": " + this.totalCount + ")", false, false, false, false);
			previousPageNode.setPageDirection(2);
			add(previousPageNode);
		}
		Object[] items = fetchItems();
		if (items == null)
			return;
		ArrayList files = new ArrayList();
		int i = 0;
		while (i < items.length)
		{
			this.pageOffset += 1;

			if (isFolderItem(items[i]))
				addItem(items[i], true);
			else
				files.add(items[i]);
			i++;
		}
		i = 0;
		while (i < files.size())
		{
			addItem(files.get(i), false);
			i++;
		}
		if (this.pageOffset < this.totalCount)
		{
			int first = this.pageOffset + 1;
			int last = this.pageOffset + 1000;
			if (last > this.totalCount)
				last = this.totalCount;
			PagedTreeNode nextPageNode = new PagedTreeNode(this.tree, null, BackupTreeView.NEXT_PAGE_ICON, UIRes.OBM_UI_RES.getString("NEXT_PAGE") + " (" + first + " - " + last + "; " + UIRes.OBM_UI_RES.getString("TOTAL") + ": " + this.totalCount + ")", false, false, false, false);
			nextPageNode.setPageDirection(1);
			add(nextPageNode);
		}
	}

	protected final void sortItems(Object[] items)
	{
		int inOutbox = 0;
		Object node = this;
		// Items below an OUTBOX folder are sorted differently
		while ((node != null) && ((node instanceof DefaultMutableTreeNode)))
		{
			// The walk starts at this node and stops at the first node whose user object is not
			// CheckSumInfo, so only the chain of listing nodes is checked.
			Object userObj = ((DefaultMutableTreeNode)node).getUserObject();
			if ((userObj instanceof CheckSumInfo))
			{
				CheckSumInfo info = (CheckSumInfo)userObj;
				if ("OUTBOX".equals(info.getExtra7()))
				{
					inOutbox = 1;
					break;
				}
			}
			else
			{
				break;
			}
			node = ((DefaultMutableTreeNode)node).getParent();
		}
		if (inOutbox != 0)
		{
			Arrays.sort(items, new OutboxComparator(this));
		}
		else
		{
			Arrays.sort(items, new RestoreItemComparator(this));
		}
	}

	/**
	 * Parses text of the form month/day/year hour:minute:second followed by AM or PM, with one- or
	 * two-digit fields, through the pattern MMddyyyyHHmmss. Null or empty text returns null. Text
	 * with no space, slash or colon makes substring throw StringIndexOutOfBoundsException.
	 */
	protected final Date parseDate(String text)
	{
		if ((text == null) || ("".equals(text)))
			return null;
		int spaceAt = text.indexOf(" ");
		String datePart = text.substring(0, spaceAt);
		String timePart = text.substring(spaceAt + 1, text.length());
		int firstSlash = datePart.indexOf("/");
		int lastSlash = datePart.lastIndexOf("/");
		String month = datePart.substring(0, firstSlash);
		String day = datePart.substring(firstSlash + 1, lastSlash);
		String year = datePart.substring(lastSlash + 1, datePart.length());
		int firstColon = timePart.indexOf(":");
		int lastColon = timePart.lastIndexOf(":");
		String hour = timePart.substring(0, firstColon);
		String minute = timePart.substring(firstColon + 1, lastColon);
		// The seconds stop three characters before the end, which drops the space and the
		// two-letter suffix.
		String second = timePart.substring(lastColon + 1, timePart.length() - 3);
		String amPm = timePart.substring(timePart.length() - 2, timePart.length());
		if (month.length() == 1)
			month = "0".concat(month);
		if (day.length() == 1)
			day = "0".concat(day);
		if (hour.length() == 1)
			hour = "0".concat(hour);
		if (minute.length() == 1)
			minute = "0".concat(minute);
		if (second.length() == 1)
			second = "0".concat(second);
		// In the AM branch, 12 becomes 00 and every other hour keeps its value.
		if (amPm.equalsIgnoreCase("PM"))
		{
			int hour24 = new Integer(hour).intValue();
			// For example, 3 PM becomes 15; 12 PM stays 12.
			if (hour24 < 12)
				hour24 += 12;
			if (hour24 == 24)
				hour = "00";
			else
				hour = String.valueOf(hour24);
		}
		else if (hour.equals("12"))
			hour = "00";
		StringBuffer buf = new StringBuffer();
		buf.append(month);
		buf.append(day);
		buf.append(year);
		buf.append(hour);
		buf.append(minute);
		buf.append(second);
		return DateUtil.parseDate(buf.toString(), "MMddyyyyHHmmss");
	}

	/**
	 * Gives a folder node one bare child so the tree shows it as expandable; non-folders get
	 * nothing.
	 */
	public final void addPlaceholder()
	{
		if (!super.folder)
			return;
		add(new PagedTreeNode(this.tree));
	}

	/**
	 * Returns null for non-folders, for other user objects and when the listing throws; the error
	 * is shown to the user.
	 */
	protected final Object[] fetchItems()
	{
		if ((!super.folder) || (super.userObject == null) || (!(super.userObject instanceof CheckSumInfo)))
			return null;
		Object[] items = null;
		try
		{
			ArrayList list = new ArrayList();
			String path = ((CheckSumInfo)super.userObject).getLabel();
			// The page is requested as 1000 entries from pageOffset with filter ALL; the returned
			// count replaces totalCount on every fetch.
			this.totalCount = this.tree.client.listBackupFiles(list, path, this.tree.backupSet.getRootPath(), this.pageOffset, 1000, "ALL");

			items = list.toArray();
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this.tree, e.getMessage(), UIRes.OBM_UI_RES.getString("V_ERRO"), JOptionPane.ERROR_MESSAGE);
		}

		return items;
	}

	/**
	 * Tagged CheckSumInfo entries count as folders; anything else, including null, does not.
	 */
	protected final boolean isFolderItem(Object item)
	{
		if ((item != null) && ((item instanceof CheckSumInfo)))
			return !((CheckSumInfo)item).isNotTagged();
		return false;
	}

	/**
	 * Folders show only their base name. Files add the last-modified time as yyyy-MM-dd HH:mm:ss
	 * and a formatted size in parentheses.
	 */
	protected final String getDisplayName(CheckSumInfo info)
	{
		if (info == null)
			return "";
		String name = FileUtils.getBaseFileName(info.getLabel());
		if (!info.isNotTagged())
			return name;
		StringBuffer buf = new StringBuffer();
		buf.append(name);
		buf.append(" (Last Modified: ");
		String modified = DateUtil.formatDate(info.getDate(), "yyyy-MM-dd HH:mm:ss");
		buf.append(modified);
		buf.append(" Size: ");
		String size = DataUtil.formatSize(info.getSize(), 0);
		buf.append(size);
		buf.append(")");
		return buf.toString();
	}

	/**
	 * For an Exchange Mail backup set, known mailbox item types map to dedicated icons.
	 * USR_ITEM_TYPE, PUBLIC_FILE_TYPE and unmatched types fall through to the folder icon, or to a
	 * file icon chosen from the label.
	 */
	protected final Icon getIcon(CheckSumInfo info, boolean tagged)
	{
		Icon icon = null;
		if (this.tree.backupSet != null)
		{
			BackupSource source = NameListUtil.findItem(this.tree.backupSet.getDescription());
			if ((source != null) && ("Microsoft Exchange Mail".equals(source.getBackupType())))
			{
				String itemType = info.getExtra7();
				if ((!"USR_ITEM_TYPE".equals(itemType)) && (!"PUBLIC_FILE_TYPE".equals(itemType)))
				{
					if ("DOMAIN_TYPE".equals(itemType))
						return ExchangeIcons.DOMAIN_ICON;
					if ("MBX".equals(itemType))
						return ExchangeIcons.MAILBOX_ICON;
					if ("Public Folders".equals(itemType))
						return ExchangeIcons.PUBLIC_FOLDERS_ICON;
					if ("USER_TYPE".equals(itemType))
						return ExchangeIcons.USER_ICON;
					if ("INBOX".equals(itemType))
						return ExchangeIcons.INBOX_ICON;
					if ("OUTBOX".equals(itemType))
						return ExchangeIcons.OUTBOX_ICON;
					if ("CALENDAR".equals(itemType))
						return ExchangeIcons.CALENDAR_ICON;
					if ("CONTACTS".equals(itemType))
						return ExchangeIcons.CONTACTS_ICON;
					if ("JOURNAL".equals(itemType))
						return ExchangeIcons.JOURNAL_ICON;
					if ("DELETED_ITEMS".equals(itemType))
						return ExchangeIcons.DELETED_ITEMS_ICON;
					if ("SENT_ITEMS".equals(itemType))
						return ExchangeIcons.SENT_ITEMS_ICON;
					if ("TASKS".equals(itemType))
						return ExchangeIcons.TASKS_ICON;
					if ("DRAFTS".equals(itemType))
						return ExchangeIcons.DRAFTS_ICON;
					if ("NOTES".equals(itemType))
						return ExchangeIcons.NOTES_ICON;
					if ("JUNK".equals(itemType))
						return ExchangeIcons.JUNK_ICON;
				}
			}
		}
		if (tagged)
			icon = BackupSetTree.FOLDER_ICON;
		else
			icon = FileTypeIcons.getIconForFile(new File(info.getLabel()));
		return icon;
	}

	public final boolean isLoaded()
	{
		return this.loaded;
	}

	protected final void setPageDirection(int direction)
	{
		this.pageDirection = direction;
	}

	public final int getPageDirection()
	{
		return this.pageDirection;
	}
}
