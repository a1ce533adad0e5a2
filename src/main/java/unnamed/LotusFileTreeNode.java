package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.io.File;
import java.util.ArrayList;

import javax.swing.Icon;

class LotusFileTreeNode extends FileTreeNode2 {
    private final LotusPathPanel panel;

    public LotusFileTreeNode(LotusPathPanel pp, Object userObject, Icon icon, String text, boolean isFolder) {
        super(pp, userObject, icon, text, isFolder);
        panel = pp;
    }

    public LotusFileTreeNode(LotusPathPanel pp, Object userObject, Icon icon, String text, boolean isFolder, boolean hasChildren, boolean isDeleted) {
        super(pp, userObject, icon, text, isFolder, hasChildren, isDeleted, false);
        panel = pp;
    }
    
    public final String getFullPath() {
        if (userObject == null || !(userObject instanceof BackupFileInfo)) {
            return "";
        }
        // The path is templateName joined with the entry's full name, for example "t" and
        // "a/b.nsf" gives "t/a/b.nsf".
        File file = new File(panel.templateName, ((BackupFileInfo) userObject).getFullName());

        return file.getPath();
    }
    
    public final boolean isExcluded() {
        if (userObject == null || !(userObject instanceof BackupFileInfo)) {
            return false;
        }
        File file = new File(((BackupFileInfo) userObject).getLocalPath());

        return isAccessible(file);
    }

    protected final void loadChildren() {
        // Network roots list network entries instead of files.
        if (getNetworkRoot()) {
            addNetworkEntries();
            return;
        }

        totalCount = 0;
        pageOffset = 0;
        Object[] children = listChildren();

        String dir = "";
        if (getUserObject() instanceof File) {
            dir = ((File) getUserObject()).getAbsolutePath();
        }
        // The extra child paths from the panel are appended after the listed entries as File
        // objects.
        String[] names = panel.getChildPaths(dir);
        int count = names.length;
        if (children == null && count < 1) {
            return;
        }

        Object[] all = null;
        int offset = 0;

        if (count > 0) {
            if (children != null) {
                offset = children.length;
                all = new Object[offset + count];
                for (int i = 0; i < offset; i++) {
                    all[i] = children[i];
                }
            } else {
                all = new Object[count];
            }

            for (int i = 0; i < count; i++) {
                String entry = names[i];
                all[offset + i] = new File(entry);
            }
        }
        children = all == null ? children : all;

        // The sort order depends on the panel's enabled flag.
        if (((TreeSelectionPanel)panel).enabled) {
            ArrayUtil.sortAlternate(children);
        } else {
            ArrayUtil.sort(children);
        }
        
        totalCount = children.length;

        // Large lists are shown a page of 1000 nodes at a time
        if (totalCount > 1000) {
            pageOffset = 0;
            ArrayList folderList = new ArrayList();
            ArrayList fileList = new ArrayList();
            for (int i = 0; i < totalCount; i++) {
                if (isDirectoryObject(children[i])) {
                    folderList.add(children[i]);
                } else {
                    fileList.add(children[i]);
                }
            }
            int fc = folderList.size();
            int cc = fileList.size();
            pagedItems = new Object[fc + cc];
            for (int i = 0; i < fc; i++) {
                pagedItems[i] = folderList.get(i);
            }
            for (int i = fc; i < fc + cc; i++) {
                pagedItems[i] = fileList.get(i - fc);
            }
            for (int i = 0; i < 1000; i++) {
                pageOffset++;
                if (isDirectoryObject(pagedItems[i])) {
                    addFileNode(pagedItems[i], true);
                } else {
                    addFileNode(pagedItems[i], false);
                }
            }
            int fromItem = pageOffset + 1;
            int toItem = pageOffset + 1000;
            if (toItem > totalCount) {
                toItem = totalCount;
            }
            FileTreeNode2 nextNode = new FileTreeNode2(panel, null, FileSystemTree.nextIcon,
                    UIRes.OBM_UI_RES.getString("NEXT_PAGE") + " (" + fromItem + " - " +
                            toItem + "; " + UIRes.OBM_UI_RES.getString("TOTAL") + ": " + totalCount
                            + ")", false, false, false, false);
            nextNode.setPageType(1);
            add(nextNode);
        } else {
            // Process directories first.
            ArrayList fileList = new ArrayList();
            for (int i = 0; i < children.length; i++) {
                Object object = children[i];
                // A File counts as a folder when the panel knows child paths beneath it, because
                // isDirectoryObject is true only for BackupFileInfo.
                if (object instanceof BackupFileInfo) {
                    if (((BackupFileInfo)object).isDirectory()) {
                        addFileNode(object, true);
                    } else {
                        fileList.add(object);
                    }
                } else if (object instanceof File) {
                    File item = (File) object;
                    if (isDirectoryObject(object) || panel.hasChildPath(item.getAbsolutePath())) {
                        addFileNode(object, true);
                    } else {
                        fileList.add(object);
                    }
                }
            }
            // Process remaining files now.
            for (int i = 0; i < fileList.size(); i++) {
                Object object = fileList.get(i);
                addFileNode(object, false);
            }
        }
    }

    protected final void addFileNode(Object userObject, boolean isFolder) {
        // File objects from the child paths become nodes named after the file.
        if (userObject instanceof File) {
            File file = (File) userObject;
            Icon fileIcon = isFolder ? TreeSelectionPanel.closedFolderIcon : panel.getSystemIcon(file);
            if (fileIcon == null) {
                fileIcon = FileTypeIcons.getIconForFile(file);
            }
            add(new LotusFileTreeNode(panel, file, fileIcon, file.getName(), isFolder));
            return;
        }
        if (userObject == null || !(userObject instanceof BackupFileInfo)) {
            return;
        }

        BackupFileInfo backupFileInfo = (BackupFileInfo) userObject;

        String name = backupFileInfo.getFileName();
        Icon icon = null;
        if (isFolder) {
            icon = TreeSelectionPanel.closedFolderIcon;
        } else if (name.endsWith(".box")) {
            icon = LotusPathPanel.boxIcon;
        } else if (name.endsWith(".nsf")) {
            icon = LotusPathPanel.nsfIcon;
        } else if (name.endsWith(".ntf")) {
            icon = LotusPathPanel.ntfIcon;
        }
        // When no icon fits the name, the system icon is tried first, then the icon for the file
        // type.
        if (icon == null) {
            File f = new File(backupFileInfo.getLocalPath());
            icon = panel.getSystemIcon(f);
            if (icon == null) {
                icon = FileTypeIcons.getIconForFile(f);
            }
        }

        String remoteName = backupFileInfo.getRemoteName();
        // The remote name is shown in brackets unless it is "DEFAULT" or empty.
        if (!"DEFAULT".equals(remoteName) && !"".equals(remoteName)) {
            name = name + " (" + remoteName + ")";
        }
        LotusFileTreeNode fileNode = new LotusFileTreeNode(panel, backupFileInfo, icon, name, isFolder);

        add(fileNode);
    }

    protected final Object[] listChildren() {
        // Returns null for anything that is not a BackupFileInfo directory.
        if (userObject == null || !(userObject instanceof BackupFileInfo) || !isDirectoryObject(userObject))
        {
            return null;
        }

        BackupFileInfo userFile = (BackupFileInfo)userObject;
        return panel.backupManager.listDatabases(userFile.getFullName());
    }

    protected final boolean isDirectoryObject(Object object) {
        if (object == null || !(object instanceof BackupFileInfo)) {
            return false;
        }
        BackupFileInfo backupFileInfo = (BackupFileInfo)object;

        return backupFileInfo.isDirectory();
    }
}
