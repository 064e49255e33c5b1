/*
 * Declares BizUserLiveBaseRequest as an empty class with no members or supertype.
 */
package com.fentavex.biz.user.request

class BizUserLiveBaseRequest
