package unnamed;

public class FileHeaderException extends InvalidHeaderException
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
