// Stand-in for the host test tool: its main plays the host's part, starting a UEC on a trace file:
// CPTTGui <UEC class> <protocol> <trace file> [DisableLinkLayerEngine] [NoCallUEC]
package DE.realthoughts.comprotware.testtool;

import DE.realthoughts.comprotware.uec.CPUECV3Interface;
import DE.realthoughts.comprotware.uec.CPUECV3Support;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CPTTGui
{
  public static class Engine
  {
    // Plain dissection: one line, the octets in hex
    public CPTTFormattedCleartext[] dissect(final int len, final int[] octets) {
      return new CPTTFormattedCleartext[] { new CPTTFormattedCleartext(hex(len, octets)) };
    }

    public void sendMessage(final int a, final int b, final int code, final int len, final int[] octets) {
      System.out.println("sent " + code + ":" + hex(len, octets));
    }
  }

  public static class Parameters
  {
    public static CPTTProtocol CurrProtocol;
    public static boolean DisableLinkLayerEngine;
  }

  public static final Engine CPTT = new Engine();

  public static String hex(final int len, final int[] octets) {
    final StringBuilder s = new StringBuilder();
    for (int i = 0; i < len; i++) {
      s.append(String.format(" %02x", octets[i]));
    }
    return s.toString();
  }

  public static void main(final String[] args) throws Exception {
    final List<String> options = Arrays.asList(args).subList(3, args.length);
    Parameters.CurrProtocol = CPTTProtocol.valueOf(args[1]);
    Parameters.DisableLinkLayerEngine = options.contains("DisableLinkLayerEngine");
    CPUECV3Support.CallUEC = !options.contains("NoCallUEC");
    CPUECV3Support.getNomMatchSummary(true);
    final CPUECV3Interface uec = (CPUECV3Interface) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    final List<CPTTDirBffr> frames = new ArrayList<>(), messages = new ArrayList<>();
    final List<String> lines = new ArrayList<>(Files.readAllLines(Paths.get(args[2])));
    lines.add("");
    for (final String line : lines) {
      if (line.trim().startsWith("#")) {
        continue;
      }
      final String[] f = line.split("#")[0].trim().split("\\s+");
      if (f[0].isEmpty() || f[0].equals("R")) {
        // a blank line or R ends the batch
        if (CPUECV3Support.isCallUECEnabled() && !(frames.isEmpty() && messages.isEmpty())) {
          uec.Loop(frames.isEmpty() ? null : frames.toArray(new CPTTDirBffr[0]),
                   messages.isEmpty() ? null : messages.toArray(new CPTTDirBffr[0]));
        }
        frames.clear();
        messages.clear();
        if (f[0].equals("R")) {
          uec.Restart();
        }
        continue;
      }
      final int[] octets = new int[f.length - 2];
      for (int i = 0; i < octets.length; i++) {
        octets[i] = Integer.parseInt(f[i + 2], 16);
      }
      (f[0].equals("F") ? frames : messages).add(new CPTTDirBffr(Integer.parseInt(f[1]), octets));
    }
    uec.Finish();
  }
}
