// Stand-in for the host test tool: counts of nominal matching.
package DE.realthoughts.comprotware.testtool;

public class CPTTNomMatchingSummary
{
  public int nSuccessfullyMatched, nExpired, nConnectionLost, nQueueFull;
}
