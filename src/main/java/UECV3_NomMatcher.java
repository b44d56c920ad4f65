/*
 * Runs a NomMatcherNavigator as a UEC. The constructor creates the navigator and calls Setup only
 * when Call UEC is enabled, and otherwise shows an error dialog and leaves the field null. Loop
 * passes each pair of receive and transmit queues to the navigator's UECLoop, and Finish ends the
 * navigator if one exists. On Restart, it fetches the matching summary from CPUECV3Support and
 * prints the summary's counters.
 */
import DE.realthoughts.comprotware.testtool.CPTTDirBffr;
import DE.realthoughts.comprotware.testtool.CPTTNomMatchingSummary;
import DE.realthoughts.comprotware.uec.CPUECV3Interface;
import DE.realthoughts.comprotware.uec.CPUECV3Support;

import de.realthoughts.coreware.awt.RMessageDialog;
import de.realthoughts.coreware.util.RMsgSev;

public class UECV3_NomMatcher
		implements CPUECV3Interface
{
	public static final String FVMId = "<$HeaderC: UECV3_NomMatcher.java\\-59\\-08-Nov-23 17:46:29$>";
	
	private static final int DiagnosisLevel = 0;
	
/**
 * Stays null if Call UEC was disabled, and Finish then skips it.
 */
NomMatcherNavigator
	NomMatcherNAV;

public UECV3_NomMatcher ()
{
	CPUECV3Support.print (this.getClass().getName() + " instantiated");

	if (!CPUECV3Support.isCallUECEnabled())
	{
		new RMessageDialog(CPUECV3Support.getMainFrame(), RMsgSev.ERROR, "Call UEC is not enabled").showThreaded();

		this.NomMatcherNAV = null;
	}
	else
	{
		this.NomMatcherNAV = new NomMatcherNavigator ();
		
		this.NomMatcherNAV.Setup ();
	}
}

@Override
public void Restart ()
{
	CPTTNomMatchingSummary
		MatchSummary = CPUECV3Support.getNomMatchSummary (true);
	
	// The block prints only if at least one of the four counters is non-zero, so a null summary or
	// one with all counters at zero prints nothing. For example, 3 matched and 1 expired sum to 4,
	// so the summary is printed.
	if ((MatchSummary != null) && ((MatchSummary.nSuccessfullyMatched +
		MatchSummary.nExpired + MatchSummary.nConnectionLost + MatchSummary.nQueueFull) > 0))
	{
		CPUECV3Support.print("-- Summary -------------------------------");
		CPUECV3Support.print("Summary: " + MatchSummary.nSuccessfullyMatched + " matched, " +
			MatchSummary.nExpired + " expired, " + MatchSummary.nConnectionLost +
			" during connect.lost, " + MatchSummary.nQueueFull + " queue full");
		CPUECV3Support.print("------------------------------------------");
	}
}

@Override
public void Finish ()
{
	if (null != NomMatcherNAV) NomMatcherNAV.Finish ();

	CPUECV3Support.print (this.getClass().getName() + " finished");
}

@Override
public void Loop (CPTTDirBffr[] RxQueue, CPTTDirBffr[] TxQueue)
{
	NomMatcherNAV.UECLoop (RxQueue, TxQueue);
}
}
