package unnamed;

public class FileHeaderException extends FileTableException
{

  public FileHeaderException()
  {
    super("Unspecified [FileHeader.Expt]");
  }

  public FileHeaderException(String msg)
  {
    super(msg);
  }
}
