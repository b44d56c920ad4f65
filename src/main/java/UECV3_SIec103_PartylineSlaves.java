/*
 * Answers IEC 60870-5-103 link-layer frames as a slave would. Loop filters the receive queue by
 * protocol, link-layer engine setting and buffer direction, and hands each remaining buffer to
 * ProcessFrame. ProcessFrame checks the frame format and picks a reply by the function code in the
 * low nibble of the control byte. It writes the reply over the start of the array from asIntArray
 * and sends it as a link-layer frame transmission. No state is kept between calls.
 */
import DE.realthoughts.comprotware.testtool.CPTTDirBffr;
import DE.realthoughts.comprotware.testtool.CPTTGui;
import DE.realthoughts.comprotware.testtool.CPTTMetaMsgIdent;
import DE.realthoughts.comprotware.testtool.CPTTProtocol;
import DE.realthoughts.comprotware.uec.CPUECV3Interface;
import DE.realthoughts.comprotware.uec.CPUECV3Support;

import de.realthoughts.coreware.awt.RMessageDialog;
import de.realthoughts.coreware.util.RMsgSev;

// UECV3_SIec103_PartylineSlaves
public class UECV3_SIec103_PartylineSlaves
		implements CPUECV3Interface
{
	public static final String FVMId = "<$HeaderC: UECV3_SIec103_PartylineSlaves.java\\-16\\-26-Oct-23 17:48:02$>";
	
	public static final String Version = "<$Version: 16$>";

	
public UECV3_SIec103_PartylineSlaves ()
{
	CPUECV3Support.print (this.getClass().getName() + " instantiated");

	// When Call UEC is disabled only a dialog is shown; there is no navigator to create, so
	// construction goes on either way.
	if (!CPUECV3Support.isCallUECEnabled())
	{
		new RMessageDialog(CPUECV3Support.getMainFrame(), RMsgSev.ERROR, "Call UEC is not enabled").showThreaded();
	}

	CPUECV3Support.print(this.getClass().getName() + "Core " + Version + "/CPTT " +
		CPUECV3Support.getCPTTRelease() + " (Builddate " + CPUECV3Support.getCPTTBuilddate() + ") instantiated");
}

@Override
public void Restart ()
{
}

@Override
public void Finish ()
{
	CPUECV3Support.print (this.getClass().getName() + " finished");
}

@Override
public void Loop (CPTTDirBffr[] RxQueue, CPTTDirBffr[] TxQueue)
{
	if (CPTTProtocol.IEC60870_5_103 == CPTTGui.Parameters.CurrProtocol)
	{
		if ((null != RxQueue) && (0 < RxQueue.length))
		{
			// With the engine enabled, the tool handles frames itself, so replies are made here
			// only when it is disabled.
			if (!CPTTGui.Parameters.DisableLinkLayerEngine)
			{
				CPUECV3Support.print("Link Layer Engine is not disabled; Received Frames ignored");
			}
			else
			{
				CPUECV3Support.print ("Iec103-Frame/Message: ", "  ", RxQueue, TxQueue);

				for (int i = 0; i < RxQueue.length; i++)
				{
					// Only buffers with Direction 1 are answered; all others are skipped.
					if (1 == RxQueue[i].Direction)
						ProcessFrame (RxQueue[i]);
				}
			}
		}
	}
}

// Answers a received link layer frame; the response is built in place in the received frame buffer
void ProcessFrame (CPTTDirBffr iRxFrame)
{
	// Five bytes is the shortest frame either branch accepts; null or shorter input is ignored.
	if ((null != iRxFrame) && (5 <= iRxFrame.len ()))
	{
		int[]
			RxFrame = iRxFrame.asIntArray ();

		int
			RxFrmLen = iRxFrame.len ();
		
		CPUECV3Support.print ("DIAG: " + RxFrame[0] + " " + RxFrmLen + " " + RxFrame[RxFrmLen - 1]);

		// fixed length frame: 0x10 C A CS 0x16
		if ((0x10 == RxFrame[0]) && (5 == RxFrmLen) &&
				(0x16 == RxFrame[RxFrmLen - 1]))
		{
			// Only the low nibble of the control byte, the function code, selects the reply.
			int
				TFC = RxFrame[1],
				TStation = RxFrame[2];
			
			int
				TLen = 0;

			if (0 == (TFC & 0x0f))
			{
				// single character acknowledge
				RxFrame[TLen++] = 0xE5;
			}
			else if (0x0a == (TFC & 0x0f))
			{
				// Requests for class 1 or class 2 data get a fixed frame with control 0x09,
				// requested data not available, which overwrites bytes 0 to 4.
				RxFrame[TLen++] = 0x10;
				RxFrame[TLen++] = 0x00 + 0x09;
				RxFrame[TLen++] = TStation;
				// The checksum is the sum of the response's control and address modulo 256; e.g.
				// control 0x09 and address 0x01 give 0x0a.
				RxFrame[TLen++] = (RxFrame[1] + RxFrame[2]) % 256;
				RxFrame[TLen++] = 0x16;
			}
			else if (0x0b == (TFC & 0x0f))
			{
				RxFrame[TLen++] = 0x10;
				RxFrame[TLen++] = 0x00 + 0x09;
				RxFrame[TLen++] = TStation;
				RxFrame[TLen++] = (RxFrame[1] + RxFrame[2]) % 256;
				RxFrame[TLen++] = 0x16;
			}

			// Any other function code leaves TLen at 0, so nothing is sent.
			if (0 < TLen)
			{
				CPTTGui.CPTT.sendMessage (0, 0,
					CPTTMetaMsgIdent.LlFrmTrans.getNativeLibCode(), TLen, RxFrame);
				
				CPUECV3Support.print("SIec103 Response Frame sent");
			}
		}

		// variable length frame: 0x68 L L 0x68 C A ... CS 0x16
		else if ((0x68 == RxFrame[0]) && (8 <= RxFrmLen) && (0x68 == RxFrame[3]) &&
				(RxFrmLen == RxFrame[1] + 6) && (RxFrmLen == RxFrame[2] + 6) &&
				(0x16 == RxFrame[RxFrmLen - 1]))
		{
			// Reached only if both length bytes equal the frame length minus six; for example, L =
			// 9 gives 15 bytes.
			int
				TFC = RxFrame[4],
				TStation = RxFrame[5];
			
			int
				TLen = 0;
			
			// Only function code 3, send/confirm user data, is acknowledged.
			if (3 == (TFC & 0x0f))
			{
				// single character acknowledge
				RxFrame[TLen++] = 0xE5;
			}
			
			if (0 < TLen)
			{
				CPTTGui.CPTT.sendMessage (0, 0,
					CPTTMetaMsgIdent.LlFrmTrans.getNativeLibCode(), TLen, RxFrame);

				CPUECV3Support.print("SIec103 Response Frame sent");
			}
		}
	}
	
	return;
}
}
