// M_ME_NC_1 short floating point: IEEE 754 + QDS
public class DissectorIec101n4InfoObjTypeId13 extends DissectorIec101n4InfoObj
{
  private final float value;
  private final int qds;

  public DissectorIec101n4InfoObjTypeId13(final int ioa, final int[] b, final int p) {
    super(ioa);
    // Little-endian IEEE 754 bits: octets 00 00 c0 3f give 0x3fc00000 = 1.5. The QDS octet follows
    // the four value octets.
    value = Float.intBitsToFloat(b[p] | (b[p + 1] << 8) | (b[p + 2] << 16) | (b[p + 3] << 24));
    qds = b[p + 4];
  }

  protected String name() {
    return "M_ME_NC_1";
  }

  public String asString() {
    return head() + value + quality("QDS", qds, qds);
  }
}
