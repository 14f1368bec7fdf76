/*
 * Holds the text and image values for one home card: two Int image values, a title, a right-hand
 * title and three amount/tip pairs. Create it empty and set the fields one by one, or fill all ten
 * at once through the secondary constructor.
 */
package com.alberix.huilaidian.nagent.ui.bean

class HomeBean() {
    /**
     * Int fields stay 0 and String fields stay null until set.
     */
    var imgTitle: Int = 0
    var imgRightBotton: Int = 0
    var title: String? = null
    var titleRight: String? = null
    var totalAmount1: String? = null
    var totalAmountTip1: String? = null
    var totalAmount2: String? = null
    var totalAmountTip2: String? = null
    var totalAmount3: String? = null
    var totalAmountTip3: String? = null

    /**
     * Takes non-null strings, though the fields themselves accept null later.
     */
    constructor(imgTitle: Int,
                imgRightBotton: Int,
                title: String,
                titleRight: String,
                totalAmount1: String,
                totalAmountTip1: String,
                totalAmount2: String,
                totalAmountTip2: String,
                totalAmount3: String,
                totalAmountTip3: String
    ) : this() {
        this.imgTitle = imgTitle
        this.imgRightBotton = imgRightBotton
        this.title = title
        this.titleRight = titleRight
        this.totalAmount1 = totalAmount1
        this.totalAmountTip1 = totalAmountTip1
        this.totalAmount2 = totalAmount2
        this.totalAmountTip2 = totalAmountTip2
        this.totalAmount3 = totalAmount3
        this.totalAmountTip3 = totalAmountTip3
    }
}
