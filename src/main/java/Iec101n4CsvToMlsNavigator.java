/*
 * Turns each row of a semicolon-separated point list into one ASDU, written as hex octets on its
 * own line of an .mls file beside the CSV. convert reads the CSV path from a system property,
 * builds each line through asdu and octets, reports and skips rows that fail, and rewrites the
 * whole file. Setup and UECRestart both run it, while UECLoop and Finish do nothing.
 */
import DE.realthoughts.comprotware.testtool.CPTTDirBffr;
import DE.realthoughts.comprotware.uec.CPUECV3Support;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts the CSV point list (TypeId;COT;CA;IOA;Value) into an MLS message list, one ASDU a
 * point, written beside the CSV.
 */
public class Iec101n4CsvToMlsNavigator
{
  public void Setup() {
    convert();
  }

  public void UECRestart() {
    convert();
  }

  public void Finish() {
    // nothing to finish: the message list is written at each conversion
  }

  public void UECLoop(
    final CPTTDirBffr[] frames,
    final CPTTDirBffr[] messages )
  {
    // nothing to do: the conversion does not depend on traffic
  }

  private void convert() {
    final Path csv = Paths.get(System.getProperty("Iec101n4CsvToMls.csv", "Iec101n4CsvToMls.csv"));
    // Swaps a trailing .csv for .mls, or appends .mls when there is none: points.csv gives
    // points.mls.
    final Path mls = Paths.get(csv.toString().replaceFirst("(\\.csv)?$", ".mls"));
    try {
      final List<String> rows = Files.readAllLines(csv);
      final List<String> lines = new ArrayList<>();
      for (int i = 0; i < rows.size(); i++) {
        try {
          // The limit -1 keeps trailing empty fields, so a row ending in ; still counts 5 fields
          // and then fails on its empty value.
          lines.add(asdu(rows.get(i).split(";", -1)));
        } catch (IllegalArgumentException e) {
          CPUECV3Support.print("CSV line " + (i + 1) + " left out: " + e.getMessage());
        }
      }
      Files.write(mls, lines);
      CPUECV3Support.print(lines.size() + " messages written to " + mls);
    } catch (IOException e) {
      CPUECV3Support.print("ERROR: CSV " + csv + " not converted: " + e);
    }
  }

  // One row as ASDU octets in hex; NumberFormatException is an IllegalArgumentException
  private static String asdu(final String[] f) {
    if (5 != f.length) {
      throw new IllegalArgumentException(f.length + " fields instead of 5");
    }
    final int typeId = Integer.parseInt(f[0].trim());
    final int cot = Integer.parseInt(f[1].trim());
    final int ca = Integer.parseInt(f[2].trim());
    final int ioa = Integer.parseInt(f[3].trim());
    final double value = Double.parseDouble(f[4].trim());
    // VSQ 01 is one object with SQ clear, and 00 is the originator. CA and IOA follow
    // little-endian, so the row 13;3;1;300;1.5 gives 0d 01 03 00 01 00 2c 01 00 00 00 c0 3f 00.
    final StringBuilder s = new StringBuilder(String.format("%02x 01 %02x 00", typeId, cot));
    octets(s, ca, 2);
    octets(s, ioa, 3);
    switch (typeId) {
      case 1: octets(s, (long) value & 0x01, 1); break;
      case 7: octets(s, (long) value, 4); octets(s, 0, 1); break;
      // Two's complement low octets: -2 gives fe ff.
      case 11: octets(s, (long) value, 2); octets(s, 0, 1); break;
      case 13: octets(s, Float.floatToIntBits((float) value), 4); octets(s, 0, 1); break;
      default: throw new IllegalArgumentException("TypeId " + typeId + " not converted");
    }
    return s.toString();
  }

  /**
   * Writes the low size octets, least significant first; any higher bits are left out.
   */
  private static void octets(final StringBuilder s, final long v, final int size) {
    for (int i = 0; i < size; i++) {
      s.append(String.format(" %02x", (v >> (8 * i)) & 0xff));
    }
  }
}
