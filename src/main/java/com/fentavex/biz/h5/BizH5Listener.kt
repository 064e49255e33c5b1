/*
 * Declares one query, canHandle, that an implementer answers with a Boolean.
 */
package com.fentavex.biz.h5

interface BizH5Listener {

    fun canHandle(): Boolean

}
