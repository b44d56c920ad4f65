// One information object: its IOA and what the types share
public abstract class DissectorIec101n4InfoObj
{
  protected final int ioa;

  protected DissectorIec101n4InfoObj(final int ioa) {
    this.ioa = ioa;
  }

  /**
   * Time-tagged subclasses override this, so their inherited asString prints their own name.
   */
  protected abstract String name();

  protected String head() {
    return name() + " IOA " + ioa + ": value ";
  }

  // The quality octet with its set bits named
  protected static String quality(final String label, final int octet, final int bits) {
    final StringBuilder s = new StringBuilder(String.format(", %s 0x%02x", label, octet));
    final String[] names = { "IV", "NT", "SB", "BL" };
    for (int i = 0; i < names.length; i++) {
      if (0 != (bits & (0x80 >> i))) {
        s.append(' ').append(names[i]);
      }
    }
    return s.append(0 != (bits & 0x01) ? " OV" : "").toString();
  }

  // CP56Time2a, 7 octets from p
  protected static String time(final int[] b, final int p) {
    // The millisecond field holds the seconds too: 41851 prints as 41.851.
    final int ms = b[p] | (b[p + 1] << 8);
    return String.format(", time %04d-%02d-%02d %02d:%02d:%02d.%03d%s", 2000 + (b[p + 6] & 0x7f),
        b[p + 5] & 0x0f, b[p + 4] & 0x1f, b[p + 3] & 0x1f, b[p + 2] & 0x3f, ms / 1000, ms % 1000,
        0 != (b[p + 2] & 0x80) ? " IV" : "");
  }
}
