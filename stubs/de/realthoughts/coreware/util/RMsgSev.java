// Stand-in for the host test tool: message severity.
package de.realthoughts.coreware.util;

public enum RMsgSev
{
  ERROR
}
