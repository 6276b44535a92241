/*
 * Runs the settings screen where an operator names the device, picks an account set (tenant)
 * through a login popup, checks for app updates or exits the app. Click handlers in initView send
 * JSON requests through the presenter, and the results come back through the three set* callbacks.
 * The screen and later runs share state through sharedPreferencesInfo. TENANT_ID is written only
 * after a tenant is picked from the list that setLoginTenant shows, and the submit button refuses
 * to rename the device until it holds a nonzero value.
 */
package com.lanbedex.selfserviceorder.ui.activity.setting

import android.content.Context
import android.text.Editable
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.base.BaseActivity
import com.lanbedex.selfserviceorder.bean.InfoBean
import com.lanbedex.selfserviceorder.bean.TenantBean
import com.lanbedex.selfserviceorder.extenstion.toast
import com.lanbedex.selfserviceorder.net.BaseEntity
import com.lanbedex.selfserviceorder.ui.popupwindow.accountset.AccountSetPopup
import com.lanbedex.selfserviceorder.utils.MD5Tool
import com.lanbedex.selfserviceorder.utils.StackUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import pers.loren.appupdate.AppUpdateManager
import pers.loren.appupdate.interfaces.UpdateDownloadListener
import java.security.MessageDigest

class SettingActivity : BaseActivity<SettingContract.View, SettingPresenter>(),
        SettingContract.View {
    /**
     * Built once and reused, because setLoginTenant reads the username and password fields from
     * this same instance after the login request returns.
     */
    private val accountSetPopup by lazy { AccountSetPopup(mContext) }
    override fun initPresenter(): SettingPresenter? {
        return SettingPresenter()
    }

    /**
     * Branches on needUpgrade only when the call succeeded and result is non-null. If
     * apkDownloadUrl is null, the download toast still appears but upgrade is never called.
     */
    override fun setPageContent(baseEntity: BaseEntity<InfoBean>) {
        if (baseEntity.success == true) {
            baseEntity.result?.apply {
                if (this.needUpgrade == true) {
                    toast("最新版本正在下载中，请不要退出此页面")
                    apkDownloadUrl?.apply {
                        upgrade(this)
                    }
                } else {
                    toast("当前已是最新版本")
                }
            }
        } else {
            // On failure only the server's error message is shown; a null error or message shows
            // nothing.
            baseEntity.error?.message?.apply { toast(this) }
        }

    }

    override fun getData() {

    }

    override fun initToolBar(): View? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        // Tapping the background hides the soft keyboard; with nothing focused the token passed is
        // null.
        findViewById<ConstraintLayout>(R.id.container).setOnClickListener {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus?.applicationWindowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        findViewById<TextView>(R.id.tv_exit_app).run {
            setOnClickListener {
                StackUtils.getInstance().AppExit()
            }
        }
        findViewById<TextView>(R.id.tv_update).run {
            setOnClickListener {
                mPresenter?.getPageContent()
            }
        }
        // Prefills the saved device name, or an empty field when none was saved.
        sharedPreferencesInfo.getString("DEVICE_NAME", "")?.let {
            findViewById<EditText>(R.id.edt_device_name).setText(Editable.Factory.getInstance().newEditable(it))
        }
        sharedPreferencesInfo.getString("TENANT_NAME", "")?.let {
            findViewById<TextView>(R.id.edt_device_account_set).setText(Editable.Factory.getInstance().newEditable(it))
        }
        findViewById<TextView>(R.id.edt_device_num).setText(MD5Tool.getAndroidId())
        findViewById<TextView>(R.id.edt_device_account_set).run {
            setOnClickListener {
                // The confirm listener is attached in onCreated, once the popup's views exist to
                // be looked up.
                XPopup.Builder(mContext).setPopupCallback(object : SimpleCallback() {
                    override fun onCreated(popupView: BasePopupView?) {
                        accountSetPopup.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
                            // Sends a body such as {"UserName":"u","Password":"p"}; the reply
                            // arrives in setLoginTenant.
                            mPresenter?.getLoginTenant(
                                    gson.toJson(
                                            mutableMapOf<String, String>().apply {
                                                this["UserName"] = accountSetPopup.findViewById<EditText>(R.id.edt_username).text.toString()
                                                this["Password"] = accountSetPopup.findViewById<EditText>(R.id.edt_password).text.toString()
                                            }))
                        }
                    }
                }).asCustom(accountSetPopup).show()
            }
        }
        findViewById<TextView>(R.id.tv_submit).run {
            setOnClickListener {
                // A blank device name stops the submit with a prompt before any request is made.
                if (this@SettingActivity.findViewById<EditText>(R.id.edt_device_name).text.toString().isNullOrEmpty()) {
                    toast("请输入设备名")
                    return@setOnClickListener
                }
                // 0 means no account set has been chosen, since TENANT_ID is only written by the
                // list selection in setLoginTenant.
                if (sharedPreferencesInfo.getInt("TENANT_ID", 0) == 0) {
                    toast("请先选择账套")
                    return@setOnClickListener
                }
                // Sends {"Name": "<entered name>"}; setChangeDeviceName closes the screen on
                // success.
                mPresenter?.changeDeviceName(
                        gson.toJson(
                                mutableMapOf<String, String>().apply {
                                    this["Name"] = this@SettingActivity.findViewById<EditText>(R.id.edt_device_name).text.toString()
                                }))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the download service that upgrade binds to this context.
        AppUpdateManager.unbindDownloadService(mContext)
    }

    /**
     * Sets up the update download for the given URL with no dialog. Progress and completion are
     * only logged, and a failure also shows a toast.
     */
    private fun upgrade(pathStr: String) {
        AppUpdateManager.Builder()
                .bind(mContext)
                .setDownloadUrl(pathStr) //设置apk下载地址
                .setDownloadListener(object : UpdateDownloadListener {
                    override fun onDownloadSuccess() {
                        Log.d("update", "下载完成")
                    }

                    override fun onDownloadFail(reason: String) {
                        Log.d("update", reason)
                        toast("更新失败")
                    }

                    override fun onDownloading(process: Int) {
                        Log.d("update", "onProcess: $process")
                    }
                })
                .setShowDialog(false) //是否展示弹窗
                .build()

    }

    /**
     * On success, confirms with a toast and closes the settings screen; on failure shows the
     * server message, if any.
     */
    override fun setChangeDeviceName(baseEntity: BaseEntity<Any>) {
        if (baseEntity.success == true) {
            toast("设置成功")
            finish()
        } else {
            baseEntity.error?.message?.apply {
                toast(this)
            }
        }

    }

    /**
     * On success, saves the entered username and password digest, closes the login popup, then
     * offers the returned tenants by name.
     */
    override fun setLoginTenant(baseEntity: BaseEntity<List<TenantBean>>) {
        if (baseEntity.success == true) {
            sharedPreferencesInfo.edit().apply {
                putString("USER_NAME", accountSetPopup.findViewById<EditText>(R.id.edt_username).text.toString())
                // Only the password's SHA-256 digest is kept, never the password itself.
                putString("PASSWORD", MessageDigest.getInstance("SHA-256").digest(accountSetPopup.findViewById<EditText>(R.id.edt_password).text.toString().toByteArray())
                    .joinToString("") { "%02x".format(it) })
            }.apply()
            // The popup is dismissed even when result is null, in which case no tenant list
            // appears.
            accountSetPopup.dismiss()
            baseEntity.result?.let { tenantBeanList ->
                XPopup.Builder(mContext).asCenterList("账套", tenantBeanList.map { it.name }.toTypedArray()) { position, text ->
                    findViewById<TextView>(R.id.edt_device_account_set).setText(text)
                    sharedPreferencesInfo.edit().apply {
                        // position indexes tenantBeanList because the shown names were mapped from
                        // it in the same order. A null tenantId is stored as 0, which the submit
                        // check treats as no tenant chosen.
                        putInt("TENANT_ID", tenantBeanList[position].tenantId ?: 0)
                        putString("TENANT_NAME", text)
                    }.apply()

                }.show()
            }
        } else {
            baseEntity.error?.message?.apply {
                toast(this)
            }
        }
    }
}
