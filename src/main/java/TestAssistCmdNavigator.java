/*
 * Answers received command ASDUs from the second array. Cause 6 gets two copies, with causes 7 and
 * then 10; cause 8 gets one copy with cause 9. Any other cause, direction or TypeId is left alone.
 * nAnswered counts the answered commands for Finish.
 */
import DE.realthoughts.comprotware.testtool.CPTTDirBffr;
import DE.realthoughts.comprotware.testtool.CPTTGui;
import DE.realthoughts.comprotware.testtool.CPTTMetaMsgIdent;
import DE.realthoughts.comprotware.uec.CPUECV3Iec101n4AlMsg;
import DE.realthoughts.comprotware.uec.CPUECV3Support;

import java.util.Arrays;

// Answers the commands that the tool, as controlled station, receives
public class TestAssistCmdNavigator
{
private int
	nAnswered;

public void Setup ()
{
	nAnswered = 0;
	CPUECV3Support.print ("TestAssist: received commands will be answered");
}

public void Finish ()
{
	CPUECV3Support.print ("TestAssist: " + nAnswered + " commands answered");
}

// Sends the received ASDU with another cause in the first COT octet
private static void Answer (int[] Asdu, int Cause)
{
	// Keeps the top two COT bits and puts Cause in the low six, so 0x48 with cause 9 becomes 0x49;
	// Cause must stay below 64.
	Asdu[2] = (Asdu[2] & 0xc0) | Cause;
	CPTTGui.CPTT.sendMessage (0, 0, CPTTMetaMsgIdent.AlMsgTrans.getNativeLibCode(), Asdu.length, Asdu);
}

public void UECLoop (CPTTDirBffr[] RxQueue, CPTTDirBffr[] TxQueue)
{
	if (null == TxQueue)
		return;

	for (int i = 0; i < TxQueue.length; i++)
	{
		CPUECV3Iec101n4AlMsg
			Msg = CPUECV3Iec101n4AlMsg.getInstanceFromMsg (TxQueue[i]);

		if ((1 != TxQueue[i].Direction) || (null == Msg))
			continue;

		int
			TypeId = Msg.getTypeIdent();

		// commands: TypeId 45 to 51 and 58 to 64
		if (!(((45 <= TypeId) && (51 >= TypeId)) || ((58 <= TypeId) && (64 >= TypeId))))
			continue;

		// A copy, so the changes Answer makes stay out of the received buffer.
		int[]
			Asdu = Arrays.copyOf (TxQueue[i].asIntArray(), TxQueue[i].len());

		String
			Answered;

		if (6 == Msg.getCOT())
		{
			Answer (Asdu, 7);
			Answer (Asdu, 10);
			Answered = "actcon, actterm";
		}
		else if (8 == Msg.getCOT())
		{
			Answer (Asdu, 9);
			Answered = "deactcon";
		}
		else
			continue;

		nAnswered++;
		CPUECV3Support.print ("TestAssist: TypeId " + TypeId + " CA " + Msg.getCA() + " IOA " +
			Msg.getIOA() + " answered with " + Answered);
	}
}
}
