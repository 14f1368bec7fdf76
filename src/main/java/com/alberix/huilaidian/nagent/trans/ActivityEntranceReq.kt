/*
 * Uses Any as the type argument, so no specific parameter bean is tied to this request.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

class ActivityEntranceReq : PublicReq<Any>() //查询当前商圈活动信息及入口
