/*
 * Receives files as controlling station, by the IEC 101/104 file transfer procedure. Each received
 * message with TypeId 120 to 125 is tied to an entry in transfers by CA, IOA and file number. 120
 * opens the entry and requests the file, and 121 requests a section and opens a section buffer.
 * 125 appends segment octets, and 123 closes a section or the whole file after comparing a
 * checksum, answering with 124. Only sections whose checksum matches reach the file, which is
 * written to dir when the file checksum matches too.
 */
import DE.realthoughts.comprotware.testtool.CPTTDirBffr;
import DE.realthoughts.comprotware.testtool.CPTTGui;
import DE.realthoughts.comprotware.testtool.CPTTMetaMsgIdent;
import DE.realthoughts.comprotware.uec.CPUECV3Iec101n4AlMsg;
import DE.realthoughts.comprotware.uec.CPUECV3Support;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * As controlling station, receives the files that the controlled station offers by the IEC 101/104
 * file transfer procedure and stores them as File_<CA>_<IOA>_<NOF>.bin.
 */
public class Iec101n4FiletransferNavigator
{
  // A file in transfer, with the section being received (null when none)
  private static class Transfer
  {
    final ByteArrayOutputStream file = new ByteArrayOutputStream();
    ByteArrayOutputStream section;
  }

  // Transfers by "<CA>_<IOA>_<NOF>"
  private final Map<String, Transfer> transfers = new HashMap<>();

  private final String dir = System.getProperty("Iec101n4Filetransfer.dir", ".");

  public void Setup() {
    CPUECV3Support.print("Files offered will be received into " + dir);
  }

  public void UECRestart() {
    drop();
  }

  public void Finish() {
    drop();
  }

  private void drop() {
    CPUECV3Support.print(transfers.size() + " file transfers in progress dropped");
    transfers.clear();
  }

  /**
   * Sum of all octets modulo 256; an empty buffer gives 0.
   */
  private static int checksum(final ByteArrayOutputStream octets) {
    int sum = 0;
    for (final byte b : octets.toByteArray()) {
      sum += b & 0xff;
    }
    return sum % 256;
  }

  // Sends F_SC_NA_1 or F_AF_NA_1 with cause 13, the received CA and IOA
  private static void send(final int typeId, final CPUECV3Iec101n4AlMsg m, final int nof, final int nos, final int q) {
    // CA, IOA and file number are little-endian: CA 1, IOA 5, file 1, section 0 and qualifier 2
    // give 7a 01 0d 00 01 00 05 00 00 01 00 00 02.
    final int[] asdu = { typeId, 1, 13, 0, m.getCA() & 0xff, m.getCA() >> 8,
                         m.getIOA() & 0xff, (m.getIOA() >> 8) & 0xff, m.getIOA() >> 16,
                         nof & 0xff, nof >> 8, nos, q };
    CPTTGui.CPTT.sendMessage(0, 0, CPTTMetaMsgIdent.AlMsgTrans.getNativeLibCode(), asdu.length, asdu);
  }

  public void UECLoop(
    final CPTTDirBffr[] frames,
    final CPTTDirBffr[] messages )
  {
    if (null == messages) {
      return;
    }
    for (final CPTTDirBffr message : messages) {
      final CPUECV3Iec101n4AlMsg m = CPUECV3Iec101n4AlMsg.getInstanceFromMsg(message);
      // only received file transfer messages, TypeId 120 to 125
      if ((1 != message.Direction) || (null == m) || (120 > m.getTypeIdent()) || (125 < m.getTypeIdent())) {
        continue;
      }
      final int[] e = m.getIOBuffer();
      final int nof = e[0] | (e[1] << 8);
      final String key = m.getCA() + "_" + m.getIOA() + "_" + nof;
      // Looked up once per message; a new 120 for the same key replaces the entry and drops
      // whatever it held.
      final Transfer t = transfers.get(key);
      final int typeId = m.getTypeIdent();
      if ((120 == typeId) && (0 == (e[5] & 0x80))) {
        // file ready: request the file
        send(122, m, nof, 0, 2);
        transfers.put(key, new Transfer());
      } else if ((121 == typeId) && (0 == (e[6] & 0x80)) && (null != t)) {
        // section ready: request the section
        send(122, m, nof, e[2], 6);
        t.section = new ByteArrayOutputStream();
      } else if ((125 == typeId) && (null != t) && (null != t.section)) {
        // e[3] is the segment length, and the octets start at e[4]. Without an open section, this
        // message falls through to the last branch and is reported.
        for (int i = 0; i < e[3]; i++) {
          t.section.write(e[4 + i]);
        }
      } else if ((123 == typeId) && (null != t) && ((3 == e[3]) || (4 == e[3])) && (null != t.section)) {
        // last segment of a section
        final boolean ok = e[4] == checksum(t.section);
        if (ok) {
          t.file.write(t.section.toByteArray(), 0, t.section.size());
        }
        // Closed either way, so segments that arrive before the next 121 are reported as
        // unexpected.
        t.section = null;
        send(124, m, nof, e[2], ok ? 3 : 4);
      } else if ((123 == typeId) && (null != t) && ((1 == e[3]) || (2 == e[3]))) {
        // last section of the file
        final boolean ok = e[4] == checksum(t.file);
        // Removed before writing, so a bad checksum or a failed write also ends the transfer.
        transfers.remove(key);
        if (ok) {
          final Path name = Paths.get(dir, "File_" + key + ".bin");
          try {
            Files.write(name, t.file.toByteArray());
            CPUECV3Support.print("File " + name + " received, " + t.file.size() + " octets");
          } catch (IOException x) {
            CPUECV3Support.print("ERROR: " + name + " not written: " + x);
          }
        }
        send(124, m, nof, e[2], ok ? 1 : 2);
      } else if ((125 == typeId) || (123 == typeId)) {
        CPUECV3Support.print("Unexpected TypeId " + typeId + " for file " + key);
      }
    }
  }
}
