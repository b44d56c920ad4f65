// Stand-in for the host test tool: an IEC 101/104 ASDU read from a message or a frame.
package DE.realthoughts.comprotware.uec;

import DE.realthoughts.comprotware.testtool.CPTTDirBffr;
import java.util.Arrays;

public class CPUECV3Iec101n4AlMsg
{
  private final int[] asdu;

  private CPUECV3Iec101n4AlMsg(final int[] asdu) {
    this.asdu = asdu;
  }

  private static CPUECV3Iec101n4AlMsg of(final int[] o, final int from, final int to) {
    return (9 <= to - from) ? new CPUECV3Iec101n4AlMsg(Arrays.copyOfRange(o, from, to)) : null;
  }

  // The buffer is one ASDU
  public static CPUECV3Iec101n4AlMsg getInstanceFromMsg(final CPTTDirBffr b) {
    return of(b.asIntArray(), 0, b.len());
  }

  // IEC 104 I-format APDU or IEC 101 variable frame with a one-octet link address
  public static CPUECV3Iec101n4AlMsg getInstanceFromFrm(final CPTTDirBffr b) {
    final int[] o = b.asIntArray();
    final int n = b.len();
    if ((6 > n) || (0x68 != o[0])) {
      return null;
    }
    if ((n == o[1] + 2) && (0 == (o[2] & 0x01))) {
      return of(o, 6, n);
    }
    if ((n == o[1] + 6) && (o[1] == o[2]) && (0x68 == o[3]) && (0x16 == o[n - 1])) {
      return of(o, 6, n - 2);
    }
    return null;
  }

  private int le(final int at, final int size) {
    int v = 0;
    for (int i = size - 1; i >= 0; i--) {
      v = (v << 8) | asdu[at + i];
    }
    return v;
  }

  public int getTypeIdent() {
    return asdu[0];
  }

  public int getVSQ() {
    return asdu[1];
  }

  public int getCOT() {
    return asdu[2] & 0x3f;
  }

  public int getCA() {
    return le(4, 2);
  }

  public int getIOA() {
    return le(6, 3);
  }

  public int[] getIOBuffer() {
    return Arrays.copyOfRange(asdu, 9, asdu.length);
  }

  public int getIOBufferlength() {
    return asdu.length - 9;
  }
}
