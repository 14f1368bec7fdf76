package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

/**
 * Keys mix two-digit and one-digit codes, so "0" and "00" map to different labels.
 */
val wxAuthStatusMap = hashMapOf(
    "00" to "未提交",
    "01" to "申请单状态异常",
    "02" to "审核中",
    "03" to "待联系人确认",
    "04" to "待法人确认",
    "05" to "已冻结",
    "06" to "审核驳回",
    "07" to "待联系人确认",
    "08" to "已作废",
    "0" to "未授权",
    "1" to "已授权",
)
