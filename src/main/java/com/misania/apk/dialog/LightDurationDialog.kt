/*
 * Shows a centered dialog, which cannot be cancelled by back or an outside touch, where the user
 * types a light duration in seconds and hands the trimmed text to a registered listener. The
 * caller sets the listener and also the parameter bean, whose type picks the upper limit. The bean
 * must be set before the user types. A text watcher caps the input by that type, while the OK
 * handler refuses an empty entry. Cancel just closes the dialog without calling the listener.
 */
package com.misania.apk.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import com.blankj.utilcode.util.ScreenUtils
import com.misania.apk.R
import com.misania.apk.bean.video.LightParamBean
import com.misania.apk.databinding.DialogWhitelightDurationBinding
import com.misania.apk.utils.UIUtils

class LightDurationDialog(context: Context) : Dialog(context) {

    interface WhiteLightDurationListener {

        fun onWhiteLightDuration(duration: String)
    }

    private lateinit var binding: DialogWhitelightDurationBinding
    /**
     * Read on every keystroke; when it is null or its type is not 1, 2 or 3, no cap applies.
     */
    private var lightParamBean: LightParamBean? = null
    private var durationListener: WhiteLightDurationListener? = null

    fun setWhiteLightDurationListener(listener: WhiteLightDurationListener?) {
        durationListener = listener
    }

    fun setLightParamBean(bean: LightParamBean?) {
        lightParamBean = bean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is built here rather than in the constructor, so the views exist only once
        // the dialog is first shown.
        binding = DialogWhitelightDurationBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        binding.whitelightDurationTv.text = context.getString(R.string.TK_LightDuration) + "(s)"

        val layoutParams = window!!.attributes
        layoutParams.width = dialogWidth
        layoutParams.gravity = Gravity.CENTER
        window!!.attributes = layoutParams

        binding.whitelightCancelTv.text = UIUtils.getString(R.string.TK_Cancel)
        binding.whitelightOkTv.text = UIUtils.getString(R.string.TK_OK)

        binding.whitelightCancelTv.setOnClickListener { dismiss() }

        // Passes the trimmed text before closing; an empty entry is refused and the dialog stays.
        binding.whitelightOkTv.setOnClickListener {
            val duration = binding.whitelightDurationEdit.text.toString().trim()
            if (duration.isEmpty()) return@setOnClickListener
            durationListener?.onWhiteLightDuration(duration)
            dismiss()
        }

        binding.whitelightDurationEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val string = s.toString()
                if (string.isEmpty()) return
                val num = string.toInt()
                // Writing the capped value fires this watcher again, but the new value equals the
                // cap, so the greater-than test fails and the loop stops. Example: with type 1, an
                // input of 1801 is replaced by 1800.
                when (lightParamBean?.type) {
                    1 -> if (num > 1800) {
                        binding.whitelightDurationEdit.setText("1800")
                        // setText puts the cursor back at the start, so it is moved to the end to
                        // keep typing natural.
                        binding.whitelightDurationEdit.setSelection(binding.whitelightDurationEdit.length())
                    }
                    2 -> if (num > 43200) {
                        binding.whitelightDurationEdit.setText("43200")
                        binding.whitelightDurationEdit.setSelection(binding.whitelightDurationEdit.length())
                    }
                    3 -> if (num > 1800) {
                        binding.whitelightDurationEdit.setText("1800")
                        binding.whitelightDurationEdit.setSelection(binding.whitelightDurationEdit.length())
                    }
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Three quarters of the display width in portrait and of the display height otherwise.
     * Example: a 1080-pixel-wide portrait display gives 810.
     */
    private val dialogWidth: Int
        get() {
            val display = window!!.windowManager.defaultDisplay
            return if (ScreenUtils.isPortrait()) {
                display.width * 3 / 4
            } else {
                display.height * 3 / 4
            }
        }
}
