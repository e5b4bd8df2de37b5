package com.allevio.business.jsbridge

/**
 * js bridge 기본 접근을 제어하는 모듈
 *
 *
 */
open class JSBridge {

    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
    annotation class JSApi(
        // JSApi에 대한 설명
        val explain: String = "",
        // invokeMethod 이름
        val invokeMethod: String = "no api",

        val param: String = "api 호출 param"
    )


}
