// Thrown when an ASDU cannot be dissected
public class DissectException extends Exception
{
  /**
   * Checked, so callers of dissect must handle unsupported TypeIds and short buffers.
   */
  public DissectException(final String message) {
    super(message);
  }
}
