package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.ui.bean.EquipCountInfo

/**
 * @Project: 激活机具数统计
 */
class EquipCountRsp : PublicRsp<EquipCountInfo>()
