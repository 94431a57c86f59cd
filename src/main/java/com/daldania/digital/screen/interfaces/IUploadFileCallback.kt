package com.daldania.digital.screen.interfaces

/**
 * Paired no-argument callbacks for upload success and upload failure; neither carries details.
 */
interface IUploadFileCallback {
    fun onUploadFileSuccess()
    fun onUploadFileFail()
}
