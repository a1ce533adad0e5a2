package unnamed;

import java.io.File;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Maps file name extensions to the icons shown for them.
 */
public class FileTypeIcons {
    /**
     * The fallback icon for null or empty names, names with no usable extension, directories, and
     * extensions no row lists. It is shared by both lookup methods.
     */
    private static final Icon genericFileIcon;
    /**
     * Each row holds an ImageIcon in column 0, followed by the lowercase extensions that show it.
     * Rows are scanned in order and the last row listing an extension wins, so where a new row
     * goes matters when an extension repeats.
     */
    private static final Object[][] iconTable;
    
    static {
        // The generic icon comes from a different folder than the per-extension icons, so this
        // prefix must be in place before the next line runs.
        String p = "/image/";
        // A resource name starting with "/" is resolved from the root of the class path, not
        // relative to this class's package. If getResource finds nothing it returns null, and the
        // icon built from that has no image.
        genericFileIcon = new ImageIcon(FileTypeIcons.class.getResource(p + "fFile.gif"));
        // p is switched here so that every table row below loads from the icon folder. Moving this
        // line above the generic icon would change where that icon is looked up.
        p = "/icon/";
        // each row: the icon, then the extensions that use it
        iconTable = (new Object[][] {
            {
                new ImageIcon(FileTypeIcons.class.getResource(p + "abr.gif")), "abr"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "aca.gif")), "aca", "acg", "acs"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "acf.gif")), "acf"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "aco.gif")), "aco", "act"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "acv.gif")), "acv", "atf"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "acw.gif")), "acw"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "ade.gif")), "ade"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "adn.gif")), "adn"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "ado.gif")), "ado", "ahs", "atn", "ava", "axt", "ffo"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "adp.gif")), "adp"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "ahu.gif")), "ahu", "asv", "cha"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "aif.gif")), "aif", "aifc", "aiff", "avi", "asf", "asx", "au", "cda", "ivf", "mid", "midi", "mp3", "mpg", "m1v", "mp2", "mp2v", "mpa",
                "mpe", "mpeg", "mpv2", "rmi", "snd", "wav", "wax", "wm", "wma", "wmd", "wmp", "wms", "wmv", "wmx", "wmz", "wvx"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "aim.gif")), "aim"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "ais.gif")), "ais"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "alv.gif")), "alv"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "amp.gif")), "amp"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "ams.gif")), "ams"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "ani.gif")), "ani", "asa", "awx", "cdx", "cur", "drv", "hta", "ico", "ivt", "jod", "otf", "p10", "p7m", "pkg", "pko", "psw", "spl", "swf",
                "sys", "tlb"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "api.gif")), "api"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "apl.gif")), "apl", "8ba", "8bc", "8be", "8bf", "8bi", "8bp", "8bs", "8bx", "8by", "8li"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "asp.gif")), "asp", "ast"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "audiocd.gif")), "audiocd"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "bat.gif")), "bat"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "bkf.gif")), "bkf"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "blg.gif")), "blg"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "blt.gif")), "blt"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "bmp.gif")), "bmp"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "box.gif")), "box"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "bsc.gif")), "bsc"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "c.gif")), "c"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "cab.gif")), "cab"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "cat.gif")), "cat"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "cdf.gif")), "cdf"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "cdp.gif")), "cdp"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "cer.gif")), "cer", "crt", "der", "p7r", "p7b", "spc"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "chm.gif")), "chm"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "cht.gif")), "cht"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "cil.gif")), "cil"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "clp.gif")), "clp"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "cnf.gif")), "cnf"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "cov.gif")), "cov"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "cpl.gif")), "cpl"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "cpp.gif")), "cpp", "cxx"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "crl.gif")), "crl"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "csf.gif")), "csf"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "csh.gif")), "csh"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "csv.gif")), "csv"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "db.gif")), "db", "386", "chk", "ocx", "sdb", "vxd"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "ddf.gif")), "ddf"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "desklink.gif")), "desklink"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "dib.gif")), "dib"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "dif.gif")), "dif", "slk"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "divx.gif")), "divx"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "dll.gif")), "dll"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "doc.gif")), "doc"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "dochtml.gif")), "dochtml", "dothtml"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "dot.gif")), "dot"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "dsm.gif")), "dsm"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "dsn.gif")), "dsn"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "dsp.gif")), "dsp", "dsw"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "dun.gif")), "dun", "pbk", "rnk"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "dvd.gif")), "dvd"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "eml.gif")), "eml", "userprofile"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "exe.gif")), "exe"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "fav.gif")), "fav"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "fdf.gif")), "fdf", "xfdf"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "fon.gif")), "fon"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "fphtml.gif")), "fphtml"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "fpweb.gif")), "fpweb"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "gif.gif")), "gif", "emf", "png", "wmf"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "gix.gif")), "gix", "gfi", "gfx", "gim", "gna", "gnx", "gwx", "gwz"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "gra.gif")), "gra"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "grd.gif")), "grd"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "grp.gif")), "grp"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "h.gif")), "h"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "hlp.gif")), "hlp", "msrcincident"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "hpp.gif")), "hpp", "hxx"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "hpf.gif")), "hpf", "pnq", "scm", "uin"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "ht.gif")), "ht"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "htm.gif")), "htm", "html", "htw", "htx", "stm", "url"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "htt.gif")), "htt"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "htx.gif")), "htx"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "icc.gif")), "icc", "icm", "msc"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "iii.gif")), "iii", "323", "uls"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "ini.gif")), "ini", "css", "inf"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "ins.gif")), "ins", "isp"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "iqy.gif")), "iqy"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "it.gif")), "it"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "its.gif")), "its"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "jar.gif")), "jar", "jnlp", "sst", "p7s"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "java.gif")), "java", "idl", "vep"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "job.gif")), "job"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "jpg.gif")), "jpg", "jfif", "jpe", "jpeg"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "js.gif")), "js", "jse"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "livereg.gif")), "livereg"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "lwv.gif")), "lwv"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "m3u.gif")), "m3u"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "mad.gif")), "mad"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "maf.gif")), "maf"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "mag.gif")), "mag"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "mam.gif")), "mam"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "mapimail.gif")), "mapimail"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "maq.gif")), "maq"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "mar.gif")), "mar"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "mas.gif")), "mas"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "mat.gif")), "mat"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "mav.gif")), "mav"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "maw.gif")), "maw"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "mcr.gif")), "mcr", "que"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "mda.gif")), "mda"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "mdb.gif")), "mdb"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "mdbhtml.gif")), "mdbhtml"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "mde.gif")), "mde"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "mdn.gif")), "mdn"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "mdp.gif")), "mdp"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "mdt.gif")), "mdt"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "mdw.gif")), "mdw"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "mdz.gif")), "mdz"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "mht.gif")), "mht", "mhtml"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "mmm.gif")), "mmm"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "mov.gif")), "mov", "qt"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "msg.gif")), "msg", "oft"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "msi.gif")), "msi", "msp"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "msstyles.gif")), "msstyles"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "mswmm.gif")), "mswmm"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "nfo.gif")), "nfo"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "nsf.gif")), "nsf"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "ntf.gif")), "ntf"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "nmw.gif")), "nmw"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "nws.gif")), "nws"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "obj.gif")), "obj", "idb", "ilk", "pch", "pdb", "res", "sbr"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "odl.gif")), "odl"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "opx.gif")), "opx"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "oqy.gif")), "oqy"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "oss.gif")), "oss"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "pdf.gif")), "pdf", "pdx"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "pfm.gif")), "pfm"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "pfx.gif")), "pfx", "p12"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "pma.gif")), "pma", "pmc", "pml", "pmr", "pmw"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "pmg.gif")), "pmg"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "pot.gif")), "pot"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "pothtml.gif")), "pothtml"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "ppa.gif")), "ppa"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "pps.gif")), "pps"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "ppt.gif")), "ppt"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "ppthtml.gif")), "ppthtml"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "prf.gif")), "prf"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "psd.gif")), "psd", "eps", "pxr", "raw"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "psf.gif")), "psf"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "psp.gif")), "psp"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "pt.gif")), "pt"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "pwz.gif")), "pwz"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "qds.gif")), "qds"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "ra.gif")), "ra", "ram", "rjs", "rm", "rmm", "rsml", "rv", "smi", "smil", "ssm"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "rar.gif")), "rar", "ace", "arj", "r00", "r01", "r02", "r03", "r04", "r05", "r06", "r07", "r08", "r09", "r10", "r11", "r12", "r13", "r14",
                "r15", "r16", "r17", "r18", "r19", "r20", "r21", "r22", "r23", "r24", "r25", "r26", "r27", "r28", "r29", "xxe"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "rat.gif")), "rat"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "rct.gif")), "rct", "rc"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "rdp.gif")), "rdp"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "reg.gif")), "reg"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "rmf.gif")), "rmf"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "rqy.gif")), "rqy"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "rtf.gif")), "rtf"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "sct.gif")), "sct", "wsc"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "shb.gif")), "shb", "shs"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "snp.gif")), "snp"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "sql.gif")), "sql"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "stl.gif")), "stl"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "svg.gif")), "svg", "svgz"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "theme.gif")), "theme"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "tif.gif")), "tif", "dcx", "pcx", "tiff", "wif", "xif"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "ttc.gif")), "ttc"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "ttf.gif")), "ttf"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "txt.gif")), "txt", "dic", "exc", "log", "scp", "wtx"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "udl.gif")), "udl"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "vbs.gif")), "vbs", "vbe", "wsf"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "vcf.gif")), "vcf", "p7c"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "wab.gif")), "wab"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "wbk.gif")), "wbk"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "webpnp.gif")), "webpnp"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "wht.gif")), "wht"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "wiz.gif")), "wiz"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "wizhtml.gif")), "wizhtml"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "wri.gif")), "wri"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "wsh.gif")), "wsh"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "x3d.gif")), "x3d"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "xbm.gif")), "xbm"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "xla.gif")), "xla"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "xlb.gif")), "xlb"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "xlc.gif")), "xlc"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "xld.gif")), "xld"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "xlk.gif")), "xlk"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "xll.gif")), "xll"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "xlm.gif")), "xlm"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "xls.gif")), "xls"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "xlshtml.gif")), "xlshtml"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "xlt.gif")), "xlt"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "xlthtml.gif")), "xlthtml"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "xlv.gif")), "xlv"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "xlw.gif")), "xlw"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "xm.gif")), "xm", "s3m"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "xml.gif")), "xml"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "xsl.gif")), "xsl"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "zap.gif")), "zap"
            }, {
                new ImageIcon(FileTypeIcons.class.getResource(p + "zip.gif")), "zip", "gz", "lha", "lzh", "tar", "tgz", "uu", "uue"
            }
        });
    }

    /**
     * Returns the icon for the text after the last dot of the name, or the generic file icon when
     * there is none. Only the final extension counts, so "backup.tar.gz" looks up "gz" and gets
     * the zip row's icon. A null or empty name, a name with no dot, and a name ending in a dot
     * such as "notes." all return the generic icon before the table is read. A leading-dot name
     * such as ".profile" looks up "profile", which no row holds, so it also ends with the generic
     * icon.
     */
    public static final Icon getIconForFileName(String f) {
        int i;
        int dot = -1;
        String rest = "";
        // The assignments to dot and rest sit inside the condition so that each test runs only
        // when the one before it passed. lastIndexOf runs only on a non-null, non-empty name, and
        // substring runs only once a dot was found. Because dot + 1 is at most the length,
        // substring yields "" for a trailing dot and never throws.
        if(f == null || "".equals(f) || ((dot = f.lastIndexOf(".")) == -1) || "".equals(rest = f.substring(dot + 1)))
            return genericFileIcon;
        Icon rv = null;
        // Lowercasing makes "Photo.JPG" match the lowercase "jpg" entry. Every extension in the
        // table must stay lowercase or it can never match. toLowerCase uses the root locale, so
        // letters map the same way on every system whatever its default locale.
        rest = rest.toLowerCase(Locale.ROOT);
        // the scan goes on after a match, so a later row wins
        for(i = 0; i < iconTable.length; i++)
        {
            // Column 0 of each row holds the icon, so the extension search starts at column 1. A
            // row with only an icon and no extensions is skipped and matches nothing.
            for(int j = 1; j < iconTable[i].length; j++)
            {
                    if(!rest.equals(iconTable[i][j]))
                        continue;
                    // The cast holds only while column 0 of every row is an ImageIcon. Any other
                    // kind of object placed there throws ClassCastException on the first match
                    // against that row.
                    rv = (ImageIcon)iconTable[i][0];
                    // This break leaves only the inner loop, so later rows are still checked.
                    // "htx" is listed both in the htm row and in its own row, and the later htx
                    // row is the one returned.
                    break;
            }

        }

        // rv stays null when no row lists the extension, so unknown extensions fall back to the
        // same icon as a name without one. The method therefore never returns null from this path.
        if(rv == null)
            rv = genericFileIcon;
        return rv;
    }

    /**
     * Returns the generic icon for a null file and for a directory, and otherwise the icon picked
     * by the file's name. isDirectory is false for a path that does not exist, so a missing file
     * is still matched by its extension.
     */
    public static final Icon getIconForFile(File f) {
        Icon rv = genericFileIcon;
        // Only the last name element is used, so the folders in the path never influence the
        // choice. For example, "dir.zip/readme.txt" uses "txt".
        if(f != null && !f.isDirectory())
            rv = getIconForFileName(f.getName());
        return rv;
    }
}
