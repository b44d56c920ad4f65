/*
 * Runs a TestAssistCmdNavigator as a UEC. The constructor creates the navigator and calls Setup
 * only when Call UEC is enabled; otherwise it shows an error dialog and leaves the field null.
 * Each Loop call passes the receive and transmit queues to the navigator's UECLoop, and Finish
 * shuts the navigator down if one was created.
 */
import DE.realthoughts.comprotware.testtool.CPTTDirBffr;
import DE.realthoughts.comprotware.uec.CPUECV3Interface;
import DE.realthoughts.comprotware.uec.CPUECV3Support;

import de.realthoughts.coreware.awt.RMessageDialog;
import de.realthoughts.coreware.util.RMsgSev;

// UECV3_NGT_TestAssist
public class UECV3_NGT_TestAssist
		implements CPUECV3Interface
{
	public static final String FVMId = "<$HeaderC: UECV3_NGT_TestAssist.java\\-111\\-08-Nov-23 17:47:44$>";
	
	public static final String Version = "<$Version: 111$>";

	
private static final int DiagnosisLevel = 0;
	
/**
 * Null when Call UEC was disabled at construction; Finish checks for that case before using it.
 */
TestAssistCmdNavigator TestAssistCmdNAV;

public UECV3_NGT_TestAssist ()
{
	CPUECV3Support.print (this.getClass().getName() + " " + Version + " instantiated");

	if (!CPUECV3Support.isCallUECEnabled())
	{
		new RMessageDialog(CPUECV3Support.getMainFrame(), RMsgSev.ERROR, "Call UEC is not enabled").showThreaded();

		this.TestAssistCmdNAV = null;
	}
	else
	{
		this.TestAssistCmdNAV = new TestAssistCmdNavigator ();
		
		this.TestAssistCmdNAV.Setup ();
	}
}

@Override
public void Restart ()
{
}

@Override
public void Finish ()
{
	if (null != TestAssistCmdNAV) TestAssistCmdNAV.Finish ();

	CPUECV3Support.print (this.getClass().getName() + " finished");
}

@Override
public void Loop (CPTTDirBffr[] RxQueue, CPTTDirBffr[] TxQueue)
{
	TestAssistCmdNAV.UECLoop (RxQueue, TxQueue);
}
}
