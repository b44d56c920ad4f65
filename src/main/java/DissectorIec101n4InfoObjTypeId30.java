// M_SP_TB_1: TypeId 1's element + CP56Time2a
public class DissectorIec101n4InfoObjTypeId30 extends DissectorIec101n4InfoObjTypeId1
{
  private final String time;

  public DissectorIec101n4InfoObjTypeId30(final int ioa, final int[] b, final int p) {
    super(ioa, b, p);
    // The time tag starts right after the single SIQ octet, within the 8 octets that elementSize
    // gives TypeId 30.
    time = time(b, p + 1);
  }

  protected String name() {
    return "M_SP_TB_1";
  }

  public String asString() {
    return super.asString() + time;
  }
}
