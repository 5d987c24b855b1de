/*
 * Shows a centered prompt with a message, confirm and cancel buttons, and a tappable toggle row;
 * back and outside touches do not close it. The layout is inflated and set as content in the
 * constructor, so callers can set the message and buttons before showDialog. Each button runs its
 * listener with the dialog itself, so the caller can read isCheck, and then dismisses it.
 */
package com.misania.apk.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import com.misania.apk.R
import com.misania.apk.databinding.DialogNoPromptBinding

/**
 * 公共提示 Dialog（含「不再提示」复选框）
 */
class PublicPromptDialog(context: Context) : Dialog(context) {

    private val binding: DialogNoPromptBinding =
        DialogNoPromptBinding.inflate(LayoutInflater.from(context))

    /**
     * Starts false and flips only when the prompt row is tapped; it is readable but not settable
     * from outside.
     */
    var isCheck: Boolean = false
        private set

    init {
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val params = window?.attributes
        params?.width = dialogWidth
        params?.gravity = Gravity.CENTER
        window?.attributes = params

        binding.promptLayout.setOnClickListener {
            isCheck = !isCheck
            setPromptCb()
        }

        // Brings the label in line with the initial state before any tap.
        setPromptCb()
    }

    /**
     * The state is shown by swapping the checkbox's text between two string resources, not by a
     * checked flag.
     */
    private fun setPromptCb() {
        if (isCheck) {
            binding.promptCb.text = context.getString(R.string.ttf_item_checkbox_s)
        } else {
            binding.promptCb.text = context.getString(R.string.ttf_item_checkbox_n)
        }
    }

    /**
     * Three quarters of the display width, whatever the orientation.
     */
    private val dialogWidth: Int
        get() {
            val display = window!!.windowManager.defaultDisplay
            return display.width * 3 / 4
        }

    /** 设置确认按钮 */
    fun setConfirmButton(text: String, listener: ((PublicPromptDialog) -> Unit)?) {
        binding.okBtn.text = text
        binding.okBtn.setOnClickListener {
            listener?.invoke(this)
            dismiss()
        }
    }

    /** 设置取消按钮 */
    fun setCancelButton(text: String, listener: ((PublicPromptDialog) -> Unit)?) {
        binding.cancelBtn.text = text
        binding.cancelBtn.setOnClickListener {
            listener?.invoke(this)
            dismiss()
        }
    }

    /** 设置提示消息 */
    fun setMessage(message: String) {
        binding.messageTv.text = message
    }

    /** 显示 Dialog */
    fun showDialog() {
        show()
    }
}
