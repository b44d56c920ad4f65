/*
 * Connects the tool's user-extension callbacks to a file-transfer navigator. The constructor
 * builds and sets up the navigator only when Call UEC is enabled; otherwise it shows an error
 * dialog and leaves the navigator null. Restart and Finish forward only when the navigator exists,
 * and Loop forwards each cycle's frames and messages.
 */
import DE.realthoughts.comprotware.testtool.CPTTDirBffr;
import DE.realthoughts.comprotware.uec.CPUECV3Interface;
import DE.realthoughts.comprotware.uec.CPUECV3Support;

import de.realthoughts.coreware.awt.RMessageDialog;
import de.realthoughts.coreware.util.RMsgSev;

/**
 *
 * <PRE>
 * These routines are the entry point from CPTT to a navigator
 * providing the UEC functionality.
 * </PRE>
 */

public class UECV3_Iec101n4Filetransfer implements CPUECV3Interface
{
  final public static String FVMId          = "<$HeaderC: UECV3_Iec101n4Filetransfer.java\\-79\\-08-Nov-23 17:46:45$>";
  final public static String Version        = "<$Version: 79$>";

  /**
   * Package-visible, and null when Call UEC was disabled at construction.
   */
  Iec101n4FiletransferNavigator Iec101n4FiletransferNAV;

  /**
   ********************************************************
   * Constructor sets up the navigator if Call UEC is enabled
   * and prints info that object is instantiated
   *
   ********************************************************
   */
  public UECV3_Iec101n4Filetransfer() {

    CPUECV3Support.print(getClass().getName() + " instantiated");

    if (!CPUECV3Support.isCallUECEnabled()) {
      // The dialog reports the disabled state to the user; construction still completes and prints
      // the banner.
      new RMessageDialog(CPUECV3Support.getMainFrame(),
                         RMsgSev.ERROR,
                         "Call UEC is not enabled").showThreaded();
      Iec101n4FiletransferNAV = null;
    } else {
      Iec101n4FiletransferNAV = new Iec101n4FiletransferNavigator();
      // Setup is called once, right after creation, before any callback can reach the navigator.
      Iec101n4FiletransferNAV.Setup();
    }

    final StringBuilder FirstOutput = new StringBuilder();
    FirstOutput.append(UECV3_Iec101n4Filetransfer.class.getName()).append(" GUI ").append(Version);
    // The banner lists the GUI, core and tool release versions plus the build date; the core
    // version is a fixed string here rather than a field.
    FirstOutput.append("/Core ").append("<$Version: 47$>");
    FirstOutput.append("/CPTT ").append(CPUECV3Support.getCPTTRelease());
    FirstOutput.append(" (Builddate ").append(CPUECV3Support.getCPTTBuilddate()).append(")");
    FirstOutput.append(" instantiated");
    CPUECV3Support.print(FirstOutput.toString());
  }

  @Override
  public void Restart() {

    if (null != Iec101n4FiletransferNAV) {
      Iec101n4FiletransferNAV.UECRestart();
    }
  }

  @Override
  public void Finish() {
    if (null != Iec101n4FiletransferNAV) {
      Iec101n4FiletransferNAV.Finish();
    }
    CPUECV3Support.print(getClass().getName() + " finished");
  }

  @Override
  public void Loop(
    final CPTTDirBffr[] frames,
    final CPTTDirBffr[] messages )
  {
    // Passes both arrays straight through; all file-transfer handling happens in the navigator.
    Iec101n4FiletransferNAV.UECLoop(frames, messages);
  }

}
