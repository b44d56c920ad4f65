// Stand-in for the host test tool: what sendMessage sends.
package DE.realthoughts.comprotware.testtool;

public enum CPTTMetaMsgIdent
{
  LlFrmTrans, AlMsgTrans;

  public int getNativeLibCode() {
    return ordinal();
  }
}
