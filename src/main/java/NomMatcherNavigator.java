/*
 * Pairs sent messages with received answers of the same TypeId, CA and IOA, ignoring the cause.
 * Only the second array is read. Sent entries wait in Queue, oldest first, until they are matched,
 * expire after ExpiryMs or are counted expired at Finish, all in the summary from CPUECV3Support.
 */
import DE.realthoughts.comprotware.testtool.CPTTDirBffr;
import DE.realthoughts.comprotware.testtool.CPTTNomMatchingSummary;
import DE.realthoughts.comprotware.uec.CPUECV3Iec101n4AlMsg;
import DE.realthoughts.comprotware.uec.CPUECV3Support;

import java.util.Iterator;
import java.util.LinkedList;

// Matches received answers against the messages sent, counted in the host's summary
public class NomMatcherNavigator
{
private static final int
	QueueMax = 100;

private static final long
	ExpiryMs = 10000;

// Sent messages: TypeId, CA, IOA and the time they were seen
private final LinkedList<long[]>
	Queue = new LinkedList<long[]>();

public void Setup ()
{
	Queue.clear();
}

public void Finish ()
{
	CPUECV3Support.getNomMatchSummary (false).nExpired += Queue.size();
	CPUECV3Support.print ("NomMatcher: " + Queue.size() + " expired at finish");
	Queue.clear();
}

public void UECLoop (CPTTDirBffr[] RxQueue, CPTTDirBffr[] TxQueue)
{
	long
		Now = System.currentTimeMillis();

	for (int i = 0; (null != TxQueue) && (i < TxQueue.length); i++)
	{
		CPUECV3Iec101n4AlMsg
			Msg = CPUECV3Iec101n4AlMsg.getInstanceFromMsg (TxQueue[i]);

		if (null == Msg)
			continue;

		CPTTNomMatchingSummary
			Summary = CPUECV3Support.getNomMatchSummary (false);

		if (2 == TxQueue[i].Direction)
		{
			if (QueueMax <= Queue.size())
				Summary.nQueueFull++;
			else
				Queue.add (new long[] { Msg.getTypeIdent(), Msg.getCA(), Msg.getIOA(), Now });
		}
		else if (1 == TxQueue[i].Direction)
		{
			// Oldest first, and the break removes one entry per answer. Sent 2d IOA 100 and 2e IOA
			// 101 against received 2d IOA 100 and 2e IOA 102 give one match.
			for (Iterator<long[]> It = Queue.iterator(); It.hasNext(); )
			{
				long[]
					Entry = It.next();

				if ((Entry[0] == Msg.getTypeIdent()) && (Entry[1] == Msg.getCA()) && (Entry[2] == Msg.getIOA()))
				{
					It.remove();
					Summary.nSuccessfullyMatched++;
					CPUECV3Support.print ("NomMatcher: matched TypeId " + Msg.getTypeIdent() + " CA " +
						Msg.getCA() + " IOA " + Msg.getIOA());
					break;
				}
			}
		}
	}

	// Entries are appended in the order they are seen, so the loop stops at the first one not yet
	// older than ExpiryMs.
	while (!Queue.isEmpty() && (Now - Queue.getFirst()[3] > ExpiryMs))
	{
		Queue.removeFirst();
		CPUECV3Support.getNomMatchSummary (false).nExpired++;
	}
}
}
