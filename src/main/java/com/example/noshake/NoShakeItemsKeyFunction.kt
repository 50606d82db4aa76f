/*
 * Turns an item key lambda into an index lambda via items[index].
 */
package com.example.noshake

internal class NoShakeItemsKeyFunction(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
