// Stand-in for the host test tool: a frame or message with its direction.
package DE.realthoughts.comprotware.testtool;

public class CPTTDirBffr
{
  // 1 = received by the tool, 2 = sent by it
  public int Direction;
  private final int[] octets;

  public CPTTDirBffr(final int direction, final int[] octets) {
    Direction = direction;
    this.octets = octets;
  }

  public int len() {
    return octets.length;
  }

  public int[] asIntArray() {
    return octets;
  }
}
