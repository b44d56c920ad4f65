// Stand-in for the host test tool: one line of dissected cleartext.
package DE.realthoughts.comprotware.testtool;

public class CPTTFormattedCleartext
{
  public String WholeLineCleartext;

  public CPTTFormattedCleartext(final String line) {
    WholeLineCleartext = line;
  }
}
