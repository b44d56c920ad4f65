// Stand-in for the host test tool: what a UEC class implements.
package DE.realthoughts.comprotware.uec;

import DE.realthoughts.comprotware.testtool.CPTTDirBffr;

public interface CPUECV3Interface
{
  void Restart();

  void Finish();

  void Loop(CPTTDirBffr[] frames, CPTTDirBffr[] messages);
}
