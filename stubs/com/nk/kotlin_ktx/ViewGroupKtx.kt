/*
 * Replacement for kotlin_ktx's ViewGroup.inflate (com.nk.kotlin_ktx), not served by any registry:
 * inflates a binding into this view group, attached, with the view group's own inflater.
 */
package com.nk.kotlin_ktx

import android.view.LayoutInflater
import android.view.ViewGroup

fun <VB> ViewGroup.inflate(inflate: (LayoutInflater, ViewGroup, Boolean) -> VB): VB =
    inflate(LayoutInflater.from(context), this, true)
