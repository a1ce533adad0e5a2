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

   public final boolean isOption01() {
      return this.option01;
   }

   public final boolean isOption18() {
      return this.option18;
   }

   public final boolean isOption16() {
      return this.option16;
   }

   public final boolean isOption04() {
      return this.option04;
   }

   public final boolean isOption03() {
      return this.option03;
   }

   public final boolean isOption11() {
      return this.option11;
   }

   public final boolean isOption02() {
      return this.option02;
   }

   public final boolean isOption05() {
      return this.option05;
   }

   public final boolean isOption31() {
      return this.option31;
   }

   public final boolean isOption06() {
      return this.option06;
   }

   public final boolean isOption19() {
      return this.option19;
   }

   public final boolean isOption20() {
      return this.option20;
   }

   public final boolean isOption24() {
      return this.option24;
   }

   public final boolean isOption07() {
      return this.option07;
   }

   public final boolean isOption08() {
      return this.option08;
   }

   public final boolean isOption17() {
      return this.option17;
   }

   public final boolean isOption21() {
      return this.option21;
   }

   public final boolean isOption25() {
      return this.option25;
   }

   public final boolean isOption09() {
      return this.option09;
   }

   public final boolean isOption12() {
      return this.option12;
   }

   public final boolean isOption10() {
      return this.option10;
   }

   public final boolean isOption27() {
      return this.option27;
   }

   public final boolean isOption22() {
      return this.option22;
   }

   public final boolean isOption23() {
      return this.option23;
   }

   public final boolean isOption28() {
      return this.option28;
   }

   public final boolean isOption30() {
      return this.option30;
   }

   public final boolean isOption13() {
      return this.option13;
   }

   public final boolean isOption29() {
      return this.option29;
   }

   public final boolean isOption26() {
      return this.option26;
   }

   public final boolean isOption14() {
      return this.option14;
   }

   public final boolean isOption15() {
      return this.option15;
   }

   public final boolean isOption32() {
      return this.option32;
   }

   public final boolean isOption34() {
      return this.option34;
   }

   public final boolean isOption35() {
      return this.option35;
   }

   public final boolean isOption36() {
      return this.option36;
   }

   public final boolean isOption37() {
      return this.option37;
   }

   public final boolean isOption38() {
      return this.option38;
   }

   public final boolean isOption39() {
      return this.option39;
   }

   public final boolean isOption40() {
      return this.option40;
   }

   public final boolean isOption41() {
      return this.option41;
   }

   public final boolean isOption42() {
      return this.option42;
   }

   public final boolean isOption43() {
      return this.option43;
   }

   public final boolean isOption44() {
      return this.option44;
   }

   public final boolean isOption45() {
      return this.option45;
   }

   public final boolean isOption46() {
      return this.option46;
   }

   public final boolean isOption47() {
      return this.option47;
   }

   public final boolean isOption48() {
      return this.option48;
   }

   public final boolean isOption49() {
      return this.option49;
   }

   public final boolean isOption50() {
      return this.option50;
   }

   public final boolean isOption51() {
      return this.option51;
   }

   public final boolean isOption52() {
      return this.option52;
   }

   public final boolean isOption53() {
      return this.option53;
   }

   public final boolean isOption54() {
      return this.option54;
   }

   public final boolean isOption55() {
      return this.option55;
   }

   public final boolean isOption56() {
      return this.option56;
   }

   public final boolean isOption57() {
      return this.option57;
   }

   public final boolean isOption58() {
      return this.option58;
   }

   public final boolean isOption59() {
      return this.option59;
   }

   public final boolean isOption60() {
      return this.option60;
   }

   public final boolean isOption61() {
      return this.option61;
   }

   public final boolean isOption62() {
      return this.option62;
   }

   public final boolean isOption63() {
      return this.option63;
   }

   public final boolean isOption64() {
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
   static final boolean setOption35(ConfigLoader loader, boolean value) {
      return loader.option35 = value;
   }

   static final boolean setOption01(ConfigLoader loader, boolean value) {
      return loader.option01 = value;
   }

   static final boolean setOption37(ConfigLoader loader, boolean value) {
      return loader.option37 = value;
   }

   static final boolean setOption02(ConfigLoader loader, boolean value) {
      return loader.option02 = value;
   }

   static final boolean setOption04(ConfigLoader loader, boolean value) {
      return loader.option04 = value;
   }

   static final boolean setOption03(ConfigLoader loader, boolean value) {
      return loader.option03 = value;
   }

   static final boolean setOption05(ConfigLoader loader, boolean value) {
      return loader.option05 = value;
   }

   static final boolean setOption06(ConfigLoader loader, boolean value) {
      return loader.option06 = value;
   }

   static final boolean setOption09(ConfigLoader loader, boolean value) {
      return loader.option09 = value;
   }

   static final boolean setOption07(ConfigLoader loader, boolean value) {
      return loader.option07 = value;
   }

   static final boolean setOption08(ConfigLoader loader, boolean value) {
      return loader.option08 = value;
   }

   static final boolean setOption13(ConfigLoader loader, boolean value) {
      return loader.option13 = value;
   }

   static final boolean setOption14(ConfigLoader loader, boolean value) {
      return loader.option14 = value;
   }

   static final boolean setOption15(ConfigLoader loader, boolean value) {
      return loader.option15 = value;
   }

   static final boolean setOption16(ConfigLoader loader, boolean value) {
      return loader.option16 = value;
   }

   static final boolean setOption12(ConfigLoader loader, boolean value) {
      return loader.option12 = value;
   }

   static final boolean setOption18(ConfigLoader loader, boolean value) {
      return loader.option18 = value;
   }

   static final boolean setOption19(ConfigLoader loader, boolean value) {
      return loader.option19 = value;
   }

   static final boolean setOption20(ConfigLoader loader, boolean value) {
      return loader.option20 = value;
   }

   static final boolean setOption17(ConfigLoader loader, boolean value) {
      return loader.option17 = value;
   }

   static final boolean setOption21(ConfigLoader loader, boolean value) {
      return loader.option21 = value;
   }

   static final boolean setOption22(ConfigLoader loader, boolean value) {
      return loader.option22 = value;
   }

   static final boolean setOption23(ConfigLoader loader, boolean value) {
      return loader.option23 = value;
   }

   static final boolean setOption24(ConfigLoader loader, boolean value) {
      return loader.option24 = value;
   }

   static final boolean setOption25(ConfigLoader loader, boolean value) {
      return loader.option25 = value;
   }

   static final boolean setOption26(ConfigLoader loader, boolean value) {
      return loader.option26 = value;
   }

   static final boolean setOption27(ConfigLoader loader, boolean value) {
      return loader.option27 = value;
   }

   static final boolean setOption28(ConfigLoader loader, boolean value) {
      return loader.option28 = value;
   }

   static final boolean setOption29(ConfigLoader loader, boolean value) {
      return loader.option29 = value;
   }

   static final boolean setOption10(ConfigLoader loader, boolean value) {
      return loader.option10 = value;
   }

   static final boolean setOption11(ConfigLoader loader, boolean value) {
      return loader.option11 = value;
   }

   static final boolean setOption30(ConfigLoader loader, boolean value) {
      return loader.option30 = value;
   }

   static final boolean setOption31(ConfigLoader loader, boolean value) {
      return loader.option31 = value;
   }

   static final boolean setOption36(ConfigLoader loader, boolean value) {
      return loader.option36 = value;
   }

   static final boolean setOption32(ConfigLoader loader, boolean value) {
      return loader.option32 = value;
   }

   static final boolean setOption34(ConfigLoader loader, boolean value) {
      return loader.option34 = value;
   }

   /**
    * Option 33 can be set here but has no getter in this class.
    */
   static final boolean setOption33(ConfigLoader loader, boolean value) {
      return loader.option33 = value;
   }

   static final boolean setOption38(ConfigLoader loader, boolean value) {
      return loader.option38 = value;
   }

   static final boolean setOption39(ConfigLoader loader, boolean value) {
      return loader.option39 = value;
   }

   static final boolean setOption40(ConfigLoader loader, boolean value) {
      return loader.option40 = value;
   }

   static final boolean setOption41(ConfigLoader loader, boolean value) {
      return loader.option41 = value;
   }

   static final boolean setOption42(ConfigLoader loader, boolean value) {
      return loader.option42 = value;
   }

   static final boolean setOption43(ConfigLoader loader, boolean value) {
      return loader.option43 = value;
   }

   static final boolean setOption44(ConfigLoader loader, boolean value) {
      return loader.option44 = value;
   }

   static final boolean setOption45(ConfigLoader loader, boolean value) {
      return loader.option45 = value;
   }

   static final boolean setOption46(ConfigLoader loader, boolean value) {
      return loader.option46 = value;
   }

   static final boolean setOption47(ConfigLoader loader, boolean value) {
      return loader.option47 = value;
   }

   static final boolean setOption48(ConfigLoader loader, boolean value) {
      return loader.option48 = value;
   }

   static final boolean setOption49(ConfigLoader loader, boolean value) {
      return loader.option49 = value;
   }

   static final boolean setOption50(ConfigLoader loader, boolean value) {
      return loader.option50 = value;
   }

   static final boolean setOption51(ConfigLoader loader, boolean value) {
      return loader.option51 = value;
   }

   static final boolean setOption52(ConfigLoader loader, boolean value) {
      return loader.option52 = value;
   }

   static final boolean setOption53(ConfigLoader loader, boolean value) {
      return loader.option53 = value;
   }

   static final boolean setOption54(ConfigLoader loader, boolean value) {
      return loader.option54 = value;
   }

   static final boolean setOption55(ConfigLoader loader, boolean value) {
      return loader.option55 = value;
   }

   static final boolean setOption56(ConfigLoader loader, boolean value) {
      return loader.option56 = value;
   }

   static final boolean setOption57(ConfigLoader loader, boolean value) {
      return loader.option57 = value;
   }

   static final boolean setOption58(ConfigLoader loader, boolean value) {
      return loader.option58 = value;
   }

   static final boolean setOption59(ConfigLoader loader, boolean value) {
      return loader.option59 = value;
   }

   static final boolean setOption60(ConfigLoader loader, boolean value) {
      return loader.option60 = value;
   }

   static final boolean setOption61(ConfigLoader loader, boolean value) {
      return loader.option61 = value;
   }

   static final boolean setOption62(ConfigLoader loader, boolean value) {
      return loader.option62 = value;
   }

   static final boolean setOption63(ConfigLoader loader, boolean value) {
      return loader.option63 = value;
   }

   static final boolean setOption64(ConfigLoader loader, boolean value) {
      return loader.option64 = value;
   }
}
