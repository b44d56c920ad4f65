/*
 * Prints a dissection of each frame and message the tool hands to Loop. For every frame it first
 * prints the tool's own cleartext dissection lines. Then, only when the current protocol is IEC
 * 60870-5-101 or -104, DissectIec101o4Asdu decodes frames and messages into ASDU header fields
 * plus a hex dump of the information-object buffer. For messages it also passes the decoded ASDU
 * to DissectorIec101n4.dissect and prints each returned information object whose exact class is
 * one of eight type-specific classes. No state is kept between calls; Restart and Finish only
 * print.
 */
import DE.realthoughts.comprotware.testtool.CPTTDirBffr;
import DE.realthoughts.comprotware.testtool.CPTTFormattedCleartext;
import DE.realthoughts.comprotware.testtool.CPTTGui;
import DE.realthoughts.comprotware.testtool.CPTTProtocol;
import DE.realthoughts.comprotware.uec.CPUECV3Iec101n4AlMsg;
import DE.realthoughts.comprotware.uec.CPUECV3Interface;
import DE.realthoughts.comprotware.uec.CPUECV3Support;

public class UECV3_Iec101n4Dissect implements CPUECV3Interface
{
  final public static String FVMId = "<$HeaderC: UECV3_Iec101n4Dissect.java\\-30\\-11-Sep-23 15:28:59$>";

  @SuppressWarnings("unused")
  private final static int DiagnosisLevel = 5;

  /**
   * Constructor only prints info that object is instantiated
   **/

  public UECV3_Iec101n4Dissect() {
    CPUECV3Support.print(UECV3_Iec101n4Dissect.class.getName() + " instantiated");

  }

  /**
   * Dissect the o4 asdu contents
   *
   * @param inFrames  : array of Frames or null
   * @param inMsgs    : array of Messages or null
   */
  public void DissectIec101o4Asdu(
    final CPTTDirBffr[] inFrames,
    final CPTTDirBffr[] inMsgs )
  {
    // Either array may be null or empty; in both cases nothing is printed for that side.
    if (null != inFrames) {
      int numEntries = inFrames.length;
      if (0 < numEntries) {
        CPUECV3Iec101n4AlMsg alMsg;
        for (int k = 0; k < numEntries; k++) {
          // A null result means no ASDU was obtained from this frame, so it is skipped with no
          // output.
          alMsg = CPUECV3Iec101n4AlMsg.getInstanceFromFrm(inFrames[k]);
          if (null != alMsg) {
            StringBuffer info = new StringBuffer();
            info.append("      IEC 101o4 ASDU from Frame: TypeId "
                + alMsg.getTypeIdent() + ", VSQ " + alMsg.getVSQ() + ", COT "
                + alMsg.getCOT() + ", CA " + alMsg.getCA() + ", IOA "
                + alMsg.getIOA());
            // The hex loop runs to the reported length rather than buffer.length, so it relies on
            // the buffer holding at least that many entries; a null buffer leaves out the hex part
            // entirely.
            final int bufferlen = alMsg.getIOBufferlength();
            final int[] buffer = alMsg.getIOBuffer();
            if (null != buffer) {
              info.append(", Info Obj buffer:");
              for (int i = 0; i < bufferlen; i++) {
                // Each entry is printed as at least two lowercase hex digits with a 0x prefix,
                // e.g. 10 becomes 0x0a; a value of 256 or more widens to more digits.
                info.append(" " + String.format("0x%02x", buffer[i]));
              }
            }
            CPUECV3Support.print(info.toString());
          }
        }
      }
    }

    if (null != inMsgs) {
      int numEntries = inMsgs.length;
      if (0 < numEntries) {
        CPUECV3Iec101n4AlMsg alMsg;
        for (int k = 0; k < numEntries; k++) {
          // Messages use the message-side factory. The printed line differs from the frame branch
          // only in its label, and only this branch runs the dissector.
          alMsg = CPUECV3Iec101n4AlMsg.getInstanceFromMsg(inMsgs[k]);
          if (null != alMsg) {
            StringBuffer info = new StringBuffer();
            info.append("      IEC 101o4 ASDU from Message: TypeId "
                + alMsg.getTypeIdent()
                + ", VSQ " + alMsg.getVSQ() + ", COT "
                + alMsg.getCOT() + ", CA " + alMsg.getCA() + ", IOA "
                + alMsg.getIOA());
            final int bufferlen = alMsg.getIOBufferlength();
            final int[] buffer = alMsg.getIOBuffer();
            if (null != buffer) {
              info.append(", Info Obj buffer:");
              for (int i = 0; i < bufferlen; i++) {
                info.append(" " + String.format("0x%02x", buffer[i]));
              }
            }
            CPUECV3Support.print(info.toString());

            try {
              // If dissect throws DissectException for a message it cannot decode, processing of
              // this message ends and the outer loop moves to the next one.
              final DissectorIec101n4InfoObj[] iObjects =
                DissectorIec101n4.dissect(alMsg);
              for (int i1 = 0; i1 < iObjects.length; i1++) {
                StringBuffer dissectInfo = new StringBuffer();
                dissectInfo.append("        IEC 101o4 Message Dissector: ");
                // Classes are compared exactly with getClass, so a subclass of any listed type, or
                // any other info-object type, matches no branch and prints nothing.
                if (iObjects[i1].getClass() == DissectorIec101n4InfoObjTypeId1.class) {
                  final DissectorIec101n4InfoObjTypeId1 i1o =
                    (DissectorIec101n4InfoObjTypeId1) iObjects[i1];
                  // Every branch prints the same prefix followed by the object's asString output;
                  // the cast gives access to the concrete type's asString.
                  dissectInfo.append(i1o.asString());
                  CPUECV3Support.print(dissectInfo.toString());
                } else if (iObjects[i1].getClass() == DissectorIec101n4InfoObjTypeId7.class) {
                  final DissectorIec101n4InfoObjTypeId7 i7o =
                    (DissectorIec101n4InfoObjTypeId7) iObjects[i1];
                  dissectInfo.append(i7o.asString());
                  CPUECV3Support.print(dissectInfo.toString());
                } else if (iObjects[i1].getClass() == DissectorIec101n4InfoObjTypeId11.class) {
                  final DissectorIec101n4InfoObjTypeId11 i11o =
                    (DissectorIec101n4InfoObjTypeId11) iObjects[i1];
                  dissectInfo.append(i11o.asString());
                  CPUECV3Support.print(dissectInfo.toString());
                } else if (iObjects[i1].getClass() == DissectorIec101n4InfoObjTypeId13.class) {
                  final DissectorIec101n4InfoObjTypeId13 i13o =
                    (DissectorIec101n4InfoObjTypeId13) iObjects[i1];
                  dissectInfo.append(i13o.asString());
                  CPUECV3Support.print(dissectInfo.toString());
                } else if (iObjects[i1].getClass() == DissectorIec101n4InfoObjTypeId30.class) {
                  final DissectorIec101n4InfoObjTypeId30 i30o =
                    (DissectorIec101n4InfoObjTypeId30) iObjects[i1];
                  dissectInfo.append(i30o.asString());
                  CPUECV3Support.print(dissectInfo.toString());
                } else if (iObjects[i1].getClass() == DissectorIec101n4InfoObjTypeId33.class) {
                  final DissectorIec101n4InfoObjTypeId33 i33o =
                    (DissectorIec101n4InfoObjTypeId33) iObjects[i1];
                  dissectInfo.append(i33o.asString());
                  CPUECV3Support.print(dissectInfo.toString());
                } else if (iObjects[i1].getClass() == DissectorIec101n4InfoObjTypeId35.class) {
                  final DissectorIec101n4InfoObjTypeId35 i35o =
                    (DissectorIec101n4InfoObjTypeId35) iObjects[i1];
                  dissectInfo.append(i35o.asString());
                  CPUECV3Support.print(dissectInfo.toString());
                } else if (iObjects[i1].getClass() == DissectorIec101n4InfoObjTypeId36.class) {
                  final DissectorIec101n4InfoObjTypeId36 i36o =
                    (DissectorIec101n4InfoObjTypeId36) iObjects[i1];
                  dissectInfo.append(i36o.asString());
                  CPUECV3Support.print(dissectInfo.toString());
                }
              }
            } catch (DissectException e) {
              // messages that cannot be dissected are skipped silently
            } catch (Exception e1) {
              // Any other failure is printed as a stack trace, and the loop continues with the
              // next message because the try sits inside it.
              e1.printStackTrace();
            }
          }
        }
      }
    }
  }

  @Override
  public void Restart() {
    CPUECV3Support.print(UECV3_Iec101n4Dissect.class.getName() + " restarted");
  }

  @Override
  public void Finish() {
    CPUECV3Support.print(UECV3_Iec101n4Dissect.class.getName() + " finished");
  }

  @Override
  public void Loop(
    final CPTTDirBffr[] frames,
    final CPTTDirBffr[] messages )
  {
    // Logs all received frames and messages before any dissection takes place.
    CPUECV3Support.print("Loop(): Frames/Messages received by UEC:", "  ", frames, messages);

    if (null != frames) {
      int numEntries = frames.length;
      for (int k = 0; k < numEntries; k++) {
        // dissect the highest layer

        final CPTTFormattedCleartext[] fcleartexts = CPTTGui.CPTT.dissect(frames[k].len(), frames[k].asIntArray());
        for (int i = 0; i < fcleartexts.length; i++) {
          CPUECV3Support.print("      IEC 101o4 Dissect: "
              + fcleartexts[i].WholeLineCleartext);
        }
      }
    }

    // ASDU decoding applies only to the 101 and 104 protocols; for any other current protocol,
    // only the generic cleartext above is printed.
    if ((CPTTProtocol.IEC60870_5_101 == CPTTGui.Parameters.CurrProtocol) || (CPTTProtocol.IEC60870_5_104 == CPTTGui.Parameters.CurrProtocol)) {
      this.DissectIec101o4Asdu(frames, messages);
    }
  }
}
