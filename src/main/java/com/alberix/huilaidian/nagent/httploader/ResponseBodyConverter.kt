package com.alberix.huilaidian.nagent.httploader

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * Reads the response straight from the character stream and closes the body when done.
 */
class ResponseBodyConverter<T>(val gson: Gson, val adapter: TypeAdapter<T>) : Converter<ResponseBody, T> {
    override fun convert(value: ResponseBody): T? {
        return value.use {
            val jsonReader = gson.newJsonReader(it.charStream())
            adapter.read(jsonReader)
        }
    }

}
