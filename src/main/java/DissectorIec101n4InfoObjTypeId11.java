// M_ME_NB_1 scaled value: 2 octets signed + QDS
public class DissectorIec101n4InfoObjTypeId11 extends DissectorIec101n4InfoObj
{
  private final int value, qds;

  public DissectorIec101n4InfoObjTypeId11(final int ioa, final int[] b, final int p) {
    super(ioa);
    // The cast to short sign-extends the little-endian pair, so octets 18 fc give 0xfc18 = -1000.
    value = (short) (b[p] | (b[p + 1] << 8));
    qds = b[p + 2];
  }

  protected String name() {
    return "M_ME_NB_1";
  }

  public String asString() {
    return head() + value + quality("QDS", qds, qds);
  }
}
