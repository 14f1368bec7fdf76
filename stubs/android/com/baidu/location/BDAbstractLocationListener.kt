// Stand-in for Baidu location: BDAbstractLocationListener.
package com.baidu.location

abstract class BDAbstractLocationListener {
    abstract fun onReceiveLocation(location: BDLocation?)
}
