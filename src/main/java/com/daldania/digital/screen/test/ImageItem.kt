package com.daldania.digital.screen.test

import android.net.Uri

/**
 * Holds one image row: its content Uri, display name and DATE_ADDED value.
 */
class ImageItem(val uri: Uri, val title: String, val date: Long)
