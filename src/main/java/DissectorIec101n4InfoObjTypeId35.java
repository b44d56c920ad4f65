// M_ME_TE_1: TypeId 11's element + CP56Time2a
public class DissectorIec101n4InfoObjTypeId35 extends DissectorIec101n4InfoObjTypeId11
{
  private final String time;

  public DissectorIec101n4InfoObjTypeId35(final int ioa, final int[] b, final int p) {
    super(ioa, b, p);
    // The time tag follows the 2 value octets and QDS, within the 10 octets that elementSize gives
    // TypeId 35.
    time = time(b, p + 3);
  }

  protected String name() {
    return "M_ME_TE_1";
  }

  public String asString() {
    return super.asString() + time;
  }
}
