package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * OCR识别接口
 *
 */
class OcrInfoRsp : PublicRsp<OcrInfoRspParam?>()
