/*
 * Page id and index key names, exposed to Java as static fields through @JvmField.
 */
package com.onesignal

@JvmField
internal val PAGE_ID = "pageId"

@JvmField
internal val PAGE_INDEX = "pageIndex"
