/*
 * Adapts the tool's user-extension callbacks to a CSV-to-MLS navigator. The constructor creates
 * and sets up the navigator only when Call UEC is enabled, and Restart, Finish and Loop then
 * forward to it.
 */
import DE.realthoughts.comprotware.testtool.CPTTDirBffr;
import DE.realthoughts.comprotware.uec.CPUECV3Interface;
import DE.realthoughts.comprotware.uec.CPUECV3Support;

public class UECV3_Iec101n4CsvToMls implements CPUECV3Interface
{
  final public static String FVMId          = "<$HeaderC: UECV3_Iec101n4CsvToMls.java\\-24\\-15-Sep-23 11:01:20$>";
  final public static String Version        = "<$Version: 24$>";

  /**
   * Null when Call UEC was disabled at construction; Restart and Finish check for that before
   * forwarding.
   */
  private Iec101n4CsvToMlsNavigator Iec101n4CsvToMlsNAV;

  /**
   * Constructor
   * 
   */

  public UECV3_Iec101n4CsvToMls() {
    CPUECV3Support.print(getClass().getName() + " instantiated");
    if (!CPUECV3Support.isCallUECEnabled()) {
      Iec101n4CsvToMlsNAV = null;
    } else {
      Iec101n4CsvToMlsNAV = new Iec101n4CsvToMlsNavigator();
      // Setup is called once here, right after creation, before any Restart, Finish or Loop call
      // can reach the navigator.
      Iec101n4CsvToMlsNAV.Setup();
    }

    // The banner is built from class name, GUI version and tool build date, and is printed after
    // the plain instantiation line.
    final StringBuilder FirstOutput = new StringBuilder();
    FirstOutput.append(UECV3_Iec101n4CsvToMls.class.getName()).append(" GUI ").append(Version);
    FirstOutput.append(" (Builddate ").append(CPUECV3Support.getCPTTBuilddate()).append(")");
    FirstOutput.append(" instantiated");
    CPUECV3Support.print(FirstOutput.toString());
  }

  @Override
  public void Restart() {
    if (null != Iec101n4CsvToMlsNAV) {
      Iec101n4CsvToMlsNAV.UECRestart();
    }
  }

  @Override
  public void Finish() {
    if (null != Iec101n4CsvToMlsNAV) {
      Iec101n4CsvToMlsNAV.Finish();
    }
    CPUECV3Support.print(getClass().getName() + " finished");
  }

  @Override
  public void Loop(
    final CPTTDirBffr[] frames,
    final CPTTDirBffr[] messages )
  {
    // Hands both arrays unchanged to the navigator on each loop cycle.
    Iec101n4CsvToMlsNAV.UECLoop(frames, messages);
  }

}
