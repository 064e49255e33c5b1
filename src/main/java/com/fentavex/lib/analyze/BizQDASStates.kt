package com.fentavex.lib.analyze

/**
 * 统计用的公共参数
 */
interface BizQDASStates {

    /**
     * 刷新公共参数
     */
    fun refresh()

    companion object {
        private var service: BizQDASStates? = null

        // Passing null detaches the service, so the getters fall back to null or an empty string.
        @Synchronized
        fun setService(service: BizQDASStates?) {
            this.service = service
        }

        /**
         * @return 当前登录用户的id，未设置 service 时为null
         */
        fun getUserId(): String? = service?.userId

        /**
         * @return 用户名，未设置 service 时为空字符串
         */
        fun getUserName(): String = service?.userName ?: ""


        fun getChannel(): String {
            return service?.channel ?: ""
        }
        /**
         * @return 版本号
         */
        fun getVersionName(): String {
            return service?.versionName ?: ""
        }
        /**
         * @return 设备id
         */
        fun getDeviceId(): String = service?.deviceId ?: ""

        fun getOaid(): String = service?.oaid ?: ""

        // With no service set this does nothing and yields an empty string.
        fun refreshService() = service?.let { it.refresh() } ?: ""
    }

    /**
     * @return 当前登录用户的id
     */
    val userId: String?
        get() = ""

    /**
     * @return 用户名
     */
    val userName: String

    /**
     * @return 渠道
     */
    val channel: String

    /**
     * @return 版本号
     */
    val versionName: String

    /**
     * @return 设备id
     */
    val deviceId: String
    /**
     * @return oaid
     */
    val oaid: String?
}
