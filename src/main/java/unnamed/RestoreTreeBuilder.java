/*
 * Builds restore views of a backup set kept in folders under the backup path, reading each
 * folder's entries through HashedFileStore. collectLatestFiles keeps the first version of each
 * file key across all folders, while collectBackupFiles rebuilds the state as of a given time.
 * listBackupFiles pages either result into CheckSumInfo records, and buildTree turns one into a
 * FileListing of RestoreNodes. Include and exclude strings hold a path, a 19-character version
 * stamp, a job part ("Current" or another 19-character stamp) and a one-character type, and are
 * cut apart by fixed lengths. Delta versions are chained back to a full backup through
 * addFullChain.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class RestoreTreeBuilder extends RestoreClient
{
	private final static ObcRes res = AppConfigContext.getResources();
	/**
	 * These lengths, 7 and 19, are used to cut include and exclude strings apart from their right
	 * end.
	 */
	private final static int currentLen = "Current".length();
	private final static int timestampLen = "yyyy-MM-dd-HH-mm-ss".length();

	ArrayList files = new ArrayList();

	private DecryptEventDispatcher decryptEvents;
	
	public RestoreTreeBuilder(AppConfigContext acc, JobOptions options, DecryptEventDispatcher b)
	{
		super(acc, options);
        decryptEvents = b;
	}
	
	public final FileList listJobFiles()
	{
		// Retrieve "Job" folder list under backupsets 
		FileList list = new FileList(100, 100);
		ArrayList backupSources = connection.getSession().getBackupSources();
		File[] files = new File(getJobDir()).listFiles();
		if (files == null)
		{
			return list;
		}
		
		// filter the non-job folder
		for (int i = 0; i < files.length; i++)
        {
			try
			{
				// Only names that parse as a long are matched against the sources; a folder whose
				// name equals a source's session id is listed under that source's name, once per
				// matching source.
				Long.parseLong(files[i].getName());
			}
			catch(Exception e)
			{
				continue;
			}
            for (int k = 0; k < backupSources.size(); k++)
            {
            	if (files[i] != null)
            	{
                    BackupSource bs = (BackupSource) backupSources.get(k);
                    if (files[i].getName().equals(bs.getSessionId()))
                    {
                        list.addFile(bs.getName(), files[i].getPath(), bs.getSessionId());
                    }
            	}
            }
        }

		// found is reset to true for each folder, so only paths that match an existing entry are
		// skipped.
		boolean found = true;
		// Second pass over all entries, numeric or not: each one whose path is not yet in the list
		// is added with its own name as both label and id.
		for(int x = 0; x < files.length; x++)
		{
			found = true;
			for(int y = 0; y < list.size(); y++)
			{
				
				ArchiveInfo ai = list.getFile(y);
				if(files[x].getPath().equals(ai.getPath()))
				{
					found = false;
				}
			}
			
			if(found)
			{
				list.addFile(files[x].getName(), files[x].getPath(), files[x].getName());
	        }
		}

        return list;
	}
	
	/**
	 * Lists every entry under the backup root as a job name, sorted with the directory comparator;
	 * a missing or unreadable root gives an empty list.
	 */
	public final StringItemVector listBackupJobs()
    {
        StringItemVector items = new StringItemVector(10, 100);
        
		File[] backupJobs = new File(getBackupRoot()).listFiles();
		if (backupJobs == null)
		{
			return items;
		}
		
		for(int i = 0; i < backupJobs.length; i++)
		{
			items.addItem(backupJobs[i].getName());
		}
        Collections.sort(items, dirComparator);
        
        return items;
    }
	
	public final FileListing buildTree(DecryptEventDispatcher dispatcher)
    throws IOException
    {
		// build root node
		CollectorConfig store = FileListing.createStore(getOptions().getListingPath(), new RestoreNode());
		FileListing tree;
		try
		{
		// The request comment is handed to the listing as its key, together with the dispatcher
		// argument.
		String key = request.getComment();
		tree = new FileListing(store, "ROOT", dispatcher, key);
        tree.initialize();
        
        // Build PIT tree
        String backupDate = getOptions().getBackupDate();
        // A non-empty backup date selects point-in-time mode, where the include and exclude lists
        // filter every entry below the root. Otherwise, each include string names one exact
        // version to add.
        if(backupDate != null && !"".equals(backupDate))
        {
        	addRestoreEntries("", getOptions().getIncludeList(), getOptions().getExcludeList(), tree);
        }
        else
        {
        	addListedEntries(getOptions().getIncludeList(), tree);
        }
        	
        }
        finally
        {
            // The store is closed even when building fails; on success, the tree is returned after
            // its store has been closed.
            store.close();
        }
        
        return tree;
    }
	
	/**
	 * Pages through the entries under path and appends a CheckSumInfo for each to chkSumList,
	 * skipping the first offset entries and adding at most maxNumber (-1 means no limit). Returns
	 * the full count before paging; for example, 30 entries with offset 10 and maxNumber 15 add
	 * entries 10 to 24 and return 30.
	 */
	public final int listBackupFiles(List chkSumList, String path, String virtual, int offset, int maxNumber, String includePath)
    {
        int skipped = 0;
        int numAdded = 0;
        Collection backupFiles;
        int fileTotal;
        
        // A non-empty virtual time lists the state as of that time; otherwise the first version
        // found per key is used.
        if (virtual != null && !"".equals(virtual))
        {
            backupFiles = collectBackupFiles(virtual, path, includePath);
        }
        else
        {
            backupFiles = collectLatestFiles(path);
        }
        fileTotal = backupFiles.size();

        Iterator iter = backupFiles.iterator();
        while(iter.hasNext() && (numAdded < maxNumber || maxNumber == -1))
        {
        	NamedItem nitem = (NamedItem) iter.next();
        	
        	if(skipped < offset)
            {
                skipped++;
            }
        	else
        	{
        		// Get filename and extract the checksum value out
        		String type = nitem.getType();
        		boolean legacy = nitem.isLegacy();
        		String checksum = nitem.getChecksum();
        		// An absent or empty checksum is passed on as the string "0".
        		if(checksum == null || "".equals(checksum))
        		{
        			checksum = "0";
        		}
        		
        		String storageId = getOptions().getBackupSetId();
        		String jobName = nitem.getJobName();
        		String filePath = nitem.getPath();
        		String fileSize = String.valueOf(nitem.getSize());
        		String modifyDate = nitem.getModifyDate();
        		String version = String.valueOf(nitem.getVersion());
        		String vdpath = nitem.getVersionDate();
        		String vdname = nitem.getVdName();
        		String rootPath = nitem.getRootPath();
        		String attributes = nitem.getAttributes();
        		String createTime = nitem.getCreateTime();
        		String modifyTime = nitem.getModifyTime();
        		String accessTime = nitem.getAccessTime();
        		String changeTime = nitem.getChangeTime();
        		String shareMode = nitem.getShareMode();
        		long checksumTime = nitem.getChecksumTime();
        		
        		CheckSumInfo chkInfo = new CheckSumInfo(storageId, jobName, filePath, fileSize, checksum, modifyDate, version, type, legacy, vdpath, vdname, rootPath, attributes, createTime, modifyTime, accessTime, changeTime, shareMode, checksumTime);
                chkSumList.add(chkInfo);
            	numAdded++;
        	}        	
        }
       
        return fileTotal;
    }
	
	public final JobOptions getOptions()
    {
        // Casts the inherited request, so a request of another type throws ClassCastException.
        return(JobOptions)request;
    }
	
	private final Collection collectBackupFiles(String inTime, String path, String includePath)
    {
        Vector result = new Vector(10, 100);
        ArrayList typeD = new ArrayList(512);
        ArrayList typeT = new ArrayList(128);
        HashedFileStore store = new HashedFileStore(new File(getBackupRoot()));
        Collection source = getBackupDates();
        
        Collections.sort((List) source, dirComparator);
        Iterator iter = source.iterator();
        while(iter.hasNext()) 
        {
            String curTime = (String) iter.next();
            // Folder names are scanned in dirComparator order. The loop stops at the first name
            // that is neither "Current" nor greater than inTime by string comparison, so a folder
            // named exactly inTime ends the scan without being read.
            if ("Current".equals(curTime) || curTime.compareTo(inTime) > 0)
            {
                Collection items = store.listEntries(curTime, path);
                Iterator citer = items.iterator();
                while(citer.hasNext()) 
                {
                    NamedItem curItem = (NamedItem) citer.next();
                    if(curItem.isDeleted())
                    {
                        continue;
                    }
                
					// Don't add the entry that's later than specified time
                    String vdName = curItem.getVersionDate();
                    // Keeps only versions whose date name is not after inTime, so newer data
                    // stored in a scanned folder is left out.
                    if(vdName.compareTo(inTime) > 0)
                    {
                        continue;
                    }
                    else if(!vdName.equals(curTime) && vdName.compareTo(inTime) > 0)
                    {
                        continue;
                    }
                    String key = curItem.getKey();
					if(curItem.isDirectory())
					{
						typeD.add(curItem);
					}
					else
					{
	                    if("".equals(key))
	                    {
	                        typeT.add(curItem);
	                    }
	                    else
	                    {
	                        typeT.add(curItem);
	                    }
					}
                }
            }
            else
            {
                break;
            }
        }
		
		Collections.sort(typeD, timeComparator);
        Collections.sort(typeT, sizeComparator);

        HashMap newDirs = new HashMap(typeD.size());
        HashMap newEntries = new HashMap(typeT.size());

        // Keyed by path, so when several versions share a path, the one last in sizeComparator
        // order replaces the others and is the only one returned.
        for(int j = 0; j < typeT.size(); j++) 
        {
            NamedItem ef = (NamedItem) typeT.get(j);
            newEntries.put(ef.getPath(), ef);
        }
        
        result.addAll(newEntries.values());

        // Directories are included only when includePath is "ALL". They are deduplicated by getKey
        // rather than path, the last in timeComparator order is kept, and only those whose version
        // date is not after inTime remain.
        if("ALL".equals(includePath))
        {
	        for(int k = 0; k < typeD.size(); k++) 
	        {
	            NamedItem df = (NamedItem) typeD.get(k);
                if(df.getVersionDate().compareTo(inTime) <= 0)
	            newDirs.put(df.getKey(), df);
	        }
            result.addAll(newDirs.values());
        }
        // Files and directories are merged, and the final order is set by versionComparator.
        Collections.sort(result, versionComparator);
        
        return(Collection) result;
    }
	
	private final Collection collectLatestFiles(String path)
    {
		HashedFileStore store = new HashedFileStore(new File(getBackupRoot()));
        HashMap list = new HashMap(64);
        Vector result = new Vector(10, 100);
        Collection backupDates = getBackupDates();
        // Date order decides which version survives: for each key, the first non-deleted file met
        // is kept and later ones are skipped. Folders are visited in dateComparator order and
        // names within a folder in nameComparator order.
        Collections.sort((List) backupDates, dateComparator);
           
        Iterator dateIter = backupDates.iterator();
        while(dateIter.hasNext()) // Traverse all entries within a backup date
        {
        	String backupDate = (String)dateIter.next();
            
        	List contents = store.listEntries(backupDate, path);
            
            Collections.sort(contents, nameComparator);

            Iterator entryIter = contents.iterator();
            while(entryIter.hasNext())
            {
                NamedItem tmpItem = (NamedItem) entryIter.next();
                if(tmpItem.isDeleted())
                {
                    continue;
                }
                // Folders skip the key check, so a folder present under several dates is added
                // once per date.
                if(tmpItem.isDirectory())
                {
                    result.add(tmpItem); // add all folders
                    continue;
                }

                String key = tmpItem.getKey();
                // An empty key falls back to the path, so such files are deduplicated by path
                // instead.
                if("".equals(key))
                {
                    key = tmpItem.getPath();
                }
                Object marker = list.get(key);
                if(marker != null)
                {
                    continue; // an entry with this key has been added already
                }
                list.put(key, new Object()); // marks the key as added
                result.add(tmpItem);
            }
            
            
        } 

        Collections.sort(result, pathComparator);
        return (Collection) result;
    }
	
	/**
	 * Walks the point-in-time listing depth first from tmpPath. It adds a node for each entry that
	 * an include covers or that lies above an include entry; entries with children recurse into
	 * their own path, and files get their version chain.
	 */
	private final void addRestoreEntries(String tmpPath, List included, List excluded, FileListing tree) 
    throws IOException
    {
		String checkVdDate = getOptions().getBackupDate();
		
		Collection entries = collectBackupFiles(checkVdDate, tmpPath, "ALL");
		
		Iterator fileIter = entries.iterator();
		while(fileIter.hasNext())
		{
			boolean added = false;
			NamedItem entry = (NamedItem) fileIter.next();
			
			// coveredBy means the entry itself is selected, and included2 means a list entry lies
			// below it. A file that passes only the second test adds nothing, because the file
			// branch requires coveredBy.
			boolean coveredBy = isCoveredBy(entry, included, excluded);
            boolean included2 = hasDescendantIn(entry, included, excluded);
			
			if(coveredBy || included2)
			{
				String path = entry.getPath();

				RestoreNode decryptNode = new RestoreNode(entry.getPath(), 
						entry.getChecksum(), 
						entry.getVdName(), 
						entry.getRootPath(), 
						entry.getAttributes(), 
						entry.getCreateTime(), 
						entry.getModifyTime(), 
						entry.getAccessTime(), 
						entry.getChangeTime(), 
						entry.getShareMode(), 
						entry.getChecksumTime(),
						entry.getType());
				
				if(entry.hasChildren())
				{
					if (coveredBy || included2)
                    {
                        decryptNode.setEntry(entry);
                        tree.addNode(decryptNode);
                    }
                    // The recursion reuses the same backup date and lists, so each parent node is
                    // added before its children.
                    addRestoreEntries(path, included, excluded, tree);
				}
				else if(coveredBy){
                    if (entry.isDelta())
                    {
                        // A delta version needs its file among the latest entries of the same
                        // folder. The delta is added first, then addFullChain appends older
                        // versions back to a full backup.
                        Iterator itr = collectLatestFiles(tmpPath).iterator();
                        while(itr.hasNext())
                        {
                            NamedItem i = (NamedItem) itr.next();
                            if(i.getPath().equals(path))
                            {
                                decryptNode.addVersion(entry);
                                addFullChain(entry, tmpPath, decryptNode);
                                added = true;
                                break;
                            }
                        }
                        // Finding no latest entry with the same path aborts the whole tree build
                        // with an IOException that names the delta's full backup job.
                        if (!added)
                        {
                            throw new IOException("[StartRestore.listPIT]  Cannot find full backup for delta file. " +
                              "[Delta File] Path ='" + entry.getPath() + "' Job='" + entry.getJobName() + "'" +
                              " [Full Backup File] Job ='" + entry.getFullBackupJob() + "'");
                        }
                    }
                    else
                    {
                        decryptNode.addVersion(entry);
                    }

					if(decryptNode.getVersionCount() != 0)
					{
						tree.addNode(decryptNode);						
					}
				}
			}
		}
    }
	
	/**
	 * Adds one node per include string, each naming an exact path, version stamp, job and type,
	 * matched against the latest entries of the path's parent folder.
	 */
	private final void addListedEntries(List lists, FileListing tree) 
    throws IOException
    {
		Iterator iter = lists.iterator();
		while(iter.hasNext())
		{
			boolean added = true;
			String entry = (String)iter.next();
			// For example, the 31-character string "/a/b" + 19-char stamp + "Current" + "F" gives
			// flag "F", then path "/a/b" (30 - 7 - 19 = 4 characters), job "Current" and vdname as
			// the 19 characters after the path. Shorter strings throw
			// StringIndexOutOfBoundsException.
			String flag = entry.substring(entry.length()-1);
			entry = entry.substring(0,entry.length()-1);
			
			String path;
			String job;
			String vdname;
			if(entry.endsWith("Current"))
			{
				path = entry.substring(0, entry.length()-currentLen-timestampLen);
				job = "Current";
				vdname = entry.substring(path.length(), entry.length()-currentLen);
			}
			else
			{
				// Without "Current", the tail is two 19-character stamps: the version date first,
				// then the job name.
				path = entry.substring(0, entry.length()-timestampLen-timestampLen);
				job = entry.substring(entry.length()-timestampLen);
				vdname = entry.substring(path.length(), entry.length()-timestampLen);
			}
			
			String tmpPath = FileUtils.getParentPathPlatform(path);
			Collection fileLists = collectLatestFiles(tmpPath);
			
			Iterator fileIter = fileLists.iterator();
			while(fileIter.hasNext())
			{
				NamedItem nf = (NamedItem)fileIter.next();
				
				// Only an entry matching the type flag, path, version date and job exactly becomes
				// a node.
				if(!nf.getType().equals(flag) || !nf.getPath().equals(path) || !vdname.equals(nf.getVersionDate()) || !job.equals(nf.getJobName()))
				{
					continue;
				}
				
				RestoreNode decryptNode = new RestoreNode(nf.getPath(), 
						nf.getChecksum(), 
						nf.getVdName(), 
						nf.getRootPath(), 
						nf.getAttributes(), 
						nf.getCreateTime(), 
						nf.getModifyTime(), 
						nf.getAccessTime(), 
						nf.getChangeTime(), 
						nf.getShareMode(), 
						nf.getChecksumTime(),
						nf.getType());
				
				// Type "T" entries are added whole with setEntry and no version list. Other types
				// collect versions, and delta versions are followed back through addFullChain.
				if("T".equals(nf.getType()))
				{
					decryptNode.setEntry(nf);
					tree.addNode(decryptNode);
				}
				else
				{
					if(nf.isDelta())
					{
						decryptNode.addVersion(nf);
                        addFullChain(nf, nf.getParentPath(), decryptNode);
						
						if(!added)
						{
							throw new IOException("[StartRestore.listALL]  Cannot find full backup for delta file. " +
							  "[Delta File] Path ='" + nf.getPath() + "' Job='" + nf.getJobName() + "'" +
							  " [Full Backup File] Job ='" + nf.getFullBackupJob() + "'");
						}
					}
					else
					{
						decryptNode.addVersion(nf);
					}
					if(decryptNode.getVersionCount() != 0)
					{
						tree.addNode(decryptNode);						
					}
				}
			}
		}
    }
	
	/**
	 * Returns whether the path lies at or below an include prefix; the deepest matching prefix
	 * decides, and a deeper exclude overrides it. An include prefix that is empty after stripping
	 * covers every path that no exclude matches.
	 */
	private final boolean isCoveredBy(NamedItem curItem, List includeList, List excludeList)
	{
		boolean coveredBy = false;
        String itemPath = curItem.getPath();
        String track = "";

		for (int i = 0; i < includeList.size(); i++)
		{
			String entry = (String) includeList.get(i);
			// Drops the type character; the next steps cut off the job part, then the 19-character
			// version stamp, leaving the bare path in prefix2.
			entry = entry.substring(0, entry.length() - 1);
			
			String prefix;
			if(entry.endsWith("Current"))
			{
				prefix = entry.substring(0, entry.length()-currentLen);
			}
			else
			{
				prefix = entry.substring(0, entry.length()-timestampLen);
			}
			
			String prefix2 = prefix.substring(0, prefix.length()-timestampLen); 
			if ("".equals(prefix2))
			{
				coveredBy = true;
            }

			// track holds the longest prefix matched so far, and only a longer one can change the
			// result. The parent walk rejects text-only matches, so include /a/b does not cover
			// /a/bc.
			if (itemPath.startsWith(prefix2) && itemPath.length() >= prefix2.length() && track.length() < prefix2.length())
            {
				for (String tmp = itemPath; tmp != null; tmp = FileUtils.getParentPathPlatform(tmp))
                {
					if (tmp.equals(prefix2))
					{
						track = prefix2;
                        coveredBy = true;
                    	break;
					}
                }
            }
        }

		for (int i = 0; i < excludeList.size(); i++)
        {
			String entry = (String) excludeList.get(i);
			entry = entry.substring(0, entry.length() - 1);

			String prefix;
			if(entry.endsWith("Current"))
			{
				prefix = entry.substring(0, entry.length()-currentLen);
			}
			else
			{
				prefix = entry.substring(0, entry.length()-timestampLen);
			}
			
			String prefix2 = prefix.substring(0, prefix.length()-timestampLen); 

			// An exclude applies only when it is deeper than the deepest matched include. For
			// example, include /a with exclude /a/b leaves /a/b/c uncovered, while include /a/b/c
			// with exclude /a/b keeps /a/b/c covered.
			if (itemPath.startsWith(prefix2) && itemPath.length() >= prefix2.length() && track.length() < prefix2.length())
            {
				for (String tmp = itemPath; tmp != null; tmp = FileUtils.getParentPathPlatform(tmp))
                {
					if (tmp.equals(prefix2))
                    {
						track = prefix2;
                        coveredBy = false;
                    	break;
                    }
                }
            }
        }

		return (coveredBy);
    }

	/**
	 * Returns true when an include or exclude path lies strictly below the item, found by walking
	 * that path's parents. For example, an entry /a/b/c makes /a/b true, but /a/bc/d does not make
	 * /a/b true.
	 */
	private final boolean hasDescendantIn(NamedItem curItem, List includeList, List excludeList)
    {
        boolean coveredBy = false;
        String itemPath = curItem.getPath();

		// check include list
		for (int i = 0; i < includeList.size(); i++)
        {
			String entry = (String) includeList.get(i);
			entry = entry.substring(0, entry.length() - 1);

			String prefix;
			if(entry.endsWith("Current"))
			{
				prefix = entry.substring(0, entry.length()-currentLen);
			}
			else
			{
				prefix = entry.substring(0, entry.length()-timestampLen);
			}

			String prefix2 = prefix.substring(0, prefix.length()-timestampLen); 
			if (prefix2.startsWith(itemPath) && prefix2.length() > itemPath.length())
            {
				for (String tmp = prefix2; tmp != null; tmp = FileUtils.getParentPathPlatform(tmp))
                {
					if (tmp.equals(itemPath))
					{
                        coveredBy = true;
                        break;
                    }
                }
            }
        }
		// check exclude list
		for (int i = 0; i < excludeList.size(); i++)
        {
			String entry = (String) excludeList.get(i);
			entry = entry.substring(0, entry.length() - 1);

			String prefix;
			if(entry.endsWith("Current"))
			{
				prefix = entry.substring(0, entry.length()-currentLen);
			}
			else
			{
				prefix = entry.substring(0, entry.length()-timestampLen);
			}

			String prefix2 = prefix.substring(0, prefix.length()-timestampLen); 
			if (prefix2.startsWith(itemPath) && prefix2.length() > itemPath.length())
            {
				for (String tmp = prefix2; tmp != null; tmp = FileUtils.getParentPathPlatform(tmp))
                {
					if (tmp.equals(itemPath))
                    {
                        coveredBy = true;
                        break;
                    }
                }
            }
        }
        return (coveredBy);
    }
	
	/**
	 * Backup date names are the entry names under the backup root, in dirComparator order from
	 * listBackupJobs.
	 */
	private final Collection getBackupDates()
    {
        Collection backupDates = new Vector(100, 100);

        StringItemVector backupJobs = listBackupJobs();
        for (int i = 0; i < backupJobs.size(); i++)
        {
            backupDates.add(backupJobs.getItem(i).getValue());
        }

        return backupDates;
    }
	
	private final String getBackupRoot()
    {
        return getOptions().getBackupPath();
    }
	
	private final String getJobDir()
    {
		// For example, root /r and set id 5 give /r/5 on a '/'-separated platform.
		return(getBackupRoot() + File.separator + getOptions().getBackupSetId());
    }
	
	// follows the delta chain back to its full backup
	private final void addFullChain(NamedItem source, String srcPath, RestoreNode node)
    {
        // Lists the folder as of the source's full backup job name, adds each version with the
        // same path, and recurses until a full backup is reached.
        Collection collection = collectBackupFiles(source.getFullBackupJob(), srcPath, "ALL");
        Iterator it = collection.iterator();
        while (it.hasNext())
        {
            NamedItem t = (NamedItem) it.next();
            if (t.getPath().equals(source.getPath()))
            {
                node.addVersion(t);
                if (t.isFullBackup())
                    return;
                addFullChain(t, srcPath, node);
            }
        }
    }

	/**
	 * Each comparator is built with this builder, and each collect step picks one; their orders
	 * decide which duplicate versions survive and how results are returned.
	 */
	private Comparator nameComparator = new ReverseNameComparator(this);	
	private Comparator timeComparator = new TimeOrderComparator(this);
	private Comparator sizeComparator = new EntryComparator(this);	
    private Comparator dirComparator = new DirOrderComparator(this);
    private Comparator pathComparator = new PathOrderComparator(this);
    private Comparator dateComparator = new DateOrderComparator(this);
    private Comparator versionComparator = new ItemNameComparator(this);
}
