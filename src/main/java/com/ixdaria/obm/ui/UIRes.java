/*
 * Provides one shared resource bundle, created with the base name "ObmUIRes", plus several hundred
 * string constants whose text copies each constant's own identifier letter for letter, case
 * included. Callers reach the bundle through OBM_UI_RES or through six extra public fields that
 * hold the very same reference, so identity comparison between any two of them is true. Each
 * string field is a compile-time constant: javac copies its text into every class that names it,
 * and reading one does not run this class's static initializer. Only touching a bundle field runs
 * that initializer, which builds the bundle a single time per class loading. No field here changes
 * after initialization.
 */
package com.ixdaria.obm.ui;

import unnamed.ResourceBundleBase;

/**
 * Extends ResourceBundleBase but declares no constructor and no instance members, so the compiler
 * supplies a default constructor that calls the parent's no-argument constructor. All useful state
 * here is static and is reached through the class name.
 */
public class UIRes extends ResourceBundleBase
{
    /**
     * Created during static initialization, so every reader in the same class loader sees one
     * object. It must stay declared above the alias fields: Java rejects a forward reference by
     * simple name to a static field inside a static initializer, so moving the aliases above it
     * would stop compilation. Changing the base-name argument changes the bundle seen through
     * every alias at once.
     */
    public static final ResourceBundleBase OBM_UI_RES = new ResourceBundleBase("ObmUIRes");

    /**
     * Other names of the same bundle, as callers read it.
     */
    public static final ResourceBundleBase INSTANCE = OBM_UI_RES, J = OBM_UI_RES, MESSAGES = OBM_UI_RES,
        bundle = OBM_UI_RES, instance = OBM_UI_RES, messages = OBM_UI_RES;

    /**
     * Every String field from here on is a constant variable whose literal equals its identifier,
     * for example BSET_NAME holds "BSET_NAME". Because javac inlines such literals, editing a
     * value here without recompiling the classes that use it leaves them carrying the old text.
     * Renaming a field breaks their compilation but leaves already compiled classes unaffected.
     */
    public static final String BSET_NAME = "BSET_NAME";

    public static final String DISPLAY_NAME = "DISPLAY_NAME";

    /**
     * EMAIL, BSP_EMAIL and MY_EMAIL further down are three separate strings with no link between
     * them. A substring search for "EMAIL" across this class also matches EMAIL_NOTIFICATION.
     */
    public static final String EMAIL = "EMAIL";

    /**
     * Shares the MY_ prefix with the MY_COMPANY, MY_WEB, MY_EMAIL and MY_TEL group further down
     * but is declared apart from them, so a prefix-based lookup would pick it up with that group.
     */
    public static final String MY_COMPUTER = "MY_COMPUTER";

    public static final String MSG_ERR_INVALID = "MSG_ERR_INVALID";

    /**
     * Distinct from MSG_ERR_DIR_NOTEXIST and from M_Err_DirNotExist further down; all three values
     * differ, so code that matches one of them will not match the others.
     */
    public static final String MSG_ERR_PATH_NOT_EXIST = "MSG_ERR_PATH_NOT_EXIST";

    /**
     * Seven DOW_ constants run from DOW_SUN to DOW_SAT in declaration order. This class assigns
     * them no numeric index and maps them to no calendar field, so any caller needing an index has
     * to keep its own table.
     */
    public static final String DOW_SUN = "DOW_SUN";

    public static final String DOW_MON = "DOW_MON";

    public static final String DOW_TUE = "DOW_TUE";

    public static final String DOW_WED = "DOW_WED";

    public static final String DOW_THU = "DOW_THU";

    public static final String DOW_FRI = "DOW_FRI";

    public static final String DOW_SAT = "DOW_SAT";

    /**
     * Five MI_ constants sit together here, while a sixth, MI_TOOLS, is declared far below. A
     * search by prefix, rather than by position, finds the whole group.
     */
    public static final String MI_SELECT = "MI_SELECT";

    public static final String MI_DESELECT = "MI_DESELECT";

    public static final String MI_SELECTALL = "MI_SELECTALL";

    public static final String MI_SELECTONLY = "MI_SELECTONLY";

    public static final String MI_DESELECTALL = "MI_DESELECTALL";

    /**
     * P_COLON and P_SEMICOLON hold their identifiers, not punctuation characters: "P_COLON" is
     * seven characters long, not one. P_QUESTION_MARK, declared much later, follows the same rule.
     */
    public static final String P_COLON = "P_COLON";

    public static final String P_SEMICOLON = "P_SEMICOLON";

    /**
     * Thirteen B_ constants run from B_ADD to B_YES. Their order is not strictly alphabetical,
     * since B_NEXT follows B_PROPERTIES, so new entries cannot rely on a sorted position.
     */
    public static final String B_ADD = "B_ADD";

    public static final String B_BROWSE = "B_BROWSE";

    public static final String B_CANCEL = "B_CANCEL";

    public static final String B_CHANGE = "B_CHANGE";

    public static final String B_DEL = "B_DEL";

    public static final String B_FINISH = "B_FINISH";

    public static final String B_NO = "B_NO";

    public static final String B_OK = "B_OK";

    public static final String B_OPTION = "B_OPTION";

    public static final String B_PREVIOUS = "B_PREVIOUS";

    public static final String B_PROPERTIES = "B_PROPERTIES";

    public static final String B_NEXT = "B_NEXT";

    public static final String B_YES = "B_YES";

    /**
     * The C_ group continues past this run: C_RESTORE, C_RESTORE_START, C_BSRC_SELECT,
     * C_RSRC_SELECT and two more C_NEW_ entries are declared far below. Nothing here links them,
     * so a list of all C_ entries has to be assembled by name.
     */
    public static final String C_BACKUP = "C_BACKUP";

    public static final String C_BACKUP_START = "C_BACKUP_START";

    public static final String C_BACKUP_STOP = "C_BACKUP_STOP";

    public static final String C_BSET = "C_BSET";

    public static final String C_NEW = "C_NEW";

    /**
     * C_NEW and the C_NEW_ entries below share a prefix. A startsWith test on "C_NEW" would also
     * match C_NEW itself, not just the specific variants.
     */
    public static final String C_NEW_BSET = "C_NEW_BSET";

    public static final String C_NEW_SQLBSET = "C_NEW_SQLBSET";

    public static final String C_NEW_EXCHANGEBSET = "C_NEW_EXCHANGEBSET";

    public static final String C_NEW_ORACLEBSET = "C_NEW_ORACLEBSET";
    
    public static final String C_BSET_DEL = "C_BSET_DEL";

    public static final String C_EXIT = "C_EXIT";

    public static final String C_PROFILE = "C_PROFILE";

    public static final String C_LOG = "C_LOG";

    public static final String C_REFRESH = "C_REFRESH";

    public static final String C_SAVE = "C_SAVE";

    public static final String C_VIEW = "C_VIEW";

    /**
     * F_ constants run roughly alphabetically from F_ADDRESS to F_WORKDIR. F_PORT and the later
     * T_Port are separate strings, and so are F_KEY, T_Key and DECRYPT_KEY, so none can stand in
     * for another.
     */
    public static final String F_ADDRESS = "F_ADDRESS";

    public static final String F_ALGORITHM = "F_ALGORITHM";

    public static final String F_APPLYTO = "F_APPLYTO";

    public static final String F_CNAME = "F_CNAME";

    public static final String F_CMD = "F_CMD";

    public static final String F_DATE = "F_DATE";

    public static final String F_FMODE = "F_FMODE";

    public static final String F_KEY = "F_KEY";

    public static final String F_LID = "F_LID";

    public static final String F_LNAME = "F_LNAME";

    public static final String F_MODE = "F_MODE";

    public static final String F_NAME = "F_NAME";

    public static final String F_PADDRESS = "F_PADDRESS";

    public static final String F_PASSWORD = "F_PASSWORD";

    public static final String F_PATTERN = "F_PATTERN";

    public static final String F_PORT = "F_PORT";

    /**
     * The three F_PWD_ entries, CONFIRM_PWD and M_INF_PWD all hold different text. Matching on the
     * substring "PWD" would catch all of them together with M_ERR_NPWD, M_ERR_OPWD and M_ERR_PWD.
     */
    public static final String F_PWD_CONFIRM = "F_PWD_CONFIRM";

    public static final String F_PWD_NEW = "F_PWD_NEW";

    public static final String F_PWD_OLD = "F_PWD_OLD";

    public static final String F_QUOTA = "F_QUOTA";

    public static final String F_RETENTION = "F_RETENTION";

    public static final String F_SYMLINK = "F_SYMLINK";

    public static final String F_TIME_START = "F_TIME_START";

    public static final String F_TMPDIR = "F_TMPDIR";

    public static final String F_TOPDIR = "F_TOPDIR";

    public static final String F_TYPE = "F_TYPE";

    public static final String F_TZONE = "F_TZONE";

    public static final String F_WORKDIR = "F_WORKDIR";

    /**
     * Three FC_LABEL_ entries are followed by three FC_TITLE_ entries. Each FC_TITLE_ name ends in
     * the same word as one F_ field above, but each one is an independent string.
     */
    public static final String FC_LABEL_FILENAME = "FC_LABEL_FILENAME";

    public static final String FC_LABEL_FILESOFTYPE = "FC_LABEL_FILESOFTYPE";

    public static final String FC_LABEL_LOOKIN = "FC_LABEL_LOOKIN";

    public static final String FC_TITLE_SELECTTMPDIR = "FC_TITLE_SELECTTMPDIR";

    public static final String FC_TITLE_SELECTTOPDIR = "FC_TITLE_SELECTTOPDIR";

    public static final String FC_TITLE_SELECTWORKDIR = "FC_TITLE_SELECTWORKDIR";

    /**
     * Twenty-one M_ERR_ constants follow in this run. M_ERR_FFOUND and M_ERR_RESTORESOURCE are
     * declared further down, and the mixed-case M_Err_DirNotExist differs by case. Since Java
     * string comparison is case-sensitive, "M_Err_" never matches a prefix test for "M_ERR_".
     */
    public static final String M_ERR_APPLYTO = "M_ERR_APPLYTO";

    public static final String M_ERR_BACKUPDAY = "M_ERR_BACKUPDAY";

    public static final String M_ERR_CMD = "M_ERR_CMD";

    public static final String M_ERR_CONNECT = "M_ERR_CONNECT";

    public static final String M_ERR_CONTACT = "M_ERR_CONTACT";

    public static final String M_ERR_ENCRYPT_EMPTY = "M_ERR_ENCRYPT_EMPTY";

    public static final String M_ERR_EXISTS = "M_ERR_EXISTS";

    public static final String M_ERR_FILTER = "M_ERR_FILTER";

    public static final String M_ERR_GETPROFILE = "M_ERR_GETPROFILE";

    public static final String M_ERR_INVALID_DATE = "M_ERR_INVALID_DATE";

    public static final String M_ERR_INVALID_DURATION = "M_ERR_INVALID_DURATION";

    public static final String M_ERR_INVALID_STARTTIME = "M_ERR_INVALID_STARTTIME";

    public static final String M_ERR_LNAME = "M_ERR_LNAME";

    public static final String M_ERR_NPWD = "M_ERR_NPWD";

    public static final String M_ERR_OPWD = "M_ERR_OPWD";

    public static final String M_ERR_PATTERN = "M_ERR_PATTERN";

    public static final String M_ERR_PWD = "M_ERR_PWD";

    public static final String M_ERR_SOURCE = "M_ERR_SOURCE";

    public static final String M_ERR_SCHEDULE = "M_ERR_SCHEDULE";

    public static final String M_ERR_SELECT = "M_ERR_SELECT";

    public static final String M_ERR_TOPDIR = "M_ERR_TOPDIR";

    /**
     * The M_INF_ group starts here. Its mixed-case relative M_Inf_UserInterrupted, further down,
     * is not matched by an exact-case prefix test for "M_INF_".
     */
    public static final String M_INF_CONFIRM_DEL = "M_INF_CONFIRM_DEL";

    public static final String M_INF_CONFIRM_START = "M_INF_CONFIRM_START";

    public static final String M_INF_CONFIRM_STOP = "M_INF_CONFIRM_STOP";

    public static final String M_INF_ENCRYPT = "M_INF_ENCRYPT";

    public static final String M_INF_LOGON = "M_INF_LOGON";

    /**
     * The five M_INF_NEW_BSET constants differ only in a trailing digit from 1 to 5. Each is an
     * independent string, and nothing here collects them into an array, so code that needs them in
     * sequence must list all five itself.
     */
    public static final String M_INF_NEW_BSET1 = "M_INF_NEW_BSET1";

    public static final String M_INF_NEW_BSET2 = "M_INF_NEW_BSET2";

    public static final String M_INF_NEW_BSET3 = "M_INF_NEW_BSET3";

    public static final String M_INF_NEW_BSET4 = "M_INF_NEW_BSET4";

    public static final String M_INF_NEW_BSET5 = "M_INF_NEW_BSET5";

    public static final String M_INF_PWD = "M_INF_PWD";

    public static final String M_INF_SAVE = "M_INF_SAVE";

    public static final String M_INF_WELCOME = "M_INF_WELCOME";

    public static final String M_INF_TEMPDB = "M_INF_TEMPDB";

    /**
     * This upper-case T_ run ends at T_TYPE_SCHEDULE. Later T_ entries such as T_SelectDir and
     * T_Key use mixed case, so a scan for upper-case-only names would miss them.
     */
    public static final String T_ADD = "T_ADD";

    public static final String T_APPLYTO = "T_APPLYTO";

    public static final String T_BACKUP = "T_BACKUP";

    /**
     * T_BACKUP_POST and T_BACKUP_PRE, and T_CMDTOOL_POST and T_CMDTOOL_PRE, are separate pairs
     * whose suffixes match. Nothing here ties the pairs together, so changing one pair's value
     * does not affect the other.
     */
    public static final String T_BACKUP_POST = "T_BACKUP_POST";

    public static final String T_BACKUP_PRE = "T_BACKUP_PRE";

    public static final String T_CMD = "T_CMD";

    public static final String T_CMDTOOL = "T_CMDTOOL";

    public static final String T_CMDTOOL_POST = "T_CMDTOOL_POST";

    public static final String T_CMDTOOL_PRE = "T_CMDTOOL_PRE";

    public static final String T_CONFIRM_DEL = "T_CONFIRM_DEL";

    public static final String T_CONFIRM_START = "T_CONFIRM_START";

    public static final String T_CONFIRM_STOP = "T_CONFIRM_STOP";

    public static final String T_CONTACT = "T_CONTACT";

    public static final String T_CTRL_BACKUP = "T_CTRL_BACKUP";

    public static final String T_CTRL_LOG = "T_CTRL_LOG";

    public static final String T_DAY = "T_DAY";

    public static final String T_DNAME_CHANGE = "T_DNAME_CHANGE";

    public static final String T_ENCRYPT = "T_ENCRYPT";

    public static final String T_FILTER = "T_FILTER";

    public static final String T_FMODE = "T_FMODE";

    public static final String T_GENERAL = "T_GENERAL";

    public static final String T_INFO_ACC = "T_INFO_ACC";

    public static final String T_INFO_USER = "T_INFO_USER";

    public static final String T_LANG = "T_LANG";

    public static final String T_LOG = "T_LOG";

    public static final String T_LOGTABLE = "T_LOGTABLE";

    public static final String T_OBM = "T_OBM";

    public static final String T_OBMLOGON = "T_OBMLOGON";

    public static final String T_PATTERN = "T_PATTERN";

    public static final String T_PMATCH = "T_PMATCH";

    public static final String T_PROFILE = "T_PROFILE";

    public static final String T_PROPERTIES = "T_PROPERTIES";

    public static final String T_PROXY = "T_PROXY";

    public static final String T_PWD_CHANGE = "T_PWD_CHANGE";

    public static final String T_RETENTION = "T_RETENTION";

    public static final String T_SCHEDULE = "T_SCHEDULE";

    public static final String T_SCHEDULE_NAME = "T_SCHEDULE_NAME";

    public static final String T_SERVER = "T_SERVER";

    public static final String T_SETTING = "T_SETTING";

    public static final String T_SETTING_ENCRYPT = "T_SETTING_ENCRYPT";

    public static final String T_SETTING_GENERAL = "T_SETTING_GENERAL";

    public static final String T_SETUP = "T_SETUP";

    public static final String T_SOURCE = "T_SOURCE";

    public static final String T_START = "T_START";

    public static final String T_STOP = "T_STOP";

    public static final String T_SUMMARY = "T_SUMMARY";

    public static final String T_SYMLINK = "T_SYMLINK";

    public static final String T_TIME = "T_TIME";

    public static final String T_TRANSIZE = "T_TRANSIZE";

    public static final String T_TYPE = "T_TYPE";

    public static final String T_TYPE_SCHEDULE = "T_TYPE_SCHEDULE";

    /**
     * The V_ group begins here and is long and scattered. Besides this run, V_ entries appear
     * among the mixed-case names, such as V_Database, and near the end of the class, such as
     * V_FIFTH and V_YEARLY.
     */
    public static final String V_BACKUP = "V_BACKUP";

    public static final String V_BACKUP_DBFULL = "V_BACKUP_DBFULL";

    public static final String V_BACKUP_DBDIFF = "V_BACKUP_DBDIFF";

    public static final String V_BACKUP_TL = "V_BACKUP_TL";

    public static final String V_BUT = "V_BUT";

    public static final String V_BYTES = "V_BYTES";

    public static final String V_CONTAINS = "V_CONTAINS";

    public static final String V_DAILY = "V_DAILY";

    public static final String V_DAY = "V_DAY";

    public static final String V_DAYS = "V_DAYS";

    public static final String V_DIR = "V_DIR";

    public static final String V_ENCRYPT = "V_ENCRYPT";

    public static final String V_ENDS = "V_ENDS";

    /**
     * V_INFO and V_WARN are declared further down. Like V_ERRO they sort by name rather than by
     * any grouping, so related entries are not adjacent.
     */
    public static final String V_ERRO = "V_ERRO";

    public static final String V_EVERYDAY = "V_EVERYDAY";

    public static final String V_EVERYMONTH = "V_EVERYMONTH";

    public static final String V_EVERYWEEK = "V_EVERYWEEK";

    public static final String V_EXCLUDE_OTHERS = "V_EXCLUDE_OTHERS";

    public static final String V_FILE = "V_FILE";

    public static final String V_FILE_DIR = "V_FILE_DIR";

    /**
     * The V_ ordinal words are not in ordinal order. Reading them in declaration order gives
     * V_FIRST, V_FOURTH, V_LAST, V_SECOND, V_THIRD and, much later, V_FIFTH, so declaration order
     * cannot be used to rank them.
     */
    public static final String V_FIRST = "V_FIRST";

    public static final String V_FOURTH = "V_FOURTH";

    public static final String V_INCLUDE_OTHERS = "V_INCLUDE_OTHERS";

    public static final String V_INFO = "V_INFO";

    public static final String V_LAST = "V_LAST";
    
    /**
     * "V_LAST" is a prefix of "V_LASTBACKUP", so a startsWith check against V_LAST is true for
     * both strings; only an exact equals tells them apart.
     */
    public static final String V_LASTBACKUP = "V_LASTBACKUP";
    
    public static final String V_JOBS = "V_JOBS";

    public static final String V_KEY_MASK = "V_KEY_MASK";

    /**
     * V_MDAY1A, V_MDAY1B and V_MDAY2 share a stem, but the letter and digit suffixes carry no
     * structure that this class uses. Each is a separate string.
     */
    public static final String V_MDAY1A = "V_MDAY1A";

    public static final String V_MDAY1B = "V_MDAY1B";

    public static final String V_MDAY2 = "V_MDAY2";

    public static final String V_MEXCLUDE = "V_MEXCLUDE";

    public static final String V_MINCLUDE = "V_MINCLUDE";

    public static final String V_MONTHLY = "V_MONTHLY";

    public static final String V_NONE = "V_NONE";

    public static final String V_ONCE = "V_ONCE";

    public static final String V_P_SEP = "V_P_SEP";

    public static final String V_P_AND = "V_P_AND";

    public static final String V_QUOTA = "V_QUOTA";

    public static final String V_RE = "V_RE";

    public static final String V_SECOND = "V_SECOND";

    public static final String V_STARTS = "V_STARTS";

    /**
     * V_STOP1, V_STOP2A and V_STOP2B follow the same pattern as the V_MDAY entries. They are three
     * independent strings, and none is built from another.
     */
    public static final String V_STOP1 = "V_STOP1";

    public static final String V_STOP2A = "V_STOP2A";

    public static final String V_STOP2B = "V_STOP2B";

    public static final String V_TEXT = "V_TEXT";

    public static final String V_THIRD = "V_THIRD";

    public static final String V_VIEW_DAY1 = "V_VIEW_DAY1";

    public static final String V_VIEW_DAY2 = "V_VIEW_DAY2";

    public static final String V_WARN = "V_WARN";

    public static final String V_WEEKDAY = "V_WEEKDAY";

    public static final String V_WEEKEND = "V_WEEKEND";

    /**
     * V_DATABASE here and V_Database further down differ only in letter case. String.equals treats
     * them as different keys, but equalsIgnoreCase would merge them, so case-insensitive lookups
     * over these values are ambiguous.
     */
    public static final String V_DATABASE = "V_DATABASE";

    public static final String V_DIFFERENTIAL = "V_DIFFERENTIAL";

    /**
     * V_LOG, T_LOG and C_LOG are three distinct strings with different prefixes. None aliases
     * another.
     */
    public static final String V_LOG = "V_LOG";
    
    public static final String V_WEEKLY = "V_WEEKLY";

    /**
     * From here the identifiers use mixed case, and each value copies that case exactly. For
     * example, this field holds "M_Err_DirNotExist", which does not equal MSG_ERR_DIR_NOTEXIST
     * even though the two name the same words.
     */
    public static final String M_Err_DirNotExist = "M_Err_DirNotExist";

    /**
     * The three fields M_Inf_UserInterrupted, LOG_INTERRUPTED_BY_USER and USER_INTERRUPTED,
     * declared in separate places, hold three different strings.
     */
    public static final String M_Inf_UserInterrupted = "M_Inf_UserInterrupted";

    public static final String T_SelectDir = "T_SelectDir";

    public static final String T_OffsiteBackup = "T_OffsiteBackup";

    public static final String T_LocalBackup = "T_LocalBackup";

    public static final String M_Key_NOTMatch = "M_Key_NOTMatch";

    public static final String M_ArchivedLog_DoNotDelete = "M_ArchivedLog_DoNotDelete";

    /**
     * M_ArchivedLog_Deletion1 and M_ArchivedLog_Deletion2 are a numbered pair like the
     * M_INF_NEW_BSET run. T_ArchivedLog_Deletion, below, is yet another separate string.
     */
    public static final String M_ArchivedLog_Deletion1 = "M_ArchivedLog_Deletion1";

    public static final String M_ArchivedLog_Deletion2 = "M_ArchivedLog_Deletion2";

    public static final String T_Key = "T_Key";

    public static final String T_Key_Confirm = "T_Key_Confirm";

    public static final String T_Host = "T_Host";

    public static final String T_Port = "T_Port";

    public static final String T_SID = "T_SID";

    public static final String T_BackupType_Select = "T_BackupType_Select";

    public static final String T_ArchivedLog_Deletion = "T_ArchivedLog_Deletion";

    public static final String T_BackupTo = "T_BackupTo";

    public static final String T_Database = "T_Database";

    /**
     * T_Tablespace and V_Tablespace differ only in their first letter. The same holds for
     * T_Database and V_Database, so the prefix alone selects between the two strings.
     */
    public static final String T_Tablespace = "T_Tablespace";
    
    public static final String T_ArchivedLog = "T_ArchivedLog";

    public static final String V_FileOrAndDir = "V_FileOrAndDir";
    
    /**
     * L_BackupType is the only L_ field here. The three N_ fields that follow form their own small
     * set, and each one's text still equals its identifier.
     */
    public static final String L_BackupType = "L_BackupType";

    public static final String N_Schedule = "N_Schedule";

    public static final String N_Cmd = "N_Cmd";

    public static final String N_Filter = "N_Filter";
    
    public static final String V_Database = "V_Database";

    public static final String V_Tablespace = "V_Tablespace";

    public static final String V_Schedule = "V_Schedule";

    public static final String V_BSet = "V_BSet";
    
    /**
     * M_LCOPY and T_LCOPY differ only in their first letter. T_COPYTO shares the "COPY" substring,
     * so a contains("COPY") test would match all three.
     */
    public static final String M_LCOPY = "M_LCOPY";
    
    public static final String T_COPYTO = "T_COPYTO";
    
    public static final String T_LCOPY = "T_LCOPY";
    
    public static final String T_USEZIP = "T_USEZIP";

    public static final String T_ZIP = "T_ZIP";
    
    public static final String M_ERR_FFOUND = "M_ERR_FFOUND";

    public static final String C_NEW_LOTUSBSET = "C_NEW_LOTUSBSET";

    public static final String V_BACKUPTYPE_DB_LOTUS = "V_BACKUPTYPE_DB_LOTUS";

    public static final String V_BACKUPTYPE_DB_LOTUS_NOTES = "V_BACKUPTYPE_DB_LOTUS_NOTES";

    public static final String V_BACKUPTYPE_DB_ORACLE = "V_BACKUPTYPE_DB_ORACLE";

    public static final String V_BACKUPTYPE_TL_LOTUS = "V_BACKUPTYPE_TL_LOTUS";
    
    public static final String V_LOTUS_DOMINO = "V_LOTUS_DOMINO";

    public static final String V_LOTUS_NOTES = "V_LOTUS_NOTES";

    /**
     * Four constants share the NRA prefix, including the bare NRA. A startsWith("NRA") test
     * matches all four, so an exact equals is needed to single out NRA itself.
     */
    public static final String NRA = "NRA";
    
    public static final String NRA_DOMAIN = "NRA_DOMAIN";
    
    public static final String NRA_USERNAME = "NRA_USERNAME";
    
    public static final String NRA_PASSWORD = "NRA_PASSWORD";

    public static final String TYPE_BACKUP_MYSQL_DB = "TYPE_BACKUP_MYSQL_DB";
    
    public static final String TITLE_MYSQL_USER = "TITLE_MYSQL_USER";
    
    public static final String TITLE_MYSQL_PWD = "TITLE_MYSQL_PWD";
    
    public static final String TITLE_MYSQL_HOST = "TITLE_MYSQL_HOST";
    
    public static final String TITLE_MYSQL_PORT = "TITLE_MYSQL_PORT";
    
    public static final String TITLE_MYSQL_PATH_MYSQLDUMP = "TITLE_MYSQL_PATH_MYSQLDUMP";
    
    public static final String NOUN_MYSQL_DBS = "NOUN_MYSQL_DBS";
    
    public static final String NOUN_BSET = "NOUN_BSET";
    
    /**
     * SPACE_F, SPACE_B and SPACE_FNB hold their identifiers, not whitespace. "SPACE_F" is seven
     * characters and contains no space character.
     */
    public static final String SPACE_F = "SPACE_F";
    
    public static final String SPACE_B = "SPACE_B";
    
    public static final String SPACE_FNB = "SPACE_FNB";
    
    public static final String TOOLTIP_CLEAR_LOG = "TOOLTIP_CLEAR_LOG";

    /**
     * DEFAULT and CUSTOM hold plain words, so a substring search for "DEFAULT" also finds
     * DEF_CRYPTO_DEFAULT and DELTA_BLOCK_SIZE_AUTO does not contain it. Only exact equals
     * separates DEFAULT from the longer key.
     */
    public static final String DEF_CRYPTO_DEFAULT = "DEF_CRYPTO_DEFAULT";

    public static final String CUSTOM = "CUSTOM";
    
    public static final String DEFAULT = "DEFAULT";
    
    public static final String DIR_SRC = "DIR_SRC";
    
    public static final String DIR_DES = "DIR_DES";
    
    /**
     * MSG_ERR is a prefix of every MSG_ERR_ constant in this class, so startsWith(MSG_ERR) matches
     * all of them, MSG_ERR_UNZIPLC_SRCDIR_EMPTY included.
     */
    public static final String MSG_ERR = "MSG_ERR";

    public static final String MSG_ERR_DIR_NOTEXIST = "MSG_ERR_DIR_NOTEXIST";

    public static final String MSG_QUESTION_STOP = "MSG_QUESTION_STOP";
    
    /**
     * Four LOG_ entries follow in start, interrupted and end order, and LOG_UNZIPLC_COPYING is
     * declared a few fields later. The ordering is declaration order only.
     */
    public static final String LOG_START = "LOG_START";

    public static final String LOG_INTERRUPTED_BY_USER = "LOG_INTERRUPTED_BY_USER";

    public static final String LOG_END_SUCCESS = "LOG_END_SUCCESS";

    public static final String LOG_END_WITH_ERR = "LOG_END_WITH_ERR";
    
    public static final String MI_TOOLS = "MI_TOOLS";

    public static final String UNZIPLC = "UNZIPLC";
    
    public static final String LOG_UNZIPLC_COPYING = "LOG_UNZIPLC_COPYING";

    public static final String MSG_ERR_UNZIPLC_SRCDIR_EMPTY = "MSG_ERR_UNZIPLC_SRCDIR_EMPTY";

    public static final String MSG_ERR_UNZIPLC_DESDIR_EMPTY = "MSG_ERR_UNZIPLC_DESDIR_EMPTY";
    
    /**
     * PROXY_USERNAME and PROXY_PASSWORD are distinct from NRA_USERNAME and NRA_PASSWORD above. The
     * shared suffixes do not link them.
     */
    public static final String PROXY_USERNAME = "PROXY_USERNAME";
    
    public static final String PROXY_PASSWORD = "PROXY_PASSWORD";
    
    public static final String BSET_RUNSCHEDULE = "BSET_RUNSCHEDULE";

    public static final String V_FILES = "V_FILES";
    
    public static final String V_SYSTATE = "V_SYSTATE";
    
    public static final String TYPE_BACKUP_MSEXCHANGE_FULL = "TYPE_BACKUP_MSEXCHANGE_FULL";
	
	public static final String TYPE_BACKUP_MSEXCHANGE_INCREMENTAL = "TYPE_BACKUP_MSEXCHANGE_INCREMENTAL";
    
    public static final String C_RESTORE = "C_RESTORE";
    
    public static final String C_RESTORE_START = "C_RESTORE_START";
    
    public static final String T_CTRL_RESTORE = "T_CTRL_RESTORE";
    
    public static final String T_RESTORE_SOURCE = "T_RESTORE_SOURCE";

    public static final String RESTORETYPE_JOB = "RESTORETYPE_JOB";

    public static final String RESTORETYPE_ALL = "RESTORETYPE_ALL";
    
    public static final String BACKUP_SERVER = "BACKUP_SERVER";
    
    public static final String M_ERR_RESTORESOURCE = "M_ERR_RESTORESOURCE";
    
    public static final String USER_INTERRUPTED = "USER_INTERRUPTED";
    
    /**
     * HOUR, MINUTE and SECOND are singular. HOURS and DAYS further down are separate plural
     * strings, and SECOND does not equal V_SECOND.
     */
    public static final String HOUR = "HOUR";
    
    public static final String MINUTE = "MINUTE";
    
    public static final String SECOND = "SECOND";
    
    /**
     * Thirteen RESTORE_MGR_ entries follow. The nine DECRYPT_MGR_ entries do not mirror them one
     * for one: RESTORE_MGR_SAVING_TO_TITLE corresponds to DECRYPT_MGR_SAVING_TO, which lacks the
     * _TITLE suffix. Code that derives one name from the other by swapping the prefix will
     * therefore not find a match.
     */
    public static final String RESTORE_MGR_START_MSG = "RESTORE_MGR_START_MSG";
    
    public static final String RESTORE_MGR_END_MSG = "RESTORE_MGR_END_MSG";
    
    public static final String RESTORE_MGR_STATUS_MSG = "RESTORE_MGR_STATUS_MSG";
    
    public static final String RESTORE_MGR_FILE_DOWNLOADED = "RESTORE_MGR_FILE_DOWNLOADED";
    
    public static final String RESTORE_MGR_DOWNLOADING = "RESTORE_MGR_DOWNLOADING";
    
    public static final String RESTORE_MGR_SAVE_LOC = "RESTORE_MGR_SAVE_LOC";
    
    public static final String RESTORE_MGR_TOTAL_DOWNLOAD = "RESTORE_MGR_TOTAL_DOWNLOAD";
    
    public static final String RESTORE_MGR_CURRENT_DOWNLOAD = "RESTORE_MGR_CURRENT_DOWNLOAD";
    
    public static final String RESTORE_MGR_DOWNLOAD_SPEED = "RESTORE_MGR_DOWNLOAD_SPEED";
    
    public static final String RESTORE_MGR_TOTAL_TIME_TITLE = "RESTORE_MGR_TOTAL_TIME_TITLE";
    
    public static final String RESTORE_MGR_CURRENT_TITLE = "RESTORE_MGR_CURRENT_TITLE";
    
    public static final String RESTORE_MGR_SAVING_TO_TITLE = "RESTORE_MGR_SAVING_TO_TITLE";
    
    public static final String RESTORE_MGR_SPEED_TITLE = "RESTORE_MGR_SPEED_TITLE";
    
    public static final String DECRYPT_MGR_TOTAL_TIME_TITLE = "DECRYPT_MGR_TOTAL_TIME_TITLE";
    
    public static final String DECRYPT_MGR_TOTAL_TIME = "DECRYPT_MGR_TOTAL_TIME";
    
    public static final String DECRYPT_MGR_CURRENT_FILE_TITLE = "DECRYPT_MGR_CURRENT_FILE_TITLE";
    
    public static final String DECRYPT_MGR_CURRENT_FILE = "DECRYPT_MGR_CURRENT_FILE";
    
    public static final String DECRYPT_MGR_SAVING_TO = "DECRYPT_MGR_SAVING_TO";
    
    public static final String DECRYPT_MGR_SPEED_TITLE = "DECRYPT_MGR_SPEED_TITLE";
    
    public static final String DECRYPT_MGR_DECRYPTING = "DECRYPT_MGR_DECRYPTING";
    
    public static final String DECRYPT_MGR_FILE_DECRYPTED = "DECRYPT_MGR_FILE_DECRYPTED";
    
    public static final String DECRYPT_MGR_TOTAL_MSG = "DECRYPT_MGR_TOTAL_MSG";
    
    public static final String C_BSRC_SELECT = "C_BSRC_SELECT";

    public static final String C_RSRC_SELECT = "C_RSRC_SELECT";

    public static final String RESTORE_TO = "RESTORE_TO";

    public static final String LOCATION_ORIGINAL = "LOCATION_ORIGINAL";
    
    public static final String LOCATION_ALT = "LOCATION_ALT";

    public static final String LOCATION_SINGLE_FOLDER = "LOCATION_SINGLE_FOLDER";
    
    public static final String MSG_INFO_NOENTRIES = "MSG_INFO_NOENTRIES";

    public static final String RESTORE_FILES = "RESTORE_FILES";

    /**
     * DECRYPTTITLE is a prefix of the three DECRYPTTITLE_ fields, and DECRYP_WIZARD and DECRYP_TO
     * are spelled without the T. A startsWith("DECRYPT") test therefore misses those two while
     * still matching DECRYPT_KEY.
     */
    public static final String DECRYPTTITLE = "DECRYPTTITLE";

    public static final String DECRYPTTITLE_LOCATION = "DECRYPTTITLE_LOCATION";

    public static final String DECRYPTTITLE_BSET = "DECRYPTTITLE_BSET";

    public static final String DECRYPTTITLE_SRC = "DECRYPTTITLE_SRC";
    
    public static final String DECRYPTMSG_LOCATION = "DECRYPTMSG_LOCATION";

    public static final String DECRYPTMSG_BSET = "DECRYPTMSG_BSET";

    public static final String UNKNOWN_BSET_NAME = "UNKNOWN_BSET_NAME";

    public static final String DECRYPT_KEY = "DECRYPT_KEY";

    public static final String DECRYP_WIZARD = "DECRYP_WIZARD";

    public static final String DECRYP_TO = "DECRYP_TO";

    /**
     * T_DELTA stands apart from the DELTA_ run that begins below. The run continues with
     * DELTA_NUM, DELTA_TYPE, DELTA_UPLOAD_FULL and DELTA_TYPE_SETTING further down.
     */
    public static final String T_DELTA = "T_DELTA";

    public static final String DELTA_ENABLE = "DELTA_ENABLE";

    public static final String DELTA_BLOCK_SIZE = "DELTA_BLOCK_SIZE";

    public static final String DELTA_BLOCK_SIZE_AUTO = "DELTA_BLOCK_SIZE_AUTO";

    public static final String DELTA_MAX_DELTA = "DELTA_MAX_DELTA";

    public static final String DELTA_MAX_DELTA_UNLIMITED = "DELTA_MAX_DELTA_UNLIMITED";

    public static final String DELTA_APPLY_TO = "DELTA_APPLY_TO";

    public static final String DELTA_MIN_FILE_SIZE = "DELTA_MIN_FILE_SIZE";

    public static final String DELTA_RATIO = "DELTA_RATIO";

    public static final String DELTA_RATIO_DESC = "DELTA_RATIO_DESC";

    /**
     * V_MBYTES and V_BYTES are separate strings. "V_BYTES" is not a substring of "V_MBYTES", since
     * the M sits between the underscore and BYTES.
     */
    public static final String V_MBYTES = "V_MBYTES";
    
    public static final String STARTUP_WIZARD = "STARTUP_WIZARD";

    public static final String T_PROVIDER = "T_PROVIDER";
    
    public static final String EXAMPLE = "EXAMPLE";

    public static final String IS_USER = "IS_USER";
    
    public static final String USER_LOGON = "USER_LOGON";

    public static final String TRIAL_REGISTER = "TRIAL_REGISTER";

    public static final String CONFIRM_PWD = "CONFIRM_PWD";

    public static final String ALL_REQUIRED = "ALL_REQUIRED";

    public static final String SUBMIT = "SUBMIT";

    /**
     * ERRMSG_CANNOT_DESELECT, declared much later, joins these two ERRMSG_ entries. All three are
     * independent of the MSG_ERR_ family despite the similar words.
     */
    public static final String ERRMSG_PWD_NOT_MATCH = "ERRMSG_PWD_NOT_MATCH";

    public static final String ERRMSG_ACCOUNT_NOT_EXISTS = "ERRMSG_ACCOUNT_NOT_EXISTS";

    public static final String ABOUT = "ABOUT";

    /**
     * BSP_ and MY_ entries alternate in four pairs: COMPANY, WEB, EMAIL and TEL. Each pair is two
     * distinct strings, and nothing here enforces that a pair stays complete.
     */
    public static final String BSP_COMPANY = "BSP_COMPANY";

    public static final String MY_COMPANY = "MY_COMPANY";

    public static final String BSP_WEB = "BSP_WEB";

    public static final String MY_WEB = "MY_WEB";

    public static final String BSP_EMAIL = "BSP_EMAIL";

    public static final String MY_EMAIL = "MY_EMAIL";

    public static final String BSP_TEL = "BSP_TEL";

    public static final String MY_TEL = "MY_TEL";

    /**
     * Holds the text "VERSION" like every other constant here, not a version number.
     */
    public static final String VERSION = "VERSION";

    /**
     * INFMSG_LOGON, M_INF_LOGON, TITLE_LOGON, USER_LOGON and T_OBMLOGON are five different
     * strings. A contains("LOGON") test matches all of them.
     */
    public static final String INFMSG_LOGON = "INFMSG_LOGON";

    public static final String TITLE_LOGON = "TITLE_LOGON";

    public static final String INFMSG_WELCOME = "INFMSG_WELCOME";

    public static final String SELECTFAST_STANDARD = "SELECTFAST_STANDARD";

    public static final String SELECTFAST_ADVANCED = "SELECTFAST_ADVANCED";

    public static final String CLOSE = "CLOSE";

    public static final String PWDREQUEST_SKIP = "PWDREQUEST_SKIP";

    public static final String PWDREQUEST_INSTRUCTION = "PWDREQUEST_INSTRUCTION";

    public static final String DAYS = "DAYS";

    public static final String HOURS = "HOURS";

    public static final String P_QUESTION_MARK = "P_QUESTION_MARK";

    /**
     * SHADOW_COPY, OFFLINE_BACKUP and LOGOUT_BACKUP_REMINDER each pair with a name ending in
     * _ENABLE, while BACKUP_ALERT further down pairs with ENABLE_BACKUP_ALERT, which puts the word
     * first. A suffix rule for deriving pair names therefore does not cover every case.
     */
    public static final String SHADOW_COPY = "SHADOW_COPY";

    public static final String SHADOW_COPY_ENABLE = "SHADOW_COPY_ENABLE";

    public static final String OFFLINE_BACKUP = "OFFLINE_BACKUP";

    public static final String OFFLINE_BACKUP_ENABLE = "OFFLINE_BACKUP_ENABLE";
    
    public static final String BACKUP_INTERVAL = "BACKUP_INTERVAL";
    
    public static final String EMAIL_NOTIFICATION = "EMAIL_NOTIFICATION";

    public static final String NO_BACKUP_DONE = "NO_BACKUP_DONE";

    public static final String LOGOUT_BACKUP_REMINDER = "LOGOUT_BACKUP_REMINDER";
    
    public static final String LOGOUT_BACKUP_REMINDER_ENABLE = "LOGOUT_BACKUP_REMINDER_ENABLE";

    public static final String SAVE_PASSWORD = "SAVE_PASSWORD";

    /**
     * BSET_SYS_STATE, SYSSTATE and V_SYSTATE are spelled three ways and hold three different
     * strings. No single substring test matches all three.
     */
    public static final String BSET_SYS_STATE = "BSET_SYS_STATE";

    public static final String SYSSTATE = "SYSSTATE";

    public static final String MSG_REMOVE_TEMP_FILE = "MSG_REMOVE_TEMP_FILE";

    public static final String EXTRA_BACKUP = "EXTRA_BACKUP";

    /**
     * MSG_KEEP_TYPE1 to MSG_KEEP_TYPE3 differ only in a trailing digit. As with the other numbered
     * runs, nothing here groups them.
     */
    public static final String MSG_KEEP_TYPE1 = "MSG_KEEP_TYPE1";

    public static final String MSG_KEEP_TYPE2 = "MSG_KEEP_TYPE2";

    public static final String MSG_KEEP_TYPE3 = "MSG_KEEP_TYPE3";

    public static final String MSG_ERR_NAME_INVALID = "MSG_ERR_NAME_INVALID";

    public static final String MSG_ERR_NAME_EXISTS = "MSG_ERR_NAME_EXISTS";

    public static final String MSG_ERR_DATE_PRIOR_BSET_ID = "MSG_ERR_DATE_PRIOR_BSET_ID";

    public static final String MSG_ERR_YEAR_INVALID = "MSG_ERR_YEAR_INVALID";

    public static final String FREQUENCY = "FREQUENCY";

    public static final String MONTH = "MONTH";

    public static final String YEAR = "YEAR";

    public static final String WEEK_OF_YEAR = "WEEK_OF_YEAR";

    public static final String DAY_OF_WEEK = "DAY_OF_WEEK";

    public static final String LAST_DAY = "LAST_DAY";

    /**
     * Twelve MONTH_ constants run from MONTH_JAN to MONTH_DEC in declaration order. MONTH,
     * declared above them, matches a startsWith("MONTH") test too, so excluding it requires
     * startsWith("MONTH_").
     */
    public static final String MONTH_JAN = "MONTH_JAN";

    public static final String MONTH_FEB = "MONTH_FEB";

    public static final String MONTH_MAR = "MONTH_MAR";

    public static final String MONTH_APR = "MONTH_APR";

    public static final String MONTH_MAY = "MONTH_MAY";

    public static final String MONTH_JUN = "MONTH_JUN";

    public static final String MONTH_JUL = "MONTH_JUL";

    public static final String MONTH_AUG = "MONTH_AUG";

    public static final String MONTH_SEP = "MONTH_SEP";

    public static final String MONTH_OCT = "MONTH_OCT";

    public static final String MONTH_NOV = "MONTH_NOV";

    public static final String MONTH_DEC = "MONTH_DEC";

    /**
     * V_FIFTH completes the ordinal words far from V_FIRST to V_FOURTH. V_QUARTERLY and V_YEARLY
     * likewise sit apart from V_DAILY, V_WEEKLY and V_MONTHLY above.
     */
    public static final String V_FIFTH = "V_FIFTH";

    public static final String V_QUARTERLY = "V_QUARTERLY";

    public static final String V_YEARLY = "V_YEARLY";

    public static final String DATE_MD = "DATE_MD";

    public static final String KEEP_NUM = "KEEP_NUM";

    public static final String FOUR_ITEMS = "FOUR_ITEMS";

    public static final String REMOVE_OVERLAP = "REMOVE_OVERLAP";

    public static final String ADVANCED = "ADVANCED";

    public static final String HELP = "HELP";

    public static final String HELP_TOPICS = "HELP_TOPICS";

    public static final String V_QUESTION = "V_QUESTION";

    public static final String ORACLE_SERVER = "ORACLE_SERVER";

    public static final String MSSQL_SERVER = "MSSQL_SERVER";

    public static final String MSEXCHANGE_SERVER = "MSEXCHANGE_SERVER";

    /**
     * FULL, DIFFERENTIAL and INCREMENTAL are bare words. DIFFERENTIAL does not equal
     * V_DIFFERENTIAL, and INCREMENTAL is a separate string from the incremental TYPE_BACKUP_
     * constant above.
     */
    public static final String FULL = "FULL";

    public static final String DIFFERENTIAL = "DIFFERENTIAL";

    public static final String INCREMENTAL = "INCREMENTAL";

    /**
     * DATE and DATE_MD are distinct, and DATE is a prefix of DATE_MD and of no other constant
     * here, so startsWith("DATE") picks exactly these two.
     */
    public static final String DATE = "DATE";

    public static final String WEEKLY_VARIATION = "WEEKLY_VARIATION";

    public static final String YEARLY_VARIATION = "YEARLY_VARIATION";

    public static final String C_NEW_EXMAILBSET = "C_NEW_EXMAILBSET";
    
    public static final String MSEXCHANGE_MAIL = "MSEXCHANGE_MAIL";

    public static final String MSEXCHANGE_MAILBOX = "MSEXCHANGE_MAILBOX";

    /**
     * PAGE, PREVIOUS_PAGE, NEXT_PAGE and LOGS_PER_PAGE all contain "PAGE". An exact equals is
     * needed to select PAGE alone.
     */
    public static final String PAGE = "PAGE";

    public static final String SHOW = "SHOW";

    public static final String LOGS_PER_PAGE = "LOGS_PER_PAGE";

    public static final String ALL = "ALL";

    public static final String OR = "OR";

    public static final String ERRMSG_CANNOT_DESELECT = "ERRMSG_CANNOT_DESELECT";

    public static final String DELTA_NUM = "DELTA_NUM";

    public static final String DELTA_TYPE = "DELTA_TYPE";

    public static final String DELTA_UPLOAD_FULL = "DELTA_UPLOAD_FULL";

    public static final String DELTA_TYPE_SETTING = "DELTA_TYPE_SETTING";

    /**
     * Six MSEX_MAIL_ constants follow. MSEX_MAIL_SENT and MSEX_MAIL_RECEIVED are a pair only by
     * name.
     */
    public static final String MSEX_MAIL_NAME = "MSEX_MAIL_NAME";

    public static final String MSEX_MAIL_FROM = "MSEX_MAIL_FROM";

    public static final String MSEX_MAIL_TO = "MSEX_MAIL_TO";

    public static final String MSEX_MAIL_SUBJECT = "MSEX_MAIL_SUBJECT";

    public static final String MSEX_MAIL_SENT = "MSEX_MAIL_SENT";

    public static final String MSEX_MAIL_RECEIVED = "MSEX_MAIL_RECEIVED";

    public static final String MSSQL_RM = "MSSQL_RM";

    public static final String MSSQL_RM_FULL = "MSSQL_RM_FULL";

    public static final String MSSQL_RM_BL = "MSSQL_RM_BL";

    public static final String MSSQL_RM_SIMPLE = "MSSQL_RM_SIMPLE";

    public static final String MAC_COMPUTER = "MAC_COMPUTER";
    
    public static final String MAC_HOME = "MAC_HOME";
    
    public static final String MAC_FAVORITES = "MAC_FAVORITES";
    
    public static final String MAC_APPLICATIONS = "MAC_APPLICATIONS";
    
    public static final String MAC_DESKTOP = "MAC_DESKTOP";
    
    public static final String MAC_DOCUMENTS = "MAC_DOCUMENTS";
    
    public static final String MAC_MOVIES = "MAC_MOVIES";
    
    public static final String MAC_PICTURES = "MAC_PICTURES";

    public static final String MAC_MUSIC = "MAC_MUSIC";

    /**
     * ADD_NETWORK and ENTER_NETWORK_PATH share the word NETWORK but are independent strings.
     */
    public static final String ADD_NETWORK = "ADD_NETWORK";

    public static final String BACKUP_ALERT = "BACKUP_ALERT";

    public static final String ENABLE_BACKUP_ALERT = "ENABLE_BACKUP_ALERT";

    public static final String ENTER_NETWORK_PATH = "ENTER_NETWORK_PATH";

    public static final String TOTAL = "TOTAL";

    public static final String PREVIOUS_PAGE = "PREVIOUS_PAGE";

    public static final String NEXT_PAGE = "NEXT_PAGE";

    /**
     * MAIL is the last constant. "MAIL" is a substring of EMAIL, MY_EMAIL, BSP_EMAIL,
     * EMAIL_NOTIFICATION and every MSEX_MAIL_ entry, so only an exact equals identifies it.
     */
    public static final String MAIL = "MAIL";
}
