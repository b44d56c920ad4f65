// Stand-in for the host test tool: the protocols it speaks.
package DE.realthoughts.comprotware.testtool;

public enum CPTTProtocol
{
  IEC60870_5_101, IEC60870_5_103, IEC60870_5_104
}
