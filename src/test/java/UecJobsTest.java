/*
 * Runs each job through the runner's main on a trace written to a temporary file, captures what it
 * prints, and checks the sent octets, printed lines and written files. In a trace, F or M, then a
 * direction and hex octets, make a frame or a message. A blank line ends a batch handed to one
 * loop call, and R also restarts the job. System properties set the jobs' input and output paths.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import DE.realthoughts.comprotware.testtool.CPTTGui;
import DE.realthoughts.comprotware.uec.CPUECV3Support;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each job started through the runner, as the host starts it
public class UecJobsTest
{
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  /**
   * Arguments are the job class, protocol and trace path, then options. System.out is restored in
   * finally even if main throws.
   */
  private String run(final String uec, final String protocol, final String trace, final String... options) throws Exception {
    final File file = dir.newFile();
    Files.write(file.toPath(), trace.getBytes("UTF-8"));
    final String[] args = Arrays.copyOf(new String[] { uec, protocol, file.toString() }, 3 + options.length);
    System.arraycopy(options, 0, args, 3, options.length);
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final PrintStream stdout = System.out;
    System.setOut(new PrintStream(out, true, "UTF-8"));
    try {
      CPTTGui.main(args);
    } finally {
      System.setOut(stdout);
    }
    return out.toString("UTF-8");
  }

  @Test
  public void partylineSlavesAnswerFrames() throws Exception {
    final String out = run("UECV3_SIec103_PartylineSlaves", "IEC60870_5_103",
        "F 1 10 4a 01 4b 16\nF 1 10 4a f7 41 16\nF 1 10 40 05 45 16\nF 1 68 03 03 68 03 01 aa ae 16\nF 1 68 03 03 68 04 01 aa af 16\n",
        "DisableLinkLayerEngine");
    // The octet before 16 is the sum of the two before it: 09 + 01 = 0a, and 09 + f7 = 0x100 keeps
    // 00.
    assertTrue(out, out.contains("sent 0: 10 09 01 0a 16\n"));
    // checksum modulo 256
    assertTrue(out, out.contains("sent 0: 10 09 f7 00 16\n"));
    assertEquals(out, 4, out.split("sent ").length - 1);
    assertEquals(out, 2, out.split("sent 0: e5\n").length - 1);
  }

  @Test
  public void partylineSlavesIgnoreFramesWithLinkLayerEngine() throws Exception {
    final String out = run("UECV3_SIec103_PartylineSlaves", "IEC60870_5_103", "F 1 10 4a 01 4b 16\n");
    assertTrue(out, out.contains("Received Frames ignored"));
    assertFalse(out, out.contains("sent"));
  }

  @Test
  public void dissectPrintsObjects() throws Exception {
    // IOA e9 03 00 = 1001 carries e8 03 = 1000 with QDS 00. The second object's own IOA ea 03 00 =
    // 1002 carries 18 fc = -1000 with QDS 80.
    final String out = run("UECV3_Iec101n4Dissect", "IEC60870_5_104",
        "M 1 0b 02 03 00 01 00 e9 03 00 e8 03 00 ea 03 00 18 fc 80\n");
    assertTrue(out, out.contains("ASDU from Message: TypeId 11, VSQ 2, COT 3, CA 1, IOA 1001"));
    assertTrue(out, out.contains("Dissector: M_ME_NB_1 IOA 1001: value 1000, QDS 0x00\n"));
    assertTrue(out, out.contains("Dissector: M_ME_NB_1 IOA 1002: value -1000, QDS 0x80 IV\n"));
  }

  @Test
  public void dissectSequenceTimeTagAndShortBuffer() throws Exception {
    // The first line's IO buffer has 5 octets where two objects need 9, so it throws and prints
    // nothing. The 3 Dissector lines all come from the other two lines.
    final String out = run("UECV3_Iec101n4Dissect", "IEC60870_5_104",
        "M 1 0b 02 03 00 01 00 e9 03 00 e8 03 00 ea 03\n"
        + "M 1 0d 82 03 00 01 00 0a 00 00 00 00 c0 3f 00 00 00 20 c0 10\n"
        + "M 1 1e 01 03 00 01 00 05 00 00 81 7b a3 a8 09 ec 0c 1a\n");
    // VSQ 82 sets SQ, so the IOAs are 10 and then 11; 00 00 20 c0 is -2.5, and QDS 10 is named BL.
    assertTrue(out, out.contains("M_ME_NC_1 IOA 10: value 1.5, QDS 0x00\n"));
    assertTrue(out, out.contains("M_ME_NC_1 IOA 11: value -2.5, QDS 0x10 BL\n"));
    // SIQ 81 gives value 1 and IV. Milliseconds a37b = 41851 print as 41.851, and minute octet a8
    // gives 40, with bit 7 as the trailing IV.
    assertTrue(out, out.contains("M_SP_TB_1 IOA 5: value 1, SIQ 0x81 IV, time 2026-12-12 09:40:41.851 IV\n"));
    assertEquals(out, 3, out.split("Dissector:").length - 1);
  }

  private String csvToMls(final String csv) throws Exception {
    final File file = dir.newFile("points.csv");
    Files.write(file.toPath(), csv.getBytes("UTF-8"));
    System.setProperty("Iec101n4CsvToMls.csv", file.toString());
    return run("UECV3_Iec101n4CsvToMls", "IEC60870_5_104", "");
  }

  @Test
  public void csvToMlsWritesMessages() throws Exception {
    // 305419896 = 0x12345678 gives 78 56 34 12, -2 gives fe ff, IOA 300 gives 2c 01 00, and 1.5
    // gives 00 00 c0 3f.
    final String out = csvToMls("1;3;1;100;1\n7;3;1;200;305419896\n11;3;1;1001;-2\n13;3;1;300;1.5\n");
    assertTrue(out, out.contains("4 messages written"));
    assertEquals(Arrays.asList("01 01 03 00 01 00 64 00 00 01", "07 01 03 00 01 00 c8 00 00 78 56 34 12 00",
        "0b 01 03 00 01 00 e9 03 00 fe ff 00", "0d 01 03 00 01 00 2c 01 00 00 00 c0 3f 00"),
        Files.readAllLines(new File(dir.getRoot(), "points.mls").toPath()));
  }

  @Test
  public void csvToMlsLeavesOutBadRows() throws Exception {
    // Rows 1 to 3 fail on field count, on the number x and on TypeId 45, which has no encoding;
    // only row 4 is written.
    final String out = csvToMls("11;3;1\nx;3;1;1;1\n45;6;1;1;1\n11;3;1;1001;-2\n");
    assertTrue(out, out.contains("line 1 left out"));
    assertTrue(out, out.contains("line 2 left out"));
    assertTrue(out, out.contains("line 3 left out"));
    assertEquals(Arrays.asList("0b 01 03 00 01 00 e9 03 00 fe ff 00"),
        Files.readAllLines(new File(dir.getRoot(), "points.mls").toPath()));
  }

  private static final String H = "01 0d 00 01 00 05 00 00 01 00";

  private String filetransfer(final String trace) throws Exception {
    System.setProperty("Iec101n4Filetransfer.dir", dir.getRoot().toString());
    return run("UECV3_Iec101n4Filetransfer", "IEC60870_5_104", trace.replace("H", H));
  }

  @Test
  public void filetransferReceivesFile() throws Exception {
    // A 6-octet file in two sections. Section 1 has segments 01 02 03 and 04 05 with checksum 0f.
    // Section 2 has 0a with checksum 0a. The file checksum is 19 = 25 = 1+2+3+4+5+10.
    final String out = filetransfer("M 1 78 H 06 00 00 00\nM 1 79 H 01 05 00 00 00\nM 1 7d H 01 03 01 02 03\n"
        + "M 1 7d H 01 02 04 05\nM 1 7b H 01 03 0f\n\nM 1 79 H 02 01 00 00 00\nM 1 7d H 02 01 0a\n"
        + "M 1 7b H 02 03 0a\nM 1 7b H 02 01 19\n");
    // Replies in order: file request with qualifier 02, section 1 request with 06, its
    // acknowledgement with 03, then the same for section 2.
    final String sent = "sent 1: 7a 01 0d 00 01 00 05 00 00 01 00 00 02\nsent 1: 7a 01 0d 00 01 00 05 00 00 01 00 01 06\n"
        + "sent 1: 7c 01 0d 00 01 00 05 00 00 01 00 01 03\nsent 1: 7a 01 0d 00 01 00 05 00 00 01 00 02 06\n"
        + "sent 1: 7c 01 0d 00 01 00 05 00 00 01 00 02 03\n";
    assertTrue(out, out.contains(sent));
    assertTrue(out, out.contains("sent 1: 7c 01 0d 00 01 00 05 00 00 01 00 02 01\n"));
    assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 10 }, Files.readAllBytes(new File(dir.getRoot(), "File_1_5_1.bin").toPath()));
  }

  @Test
  public void filetransferWrongChecksumsAndUnannounced() throws Exception {
    // The segment before any announcement is reported. Section 1 sums to 6 but carries 00, so it
    // is dropped with 04. The empty file's sum 0 misses 06, giving 02 and no file.
    final String out = filetransfer("M 1 7d H 01 01 0a\nM 1 78 H 03 00 00 00\nM 1 79 H 01 03 00 00 00\n"
        + "M 1 7d H 01 03 01 02 03\nM 1 7b H 01 03 00\nM 1 7b H 01 01 06\n");
    assertTrue(out, out.contains("Unexpected TypeId 125"));
    assertTrue(out, out.contains("sent 1: 7c 01 0d 00 01 00 05 00 00 01 00 01 04\nsent 1: 7c 01 0d 00 01 00 05 00 00 01 00 01 02\n"));
    assertFalse(new File(dir.getRoot(), "File_1_5_1.bin").exists());
  }

  @Test
  public void testAssistAnswersActivation() throws Exception {
    final String out = run("UECV3_NGT_TestAssist", "IEC60870_5_104", "M 1 2d 01 06 00 01 00 64 00 00 01\n");
    assertTrue(out, out.contains("sent 1: 2d 01 07 00 01 00 64 00 00 01\nsent 1: 2d 01 0a 00 01 00 64 00 00 01\n"));
  }

  @Test
  public void testAssistDeactivationAndMessagesLeftAlone() throws Exception {
    // Only the first line is answered: COT 48 reads as cause 8, and the reply keeps bit 0x40 as
    // 49. The other lines are no command, sent by the tool, or cause 3.
    final String out = run("UECV3_NGT_TestAssist", "IEC60870_5_104", "M 1 2e 01 48 00 01 00 65 00 00 02\n"
        + "M 1 0b 01 06 00 01 00 65 00 00 02 00 00\nM 2 2d 01 06 00 01 00 64 00 00 01\nM 1 2d 01 03 00 01 00 64 00 00 01\n");
    assertEquals(out, 1, out.split("sent ").length - 1);
    assertTrue(out, out.contains("sent 1: 2e 01 49 00 01 00 65 00 00 02\n"));
  }

  @Test
  public void nomMatcherPrintsSummaryAtRestart() throws Exception {
    // Sent IOAs 100 and 101, received IOAs 100 and 102 after the blank line. That gives one match
    // and nothing old enough to expire, and R then restarts the job.
    final String out = run("UECV3_NomMatcher", "IEC60870_5_104", "M 2 2d 01 06 00 01 00 64 00 00 01\n"
        + "M 2 2e 01 06 00 01 00 65 00 00 01\n\nM 1 2d 01 07 00 01 00 64 00 00 01\nM 1 2e 01 07 00 01 00 66 00 00 01\nR\n");
    assertTrue(out, out.contains("Summary: 1 matched, 0 expired, 0 during connect.lost, 0 queue full"));
  }

  @Test
  public void nomMatcherQueueFullAndExpiry() throws Exception {
    final StringBuilder trace = new StringBuilder();
    // 101 sent messages in one batch: the last one finds Queue at QueueMax and counts as queue
    // full, and the other 100 expire at Finish.
    for (int i = 0; i <= 100; i++) {
      trace.append(String.format("M 2 2d 01 06 00 01 00 %02x 00 00 01\n", i));
    }
    final String out = run("UECV3_NomMatcher", "IEC60870_5_104", trace.toString());
    assertTrue(out, out.contains("100 expired at finish"));
    assertEquals(1, CPUECV3Support.getNomMatchSummary(false).nQueueFull);
    assertEquals(100, CPUECV3Support.getNomMatchSummary(false).nExpired);
  }
}
