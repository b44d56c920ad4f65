// M_SP_NA_1 single-point information: SIQ
public class DissectorIec101n4InfoObjTypeId1 extends DissectorIec101n4InfoObj
{
  private final int siq;

  public DissectorIec101n4InfoObjTypeId1(final int ioa, final int[] b, final int p) {
    super(ioa);
    siq = b[p];
  }

  protected String name() {
    return "M_SP_NA_1";
  }

  public String asString() {
    // Bit 0 is the value; quality sees only the high nibble, so bit 0 is never named OV here.
    return head() + (siq & 0x01) + quality("SIQ", siq, siq & 0xf0);
  }
}
