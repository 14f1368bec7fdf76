/*
 * A named help group with its checked flag and child steps.
 */
package com.alberix.huilaidian.nagent.ui.adapter

class HelpGroupBean {

    var name:String =""
    var checked = false
    var childs = mutableListOf<HelpChildBean>()
}
