package com.lanbedex.selfserviceorder.widget.editfilter

import android.text.InputFilter
import android.text.Spanned

/**
 * Refuses any edit whose resulting text is not a number within [min, max]; clearing the field is
 * allowed.
 */
class InputFilterMinMax(private val min: Double, private val max: Double) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // The text as it would read after this edit. With min 0, max 100 and "12" in the field,
        // typing "3" gives "123", which is refused.
        val result = "${dest.subSequence(0, dstart)}${source.subSequence(start, end)}${dest.subSequence(dend, dest.length)}"
        if (result.isEmpty()) {
            return null
        }
        val value = result.toDoubleOrNull()
        // null keeps the edit, "" drops it.
        return if (value != null && value in min..max) null else ""
    }
}
