package net.welvenia.android.postar.certification

/**
 * State codes: "01" means success, "02" not found, "03" timeout.
 */
inline fun CompanyQueryResp.isSuccess() = state == "01"

inline fun CompanyQueryResp.notFound() = state == "02"

inline fun CompanyQueryResp.timeout() = state == "03"

inline fun CompanyQueryResp.isEntStatueError():Boolean{
   // Returns true if any listed status word appears; a null entStatus gives false.
   return this.entStatus?.contains("撤销")?:false
           ||this.entStatus?.contains("吊销")?:false
           ||this.entStatus?.contains("注销")?:false
           ||this.entStatus?.contains("停业")?:false
           ||this.entStatus?.contains("迁出")?:false
           ||this.entStatus?.contains("异常")?:false
}
