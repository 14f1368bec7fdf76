/*
 * Builds an in-memory catalogue of sample goods in the companion object. It is created on the
 * first call to either getter and then shared by both lists.
 */
package com.alberix.huilaidian.nagent.ui.bean

import java.util.ArrayList
import java.util.Random

class GoodsItem(
        var id: Int,
        var price: Double,
        var name: String,
        var typeId: Int,
        var typeName: String
) {

    var count: Int = 0
    /**
     * nextInt(5) gives 0 to 4, so each item gets a rating from 1 to 5.
     */
    var rating = Random().nextInt(5) + 1

    companion object {
        private var goodsList: ArrayList<GoodsItem>? = null
        private var typeList: ArrayList<GoodsItem>? = null

        private fun initData() {
            goodsList = ArrayList<GoodsItem>()
            typeList = ArrayList<GoodsItem>()
            var item: GoodsItem? = null
            // 14 types of 9 items each give 126 goods; the id is type*100+index, so type 3 item 7
            // gets id 307, with a price in [0, 100).
            for (i in 1..14) {
                for (j in 1..9) {
                    val pid = i * 100 + j
                    val price = Math.random() * 100
                    item = GoodsItem(pid, price, "商品" + pid, i, "种类" + i)
                    goodsList!!.add(item)
                }
                // The last item of each type (j = 9) stands for that type, so typeList gets 14
                // entries.
                typeList!!.add(item!!)
            }
        }

        fun getGoodsList(): ArrayList<GoodsItem>? {
            if (goodsList == null) initData()
            return goodsList
        }

        fun getTypeList(): ArrayList<GoodsItem>? {
            if (typeList == null) initData()
            return typeList
        }
    }

}
