/*
 * Lets the user rename, switch or delete a device whose id, name and status arrive as intent
 * extras. Each button stores an action code in mType and calls requestData. requestData passes
 * that code, the id, a name and the current status to BoxSettingPresenter.setEquipment. The
 * presenter reports back through onBoxSettingSuccess, where the type decides which local state and
 * view change.
 */
package com.daldania.digital.screen.work.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.daldania.digital.screen.R
import com.daldania.digital.screen.interfaces.IBoxSettingData
import com.daldania.digital.screen.interfaces.IEditProductNameCallback
import com.daldania.digital.screen.utils.StatusBarUtil
import com.daldania.digital.screen.work.presenter.BoxSettingPresenter
import com.daldania.digital.screen.work.view.dialog.EditTextDialog
import kotlin.properties.Delegates

class BoxSettingActivity : AppCompatActivity(), IBoxSettingData {

    /**
     * Read lazily on the first request; a missing extra becomes 0.
     */
    private val mEquipmentId by lazy { intent.getIntExtra(EXTRA_DEVICE_ID, 0) }
    private var mDeviceName = ""
    /**
     * Reading this before initData assigns it throws IllegalStateException; a missing extra gives
     * 0.
     */
    private var mDeviceStatus by Delegates.notNull<Int>()
    /**
     * Records which action is sent: 1 rename, 2 switch, 3 delete. The presenter hands it back as
     * the success callback's type argument.
     */
    private var mType: Int? = 0

    companion object {
        const val EXTRA_DEVICE_ID = "extra_device_id"
        const val EXTRA_DEVICE_NAME= "extra_device_name"
        const val EXTRA_DEVICE_STATUS = "extra_device_status"
    }

    private lateinit var mPresenter: BoxSettingPresenter
    var mEditTextDialog: EditTextDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)

        setContentView(R.layout.activity_box_setting)
        // The listeners set in initView use mPresenter only when clicked, by which time initData
        // has created it.
        initView()
        initData()

    }

    private fun initData() {
        mDeviceStatus = intent.getIntExtra(EXTRA_DEVICE_STATUS, 0)
        mDeviceName = intent.getStringExtra(EXTRA_DEVICE_NAME) ?: ""
        updateSwitch(mDeviceStatus == 1)
        findViewById<TextView>(R.id.tv_name).text = mDeviceName
        mPresenter = BoxSettingPresenter()
        mPresenter.init(this)
    }
    private fun requestData(deviceName:String){
        // Every action sends the current mDeviceStatus; a null mType falls back to 0.
        mPresenter.setEquipment(mType?:0,mEquipmentId,deviceName,mDeviceStatus)
    }
    private fun initView() {
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_rename).setOnClickListener {
            showEditTextDialog(object : IEditProductNameCallback{
                override fun onEditProductName(name: String) {
                    mType = 1
                    // The new name goes only into the request; mDeviceName and the label change
                    // only in onBoxSettingSuccess.
                    requestData(name)
                }
            })
        }
        findViewById<ImageView>(R.id.iv_switch).setOnClickListener {
            mType = 2
            requestData(mDeviceName)
        }
        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            mType = 3
            requestData(mDeviceName)
        }

    }
    private fun showEditTextDialog(callback: IEditProductNameCallback) {
        // Each rename click builds a fresh dialog and replaces the previous reference.
        mEditTextDialog =
            EditTextDialog(this, R.style.compose_dialog, callback, "请输入新的设备名称")
        mEditTextDialog?.show()
    }
    private fun updateSwitch(isOpen:Boolean){
        if (isOpen){
            findViewById<ImageView>(R.id.iv_switch).setImageResource(R.drawable.ic_switch_gray)
        }else{
            findViewById<ImageView>(R.id.iv_switch).setImageResource(R.drawable.ic_switch_green)
        }
    }

    override fun onBoxSettingSuccess(type: Int, equipmentId: Int, newDeviceName: String, status: Int) {
        when(type){
            1 ->{
                mDeviceName = newDeviceName
                findViewById<TextView>(R.id.tv_name).text = newDeviceName
            }
            2 ->{
                // The stored status becomes the opposite of the reported one: 0 becomes 1 and any
                // other value becomes 0. The switch image then follows it.
                if (status == 0){
                    mDeviceStatus = 1
                }else{
                    mDeviceStatus = 0
                }
                updateSwitch(mDeviceStatus == 1)
            }
            3 ->{

            }
        }
    }
}
