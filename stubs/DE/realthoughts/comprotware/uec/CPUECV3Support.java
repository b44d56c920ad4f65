// Stand-in for the host test tool: the services it offers a UEC.
package DE.realthoughts.comprotware.uec;

import DE.realthoughts.comprotware.testtool.CPTTDirBffr;
import DE.realthoughts.comprotware.testtool.CPTTGui;
import DE.realthoughts.comprotware.testtool.CPTTNomMatchingSummary;
import java.awt.Frame;

public class CPUECV3Support
{
  public static boolean CallUEC = true;
  private static CPTTNomMatchingSummary Summary = new CPTTNomMatchingSummary();

  public static void print(final String line) {
    System.out.println(line);
  }

  public static void print(final String title, final String indent,
                           final CPTTDirBffr[] frames, final CPTTDirBffr[] messages) {
    print(title);
    for (final CPTTDirBffr[] buffers : new CPTTDirBffr[][] { frames, messages }) {
      if (null != buffers) {
        for (final CPTTDirBffr b : buffers) {
          print(indent + "dir " + b.Direction + ":" + CPTTGui.hex(b.len(), b.asIntArray()));
        }
      }
    }
  }

  public static boolean isCallUECEnabled() {
    return CallUEC;
  }

  // The stand-in has no main window
  public static Frame getMainFrame() {
    return null;
  }

  public static String getCPTTRelease() {
    return "stand-in";
  }

  public static String getCPTTBuilddate() {
    return "stand-in";
  }

  // With reset the counts so far are handed back and a new count starts
  public static CPTTNomMatchingSummary getNomMatchSummary(final boolean reset) {
    final CPTTNomMatchingSummary current = Summary;
    if (reset) {
      Summary = new CPTTNomMatchingSummary();
    }
    return current;
  }
}
