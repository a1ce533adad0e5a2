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

/**
 * Tree node that loads its children from the server 1000 at a time, adding next and previous page
 * nodes around each page.
 */
class PagedTreeNode extends BackupTreeNode
{
	protected boolean loaded;
	protected boolean selected;
	// 1 = next page node, 2 = previous page node
	private int pageDirection;
	/**
	 * Count of items fetched so far, and so the offset sent with the next fetch.
	 */
	private int pageOffset;
	private int totalCount;
	private final BackupTreeView tree;

	public PagedTreeNode(BackupTreeView paramBackupTreeView)
	{
		super(paramBackupTreeView);
		this.tree = paramBackupTreeView;
		this.loaded = true;
		this.selected = false;
		this.pageDirection = 0;
		this.pageOffset = 0;
		this.totalCount = 0;
	}

	public PagedTreeNode(BackupTreeView paramBackupTreeView, Object paramObject, Icon paramIcon, String paramString, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4)
	{
		super(paramBackupTreeView, paramObject, paramIcon, paramString, paramBoolean1, paramBoolean2);
		this.tree = paramBackupTreeView;
		this.loaded = true;
		this.selected = false;
		this.pageDirection = 0;
		this.pageOffset = 0;
		this.totalCount = 0;

		this.loaded = paramBoolean3;
		this.selected = paramBoolean4;
	}

	/**
	 * Reloads the first page and gives every child a placeholder so folders still show as
	 * expandable.
	 */
	public final void refresh()
	{
		removeAllChildren();
		loadItems();
		Enumeration localEnumeration = children();
		while (localEnumeration.hasMoreElements())
		{
			PagedTreeNode localPagedTreeNode = (PagedTreeNode)localEnumeration.nextElement();
			localPagedTreeNode.addPlaceholder();
		}
	}

	/**
	 * Starts again from offset zero; totalCount is refilled by fetchItems.
	 */
	protected final void loadItems()
	{
		this.totalCount = 0;
		this.pageOffset = 0;

		Object[] arrayOfObject1 = fetchItems();
		if (arrayOfObject1 == null)
			return;
		Object localObject = getUserObject();
		if ((localObject instanceof CheckSumInfo))
		{
			String str = ((CheckSumInfo)localObject).getExtra7();
			// Under these mail types, files are sorted and placed before folders.
			if (("INBOX".equals(str)) || ("OUTBOX".equals(str)) || ("USR_ITEM_TYPE".equals(str)))
			{
				ArrayList localArrayList1 = new ArrayList();
				ArrayList localArrayList2 = new ArrayList();
				for (int j = 0; j < arrayOfObject1.length; j++)
				{
					Object localObject1 = arrayOfObject1[j];
					if (isFile(localObject1))
						localArrayList1.add(localObject1);
					else
						localArrayList2.add(localObject1);
				}
				Object[] arrayOfObject4 = localArrayList1.toArray();
				Object[] arrayOfObject5 = localArrayList2.toArray();
				sortItems(arrayOfObject4);
				sortItems(arrayOfObject5);
				int m = arrayOfObject4.length;
				for (int j = 0; j < m; j++)
					arrayOfObject1[j] = arrayOfObject4[j];
				for (int j = 0; j < arrayOfObject5.length; j++)
				{
					Object localObject3 = arrayOfObject5[j];
					arrayOfObject1[(m + j)] = localObject3;
				}
			}
		}
		// Files are added first and non-files after, in fetched order.
		ArrayList localArrayList = new ArrayList();
		int i = 0;
		while (i < arrayOfObject1.length)
		{
			this.pageOffset += 1;
			if (isFile(arrayOfObject1[i]))
				addItem(arrayOfObject1[i], true);
			else
				localArrayList.add(arrayOfObject1[i]);
			i++;
		}
		i = 0;
		while (i < localArrayList.size())
		{
			addItem(localArrayList.get(i), false);
			i++;
		}
		// Items are fetched in pages of 1000
		if (this.totalCount > this.pageOffset)
		{
			int k = this.pageOffset + 1;
			int n = this.pageOffset + 1000;
			if (n > this.totalCount)
				n = this.totalCount;
			PagedTreeNode localPagedTreeNode = new PagedTreeNode(this.tree, null, BackupTreeView.NEXT_PAGE_ICON, UIRes.OBM_UI_RES.getString("NEXT_PAGE") + " (" + k + " - " + n + "; " + UIRes.OBM_UI_RES.getString("TOTAL") + ": " + this.totalCount + ")", false, false, false, false);
			localPagedTreeNode.setPageDirection(1);
			add(localPagedTreeNode);
		}
	}

	protected final void addItem(Object paramObject, boolean paramBoolean)
	{
		if ((paramObject != null) && ((paramObject instanceof CheckSumInfo)))
		{
			CheckSumInfo localCheckSumInfo = (CheckSumInfo)paramObject;
			Icon localIcon = getIcon(localCheckSumInfo, paramBoolean);
			String str = getDisplayName(localCheckSumInfo);
			boolean bool = true;
			// Files are not selectable when the backup set has an empty root path.
			if ((paramBoolean) && ("".equals(this.tree.backupSet.getRootPath())))
				bool = false;

			PagedTreeNode localPagedTreeNode = new PagedTreeNode(this.tree, localCheckSumInfo, localIcon, str, paramBoolean, bool, true, false);
			add(localPagedTreeNode);
		}
		else
		{
			return;
		}
	}

	/**
	 * Called on a page node; 1 loads the page after the parent's current offset, 2 steps back over
	 * what is shown.
	 */
	protected final void reloadAfterPage(int paramInt)
	{
		TreeNode localTreeNode = getParent();
		if (!(localTreeNode instanceof PagedTreeNode))
			return;
		PagedTreeNode localPagedTreeNode1 = (PagedTreeNode)localTreeNode;
		if (paramInt == 1)
		{
			localPagedTreeNode1.removeAllChildren();
			localPagedTreeNode1.loadPreviousPage();
		}
		else if (paramInt == 2)
		{
			// Only real items are counted; the page navigation nodes at either end are left out.
			int i = localPagedTreeNode1.getChildCount();
			TreeNode localLastChild = localPagedTreeNode1.getLastChild();
			if ((localLastChild instanceof PagedTreeNode))
			{
				PagedTreeNode localPagedTreeNode3 = (PagedTreeNode)localLastChild;
				if (localPagedTreeNode3.getPageDirection() == 1)
					i--;
			}
			TreeNode localFirstChild = localPagedTreeNode1.getFirstChild();
			if ((localFirstChild instanceof PagedTreeNode))
			{
				PagedTreeNode localPagedTreeNode4 = (PagedTreeNode)localFirstChild;
				if (localPagedTreeNode4.getPageDirection() == 2)
					i--;
			}
			localPagedTreeNode1.removeAllChildren();
			localPagedTreeNode1.skipBackPages(i);
		}
		Enumeration localEnumeration = localPagedTreeNode1.children();
		while (localEnumeration.hasMoreElements())
		{
			PagedTreeNode localPagedTreeNode2 = (PagedTreeNode)localEnumeration.nextElement();
			localPagedTreeNode2.addPlaceholder();
		}
		((DefaultTreeModel)this.tree.tree.getModel()).reload(localPagedTreeNode1);
	}

	/**
	 * Adds a previous page node when at least one full page lies before the offset, then fetches
	 * from the current offset.
	 */
	protected final void loadPreviousPage()
	{
		if ((this.pageOffset < 0) || (this.pageOffset >= this.totalCount))
			return;
		if (this.pageOffset >= 1000)
		{
			// For example, offset 2000 gives a previous page label of 1001 - 2000.
			int i = this.pageOffset - 1000 + 1;
			int j = this.pageOffset;
			PagedTreeNode localPagedTreeNode1 = new PagedTreeNode(this.tree, null, BackupTreeView.PREVIOUS_PAGE_ICON, UIRes.OBM_UI_RES.getString("PREVIOUS_PAGE") + " (" + i + " - " + j + "; " + UIRes.OBM_UI_RES.getString("TOTAL") + ": " + this.totalCount + ")", false, false, false, false);
			localPagedTreeNode1.setPageDirection(2);
			add(localPagedTreeNode1);
		}
		Object[] localObject1 = fetchItems();
		if (localObject1 == null)
			return;
		ArrayList localArrayList = new ArrayList();
		int j = 0;
		while (j < localObject1.length)
		{
			this.pageOffset += 1;

			if (isFile(localObject1[j]))
				addItem(localObject1[j], true);
			else
				localArrayList.add(localObject1[j]);
			j++;
		}
		j = 0;
		while (j < localArrayList.size())
		{
			addItem(localArrayList.get(j), false);
			j++;
		}
		if (this.pageOffset < this.totalCount)
		{
			int i = this.pageOffset + 1;
			int k = this.pageOffset + 1000;
			if (k > this.totalCount)
				k = this.totalCount;
			PagedTreeNode localPagedTreeNode = new PagedTreeNode(this.tree, null, BackupTreeView.NEXT_PAGE_ICON, UIRes.OBM_UI_RES.getString("NEXT_PAGE") + " (" + i + " - " + k + "; " + UIRes.OBM_UI_RES.getString("TOTAL") + ": " + this.totalCount + ")", false, false, false, false);
			localPagedTreeNode.setPageDirection(1);
			add(localPagedTreeNode);
		}
	}

	/**
	 * Moves the offset back past the items now shown plus one more page; does nothing before the
	 * second page or for a non-positive count.
	 */
	protected final void skipBackPages(int paramInt)
	{
		if ((this.pageOffset < 1000) || (this.pageOffset > this.totalCount) || (paramInt < 1))
			return;
		// For example, offset 3000 with 1000 shown items gives 1000, so the fetch restarts at item
		// 1001.
		this.pageOffset = (this.pageOffset - paramInt - 1000);
		if (this.pageOffset > 0)
		{
			PagedTreeNode localPagedTreeNode1 = new PagedTreeNode(this.tree, null, BackupTreeView.PREVIOUS_PAGE_ICON, UIRes.OBM_UI_RES.getString("PREVIOUS_PAGE") + " (" + (this.pageOffset - 1000 + 1) + " - " + this.pageOffset + "; " + UIRes.OBM_UI_RES.getString("TOTAL") + ": " + this.totalCount + ")", false, false, false, false);
			localPagedTreeNode1.setPageDirection(2);
			add(localPagedTreeNode1);
		}
		Object[] localObject1 = fetchItems();
		if (localObject1 == null)
			return;
		ArrayList localArrayList = new ArrayList();
		int i = 0;
		while (i < localObject1.length)
		{
			this.pageOffset += 1;

			if (isFile(localObject1[i]))
				addItem(localObject1[i], true);
			else
				localArrayList.add(localObject1[i]);
			i++;
		}
		i = 0;
		while (i < localArrayList.size())
		{
			addItem(localArrayList.get(i), false);
			i++;
		}
		if (this.pageOffset < this.totalCount)
		{
			int j = this.pageOffset + 1;
			int k = this.pageOffset + 1000;
			if (k > this.totalCount)
				k = this.totalCount;
			PagedTreeNode localPagedTreeNode = new PagedTreeNode(this.tree, null, BackupTreeView.NEXT_PAGE_ICON, UIRes.OBM_UI_RES.getString("NEXT_PAGE") + " (" + j + " - " + k + "; " + UIRes.OBM_UI_RES.getString("TOTAL") + ": " + this.totalCount + ")", false, false, false, false);
			localPagedTreeNode.setPageDirection(1);
			add(localPagedTreeNode);
		}
	}

	/**
	 * Walks up through ancestors with CheckSumInfo user objects, stopping at the first that has
	 * none.
	 */
	protected final void sortItems(Object[] paramArrayOfObject)
	{
		int i = 0;
		Object localObject1 = this;
		// Items below an OUTBOX folder are sorted differently
		while ((localObject1 != null) && ((localObject1 instanceof DefaultMutableTreeNode)))
		{
			Object localObject2 = ((DefaultMutableTreeNode)localObject1).getUserObject();
			if ((localObject2 instanceof CheckSumInfo))
			{
				CheckSumInfo localCheckSumInfo = (CheckSumInfo)localObject2;
				if ("OUTBOX".equals(localCheckSumInfo.getExtra7()))
				{
					i = 1;
					break;
				}
			}
			else
			{
				break;
			}
			localObject1 = ((DefaultMutableTreeNode)localObject1).getParent();
		}
		if (i != 0)
		{
			Arrays.sort(paramArrayOfObject, new OutboxComparator(this));
		}
		else
		{
			Arrays.sort(paramArrayOfObject, new RestoreItemComparator(this));
		}
	}

	/**
	 * Reads "M/d/yyyy h:mm:ss AM" or PM text into a date; a missing space or separator throws
	 * rather than returning null.
	 */
	protected final Date parseDate(String paramString)
	{
		if ((paramString == null) || ("".equals(paramString)))
			return null;
		int i = paramString.indexOf(" ");
		String str1 = paramString.substring(0, i);
		String str2 = paramString.substring(i + 1, paramString.length());
		int j = str1.indexOf("/");
		int k = str1.lastIndexOf("/");
		String str3 = str1.substring(0, j);
		String str4 = str1.substring(j + 1, k);
		String str5 = str1.substring(k + 1, str1.length());
		int m = str2.indexOf(":");
		int n = str2.lastIndexOf(":");
		String str6 = str2.substring(0, m);
		String str7 = str2.substring(m + 1, n);
		// Seconds end three characters before the end, leaving room for " AM" or " PM".
		String str8 = str2.substring(n + 1, str2.length() - 3);
		String str9 = str2.substring(str2.length() - 2, str2.length());
		if (str3.length() == 1)
			str3 = "0".concat(str3);
		if (str4.length() == 1)
			str4 = "0".concat(str4);
		if (str6.length() == 1)
			str6 = "0".concat(str6);
		if (str7.length() == 1)
			str7 = "0".concat(str7);
		if (str8.length() == 1)
			str8 = "0".concat(str8);
		if (str9.equalsIgnoreCase("PM"))
		{
			int i1 = new Integer(str6).intValue();
			// For example, 3 PM becomes 15; 12 PM stays 12.
			if (i1 < 12)
				i1 += 12;
			if (i1 == 24)
				str6 = "00";
			else
				str6 = String.valueOf(i1);
		}
		else if (str6.equals("12"))
			str6 = "00";
		StringBuffer localStringBuffer = new StringBuffer();
		localStringBuffer.append(str3);
		localStringBuffer.append(str4);
		localStringBuffer.append(str5);
		localStringBuffer.append(str6);
		localStringBuffer.append(str7);
		localStringBuffer.append(str8);
		return DateUtil.parseDate(localStringBuffer.toString(), "MMddyyyyHHmmss");
	}

	/**
	 * Only folders get a placeholder child, so leaves show no expand handle.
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
		Object[] arrayOfObject = null;
		try
		{
			ArrayList localArrayList = new ArrayList();
			String str = ((CheckSumInfo)super.userObject).getLabel();
			// Also sets totalCount from the server's reply for the whole folder.
			this.totalCount = this.tree.client.listBackupFiles(localArrayList, str, this.tree.backupSet.getRootPath(), this.pageOffset, 1000, "ALL");

			arrayOfObject = localArrayList.toArray();
		}
		catch (Exception localException)
		{
			JOptionPane.showMessageDialog(this.tree, localException.getMessage(), UIRes.OBM_UI_RES.getString("V_ERRO"), JOptionPane.ERROR_MESSAGE);
		}

		return arrayOfObject;
	}

	/**
	 * Tagged CheckSumInfo entries count as files; anything else, including null, does not.
	 */
	protected final boolean isFile(Object paramObject)
	{
		if ((paramObject != null) && ((paramObject instanceof CheckSumInfo)))
			return !((CheckSumInfo)paramObject).isNotTagged();
		return false;
	}

	/**
	 * Untagged entries get their last modified date and size appended.
	 */
	protected final String getDisplayName(CheckSumInfo paramCheckSumInfo)
	{
		if (paramCheckSumInfo == null)
			return "";
		String str1 = FileUtils.getBaseFileName(paramCheckSumInfo.getLabel());
		if (!paramCheckSumInfo.isNotTagged())
			return str1;
		StringBuffer localStringBuffer = new StringBuffer();
		localStringBuffer.append(str1);
		localStringBuffer.append(" (Last Modified: ");
		String str2 = DateUtil.formatDate(paramCheckSumInfo.getDate(), "yyyy-MM-dd HH:mm:ss");
		localStringBuffer.append(str2);
		localStringBuffer.append(" Size: ");
		String str3 = DataUtil.formatSize(paramCheckSumInfo.getSize(), 0);
		localStringBuffer.append(str3);
		localStringBuffer.append(")");
		return localStringBuffer.toString();
	}

	/**
	 * Exchange mail folder types get their own icons; other items fall back to a folder icon or
	 * one based on the file name.
	 */
	protected final Icon getIcon(CheckSumInfo paramCheckSumInfo, boolean paramBoolean)
	{
		Icon localIcon = null;
		if (this.tree.backupSet != null)
		{
			BackupSource localBackupSource = NameListUtil.findItem(this.tree.backupSet.getDescription());
			if ((localBackupSource != null) && ("Microsoft Exchange Mail".equals(localBackupSource.getBackupType())))
			{
				String str = paramCheckSumInfo.getExtra7();
				if ((!"USR_ITEM_TYPE".equals(str)) && (!"PUBLIC_FILE_TYPE".equals(str)))
				{
					if ("DOMAIN_TYPE".equals(str))
						return ExchangeIcons.DOMAIN_ICON;
					if ("MBX".equals(str))
						return ExchangeIcons.MAILBOX_ICON;
					if ("Public Folders".equals(str))
						return ExchangeIcons.PUBLIC_FOLDERS_ICON;
					if ("USER_TYPE".equals(str))
						return ExchangeIcons.USER_ICON;
					if ("INBOX".equals(str))
						return ExchangeIcons.INBOX_ICON;
					if ("OUTBOX".equals(str))
						return ExchangeIcons.OUTBOX_ICON;
					if ("CALENDAR".equals(str))
						return ExchangeIcons.CALENDAR_ICON;
					if ("CONTACTS".equals(str))
						return ExchangeIcons.CONTACTS_ICON;
					if ("JOURNAL".equals(str))
						return ExchangeIcons.JOURNAL_ICON;
					if ("DELETED_ITEMS".equals(str))
						return ExchangeIcons.DELETED_ITEMS_ICON;
					if ("SENT_ITEMS".equals(str))
						return ExchangeIcons.SENT_ITEMS_ICON;
					if ("TASKS".equals(str))
						return ExchangeIcons.TASKS_ICON;
					if ("DRAFTS".equals(str))
						return ExchangeIcons.DRAFTS_ICON;
					if ("NOTES".equals(str))
						return ExchangeIcons.NOTES_ICON;
					if ("JUNK".equals(str))
						return ExchangeIcons.JUNK_ICON;
				}
			}
		}
		if (paramBoolean)
			localIcon = BackupSetTree.FOLDER_ICON;
		else
			localIcon = FileTypeIcons.getIconForFile(new File(paramCheckSumInfo.getLabel()));
		return localIcon;
	}

	public final boolean isLoaded()
	{
		return this.loaded;
	}

	protected final void setPageDirection(int paramInt)
	{
		this.pageDirection = paramInt;
	}

	public final int getPageDirection()
	{
		return this.pageDirection;
	}
}
