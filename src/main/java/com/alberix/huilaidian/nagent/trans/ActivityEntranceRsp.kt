/*
 * A PublicRsp subclass whose payload is an ActivityEntranceRspParam holding the activity list.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class ActivityEntranceRsp : PublicRsp<ActivityEntranceRspParam>() //查询当前商圈活动信息及入口 返回
