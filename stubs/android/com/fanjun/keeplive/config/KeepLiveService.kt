// Stand-in for keeplive: KeepLiveService, the callbacks of a kept-alive service.
package com.fanjun.keeplive.config

interface KeepLiveService {
    fun onWorking()
    fun onStop()
}
