package unnamed;

import java.io.File;
import java.util.Arrays;

import javax.swing.Icon;

class FileTreeNode extends FileTreeNode2
{
   private final MacFolderBrowser fileView;



   public FileTreeNode(MacFolderBrowser filePanel)
   {
      super(filePanel);
      fileView = filePanel;
   }



   public FileTreeNode(MacFolderBrowser filePanel, Object userObject, Icon icon, String caption, boolean isDirectory)
   {
      super(filePanel, userObject, icon, caption, isDirectory);
      fileView = filePanel;
   }



   public final void reloadChildren()
   {
      if ("SYSTATE".equals(status))
      {
         return;
      }
      removeAllChildren();
      loadChildren();
      int childCount = getChildCount();
      for (int index = 0; index < childCount; index++)
      {
         FileTreeNode childNode = (FileTreeNode) getChildAt(index);
         File childFile = (File) childNode.getUserObject();
         if (fileView.fileChooser.isTraversable(childFile))
         {
            childNode.addLoadingChild();
         }
      }
   }



   protected final void loadChildren()
   {
      Object children[] = listChildren();
      if (children == null)
      {
         return;
      }
      sortFiles(children);
      for (int index = 0; index < children.length; index++)
      {
         addFileNode(children[index], true);
      }
   }



   public final void sortFiles(Object files[])
   {
      Arrays.sort(files, new FileNameComparator(this));
   }



   protected final void addFileNode(Object element, boolean isDirectory)
   {
      if (element == null || !(element instanceof File))
      {
         return;
      }
      File file = (File) element;
      if (file.isHidden())
      {
         return;
      }
      Object icon = null;
      icon = fileView.fileChooser.getIcon(file);
      if (icon == null)
      {
         if (isDirectory)
         {
            icon = TreeSelectionPanel.closedFolderIcon;
         }
         else
         {
            icon = FileTypeIcons.getIconForFile(file);
         }
      }
      String caption = "";
      caption = fileView.fileChooser.getName(file);
      if (caption == null || "".equals(caption))
      {
         caption = file.getName();
      }
      FileTreeNode newNode = new FileTreeNode(fileView, file, ((Icon) (icon)), caption, isDirectory);
      add(newNode);
   }

   static final MacFolderBrowser getFileView(FileTreeNode fileTreeNode)
   {
      return fileTreeNode.fileView;
   }
}
