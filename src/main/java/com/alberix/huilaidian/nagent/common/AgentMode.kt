/*
 * Enumerates two agent kinds by code; the name argument isn't kept as a property.
 */
package com.alberix.huilaidian.nagent.common

/**
 * 代理商及机构枚举
 */
enum class AgentMode(var agentModeCode: String, agentModeName: String) {
    AGENT("1","代理商"),
    ORG("2","机构")
}
