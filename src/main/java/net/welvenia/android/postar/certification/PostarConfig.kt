/*
 * Mutable settings bundle with defaults for institution, product, public key and service base URL.
 */
package net.welvenia.android.postar.certification

data class PostarConfig(var instId: String = "INST_ID_PLACEHOLDER", var productId: String = "07"
                        , var publicKey: String = ""
                        , var baseUrl: String = "http://192.168.50.160:10001/tj_certification/"
                    )
