package com.alberix.huilaidian.nagent.ui.activities.businessverfication

/**
 * Request and result codes passed between the verification screens.
 */
const val VERIFY_REQUEST_CODE = 1103
const val VERIFY_RESP_CODE = 1104
