package com.example.noshake

/**
 * Returns null for every item, so Compose keys items by position.
 */
internal object NoShakeItemsKeyDefault : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
