/*
 * Shows the settled order and prints its label on the first USB printer found. initView parses the
 * preview and created order from JSON extras and fills in the item count and amount due. It then
 * calls connAndPrint, which either opens the printer connection at once or asks for USB
 * permission. In that second case mUsbReceiver opens the connection when the answer comes. A
 * one-second timer counts time down, user touches reset it, and when it reaches zero
 * BannerActivity is started.
 */
package com.lanbedex.selfserviceorder.ui.activity.qrcode

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.widget.TextView


import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider

import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.base.BaseActivity
import com.lanbedex.selfserviceorder.bean.CreateOrderBean
import com.lanbedex.selfserviceorder.bean.OrderPreviewBean
import com.lanbedex.selfserviceorder.entity.PrintLabelEntity
import com.lanbedex.selfserviceorder.printer.PrintLablel
import com.lanbedex.selfserviceorder.ui.CommonContract
import com.lanbedex.selfserviceorder.ui.CommonPresenter
import com.lanbedex.selfserviceorder.ui.activity.banner.BannerActivity
import com.lanbedex.selfserviceorder.utils.RxUtils
import com.google.gson.reflect.TypeToken
import com.printer.sdk.PrinterInstance
import com.printer.sdk.usb.USBPort

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer

import java.util.concurrent.TimeUnit

/**
 * Describe:结算成功
 */
class SettleSuccessActivity : BaseActivity<CommonContract.View, CommonPresenter>(),
    CommonContract.View {

    private var previewOrderBean: OrderPreviewBean? = null
    private var createOrderBean: CreateOrderBean? = null
    private val ACTION_USB_PERMISSION = "com.android.usb.USB_PERMISSION"
    /**
     * Assigned only when discovery finds a printer, and read in onDestroy only when isConnected is
     * true, which requires that assignment first.
     */
    private lateinit var printerInstance: PrinterInstance
    /**
     * Set from openConnection's result; onDestroy closes the connection only when this is true.
     */
    var isConnected = false
    override fun initPresenter() = CommonPresenter()

    override fun getLayoutId(): Int {
        return R.layout.activity_settle_success;
    }

    override fun initToolBar(): View? {
        return null;
    }

    override fun initView() {
        previewOrderBean = gson.fromJson<OrderPreviewBean>(
            intent.getStringExtra("ORDER_PREVIEW_BEAN"),
            object : TypeToken<OrderPreviewBean?>() {}.type
        )

        createOrderBean = gson.fromJson<CreateOrderBean>(
            intent.getStringExtra("CREATE_ORDER_BEAN"),
            object : TypeToken<CreateOrderBean?>() {}.type
        )

        previewOrderBean?.order?.apply {
            // The shown count is total minus present quantity, so 5 and 1 display "4 件"; if either
            // is null the text is left unchanged.
            totalQuantity?.let { total ->
                presentQuantity?.let { present ->
                    findViewById<TextView>(R.id.tv_count_value).text =
                        "${(total - present).toInt()} 件"
                }
            }
            findViewById<TextView>(R.id.tv_total_price_value).text = "$payableMoney 元"
        }

        connAndPrint()
        // Ticks every second until the lifecycle scope disposes it; each tick lowers time by one
        // and shows it.
        Observable.interval(1L, TimeUnit.SECONDS)
            .compose(RxUtils.schedulerTransformer())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : Consumer<Long?> {
                override fun accept(aLong: Long?) {
                    time--
                    findViewById<TextView>(R.id.tv_time).text = "$time S"
                    // The equality check means the banner is started on the tick that lands
                    // exactly on zero.
                    if (time == 0L) {
                        startActivity(Intent(this@SettleSuccessActivity, BannerActivity::class.java))
                    }
                }
            })
    }

    private fun doDiscovery(mUsbManager: UsbManager) {
        // Cleared first so a repeated discovery does not add the same printers again.
        deviceList.clear()
        /**  获取系统中已经连接的USB设备列表 */
        val devices: List<UsbDevice> = ArrayList(mUsbManager.deviceList.values)

        /** 遍历USB设备列表 */
        for (device in devices) {
            // 添加打印机设备
            if (USBPort.isUsbPrinter(device)) {
                deviceList.add(device)
            }
        }
    }

    /**
     * Only the first entry is ever used as the printer.
     */
    private var deviceList: MutableList<UsbDevice> = mutableListOf()

    /**
     * Tracks whether mUsbReceiver is registered, since unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private var usbReceiverRegistered = false

    /**
     * A permission answer still awaited takes its receiver with this screen, and an opened printer
     * connection is closed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (usbReceiverRegistered) mContext.unregisterReceiver(mUsbReceiver)
        if (isConnected) printerInstance.closeConnection()
    }

    // 申请USB访问权限的广播
    private val mUsbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (ACTION_USB_PERMISSION == action) {
                synchronized(this) {
                    // The receiver removes itself on the first permission answer and clears the
                    // flag, so onDestroy does not unregister it a second time.
                    mContext.unregisterReceiver(this)
                    usbReceiverRegistered = false
                    val usbDevice = intent.getParcelableExtra<Parcelable>(UsbManager.EXTRA_DEVICE) as UsbDevice
                    // A denied request, or an answer for a device other than the first discovered
                    // printer, prints nothing.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (deviceList[0] == usbDevice) {
                            isConnected = printerInstance.openConnection()
                            printLabel()
                        }
                    }
                }
            }
        }
    }

    private fun printLabel() {
        // The print call runs on a new thread so the printer I/O stays off the UI thread.
        Thread(Runnable {
            previewOrderBean?.order?.apply {
                PrintLablel().doPrint(
                    printerInstance, run {
                        // Any missing order value leaves the label entity null
                        PrintLabelEntity(
                            createOrderBean?.orderNo ?: return@run null,
                            sharedPreferencesInfo.getString("NICK_NAME", "")?:"",
                            sharedPreferencesInfo.getString("TENANT_NAME","") ?: "",
                            creationTime ?: return@run null,
                            items ?: return@run null,
                            productMoney ?: return@run null,
                            discountDisparity ?: return@run null,
                            paidAccountMoney ?: return@run null,
                            payableMoney ?: return@run null,
                            ((totalQuantity ?: return@run null) - (presentQuantity ?: return@run null)).toInt()
                        )
                    }
                )
            }
        }).start()
    }

    private fun connAndPrint() {
        val mUsbManager = getSystemService(USB_SERVICE) as UsbManager

        doDiscovery(mUsbManager)
        if (deviceList.size > 0) {
            // The Handler callback returns false, so it does not consume any message the printer
            // sends.
            printerInstance = PrinterInstance.getPrinterInstance(mContext, deviceList[0], Handler {
                false
            })

            // A second call after a successful connection does nothing.
            if (!isConnected) {
                // Without permission, the connection is opened and the receipt printed later by
                // mUsbReceiver once access is granted.
                if (!mUsbManager.hasPermission(deviceList[0])) {
                    val permissionIntent = PendingIntent.getBroadcast(
                        mContext, 0,
                        Intent(ACTION_USB_PERMISSION), 0
                    )
                    // The receiver also listens for attach and detach actions, but onReceive only
                    // acts on the permission action.
                    val filter = IntentFilter(ACTION_USB_PERMISSION)
                    filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
                    filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
                    mContext.registerReceiver(mUsbReceiver, filter)
                    usbReceiverRegistered = true
                    mUsbManager.requestPermission(
                        deviceList[0],
                        permissionIntent
                    )
                } else {
                    isConnected = printerInstance.openConnection();
                    printLabel()
                }
            }
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Any touch restarts the countdown at 10 seconds, so the banner appears only after 10 idle
        // seconds.
        time = 10L
    }

    /**
     * Seconds left before the banner screen is started; it also drives the on-screen countdown.
     */
    var time = 10L

    override fun getData() {

    }

}
