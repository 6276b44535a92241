/*
 * Runs a broadcast handshake between a print service and this client for three transports: the USB
 * endpoint, the network and Bluetooth. For each transport the service sends a start, an end or a
 * parsed-data action. The receiver runs the matching hook on the shared PrinterInstance singleton,
 * then broadcasts a client-side action that acknowledges it. Start calls doBeforePrint, end calls
 * doAfterPrint, and data passes the "parserdata" byte array to doOnReceiveParserdata with a
 * transport index of 0, 1 or 2. Each step is logged through XLog and written out with
 * IOUtils.writeStrToSD.
 */
package com.ixranix.sprt.yxz.printservice.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.printer.sdk.PrinterInstance;
import com.printer.sdk.utils.IOUtils;
import com.printer.sdk.utils.Utils;
import com.printer.sdk.utils.XLog;

/**
 * Only the nine SPRT_SERVICE_* actions are recognised; any other action falls through every branch
 * and nothing is called or sent back.
 */
public class PrintServiceBroadcastReceiver extends BroadcastReceiver {

	/**
	 * These are the incoming USB-endpoint actions, one per phase, with the suffixes start_print,
	 * end_print and parser_data; the NET and BT groups below follow the same suffix pattern.
	 */
	private static final String SPRT_SERVICE_USBEP1_START_PRINT = "com.sprt.yxz.printservice.service.PrinterService.usbep1_start_print";
	private static final String SPRT_SERVICE_USBEP1_END_PRINT = "com.sprt.yxz.printservice.service.PrinterService.usbep1_end_print";
	private static final String SPRT_SERVICE_USBEP1_PARSER_DATA = "com.sprt.yxz.printservice.service.PrinterService.usbep1_parser_data";

	private static final String SPRT_SERVICE_NET_START_PRINT = "com.sprt.yxz.printservice.service.PrinterService.net_start_print";
	private static final String SPRT_SERVICE_NET_END_PRINT = "com.sprt.yxz.printservice.service.PrinterService.net_end_print";
	private static final String SPRT_SERVICE_NET_PARSER_DATA = "com.sprt.yxz.printservice.service.PrinterService.net_parser_data";

	private static final String SPRT_SERVICE_BT_START_PRINT = "com.sprt.yxz.printservice.service.PrinterService.bt_start_print";
	private static final String SPRT_SERVICE_BT_END_PRINT = "com.sprt.yxz.printservice.service.PrinterService.bt_end_print";
	private static final String SPRT_SERVICE_BT_PARSER_DATA = "com.sprt.yxz.printservice.service.PrinterService.bt_parser_data";


	/**
	 * Each reply action is this receiver's class path plus the same suffix as the service action
	 * it answers, so usbep1_start_print is answered with usbep1_start_print under the client
	 * prefix. That lets the service pair each reply with its request.
	 */
	private static final String SPRT_CLIENT_AppTicketStartDealFinishi_USBEP1 = "com.sprt.yxz.printservice.client.receiver.PrintServiceBroadcastReceiver.usbep1_start_print";	// 打印前准备处理完毕
	private static final String SPRT_CLIENT_AppTicketEndDealFinish_USBEP1 = "com.sprt.yxz.printservice.client.receiver.PrintServiceBroadcastReceiver.usbep1_end_print";	// 收到一单数据处理结束
	private static final String SPRT_CLIENT_AppPaserDateResponse_USBEP1 = "com.sprt.yxz.printservice.client.receiver.PrintServiceBroadcastReceiver.usbep1_parser_data";	// 已发送采集到的数据包给服务端

	private static final String SPRT_CLIENT_AppTicketStartDealFinishi_NET = "com.sprt.yxz.printservice.client.receiver.PrintServiceBroadcastReceiver.net_start_print";	// 打印前准备处理完毕
	private static final String SPRT_CLIENT_AppTicketEndDealFinish_NET = "com.sprt.yxz.printservice.client.receiver.PrintServiceBroadcastReceiver.net_end_print";	// 收到一单数据处理结束
	private static final String SPRT_CLIENT_AppPaserDateResponse_NET = "com.sprt.yxz.printservice.client.receiver.PrintServiceBroadcastReceiver.net_parser_data";	// 已发送采集到的数据包给服务端

	private static final String SPRT_CLIENT_AppTicketStartDealFinishi_BT = "com.sprt.yxz.printservice.client.receiver.PrintServiceBroadcastReceiver.bt_start_print";	// 打印前准备处理完毕
	private static final String SPRT_CLIENT_AppTicketEndDealFinish_BT = "com.sprt.yxz.printservice.client.receiver.PrintServiceBroadcastReceiver.bt_end_print";	// 收到一单数据处理结束
	private static final String SPRT_CLIENT_AppPaserDateResponse_BT = "com.sprt.yxz.printservice.client.receiver.PrintServiceBroadcastReceiver.bt_parser_data";	// 已发送采集到的数据包给服务端


	/**
	 * This is the shared log tag, which is also spliced into every XLog message text.
	 */
	private static final String TAG = "devuser";

	/**
	 * Every branch keeps the same order: log receipt, run the PrinterInstance hook, then broadcast
	 * the reply. The reply therefore goes out only after the hook has returned on this thread.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		// The action is compared by exact string equality in a fixed chain. The nine service
		// actions are distinct, so at most one branch runs per intent.
		if (intent.getAction().equals(SPRT_SERVICE_USBEP1_START_PRINT)) {

			// 一单数据开始发送的时候的广播
			XLog.i(TAG, "客户端 " + TAG + " at Client PrintServiceBroadcastReceiver.java onReceive() 接收到一单数据开始发送过来的广播(USB口)");
			// This records the event through IOUtils.writeStrToSD in addition to the XLog line
			// above, so each phase leaves two log records.
			IOUtils.writeStrToSD(context, "客户端 接收到一单数据开始发送过来的广播(USB口)");

			// 打印前的准备操作
			PrinterInstance.getPrinterInstance().doBeforePrint();

			// 返回表示 打印前的操作处理完毕
			Intent i = new Intent();
			// The reply carries no extras; the action string alone signals that pre-print work for
			// the USB transport is done.
			i.setAction(SPRT_CLIENT_AppTicketStartDealFinishi_USBEP1);
			// The reply is broadcast only after doBeforePrint has returned, so the service sees
			// completion only once the local preparation has finished.
			context.sendBroadcast(i);
			XLog.i(TAG, "客户端 " + TAG + " at Client PrintServiceBroadcastReceiver.java onReceive() 打印前操作处理完毕，发送广播给Service端(USB口)");
			IOUtils.writeStrToSD(context, "客户端 打印前操作处理完毕，发送广播给Service端(USB口)");

		} else if (intent.getAction().equals(SPRT_SERVICE_USBEP1_END_PRINT)) {
			// 一单数据结束处理的广播
			XLog.i(TAG, "客户端 " + TAG + " at Client PrintServiceBroadcastReceiver.java onReceive() 接收到一单数据处理结束发送过来的广播(USB口)");
			IOUtils.writeStrToSD(context, "客户端 接收到一单数据处理结束发送过来的广播(USB口)");

			// 告诉客户端 一单数据打印结束的广播
			PrinterInstance.getPrinterInstance().doAfterPrint();

			// 通知 服务端
			Intent i = new Intent();
			// This acknowledges the end phase for USB once doAfterPrint has run.
			i.setAction(SPRT_CLIENT_AppTicketEndDealFinish_USBEP1);
			context.sendBroadcast(i);
			XLog.i(TAG, "客户端 " + TAG + " at Client PrintServiceBroadcastReceiver.java onReceive() 一单打印后操作处理完毕，发送广播给Service端(USB口)");
			IOUtils.writeStrToSD(context, "客户端 一单打印后操作处理完毕，发送广播给Service端(USB口)");

		} else if (intent.getAction().equals(SPRT_SERVICE_USBEP1_PARSER_DATA)) {
			//接收到服务端传来的采集到的数据包
			XLog.i(TAG, "客户端 " + TAG + " at Client PrintServiceBroadcastReceiver.java onReceive() 接收到服务端传来的包含采集数据的广播(USB口)");
			IOUtils.writeStrToSD(context, "客户端 接收到服务端传来的包含采集数据的广播(USB口)");
			// The payload is read under the key "parserdata", which must match the key the service
			// uses when it attaches the bytes.
			byte[] data = intent.getByteArrayExtra("parserdata");// 采集到的数据

			// Index 0 identifies the USB branch; the NET branch passes 1 and the BT branch passes
			// 2. Here the hook runs before the hex dump is written, whereas the NET and BT
			// branches write the dump first.
			PrinterInstance.getPrinterInstance().doOnReceiveParserdata(0, data);

			// 写入到SD中
			IOUtils.writeStrToSD(context, "客户端 (USB口)采集到的数据长度：data.length:" + data.length + ",data:" + Utils.bytesToHexString(data, data.length));

			// 返回表示 采集到的数据包处理完毕
			Intent i = new Intent();
			// This reply tells the service that this USB data packet has been handled and logged.
			i.setAction(SPRT_CLIENT_AppPaserDateResponse_USBEP1);
			context.sendBroadcast(i);
		} else if (intent.getAction().equals(SPRT_SERVICE_NET_START_PRINT)) {
			// 一单数据开始发送的时候的广播
			XLog.i(TAG, "客户端 " + TAG + " at Client PrintServiceBroadcastReceiver.java onReceive() 接收到一单数据开始发送过来的广播(NET口)");
			IOUtils.writeStrToSD(context, "客户端 接收到一单数据开始发送过来的广播(NET口)");

			// 打印前的准备操作
			PrinterInstance.getPrinterInstance().doBeforePrint();

			// 返回表示 打印前的操作处理完毕
			Intent i = new Intent();
			// The NET start branch mirrors the USB one; only the log labels and the reply action
			// differ.
			i.setAction(SPRT_CLIENT_AppTicketStartDealFinishi_NET);
			context.sendBroadcast(i);
			XLog.i(TAG, "客户端 " + TAG + " at Client PrintServiceBroadcastReceiver.java onReceive() 打印前操作处理完毕，发送广播给Service端(NET口)");
			IOUtils.writeStrToSD(context, "客户端 打印前操作处理完毕，发送广播给Service端(NET口)");

		} else if (intent.getAction().equals(SPRT_SERVICE_NET_END_PRINT)) {
			// 一单数据结束处理的广播
			XLog.i(TAG, "客户端 " + TAG + " at Client PrintServiceBroadcastReceiver.java onReceive() 接收到一单数据处理结束发送过来的广播(NET口)");
			IOUtils.writeStrToSD(context, "客户端 接收到一单数据处理结束发送过来的广播(NET口)");

			// 告诉客户端 一单数据打印结束的广播
			PrinterInstance.getPrinterInstance().doAfterPrint();

			// 通知 服务端
			Intent i = new Intent();
			// This acknowledges the end phase for NET after doAfterPrint.
			i.setAction(SPRT_CLIENT_AppTicketEndDealFinish_NET);
			context.sendBroadcast(i);
			XLog.i(TAG, "客户端 " + TAG + " at Client PrintServiceBroadcastReceiver.java onReceive() 一单打印后操作处理完毕，发送广播给Service端(NET口)");
			IOUtils.writeStrToSD(context, "客户端 一单打印后操作处理完毕，发送广播给Service端(NET口)");

		} else if (intent.getAction().equals(SPRT_SERVICE_NET_PARSER_DATA)) {
			//接收到服务端传来的采集到的数据包
			XLog.i(TAG, "客户端 " + TAG + " at Client PrintServiceBroadcastReceiver.java onReceive() 接收到服务端传来的包含采集数据的广播(NET口)");
			IOUtils.writeStrToSD(context, "客户端 接收到服务端传来的包含采集数据的广播(NET口)");
			// The NET payload is read under the same "parserdata" key as the USB and BT payloads.
			byte[] data = intent.getByteArrayExtra("parserdata");// 采集到的数据

			// 写入到SD中
			IOUtils.writeStrToSD(context, "客户端 (NET口)采集到的数据长度：data.length:" + data.length + ",data:" + Utils.bytesToHexString(data, data.length));

			// Index 1 routes this packet as the network transport inside PrinterInstance. The call
			// comes after the hex dump, so the dump is written even if processing fails.
			PrinterInstance.getPrinterInstance().doOnReceiveParserdata(1, data);

			// 返回表示 采集到的数据包处理完毕
			Intent i = new Intent();
			// This acknowledges the NET data packet once it has been logged and passed on.
			i.setAction(SPRT_CLIENT_AppPaserDateResponse_NET);
			context.sendBroadcast(i);
		} else if (intent.getAction().equals(SPRT_SERVICE_BT_START_PRINT)) {
			// 一单数据开始发送的时候的广播
			XLog.i(TAG, "客户端 " + TAG + " at Client PrintServiceBroadcastReceiver.java onReceive() 接收到一单数据开始发送过来的广播(BT口)");
			IOUtils.writeStrToSD(context, "客户端 接收到一单数据开始发送过来的广播(BT口)");

			// 打印前的准备操作
			PrinterInstance.getPrinterInstance().doBeforePrint();

			// 返回表示 打印前的操作处理完毕
			Intent i = new Intent();
			// The BT start branch repeats the USB and NET pattern with the BT reply action.
			i.setAction(SPRT_CLIENT_AppTicketStartDealFinishi_BT);
			context.sendBroadcast(i);
			XLog.i(TAG, "客户端 " + TAG + " at Client PrintServiceBroadcastReceiver.java onReceive() 打印前操作处理完毕，发送广播给Service端(BT口)");
			IOUtils.writeStrToSD(context, "客户端 打印前操作处理完毕，发送广播给Service端(BT口)");

		} else if (intent.getAction().equals(SPRT_SERVICE_BT_END_PRINT)) {
			// 一单数据结束处理的广播
			XLog.i(TAG, "客户端 " + TAG + " at Client PrintServiceBroadcastReceiver.java onReceive() 接收到一单数据处理结束发送过来的广播(BT口)");
			IOUtils.writeStrToSD(context, "客户端 接收到一单数据处理结束发送过来的广播(BT口)");

			// 告诉客户端 一单数据打印结束的广播
			PrinterInstance.getPrinterInstance().doAfterPrint();

			// 通知 服务端
			Intent i = new Intent();
			// This acknowledges the end phase for BT after doAfterPrint.
			i.setAction(SPRT_CLIENT_AppTicketEndDealFinish_BT);
			context.sendBroadcast(i);
			XLog.i(TAG, "客户端 " + TAG + " at Client PrintServiceBroadcastReceiver.java onReceive() 一单打印后操作处理完毕，发送广播给Service端(BT口)");
			IOUtils.writeStrToSD(context, "客户端 一单打印后操作处理完毕，发送广播给Service端(BT口)");

		} else if (intent.getAction().equals(SPRT_SERVICE_BT_PARSER_DATA)) {
			//接收到服务端传来的采集到的数据包
			XLog.i(TAG, "客户端 " + TAG + " at Client PrintServiceBroadcastReceiver.java onReceive() 接收到服务端传来的包含采集数据的广播(BT口)");
			IOUtils.writeStrToSD(context, "客户端 接收到服务端传来的包含采集数据的广播(BT口)");
			// The BT payload is read under the same "parserdata" key.
			byte[] data = intent.getByteArrayExtra("parserdata");// 采集到的数据

			// 写入到SD中
			IOUtils.writeStrToSD(context, "客户端 (BT口)采集到的数据长度：data.length:" + data.length + ",data:" + Utils.bytesToHexString(data, data.length));

			// Index 2 routes this packet as the Bluetooth transport, following the same
			// dump-then-process order as the NET branch.
			PrinterInstance.getPrinterInstance().doOnReceiveParserdata(2, data);

			// 返回表示 采集到的数据包处理完毕
			Intent i = new Intent();
			// This final reply closes the BT data exchange; the service receives no reply for
			// unrecognised actions.
			i.setAction(SPRT_CLIENT_AppPaserDateResponse_BT);
			context.sendBroadcast(i);
		}
	}
}
