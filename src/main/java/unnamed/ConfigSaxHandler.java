/*
 * Reads a configuration XML through SAX and copies attribute values into a ConfigLoader through
 * its static setters as each opening tag arrives. Six element names are recognised: init,
 * backup-server, crypto, GUI, menu and backup-controller. Any other element, and any unrecognised
 * attribute, is ignored. The language, protocol, host name and port are passed on as raw strings,
 * while every other attribute is a flag that becomes true only for the exact text "true". If an
 * element or attribute repeats, the config ends up holding whatever the last matching attribute
 * set.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class ConfigSaxHandler extends DefaultHandler {
    /**
     * Target of every setter call; the handler keeps no other state between callbacks.
     */
    private final ConfigLoader config;

    public ConfigSaxHandler(ConfigLoader config) {
        this.config = config;
    }

    /**
     * Called by the parser for each opening tag. Attributes are matched by qualified name, so a
     * prefixed attribute such as cfg:port would not match "port".
     */
    public final void startElement(String uri, String localName, String qualifiedName, Attributes attributes) {
        String name = localName;
        // Without namespace processing a parser may report an empty local name. The qualified name
        // then stands in, so <GUI> is recognised either way.
        if ("".equals(localName)) {
            name = qualifiedName;
        }

        String value;
        int i;
        String qName;
        // Element names compare case-sensitively, so <gui> or <Init> falls through every branch
        // and changes nothing.
        if ("init".equals(name)) {
            // The null test ends the loop at once when the parser passes no Attributes object,
            // instead of failing on getLength.
            for(i = 0; attributes != null && i < attributes.getLength(); ++i) {
                // Only default-language is read in init; its value is stored as written, e.g.
                // default-language="fr" hands over the string fr.
                if ("default-language".equals(attributes.getQName(i))) {
                    value = attributes.getValue(i);
                    ConfigLoader.setLanguage(config, value);
                }
            }
        } else if ("backup-server".equals(name)) {
            // Protocol, host name and port may appear in any order and any subset. An attribute
            // left out keeps whatever the config already held.
            for(i = 0; attributes != null && i < attributes.getLength(); ++i) {
                qName = attributes.getQName(i);
                if ("protocol".equals(qName)) {
                    ConfigLoader.setProtocol(config, attributes.getValue(i));
                } else if ("hostname".equals(qName)) {
                    ConfigLoader.setHostName(config, attributes.getValue(i));
                } else if ("port".equals(qName)) {
                    // The port is handed over as a String, e.g. "443", and is not converted to a
                    // number here.
                    ConfigLoader.setPort(config, attributes.getValue(i));
                }
            }
        } else if ("crypto".equals(name)) {
            // crypto carries a single flag; its other attributes are skipped.
            for(i = 0; attributes != null && i < attributes.getLength(); ++i) {
                if ("hide-encrypting-key-checkbox".equals(attributes.getQName(i))) {
                    // Case-sensitive comparison: "true" gives true, while "TRUE", "yes" or "1" all
                    // give false. The same rule holds for every flag below.
                    ConfigLoader.setHideEncryptingKeyCheckbox(config, "true".equals(attributes.getValue(i)));
                }
            }
        } else {
            // Each GUI attribute maps to one setter, and languages are keyed by code, e.g.
            // hide-language-zh_tw calls setHideLanguageZhTw. Each attribute name matches at most
            // one branch of the chain.
            if ("GUI".equals(name)) {
                for(i = 0; attributes != null && i < attributes.getLength(); ++i) {
                    qName = attributes.getQName(i);
                    if ("hide-select-language-list".equals(qName)) {
                        ConfigLoader.setHideSelectLanguageList(config, "true".equals(attributes.getValue(i)));
                    } else if ("disable-obm-profile-update".equals(qName)) {
                        ConfigLoader.setDisableObmProfileUpdate(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-en".equals(qName)) {
                        ConfigLoader.setHideLanguageEn(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-da".equals(qName)) {
                        ConfigLoader.setHideLanguageDa(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-de".equals(qName)) {
                        ConfigLoader.setHideLanguageDe(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-es".equals(qName)) {
                        ConfigLoader.setHideLanguageEs(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-fr".equals(qName)) {
                        ConfigLoader.setHideLanguageFr(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-nl".equals(qName)) {
                        ConfigLoader.setHideLanguageNl(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-is".equals(qName)) {
                        ConfigLoader.setHideLanguageIs(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-it".equals(qName)) {
                        ConfigLoader.setHideLanguageIt(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-sv".equals(qName)) {
                        ConfigLoader.setHideLanguageSv(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-zh_tw".equals(qName)) {
                        ConfigLoader.setHideLanguageZhTw(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-zh_cn".equals(qName)) {
                        ConfigLoader.setHideLanguageZhCn(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-cs".equals(qName)) {
                        ConfigLoader.setHideLanguageCs(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-no".equals(qName)) {
                        ConfigLoader.setHideLanguageNo(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-ar".equals(qName)) {
                        ConfigLoader.setHideLanguageAr(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-he".equals(qName)) {
                        ConfigLoader.setHideLanguageHe(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-hi".equals(qName)) {
                        ConfigLoader.setHideLanguageHi(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-ja".equals(qName)) {
                        ConfigLoader.setHideLanguageJa(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-ko".equals(qName)) {
                        ConfigLoader.setHideLanguageKo(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-th".equals(qName)) {
                        ConfigLoader.setHideLanguageTh(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-th_th".equals(qName)) {
                        ConfigLoader.setHideLanguageThTh(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-id".equals(qName)) {
                        ConfigLoader.setHideLanguageId(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-ms".equals(qName)) {
                        ConfigLoader.setHideLanguageMs(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-vi".equals(qName)) {
                        ConfigLoader.setHideLanguageVi(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-ru".equals(qName)) {
                        ConfigLoader.setHideLanguageRu(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-tr".equals(qName)) {
                        ConfigLoader.setHideLanguageTr(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-uk".equals(qName)) {
                        ConfigLoader.setHideLanguageUk(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-ro".equals(qName)) {
                        ConfigLoader.setHideLanguageRo(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-el".equals(qName)) {
                        ConfigLoader.setHideLanguageEl(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-sl".equals(qName)) {
                        ConfigLoader.setHideLanguageSl(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-fi".equals(qName)) {
                        ConfigLoader.setHideLanguageFi(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-server-url".equals(qName)) {
                        ConfigLoader.setHideServerUrl(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-lt".equals(qName)) {
                        ConfigLoader.setHideLanguageLt(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-pt".equals(qName)) {
                        ConfigLoader.setHideLanguagePt(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-pt_PT".equals(qName)) {
                        ConfigLoader.setHideLanguagePt(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-language-pt_BR".equals(qName)) {
                        // pt_BR has a setter of its own, independent of the two attributes above.
                        ConfigLoader.setHideLanguagePtBr(config, "true".equals(attributes.getValue(i)));
                    }
                }
            } else if ("menu".equals(name)) {
                for(i = 0; attributes != null && i < attributes.getLength(); ++i) {
                    qName = attributes.getQName(i);
                    // There is one attribute per backup set type, e.g.
                    // hide-new-mysql-backupset-item calls setHideNewMysqlBackupsetItem.
                    if ("hide-new-file-backupset-item".equals(qName)) {
                        ConfigLoader.setHideNewFileBackupsetItem(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-new-lotus-backupset-item".equals(qName)) {
                        ConfigLoader.setHideNewLotusBackupsetItem(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-new-ms-exchange-backupset-item".equals(qName)) {
                        ConfigLoader.setHideNewMsExchangeBackupsetItem(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-new-ms-exchange-mail-backupset-item".equals(qName)) {
                        ConfigLoader.setHideNewMsExchangeMailBackupsetItem(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-new-ms-sql-backupset-item".equals(qName)) {
                        ConfigLoader.setHideNewMsSqlBackupsetItem(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-new-mysql-backupset-item".equals(qName)) {
                        ConfigLoader.setHideNewMysqlBackupsetItem(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-new-oracle-backupset-item".equals(qName)) {
                        ConfigLoader.setHideNewOracleBackupsetItem(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-new-system-state-backupset-item".equals(qName)) {
                        ConfigLoader.setHideNewSystemStateBackupsetItem(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-remove-backupset-submenu".equals(qName)) {
                        ConfigLoader.setHideRemoveBackupsetSubmenu(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-start-stop-backup-submenu".equals(qName)) {
                        ConfigLoader.setHideStartStopBackupSubmenu(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-restore-menu".equals(qName)) {
                        ConfigLoader.setHideRestoreMenu(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-restore-files-item".equals(qName)) {
                        ConfigLoader.setHideRestoreFilesItem(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-unzip-local-copy-item".equals(qName)) {
                        ConfigLoader.setHideUnzipLocalCopyItem(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-decrypt-files-wizard-item".equals(qName)) {
                        ConfigLoader.setHideDecryptFilesWizardItem(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-view-log-item".equals(qName)) {
                        ConfigLoader.setHideViewLogItem(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-help-item".equals(qName)) {
                        ConfigLoader.setHideHelpItem(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-about-item".equals(qName)) {
                        ConfigLoader.setHideAboutItem(config, "true".equals(attributes.getValue(i)));
                    }
                }
            } else if ("backup-controller".equals(name)) {
                for(i = 0; attributes != null && i < attributes.getLength(); ++i) {
                    qName = attributes.getQName(i);
                    if ("hide-source".equals(qName)) {
                        ConfigLoader.setHideSource(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-schedule".equals(qName)) {
                        ConfigLoader.setHideSchedule(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-filter".equals(qName)) {
                        ConfigLoader.setHideFilter(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-command-line-tool".equals(qName)) {
                        ConfigLoader.setHideCommandLineTool(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-setting".equals(qName)) {
                        ConfigLoader.setHideSetting(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-encryption".equals(qName)) {
                        ConfigLoader.setHideEncryption(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-retention-policy".equals(qName)) {
                        ConfigLoader.setHideRetentionPolicy(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-extra-backup".equals(qName)) {
                        ConfigLoader.setHideExtraBackup(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-in-file-delta".equals(qName)) {
                        ConfigLoader.setHideInFileDelta(config, "true".equals(attributes.getValue(i)));
                    } else if ("hide-local-copy".equals(qName)) {
                        ConfigLoader.setHideLocalCopy(config, "true".equals(attributes.getValue(i)));
                    }
                }
            }
        }

    }

    /**
     * Every value comes from opening-tag attributes, so closing tags need no handling.
     */
    public final void endElement(String uri, String localName, String qualifiedName) {
    }
}
