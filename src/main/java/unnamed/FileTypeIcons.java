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
    /**
     * Set before the static block runs and reused for every icon in it. Every getResource call in
     * the block depends on it being set to a class that can see the image files.
     */
    static Class ownerClass = FileTypeIcons.class;
    
    static {
        // The generic icon comes from a different folder than the per-extension icons, so this
        // prefix must be in place before the next line runs.
        String p = "/image/";
        // A resource name starting with "/" is resolved from the root of the class path, not
        // relative to this class's package. If getResource finds nothing it returns null, and the
        // icon built from that has no image.
        genericFileIcon = new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("fFile.gif").toString()));
        // p is switched here so that every table row below loads from the icon folder. Moving this
        // line above the generic icon would change where that icon is looked up.
        p = "/icon/";
        // each row: the icon, then the extensions that use it
        iconTable = (new Object[][] {
            {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("abr.gif").toString())), "abr"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("aca.gif").toString())), "aca", "acg", "acs"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("acf.gif").toString())), "acf"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("aco.gif").toString())), "aco", "act"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("acv.gif").toString())), "acv", "atf"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("acw.gif").toString())), "acw"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("ade.gif").toString())), "ade"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("adn.gif").toString())), "adn"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("ado.gif").toString())), "ado", "ahs", "atn", "ava", "axt", "ffo"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("adp.gif").toString())), "adp"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("ahu.gif").toString())), "ahu", "asv", "cha"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("aif.gif").toString())), "aif", "aifc", "aiff", "avi", "asf", "asx", "au", "cda", "ivf", "mid", "midi", "mp3", "mpg", "m1v", "mp2", "mp2v", "mpa",
                "mpe", "mpeg", "mpv2", "rmi", "snd", "wav", "wax", "wm", "wma", "wmd", "wmp", "wms", "wmv", "wmx", "wmz", "wvx"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("aim.gif").toString())), "aim"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("ais.gif").toString())), "ais"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("alv.gif").toString())), "alv"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("amp.gif").toString())), "amp"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("ams.gif").toString())), "ams"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("ani.gif").toString())), "ani", "asa", "awx", "cdx", "cur", "drv", "hta", "ico", "ivt", "jod", "otf", "p10", "p7m", "pkg", "pko", "psw", "spl", "swf",
                "sys", "tlb"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("api.gif").toString())), "api"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("apl.gif").toString())), "apl", "8ba", "8bc", "8be", "8bf", "8bi", "8bp", "8bs", "8bx", "8by", "8li"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("asp.gif").toString())), "asp", "ast"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("audiocd.gif").toString())), "audiocd"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("bat.gif").toString())), "bat"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("bkf.gif").toString())), "bkf"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("blg.gif").toString())), "blg"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("blt.gif").toString())), "blt"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("bmp.gif").toString())), "bmp"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("box.gif").toString())), "box"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("bsc.gif").toString())), "bsc"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("c.gif").toString())), "c"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("cab.gif").toString())), "cab"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("cat.gif").toString())), "cat"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("cdf.gif").toString())), "cdf"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("cdp.gif").toString())), "cdp"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("cer.gif").toString())), "cer", "crt", "der", "p7r", "p7b", "spc"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("chm.gif").toString())), "chm"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("cht.gif").toString())), "cht"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("cil.gif").toString())), "cil"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("clp.gif").toString())), "clp"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("cnf.gif").toString())), "cnf"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("cov.gif").toString())), "cov"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("cpl.gif").toString())), "cpl"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("cpp.gif").toString())), "cpp", "cxx"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("crl.gif").toString())), "crl"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("csf.gif").toString())), "csf"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("csh.gif").toString())), "csh"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("csv.gif").toString())), "csv"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("db.gif").toString())), "db", "386", "chk", "ocx", "sdb", "vxd"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("ddf.gif").toString())), "ddf"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("desklink.gif").toString())), "desklink"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("dib.gif").toString())), "dib"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("dif.gif").toString())), "dif", "slk"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("divx.gif").toString())), "divx"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("dll.gif").toString())), "dll"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("doc.gif").toString())), "doc"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("dochtml.gif").toString())), "dochtml", "dothtml"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("dot.gif").toString())), "dot"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("dsm.gif").toString())), "dsm"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("dsn.gif").toString())), "dsn"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("dsp.gif").toString())), "dsp", "dsw"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("dun.gif").toString())), "dun", "pbk", "rnk"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("dvd.gif").toString())), "dvd"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("eml.gif").toString())), "eml", "userprofile"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("exe.gif").toString())), "exe"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("fav.gif").toString())), "fav"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("fdf.gif").toString())), "fdf", "xfdf"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("fon.gif").toString())), "fon"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("fphtml.gif").toString())), "fphtml"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("fpweb.gif").toString())), "fpweb"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("gif.gif").toString())), "gif", "emf", "png", "wmf"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("gix.gif").toString())), "gix", "gfi", "gfx", "gim", "gna", "gnx", "gwx", "gwz"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("gra.gif").toString())), "gra"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("grd.gif").toString())), "grd"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("grp.gif").toString())), "grp"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("h.gif").toString())), "h"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("hlp.gif").toString())), "hlp", "msrcincident"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("hpp.gif").toString())), "hpp", "hxx"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("hpf.gif").toString())), "hpf", "pnq", "scm", "uin"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("ht.gif").toString())), "ht"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("htm.gif").toString())), "htm", "html", "htw", "htx", "stm", "url"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("htt.gif").toString())), "htt"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("htx.gif").toString())), "htx"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("icc.gif").toString())), "icc", "icm", "msc"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("iii.gif").toString())), "iii", "323", "uls"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("ini.gif").toString())), "ini", "css", "inf"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("ins.gif").toString())), "ins", "isp"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("iqy.gif").toString())), "iqy"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("it.gif").toString())), "it"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("its.gif").toString())), "its"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("jar.gif").toString())), "jar", "jnlp", "sst", "p7s"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("java.gif").toString())), "java", "idl", "vep"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("job.gif").toString())), "job"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("jpg.gif").toString())), "jpg", "jfif", "jpe", "jpeg"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("js.gif").toString())), "js", "jse"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("livereg.gif").toString())), "livereg"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("lwv.gif").toString())), "lwv"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("m3u.gif").toString())), "m3u"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("mad.gif").toString())), "mad"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("maf.gif").toString())), "maf"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("mag.gif").toString())), "mag"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("mam.gif").toString())), "mam"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("mapimail.gif").toString())), "mapimail"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("maq.gif").toString())), "maq"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("mar.gif").toString())), "mar"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("mas.gif").toString())), "mas"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("mat.gif").toString())), "mat"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("mav.gif").toString())), "mav"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("maw.gif").toString())), "maw"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("mcr.gif").toString())), "mcr", "que"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("mda.gif").toString())), "mda"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("mdb.gif").toString())), "mdb"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("mdbhtml.gif").toString())), "mdbhtml"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("mde.gif").toString())), "mde"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("mdn.gif").toString())), "mdn"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("mdp.gif").toString())), "mdp"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("mdt.gif").toString())), "mdt"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("mdw.gif").toString())), "mdw"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("mdz.gif").toString())), "mdz"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("mht.gif").toString())), "mht", "mhtml"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("mmm.gif").toString())), "mmm"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("mov.gif").toString())), "mov", "qt"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("msg.gif").toString())), "msg", "oft"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("msi.gif").toString())), "msi", "msp"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("msstyles.gif").toString())), "msstyles"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("mswmm.gif").toString())), "mswmm"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("nfo.gif").toString())), "nfo"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("nsf.gif").toString())), "nsf"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("ntf.gif").toString())), "ntf"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("nmw.gif").toString())), "nmw"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("nws.gif").toString())), "nws"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("obj.gif").toString())), "obj", "idb", "ilk", "pch", "pdb", "res", "sbr"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("odl.gif").toString())), "odl"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("opx.gif").toString())), "opx"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("oqy.gif").toString())), "oqy"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("oss.gif").toString())), "oss"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("pdf.gif").toString())), "pdf", "pdx"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("pfm.gif").toString())), "pfm"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("pfx.gif").toString())), "pfx", "p12"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("pma.gif").toString())), "pma", "pmc", "pml", "pmr", "pmw"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("pmg.gif").toString())), "pmg"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("pot.gif").toString())), "pot"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("pothtml.gif").toString())), "pothtml"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("ppa.gif").toString())), "ppa"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("pps.gif").toString())), "pps"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("ppt.gif").toString())), "ppt"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("ppthtml.gif").toString())), "ppthtml"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("prf.gif").toString())), "prf"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("psd.gif").toString())), "psd", "eps", "pxr", "raw"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("psf.gif").toString())), "psf"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("psp.gif").toString())), "psp"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("pt.gif").toString())), "pt"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("pwz.gif").toString())), "pwz"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("qds.gif").toString())), "qds"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("ra.gif").toString())), "ra", "ram", "rjs", "rm", "rmm", "rsml", "rv", "smi", "smil", "ssm"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("rar.gif").toString())), "rar", "ace", "arj", "r00", "r01", "r02", "r03", "r04", "r05", "r06", "r07", "r08", "r09", "r10", "r11", "r12", "r13", "r14",
                "r15", "r16", "r17", "r18", "r19", "r20", "r21", "r22", "r23", "r24", "r25", "r26", "r27", "r28", "r29", "xxe"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("rat.gif").toString())), "rat"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("rct.gif").toString())), "rct", "rc"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("rdp.gif").toString())), "rdp"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("reg.gif").toString())), "reg"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("rmf.gif").toString())), "rmf"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("rqy.gif").toString())), "rqy"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("rtf.gif").toString())), "rtf"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("sct.gif").toString())), "sct", "wsc"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("shb.gif").toString())), "shb", "shs"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("snp.gif").toString())), "snp"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("sql.gif").toString())), "sql"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("stl.gif").toString())), "stl"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("svg.gif").toString())), "svg", "svgz"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("theme.gif").toString())), "theme"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("tif.gif").toString())), "tif", "dcx", "pcx", "tiff", "wif", "xif"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("ttc.gif").toString())), "ttc"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("ttf.gif").toString())), "ttf"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("txt.gif").toString())), "txt", "dic", "exc", "log", "scp", "wtx"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("udl.gif").toString())), "udl"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("vbs.gif").toString())), "vbs", "vbe", "wsf"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("vcf.gif").toString())), "vcf", "p7c"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("wab.gif").toString())), "wab"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("wbk.gif").toString())), "wbk"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("webpnp.gif").toString())), "webpnp"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("wht.gif").toString())), "wht"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("wiz.gif").toString())), "wiz"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("wizhtml.gif").toString())), "wizhtml"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("wri.gif").toString())), "wri"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("wsh.gif").toString())), "wsh"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("x3d.gif").toString())), "x3d"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("xbm.gif").toString())), "xbm"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("xla.gif").toString())), "xla"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("xlb.gif").toString())), "xlb"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("xlc.gif").toString())), "xlc"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("xld.gif").toString())), "xld"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("xlk.gif").toString())), "xlk"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("xll.gif").toString())), "xll"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("xlm.gif").toString())), "xlm"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("xls.gif").toString())), "xls"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("xlshtml.gif").toString())), "xlshtml"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("xlt.gif").toString())), "xlt"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("xlthtml.gif").toString())), "xlthtml"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("xlv.gif").toString())), "xlv"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("xlw.gif").toString())), "xlw"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("xm.gif").toString())), "xm", "s3m"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("xml.gif").toString())), "xml"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("xsl.gif").toString())), "xsl"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("zap.gif").toString())), "zap"
            }, {
                new ImageIcon((ownerClass == null ? (ownerClass = classForName("az")) : ownerClass).getResource((new StringBuilder(String.valueOf(p))).append("zip.gif").toString())), "zip", "gz", "lha", "lzh", "tar", "tgz", "uu", "uue"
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
                    if(!rest.equals((String)iconTable[i][j]))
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

    /**
     * Looks up a class by name and turns the checked ClassNotFoundException into an unchecked
     * error. This lets it be called inside the field initializer expressions of the static block,
     * where a checked exception cannot be thrown.
     */
    static final Class classForName(String s) {
        Class result;
        try {
            result = Class.forName(s);
        }
        catch(ClassNotFoundException e) {
            // An Error thrown here during the static block fails the class's initialization. Later
            // uses of the class then get NoClassDefFoundError rather than a usable table.
            throw new NoClassDefFoundError(e.getMessage());
        }
        return result;
    }
}
