package unnamed;

import javax.crypto.NoSuchPaddingException;

import java.awt.Dialog;
import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class ProcessingThread extends DecryptTask
{
  private CipherKey callback;
  
  public ProcessingThread(ArrayList srcFiles, String path, File inputDir, File destDir, DecryptEventDispatcher q, Dialog dlg, CipherKey callback)
  {
    super(srcFiles, path, inputDir, destDir, q, dlg);
    this.callback = callback;
  }
  
  public final void run()
  {
    try
    {
      processFiles();
    }
    catch (Exception e)
    {
      dispatcher.fireShowStatus(e.getMessage());
    }
  }
  
  public final void processFiles() throws NoSuchPaddingException, IOException, InvalidKeyException, NoSuchAlgorithmException, DecryptFailedException, AppException
  {
    for (int i = 0; i < files.size(); i++)
    {
      NamedItem item = (NamedItem) files.get(i);
      long encryptParam = Long.parseLong(item.getEncryptParam());
      
      String originalFilename = item.getOriginalName();
      
      dispatcher.fireSetCurrentFileSize(new Long(item.getFile().length() - 1536L));
      
      decryptFile(item.getFile(), destDir, originalFilename, 1536, encryptParam, callback);
    }
  }
}
