/*
 * Builds a dialog in code: a centred message above a row with a negative and a positive button,
 * both hidden until a setter binds them. builder() must run before any setter or show(), because
 * those use lateinit views. The setters return this for chaining, and clicking a button runs its
 * listener and then dismisses the dialog.
 */
package com.example.myapplication

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A message with a positive and a negative button; either button closes the dialog after its
 * listener has run. Call builder() first, then the setters, then show().
 */
class AlertDialog(private val context: Context) {
    private lateinit var dialog: Dialog
    private lateinit var txtMsg: TextView
    private lateinit var btnPositive: Button
    private lateinit var btnNegative: Button

    fun builder(): AlertDialog {
        // Converts 16 dp to pixels; at density 2.0 the padding is 32 px.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        txtMsg = TextView(context).apply { gravity = Gravity.CENTER; setPadding(padding, padding, padding, padding) }
        // GONE buttons take no space, so binding only the positive button shows just that one.
        btnNegative = Button(context).apply { visibility = View.GONE }
        btnPositive = Button(context).apply { visibility = View.GONE }
        val buttons = LinearLayout(context).apply {
            gravity = Gravity.CENTER
            addView(btnNegative)
            addView(btnPositive)
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(txtMsg)
            addView(buttons)
        }
        dialog = Dialog(context).apply {
            setContentView(content)
            // Back presses and outside taps do not close the dialog; only a bound button does.
            setCancelable(false)
        }
        return this
    }

    fun setMsg(msg: String): AlertDialog {
        txtMsg.text = msg
        return this
    }

    fun setPositiveButton(text: String, listener: View.OnClickListener): AlertDialog {
        bind(btnPositive, text, listener)
        return this
    }

    fun setNegativeButton(text: String, listener: View.OnClickListener): AlertDialog {
        bind(btnNegative, text, listener)
        return this
    }

    fun show() {
        dialog.show()
    }

    private fun bind(button: Button, text: String, listener: View.OnClickListener) {
        button.text = text
        button.visibility = View.VISIBLE
        button.setOnClickListener {
            // The listener runs before dismiss, so it runs while the dialog is still showing.
            listener.onClick(it)
            dialog.dismiss()
        }
    }
}
