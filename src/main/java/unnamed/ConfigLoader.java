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

/**
 * Holds connection and option settings read from an XML file; each field keeps its default until
 * load changes it.
 */
public class ConfigLoader {

   private File configFile;
   /**
    * The defaults are English, HTTPS on port 443 and an empty host name.
    */
   private String language = "en";
   private String protocol = "HTTPS";
   /**
    * An empty host name means no host has been set yet.
    */
   private String hostName = "";
   private String port = "443";
   /**
    * Options 01 and 02 default to false, options 03 to 34 default to true, and options 35 to 64
    * default to false.
    */
   private boolean option01 = false;
   private boolean option02 = false;
   private boolean option03 = true;
   private boolean option04 = true;
   private boolean option05 = true;
   private boolean option06 = true;
   private boolean option07 = true;
   private boolean option08 = true;
   private boolean option09 = true;
   private boolean option10 = true;
   private boolean option11 = true;
   private boolean option12 = true;
   private boolean option13 = true;
   private boolean option14 = true;
   private boolean option15 = true;
   private boolean option16 = true;
   private boolean option17 = true;
   private boolean option18 = true;
   private boolean option19 = true;
   private boolean option20 = true;
   private boolean option21 = true;
   private boolean option22 = true;
   private boolean option23 = true;
   private boolean option24 = true;
   private boolean option25 = true;
   private boolean option26 = true;
   private boolean option27 = true;
   private boolean option28 = true;
   private boolean option29 = true;
   private boolean option30 = true;
   private boolean option31 = true;
   private boolean option32 = true;
   private boolean option33 = true;
   private boolean option34 = true;
   private boolean option35 = false;
   private boolean option36 = false;
   private boolean option37 = false;
   private boolean option38 = false;
   private boolean option39 = false;
   private boolean option40 = false;
   private boolean option41 = false;
   private boolean option42 = false;
   private boolean option43 = false;
   private boolean option44 = false;
   private boolean option45 = false;
   private boolean option46 = false;
   private boolean option47 = false;
   private boolean option48 = false;
   private boolean option49 = false;
   private boolean option50 = false;
   private boolean option51 = false;
   private boolean option52 = false;
   private boolean option53 = false;
   private boolean option54 = false;
   private boolean option55 = false;
   private boolean option56 = false;
   private boolean option57 = false;
   private boolean option58 = false;
   private boolean option59 = false;
   private boolean option60 = false;
   private boolean option61 = false;
   private boolean option62 = false;
   private boolean option63 = false;
   private boolean option64 = false;


   public ConfigLoader(File configFile) {
      this.configFile = configFile;
   }

   /**
    * Reads the whole file and fills the fields through ConfigSaxHandler, which calls the static
    * setters below.
    */
   public final void load() throws IOException, ParserConfigurationException, SAXException {
      InputStream stream = new BufferedInputStream(new FileInputStream(this.configFile));

      try {
         // The file is always decoded as UTF-8, whatever encoding its XML declaration names.
         InputStreamReader reader = new InputStreamReader(stream, "UTF8");
         InputSource source = new InputSource(reader);
         ConfigSaxHandler handler = new ConfigSaxHandler(this);
         SAXParserFactory factory = SAXParserFactory.newInstance();
         // External entities are turned off so the parser never loads outside files or URLs named
         // in the document.
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         SAXParser parser = factory.newSAXParser();
         // A parse error leaves any fields already set by the handler changed and keeps defaults
         // for the rest.
         parser.parse(source, handler);
      } finally {
         // Closing the buffered stream also releases the file; the reader needs no close of its
         // own.
         stream.close();
      }

   }

   public final String getLanguage() {
      return this.language;
   }

   public final String getHostName() {
      return this.hostName;
   }

   public final String getProtocol() {
      return this.protocol;
   }

   public final String getPort() {
      return this.port;
   }

   public final boolean isLanguageHidden() {
      return this.option01;
   }

   public final boolean isArabicDisabled() {
      return this.option18;
   }

   public final boolean isCzechDisabled() {
      return this.option16;
   }

   public final boolean isDanishDisabled() {
      return this.option04;
   }

   public final boolean isGermanDisabled() {
      return this.option03;
   }

   public final boolean isGreekDisabled() {
      return this.option11;
   }

   public final boolean isEnglishDisabled() {
      return this.option02;
   }

   public final boolean isSpanishDisabled() {
      return this.option05;
   }

   public final boolean isFinnishDisabled() {
      return this.option31;
   }

   public final boolean isFrenchDisabled() {
      return this.option06;
   }

   public final boolean isHebrewDisabled() {
      return this.option19;
   }

   public final boolean isHindiDisabled() {
      return this.option20;
   }

   public final boolean isIndonesianDisabled() {
      return this.option24;
   }

   public final boolean isIcelandicDisabled() {
      return this.option07;
   }

   public final boolean isItalianDisabled() {
      return this.option08;
   }

   public final boolean isJapaneseDisabled() {
      return this.option17;
   }

   public final boolean isKoreanDisabled() {
      return this.option21;
   }

   public final boolean isMalayDisabled() {
      return this.option25;
   }

   public final boolean isDutchDisabled() {
      return this.option09;
   }

   public final boolean isNorwegianDisabled() {
      return this.option12;
   }

   public final boolean isRomanianDisabled() {
      return this.option10;
   }

   public final boolean isRussianDisabled() {
      return this.option27;
   }

   public final boolean isThaiDisabled() {
      return this.option22;
   }

   public final boolean isThaiNativeDisabled() {
      return this.option23;
   }

   public final boolean isTurkishDisabled() {
      return this.option28;
   }

   public final boolean isSlovenianDisabled() {
      return this.option30;
   }

   public final boolean isSwedishDisabled() {
      return this.option13;
   }

   public final boolean isUkrainianDisabled() {
      return this.option29;
   }

   public final boolean isVietnameseDisabled() {
      return this.option26;
   }

   public final boolean isTraditionalChineseDisabled() {
      return this.option14;
   }

   public final boolean isSimplifiedChineseDisabled() {
      return this.option15;
   }

   public final boolean isLithuanianDisabled() {
      return this.option32;
   }

   public final boolean isPortugueseDisabled() {
      return this.option34;
   }

   public final boolean isKeyMaskLocked() {
      return this.option35;
   }

   public final boolean isServerHidden() {
      return this.option36;
   }

   public final boolean isReadOnly() {
      return this.option37;
   }

   public final boolean isFileBsetHidden() {
      return this.option38;
   }

   public final boolean isLotusBsetHidden() {
      return this.option39;
   }

   public final boolean isExchangeBsetHidden() {
      return this.option40;
   }

   public final boolean isExMailBsetHidden() {
      return this.option41;
   }

   public final boolean isMsSqlBsetHidden() {
      return this.option42;
   }

   public final boolean isMySqlBsetHidden() {
      return this.option43;
   }

   public final boolean isOracleBsetHidden() {
      return this.option44;
   }

   public final boolean isSysStateBsetHidden() {
      return this.option45;
   }

   public final boolean isDeleteBsetHidden() {
      return this.option46;
   }

   public final boolean isBackupHidden() {
      return this.option47;
   }

   public final boolean isRestoreHidden() {
      return this.option48;
   }

   public final boolean isRestoreFilesHidden() {
      return this.option49;
   }

   public final boolean isUnzipHidden() {
      return this.option50;
   }

   public final boolean isDecryptHidden() {
      return this.option51;
   }

   public final boolean isLogHidden() {
      return this.option52;
   }

   public final boolean isHelpTopicsHidden() {
      return this.option53;
   }

   public final boolean isAboutHidden() {
      return this.option54;
   }

   public final boolean isSourceHidden() {
      return this.option55;
   }

   public final boolean isScheduleHidden() {
      return this.option56;
   }

   public final boolean isFilterHidden() {
      return this.option57;
   }

   public final boolean isCommandToolHidden() {
      return this.option58;
   }

   public final boolean isSettingHidden() {
      return this.option59;
   }

   public final boolean isEncryptionHidden() {
      return this.option60;
   }

   public final boolean isRetentionHidden() {
      return this.option61;
   }

   public final boolean isReportHidden() {
      return this.option62;
   }

   public final boolean isDeltaHidden() {
      return this.option63;
   }

   public final boolean isLocalCopyHidden() {
      return this.option64;
   }

   /**
    * The static setters take the loader explicitly so the SAX handler can assign the private
    * fields; each returns the assigned value.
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
    * The boolean setters use the same pattern: the handler passes the loader and the parsed value.
    */
   static final boolean setHideEncryptingKeyCheckbox(ConfigLoader loader, boolean value) {
      return loader.option35 = value;
   }

   static final boolean setHideSelectLanguageList(ConfigLoader loader, boolean value) {
      return loader.option01 = value;
   }

   static final boolean setDisableObmProfileUpdate(ConfigLoader loader, boolean value) {
      return loader.option37 = value;
   }

   static final boolean setHideLanguageEn(ConfigLoader loader, boolean value) {
      return loader.option02 = value;
   }

   static final boolean setHideLanguageDa(ConfigLoader loader, boolean value) {
      return loader.option04 = value;
   }

   static final boolean setHideLanguageDe(ConfigLoader loader, boolean value) {
      return loader.option03 = value;
   }

   static final boolean setHideLanguageEs(ConfigLoader loader, boolean value) {
      return loader.option05 = value;
   }

   static final boolean setHideLanguageFr(ConfigLoader loader, boolean value) {
      return loader.option06 = value;
   }

   static final boolean setHideLanguageNl(ConfigLoader loader, boolean value) {
      return loader.option09 = value;
   }

   static final boolean setHideLanguageIs(ConfigLoader loader, boolean value) {
      return loader.option07 = value;
   }

   static final boolean setHideLanguageIt(ConfigLoader loader, boolean value) {
      return loader.option08 = value;
   }

   static final boolean setHideLanguageSv(ConfigLoader loader, boolean value) {
      return loader.option13 = value;
   }

   static final boolean setHideLanguageZhTw(ConfigLoader loader, boolean value) {
      return loader.option14 = value;
   }

   static final boolean setHideLanguageZhCn(ConfigLoader loader, boolean value) {
      return loader.option15 = value;
   }

   static final boolean setHideLanguageCs(ConfigLoader loader, boolean value) {
      return loader.option16 = value;
   }

   static final boolean setHideLanguageNo(ConfigLoader loader, boolean value) {
      return loader.option12 = value;
   }

   static final boolean setHideLanguageAr(ConfigLoader loader, boolean value) {
      return loader.option18 = value;
   }

   static final boolean setHideLanguageHe(ConfigLoader loader, boolean value) {
      return loader.option19 = value;
   }

   static final boolean setHideLanguageHi(ConfigLoader loader, boolean value) {
      return loader.option20 = value;
   }

   static final boolean setHideLanguageJa(ConfigLoader loader, boolean value) {
      return loader.option17 = value;
   }

   static final boolean setHideLanguageKo(ConfigLoader loader, boolean value) {
      return loader.option21 = value;
   }

   static final boolean setHideLanguageTh(ConfigLoader loader, boolean value) {
      return loader.option22 = value;
   }

   static final boolean setHideLanguageThTh(ConfigLoader loader, boolean value) {
      return loader.option23 = value;
   }

   static final boolean setHideLanguageId(ConfigLoader loader, boolean value) {
      return loader.option24 = value;
   }

   static final boolean setHideLanguageMs(ConfigLoader loader, boolean value) {
      return loader.option25 = value;
   }

   static final boolean setHideLanguageVi(ConfigLoader loader, boolean value) {
      return loader.option26 = value;
   }

   static final boolean setHideLanguageRu(ConfigLoader loader, boolean value) {
      return loader.option27 = value;
   }

   static final boolean setHideLanguageTr(ConfigLoader loader, boolean value) {
      return loader.option28 = value;
   }

   static final boolean setHideLanguageUk(ConfigLoader loader, boolean value) {
      return loader.option29 = value;
   }

   static final boolean setHideLanguageRo(ConfigLoader loader, boolean value) {
      return loader.option10 = value;
   }

   static final boolean setHideLanguageEl(ConfigLoader loader, boolean value) {
      return loader.option11 = value;
   }

   static final boolean setHideLanguageSl(ConfigLoader loader, boolean value) {
      return loader.option30 = value;
   }

   static final boolean setHideLanguageFi(ConfigLoader loader, boolean value) {
      return loader.option31 = value;
   }

   static final boolean setHideServerUrl(ConfigLoader loader, boolean value) {
      return loader.option36 = value;
   }

   static final boolean setHideLanguageLt(ConfigLoader loader, boolean value) {
      return loader.option32 = value;
   }

   static final boolean setHideLanguagePt(ConfigLoader loader, boolean value) {
      return loader.option34 = value;
   }

   /**
    * Option 33 can be set here but has no getter in this class.
    */
   static final boolean setHideLanguagePtBr(ConfigLoader loader, boolean value) {
      return loader.option33 = value;
   }

   static final boolean setHideNewFileBackupsetItem(ConfigLoader loader, boolean value) {
      return loader.option38 = value;
   }

   static final boolean setHideNewLotusBackupsetItem(ConfigLoader loader, boolean value) {
      return loader.option39 = value;
   }

   static final boolean setHideNewMsExchangeBackupsetItem(ConfigLoader loader, boolean value) {
      return loader.option40 = value;
   }

   static final boolean setHideNewMsExchangeMailBackupsetItem(ConfigLoader loader, boolean value) {
      return loader.option41 = value;
   }

   static final boolean setHideNewMsSqlBackupsetItem(ConfigLoader loader, boolean value) {
      return loader.option42 = value;
   }

   static final boolean setHideNewMysqlBackupsetItem(ConfigLoader loader, boolean value) {
      return loader.option43 = value;
   }

   static final boolean setHideNewOracleBackupsetItem(ConfigLoader loader, boolean value) {
      return loader.option44 = value;
   }

   static final boolean setHideNewSystemStateBackupsetItem(ConfigLoader loader, boolean value) {
      return loader.option45 = value;
   }

   static final boolean setHideRemoveBackupsetSubmenu(ConfigLoader loader, boolean value) {
      return loader.option46 = value;
   }

   static final boolean setHideStartStopBackupSubmenu(ConfigLoader loader, boolean value) {
      return loader.option47 = value;
   }

   static final boolean setHideRestoreMenu(ConfigLoader loader, boolean value) {
      return loader.option48 = value;
   }

   static final boolean setHideRestoreFilesItem(ConfigLoader loader, boolean value) {
      return loader.option49 = value;
   }

   static final boolean setHideUnzipLocalCopyItem(ConfigLoader loader, boolean value) {
      return loader.option50 = value;
   }

   static final boolean setHideDecryptFilesWizardItem(ConfigLoader loader, boolean value) {
      return loader.option51 = value;
   }

   static final boolean setHideViewLogItem(ConfigLoader loader, boolean value) {
      return loader.option52 = value;
   }

   static final boolean setHideHelpItem(ConfigLoader loader, boolean value) {
      return loader.option53 = value;
   }

   static final boolean setHideAboutItem(ConfigLoader loader, boolean value) {
      return loader.option54 = value;
   }

   static final boolean setHideSource(ConfigLoader loader, boolean value) {
      return loader.option55 = value;
   }

   static final boolean setHideSchedule(ConfigLoader loader, boolean value) {
      return loader.option56 = value;
   }

   static final boolean setHideFilter(ConfigLoader loader, boolean value) {
      return loader.option57 = value;
   }

   static final boolean setHideCommandLineTool(ConfigLoader loader, boolean value) {
      return loader.option58 = value;
   }

   static final boolean setHideSetting(ConfigLoader loader, boolean value) {
      return loader.option59 = value;
   }

   static final boolean setHideEncryption(ConfigLoader loader, boolean value) {
      return loader.option60 = value;
   }

   static final boolean setHideRetentionPolicy(ConfigLoader loader, boolean value) {
      return loader.option61 = value;
   }

   static final boolean setHideExtraBackup(ConfigLoader loader, boolean value) {
      return loader.option62 = value;
   }

   static final boolean setHideInFileDelta(ConfigLoader loader, boolean value) {
      return loader.option63 = value;
   }

   static final boolean setHideLocalCopy(ConfigLoader loader, boolean value) {
      return loader.option64 = value;
   }
}
