// M_ME_TF_1: TypeId 13's element + CP56Time2a
public class DissectorIec101n4InfoObjTypeId36 extends DissectorIec101n4InfoObjTypeId13
{
  private final String time;

  public DissectorIec101n4InfoObjTypeId36(final int ioa, final int[] b, final int p) {
    super(ioa, b, p);
    // The time tag follows the 4 float octets and QDS, within the 12 octets that elementSize gives
    // TypeId 36.
    time = time(b, p + 5);
  }

  protected String name() {
    return "M_ME_TF_1";
  }

  public String asString() {
    return super.asString() + time;
  }
}
