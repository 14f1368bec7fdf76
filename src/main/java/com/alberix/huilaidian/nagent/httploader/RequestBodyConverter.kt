/*
 * Retrofit converter that turns a PublicReq into a form-encoded body by serializing reqBody into
 * reqDetail, signing, and then adding every map entry as a form field.
 */
package com.alberix.huilaidian.nagent.httploader

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.alberix.huilaidian.nagent.trans.reqbean.ReqBean
import okhttp3.FormBody
import okhttp3.RequestBody
import retrofit2.Converter

class RequestBodyConverter<T>(val gson: Gson, val adapter: TypeAdapter<T>) : Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody {
        val builder = FormBody.Builder()

        // Any other value type produces an empty form body.
        if (value is PublicReq<*>) {
            //请求体对象转为JSON字符串放入reqDetail
            if (value.reqBody != null) {
                value.reqDetail = gson.toJson(value.reqBody)
                // The request is changed in place; converting the same object again would find
                // reqBody null and replace reqDetail with the default ReqBean JSON.
                value.reqBody = null
            } else {
                value.reqDetail = gson.toJson(ReqBean())
            }

            // Runs only after reqDetail holds the JSON and reqBody is null, so signing and the map
            // both see that state.
            calcuSignValue(value)

            val map = convertMap(value)
            map.keys.forEach {
                // A null map value is sent as an empty string, not left out.
                builder.add(it, map[it]?:"")
            }
        }
        return builder.build()
    }


}
