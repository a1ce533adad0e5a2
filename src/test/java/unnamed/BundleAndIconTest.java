package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.swing.ImageIcon;

import org.junit.Test;

import com.ixdaria.afc.lotus.LotusRes;
import com.ixdaria.afc.microsoft.SQLServerRes;
import com.ixdaria.obm.ui.UIRes;

public class BundleAndIconTest
{
    @Test
    public void namedBundleLooksUpWithAndWithoutArgumentsAndAnswersAMissingKeyByName()
    {
        assertEquals("OK", UIRes.OBM_UI_RES.getString(UIRes.B_OK));
        assertEquals("Are you sure you want to delete Set-1?", UIRes.J.format("M_INF_CONFIRM_DEL", "Set-1"));
        assertEquals("NO_SUCH_KEY", UIRes.MESSAGES.getString("NO_SUCH_KEY"));
    }

    @Test
    public void quotesAreMessageFormatTextOnlyWhenArgumentsAreGiven()
    {
        SQLServerRes res = new SQLServerRes();
        assertEquals("Unable to load 'x.dll' from library path", res.formatMessage(SQLServerRes.UNABLE_TO_LOAD_DLL, "x.dll"));
        assertEquals("Unable to load ''{0}'' from library path", res.getMessage(SQLServerRes.UNABLE_TO_LOAD_DLL));
    }

    @Test
    public void classBundleFollowsTheLanguageByLocaleClassName()
    {
        LotusRes res = new LotusRes();
        try {
            ResourceBundleBase.setLanguage("de");
            assertTrue(res.getMessage(LotusRes.NOTES_NOT_INSTALLED).contains("nicht installiert"));
            ResourceBundleBase.setLanguage("en");
            assertEquals("Lotus Notes 5.0 or above not installed on this computer!", res.getMessage(LotusRes.NOTES_NOT_INSTALLED));
        }
        finally {
            ResourceBundleBase.setLanguage("en");
        }
    }

    @Test
    public void fileTypeIconsLoadFromTheClassPath()
    {
        ImageIcon zip = (ImageIcon) FileTypeIcons.getIconForFileName("backup.tar.gz");
        assertEquals(16, zip.getIconWidth());
        assertNotSame(FileTypeIcons.getIconForFileName("README"), zip);
    }
}
