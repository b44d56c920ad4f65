// Stand-in for the host test tool: a message dialog, printed instead of shown.
package de.realthoughts.coreware.awt;

import de.realthoughts.coreware.util.RMsgSev;
import java.awt.Frame;

public class RMessageDialog
{
  private final String line;

  public RMessageDialog(final Frame owner, final RMsgSev severity, final String text) {
    line = severity + ": " + text;
  }

  public void showThreaded() {
    System.out.println(line);
  }
}
