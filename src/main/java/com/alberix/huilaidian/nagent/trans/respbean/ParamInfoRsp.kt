/*
 * Response type whose parameter carries a list of parameter entries.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class ParamInfoRsp : PublicRsp<ParamInfoRspParam>()
