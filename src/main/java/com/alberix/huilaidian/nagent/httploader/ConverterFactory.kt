/*
 * Lets Retrofit turn request objects into request bodies and response bodies into business objects
 * through Gson. Each factory method resolves a Gson TypeAdapter for the requested type. It then
 * hands that adapter, with the shared Gson instance, to RequestBodyConverter or
 * ResponseBodyConverter.
 */
package com.alberix.huilaidian.nagent.httploader

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * 解析Java对象为requestBody，和从responseBody中解析出我们需要的业务类对象
 */
class ConverterFactory : Converter.Factory {

    /**
     * Shared by every converter this factory creates.
     */
    val gson: Gson

    constructor(gson: Gson) {
        this.gson = gson
    }

    override fun requestBodyConverter(type: Type?, parameterAnnotations: Array<Annotation>?, methodAnnotations: Array<Annotation>?, retrofit: Retrofit?): Converter<*, RequestBody> {
        val adapter = gson.getAdapter(TypeToken.get(type))

        // The adapter is cast to TypeAdapter<Any> only to satisfy the generic converter; it still
        // reads and writes the concrete type it was resolved for.
        @Suppress("UNCHECKED_CAST")
        return RequestBodyConverter<Any>(gson, adapter as TypeAdapter<Any>)
    }

    override fun responseBodyConverter(type: Type?, annotations: Array<Annotation>?, retrofit: Retrofit?): Converter<ResponseBody, *> {
        val adapter = gson.getAdapter(TypeToken.get(type))

        @Suppress("UNCHECKED_CAST")
        return ResponseBodyConverter<Any>(gson, adapter as TypeAdapter<Any>)
    }

    companion object {

        /**
         * Uses a Gson with default settings.
         */
        fun create(): ConverterFactory {
            return create(Gson())
        }

        fun create(gson: Gson): ConverterFactory {
            return ConverterFactory(gson)
        }
    }
}
