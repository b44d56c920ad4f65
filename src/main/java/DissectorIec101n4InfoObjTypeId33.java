// M_BO_TB_1: TypeId 7's element + CP56Time2a
public class DissectorIec101n4InfoObjTypeId33 extends DissectorIec101n4InfoObjTypeId7
{
  private final String time;

  public DissectorIec101n4InfoObjTypeId33(final int ioa, final int[] b, final int p) {
    super(ioa, b, p);
    // The time tag follows the 4 BSI octets and QDS, within the 12 octets that elementSize gives
    // TypeId 33.
    time = time(b, p + 5);
  }

  protected String name() {
    return "M_BO_TB_1";
  }

  public String asString() {
    return super.asString() + time;
  }
}
