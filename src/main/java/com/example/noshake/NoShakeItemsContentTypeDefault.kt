/*
 * The app list passes it as contentType, so any row may reuse another row's composition.
 */
package com.example.noshake

/**
 * Returns null for every item, so all items share one content type.
 */
internal object NoShakeItemsContentTypeDefault : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
