/*
 * Holds a client's settings read from one XML file: protocol, host, port, the interface language,
 * and boolean flags named for disabling languages or hiding interface items. The constructor only
 * stores the file. load parses it with SAX, using a ConfigSaxHandler built on this loader.
 * Package-level static setters write the private fields and public getters read them, so each
 * field keeps its default until its setter runs.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ConfigLoader {

   /**
    * Only load reads this. The constructor does not check that the file exists, so a missing file
    * surfaces as an IOException from load.
    */
   private File configFile;
   /**
    * Until a setter runs, these are: language "en", protocol "HTTPS", an empty host, and port
    * "443", which is kept as text and never parsed here.
    */
   private String language = "en";
   private String protocol = "HTTPS";
   private String hostName = "";
   private String port = "443";
   /**
    * languageHidden and englishDisabled default to false, the other languages default to disabled,
    * and the flags from keyMaskLocked to localCopyHidden default to false.
    */
   private boolean languageHidden = false;
   private boolean englishDisabled = false;
   private boolean germanDisabled = true;
   private boolean danishDisabled = true;
   private boolean spanishDisabled = true;
   private boolean frenchDisabled = true;
   private boolean icelandicDisabled = true;
   private boolean italianDisabled = true;
   private boolean dutchDisabled = true;
   private boolean romanianDisabled = true;
   private boolean greekDisabled = true;
   private boolean norwegianDisabled = true;
   private boolean swedishDisabled = true;
   private boolean traditionalChineseDisabled = true;
   private boolean simplifiedChineseDisabled = true;
   private boolean czechDisabled = true;
   private boolean japaneseDisabled = true;
   private boolean arabicDisabled = true;
   private boolean hebrewDisabled = true;
   private boolean hindiDisabled = true;
   private boolean koreanDisabled = true;
   private boolean thaiDisabled = true;
   private boolean thaiNativeDisabled = true;
   private boolean indonesianDisabled = true;
   private boolean malayDisabled = true;
   private boolean vietnameseDisabled = true;
   private boolean russianDisabled = true;
   private boolean turkishDisabled = true;
   private boolean ukrainianDisabled = true;
   private boolean slovenianDisabled = true;
   private boolean finnishDisabled = true;
   private boolean lithuanianDisabled = true;
   private boolean brazilianPortugueseDisabled = true;
   private boolean portugueseDisabled = true;
   private boolean keyMaskLocked = false;
   private boolean serverHidden = false;
   private boolean readOnly = false;
   private boolean fileBsetHidden = false;
   private boolean lotusBsetHidden = false;
   private boolean exchangeBsetHidden = false;
   private boolean exMailBsetHidden = false;
   private boolean msSqlBsetHidden = false;
   private boolean mySqlBsetHidden = false;
   private boolean oracleBsetHidden = false;
   private boolean sysStateBsetHidden = false;
   private boolean deleteBsetHidden = false;
   private boolean backupHidden = false;
   private boolean restoreHidden = false;
   private boolean restoreFilesHidden = false;
   private boolean unzipHidden = false;
   private boolean decryptHidden = false;
   private boolean logHidden = false;
   private boolean helpTopicsHidden = false;
   private boolean aboutHidden = false;
   private boolean sourceHidden = false;
   private boolean scheduleHidden = false;
   private boolean filterHidden = false;
   private boolean commandToolHidden = false;
   private boolean settingHidden = false;
   private boolean encryptionHidden = false;
   private boolean retentionHidden = false;
   private boolean reportHidden = false;
   private boolean deltaHidden = false;
   private boolean localCopyHidden = false;


   public ConfigLoader(File configFile) {
      this.configFile = configFile;
   }

   /**
    * Parses the file once per call and does not reset the fields to their defaults first, so
    * values from an earlier call remain unless the new parse overwrites them.
    */
   public final void load() throws IOException, ParserConfigurationException, SAXException {
      // The buffered file stream is the only resource held, and the finally block closes it
      // whether parsing succeeds or throws.
      InputStream stream = new BufferedInputStream(new FileInputStream(this.configFile));

      try {
         // Because the parser is handed a Reader decoding UTF-8, it reads characters, and any
         // encoding named in the XML declaration is not used for decoding.
         InputStreamReader reader = new InputStreamReader(stream, "UTF8");
         InputSource source = new InputSource(reader);
         ConfigSaxHandler handler = new ConfigSaxHandler(this);
         SAXParserFactory factory = SAXParserFactory.newInstance();
         // External general and parameter entities are switched off, so the parser does not pull
         // entity content from outside the file. If the factory does not support these features,
         // setFeature throws and load fails before parsing.
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         SAXParser parser = factory.newSAXParser();
         // load returns nothing; the handler, built with this loader, is the only link from the
         // parse back to these fields.
         parser.parse(source, handler);
      } finally {
         stream.close();
      }

   }

   /**
    * Starts as "en"; only setLanguage changes it, and that setter stores any string without
    * checking it.
    */
   public final String getLanguage() {
      return this.language;
   }

   /**
    * Empty until setHostName runs; no check that it names a valid host is made here.
    */
   public final String getHostName() {
      return this.hostName;
   }

   /**
    * Starts as "HTTPS"; only setProtocol changes it, with no validation.
    */
   public final String getProtocol() {
      return this.protocol;
   }

   /**
    * Returned as text, starting as "443"; callers parse it themselves and must handle a value that
    * is not a number.
    */
   public final String getPort() {
      return this.port;
   }

   /**
    * Starts false; only setHideSelectLanguageList changes it.
    */
   public final boolean isLanguageHidden() {
      return this.languageHidden;
   }

   /**
    * Starts true; only setHideLanguageAr changes it.
    */
   public final boolean isArabicDisabled() {
      return this.arabicDisabled;
   }

   /**
    * Starts true; only setHideLanguageCs changes it.
    */
   public final boolean isCzechDisabled() {
      return this.czechDisabled;
   }

   /**
    * Starts true; only setHideLanguageDa changes it.
    */
   public final boolean isDanishDisabled() {
      return this.danishDisabled;
   }

   /**
    * Starts true; only setHideLanguageDe changes it.
    */
   public final boolean isGermanDisabled() {
      return this.germanDisabled;
   }

   /**
    * Starts true; only setHideLanguageEl changes it.
    */
   public final boolean isGreekDisabled() {
      return this.greekDisabled;
   }

   /**
    * Unlike the other language flags, this one starts false; only setHideLanguageEn changes it.
    */
   public final boolean isEnglishDisabled() {
      return this.englishDisabled;
   }

   /**
    * Starts true; only setHideLanguageEs changes it.
    */
   public final boolean isSpanishDisabled() {
      return this.spanishDisabled;
   }

   /**
    * Starts true; only setHideLanguageFi changes it.
    */
   public final boolean isFinnishDisabled() {
      return this.finnishDisabled;
   }

   /**
    * Starts true; only setHideLanguageFr changes it.
    */
   public final boolean isFrenchDisabled() {
      return this.frenchDisabled;
   }

   /**
    * Starts true; only setHideLanguageHe changes it.
    */
   public final boolean isHebrewDisabled() {
      return this.hebrewDisabled;
   }

   /**
    * Starts true; only setHideLanguageHi changes it.
    */
   public final boolean isHindiDisabled() {
      return this.hindiDisabled;
   }

   /**
    * Starts true; only setHideLanguageId changes it.
    */
   public final boolean isIndonesianDisabled() {
      return this.indonesianDisabled;
   }

   /**
    * Starts true; only setHideLanguageIs changes it.
    */
   public final boolean isIcelandicDisabled() {
      return this.icelandicDisabled;
   }

   /**
    * Starts true; only setHideLanguageIt changes it.
    */
   public final boolean isItalianDisabled() {
      return this.italianDisabled;
   }

   /**
    * Starts true; only setHideLanguageJa changes it.
    */
   public final boolean isJapaneseDisabled() {
      return this.japaneseDisabled;
   }

   /**
    * Starts true; only setHideLanguageKo changes it.
    */
   public final boolean isKoreanDisabled() {
      return this.koreanDisabled;
   }

   /**
    * Starts true; only setHideLanguageMs changes it.
    */
   public final boolean isMalayDisabled() {
      return this.malayDisabled;
   }

   /**
    * Starts true; only setHideLanguageNl changes it.
    */
   public final boolean isDutchDisabled() {
      return this.dutchDisabled;
   }

   /**
    * Starts true; only setHideLanguageNo changes it.
    */
   public final boolean isNorwegianDisabled() {
      return this.norwegianDisabled;
   }

   /**
    * Starts true; only setHideLanguageRo changes it.
    */
   public final boolean isRomanianDisabled() {
      return this.romanianDisabled;
   }

   /**
    * Starts true; only setHideLanguageRu changes it.
    */
   public final boolean isRussianDisabled() {
      return this.russianDisabled;
   }

   /**
    * Starts true; only setHideLanguageTh changes it, and it is separate from the flag that
    * setHideLanguageThTh writes.
    */
   public final boolean isThaiDisabled() {
      return this.thaiDisabled;
   }

   /**
    * Starts true; only setHideLanguageThTh changes it, independently of the plain Thai flag.
    */
   public final boolean isThaiNativeDisabled() {
      return this.thaiNativeDisabled;
   }

   /**
    * Starts true; only setHideLanguageTr changes it.
    */
   public final boolean isTurkishDisabled() {
      return this.turkishDisabled;
   }

   /**
    * Starts true; only setHideLanguageSl changes it.
    */
   public final boolean isSlovenianDisabled() {
      return this.slovenianDisabled;
   }

   /**
    * Starts true; only setHideLanguageSv changes it.
    */
   public final boolean isSwedishDisabled() {
      return this.swedishDisabled;
   }

   /**
    * Starts true; only setHideLanguageUk changes it.
    */
   public final boolean isUkrainianDisabled() {
      return this.ukrainianDisabled;
   }

   /**
    * Starts true; only setHideLanguageVi changes it.
    */
   public final boolean isVietnameseDisabled() {
      return this.vietnameseDisabled;
   }

   /**
    * Starts true; only setHideLanguageZhTw changes it.
    */
   public final boolean isTraditionalChineseDisabled() {
      return this.traditionalChineseDisabled;
   }

   /**
    * Starts true; only setHideLanguageZhCn changes it.
    */
   public final boolean isSimplifiedChineseDisabled() {
      return this.simplifiedChineseDisabled;
   }

   /**
    * Starts true; only setHideLanguageLt changes it.
    */
   public final boolean isLithuanianDisabled() {
      return this.lithuanianDisabled;
   }

   /**
    * Starts true; only setHideLanguagePt changes it, and setHideLanguagePtBr writes a different
    * flag.
    */
   public final boolean isPortugueseDisabled() {
      return this.portugueseDisabled;
   }

   /**
    * Starts false; only setHideEncryptingKeyCheckbox changes it, although the setter's name
    * differs from this flag's.
    */
   public final boolean isKeyMaskLocked() {
      return this.keyMaskLocked;
   }

   /**
    * Starts false; only setHideServerUrl changes it.
    */
   public final boolean isServerHidden() {
      return this.serverHidden;
   }

   /**
    * Starts false; only setDisableObmProfileUpdate changes it, although the names differ.
    */
   public final boolean isReadOnly() {
      return this.readOnly;
   }

   /**
    * Starts false; only setHideNewFileBackupsetItem changes it.
    */
   public final boolean isFileBsetHidden() {
      return this.fileBsetHidden;
   }

   /**
    * Starts false; only setHideNewLotusBackupsetItem changes it.
    */
   public final boolean isLotusBsetHidden() {
      return this.lotusBsetHidden;
   }

   /**
    * Starts false; only setHideNewMsExchangeBackupsetItem changes it, independently of the mail
    * flag.
    */
   public final boolean isExchangeBsetHidden() {
      return this.exchangeBsetHidden;
   }

   /**
    * Starts false; only setHideNewMsExchangeMailBackupsetItem changes it.
    */
   public final boolean isExMailBsetHidden() {
      return this.exMailBsetHidden;
   }

   /**
    * Starts false; only setHideNewMsSqlBackupsetItem changes it.
    */
   public final boolean isMsSqlBsetHidden() {
      return this.msSqlBsetHidden;
   }

   /**
    * Starts false; only setHideNewMysqlBackupsetItem changes it.
    */
   public final boolean isMySqlBsetHidden() {
      return this.mySqlBsetHidden;
   }

   /**
    * Starts false; only setHideNewOracleBackupsetItem changes it.
    */
   public final boolean isOracleBsetHidden() {
      return this.oracleBsetHidden;
   }

   /**
    * Starts false; only setHideNewSystemStateBackupsetItem changes it.
    */
   public final boolean isSysStateBsetHidden() {
      return this.sysStateBsetHidden;
   }

   /**
    * Starts false; only setHideRemoveBackupsetSubmenu changes it.
    */
   public final boolean isDeleteBsetHidden() {
      return this.deleteBsetHidden;
   }

   /**
    * Starts false; only setHideStartStopBackupSubmenu changes it.
    */
   public final boolean isBackupHidden() {
      return this.backupHidden;
   }

   /**
    * Starts false; only setHideRestoreMenu changes it, independently of the restore-files flag.
    */
   public final boolean isRestoreHidden() {
      return this.restoreHidden;
   }

   /**
    * Starts false; only setHideRestoreFilesItem changes it.
    */
   public final boolean isRestoreFilesHidden() {
      return this.restoreFilesHidden;
   }

   /**
    * Starts false; only setHideUnzipLocalCopyItem changes it, and it is separate from the
    * local-copy flag.
    */
   public final boolean isUnzipHidden() {
      return this.unzipHidden;
   }

   /**
    * Starts false; only setHideDecryptFilesWizardItem changes it.
    */
   public final boolean isDecryptHidden() {
      return this.decryptHidden;
   }

   /**
    * Starts false; only setHideViewLogItem changes it.
    */
   public final boolean isLogHidden() {
      return this.logHidden;
   }

   /**
    * Starts false; only setHideHelpItem changes it.
    */
   public final boolean isHelpTopicsHidden() {
      return this.helpTopicsHidden;
   }

   /**
    * Starts false; only setHideAboutItem changes it.
    */
   public final boolean isAboutHidden() {
      return this.aboutHidden;
   }

   /**
    * Starts false; only setHideSource changes it.
    */
   public final boolean isSourceHidden() {
      return this.sourceHidden;
   }

   /**
    * Starts false; only setHideSchedule changes it.
    */
   public final boolean isScheduleHidden() {
      return this.scheduleHidden;
   }

   /**
    * Starts false; only setHideFilter changes it.
    */
   public final boolean isFilterHidden() {
      return this.filterHidden;
   }

   /**
    * Starts false; only setHideCommandLineTool changes it.
    */
   public final boolean isCommandToolHidden() {
      return this.commandToolHidden;
   }

   /**
    * Starts false; only setHideSetting changes it.
    */
   public final boolean isSettingHidden() {
      return this.settingHidden;
   }

   /**
    * Starts false; only setHideEncryption changes it, independently of the key-mask flag.
    */
   public final boolean isEncryptionHidden() {
      return this.encryptionHidden;
   }

   /**
    * Starts false; only setHideRetentionPolicy changes it.
    */
   public final boolean isRetentionHidden() {
      return this.retentionHidden;
   }

   /**
    * Starts false; only setHideExtraBackup changes it, although the setter's name differs from
    * this flag's.
    */
   public final boolean isReportHidden() {
      return this.reportHidden;
   }

   /**
    * Starts false; only setHideInFileDelta changes it.
    */
   public final boolean isDeltaHidden() {
      return this.deltaHidden;
   }

   /**
    * Starts false; only setHideLocalCopy changes it, and setHideUnzipLocalCopyItem writes
    * unzipHidden instead.
    */
   public final boolean isLocalCopyHidden() {
      return this.localCopyHidden;
   }

   /**
    * The setters are static and package-private and take the loader as an argument, so code in
    * this package can write the private fields. Each returns the value it assigned, as the
    * assignment expression yields it.
    */
   static final String setLanguage(ConfigLoader loader, String value) {
      return loader.language = value;
   }

   static final String setProtocol(ConfigLoader loader, String value) {
      return loader.protocol = value;
   }

   static final String setHostName(ConfigLoader loader, String value) {
      return loader.hostName = value;
   }

   static final String setPort(ConfigLoader loader, String value) {
      return loader.port = value;
   }

   /**
    * From here on, setter names do not follow field names; for example, this one writes
    * keyMaskLocked, and the getter comments above name each flag's setter.
    */
   static final boolean setHideEncryptingKeyCheckbox(ConfigLoader loader, boolean value) {
      return loader.keyMaskLocked = value;
   }

   static final boolean setHideSelectLanguageList(ConfigLoader loader, boolean value) {
      return loader.languageHidden = value;
   }

   static final boolean setDisableObmProfileUpdate(ConfigLoader loader, boolean value) {
      return loader.readOnly = value;
   }

   static final boolean setHideLanguageEn(ConfigLoader loader, boolean value) {
      return loader.englishDisabled = value;
   }

   static final boolean setHideLanguageDa(ConfigLoader loader, boolean value) {
      return loader.danishDisabled = value;
   }

   static final boolean setHideLanguageDe(ConfigLoader loader, boolean value) {
      return loader.germanDisabled = value;
   }

   static final boolean setHideLanguageEs(ConfigLoader loader, boolean value) {
      return loader.spanishDisabled = value;
   }

   static final boolean setHideLanguageFr(ConfigLoader loader, boolean value) {
      return loader.frenchDisabled = value;
   }

   static final boolean setHideLanguageNl(ConfigLoader loader, boolean value) {
      return loader.dutchDisabled = value;
   }

   static final boolean setHideLanguageIs(ConfigLoader loader, boolean value) {
      return loader.icelandicDisabled = value;
   }

   static final boolean setHideLanguageIt(ConfigLoader loader, boolean value) {
      return loader.italianDisabled = value;
   }

   static final boolean setHideLanguageSv(ConfigLoader loader, boolean value) {
      return loader.swedishDisabled = value;
   }

   static final boolean setHideLanguageZhTw(ConfigLoader loader, boolean value) {
      return loader.traditionalChineseDisabled = value;
   }

   static final boolean setHideLanguageZhCn(ConfigLoader loader, boolean value) {
      return loader.simplifiedChineseDisabled = value;
   }

   static final boolean setHideLanguageCs(ConfigLoader loader, boolean value) {
      return loader.czechDisabled = value;
   }

   static final boolean setHideLanguageNo(ConfigLoader loader, boolean value) {
      return loader.norwegianDisabled = value;
   }

   static final boolean setHideLanguageAr(ConfigLoader loader, boolean value) {
      return loader.arabicDisabled = value;
   }

   static final boolean setHideLanguageHe(ConfigLoader loader, boolean value) {
      return loader.hebrewDisabled = value;
   }

   static final boolean setHideLanguageHi(ConfigLoader loader, boolean value) {
      return loader.hindiDisabled = value;
   }

   static final boolean setHideLanguageJa(ConfigLoader loader, boolean value) {
      return loader.japaneseDisabled = value;
   }

   static final boolean setHideLanguageKo(ConfigLoader loader, boolean value) {
      return loader.koreanDisabled = value;
   }

   static final boolean setHideLanguageTh(ConfigLoader loader, boolean value) {
      return loader.thaiDisabled = value;
   }

   static final boolean setHideLanguageThTh(ConfigLoader loader, boolean value) {
      return loader.thaiNativeDisabled = value;
   }

   static final boolean setHideLanguageId(ConfigLoader loader, boolean value) {
      return loader.indonesianDisabled = value;
   }

   static final boolean setHideLanguageMs(ConfigLoader loader, boolean value) {
      return loader.malayDisabled = value;
   }

   static final boolean setHideLanguageVi(ConfigLoader loader, boolean value) {
      return loader.vietnameseDisabled = value;
   }

   static final boolean setHideLanguageRu(ConfigLoader loader, boolean value) {
      return loader.russianDisabled = value;
   }

   static final boolean setHideLanguageTr(ConfigLoader loader, boolean value) {
      return loader.turkishDisabled = value;
   }

   static final boolean setHideLanguageUk(ConfigLoader loader, boolean value) {
      return loader.ukrainianDisabled = value;
   }

   static final boolean setHideLanguageRo(ConfigLoader loader, boolean value) {
      return loader.romanianDisabled = value;
   }

   static final boolean setHideLanguageEl(ConfigLoader loader, boolean value) {
      return loader.greekDisabled = value;
   }

   static final boolean setHideLanguageSl(ConfigLoader loader, boolean value) {
      return loader.slovenianDisabled = value;
   }

   static final boolean setHideLanguageFi(ConfigLoader loader, boolean value) {
      return loader.finnishDisabled = value;
   }

   static final boolean setHideServerUrl(ConfigLoader loader, boolean value) {
      return loader.serverHidden = value;
   }

   static final boolean setHideLanguageLt(ConfigLoader loader, boolean value) {
      return loader.lithuanianDisabled = value;
   }

   static final boolean setHideLanguagePt(ConfigLoader loader, boolean value) {
      return loader.portugueseDisabled = value;
   }

   /**
    * brazilianPortugueseDisabled can be set here but has no getter in this class.
    */
   static final boolean setHideLanguagePtBr(ConfigLoader loader, boolean value) {
      return loader.brazilianPortugueseDisabled = value;
   }

   static final boolean setHideNewFileBackupsetItem(ConfigLoader loader, boolean value) {
      return loader.fileBsetHidden = value;
   }

   static final boolean setHideNewLotusBackupsetItem(ConfigLoader loader, boolean value) {
      return loader.lotusBsetHidden = value;
   }

   static final boolean setHideNewMsExchangeBackupsetItem(ConfigLoader loader, boolean value) {
      return loader.exchangeBsetHidden = value;
   }

   static final boolean setHideNewMsExchangeMailBackupsetItem(ConfigLoader loader, boolean value) {
      return loader.exMailBsetHidden = value;
   }

   static final boolean setHideNewMsSqlBackupsetItem(ConfigLoader loader, boolean value) {
      return loader.msSqlBsetHidden = value;
   }

   static final boolean setHideNewMysqlBackupsetItem(ConfigLoader loader, boolean value) {
      return loader.mySqlBsetHidden = value;
   }

   static final boolean setHideNewOracleBackupsetItem(ConfigLoader loader, boolean value) {
      return loader.oracleBsetHidden = value;
   }

   static final boolean setHideNewSystemStateBackupsetItem(ConfigLoader loader, boolean value) {
      return loader.sysStateBsetHidden = value;
   }

   static final boolean setHideRemoveBackupsetSubmenu(ConfigLoader loader, boolean value) {
      return loader.deleteBsetHidden = value;
   }

   static final boolean setHideStartStopBackupSubmenu(ConfigLoader loader, boolean value) {
      return loader.backupHidden = value;
   }

   static final boolean setHideRestoreMenu(ConfigLoader loader, boolean value) {
      return loader.restoreHidden = value;
   }

   static final boolean setHideRestoreFilesItem(ConfigLoader loader, boolean value) {
      return loader.restoreFilesHidden = value;
   }

   static final boolean setHideUnzipLocalCopyItem(ConfigLoader loader, boolean value) {
      return loader.unzipHidden = value;
   }

   static final boolean setHideDecryptFilesWizardItem(ConfigLoader loader, boolean value) {
      return loader.decryptHidden = value;
   }

   static final boolean setHideViewLogItem(ConfigLoader loader, boolean value) {
      return loader.logHidden = value;
   }

   static final boolean setHideHelpItem(ConfigLoader loader, boolean value) {
      return loader.helpTopicsHidden = value;
   }

   static final boolean setHideAboutItem(ConfigLoader loader, boolean value) {
      return loader.aboutHidden = value;
   }

   static final boolean setHideSource(ConfigLoader loader, boolean value) {
      return loader.sourceHidden = value;
   }

   static final boolean setHideSchedule(ConfigLoader loader, boolean value) {
      return loader.scheduleHidden = value;
   }

   static final boolean setHideFilter(ConfigLoader loader, boolean value) {
      return loader.filterHidden = value;
   }

   static final boolean setHideCommandLineTool(ConfigLoader loader, boolean value) {
      return loader.commandToolHidden = value;
   }

   static final boolean setHideSetting(ConfigLoader loader, boolean value) {
      return loader.settingHidden = value;
   }

   static final boolean setHideEncryption(ConfigLoader loader, boolean value) {
      return loader.encryptionHidden = value;
   }

   static final boolean setHideRetentionPolicy(ConfigLoader loader, boolean value) {
      return loader.retentionHidden = value;
   }

   static final boolean setHideExtraBackup(ConfigLoader loader, boolean value) {
      return loader.reportHidden = value;
   }

   static final boolean setHideInFileDelta(ConfigLoader loader, boolean value) {
      return loader.deltaHidden = value;
   }

   static final boolean setHideLocalCopy(ConfigLoader loader, boolean value) {
      return loader.localCopyHidden = value;
   }
}
