/*
 * File-chooser filter that shows directories and files named exactly mysqldump.exe or mysqldump.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class MysqlDumpFilter extends FileFilter {

	public final boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName();
		// The match is exact and case-sensitive, so "MySQLDump.exe" is hidden.
		if("mysqldump.exe".equals(name)) {
			return true;
		}
		if("mysqldump".equals(name)) {
			return true;
		}
		return false;
	}

	public final String getDescription() {
		return "MySQL backup utility (mysqldump)" ;
	}
}
