/*
 * Splits the information-object area of one ASDU into one typed object per element. elementSize
 * gives the octet count of one element and rejects any TypeId that create cannot build. dissect
 * then walks the buffer with offset p, derives each IOA and lets create read the element at p.
 */
import DE.realthoughts.comprotware.uec.CPUECV3Iec101n4AlMsg;

// Splits an IEC 101/104 ASDU into its information objects
public class DissectorIec101n4
{
  // Octets of one element by TypeId
  private static int elementSize(final int typeId) throws DissectException {
    // Each time-tagged type adds 7 CP56Time2a octets to its base element, e.g. 30 = 1 + 7 and 36 =
    // 5 + 7.
    switch (typeId) {
      case 1: return 1;
      case 7: return 5;
      case 11: return 3;
      case 13: return 5;
      case 30: return 8;
      case 33: return 12;
      case 35: return 10;
      case 36: return 12;
      default: throw new DissectException("TypeId " + typeId + " not dissected");
    }
  }

  private static DissectorIec101n4InfoObj create(final int typeId, final int ioa, final int[] b, final int p) {
    switch (typeId) {
      case 1: return new DissectorIec101n4InfoObjTypeId1(ioa, b, p);
      case 7: return new DissectorIec101n4InfoObjTypeId7(ioa, b, p);
      case 11: return new DissectorIec101n4InfoObjTypeId11(ioa, b, p);
      case 13: return new DissectorIec101n4InfoObjTypeId13(ioa, b, p);
      case 30: return new DissectorIec101n4InfoObjTypeId30(ioa, b, p);
      case 33: return new DissectorIec101n4InfoObjTypeId33(ioa, b, p);
      case 35: return new DissectorIec101n4InfoObjTypeId35(ioa, b, p);
      default: return new DissectorIec101n4InfoObjTypeId36(ioa, b, p);
    }
  }

  public static DissectorIec101n4InfoObj[] dissect(final CPUECV3Iec101n4AlMsg alMsg) throws DissectException {
    final int typeId = alMsg.getTypeIdent();
    final int size = elementSize(typeId);
    final boolean sq = 0 != (alMsg.getVSQ() & 0x80);
    final int[] b = alMsg.getIOBuffer();
    final int len = alMsg.getIOBufferlength();
    final DissectorIec101n4InfoObj[] objects = new DissectorIec101n4InfoObj[alMsg.getVSQ() & 0x7f];
    int ioa = alMsg.getIOA();
    int p = 0;
    for (int k = 0; k < objects.length; k++) {
      // SQ clear: each further object starts with its own IOA
      final boolean ownIoa = (0 < k) && !sq;
      // With SQ clear, the second of two TypeId 11 objects needs 3 + 3 + 3 = 9 octets; a shorter
      // buffer throws, and no object is returned.
      if (p + (ownIoa ? 3 : 0) + size > len) {
        throw new DissectException("buffer too short");
      }
      if (ownIoa) {
        ioa = b[p] | (b[p + 1] << 8) | (b[p + 2] << 16);
        p += 3;
      } else if (0 < k) {
        // SQ set: the buffer holds no further IOAs, so they count up from the message's IOA.
        ioa++;
      }
      objects[k] = create(typeId, ioa, b, p);
      p += size;
    }
    return objects;
  }
}
