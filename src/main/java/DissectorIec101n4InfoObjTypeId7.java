// M_BO_NA_1 bitstring of 32 bits: BSI + QDS
public class DissectorIec101n4InfoObjTypeId7 extends DissectorIec101n4InfoObj
{
  private final int bsi, qds;

  public DissectorIec101n4InfoObjTypeId7(final int ioa, final int[] b, final int p) {
    super(ioa);
    // 32 bits, little-endian; a negative bsi still prints as eight hex digits, so octets 78 56 34
    // 12 show as 0x12345678.
    bsi = b[p] | (b[p + 1] << 8) | (b[p + 2] << 16) | (b[p + 3] << 24);
    qds = b[p + 4];
  }

  protected String name() {
    return "M_BO_NA_1";
  }

  public String asString() {
    return head() + String.format("0x%08x", bsi) + quality("QDS", qds, qds);
  }
}
