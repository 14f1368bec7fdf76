/*
 * Pairs a sub-item id with its display name, which the activity lookups use to translate in either
 * direction.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

class ActivityDetail {
    var id: String? = null
    var name: String? = null
}
